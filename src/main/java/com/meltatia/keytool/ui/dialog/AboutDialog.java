/*
 * Builds the About box from one HTML label, with text from the shared resource bundle and the
 * program icon on the leading side. The base dialog then shows it, and the call blocks until the
 * dialog is closed.
 */
package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Modal dialog with the program's name, version, description and copyright.
 */
public class AboutDialog extends CloseableDialog {

	public AboutDialog(KeyToolAdvancedUI keytoolUI) {
		super(keytoolUI, KeyToolAdvancedUI.bundle.getString("ABOUT"));
		// The html wrapping makes the label apply the bold tag and break lines at each br tag.
		JLabel aboutLabel = new JLabel("<html><b>" + KeyToolAdvancedUI.bundle.getString("ABOUT_NAME")
				+ "</b><br>" + KeyToolAdvancedUI.bundle.getString("ABOUT_DESCRIPTION") + "<br><br>"
				+ KeyToolAdvancedUI.bundle.getString("ABOUT_COPYRIGHT") + "</html>", new ImageIcon(
				getClass().getResource("/com/meltatia/keytool/resources/icons/keytool.png")), JLabel.LEADING);
		aboutLabel.setIconTextGap(15);
		aboutLabel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		showContent(aboutLabel);
	}
}
