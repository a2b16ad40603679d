package com.meltatia.keytool.ui.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user for one line of text.
 */
public class TextInputDialog {

	/**
	 * Shows a modal input over the parent. Returns the text as typed, empty included, or null
	 * when the user cancels or closes it.
	 */
	public static String getInput(Component parent, String title, String label) {
		return JOptionPane.showInputDialog(parent, label, title, JOptionPane.PLAIN_MESSAGE);
	}
}
