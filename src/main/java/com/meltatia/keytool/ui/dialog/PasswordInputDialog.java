package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Asks the user for a password.
 */
public class PasswordInputDialog {

	/**
	 * Shows a modal password input over the parent. Returns the typed characters, empty when
	 * nothing was typed, or null when the user cancels or closes it.
	 */
	public static char[] getPassword(Component parent, String title) {
		final JPasswordField passwordField = new JPasswordField(20);
		JOptionPane optionPane = new JOptionPane(new Object[] {
				KeyToolAdvancedUI.bundle.getString("PASSWORD") + ":", passwordField },
				JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
			// The field gets the focus when the dialog opens, so the user can type at once.
			@Override
			public void selectInitialValue() {
				passwordField.requestFocusInWindow();
			}
		};
		JDialog dialog = optionPane.createDialog(parent, title);
		dialog.setVisible(true);
		dialog.dispose();
		if (Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
			return passwordField.getPassword();
		}
		return null;
	}
}
