/*
 * Wraps a private key together with the certificate entry it belongs to. Its label comes from the
 * selected CertificateRenderableProperties value, which reads the owning entry for ALIAS. Its
 * fingerprint hashes the key's encoded bytes with a named digest.
 */
package com.meltatia.keytool.model;

import com.meltatia.keytool.util.CertificateUtilities;

import java.security.MessageDigest;
import java.security.PrivateKey;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class GenericPrivateKey {
	
	private static final Icon keyIcon  = new ImageIcon(GenericCertificate.class.getResource("/com/meltatia/keytool/resources/icons/key.png"));
	private PrivateKey key;
	/**
	 * Back reference to the owning entry; the ALIAS label is read through it.
	 */
	private GenericCertificate certificate;
	
	public GenericPrivateKey(GenericCertificate certificate, PrivateKey key) {
		setCertificate(certificate);
		setKey(key);
	}
	
	
	
	public Object getIcon() {
		return keyIcon;
	}
	
	public GenericCertificate getCertificate() {
		return certificate;
	}
	
	public void setCertificate(GenericCertificate certificate) {
		this.certificate = certificate;
	}
	
	public PrivateKey getKey() {
		return key;
	}
	public void setKey(PrivateKey key) {
		this.key = key;
	}
	
	public String getFingerprint(String algorithm) {
		return getFingerprint(key,algorithm);
	}
	
	/**
	 * Any failure, such as an unknown algorithm name, is printed and becomes the placeholder text
	 * instead of being thrown.
	 */
	public static String getFingerprint(PrivateKey key, String algorithm) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);				
			digest.update(key.getEncoded());
			return CertificateUtilities.toHexString(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "<unknown-error>";
		}
	}
	
	@Override
	public String toString() {
		return CertificateRenderableProperties.getCurrent().getValue(this);
	}

}
