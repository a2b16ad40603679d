package com.meltatia.keytool.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Wraps a trust manager and keeps the chain that the server presents, so the chain can be read
 * even when the wrapped trust manager rejects it.
 */
public class SavingTrustManager implements X509TrustManager {

	private final X509TrustManager trustManager;

	private X509Certificate[] chain;

	public SavingTrustManager(X509TrustManager trustManager) {
		this.trustManager = trustManager;
	}

	/**
	 * The chain from the last server check, or null when no server presented one.
	 */
	public X509Certificate[] getChain() {
		return chain;
	}

	public X509Certificate[] getAcceptedIssuers() {
		return trustManager.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		trustManager.checkClientTrusted(chain, authType);
	}

	/**
	 * The chain is kept before it is handed on, so a rejection still leaves it here.
	 */
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		this.chain = chain;
		trustManager.checkServerTrusted(chain, authType);
	}
}
