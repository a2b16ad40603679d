/*
 * Signs a file with SHA256withRSA, writes the signature record with SignatureWriter, and reads it
 * back with DigestReader, which parses the same record layout. The recorded hex must verify
 * against the original content and fail once the content changes.
 */
package com.meltatia.keytool.ui.dialog.sign;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatia.keytool.TestCertificates;
import com.meltatia.keytool.ui.dialog.digest.DigestReader;
import com.meltatia.keytool.util.CertificateUtilities;

import java.io.File;
import java.nio.file.Files;
import java.security.Signature;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignatureRecordsTest {

	@TempDir
	File dir;

	private static boolean verify(File file, String hexSignature) throws Exception {
		Signature signature = Signature.getInstance("SHA256withRSA");
		// Verifies with the public key of TestCertificates.selfSigned, so the test passes only if
		// that certificate carries the public half of rsaKeyPair.
		signature.initVerify(TestCertificates.selfSigned("signer").getPublicKey());
		signature.update(Files.readAllBytes(file.toPath()));
		return signature.verify(CertificateUtilities.toByteArrayFromHexString(hexSignature));
	}

	@Test
	void signatureRecordIsReadBackAndVerifiesOnlyTheSignedContent() throws Exception {
		File data = new File(dir, "data.txt");
		Files.writeString(data.toPath(), "hello world\n");
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(TestCertificates.rsaKeyPair().getPrivate());
		signature.update(Files.readAllBytes(data.toPath()));

		File records = new File(dir, "data.sig");
		// The record is written under the Signature object's own algorithm name.
		SignatureWriter writer = new SignatureWriter(records, signature.getAlgorithm());
		// The signature is stored as hex without separators, which toByteArrayFromHexString turns
		// back into bytes in verify.
		writer.writeSignature(data, CertificateUtilities.toHexString(signature.sign(), false));
		writer.close();

		// The record is keyed by the bare name "data.txt".
		String recorded = DigestReader.getDigests(records).get("data.txt");
		assertTrue(verify(data, recorded));
		Files.writeString(data.toPath(), "changed\n");
		assertFalse(verify(data, recorded));
	}
}
