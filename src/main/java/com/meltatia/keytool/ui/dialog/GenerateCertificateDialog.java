/*
 * Builds a ten-row form of labelled fields for a self-signed certificate and shows it in a
 * confirmation pane. On OK, each field is copied into a new CertificateGeneratorData; any other
 * answer gives null.
 */
package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.model.AvailableSignatureAlgorithms;
import com.meltatia.keytool.model.CertificateGeneratorData;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the subject, validity and signature algorithm of a new self-signed certificate.
 */
public class GenerateCertificateDialog {

	/**
	 * Returns the data typed, blank fields as empty text, or null when the user cancels.
	 */
	public static CertificateGeneratorData getCertificateData(Component parent) {
		JTextField commonNameTextField = new JTextField(20);
		JTextField organisationUnitTextField = new JTextField(20);
		JTextField organisationNameTextField = new JTextField(20);
		JTextField localityTextField = new JTextField(20);
		JTextField stateNameTextField = new JTextField(20);
		JTextField countryTextField = new JTextField(20);
		JTextField emailTextField = new JTextField(20);
		// The model keeps the validity a whole number of days, at least 1.
		JSpinner validitySpinner = new JSpinner(new SpinnerNumberModel(365, 1, Integer.MAX_VALUE, 1));
		// All seven enum values are offered, RSA and DSA entries alike, with SHA256withRSA
		// preselected.
		JComboBox<AvailableSignatureAlgorithms> signatureAlgorithmComboBox = new JComboBox<AvailableSignatureAlgorithms>(
				AvailableSignatureAlgorithms.values());
		signatureAlgorithmComboBox.setSelectedItem(AvailableSignatureAlgorithms.SHA256_RSA);
		JCheckBox caCheckBox = new JCheckBox();

		// createForm pairs labelKeys and fields by index, so the two arrays must keep the same
		// order and length; here ten keys match ten components.
		int option = JOptionPane.showConfirmDialog(parent, CloseableDialog.createForm(new String[] {
				"COMMON_NAME", "ORGANISATION_UNIT", "ORGANISATION_NAME", "LOCALITY", "STATE_NAME",
				"COUNTRY", "EMAIL", "VALIDITY", "SIGNATURE_ALGORITHM", "CA" }, new Component[] {
				commonNameTextField, organisationUnitTextField, organisationNameTextField,
				localityTextField, stateNameTextField, countryTextField, emailTextField,
				validitySpinner, signatureAlgorithmComboBox, caCheckBox }),
				KeyToolAdvancedUI.bundle.getString("CERTIFICATE_DATA"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		// showConfirmDialog returns CLOSED_OPTION when the window is closed, and this test treats
		// that the same as cancel.
		if (option != JOptionPane.OK_OPTION) {
			return null;
		}
		CertificateGeneratorData data = new CertificateGeneratorData();
		data.setCommonName(commonNameTextField.getText());
		data.setOrganisationUnit(organisationUnitTextField.getText());
		data.setOrganisationName(organisationNameTextField.getText());
		data.setLocality(localityTextField.getText());
		data.setStateName(stateNameTextField.getText());
		data.setCountry(countryTextField.getText());
		data.setEmail(emailTextField.getText());
		// The number model was built from int bounds, so its value is an Integer and the cast
		// holds.
		data.setValidity((Integer) validitySpinner.getValue());
		// The combo box is not editable, so the selected item is always one of the enum values.
		data.setSignatureAlgorithm((AvailableSignatureAlgorithms) signatureAlgorithmComboBox.getSelectedItem());
		data.setCA(caCheckBox.isSelected());
		return data;
	}
}
