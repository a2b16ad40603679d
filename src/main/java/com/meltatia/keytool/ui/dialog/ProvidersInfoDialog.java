package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.ui.dialog.component.ProviderInfoPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Provider;
import java.security.Security;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * Modal dialog with one tab for each installed security provider, whose properties can be
 * exported to a file.
 */
public class ProvidersInfoDialog extends CloseableDialog {

	public ProvidersInfoDialog(final KeyToolAdvancedUI keytoolUI) {
		super(keytoolUI, KeyToolAdvancedUI.bundle.getString("PROVIDERS"));
		final JTabbedPane providersTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		for (Provider provider : Security.getProviders()) {
			providersTabbedPane.addTab(provider.getName(), new ProviderInfoPanel(keytoolUI, provider));
		}
		providersTabbedPane.setPreferredSize(new Dimension(550, 400));

		JButton exportButton = new JButton(KeyToolAdvancedUI.bundle.getString("EXPORT"));
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Only the shown provider is exported. A cancelled file choice writes nothing.
				try {
					((ProviderInfoPanel) providersTabbedPane.getSelectedComponent()).exportToFile(keytoolUI
							.getFile(KeyToolAdvancedUI.bundle.getString("EXPORT")));
				} catch (Exception e) {
					keytoolUI.showException(e);
				}
			}
		});
		showContent(providersTabbedPane, exportButton);
	}
}
