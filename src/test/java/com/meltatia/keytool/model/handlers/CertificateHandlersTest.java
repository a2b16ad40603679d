/*
 * Checks the handlers that CertificateHandlersManager registers: how they are grouped and ordered,
 * how each password-protected one opens and saves a store of its own type, what it keeps when the
 * password is wrong, and how the PEM file handler finds a certificate in text. Handlers are
 * configured with setFile and setPassword before getCertificates; a null result means the file was
 * not loaded, and the cause stays in getProcessingException. Stores come from
 * TestCertificates.writeStore, which the tests expect to hold a keyed "mine" entry and a keyless
 * "other".
 */
package com.meltatia.keytool.model.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatia.keytool.TestCertificates;
import com.meltatia.keytool.model.CertificateType;
import com.meltatia.keytool.model.GenericCertificate;
import com.meltatia.keytool.model.GenericCertificateList;
import com.meltatia.keytool.model.handlers.impl.ImplicitAvailableTypesCertificateHandler;
import com.meltatia.keytool.util.CertificateUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertificateHandlersTest {

	private static final char[] PASSWORD = "secret".toCharArray();

	@TempDir
	File dir;

	/** The registered handler of the given store type, fresh from the manager. */
	static PasswordProtectedFileCertificateHandler handler(CertificateType type, File file, char[] password) {
		// Picks the handler for the given type and sets file and password without loading
		// anything; the caller then calls getCertificates.
		for (PasswordProtectedFileCertificateHandler handler : CertificateHandlersManager
				.getPasswordProtectedFileCertificateHandlers()) {
			if (((ImplicitAvailableTypesCertificateHandler) handler).getType() == type) {
				handler.setFile(file);
				handler.setPassword(password);
				return handler;
			}
		}
		throw new AssertionError("no handler for " + type);
	}

	@Test
	void handlersAreSortedByTheInterfaceTheirClassDeclares() {
		// Exactly one plain file handler, the PEM one, and three password-protected handlers in
		// the order JKS, JCEKS, PKCS12; the next test tries them in that order.
		List<FileCertificateHandler> fileHandlers = CertificateHandlersManager.getFileCertificateHandlers();
		assertEquals(1, fileHandlers.size());
		assertEquals("PEMTypeCertificateHandler", fileHandlers.get(0).getClass().getSimpleName());

		List<CertificateType> types = new ArrayList<CertificateType>();
		for (PasswordProtectedFileCertificateHandler handler : CertificateHandlersManager
				.getPasswordProtectedFileCertificateHandlers()) {
			types.add(((ImplicitAvailableTypesCertificateHandler) handler).getType());
		}
		assertEquals(List.of(CertificateType.JKS, CertificateType.JCEKS, CertificateType.PKCS12), types);
	}

	@Test
	void opensEachStoreUnderItsOwnTypeAndSavesItInThatFormat() throws Exception {
		for (CertificateType type : new CertificateType[] { CertificateType.PKCS12, CertificateType.JKS, CertificateType.JCEKS }) {
			File file = TestCertificates.writeStore(new File(dir, "store." + type), type.displayName, PASSWORD);
			// As File > Open: the first handler of the list that loads the file.
			GenericCertificateList list = null;
			// Tries each handler in manager order, moving on when getCertificates gives null,
			// until one loads the file.
			PasswordProtectedFileCertificateHandler opener = null;
			for (PasswordProtectedFileCertificateHandler handler : CertificateHandlersManager
					.getPasswordProtectedFileCertificateHandlers()) {
				handler.setFile(file);
				handler.setPassword(PASSWORD);
				list = handler.getCertificates(null);
				if (list != null) {
					opener = handler;
					break;
				}
			}

			assertNotNull(list, type.displayName);
			// The loaded list must report the store's real type, even though the JKS handler is
			// tried before the others.
			assertEquals(type, list.getType());
			// Storing through the same handler and reopening the file with KeyStore.getInstance,
			// which detects the format from the file, shows that saving keeps the original format.
			opener.storeCertificates(null, list);
			assertEquals(type.displayName, KeyStore.getInstance(file, PASSWORD).getType());
			// getDetails reports the absolute path of the loaded file.
			assertEquals(file.getAbsolutePath(), list.getDetails());
			assertEquals(2, list.getCertificates().size());
			for (GenericCertificate certificate : list.getCertificates()) {
				if (certificate.getAlias().equals("mine")) {
					// Compares against a new call to rsaKeyPair, so it relies on TestCertificates
					// returning the same key each time.
					assertEquals(TestCertificates.rsaKeyPair().getPrivate(), certificate.getGenericPrivateKey().getKey());
					assertEquals(1, certificate.getCertificateChain().length);
				} else {
					assertEquals("other", certificate.getAlias());
					assertNull(certificate.getGenericPrivateKey());
				}
			}
		}
	}

	@Test
	void wrongPasswordGivesNoListAndKeepsTheCause() throws Exception {
		File file = TestCertificates.writeStore(new File(dir, "store.p12"), "PKCS12", PASSWORD);
		PasswordProtectedFileCertificateHandler handler = handler(CertificateType.PKCS12, file, "wrong".toCharArray());

		// A wrong password gives null rather than throwing, and the underlying failure is kept as
		// an IOException.
		assertNull(handler.getCertificates(null));
		assertTrue(handler.getProcessingException() instanceof IOException, String.valueOf(handler.getProcessingException()));
	}

	@Test
	void opensPemCertificateAndRejectsOtherFiles() throws Exception {
		X509Certificate certificate = TestCertificates.selfSigned("pem");
		File pem = new File(dir, "cert.pem");
		// Text before the PEM block means the handler must find the block inside other content
		// rather than expect it at the start.
		Files.writeString(pem.toPath(), "Some text before\n" + CertificateUtilities.getPEMCertificateText(certificate) + "\n");
		// Index 0 is the PEM handler, the only file handler according to the first test.
		FileCertificateHandler handler = CertificateHandlersManager.getFileCertificateHandlers().get(0);
		handler.setFile(pem);

		GenericCertificateList list = handler.getCertificates(null);
		assertEquals(CertificateType.PEM, list.getType());
		assertEquals(1, list.getCertificates().size());
		assertArrayEquals(certificate.getEncoded(), list.getCertificates().get(0).getCertificate().getEncoded());

		// Reusing the same handler on a binary PKCS12 file must give null and record an exception.
		handler.setFile(TestCertificates.writeStore(new File(dir, "store.p12"), "PKCS12", PASSWORD));
		assertNull(handler.getCertificates(null));
		assertNotNull(handler.getProcessingException());
	}
}
