/*
 * Builds self-signed X.509 version 1 certificates through the BouncyCastle provider. init installs
 * that provider in the JCE, and the inherited isAvailable reports whether its class loads.
 * createSelfSignedCertificate fills one shared generator with a random serial, a validity window,
 * the same DN as issuer and subject, and the public key. It then signs with the private key and
 * checks the result before returning it.
 */
package com.meltatia.keytool.model.generator.impl;

import com.meltatia.keytool.model.CertificateGeneratorData;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.jce.interfaces.PKCS12BagAttributeCarrier;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V1CertificateGenerator;

public class BouncyCastleCertificateGenerator extends DefaultCertificateGenerator {

    private static final String providerClass = "org.bouncycastle.jce.provider.BouncyCastleProvider";
    private static final String name = "BouncyCastle Certificate Generator";
	private static final String desc = "Utilizes BouncyCastle API for certificate creation, signing, etc.";
	/**
	 * Shared by every call; createSelfSignedCertificate sets each field it uses before generating,
	 * so no value from a previous certificate carries over.
	 */
	private static final X509V1CertificateGenerator v1CertGen = new X509V1CertificateGenerator();

    public BouncyCastleCertificateGenerator() {
    }

    public String getProviderClass() {
        return providerClass;
    }

    public String getName() {
		return name;
	}

	public String getDescription() {
		return desc;
	}

	public void init() {
		Security.addProvider(new BouncyCastleProvider());
	}

	public Certificate createSelfSignedCertificate(KeyPair keyPair,
			CertificateGeneratorData data) throws CertificateException,
			NoSuchAlgorithmException, SecurityException, SignatureException,
			InvalidKeyException, NoSuchProviderException {
		Date startDate = new Date();
		// Starts 600000 ms (ten minutes) before now, so the checkValidity call below sees a
		// current certificate.
		startDate.setTime(startDate.getTime() - 600000);
		Date expiryDate = new Date();
		// Validity is in days: 365 gives 365 × 86,400,000 = 31,536,000,000 ms, a value that needs
		// the long arithmetic forced by 24L.
		expiryDate.setTime(expiryDate.getTime() + (data.getValidity() * 24L * 60 * 60 * 1000));

		byte[] serno = new byte[8];
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
		random.setSeed(new Date().getTime());
		random.nextBytes(serno);
		// Eight bytes read as a signed number may be negative, so abs keeps the serial
		// non-negative.
		BigInteger sn = new BigInteger(serno).abs();
		
		v1CertGen.setSerialNumber(sn);
		v1CertGen.setIssuerDN(new X509Principal(data.getSubjectDN()));
		v1CertGen.setNotBefore(startDate);
		v1CertGen.setNotAfter(expiryDate);
		v1CertGen.setSubjectDN(new X509Principal(data.getSubjectDN()));
		v1CertGen.setPublicKey(keyPair.getPublic());

		v1CertGen.setSignatureAlgorithm(data.getSignatureAlgorithm().getName());

		// checkValidity and verify throw if the certificate is not current or its signature does
		// not match the public key, so such a certificate is not returned.
		X509Certificate cert = v1CertGen.generate(keyPair.getPrivate());
		cert.checkValidity(new Date());
		cert.verify(keyPair.getPublic());
		PKCS12BagAttributeCarrier bagAttr = (PKCS12BagAttributeCarrier)cert;
		//
		// this is actually optional - but if you want to have control
		// over setting the friendly name this is the way to do it...
		//
		bagAttr.setBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName, new DERBMPString("Bouncy Primary Certificate"));
		return cert;
	}

}
