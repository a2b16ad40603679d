/*
 * Shows a security Provider's descriptive name on a line and every one of its property entries in
 * a two-column, read-only table. The same entries can be written out as a properties file. The
 * constructor stores the UI and provider before initComponents, because component setup reads the
 * UI's shared font and resource bundle. initDialog then fills the name label and table from the
 * provider.
 */
package com.meltatia.keytool.ui.dialog.component;

import com.meltatia.keytool.model.components.ToolTipJTable;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Provider;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ProviderInfoPanel extends JPanel {

	/**
	 * Supplies generalFont and the resource bundle for labels; it must be assigned before
	 * initComponents runs.
	 */
	private KeyToolAdvancedUI keytoolUI;

	/**
	 * The single source for the name label, the table rows and exportToFile.
	 */
	private Provider provider;

	public ProviderInfoPanel(KeyToolAdvancedUI keytoolUI, Provider provider) {
		this.keytoolUI = keytoolUI;
		this.provider = provider;
		initComponents();
		initDialog();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		providerNamePanel = new JPanel();
		completeNameLabel = new JLabel();
		completeNameValueLabel = new JLabel();
		providerPropertiesScrollPane = new JScrollPane();
		providerPropertiesTable = new ToolTipJTable();

		setLayout(new BorderLayout());

		// Left-aligned, with a 15-pixel horizontal and a 5-pixel vertical gap between the label
		// and the value.
		providerNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));

		completeNameLabel.setFont(keytoolUI.generalFont);
		completeNameLabel.setText(keytoolUI.bundle.getString("COMPLETE_NAME"));
		providerNamePanel.add(completeNameLabel);

		completeNameValueLabel.setFont(keytoolUI.generalFont);
		completeNameValueLabel.setForeground(new Color(51, 51, 255));
		providerNamePanel.add(completeNameValueLabel);

		add(providerNamePanel, BorderLayout.PAGE_START);

		providerPropertiesTable.setFont(keytoolUI.generalFont);
		// The model starts with no rows; initDialog adds one row per provider key.
		providerPropertiesTable.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] { "Property", "Value" }) {
			// Index 0 is the Property column and 1 is Value; both are false, so no cell can be
			// edited.
			boolean[] canEdit = new boolean[] { false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		providerPropertiesScrollPane.setViewportView(providerPropertiesTable);

		add(providerPropertiesScrollPane, BorderLayout.CENTER);

	}

	private void initDialog() {
		// Provider.toString gives the provider name followed by its version.
		completeNameValueLabel.setText(provider.toString());
		DefaultTableModel tableModel = (DefaultTableModel) providerPropertiesTable
				.getModel();
		// Provider is a Properties table, so keys() walks all of its entries in no guaranteed
		// order, and each value is looked up by the key's string form.
		Enumeration e = provider.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			tableModel.addRow(new Object[] { key,
					provider.getProperty(key.toString()) });
		}
	}

	public void exportToFile(File file) throws FileNotFoundException,
			IOException {
		// A null file is ignored: nothing is written and no exception is thrown.
		if (file != null) {
			// The entries are copied into a plain Properties so that store writes them in the
			// standard escaped key=value format. With a null comment, only the timestamp comment
			// line is written.
			Properties props = new Properties();
			Enumeration e = provider.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				props.setProperty(key.toString(),
						provider.getProperty(key.toString()));
			}

			// FileOutputStream truncates an existing file, and try-with-resources closes the
			// stream even when store fails.
			try (FileOutputStream outputStream = new FileOutputStream(file)) {
				props.store(outputStream, null);
			}
		}
	}

	private javax.swing.JLabel completeNameLabel;
	private JLabel completeNameValueLabel;
	private JPanel providerNamePanel;
	private JScrollPane providerPropertiesScrollPane;
	private javax.swing.JTable providerPropertiesTable;
}
