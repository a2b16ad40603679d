/*
 * Shows two settings as read-only labels. The stored indexes for the certificate field and the
 * digest algorithm are looked up in their enums' values arrays and displayed by each constant's
 * toString.
 */
package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.KeyToolAdvancedUISettings;
import com.meltatia.keytool.model.AvailableDigestAlgorithms;
import com.meltatia.keytool.model.CertificateRenderableProperties;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Modal dialog that shows the start-up settings, read-only.
 */
public class SettingsDialog extends CloseableDialog {

	public SettingsDialog(KeyToolAdvancedUI keytoolUI) {
		super(keytoolUI, KeyToolAdvancedUI.bundle.getString("SETTINGS"));
		KeyToolAdvancedUISettings settings = KeyToolAdvancedUISettings.getInstance();
		// The settings hold ordinal indexes, so an index beyond an enum's constants throws
		// ArrayIndexOutOfBoundsException here, before the dialog opens.
		showContent(createForm(new String[] { "FIELD_TO_RENDER", "DIGEST_ALGORITHM" }, new Component[] {
				new JLabel(CertificateRenderableProperties.values()[settings.getCertificateFieldToRender()].toString()),
				new JLabel(AvailableDigestAlgorithms.values()[settings.getDigestAlgorithm()].toString()) }));
	}
}
