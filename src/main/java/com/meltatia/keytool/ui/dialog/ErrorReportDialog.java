/*
 * Gathers the exceptions kept by certificate handlers into a modal tabbed dialog. Each handler
 * whose processing exception is set gets an ErrorReportPanel tab, handlers without one are
 * skipped, and an empty list gives an empty pane.
 */
package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.model.handlers.CertificateHandler;
import com.meltatia.keytool.model.handlers.impl.ImplicitAvailableTypesCertificateHandler;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.ui.dialog.component.ErrorReportPanel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Modal dialog with one tab for each handler that failed, showing the exception it kept.
 */
public class ErrorReportDialog extends CloseableDialog {

	public ErrorReportDialog(KeyToolAdvancedUI keytoolUI, List<CertificateHandler> handlers) {
		super(keytoolUI, KeyToolAdvancedUI.bundle.getString("ERRORS"));
		JTabbedPane handlersTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		for (CertificateHandler handler : handlers) {
			if (handler.getProcessingException() != null) {
				ErrorReportPanel errorReportPanel = new ErrorReportPanel(handler.getProcessingException());
				// The panel places its parts at fixed bounds within 400 x 290.
				errorReportPanel.setPreferredSize(new Dimension(400, 290));
				// The tab title is the display name of the handler's type for an
				// ImplicitAvailableTypesCertificateHandler, otherwise the class's simple name, so
				// two other handlers of one class get the same title.
				String title = handler instanceof ImplicitAvailableTypesCertificateHandler
						? ((ImplicitAvailableTypesCertificateHandler) handler).getType().displayName
						: handler.getClass().getSimpleName();
				handlersTabbedPane.addTab(title, errorReportPanel);
			}
		}
		showContent(handlersTabbedPane);
	}
}
