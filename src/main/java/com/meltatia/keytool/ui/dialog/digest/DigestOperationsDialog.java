/*
 * Lets the user either calculate or verify message digests for one file, or for the top-level
 * files of a folder, using an algorithm picked from a combo box. performOperationButton checks the
 * two paths and dispatches to calculateDigest or verifyDigest. Both hash through digestFile and
 * hex-encode the result with CertificateUtilities. A calculated result is written through
 * DigestWriter or displayed in DigestViewDialog. In verify mode it is compared with a typed value
 * or with the name-to-digest map that DigestReader parses. The radio buttons only change the
 * action button's label; the current selection is read again when the action runs.
 */
package com.meltatia.keytool.ui.dialog.digest;

import com.meltatia.keytool.model.AvailableDigestAlgorithms;
import com.meltatia.keytool.model.components.EscapeToCloseJDialog;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.ui.dialog.TextInputDialog;
import com.meltatia.keytool.util.CertificateUtilities;
import com.meltatia.keytool.util.SwingCommonUtilities;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * 
 * DigestOperationsDialog - The class for 'Digest' operations on files/folders.
 * 
 */
public class DigestOperationsDialog extends EscapeToCloseJDialog {

	/**
	 * Loaded once, when the class is initialized, and shared by every instance for titles and
	 * labels. A missing bundle fails class initialization with MissingResourceException.
	 */
	public static ResourceBundle bundle = ResourceBundle
			.getBundle("com/elysian/keytool/resources/i18n/KeytoolUI");

	/** Creates new form DigestOperationsDialog */
	public DigestOperationsDialog(KeyToolAdvancedUI keytoolUI) {
		super(keytoolUI, true);
		initComponents();
		// Fills the algorithm combo before the dialog is sized and shown, so a selection exists
		// when an operation runs.
		initDialog();
		// This fixed size replaces the size computed by pack() at the end of initComponents.
		setSize(380, 290);
		SwingCommonUtilities.centerToParent(this);
		setVisible(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Grouping the two radio buttons makes them mutually exclusive, so exactly one operation
		// is selected at any time.
		digestOperationButtonGroup = new ButtonGroup();
		buttonsPanel = new JPanel();
		performOperationButton = new JButton();
		closeButton = new JButton();
		digestOperationPanel = new JPanel();
		calcDigestRadioButton = new JRadioButton();
		verifyDigestRadioButton = new JRadioButton();
		digestAlgorithmLabel = new JLabel();
		digestAlgorithmComboBox = new JComboBox<AvailableDigestAlgorithms>();
		fileFolderDetailsPanel = new JPanel();
		fileOrFolderLabel = new JLabel();
		fileOrFolderTextField = new JTextField();
		browseFileOrFolderButton = new JButton();
		digestFileLabel = new JLabel();
		digestFileTextField = new JTextField();
		browseDigestFileButton = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(bundle.getString("DIGEST"));
		setResizable(false);
		// Absolute positioning: every component below is placed by its own setBounds call.
		getContentPane().setLayout(null);

		buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 5));

		// This label matches the calculate radio button, which starts out selected.
		performOperationButton.setText(bundle.getString("CALCULATE"));
		performOperationButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						performOperationButtonActionPerformed(evt);
					}
				});

		buttonsPanel.add(performOperationButton);

		closeButton.setText(bundle.getString("CLOSE"));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});

		buttonsPanel.add(closeButton);

		getContentPane().add(buttonsPanel);
		buttonsPanel.setBounds(0, 220, 370, 35);

		digestOperationPanel.setBorder(BorderFactory
				.createTitledBorder("Operation"));
		digestOperationPanel.setLayout(null);

		digestOperationButtonGroup.add(calcDigestRadioButton);
		calcDigestRadioButton.setSelected(true);
		calcDigestRadioButton.setText(bundle.getString("CALC_DIGEST"));
		calcDigestRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						calcDigestRadioButtonActionPerformed(evt);
					}
				});

		digestOperationPanel.add(calcDigestRadioButton);
		calcDigestRadioButton.setBounds(20, 20, 310, 23);

		digestOperationButtonGroup.add(verifyDigestRadioButton);
		verifyDigestRadioButton.setText(bundle.getString("VERIFY_DIGEST"));
		verifyDigestRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						verifyDigestRadioButtonActionPerformed(evt);
					}
				});

		digestOperationPanel.add(verifyDigestRadioButton);
		verifyDigestRadioButton.setBounds(20, 45, 310, 27);

		getContentPane().add(digestOperationPanel);
		digestOperationPanel.setBounds(10, 0, 350, 80);

		digestAlgorithmLabel.setText(bundle.getString("ALGORITHM") + ":");
		getContentPane().add(digestAlgorithmLabel);
		digestAlgorithmLabel.setBounds(20, 94, 60, 14);

		getContentPane().add(digestAlgorithmComboBox);
		digestAlgorithmComboBox.setBounds(85, 90, 268, 22);

		fileFolderDetailsPanel.setBorder(BorderFactory
				.createTitledBorder("File/Folder Details"));
		fileFolderDetailsPanel.setLayout(null);

		fileOrFolderLabel.setText(bundle.getString("FILE_OR_FOLDER") + ":");
		fileFolderDetailsPanel.add(fileOrFolderLabel);
		fileOrFolderLabel.setBounds(20, 30, 70, 14);

		fileOrFolderTextField.setEditable(false);
		fileFolderDetailsPanel.add(fileOrFolderTextField);
		fileOrFolderTextField.setBounds(90, 27, 190, 19);

		browseFileOrFolderButton.setText("...");
		browseFileOrFolderButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						browseFileOrFolderButtonActionPerformed(evt);
					}
				});

		fileFolderDetailsPanel.add(browseFileOrFolderButton);
		browseFileOrFolderButton.setBounds(290, 25, 40, 23);

		digestFileLabel.setText(bundle.getString("DIGEST_FILE") + ":");
		fileFolderDetailsPanel.add(digestFileLabel);
		digestFileLabel.setBounds(20, 63, 70, 14);

		digestFileTextField.setEditable(false);
		fileFolderDetailsPanel.add(digestFileTextField);
		digestFileTextField.setBounds(90, 60, 190, 19);

		browseDigestFileButton.setText("...");
		browseDigestFileButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						browseDigestFileButtonActionPerformed(evt);
					}
				});

		fileFolderDetailsPanel.add(browseDigestFileButton);
		browseDigestFileButton.setBounds(290, 58, 40, 23);

		getContentPane().add(fileFolderDetailsPanel);
		fileFolderDetailsPanel.setBounds(10, 120, 350, 100);

		pack();
	}

	private void calcDigestRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Both radio buttons share digestOperationChosen, which reads the current selection rather
		// than the event source.
		digestOperationChosen(evt);
	}

	private void verifyDigestRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		digestOperationChosen(evt);
	}

	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void browseFileOrFolderButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// The cast assumes the owner passed to the constructor is the KeyToolAdvancedUI. A null
		// result is treated as no selection and leaves the field unchanged.
		File fileOrFolder = ((KeyToolAdvancedUI) getParent()).getFile("Select",
				JFileChooser.FILES_AND_DIRECTORIES);
		if (fileOrFolder != null) {
			fileOrFolderTextField.setText(fileOrFolder.getAbsolutePath());
			fileOrFolderTextField.setCaretPosition(0);
		}
	}

	private void browseDigestFileButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Directories can also be picked here; performOperationButtonActionPerformed rejects an
		// existing path that is not a regular file.
		File digestFile = ((KeyToolAdvancedUI) getParent()).getFile("Select",
				JFileChooser.FILES_AND_DIRECTORIES);
		if (digestFile != null) {
			digestFileTextField.setText(digestFile.getAbsolutePath());
			digestFileTextField.setCaretPosition(0);
		}
	}

	/**
	 * Check order: the subject path is required and must exist. An existing digest path must be a
	 * regular file. Overwriting it is confirmed only when calculating. A blank digest field
	 * becomes a null digest file, which a folder does not allow.
	 */
	private void performOperationButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Trimming means a path made only of spaces counts as missing.
		if (fileOrFolderTextField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Please select the file or folder first!");
			return;
		}

		File subjectFileOrFolder = new File(fileOrFolderTextField.getText());
		// The File is built from the raw text before the blank check at 449, so the existence
		// checks are applied to it first.
		File digestFile = new File(digestFileTextField.getText());
		if (!subjectFileOrFolder.exists()) {
			JOptionPane.showMessageDialog(this, "<html>File/Folder <i>'"
					+ subjectFileOrFolder.getAbsolutePath()
					+ "'</i> does not exist!</html>");
			return;
		}

		if (digestFile.exists()) {
			if (!digestFile.isFile()) {
				JOptionPane.showMessageDialog(this, "<html><i>'"
						+ digestFile.getAbsolutePath()
						+ "'</i> is not a file.</html>");
				return;
			}
			if (calcDigestRadioButton.isSelected()) {
				int option = JOptionPane.showConfirmDialog(this,
						"<html>File <i>'" + digestFile.getAbsolutePath()
								+ "'</i> already exists. Do you want to overwrite it?</html>",
						"Overwrite?", JOptionPane.YES_NO_OPTION);
				// Only an explicit Yes lets the operation continue. No, or closing the prompt,
				// cancels.
				if (option != JOptionPane.YES_OPTION)
					return;
			}
		}
		// A blank digest field now means no digest file: calculate displays the result and verify
		// prompts for a value.
		if (digestFileTextField.getText().trim().length() == 0)
			digestFile = null;
		// A folder's digests are kept only in a digest file.
		if (digestFile == null && subjectFileOrFolder.isDirectory()) {
			JOptionPane.showMessageDialog(this, "Please select the digest file first!");
			return;
		}

		// The button group guarantees that exactly one of these branches runs.
		if (calcDigestRadioButton.isSelected())
			calculateDigest(subjectFileOrFolder, digestFile);
		else if (verifyDigestRadioButton.isSelected())
			verifyDigest(subjectFileOrFolder, digestFile);

	}

	private void calculateDigest(File subjectFileOrFolder, File digestFile) {
		// Any failure, including an unknown algorithm, an I/O error or a writer error, is printed
		// to standard error and shown as a message dialog.
		try {
			// The selected item's toString must be a MessageDigest algorithm name. An unknown name
			// throws NoSuchAlgorithmException, which is caught below and shown to the user.
			MessageDigest digester = MessageDigest.getInstance(digestAlgorithmComboBox
					.getSelectedItem().toString());
			// A single file either gets its digest displayed, when no digest file is set, or gets
			// one record written to the digest file.
			if (subjectFileOrFolder.isFile()) {
				// Single File
				String digestString = CertificateUtilities.toHexString(
						digestFile(subjectFileOrFolder, digester), false);
				// No digest file was given, so the hex string is passed to DigestViewDialog
				// instead of being saved.
				if (digestFile == null)
					new DigestViewDialog(this, subjectFileOrFolder,
							digester.getAlgorithm(), digestString);
				else {
					DigestWriter writer = new DigestWriter(digestFile, digester
							.getAlgorithm());
					writer.writeDigest(subjectFileOrFolder, digestString);
					writer.close();
				}
			} else {
				// Folder
				File[] files = subjectFileOrFolder.listFiles();
				DigestWriter writer = new DigestWriter(digestFile, digester
						.getAlgorithm());
				// listFiles does not recurse, and the isFile check skips subfolders, so only
				// top-level files are digested. The digest file itself is skipped.
				try {
					for (File file : files) {
						// Both paths come from absolute text, so listFiles returns the digest file
						// under an equal path when it sits inside the folder, and it is skipped.
						if (!file.exists() || !file.isFile() || file.equals(digestFile))
							continue;
						// The same digester is reused for every file, which works because
						// digestFile calls digest(), and that resets the digester.
						String digestString = CertificateUtilities.toHexString(
								digestFile(file, digester), false);
						writer.writeDigest(file, digestString);
					}
				} finally {
					// The writer is closed even if hashing a later file throws.
					writer.close();
				}
				// Only the folder branch confirms success; the single-file write ends without a
				// message.
				JOptionPane.showMessageDialog(this,
						"<html>Digest successfully written to file: '<i>"
								+ digestFile.getAbsolutePath()
								+ "</i>'.</html>");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
		}
	}

	private byte[] digestFile(File subjectFileOrFolder, MessageDigest digester)
			throws IOException, DigestException {
		// Data is fed in chunks of up to 1024 bytes; a 2500-byte file typically goes in as 1024,
		// 1024 and 452.
		byte[] buffer = new byte[1024];
		int read = -1;
		try (FileInputStream fileInputStream = new FileInputStream(
				subjectFileOrFolder)) {
			while (fileInputStream.available() > 0) {
				read = fileInputStream.read(buffer, 0, buffer.length);
				// Only the bytes actually read are hashed, so a short final read does not include
				// stale buffer contents.
				digester.update(buffer, 0, read);
			}
		}
		// digest() completes the hash and resets the digester for the next call.
		return digester.digest();
	}

	private void verifyDigest(File subjectFileOrFolder, File digestFile) {
		// Errors are shown the same way as in calculateDigest. This includes a missing digest
		// file, and a non-comment line in the digest file that does not split into exactly two
		// parts at "*", which DigestReader reports as a corrupt file.
		try {
			MessageDigest digester = MessageDigest.getInstance(digestAlgorithmComboBox
					.getSelectedItem().toString());

			if (subjectFileOrFolder.isFile()) {
				// Single File
				String digestString = CertificateUtilities.toHexString(
						digestFile(subjectFileOrFolder, digester), false);
				if (digestFile == null) {
					// Ask for digest
					String digest = TextInputDialog.getInput(this,
							"Digest", "Digest");
					if (digest != null) {
						// The comparison is exact and case-sensitive, so the typed value must
						// match the computed hex string character for character.
						if (digestString.equals(digest)) {
							JOptionPane.showMessageDialog(this,
									"Digest Verification Successful!",
									"Digest Verification",
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(this,
									"Digest Verification Failed!",
									"Digest Verification",
									JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					// The record is looked up by bare file name, as in the folder branch below.
					String digestInFile = DigestReader.getDigests(digestFile).get(
							subjectFileOrFolder.getName());
					if (digestInFile == null) {
						JOptionPane.showMessageDialog(this,
								"<html>Digest of file '<i>" + subjectFileOrFolder.getName()
										+ "</i>' missing in records.</html>");
					} else if (!digestString.equals(digestInFile)) {
						JOptionPane.showMessageDialog(this,
								"<html>Digest of file '<i>" + subjectFileOrFolder.getName()
										+ "</i>' does not match that in record.</html>",
								"Digest Verification", JOptionPane.ERROR_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(this,
								"Digest Verification Successful!",
								"Digest Verification",
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			} else {
				// Each line of the form "digest*name" becomes a name-to-digest entry; lines
				// starting with "#" are skipped.
				Map<String, String> digests = DigestReader
						.getDigests(digestFile);

				// Folder
				File[] files = subjectFileOrFolder.listFiles();
				// The loop stops at the first file that has no record or a mismatching digest, so
				// only that file is reported.
				for (File file : files) {
					if (!file.exists() || !file.isFile() || file.equals(digestFile))
						continue;

					// The record is checked before hashing, so a file with no record is never
					// read.
					String digestInFile = digests.get(file.getName());
					if (digestInFile == null) {
						JOptionPane.showMessageDialog(this,
                                "<html>Digest of file '<i>" + file.getName()
                                        + "</i>' missing in records.</html>");
						return;
					}

					String digestString = CertificateUtilities.toHexString(
							digestFile(file, digester), false);
					if (!digestString.equals(digestInFile)) {
						JOptionPane.showMessageDialog(this,
								"<html>Digest of file '<i>" + file.getName()
										+ "</i>' does not match that in record.</html>",
								"Digest Verification", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// Matched names are removed, so whatever remains are records whose file was
					// not found among the folder's top-level files.
					digests.remove(file.getName());
				}
				// For example, 5 records with 3 matched files leave 2 entries, which produces "2
				// file(s) missing" and a failed verification.
				if (digests.size() > 0) {
					JOptionPane.showMessageDialog(
							this,
							"<html>"
									+ digests.size()
									+ " file(s) missing from '<i>"
									+ subjectFileOrFolder.getAbsolutePath()
									+ "</i>'. Digest Verification Failed!</html>",
							"Digest Verification", JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this,
							"Digest Verification Successful!",
							"Digest Verification",
							JOptionPane.INFORMATION_MESSAGE);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
		}
	}

	private void digestOperationChosen(java.awt.event.ActionEvent evt) {
		// Only the action button's label changes; the operation itself is chosen when the button
		// is pressed.
		if (calcDigestRadioButton.isSelected()) {
			performOperationButton.setText(bundle.getString("CALCULATE"));
		} else {
			performOperationButton.setText(bundle.getString("VERIFY"));
		}
	}

	@Override
    public void dispose() {
		super.dispose();
	}

	private javax.swing.JButton browseDigestFileButton;
	private javax.swing.JButton browseFileOrFolderButton;
	private javax.swing.JPanel buttonsPanel;
	private javax.swing.JRadioButton calcDigestRadioButton;
	private javax.swing.JButton closeButton;
	/**
	 * Holds AvailableDigestAlgorithms values; the selected item's toString is passed to
	 * MessageDigest.getInstance.
	 */
	private javax.swing.JComboBox<AvailableDigestAlgorithms> digestAlgorithmComboBox;
	private javax.swing.JLabel digestAlgorithmLabel;
	private javax.swing.JLabel digestFileLabel;
	private javax.swing.JTextField digestFileTextField;
	private javax.swing.ButtonGroup digestOperationButtonGroup;
	private javax.swing.JPanel digestOperationPanel;
	private javax.swing.JPanel fileFolderDetailsPanel;
	private javax.swing.JLabel fileOrFolderLabel;
	private javax.swing.JTextField fileOrFolderTextField;
	private javax.swing.JButton performOperationButton;
	private javax.swing.JRadioButton verifyDigestRadioButton;

	private void initDialog() {
		// Items are added in declaration order, and the first one added becomes the selected item,
		// so getSelectedItem is not null when an operation runs.
		for (AvailableDigestAlgorithms availableDigestAlgorithm : AvailableDigestAlgorithms
				.values()) {
			digestAlgorithmComboBox.addItem(availableDigestAlgorithm);
		}

	}

}
