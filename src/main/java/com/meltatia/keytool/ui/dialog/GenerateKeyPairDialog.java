package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Asks for a key algorithm and size and generates the key pair.
 */
public class GenerateKeyPairDialog {

	private static final Integer[] RSA_KEY_SIZES = { 1024, 2048, 4096 };

	private static final Integer[] DSA_KEY_SIZES = { 1024, 2048 };

	/**
	 * Returns the generated key pair, or null when the user cancels or the generation fails. A
	 * failure is shown to the user.
	 */
	public static KeyPair generateKeyPair(Component parent) {
		final JComboBox<String> algorithmComboBox = new JComboBox<String>(new String[] { "RSA", "DSA" });
		final JComboBox<Integer> keySizeComboBox = new JComboBox<Integer>(RSA_KEY_SIZES);
		keySizeComboBox.setSelectedItem(2048);
		algorithmComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// 4096 is offered for RSA only. A size the new list lacks falls back to its first.
				Object keySize = keySizeComboBox.getSelectedItem();
				keySizeComboBox.setModel(new DefaultComboBoxModel<Integer>("RSA".equals(algorithmComboBox
						.getSelectedItem()) ? RSA_KEY_SIZES : DSA_KEY_SIZES));
				keySizeComboBox.setSelectedItem(keySize);
			}
		});

		int option = JOptionPane.showConfirmDialog(parent, CloseableDialog.createForm(new String[] {
				"KEY_ALGORITHM", "KEY_SIZE" }, new Component[] { algorithmComboBox, keySizeComboBox }),
				KeyToolAdvancedUI.bundle.getString("GENERATE_KEYPAIR"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (option != JOptionPane.OK_OPTION) {
			return null;
		}
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance((String) algorithmComboBox.getSelectedItem());
			generator.initialize((Integer) keySizeComboBox.getSelectedItem());
			return generator.generateKeyPair();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, e.getLocalizedMessage());
			return null;
		}
	}
}
