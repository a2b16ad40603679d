/*
 * Checks the global rendering selections: CertificateRenderableProperties decides what a
 * GenericCertificate and its private key show in toString, and AvailableDigestAlgorithms holds the
 * chosen digest. Both are read with static getCurrent and moved with static selectNext, which
 * wraps past the last value. The test expects both at their defaults when it starts and leaves
 * them there, so any other code that moves the selection in the same run changes its outcome. It
 * also checks that SERIAL_NUM renders a serial wider than 64 bits in full.
 */
package com.meltatia.keytool.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltatia.keytool.TestCertificates;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.jupiter.api.Test;

class RenderSelectionTest {

	@Test
	void startsAtAliasAndSha1AndCyclesRound() throws Exception {
		X509Certificate certificate = TestCertificates.selfSigned("shown");
		GenericCertificate entry = new GenericCertificate("entry", TestCertificates.rsaKeyPair().getPrivate(), certificate);

		assertEquals(CertificateRenderableProperties.ALIAS, CertificateRenderableProperties.getCurrent());
		// With ALIAS selected, the entry and its private key both render as the alias.
		assertEquals("entry", entry.toString());
		assertEquals("entry", entry.getGenericPrivateKey().toString());
		CertificateRenderableProperties.selectNext();
		assertEquals(certificate.getSubjectDN().getName(), entry.toString());
		// One step later the entry shows its subject DN, while the private key renders as an empty
		// string.
		assertEquals("", entry.getGenericPrivateKey().toString());
		// The single step above plus values().length - 1 more make one full cycle, which must land
		// back on ALIAS.
		for (int step = 1; step < CertificateRenderableProperties.values().length; step++) {
			CertificateRenderableProperties.selectNext();
		}
		assertEquals(CertificateRenderableProperties.ALIAS, CertificateRenderableProperties.getCurrent());

		// A serial longer than 64 bits is shown whole.
		BigInteger serial = new BigInteger("364f99a9c1d2e3f4a5b6c7d8e9f00112233445", 16);
		X509V1CertificateGenerator generator = new X509V1CertificateGenerator();
		generator.setSerialNumber(serial);
		generator.setIssuerDN(new X500Principal("CN=long"));
		generator.setSubjectDN(new X500Principal("CN=long"));
		generator.setNotBefore(new Date());
		generator.setNotAfter(new Date());
		generator.setPublicKey(TestCertificates.rsaKeyPair().getPublic());
		generator.setSignatureAlgorithm("SHA256withRSA");
		GenericCertificate longSerial = new GenericCertificate("long", generator.generate(TestCertificates.rsaKeyPair().getPrivate()));
		// The serial comes back as lowercase hex without separators or truncation, exactly as it
		// was given.
		assertEquals("364f99a9c1d2e3f4a5b6c7d8e9f00112233445", CertificateRenderableProperties.SERIAL_NUM.getValue(longSerial));

		assertEquals(AvailableDigestAlgorithms.SHA1, AvailableDigestAlgorithms.getCurrent());
		// Makes values().length minus SHA1's ordinal steps; the test expects that to reach MD2,
		// and two further steps to return to SHA1.
		for (int step = AvailableDigestAlgorithms.SHA1.ordinal(); step < AvailableDigestAlgorithms.values().length; step++) {
			AvailableDigestAlgorithms.selectNext();
		}
		assertEquals(AvailableDigestAlgorithms.MD2, AvailableDigestAlgorithms.getCurrent());
		AvailableDigestAlgorithms.selectNext();
		AvailableDigestAlgorithms.selectNext();
		assertEquals(AvailableDigestAlgorithms.SHA1, AvailableDigestAlgorithms.getCurrent());
	}
}
