/*
 * Displays a precomputed signature with its algorithm in a read-only text field and offers to save
 * it through SignatureWriter. Construction stores the signed file and algorithm, creates and fills
 * the components, centers on the parent and makes the dialog visible. The save path takes the
 * signature text back out of the field, writes it with the signed file's name and disposes the
 * dialog only when no exception occurred.
 */
package com.meltatia.keytool.ui.dialog.sign;

import com.meltatia.keytool.model.components.EscapeToCloseJDialog;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.util.SwingCommonUtilities;

import java.io.File;

public class SignViewDialog extends EscapeToCloseJDialog {

	/**
	 * The file that was signed; the saved record uses only its name.
	 */
	private File file;

	/**
	 * Appears as the label text and in the header SignatureWriter writes.
	 */
	private String algorithm;

	/** Creates new form SignViewDialog */
	public SignViewDialog(SigningOperationsDialog signatureOperationsDialog, File file, String algorithm, String signatureString) {
		super(signatureOperationsDialog, true);
		this.file = file;
		this.algorithm = algorithm;
		// Creates the label and field that initDialog fills next, so the order of these two calls
		// matters.
		initComponents();
		setSize(410, 120);
		initDialog(signatureString);
		SwingCommonUtilities.centerToParent(this);
		setVisible(true);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents

		signatureAlgorithmLabel = new javax.swing.JLabel();
		signatureTextField = new javax.swing.JTextField();
		jSeparator1 = new javax.swing.JSeparator();
		buttonsPanel = new javax.swing.JPanel();
		saveToFileButton = new javax.swing.JButton();
		closeButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Digest");
		setResizable(false);
		// Components are placed by absolute bounds: the 90-pixel label from x=10 ends at x=100
		// where the 290-pixel field starts, and the button strip from y=45 to y=85 fits the
		// 120-pixel height set in the constructor.
		getContentPane().setLayout(null);

		signatureAlgorithmLabel.setText("signatureAlgorithm:");
		getContentPane().add(signatureAlgorithmLabel);
		signatureAlgorithmLabel.setBounds(10, 12, 90, 14);

		signatureTextField.setEditable(false);
		getContentPane().add(signatureTextField);
		signatureTextField.setBounds(100, 10, 290, 19);

		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(10, 40, 380, 3);

		buttonsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 15, 7));

		saveToFileButton.setText(SigningOperationsDialog.bundle.getString("SAVE_TO_FILE"));
		saveToFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveToFileButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(saveToFileButton);

		closeButton.setText(SigningOperationsDialog.bundle.getString("CLOSE"));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(closeButton);

		getContentPane().add(buttonsPanel);
		buttonsPanel.setBounds(0, 45, 400, 40);

		pack();
	}//GEN-END:initComponents

	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
		dispose();
	}//GEN-LAST:event_closeButtonActionPerformed

	private void saveToFileButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveToFileButtonActionPerformed
		File signatureFile = KeyToolAdvancedUI.getFile(this, "Select Digest File");
		// Without a chosen file no writer is created and the dialog remains open.
		if (signatureFile != null) {
			try {
				SignatureWriter writer = new SignatureWriter(signatureFile, algorithm);
				writer.writeSignature(file, signatureTextField.getText());
				writer.close();
				// Only reached when the writer opened, wrote and closed without throwing; a
				// failure is printed and shown in a message box instead.
				dispose();
			} catch(Exception e) {
				e.printStackTrace();
				javax.swing.JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
			}
		}
	}//GEN-LAST:event_saveToFileButtonActionPerformed

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JPanel buttonsPanel;

	private javax.swing.JButton closeButton;

	private javax.swing.JSeparator jSeparator1;

	private javax.swing.JButton saveToFileButton;

	private javax.swing.JLabel signatureAlgorithmLabel;

	private javax.swing.JTextField signatureTextField;
	// End of variables declaration//GEN-END:variables

	private void initDialog(String signatureString) {
		signatureAlgorithmLabel.setText(algorithm+":");
		signatureTextField.setText(signatureString);
		// Puts the caret at index 0 so the field shows the start of a signature wider than the
		// field.
		signatureTextField.setCaretPosition(0);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
