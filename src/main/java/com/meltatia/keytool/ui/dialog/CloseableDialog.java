package com.meltatia.keytool.ui.dialog;

import com.meltatia.keytool.model.components.EscapeToCloseJDialog;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.util.SwingCommonUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog over the main window that shows one component above a row of buttons ending
 * with Close.
 */
class CloseableDialog extends EscapeToCloseJDialog {

	CloseableDialog(KeyToolAdvancedUI keytoolUI, String title) {
		super(keytoolUI, title, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Sizes the dialog to the content, centres it on the main window and shows it. The dialog is
	 * modal, so this call blocks until the dialog is disposed.
	 */
	void showContent(Component content, JButton... buttons) {
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		for (JButton button : buttons) {
			buttonsPanel.add(button);
		}
		JButton closeButton = new JButton(KeyToolAdvancedUI.bundle.getString("CLOSE"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		buttonsPanel.add(closeButton);

		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.PAGE_END);
		pack();
		SwingCommonUtilities.centerToParent(this);
		setVisible(true);
	}

	/**
	 * Lays out a label from the bundle beside each field, one pair a row.
	 */
	static JPanel createForm(String[] labelKeys, Component[] fields) {
		JPanel form = new JPanel(new GridLayout(0, 2, 15, 5));
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int index = 0; index < labelKeys.length; index++) {
			form.add(new JLabel(KeyToolAdvancedUI.bundle.getString(labelKeys[index]) + ":"));
			form.add(fields[index]);
		}
		return form;
	}
}
