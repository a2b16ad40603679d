/*
 * Checks two report panels: ProviderInfoPanel.exportToFile writes a security provider's properties
 * in a form that Properties.load reads back, and ErrorReportPanel shows an exception as its class
 * name and message joined by a colon with no space.
 */
package com.meltatia.keytool.ui.dialog.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportPanelsTest {

	@TempDir
	File dir;

	@Test
	void providerPropertiesAreExportedToAPropertiesFile() throws Exception {
		Provider provider = Security.getProvider("SUN");
		File file = new File(dir, "sun.properties");

		new ProviderInfoPanel(null, provider).exportToFile(file);

		Properties exported = new Properties();
		FileInputStream in = new FileInputStream(file);
		exported.load(in);
		in.close();
		// Equal counts mean every provider key was written; one sample value checks that it was
		// written unchanged.
		assertEquals(provider.keySet().size(), exported.size());
		assertEquals(provider.getProperty("MessageDigest.SHA-256"), exported.getProperty("MessageDigest.SHA-256"));
	}

	@Test
	void errorPanelShowsTheExceptionClassAndMessage() {
		ErrorReportPanel panel = new ErrorReportPanel(new IllegalStateException("keystore password was incorrect"));

		String cause = null;
		// Only the panel's direct children are searched, and if there are several text fields the
		// last one found wins.
		for (Component component : panel.getComponents()) {
			if (component instanceof JTextField) {
				cause = ((JTextField) component).getText();
			}
		}
		assertEquals("java.lang.IllegalStateException:keystore password was incorrect", cause);
	}
}
