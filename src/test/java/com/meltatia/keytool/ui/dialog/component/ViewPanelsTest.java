/*
 * Checks the certificate and CRL view panels by walking their Swing component trees for tables
 * that have rows and a given column, then reading cell values. The certificate panel is expected
 * to list extensions with critical ones first, each with a criticality label, a name and an OID
 * object carrying the raw bytes. The CRL panel is expected to list revoked serials in hex, the
 * CRL's own extensions, and a further table with the extensions of whichever revoked entry is
 * selected, replaced on each new selection.
 */
package com.meltatia.keytool.ui.dialog.component;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatia.keytool.TestCertificates;
import com.meltatia.keytool.model.GenericCertificate;

import java.awt.Component;
import java.awt.Container;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.jupiter.api.Test;

class ViewPanelsTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** The panel's tables that have rows and the given column. */
	private static List<JTable> filledTables(Container container, String columnName) {
		// Recurses into nested containers; a JTable is itself a Container but is matched by the
		// first branch, so it is never searched inside. Empty tables are skipped, so a panel whose
		// table has no rows adds nothing.
		List<JTable> tables = new ArrayList<JTable>();
		for (Component component : container.getComponents()) {
			if (component instanceof JTable) {
				TableModel model = ((JTable) component).getModel();
				// findColumn returns -1 for a missing column; the cast assumes the panels build
				// their tables on AbstractTableModel.
				if (model.getRowCount() > 0 && ((AbstractTableModel) model).findColumn(columnName) != -1) {
					tables.add((JTable) component);
				}
			} else if (component instanceof Container) {
				tables.addAll(filledTables((Container) component, columnName));
			}
		}
		return tables;
	}

	@Test
	void certificatePanelListsExtensionsCriticalFirst() throws Exception {
		KeyPair keyPair = TestCertificates.rsaKeyPair();
		X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
		generator.setSerialNumber(BigInteger.valueOf(7));
		generator.setIssuerDN(new X500Principal("CN=ext"));
		generator.setSubjectDN(new X500Principal("CN=ext"));
		generator.setNotBefore(new Date(System.currentTimeMillis() - DAY));
		generator.setNotAfter(new Date(System.currentTimeMillis() + DAY));
		generator.setPublicKey(keyPair.getPublic());
		generator.setSignatureAlgorithm("SHA256withRSA");
		// Key usage is added non-critical and first, basic constraints critical and second, so the
		// expected order can only come from sorting by criticality.
		generator.addExtension(Extension.keyUsage, false, new KeyUsage(KeyUsage.keyCertSign));
		generator.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		X509Certificate certificate = generator.generate(keyPair.getPrivate());

		List<JTable> tables = filledTables(new CertificateAliasPanel(null, new GenericCertificate("ext", certificate)), "Name");

		assertEquals(1, tables.size());
		TableModel extensions = tables.get(0).getModel();
		assertEquals(2, extensions.getRowCount());
		assertEquals("Critical", extensions.getValueAt(0, 0));
		assertEquals("Basic Constraints", extensions.getValueAt(0, 1));
		// The third column holds an OIDData whose toString is the dotted OID and whose encoded
		// data equals the raw extension value.
		CertificateAliasPanel.OIDData basicConstraints = (CertificateAliasPanel.OIDData) extensions.getValueAt(0, 2);
		assertEquals("2.5.29.19", basicConstraints.toString());
		assertArrayEquals(certificate.getExtensionValue("2.5.29.19"), basicConstraints.getEncodedData());
		assertEquals("Non-critical", extensions.getValueAt(1, 0));
		assertEquals("Key Usage", extensions.getValueAt(1, 1));

		// A version 1 certificate has no extensions at all.
		assertTrue(filledTables(new CertificateAliasPanel(null, new GenericCertificate("v1", TestCertificates
				.selfSigned("v1"))), "Name").isEmpty());
	}

	@Test
	void crlPanelListsRevokedSerialsAndCrlExtensions() throws Exception {
		Date now = new Date();
		X509V2CRLGenerator generator = new X509V2CRLGenerator();
		generator.setIssuerDN(new X500Principal("CN=CA"));
		generator.setThisUpdate(now);
		generator.setNextUpdate(new Date(now.getTime() + DAY));
		generator.setSignatureAlgorithm("SHA256withRSA");
		// Serials 0x1234 and 0xabcd are expected to appear as the hex text "1234" and "abcd"; each
		// entry also gets a reason-code extension.
		generator.addCRLEntry(BigInteger.valueOf(0x1234), now, CRLReason.keyCompromise);
		generator.addCRLEntry(BigInteger.valueOf(0xabcd), now, CRLReason.superseded);
		generator.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		X509CRL crl = generator.generate(TestCertificates.rsaKeyPair().getPrivate());

		CRLPanel panel = new CRLPanel(null, crl);

		List<JTable> revoked = filledTables(panel, "Serial Number");
		assertEquals(1, revoked.size());
		List<Object> serials = new ArrayList<Object>();
		for (int row = 0; row < revoked.get(0).getRowCount(); row++) {
			serials.add(revoked.get(0).getValueAt(row, 0));
		}
		// Only which serials appear and how many are checked, not their row order.
		assertTrue(serials.containsAll(List.of("1234", "abcd")) && serials.size() == 2, serials.toString());

		List<JTable> extensions = filledTables(panel, "Name");
		assertEquals(1, extensions.size());
		TableModel crlExtensions = extensions.get(0).getModel();
		assertEquals(1, crlExtensions.getRowCount());
		assertEquals("CRL Number", crlExtensions.getValueAt(0, 1));
		assertEquals("2.5.29.20", crlExtensions.getValueAt(0, 2).toString());

		// Selecting a revoked certificate lists its own extensions, in place of the last one's.
		for (String serial : new String[] { "abcd", "1234" }) {
			// Selects "abcd" first and then "1234"; a single-row entry table afterwards shows that
			// the second selection replaced the first entry's extensions rather than adding to
			// them.
			int row = serials.indexOf(serial);
			revoked.get(0).setRowSelectionInterval(row, row);
		}
		List<JTable> entryExtensions = filledTables(panel, "Name");
		// Removes the CRL-level table by identity, which relies on the panel keeping the same
		// table object between the two walks.
		entryExtensions.remove(extensions.get(0));
		assertEquals(1, entryExtensions.size());
		assertEquals(1, entryExtensions.get(0).getRowCount());
		// The reason-code extension that addCRLEntry adds is expected as non-critical, with OID
		// 2.5.29.21.
		assertEquals("Non-critical", entryExtensions.get(0).getValueAt(0, 0));
		assertEquals("2.5.29.21", entryExtensions.get(0).getValueAt(0, 2).toString());
	}
}
