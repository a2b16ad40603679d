package com.meltatia.keytool;

import com.meltatia.keytool.model.AvailableSignatureAlgorithms;
import com.meltatia.keytool.model.CertificateGeneratorData;
import com.meltatia.keytool.model.generator.impl.BouncyCastleCertificateGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Key pairs, certificates and stores that the tests make with the program's own generator.
 */
public final class TestCertificates {

	private static KeyPair keyPair;

	private TestCertificates() {
	}

	/** One RSA key pair, made once, since generating it is slow. */
	public static synchronized KeyPair rsaKeyPair() throws Exception {
		if (keyPair == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			keyPair = generator.generateKeyPair();
		}
		return keyPair;
	}

	public static CertificateGeneratorData data(String commonName, String country) {
		CertificateGeneratorData data = new CertificateGeneratorData();
		data.setCommonName(commonName);
		data.setOrganisationUnit("");
		data.setOrganisationName("");
		data.setLocality("");
		data.setStateName("");
		data.setCountry(country);
		data.setEmail("");
		data.setValidity(30);
		data.setSignatureAlgorithm(AvailableSignatureAlgorithms.SHA256_RSA);
		return data;
	}

	public static X509Certificate selfSigned(String commonName) throws Exception {
		return (X509Certificate) new BouncyCastleCertificateGenerator().createSelfSignedCertificate(rsaKeyPair(),
				data(commonName, "IN"));
	}

	/**
	 * Writes a store of the given type holding the key entry "mine" and the trusted entry "other".
	 */
	public static File writeStore(File file, String type, char[] password) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(type);
		keyStore.load(null, null);
		keyStore.setKeyEntry("mine", rsaKeyPair().getPrivate(), password, new Certificate[] { selfSigned("mine") });
		keyStore.setCertificateEntry("other", selfSigned("other"));
		FileOutputStream out = new FileOutputStream(file);
		keyStore.store(out, password);
		out.close();
		return file;
	}
}
