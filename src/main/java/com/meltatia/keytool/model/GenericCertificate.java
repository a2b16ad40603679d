/*
 * Wraps one keystore entry: an alias, its certificate, its chain, an optional private key and a
 * password. The setters reject a null alias or certificate with KeyToolException. A key passed as
 * Key is wrapped in a GenericPrivateKey that points back to this entry, and whether a key is
 * present picks the icon. The toString label follows the property currently selected in
 * CertificateRenderableProperties.
 */
package com.meltatia.keytool.model;

import com.meltatia.keytool.util.CertificateUtilities;

import java.security.Key;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class represents the data about an abstract certificate entry.
 */
public class GenericCertificate {
	
	/**
	 * Stays null under the constructors without an alias, until GenericCertificateList assigns
	 * one.
	 */
	private String alias = null;
	private GenericPrivateKey genericPrivateKey;
	private Certificate certificate;
	private Certificate[] certificateChain;
	private char[] password;
	
	private static final Icon trustCertIcon  = new ImageIcon(GenericCertificate.class.getResource("/com/meltatia/keytool/resources/icons/trust_cert.png"));
	private static final Icon idCertIcon  = new ImageIcon(GenericCertificate.class.getResource("/com/meltatia/keytool/resources/icons/id_cert.png"));
	
	public GenericCertificate(Certificate certificate) throws KeyToolException {
		setCertificate(certificate);
	}
	
	/**
	 * The certificate is set first, so a null certificate throws before any key is wrapped.
	 */
	public GenericCertificate(Key key, Certificate certificate) throws KeyToolException {
		this(certificate);
		setPrivateKey(key);
	}
	
	public GenericCertificate(String alias, Certificate certificate) throws KeyToolException {
		setAlias(alias);
		setCertificate(certificate);
	}
	
	public GenericCertificate(String alias, Key key, Certificate certificate) throws KeyToolException {
		setAlias(alias);
		setPrivateKey(key);
		setCertificate(certificate);
	}
	
	public GenericCertificate(String alias, Key key, Certificate certificate, char[] password) throws KeyToolException {
		setAlias(alias);
		setPrivateKey(key);
		setCertificate(certificate);
		setPassword(password);
	}

	public String getAlias() {
		return alias;
	}
	
	public String getFingerprint(String algorithm) {
		return getFingerprint(certificate,algorithm);
	}

	/**
	 * Hashes the certificate's encoded bytes and returns them as hex. Any failure, such as an
	 * unknown algorithm name, is printed and becomes the placeholder text instead of being thrown.
	 */
	public static String getFingerprint(Certificate certificate, String algorithm) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);				
			digest.update(certificate.getEncoded());
			return CertificateUtilities.toHexString(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "<unknown-error>";
		}
	}
	
	/**
	 * Dropping the wrapper makes this a certificate-only entry, which changes its icon and makes
	 * GenericCertificateList store it as a trusted certificate.
	 */
	public void removePrivateKey() {
		genericPrivateKey = null;
	}
		
	public void setAlias(String alias) throws KeyToolException {
		if (alias == null) {
			throw new KeyToolException("Alias cannot be NULL");
		}
		this.alias = alias;
	}
	
	public Certificate getCertificate() {
		return certificate;
	}
	
	public void setCertificate(Certificate certificate) throws KeyToolException {
		if (certificate == null) {
			throw new KeyToolException("Certificate cannot be NULL");
		}
		this.certificate = certificate;
	}
	
	public Certificate[] getCertificateChain() {
		return certificateChain;
	}
	
	public void setCertificateChain(Certificate[] certificateChain) {
		this.certificateChain = certificateChain;
	}
	
	public GenericPrivateKey getGenericPrivateKey() {
		return genericPrivateKey;
	}
	public void setPrivateKey(Key key) {
		// The key must be a PrivateKey or null, or the cast throws ClassCastException. Even a null
		// key produces a wrapper object.
		genericPrivateKey = new GenericPrivateKey(this, (PrivateKey)key);
	}
	
	public void setGenericPrivateKey(GenericPrivateKey key) {
		genericPrivateKey = key;
	}
	
	public char[] getPassword() {
		return password;
	}
	
	public void setPassword(char[] password) {
		this.password = password;
	}

	/**
	 * Entries without a key show the trusted-certificate icon, and those with one show the
	 * identity icon.
	 */
	public Icon getIcon() {
		if (getGenericPrivateKey() == null) {
			return trustCertIcon;
		} else {
			return idCertIcon;
		}
	}
	@Override
	public String toString() {
		return CertificateRenderableProperties.getCurrent().getValue(this);
	}
}
