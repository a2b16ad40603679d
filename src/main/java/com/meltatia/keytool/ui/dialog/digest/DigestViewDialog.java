/*
 * Shows one precomputed digest beside its algorithm name in a read-only field and can save it
 * through DigestWriter. The constructor stores the source file and algorithm, builds the
 * absolutely positioned components, fills them, then centers and shows the dialog. Saving reads
 * the digest back from the field and closes the dialog only after the write succeeds.
 */
package com.meltatia.keytool.ui.dialog.digest;

import com.meltatia.keytool.model.components.EscapeToCloseJDialog;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.util.SwingCommonUtilities;

import java.io.File;

public class DigestViewDialog extends EscapeToCloseJDialog {

	/**
	 * Source file the digest belongs to; only its name reaches the saved record.
	 */
	private File file;

	/**
	 * Shown as the label text and passed to DigestWriter for the file header.
	 */
	private String algorithm;

	/** Creates new form DigestViewDialog */
	public DigestViewDialog(DigestOperationsDialog digestOperationsDialog, File file, String algorithm, String digestString) {
		super(digestOperationsDialog, true);
		this.file = file;
		this.algorithm = algorithm;
		// Must run before initDialog, which fills the components created here; reversing the two
		// calls would hit null fields.
		initComponents();
		// Comes after the pack() call inside initComponents, so this fixed 410x120 size replaces
		// the packed size that the null layout cannot work out.
		setSize(410, 120);
		initDialog(digestString);
		SwingCommonUtilities.centerToParent(this);
		setVisible(true);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		digestAlgorithmLabel = new javax.swing.JLabel();
		digestTextField = new javax.swing.JTextField();
		jSeparator1 = new javax.swing.JSeparator();
		buttonsPanel = new javax.swing.JPanel();
		saveToFileButton = new javax.swing.JButton();
		closeButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Digest");
		setResizable(false);
		// Null layout: every component is placed by the explicit setBounds calls that follow.
		getContentPane().setLayout(null);

		digestAlgorithmLabel.setText("digestAlgorithm:");
		getContentPane().add(digestAlgorithmLabel);
		digestAlgorithmLabel.setBounds(10, 12, 90, 14);

		digestTextField.setEditable(false);
		getContentPane().add(digestTextField);
		digestTextField.setBounds(100, 10, 290, 19);

		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(10, 40, 380, 3);

		buttonsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 15, 7));

		saveToFileButton.setText(DigestOperationsDialog.bundle.getString("SAVE_TO_FILE"));
		saveToFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveToFileButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(saveToFileButton);

		closeButton.setText(DigestOperationsDialog.bundle.getString("CLOSE"));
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
		File digestFile = KeyToolAdvancedUI.getFile(this, "Select Digest File");
		// A null result writes nothing and leaves the dialog open.
		if (digestFile != null) {
			try {
				DigestWriter writer = new DigestWriter(digestFile, algorithm);
				writer.writeDigest(file, digestTextField.getText());
				writer.close();
				// Reached only if opening, writing and closing raised no exception; otherwise the
				// catch reports the message and the dialog stays open.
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

	private javax.swing.JLabel digestAlgorithmLabel;

	private javax.swing.JTextField digestTextField;

	private javax.swing.JSeparator jSeparator1;

	private javax.swing.JButton saveToFileButton;
	// End of variables declaration//GEN-END:variables
	
	private void initDialog(String digestString) {
		digestAlgorithmLabel.setText(algorithm+":");
		digestTextField.setText(digestString);
		// Scrolls the field back to the start so a digest longer than the 290-pixel field shows
		// its first characters.
		digestTextField.setCaretPosition(0);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
}
