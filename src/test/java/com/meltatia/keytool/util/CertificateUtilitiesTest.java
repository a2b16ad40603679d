/*
 * Checks CertificateUtilities: getCertificatesFromURL opens a TLS connection to host:port and
 * returns the presented chain as a KeyStore, and the hex helpers convert bytes to text and back.
 * The TLS test runs a loopback server on a second thread, whose key comes from an in-memory PKCS12
 * store, and closes it in finally whatever the outcome.
 */
package com.meltatia.keytool.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltatia.keytool.TestCertificates;

import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.Test;

class CertificateUtilitiesTest {

	@Test
	void importsTheChainTheServerPresentsOverTls() throws Exception {
		X509Certificate certificate = TestCertificates.selfSigned("localhost");
		char[] password = "secret".toCharArray();
		// load(null, null) initialises an empty PKCS12 store in memory, into which the server key
		// and its one-certificate chain are placed.
		KeyStore serverStore = KeyStore.getInstance("PKCS12");
		serverStore.load(null, null);
		serverStore.setKeyEntry("server", TestCertificates.rsaKeyPair().getPrivate(), password, new Certificate[] { certificate });
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(serverStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagerFactory.getKeyManagers(), null, null);

		// Port 0 lets the system choose a free port, with a backlog of 1 and bound to loopback
		// only.
		final SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1,
				InetAddress.getLoopbackAddress());
		// The 20-second accept timeout keeps the server thread from waiting forever if the client
		// never connects.
		server.setSoTimeout(20000);
		Thread serverThread = new Thread(new Runnable() {
			public void run() {
				try (SSLSocket socket = (SSLSocket) server.accept()) {
					// Failures are swallowed because the client may abort the handshake once it
					// has read a chain it does not trust.
					socket.startHandshake();
				} catch (Exception e) {
					// the client rejects the chain it does not trust
				}
			}
		});
		serverThread.start();
		try {
			// The target is passed as "host:port" with no scheme.
			KeyStore imported = CertificateUtilities.getCertificatesFromURL(
					InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort());

			assertEquals(Collections.singletonList("127.0.0.1_0"), Collections.list(imported.aliases()));
			assertArrayEquals(certificate.getEncoded(), imported.getCertificate("127.0.0.1_0").getEncoded());
		} finally {
			// Closing the socket also ends a pending accept, and the join is bounded so the test
			// cannot hang.
			server.close();
			serverThread.join(20000);
		}
	}

	@Test
	void hexTextConvertsBothWays() {
		byte[] bytes = { 0x0a, (byte) 0xff, 0x00 };
		// By default each byte becomes two lowercase digits joined by colons; passing false drops
		// the separators.
		assertEquals("0a:ff:00", CertificateUtilities.toHexString(bytes));
		assertEquals("0aff00", CertificateUtilities.toHexString(bytes, false));
		assertEquals("", CertificateUtilities.toHexString(new byte[0]));
		assertArrayEquals(bytes, CertificateUtilities.toByteArrayFromHexString("0aff00"));
		// An odd trailing digit leaves the last byte 0.
		assertArrayEquals(new byte[] { (byte) 0xab, 0 }, CertificateUtilities.toByteArrayFromHexString("abc"));
	}
}
