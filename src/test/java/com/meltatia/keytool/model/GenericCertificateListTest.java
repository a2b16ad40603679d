/*
 * Checks that adding, removing, renaming and replacing entries in a GenericCertificateList opened
 * from a PKCS12 file reach the file once store(null) is called. Each store test writes a fresh
 * file with TestCertificates.writeStore, opens it through the open helper, edits the list, stores
 * it, and reopens the file to compare alias-to-key maps. The open helper must attach the handler
 * to the list, because store writes back through that handler. The last test needs no file: it
 * checks how addCertificate makes taken or blank aliases distinct.
 */
package com.meltatia.keytool.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltatia.keytool.TestCertificates;
import com.meltatia.keytool.model.handlers.CertificateHandlersManager;
import com.meltatia.keytool.model.handlers.PasswordProtectedFileCertificateHandler;
import com.meltatia.keytool.model.handlers.impl.ImplicitAvailableTypesCertificateHandler;

import java.io.File;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericCertificateListTest {

	private static final char[] PASSWORD = "secret".toCharArray();

	@TempDir
	File dir;

	/** Opens the store as KeyToolAdvancedUI.openCertificate does, with the PKCS12 handler. */
	private static GenericCertificateList open(File file) {
		// Walks the registered password-protected handlers and keeps the PKCS12 one; file and
		// password are set before getCertificates, which loads from them.
		for (PasswordProtectedFileCertificateHandler handler : CertificateHandlersManager
				.getPasswordProtectedFileCertificateHandlers()) {
			if (((ImplicitAvailableTypesCertificateHandler) handler).getType() == CertificateType.PKCS12) {
				handler.setFile(file);
				handler.setPassword(PASSWORD);
				GenericCertificateList list = handler.getCertificates(null);
				// store(null) in the tests writes through the handler set here, so a list without
				// it could not reach the file.
				list.setCertificateHandler(handler);
				return list;
			}
		}
		// Only reached when the manager registers no PKCS12 handler, which fails the test at once.
		throw new AssertionError("no PKCS12 handler");
	}

	/** Alias to whether the entry has a private key. */
	private static Map<String, Boolean> entries(GenericCertificateList list) {
		// Each value is true when the entry has a private key; since Map equality ignores order,
		// the assertions do not depend on list order, but two entries with one alias would
		// collapse into one key.
		Map<String, Boolean> entries = new TreeMap<String, Boolean>();
		for (GenericCertificate certificate : list.getCertificates()) {
			entries.put(certificate.getAlias(), certificate.getGenericPrivateKey() != null);
		}
		return entries;
	}

	@Test
	void addRenameRemoveAndSaveReachTheStoreFile() throws Exception {
		File file = TestCertificates.writeStore(new File(dir, "store.p12"), "PKCS12", PASSWORD);
		GenericCertificateList list = open(file);

		Certificate certificate = TestCertificates.selfSigned("added");
		GenericCertificate added = new GenericCertificate("added", TestCertificates.rsaKeyPair().getPrivate(), certificate);
		added.setCertificateChain(new Certificate[] { certificate });
		list.addCertificate(added);
		// Walks an array copy, so removing or renaming an entry inside the loop does not disturb
		// the iteration.
		for (GenericCertificate entry : list.getCertificates().toArray(new GenericCertificate[0])) {
			if (entry.getAlias().equals("other")) {
				list.removeCertificates(entry);
			} else if (entry.getAlias().equals("mine")) {
				list.renameCertificates(entry, "renamed");
			}
		}
		list.store(null);

		// Checked twice, first on the list in memory and then on a freshly opened file: "other"
		// must be gone, "mine" renamed, and "added" stored with its key.
		assertEquals(Map.of("added", true, "renamed", true), entries(list));
		assertEquals(Map.of("added", true, "renamed", true), entries(open(file)));
	}

	@Test
	void renameAndAddKeepEveryStoreEntry() throws Exception {
		File file = TestCertificates.writeStore(new File(dir, "store.p12"), "PKCS12", PASSWORD);
		GenericCertificateList list = open(file);
		// Picks whichever of the first two entries is aliased "other", so the test relies on the
		// written store holding exactly those two.
		GenericCertificate other = list.getCertificates().get(list.getCertificates().get(0).getAlias().equals("other") ? 0 : 1);
		// The store's aliases ignore case, so "Mine" is taken as well as "mine".
		list.addCertificate(new GenericCertificate("Mine", TestCertificates.selfSigned("Mine")));
		list.renameCertificates(other, "mine");
		list.store(null);

		// The keyed "mine" keeps its alias, while the added "Mine" and the renamed "other", both
		// keyless, collide with it and end up as "mine_0" and "mine_1", so nothing is overwritten.
		assertEquals(Map.of("mine", true, "mine_0", false, "mine_1", false), entries(open(file)));
	}

	@Test
	void setCertificatesReplacesTheStoreEntries() throws Exception {
		File file = TestCertificates.writeStore(new File(dir, "store.p12"), "PKCS12", PASSWORD);
		GenericCertificateList list = open(file);
		// Leaves the list with only its first entry; one entry in the reopened file shows that
		// entries dropped from the list are deleted from the store.
		list.setCertificates(List.of(list.getCertificates().get(0)));
		list.store(null);

		assertEquals(1, entries(open(file)).size());
	}

	@Test
	void takenAndBlankAliasesAreMadeDistinct() throws Exception {
		GenericCertificateList list = new GenericCertificateList();
		Certificate certificate = TestCertificates.selfSigned("alias");
		// Trace: the first "a" is kept, the next two become "a_0" and "a_1"; a blank alias and one
		// never set both fall back to "random-alias", the second getting "random-alias_0".
		String[] expected = { "a", "a_0", "a_1", "random-alias", "random-alias_0" };
		String[] given = { "a", "a", "a", " ", null };
		for (int index = 0; index < given.length; index++) {
			GenericCertificate entry = new GenericCertificate(certificate);
			if (given[index] != null) {
				entry.setAlias(given[index]);
			}
			list.addCertificate(entry);
			// addCertificate renames the given entry in place, so the check reads the alias
			// straight from the object that was passed in.
			assertEquals(expected[index], entry.getAlias());
		}
	}
}
