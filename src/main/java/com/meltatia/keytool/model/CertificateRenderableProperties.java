/*
 * Names the properties the UI can show as an entry's label and extracts each one from a
 * certificate entry or a private-key entry. A shared static index picks the current property.
 * GenericCertificate and GenericPrivateKey call getCurrent().getValue(this) in toString, so
 * selectNext changes the label of every entry. Display names come from a resource bundle by each
 * constant's key.
 */
package com.meltatia.keytool.model;

import com.meltatia.keytool.KeyToolAdvancedUISettings;

import java.security.cert.X509Certificate;
import java.util.ResourceBundle;

public enum CertificateRenderableProperties {
	
	ALIAS("ALIAS") {
		@Override
		public String getValue(GenericCertificate certificate) {
			return certificate.getAlias();
		}
		@Override
		public String getValue(GenericPrivateKey privateKey) {
			// A key entry has no alias of its own, so it shows the alias of the certificate entry
			// that owns it.
			return privateKey.getCertificate().getAlias();
		}		
	},	
	SUBJECT("SUBJECT") {
		@Override
		public String getValue(GenericCertificate certificate) {
			// Non-X.509 certificates get a placeholder text, since only X509Certificate exposes
			// the subject.
			if (certificate.getCertificate() instanceof X509Certificate) {
				return ((X509Certificate)certificate.getCertificate()).getSubjectDN().getName();
			}
			return "<cannot-resolve>";
		}
		@Override
		public String getValue(GenericPrivateKey privateKey) {
			// Key entries show empty text for every property but ALIAS.
			return "";
		}

	},
	ISSUER("ISSUER") {
		@Override
		public String getValue(GenericCertificate certificate) {
			if (certificate.getCertificate() instanceof X509Certificate) {
				return ((X509Certificate)certificate.getCertificate()).getIssuerDN().getName();
			}
			return "<cannot-resolve>";
		}
		@Override
		public String getValue(GenericPrivateKey privateKey) {
			return "";
		}		
	},	
	
	SERIAL_NUM("SERIAL_NUM") {
		@Override
		public String getValue(GenericCertificate certificate) {
			if (certificate.getCertificate() instanceof X509Certificate) {
				// Hex digits, in lower case: a serial of 255 shows as "ff".
				return ((X509Certificate)certificate.getCertificate()).getSerialNumber().toString(16);
			}
			return "<cannot-resolve>";
		}
		@Override
		public String getValue(GenericPrivateKey privateKey) {
			return "";
		}		
	};
	
	
	public abstract String getValue(GenericCertificate certificate);
	public abstract String getValue(GenericPrivateKey privateKey);
	
	@Override
	public String toString() {
		return bundle.getString(i18nKey);
	}
	
	public String i18nKey;
	/**
	 * Loaded as each constant is constructed; toString looks up the constant's key in it.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("com/elysian/keytool/resources/i18n/KeytoolUI");
	
	private CertificateRenderableProperties(String i18nKey) {
		this.i18nKey = i18nKey;
	}
	
	/**
	 * The settings return 0, so labels start as ALIAS.
	 */
	public static int index = KeyToolAdvancedUISettings.getInstance().getCertificateFieldToRender();

	public static void selectNext() {
		// Wraps around: from 3 (SERIAL_NUM) the next is 4 % 4 = 0, ALIAS.
		index = ++index % values().length;
	}
	public static CertificateRenderableProperties getCurrent() {
		return CertificateRenderableProperties.values()[index];
	}
}
