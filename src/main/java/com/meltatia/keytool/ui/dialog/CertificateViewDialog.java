/*
 * Shows a CertificateAliasPanel that the caller has already built, so any encoding failure from
 * that panel comes up before this dialog opens.
 */
package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.ui.dialog.component.CertificateAliasPanel;

/**
 * Modal dialog that shows the details of one certificate.
 */
public class CertificateViewDialog extends CloseableDialog {

	public CertificateViewDialog(KeyToolAdvancedUI keytoolUI, CertificateAliasPanel certificateAliasPanel) {
		super(keytoolUI, KeyToolAdvancedUI.bundle.getString("CERTIFICATE_DATA"));
		showContent(certificateAliasPanel);
	}
}
