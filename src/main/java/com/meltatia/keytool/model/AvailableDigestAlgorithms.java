/*
 * Lists the message digest algorithms offered for fingerprints, each with its MessageDigest name
 * and resource key. It keeps one shared cursor into them that starts at the settings value and
 * cycles.
 */
package com.meltatia.keytool.model;

import com.meltatia.keytool.KeyToolAdvancedUISettings;

public enum AvailableDigestAlgorithms {

	MD2("MD2", "MD2_FINGERPRINT"), MD5("MD5", "MD5_FINGERPRINT"), SHA1("SHA-1",
			"SHA-1_FINGERPRINT"), SHA256("SHA-256", "SHA-256_FINGERPRINT"), SHA384(
			"SHA-384", "SHA-384_FINGERPRINT"), SHA512("SHA-512",
			"SHA-512_FINGERPRINT");

	public String algo;
	public String i18nKey;

	private AvailableDigestAlgorithms(String algo, String i18nKey) {
		this.algo = algo;
		this.i18nKey = i18nKey;
	}

	/**
	 * The settings return 2, so the cursor starts at SHA1.
	 */
	public static int index = KeyToolAdvancedUISettings.getInstance()
			.getDigestAlgorithm();

	public static void selectNext() {
		// Wraps around: from 5 (SHA512) the next is 6 % 6 = 0, MD2.
		index = ++index % values().length;
	}

	public static AvailableDigestAlgorithms getCurrent() {
		return AvailableDigestAlgorithms.values()[index];
	}

	@Override
	public String toString() {
		return algo;
	}
}
