package com.meltatia.keytool.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltatia.keytool.TestCertificates;

import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

class RenderSelectionTest {

	@Test
	void startsAtAliasAndSha1AndCyclesRound() throws Exception {
		X509Certificate certificate = TestCertificates.selfSigned("shown");
		GenericCertificate entry = new GenericCertificate("entry", TestCertificates.rsaKeyPair().getPrivate(), certificate);

		assertEquals(CertificateRenderableProperties.ALIAS, CertificateRenderableProperties.getCurrent());
		assertEquals("entry", entry.toString());
		assertEquals("entry", entry.getGenericPrivateKey().toString());
		CertificateRenderableProperties.selectNext();
		assertEquals(certificate.getSubjectDN().getName(), entry.toString());
		assertEquals("", entry.getGenericPrivateKey().toString());
		for (int step = 1; step < CertificateRenderableProperties.values().length; step++) {
			CertificateRenderableProperties.selectNext();
		}
		assertEquals(CertificateRenderableProperties.ALIAS, CertificateRenderableProperties.getCurrent());

		assertEquals(AvailableDigestAlgorithms.SHA1, AvailableDigestAlgorithms.getCurrent());
		for (int step = AvailableDigestAlgorithms.SHA1.ordinal(); step < AvailableDigestAlgorithms.values().length; step++) {
			AvailableDigestAlgorithms.selectNext();
		}
		assertEquals(AvailableDigestAlgorithms.MD2, AvailableDigestAlgorithms.getCurrent());
		AvailableDigestAlgorithms.selectNext();
		AvailableDigestAlgorithms.selectNext();
		assertEquals(AvailableDigestAlgorithms.SHA1, AvailableDigestAlgorithms.getCurrent());
	}
}
