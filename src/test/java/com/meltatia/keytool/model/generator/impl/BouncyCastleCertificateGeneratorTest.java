/*
 * Checks BouncyCastleCertificateGenerator.createSelfSignedCertificate against data built by
 * TestCertificates.data. The first test expects a subject made from the trimmed, non-blank fields,
 * an issuer equal to the subject, the chosen signature algorithm, a signature that verifies with
 * the pair's public key, and a validity of about thirty days. The second expects an exception when
 * a DSA algorithm is paired with an RSA key.
 */
package com.meltatia.keytool.model.generator.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatia.keytool.TestCertificates;
import com.meltatia.keytool.model.AvailableSignatureAlgorithms;
import com.meltatia.keytool.model.CertificateGeneratorData;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.X509Principal;
import org.junit.jupiter.api.Test;

class BouncyCastleCertificateGeneratorTest {

	@Test
	void certificateCarriesTheSubjectBuiltFromTheDataAndVerifies() throws Exception {
		KeyPair keyPair = TestCertificates.rsaKeyPair();
		// Blank fields are left out and the others trimmed.
		CertificateGeneratorData data = TestCertificates.data(" test ", "IN");
		data.setEmail("me@example.test");
		data.setSignatureAlgorithm(AvailableSignatureAlgorithms.SHA512_RSA);
		// " test " is trimmed to "test", and the subject lists its fields in the order CN, C, E.
		assertEquals("CN=test, C=IN, E=me@example.test", data.getSubjectDN());

		X509Certificate certificate = (X509Certificate) new BouncyCastleCertificateGenerator()
				.createSelfSignedCertificate(keyPair, data);

		// Comparing encoded bytes rather than strings also requires the attribute order and string
		// types to match what X509Principal produces.
		assertArrayEquals(new X509Principal("CN=test, C=IN, E=me@example.test").getEncoded(),
				certificate.getSubjectX500Principal().getEncoded());
		assertEquals(certificate.getSubjectX500Principal(), certificate.getIssuerX500Principal());
		assertEquals("SHA512withRSA", certificate.getSigAlgName());
		certificate.verify(keyPair.getPublic());
		// Whole days left until expiry, found by integer division; time spent between issuing and
		// this line makes the quotient round down, which is why 29 is accepted as well as 30.
		long days = (certificate.getNotAfter().getTime() - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
		assertTrue(days == 29 || days == 30, "validity in days: " + days);
	}

	@Test
	void algorithmNotFittingTheKeyFails() throws Exception {
		// An empty country field, which the first test shows is left out of the subject.
		CertificateGeneratorData data = TestCertificates.data("test", "");
		data.setSignatureAlgorithm(AvailableSignatureAlgorithms.SHA256_DSA);

		assertThrows(Exception.class, () -> new BouncyCastleCertificateGenerator()
				.createSelfSignedCertificate(TestCertificates.rsaKeyPair(), data));
	}
}
