/*
 * Wraps a CRLPanel for the given revocation list in the closeable modal dialog, so the constructor
 * returns only once the user has closed it.
 */
package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.ui.dialog.component.CRLPanel;

import java.security.cert.X509CRL;

/**
 * Modal dialog that shows a certificate revocation list.
 */
public class CRLViewDialog extends CloseableDialog {

	public CRLViewDialog(KeyToolAdvancedUI keytoolUI, X509CRL crl) {
		super(keytoolUI, KeyToolAdvancedUI.bundle.getString("EXAMINE_CRL"));
		showContent(new CRLPanel(keytoolUI, crl));
	}
}
