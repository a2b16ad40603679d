package com.meltatia.keytool.model;

/**
 * Signature algorithms offered for self-signed certificates. "name" is the name handed to the
 * certificate generator; the RSA entries need an RSA key pair and the DSA entries a DSA one.
 */
public enum AvailableSignatureAlgorithms {

	MD5_RSA("MD5withRSA"), SHA1_RSA("SHA1withRSA"), SHA256_RSA("SHA256withRSA"), SHA384_RSA(
			"SHA384withRSA"), SHA512_RSA("SHA512withRSA"), SHA1_DSA("SHA1withDSA"), SHA256_DSA(
			"SHA256withDSA");

	private String name;

	private AvailableSignatureAlgorithms(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
