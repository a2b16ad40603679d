/*
 * Writes a plain-text digest file. The constructor writes four '#' header lines naming the
 * algorithm, each writeDigest call appends one record, and close must follow for the buffered
 * output to reach the file.
 */
package com.meltatia.keytool.ui.dialog.digest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class DigestWriter {

	private PrintWriter writer = null;

	public DigestWriter(File file, String algorithm) throws FileNotFoundException {
		writer = new PrintWriter(file);
		prepare(algorithm);
	}
	
	private void prepare(String algorithm) {
		writer.println("# Created using KeyToolAdvancedUI ver2.1");
		writer.println("# Visit <a href=\"http://project-downloads.example\">http://project-downloads.example</a> to download.");
		writer.println("# Algorithm used for calculating digest: "+algorithm);
		writer.println("#");
	}

	public void writeDigest(File file, String digestString) {
		// Record format is the digest, a tab, then '*' and the bare file name, e.g. ab12, a tab,
		// *data.bin.
		writer.print(digestString);
		writer.print("\t*");
		writer.println(file.getName());
	}
	
	public void close() {
		writer.close();
	}

}
