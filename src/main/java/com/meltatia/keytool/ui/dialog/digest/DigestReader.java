package com.meltatia.keytool.ui.dialog.digest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * DigestReader - The class that scans a digest file for its digests.
 *
 */

public class DigestReader {

	/**
	 * Gets the set of all file digests recorded in the specified digest file.
	 * 
	 * @param digestFile the record file that contains the digests
	 * @return the set of all file digests
	 * @throws FileNotFoundException in case the digest file is not found
	 * @throws IOException in case of any other I/O error
	 */
	public static Map<String, String> getDigests(File digestFile)
			throws FileNotFoundException, IOException {
		// Maps file name to digest. A later line for the same name replaces an earlier one.
		Map<String, String> digests = new HashMap<String, String>();

		try (BufferedReader reader = new BufferedReader(new FileReader(digestFile))) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Lines that start with "#" after trimming are comments.
				if (line.startsWith("#"))
					continue;
				// A record is "<digest>*<name>", split on a literal '*'. For example, "ab12 * a.txt"
				// gives name "a.txt" and digest "ab12". A line that does not split into exactly two
				// parts rejects the whole file.
				String[] parts = line.split("\\*");
				if (parts.length == 2) {
					digests.put(parts[1].trim(), parts[0].trim());
				} else {
					throw new IllegalStateException(
							"Corrupt or not a digest file.");
				}
			}
		}

		return digests;
	}
}
