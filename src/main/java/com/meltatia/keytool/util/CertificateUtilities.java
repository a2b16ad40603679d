package com.meltatia.keytool.util;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Utilities for arranging certificates
 * 
 * 
 */
public class CertificateUtilities {
	/**
	 * Method for obtaining certificate chain details from a given host:port
	 * combination or host (port 443 will be assumed) <br/>
	 * 
	 * @param target
	 *            the host url of the remote location
	 * @return The keystore with all certificates presented on the port
	 * @throws KeyStoreException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws KeyManagementException
	 */
	public static KeyStore getCertificatesFromURL(String target)
			throws KeyStoreException, IOException, NoSuchAlgorithmException,
			CertificateException, KeyManagementException {
		// install empty keystore as it has not yet been initialised
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		// An empty keystore gives the trust manager below no trusted certificates, so the
		// handshake may be rejected; the chain is still read from tm afterwards.
		ks.load(null);

		SSLContext context = SSLContext.getInstance("TLS");
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		X509TrustManager defaultTrustManager = (X509TrustManager) tmf
				.getTrustManagers()[0];
		SavingTrustManager tm = new SavingTrustManager(defaultTrustManager);
		context.init(null, new TrustManager[] { tm }, null);
		SSLSocketFactory factory = context.getSocketFactory();

		int port;
		// "host" alone uses port 443 and "host:port" uses the given port. A non-numeric port
		// throws NumberFormatException.
		String[] parts = target.split(":");
		String host = parts[0];
		if (parts.length == 1)
			port = 443;
		else
			port = Integer.parseInt(parts[1]);

		SSLSocket socket = (SSLSocket) factory.createSocket(host, port);
		// A 10 second read timeout stops the handshake from waiting forever on a silent server.
		socket.setSoTimeout(10000);
		try {
			// A rejected handshake is ignored on purpose. The finally block closes the socket
			// either way.
			socket.startHandshake();
		} catch (SSLException e) {
			// the chain is read from the trust manager below
		} finally {
			socket.close();
		}

		X509Certificate[] chain = tm.getChain();
		KeyStore rc = KeyStore.getInstance(KeyStore.getDefaultType());
		rc.load(null);
		int i = 0;
		// Aliases follow the order of the chain, e.g. "example.com_0", "example.com_1".
		String alias = host + "_";
		for (X509Certificate cert : chain) {
			rc.setCertificateEntry(alias + i, cert);
			i++;
		}

		return rc;
	}

	private final static char[] HEXDIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Converts a string hexa decimal value to a byte array
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] toByteArrayFromHexString(String str) {
		int len = str.length();
		// An odd trailing digit is skipped by the loop, so the last byte stays 0: "abc" gives
		// {0xab, 0x00}. Digits that are not hex throw NumberFormatException.
		byte[] data = new byte[(len + 1) / 2];

		for (int i = 0; i < len - 1; i += 2) {
			data[i / 2] = (byte) Integer
					.valueOf(str.substring(i, i + 2), 16)
					.intValue();
		}
		return data;
	}

	/**
	 * Convenience method to return a pretty printed hexadecimal version of
	 * bytes
	 * 
	 * @param bytes
	 *            a byte array
	 * @return the bytes as a hexadecimal String delimited with ':'
	 */
	public static String toHexString(byte[] bytes) {
		return toHexString(bytes, false, true);
	}

	/**
	 * Convenience method to return a pretty printed hexadecimal version of
	 * bytes.<br/>
	 * 
	 * @param bytes
	 *            a byte array
	 * @param appendSeperator
	 *            the boolean whether to append a colon or not
	 * @return the bytes as a hexadecimal String delimited with ':'
	 */
	public static String toHexString(byte[] bytes, boolean appendSeperator) {
		return toHexString(bytes,false,appendSeperator);
	}
	
	/**
	 * Convenience method to return a pretty printed hexadecimal version of
	 * bytes.<br/>
	 * 
	 * @param bytes
	 *            a byte array
	 * @param appendHexPrefix
	 *            whether to append 0x
	 * @param appendSeperator
	 *            the boolean whether to append a colon or not
	 * @return the bytes as a hexadecimal String delimited with ':'
	 */
	public static String toHexString(byte[] bytes, boolean appendHexPrefix,
			boolean appendSeperator) {
		StringBuilder sb = new StringBuilder("");
		for (int b : bytes) {
			// This undoes sign extension, so (byte)0xF0 becomes 240 rather than -16 and both
			// indexes stay within 0..15.
			b &= 0xff;
			if (appendHexPrefix)
				sb.append("0x");
			sb.append(HEXDIGITS[b >> 4]);
			sb.append(HEXDIGITS[b & 0xf]);
			if (appendSeperator)
				sb.append(':');
		}
		String hexStr = sb.toString();
		// The trailing colon is dropped: {0x0a, 0xff} gives "0a:ff". The length check leaves empty
		// input as "".
		if(appendSeperator && hexStr.length() >(appendHexPrefix?2:0))
			hexStr = hexStr.substring(0,hexStr.length() - 1);
		return hexStr;
	}

	public static String toHexHTML(byte[] bytes, boolean appendHexPrefix,
			int newLineAfter) {
		StringBuilder sb = new StringBuilder("<html><table width=100%><tr>");
		int count = 0;
		for (int b : bytes) {

			// The break is added before a cell, so no empty row is left at the end.
			if (count == newLineAfter) {
				sb.append("</tr><tr>");
				count = 0;
			}
			count++;
			sb.append("<td>");
			b &= 0xff;
			if (appendHexPrefix)
				sb.append("0x");
			sb.append(HEXDIGITS[b >> 4]);
			sb.append(HEXDIGITS[b & 0xf]);
			sb.append("</td>");
		}
		sb.append("</tr></table></html>");
		return sb.toString();
	}

	public static String getPEMCertificateText(Certificate cert)
			throws CertificateEncodingException {
		// Line breaks are removed so the Base64 body sits on a single line between the markers.
		String text = Base64.getEncoder().encodeToString(cert.getEncoded());

		// remove newline/carriage returns
		text = text.replace("\n", "");
		text = text.replace("\r", "");
		text = "-----BEGIN CERTIFICATE-----\n" + text
				+ "\n-----END CERTIFICATE-----";
		return text;
	}

}
