/*
 * Round-trips digest records through DigestWriter and DigestReader.getDigests, which maps bare
 * file names to the recorded hex text. It also checks that a record file containing a line that is
 * neither a comment nor a record is rejected as a whole.
 */
package com.meltatia.keytool.ui.dialog.digest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigestRecordsTest {

	@TempDir
	File dir;

	@Test
	void recordsAreReadBackByBareFileName() throws Exception {
		File records = new File(dir, "records.txt");
		DigestWriter writer = new DigestWriter(records, "SHA-1");
		writer.writeDigest(new File(dir, "a.txt"), "0a1b");
		// The file lies in a subdirectory, yet the map read back keys it only as "b.bin".
		writer.writeDigest(new File(new File(dir, "sub"), "b.bin"), "ff00");
		writer.close();

		assertEquals(Map.of("a.txt", "0a1b", "b.bin", "ff00"), DigestReader.getDigests(records));
	}

	@Test
	void fileWithALineThatIsNoRecordIsRejected() throws Exception {
		File records = new File(dir, "records.txt");
		// A "#" comment and a "hex<TAB>*name" line are accepted; the third line makes getDigests
		// throw rather than skip it.
		Files.writeString(records.toPath(), "# header\n0a1b\t*a.txt\nnot a record\n");

		assertThrows(IllegalStateException.class, () -> DigestReader.getDigests(records));
	}
}
