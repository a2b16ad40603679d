/*
 * Builds a four-tab viewer for one X.509 certificate: details rows, an extensions table whose
 * clicked row fills a value pane, the PEM text, and the signature algorithm with its bytes as hex
 * HTML. addField places rows at fixed bounds in panels with no layout manager, so preferred sizes
 * are set by hand. fillExtensions is static so other panels can fill their own tables from any
 * X509Extension, certificate or CRL. Each table row keeps its OIDData in the third column, and the
 * click handler reads it back from there.
 */
package com.meltatia.keytool.ui.dialog.component;

import com.meltatia.keytool.model.GenericCertificate;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.util.CertificateUtilities;

import java.awt.Color;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

/**
 * A pane to display certificate data: details, extensions, the PEM text and the signature.
 *
 */
public class CertificateAliasPanel extends javax.swing.JPanel {

    /* I18N localized resource bundle */
    private static ResourceBundle bundle = ResourceBundle.getBundle("com/elysian/keytool/resources/i18n/KeytoolUI");
    /**
     * This is passed to CertificateUtilities.toHexHTML as the column count for the signature.
     */
    private final int colCount = 10;
    /**
     * These are kept as fields because the mouse handler reads the selected row and writes the
     * value pane after the constructor has returned.
     */
    private javax.swing.JTable extensionsTable;
    private javax.swing.JTextPane extensionValueTextPane;

    /**
     * Only X.509 certificates are shown. The PEM text fails with CertificateEncodingException
     * when the certificate cannot be encoded.
     */
    public CertificateAliasPanel(KeyToolAdvancedUI keyToolUI, GenericCertificate genericCertificate)
            throws CertificateEncodingException {
        // The cast throws ClassCastException for a certificate that is not X.509.
        X509Certificate certificate = (X509Certificate) genericCertificate.getCertificate();
        setPreferredSize(new java.awt.Dimension(450, 375));
        setLayout(new java.awt.BorderLayout());

        javax.swing.JTabbedPane certificateDetailsTabbedPane = new javax.swing.JTabbedPane();
        certificateDetailsTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        certificateDetailsTabbedPane.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);

        javax.swing.JPanel certificateDetailsPanel = new javax.swing.JPanel(null);
        Date today = new Date();
        addField(certificateDetailsPanel, 0, "ALIAS", genericCertificate.getAlias());
        addField(certificateDetailsPanel, 1, "VERSION", certificate.getVersion() + "");
        addField(certificateDetailsPanel, 2, "SUBJECT", certificate.getSubjectDN().getName());
        addField(certificateDetailsPanel, 3, "ISSUER", certificate.getIssuerDN().getName());
        // Prints the serial number in base 16 as BigInteger does, so 255 becomes ff.
        addField(certificateDetailsPanel, 4, "SERIAL_NUM", certificate.getSerialNumber().toString(16));
        // Red when the certificate is not valid yet, or no longer valid.
        javax.swing.JTextField validFromTextField = addField(certificateDetailsPanel, 5, "VALID_FROM", certificate.getNotBefore() + "");
        // The comparison is by the millisecond, so a start date equal to now is not after it and
        // stays black.
        if (certificate.getNotBefore().after(today)) {
            validFromTextField.setForeground(Color.RED);
        }
        javax.swing.JTextField validUntilTextField = addField(certificateDetailsPanel, 6, "VALID_UNTIL", certificate.getNotAfter() + "");
        if (certificate.getNotAfter().before(today)) {
            validUntilTextField.setForeground(Color.RED);
        }
        addField(certificateDetailsPanel, 7, "SIGNATURE_ALGORITHM", certificate.getSigAlgName());
        certificateDetailsTabbedPane.addTab(bundle.getString("DETAILS"), certificateDetailsPanel);

        // The table above, the value of the clicked extension below, as on the CRL extensions tab.
        javax.swing.JPanel certificateExtensionsPanel = new javax.swing.JPanel(new java.awt.GridLayout(2, 0));
        // The empty model with three headers is filled below by fillExtensions. The override makes
        // every cell read-only, so a click selects a row instead of starting an edit.
        extensionsTable = new javax.swing.JTable(new DefaultTableModel(new Object[][] {}, new String[] {
                "Type", "Name", "Object Identifier" }) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        extensionsTable.setFont(KeyToolAdvancedUI.generalFont);
        extensionsTable.setRowHeight(20);
        extensionsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Only mouse clicks refresh the value pane, so moving the selection with the keyboard
        // leaves the pane unchanged.
        extensionsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                extensionsTableMouseClicked(evt);
            }
        });
        // The third column holds OIDData objects, which the table shows as OID text through their
        // toString.
        fillExtensions((DefaultTableModel) extensionsTable.getModel(), certificate);
        certificateExtensionsPanel.add(new javax.swing.JScrollPane(extensionsTable));

        javax.swing.JPanel extensionValuePanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        extensionValuePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("EXTENSION_VALUE")));
        extensionValueTextPane = new javax.swing.JTextPane();
        extensionValueTextPane.setFont(KeyToolAdvancedUI.generalFont);
        extensionValuePanel.add(new javax.swing.JScrollPane(extensionValueTextPane), java.awt.BorderLayout.CENTER);
        certificateExtensionsPanel.add(extensionValuePanel);
        certificateDetailsTabbedPane.addTab(bundle.getString("EXTENSIONS"), certificateExtensionsPanel);

        javax.swing.JTextArea certificateDataTextArea = new javax.swing.JTextArea(CertificateUtilities.getPEMCertificateText(certificate));
        certificateDataTextArea.setEditable(false);
        certificateDataTextArea.setLineWrap(true);
        // Moves the caret to 0 so the wrapped text is scrolled to its start after being set.
        certificateDataTextArea.setCaretPosition(0);
        certificateDetailsTabbedPane.addTab(bundle.getString("CERTIFICATE_DATA"), new javax.swing.JScrollPane(certificateDataTextArea));

        javax.swing.JPanel certificateSignaturePanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        javax.swing.JPanel signatureDetailPanel = new javax.swing.JPanel(null);
        // The height of 70 fits the two label and field rows.
        signatureDetailPanel.setPreferredSize(new java.awt.Dimension(10, 70));
        // Rows 0 and 1 put their fields at y 10 and 40, each 19 high, so the last one ends at 59,
        // inside the height of 70 set above.
        addField(signatureDetailPanel, 0, "ALGORITHM", certificate.getSigAlgName());
        addField(signatureDetailPanel, 1, "ALGORITHM_OID", certificate.getSigAlgOID());
        certificateSignaturePanel.add(signatureDetailPanel, java.awt.BorderLayout.PAGE_START);
        javax.swing.JEditorPane signatureEditorPane = new javax.swing.JEditorPane();
        signatureEditorPane.setContentType("text/html");
        signatureEditorPane.setEditable(false);
        // toHexHTML receives the raw signature bytes with colCount as the column count, and the
        // pane renders the returned string as HTML.
        signatureEditorPane.setText(CertificateUtilities.toHexHTML(certificate.getSignature(), true, colCount));
        signatureEditorPane.setCaretPosition(0);
        certificateSignaturePanel.add(new javax.swing.JScrollPane(signatureEditorPane), java.awt.BorderLayout.CENTER);
        certificateDetailsTabbedPane.addTab(bundle.getString("SIGNATURE"), certificateSignaturePanel);

        add(certificateDetailsTabbedPane, java.awt.BorderLayout.CENTER);
    }

    /**
     * Adds a label and a read-only field on the given row of a panel with a null layout.
     */
    private static javax.swing.JTextField addField(javax.swing.JPanel panel, int row, String labelKey, String value) {
        // Each row sits 30 pixels below the one before: row 2 puts its label at y 72 and its field
        // at y 70, with the label at x 10, width 130, and the field at x 140, width 290.
        javax.swing.JLabel label = new javax.swing.JLabel(bundle.getString(labelKey) + ":");
        label.setFont(KeyToolAdvancedUI.generalFont);
        panel.add(label);
        label.setBounds(10, 12 + row * 30, 130, 14);

        javax.swing.JTextField textField = new javax.swing.JTextField(value);
        textField.setEditable(false);
        textField.setFont(KeyToolAdvancedUI.generalFont);
        // With the caret at 0, a long value shows its start rather than its end.
        textField.setCaretPosition(0);
        panel.add(textField);
        textField.setBounds(140, 10 + row * 30, 290, 19);
        return textField;
    }

    private void extensionsTableMouseClicked(java.awt.event.MouseEvent evt) {
        int row = extensionsTable.getSelectedRow();
        // getSelectedRow gives -1 when no row is selected, as in an empty table.
        if (row != -1) {
            // View and model rows match because no row sorter is installed on this table.
            OIDData oidData = (OIDData) extensionsTable.getModel().getValueAt(row, 2);
            // new String decodes the encoded bytes with the platform default charset.
            extensionValueTextPane.setText(new String(oidData.getEncodedData()));
        }
    }

    /**
     * Adds a row of type, name and OIDData for each critical, then each non-critical, extension
     * of a certificate or a CRL.
     */
    public static void fillExtensions(DefaultTableModel tableModel, X509Extension extensions) {
        // Critical rows are added first, so every critical extension comes before the non-critical
        // ones, each group in its set's iteration order.
        addExtensions(tableModel, extensions, extensions.getCriticalExtensionOIDs(), true);
        addExtensions(tableModel, extensions, extensions.getNonCriticalExtensionOIDs(), false);
    }

    private static void addExtensions(DefaultTableModel tableModel, X509Extension extensions, Set<String> oids, boolean critical) {
        // The sets are null, not empty, when there are no extensions, as in a version 1
        // certificate.
        if (oids != null) {
            for (String oid : oids) {
                // getExtensionValue returns the DER-encoded octet string of the extension with
                // this OID.
                OIDData oidData = new OIDData(oid, critical, extensions.getExtensionValue(oid));
                // The name column shows the bundle's text when the bundle has the OID as a key,
                // and the bare OID otherwise; the type column is always localized.
                tableModel.addRow(new Object[] { bundle.getString(oidData.isCritical() ? "CRITICAL" : "NON_CRITICAL"),
                        bundle.containsKey(oid) ? bundle.getString(oid) : oid, oidData });
            }
        }
    }

    /**
     * One extension: its OID, whether it is critical, and its encoded value.
     */
    public static class OIDData {
        private String oid;
        private boolean critical;
        private byte[] encodedData;

        /**
         * The array is stored as given, so this object and the caller share it.
         */
        public OIDData(String oid, boolean critical, byte[] encodedData) {
            this.oid = oid;
            this.critical = critical;
            this.encodedData = encodedData;
        }

        public boolean isCritical() {
            return critical;
        }

        public byte[] getEncodedData() {
            return encodedData;
        }

        @Override
        public String toString() {
            // Returning the OID lets the table cell render the object as that text.
            return oid;
        }
    }
}
