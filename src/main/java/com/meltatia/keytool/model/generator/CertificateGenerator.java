package com.meltatia.keytool.model.generator;

import com.meltatia.keytool.model.CertificateGeneratorData;

import java.security.KeyPair;
import java.security.cert.Certificate;

/**
 * A pluggable self-signed certificate generator. DefaultCertificateGenerator treats it as
 * available only when getProviderClass names a loadable class.
 */
public interface CertificateGenerator {

    String getProviderClass();

	boolean isAvailable();
	
	void init();
	
	String getName();
	
	String getDescription();
	
	/**
	 * Creates a Self-Signed Certificate using the parameters provided by the data 
	 * passed in. The data should provide the certificate with all the necessary 
	 * data to create the output Certificate. 
	 * <br/>
	 * Certificate Format: Depends on the Generator.
	 * Signature Algorithm: Depends on the Generator.
	 * @param keyPair The key pair of the Certificate.
	 * @param data The data used for the Certificate generation.
	 * @return The Self-Signed Certificate generated from the data
	 */
	Certificate createSelfSignedCertificate(KeyPair keyPair, CertificateGeneratorData data) throws Exception;
}
