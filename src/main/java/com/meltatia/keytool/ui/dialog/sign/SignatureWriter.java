/*
 * Writes a plain-text signature file. The constructor opens the file, replacing any contents, and
 * writes four '#' header lines with the algorithm; writeSignature appends one line per call; close
 * flushes and releases the file.
 */
package com.meltatia.keytool.ui.dialog.sign;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class SignatureWriter {

	private PrintWriter writer = null;

	public SignatureWriter(File file, String algorithm) throws FileNotFoundException {
		writer = new PrintWriter(file);
		prepare(algorithm);
	}

	private void prepare(String algorithm) {
		writer.println("# Created using KeyToolAdvancedUI ver2.1");
		writer.println("# Visit <a href=\"http://project-downloads.example\">http://project-downloads.example</a> to download.");
		writer.println("# Algorithm used for calculating signature: "+algorithm);
		writer.println("#");
	}

	public void writeSignature(File file, String signatureString) {
		// Each line is the signature, a tab, '*' and the bare file name without its directory.
		writer.print(signatureString);
		writer.print("\t*");
		writer.println(file.getName());
	}

	public void close() {
		writer.close();
	}

}
