/*
 * Runs Main in a fresh headless JVM with the test classpath, then checks its exit code and the
 * text on standard output and error. run stores both streams in fields, so each assertion reads
 * the output of the latest run.
 */
package com.meltatia.keytool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MainTest {

	private String out;
	private String err;

	private int run(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
				Main.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).start();
		// Closing stdin gives the child process an immediate end of input.
		process.getOutputStream().close();
		// Reading to the end blocks until the child closes the stream, normally when it exits.
		out = read(process.getInputStream());
		err = read(process.getErrorStream());
		// If the child has not ended within 30 seconds, this assertion fails before exitValue is
		// reached, since exitValue would otherwise throw.
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		return process.exitValue();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	@Test
	void helpPrintsUsageAndExitsZeroWarningAboutOtherArguments() throws Exception {
		assertEquals(0, run("/?"));
		assertTrue(out.contains("Usage:"), out);
		assertTrue(out.contains("java -jar KeytoolAdvanced.jar"), out);
		assertEquals("", err);

		// -storetype is accepted and skipped, so the help that follows still runs.
		assertEquals(0, run("-storetype", "--help"));
		assertTrue(out.contains("Usage:"), out);
		assertTrue(err.startsWith("WARN: "), err);
	}

	@Test
	void unknownOptionIsFatalBeforeAnyWindow() throws Exception {
		// The expected text shows -nonsense is rejected as an option, not taken as the keystore
		// value, with exit code 1 and nothing on standard output.
		assertEquals(1, run("-keystore", "-nonsense"));
		assertEquals("FATAL: Unknown option '-nonsense'", err.trim());
		assertEquals("", out);
	}
}
