package com.meltatia.keytool;

/**
 * Holds the start-up choices for the UI; both values are fixed in code.
 */
public class KeyToolAdvancedUISettings {

	private static KeyToolAdvancedUISettings settingsManager;

	private KeyToolAdvancedUISettings() {
	}

	/**
	 * Creates the single instance on first call and returns the same one after that.
	 */
	public static KeyToolAdvancedUISettings getInstance() {
		if (settingsManager == null) {
			settingsManager = new KeyToolAdvancedUISettings();
		}
		return settingsManager;
	}

	/**
	 * Every Certificate can have multiple factors to display. This value can
	 * hold number corresponding to {@link CertificateRenderableProperties}
	 * enum.
	 * 
	 * @return index of the certificate field to render at startup
	 */
	public int getCertificateFieldToRender() {
		// 0 is the first enum constant, ALIAS.
		return 0;
	}

	/**
	 * Indicates the digest algorithm to use (fingerprint computation) at
	 * startup.
	 * 
	 * @return index of the digest algorithm
	 */
	public int getDigestAlgorithm() {
		// 2 is the third AvailableDigestAlgorithms constant, SHA1.
		return 2;
	}
}
