/*
 * Signs files with a certificate's private key, or checks their signatures with the certificate's
 * public key, in a modal dialog. The constructor builds the widgets, picks the default operation
 * from whether a private key exists, and shows the dialog. The browse buttons fill two read-only
 * path fields. The perform button checks those paths and then hands off to calculateSignature or
 * verifySignature, depending on the selected radio button. Both of those feed each file through
 * signFile or verifyFile using the selected algorithm. A lone file may skip the signature file:
 * its signature is then shown on screen, or typed in for verification. A folder always needs a
 * signature file that holds one record per file name.
 */
package com.meltatia.keytool.ui.dialog.sign;

import com.meltatia.keytool.model.GenericCertificate;
import com.meltatia.keytool.model.components.EscapeToCloseJDialog;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.ui.dialog.TextInputDialog;
import com.meltatia.keytool.ui.dialog.digest.DigestReader;
import com.meltatia.keytool.util.CertificateUtilities;
import com.meltatia.keytool.util.SwingCommonUtilities;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog to perform signing operations for the specified generic certificate
 */
public class SigningOperationsDialog extends EscapeToCloseJDialog {
	/**
	 * Shared by every instance and loaded when the class is first used. All bundle-keyed labels
	 * and button texts come from it.
	 */
	public static ResourceBundle bundle = ResourceBundle.getBundle("com/elysian/keytool/resources/i18n/KeytoolUI");	
	/**
	 * Set once in the constructor. Its private key is used for signing, and its certificate's
	 * public key for verification.
	 */
	private GenericCertificate genericCertificate;
	
	private JButton browseFileOrFolderButton;
    private JButton browseSignatureFileButton;
    private JPanel buttonsPanel;
    private JRadioButton calcSignatureRadioButton;
    private JButton closeButton;
    private JPanel fileFolderDetailsPanel;
    private JLabel fileOrFolderLabel;
    private JTextField fileOrFolderTextField;
    private JButton performOperationButton;
    private JComboBox signatureAlgorithmComboBox;
    private JLabel signatureAlgorithmLabel;
    private JLabel signatureFileLabel;
    private JTextField signatureFileTextField;
    private ButtonGroup signatureOperationButtonGroup;
    private JPanel signatureOperationPanel;
    private JRadioButton verifySignatureRadioButton;
    
    /**
     * Constructor with the parent frame and the generic certificate whose genericPrivateKey is used
     */
    public SigningOperationsDialog(KeyToolAdvancedUI keytoolUI, GenericCertificate genericCertificate) {
        // The dialog is modal, so setVisible(true) at the end of the constructor blocks until the
        // dialog is closed.
        super(keytoolUI, true);
        this.genericCertificate = genericCertificate;
        initComponents();
        // Without a private key, signing is impossible, so the calculate option is disabled and
        // verify is preselected in its place. This overrides the default selection made in
        // initComponents.
        calcSignatureRadioButton.setEnabled(genericCertificate.getGenericPrivateKey() != null);
        verifySignatureRadioButton.setSelected(genericCertificate.getGenericPrivateKey() == null);
        // The event is ignored by the handler. The call must come after the selection above so
        // that the perform button shows Verify when there is no key.
        signatureOperationChosen(null); //it will add the proper label on perform operation button
        // This explicit size replaces the one computed by pack() at the end of initComponents.
        setSize(380, 290);
        SwingCommonUtilities.centerToParent(this);
        setVisible(true);
    }                           
  
      
    /**
     * Creates and places every widget. All containers use null layouts, so each component needs
     * setBounds to appear at all.
     */
    private void initComponents() {
        signatureOperationButtonGroup = new ButtonGroup();
        buttonsPanel = new JPanel();
        performOperationButton = new JButton();
        closeButton = new JButton();
        signatureOperationPanel = new JPanel();
        calcSignatureRadioButton = new JRadioButton();
        verifySignatureRadioButton = new JRadioButton();
        signatureAlgorithmLabel = new JLabel();
        signatureAlgorithmComboBox = new JComboBox();
        fileFolderDetailsPanel = new JPanel();
        fileOrFolderLabel = new JLabel();
        fileOrFolderTextField = new JTextField();
        browseFileOrFolderButton = new JButton();
        signatureFileLabel = new JLabel();
        signatureFileTextField = new JTextField();
        browseSignatureFileButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("SIGN"));
        setResizable(false);
        getContentPane().setLayout(null);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 5));

        performOperationButton.setText(bundle.getString("CALCULATE"));
        performOperationButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performOperationButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(performOperationButton);

        closeButton.setText(bundle.getString("CLOSE"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(closeButton);

        getContentPane().add(buttonsPanel);
        buttonsPanel.setBounds(0, 220, 370, 35);

        signatureOperationPanel.setBorder(BorderFactory.createTitledBorder("Operation"));
        signatureOperationPanel.setLayout(null);

        signatureOperationButtonGroup.add(calcSignatureRadioButton);
        // This is only the starting choice. The constructor switches to verify when no private key
        // is present.
        calcSignatureRadioButton.setSelected(true);
        calcSignatureRadioButton.setText(bundle.getString("CALC_SIGNATURE"));
        calcSignatureRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                calcSignatureRadioButtonActionPerformed(evt);
            }
        });
        signatureOperationPanel.add(calcSignatureRadioButton);
        calcSignatureRadioButton.setBounds(20, 20, 310, 23);

        signatureOperationButtonGroup.add(verifySignatureRadioButton);
        verifySignatureRadioButton.setText(bundle.getString("VERIFY_SIGNATURE"));
        verifySignatureRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                verifySignatureRadioButtonActionPerformed(evt);
            }
        });
        signatureOperationPanel.add(verifySignatureRadioButton);
        verifySignatureRadioButton.setBounds(20, 45, 310, 27);

        getContentPane().add(signatureOperationPanel);
        signatureOperationPanel.setBounds(10, 0, 350, 80);

        signatureAlgorithmLabel.setText(bundle.getString("ALGORITHM")+":");
        getContentPane().add(signatureAlgorithmLabel);
        signatureAlgorithmLabel.setBounds(20, 94, 60, 14);

        // Each name is passed unchanged to Signature.getInstance. An RSA entry needs an RSA key
        // and a DSA entry a DSA key. Otherwise initSign or initVerify throws, and the exception
        // ends up in the error message box.
        signatureAlgorithmComboBox.setModel(new DefaultComboBoxModel(new String[] {"SHA256withRSA", "SHA384withRSA", "SHA512withRSA", "SHA256withDSA", "SHA1withRSA", "SHA1withDSA"}));
        getContentPane().add(signatureAlgorithmComboBox);
        signatureAlgorithmComboBox.setBounds(85, 90, 268, 22);

        fileFolderDetailsPanel.setBorder(BorderFactory.createTitledBorder("File/Folder Details"));
        fileFolderDetailsPanel.setLayout(null);

        fileOrFolderLabel.setText(bundle.getString("FILE_OR_FOLDER")+":");
        fileFolderDetailsPanel.add(fileOrFolderLabel);
        fileOrFolderLabel.setBounds(20, 30, 90, 14);

        // The field is read-only, so the path can only come from the browse button below.
        fileOrFolderTextField.setEditable(false);
        fileFolderDetailsPanel.add(fileOrFolderTextField);
        fileOrFolderTextField.setBounds(110, 27, 170, 19);

        browseFileOrFolderButton.setText("...");
        browseFileOrFolderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseFileOrFolderButtonActionPerformed(evt);
            }
        });
        fileFolderDetailsPanel.add(browseFileOrFolderButton);
        browseFileOrFolderButton.setBounds(290, 25, 40, 23);

        signatureFileLabel.setText(bundle.getString("SIGNATURE_FILE")+":");
        fileFolderDetailsPanel.add(signatureFileLabel);
        signatureFileLabel.setBounds(20, 63, 90, 14);

        signatureFileTextField.setEditable(false);
        fileFolderDetailsPanel.add(signatureFileTextField);
        signatureFileTextField.setBounds(110, 60, 170, 19);

        browseSignatureFileButton.setText("...");
        browseSignatureFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseSignatureFileButtonActionPerformed(evt);
            }
        });
        fileFolderDetailsPanel.add(browseSignatureFileButton);
        browseSignatureFileButton.setBounds(290, 58, 40, 23);

        getContentPane().add(fileFolderDetailsPanel);
        fileFolderDetailsPanel.setBounds(10, 120, 350, 100);

        pack();
    }
                                                

    /**
     * Both radio buttons lead to the same label update. The event itself is not used.
     */
    private void calcSignatureRadioButtonActionPerformed(ActionEvent evt) {
    	signatureOperationChosen(evt); 
    }                                                 
    private void verifySignatureRadioButtonActionPerformed(ActionEvent evt) {
    	signatureOperationChosen(evt);
    }
    private void closeButtonActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void browseFileOrFolderButtonActionPerformed(ActionEvent evt) {
    	// Both files and folders may be picked here. A null result leaves the current text
    	// unchanged. Setting the caret to 0 keeps the start of a long path visible.
    	File fileOrFolder = ((KeyToolAdvancedUI)getParent()).getFile("Select", JFileChooser.FILES_AND_DIRECTORIES);
    	if (fileOrFolder != null) {
    		fileOrFolderTextField.setText(fileOrFolder.getAbsolutePath());
    		fileOrFolderTextField.setCaretPosition(0);
		}
    }                                                 

    private void browseSignatureFileButtonActionPerformed(ActionEvent evt) {
    	// Only plain files are offered here, because the signature records live in a single file.
    	File signatureFile = ((KeyToolAdvancedUI)getParent()).getFile("Select");
    	if (signatureFile != null) {
    		signatureFileTextField.setText(signatureFile.getAbsolutePath());
    		signatureFileTextField.setCaretPosition(0);
		}
    }                                                 


	private void performOperationButtonActionPerformed(ActionEvent evt) {
		// The file/folder field is mandatory. An empty signature file field is allowed for a single
		// file and is turned into null further down.
		if (fileOrFolderTextField.getText().trim().length()==0) {
			JOptionPane.showMessageDialog(this, "Please select the file or folder first!");
			return;
		}
		File subjectFileOrFolder = new File(fileOrFolderTextField.getText());
		// A File is built even when the field is blank. Blankness is handled separately below, by
		// checking the text rather than this object.
		File signatureFile = new File(signatureFileTextField.getText());
		if (!subjectFileOrFolder.exists()) {
			JOptionPane.showMessageDialog(this, "<html>File/Folder <i>'"+subjectFileOrFolder.getAbsolutePath()+"'</i> does not exist!</html>");
			return;
		}
		// An existing path must be a regular file. The overwrite prompt only appears when
		// calculating, because verification reads the file instead of writing it.
		if (signatureFile.exists()) {
			if (!signatureFile.isFile()) {
				JOptionPane.showMessageDialog(this, "<html><i>'"+signatureFile.getAbsolutePath()+"'</i> is not a file.</html>");
				return;
			}
			else if (calcSignatureRadioButton.isSelected()) {
				int option = JOptionPane.showConfirmDialog(this, "<html>File <i>'"+signatureFile.getAbsolutePath()+
						"'</i> already exists. Do you want to overwrite it?</html>", "Overwrite?", JOptionPane.YES_NO_OPTION);
				// Only an explicit Yes overwrites. No, or closing the prompt, aborts.
				if (option!=JOptionPane.YES_OPTION) {
					return;
				}
			}
		}
		// A blank field means no signature file. Calculation then shows the signature in a view
		// dialog, and verification asks for it as typed text.
		if (signatureFileTextField.getText().trim().length()==0) {
			signatureFile = null;
		}
		// A folder's signatures are kept only in a signature file.
		if (signatureFile == null && subjectFileOrFolder.isDirectory()) {
			JOptionPane.showMessageDialog(this, "Please select the signature file first!");
			return;
		}
		
		// The two buttons share one group, so at most one of these branches runs.
		if (calcSignatureRadioButton.isSelected()) {
			calculateSignature(subjectFileOrFolder, signatureFile, genericCertificate);
		}
		else if (verifySignatureRadioButton.isSelected()) {
			verifySignature(subjectFileOrFolder, signatureFile, genericCertificate, null);
		}
	}

	private void calculateSignature(File subjectFileOrFolder, File signatureFile,
			GenericCertificate genericCertificate) {
		try {
			Signature sig = Signature.getInstance(signatureAlgorithmComboBox.getSelectedItem().toString());
			// This branch is reached only when the calculate button is selected, which the
			// constructor allows only when a private key exists.
			sig.initSign(genericCertificate.getGenericPrivateKey().getKey());
			
			if (subjectFileOrFolder.isFile()) {
				// For a single file, the raw signature bytes are turned into hex text, which is
				// either displayed or written as one record.
				String signatureString = CertificateUtilities.toHexString(signFile(subjectFileOrFolder, sig), false);
				if (signatureFile == null) {
					new SignViewDialog(this, subjectFileOrFolder, sig.getAlgorithm(), signatureString);
				}
				else {
					SignatureWriter writer = new SignatureWriter(signatureFile, sig.getAlgorithm());
					writer.writeSignature(subjectFileOrFolder, signatureString);
					writer.close();
				}
			}
			else {
				// Only direct children are listed. Subfolders fail the isFile test below and are
				// not descended into.
				File[] files = subjectFileOrFolder.listFiles();
				// All signatures of the folder go into one signature file. DigestReader later
				// looks them up by bare file name.
				SignatureWriter writer = new SignatureWriter(signatureFile, sig.getAlgorithm());
				try {
					// The signature file itself is not signed when it lies in the folder.
					for (File file : files) {
						if (file.exists() && file.isFile() && !file.equals(signatureFile)) {
							// The same Signature object is reused for every file. Calling sign()
							// resets it to the state just after initSign, so each file gets its
							// own independent signature.
							String signatureString = CertificateUtilities.toHexString(signFile(file, sig), false);
							writer.writeSignature(file, signatureString);
						}
					}
				} finally {
					writer.close();
				}
				JOptionPane.showMessageDialog(this, "<html>Signature successfully written to file: '<i>"+signatureFile.getAbsolutePath()+"</i>'.</html>");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
		}
	}

	/**
	 * Streams the file into the already-initialised Signature in chunks of up to 1024 bytes, then
	 * returns the finished signature bytes.
	 */
	private byte[] signFile(File subjectFileOrFolder, Signature sig) throws IOException, SignatureException {
		byte[] buffer = new byte[1024];
		int read = -1;
		try (FileInputStream fileInputStream = new FileInputStream(subjectFileOrFolder)) {
			while(fileInputStream.available()>0) {
				read = fileInputStream.read(buffer, 0, buffer.length);
				sig.update(buffer, 0, read);
			}
		}
		return sig.sign();
	}

	/**
	 * Works like signFile, but ends with verify against the given bytes. The Signature is reset
	 * afterwards, so a folder loop can reuse it.
	 */
	private boolean verifyFile(File subjectFileOrFolder, Signature sig, byte[] signature, byte[] org) throws IOException, SignatureException {
		byte[] buffer = new byte[1024];
		int read = -1;
		try (FileInputStream fileInputStream = new FileInputStream(subjectFileOrFolder)) {
			while(fileInputStream.available()>0) {
				read = fileInputStream.read(buffer, 0, buffer.length);
				sig.update(buffer, 0, read);
			}
		}
		return sig.verify(signature);
	}
	
	private void verifySignature(File subjectFileOrFolder, File signatureFile,
			GenericCertificate genericCertificate, byte[] sign) {
		try {
			Signature sig = Signature.getInstance(signatureAlgorithmComboBox.getSelectedItem().toString());
			// Only the certificate's public key is needed, so verification works for entries that
			// have no private key.
			sig.initVerify(genericCertificate.getCertificate().getPublicKey());
			
			if (subjectFileOrFolder.isFile()) {
				if (signatureFile == null) {
					// A null input skips verification silently, with no message shown.
					String signature = TextInputDialog.getInput(this, "Signature", "Signature");
					if (signature != null) {
						if (verifyFile(subjectFileOrFolder, sig, CertificateUtilities.toByteArrayFromHexString(signature), sign)) {
							JOptionPane.showMessageDialog(this, "Signature Verification Successful!",
									"Signature Verification", JOptionPane.INFORMATION_MESSAGE);
						}
						else {
							JOptionPane.showMessageDialog(this, "Signature Verification Failed!",
									"Signature Verification", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				else {
					// The record is looked up by bare file name, as in the folder branch below.
					String signatureInFile = DigestReader.getDigests(signatureFile).get(subjectFileOrFolder.getName());
					if (signatureInFile == null) {
						JOptionPane.showMessageDialog(this, "<html>Signature of file '<i>"+subjectFileOrFolder.getName()+"</i>' missing in records.</html>");
					}
					else if (!verifyFile(subjectFileOrFolder, sig, CertificateUtilities.toByteArrayFromHexString(signatureInFile), sign)) {
						JOptionPane.showMessageDialog(this, "<html>Signature of file '<i>"+subjectFileOrFolder.getName()+
								"</i>' does not match that in record.</html>", "Signature Verification", JOptionPane.ERROR_MESSAGE);
					}
					else {
						JOptionPane.showMessageDialog(this, "Signature Verification Successful!",
								"Signature Verification", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			else {
				// This map is changed as the loop below runs. Each verified name is removed from
				// it, so whatever is left over counts as a missing file.
				Map<String, String> signatures = DigestReader.getDigests(signatureFile);
				File[] files = subjectFileOrFolder.listFiles();
				for (File file : files) {
					if (file.exists() && file.isFile() && !file.equals(signatureFile)) {
						String signatureInFile = signatures.get(file.getName());
						if (signatureInFile == null) {
							JOptionPane.showMessageDialog(this, "<html>Signature of file '<i>"+file.getName()+"</i>' missing in records.</html>");
							// Verification stops at the first file with no record, and no summary
							// is shown for the files after it.
							return;
						}
						if (!verifyFile(file, sig, CertificateUtilities.toByteArrayFromHexString(signatureInFile), sign)) {
							JOptionPane.showMessageDialog(this, "<html>Signature of file '<i>"+file.getName()+
									"</i>' does not match that in record.</html>", "Signature Verification", JOptionPane.ERROR_MESSAGE);
							return;
						}
						else {
							// The entry is dropped only after a successful match. That way,
							// records whose files are absent from the folder stay in the map.
							signatures.remove(file.getName());
						}
					}
				}
				// Example: records for a.txt, b.txt and c.txt, but the folder holds only a.txt and
				// b.txt, and both verify. Two names are removed, leaving a size of 1, so the
				// report is that 1 file is missing and verification failed.
				if (signatures.size() > 0) {
					JOptionPane.showMessageDialog(this, "<html>"+signatures.size()+" file(s) missing from '<i>"+subjectFileOrFolder.getAbsolutePath()+"</i>'. Signature Verification Failed!</html>", "Signature Verification", JOptionPane.ERROR_MESSAGE);
					return;
				}
				JOptionPane.showMessageDialog(this, "Signature Verification Successful!", "Signature Verification", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Only the perform button's label depends on the chosen operation. The actual branch is picked
	 * again from the radio state when the button is pressed.
	 */
	private void signatureOperationChosen(ActionEvent evt) {
		if (calcSignatureRadioButton.isSelected()) {
			performOperationButton.setText(bundle.getString("CALCULATE"));
		}
		else {
			performOperationButton.setText(bundle.getString("VERIFY"));
		}
	}
	
	/**
	 * Adds nothing beyond the inherited disposal. Closing the window and pressing the close button
	 * both end up here.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}
}
