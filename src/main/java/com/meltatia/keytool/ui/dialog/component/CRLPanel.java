/*
 * Displays a single X509CRL in a fixed-size panel with five tabs: general details, the revoked
 * certificates, the CRL's own extensions, the whole encoded CRL as hex HTML, and the signature.
 * The constructor builds every widget, caches the revoked-certificates table model, and then fills
 * all fields from the CRL once. Revoked entries are kept in a list whose order matches the table
 * rows, so a row index found on selection can look up the matching X509CRLEntry and list its
 * extensions. Both extension tables show a row's value when clicked, by reading an OIDData object
 * from column 2.
 */
package com.meltatia.keytool.ui.dialog.component;

import com.meltatia.keytool.model.components.ToolTipJTable;
import com.meltatia.keytool.model.renderer.IconTableCellRenderer;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;
import com.meltatia.keytool.util.CertificateUtilities;

import java.awt.Color;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

/**
 * A pane to display certificate revocation list data.
 *
 */
public class CRLPanel extends javax.swing.JPanel {

    /* I18N localized resource bundle */
    private ResourceBundle bundle = ResourceBundle.getBundle("com/elysian/keytool/resources/i18n/KeytoolUI");
    private KeyToolAdvancedUI keytoolUI;
    /**
     * Number passed as the last argument to CertificateUtilities.toHexHTML for both the encoded
     * CRL and the signature, so both hex views use the same setting.
     */
    private final int colCount = 10;
    /**
     * Cached in the constructor after initComponents has installed the anonymous
     * DefaultTableModel, and filled with one row per revoked entry in initPanel.
     */
    private DefaultTableModel revokedCertificatesTableModel;
    /* The entry of each row of the revoked certificates table, in row order */
    private java.util.List<X509CRLEntry> revokedCertificateEntries = new java.util.ArrayList<X509CRLEntry>();
    private javax.swing.JPanel certificateDetailsPanel;
    private javax.swing.JPanel certificateExtensionValuePanel;
    private javax.swing.JScrollPane certificateExtensionValueScrollPane;
    private javax.swing.JTextPane certificateExtensionValueTextPane;
    private javax.swing.JScrollPane certificateExtensionsScrollPane;
    private javax.swing.JTable certificateExtensionsTable;
    private javax.swing.JPanel certificateSignaturePanel;
    private javax.swing.JPanel crlCertificateExtensionsPanel;
    private javax.swing.JPanel crlDataPanel;
    private javax.swing.JPanel crlDetailPanel;
    private javax.swing.JTabbedPane crlDetailsTabbedPane;
    private javax.swing.JEditorPane crlEditorPane;
    private javax.swing.JPanel crlExtensionsPanel;
    private javax.swing.JScrollPane crlScrollPane;
    private javax.swing.JLabel crlSignatureAlgorithmLabel;
    private javax.swing.JTextField crlSignatureAlgorithmTextField;
    private javax.swing.JEditorPane crlSignatureEditorPane;
    private javax.swing.JScrollPane crlSignatureScrollPane;
    private javax.swing.JLabel crlTypeLabel;
    private javax.swing.JTextField crlTypeTextField;
    private javax.swing.JTextField effectiveDateTextField;
    private javax.swing.JPanel extensionValuePanel;
    private javax.swing.JScrollPane extensionValueScrollPane;
    private javax.swing.JTextPane extensionValueTextPane;
    private javax.swing.JScrollPane extensionsScrollPane;
    private javax.swing.JTable extensionsTable;
    private javax.swing.JLabel issuerLabel;
    private javax.swing.JTextField issuerTextField;
    private javax.swing.JTextField nextUpdateTextField;
    private javax.swing.JPanel revokedCertificatesPanel;
    private javax.swing.JScrollPane revokedCertificatesScrollPane;
    private javax.swing.JTable revokedCertificatesTable;
    private javax.swing.JPanel revokedCertificatesTablePanel;
    private javax.swing.JLabel signatureAlgorithmLabel;
    private javax.swing.JLabel signatureAlgorithmOIDLabel;
    private javax.swing.JTextField signatureAlgorithmOIDTextField;
    private javax.swing.JTextField signatureAlgorithmTextField;
    private javax.swing.JPanel signatureDetailPanel;
    private javax.swing.JLabel validFromLabel;
    private javax.swing.JLabel validUntilLabel;
    private javax.swing.JLabel versionLabel;
    private javax.swing.JTextField versionTextField;

    /**
     * The order is required: initComponents creates revokedCertificatesTable and its model, the
     * model must be cached before initPanel appends rows to it, and initPanel needs every text
     * field to exist already.
     */
    public CRLPanel(KeyToolAdvancedUI keyToolUI, X509CRL crl) {
        this.keytoolUI = keyToolUI;
        initComponents();

        // The cast holds because initComponents replaces the table's default model with a
        // DefaultTableModel subclass.
        revokedCertificatesTableModel = (DefaultTableModel) revokedCertificatesTable.getModel();
        initPanel(crl);
    }

    /* This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        crlDetailsTabbedPane = new javax.swing.JTabbedPane();
        certificateDetailsPanel = new javax.swing.JPanel();
        versionLabel = new javax.swing.JLabel();
        versionTextField = new javax.swing.JTextField();
        issuerLabel = new javax.swing.JLabel();
        issuerTextField = new javax.swing.JTextField();
        validFromLabel = new javax.swing.JLabel();
        effectiveDateTextField = new javax.swing.JTextField();
        validUntilLabel = new javax.swing.JLabel();
        nextUpdateTextField = new javax.swing.JTextField();
        crlSignatureAlgorithmLabel = new javax.swing.JLabel();
        crlSignatureAlgorithmTextField = new javax.swing.JTextField();
        revokedCertificatesPanel = new javax.swing.JPanel();
        revokedCertificatesTablePanel = new javax.swing.JPanel();
        revokedCertificatesScrollPane = new javax.swing.JScrollPane();
        revokedCertificatesTable = new ToolTipJTable();
        crlCertificateExtensionsPanel = new javax.swing.JPanel();
        certificateExtensionsScrollPane = new javax.swing.JScrollPane();
        certificateExtensionsTable = new javax.swing.JTable();

        // All three columns of this table are declared String or Object. JTable has no default
        // renderer for String, so String resolves to the Object renderer and this renderer covers
        // every column. The same applies to extensionsTable below.
        certificateExtensionsTable.setDefaultRenderer(Object.class, new IconTableCellRenderer());
        certificateExtensionValuePanel = new javax.swing.JPanel();
        certificateExtensionValueScrollPane = new javax.swing.JScrollPane();
        certificateExtensionValueTextPane = new javax.swing.JTextPane();
        crlExtensionsPanel = new javax.swing.JPanel();
        extensionsScrollPane = new javax.swing.JScrollPane();
        extensionsTable = new javax.swing.JTable();

        extensionsTable.setDefaultRenderer(Object.class, new IconTableCellRenderer());
        extensionValuePanel = new javax.swing.JPanel();
        extensionValueScrollPane = new javax.swing.JScrollPane();
        extensionValueTextPane = new javax.swing.JTextPane();
        crlDataPanel = new javax.swing.JPanel();
        crlDetailPanel = new javax.swing.JPanel();
        crlTypeLabel = new javax.swing.JLabel();
        crlTypeTextField = new javax.swing.JTextField();
        crlScrollPane = new javax.swing.JScrollPane();
        crlEditorPane = new javax.swing.JEditorPane();
        certificateSignaturePanel = new javax.swing.JPanel();
        crlSignatureScrollPane = new javax.swing.JScrollPane();
        crlSignatureEditorPane = new javax.swing.JEditorPane();
        signatureDetailPanel = new javax.swing.JPanel();
        signatureAlgorithmLabel = new javax.swing.JLabel();
        signatureAlgorithmOIDLabel = new javax.swing.JLabel();
        signatureAlgorithmTextField = new javax.swing.JTextField();
        signatureAlgorithmOIDTextField = new javax.swing.JTextField();

        // Minimum, maximum and preferred are all 450x375, so layout managers keep the panel at
        // that size; the absolute child bounds below fit inside it, ending at x=430.
        setMaximumSize(new java.awt.Dimension(450, 375));
        setMinimumSize(new java.awt.Dimension(450, 375));
        setPreferredSize(new java.awt.Dimension(450, 375));
        setLayout(new java.awt.BorderLayout());

        // Scroll layout keeps all five tabs on one row and adds arrows when they do not fit,
        // instead of wrapping tabs into extra rows.
        crlDetailsTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        crlDetailsTabbedPane.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
        // With a null layout, each child appears only at the position and size given by its
        // setBounds call; a child added without bounds stays zero-sized and cannot be seen.
        certificateDetailsPanel.setLayout(null);

        versionLabel.setFont(KeyToolAdvancedUI.generalFont);
        versionLabel.setText(bundle.getString("VERSION") + ":");
        certificateDetailsPanel.add(versionLabel);
        // Labels share x=10 and width 130 while fields start at x=140, and each row sits about 30
        // pixels below the one above, so a new row needs both of its bounds moved in step.
        versionLabel.setBounds(10, 12, 130, 14);

        versionTextField.setEditable(false);
        versionTextField.setFont(KeyToolAdvancedUI.generalFont);
        certificateDetailsPanel.add(versionTextField);
        versionTextField.setBounds(140, 10, 50, 19);

        issuerLabel.setFont(KeyToolAdvancedUI.generalFont);
        issuerLabel.setText(bundle.getString("ISSUER") + ":");
        certificateDetailsPanel.add(issuerLabel);
        issuerLabel.setBounds(10, 42, 130, 14);

        issuerTextField.setEditable(false);
        issuerTextField.setFont(KeyToolAdvancedUI.generalFont);
        certificateDetailsPanel.add(issuerTextField);
        issuerTextField.setBounds(140, 40, 290, 19);

        validFromLabel.setFont(KeyToolAdvancedUI.generalFont);
        validFromLabel.setText(bundle.getString("EFFECTIVE_DATE") + ":");
        certificateDetailsPanel.add(validFromLabel);
        validFromLabel.setBounds(10, 72, 130, 14);

        effectiveDateTextField.setEditable(false);
        effectiveDateTextField.setFont(KeyToolAdvancedUI.generalFont);
        certificateDetailsPanel.add(effectiveDateTextField);
        effectiveDateTextField.setBounds(140, 70, 290, 19);

        validUntilLabel.setFont(KeyToolAdvancedUI.generalFont);
        validUntilLabel.setText(bundle.getString("NEXT_UPDATE") + ":");
        certificateDetailsPanel.add(validUntilLabel);
        validUntilLabel.setBounds(10, 103, 130, 14);

        nextUpdateTextField.setEditable(false);
        nextUpdateTextField.setFont(KeyToolAdvancedUI.generalFont);
        certificateDetailsPanel.add(nextUpdateTextField);
        nextUpdateTextField.setBounds(140, 100, 290, 19);

        crlSignatureAlgorithmLabel.setFont(KeyToolAdvancedUI.generalFont);
        crlSignatureAlgorithmLabel.setText(bundle.getString("SIGNATURE_ALGORITHM") + ":");
        certificateDetailsPanel.add(crlSignatureAlgorithmLabel);
        crlSignatureAlgorithmLabel.setBounds(10, 133, 130, 14);

        crlSignatureAlgorithmTextField.setEditable(false);
        crlSignatureAlgorithmTextField.setFont(KeyToolAdvancedUI.generalFont);
        certificateDetailsPanel.add(crlSignatureAlgorithmTextField);
        crlSignatureAlgorithmTextField.setBounds(140, 130, 290, 19);

        crlDetailsTabbedPane.addTab(bundle.getString("DETAILS"), certificateDetailsPanel);

        revokedCertificatesPanel.setLayout(null);

        // This title is a literal, unlike most titles here, which come from the resource bundle.
        revokedCertificatesTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Revoked Certificates"));
        revokedCertificatesTablePanel.setLayout(new java.awt.BorderLayout());

        // Two read-only columns: the serial number as a hex string and the revocation date.
        // Because the date column is declared Object, JTable draws it with the Object renderer,
        // which shows Date.toString, not the Date renderer.
        revokedCertificatesTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                        "Serial Number", "Revocation Date"
                }
        ) {
            // Indexed by column number, so this array and canEdit must each have one slot per
            // column name; a shorter array makes getColumnClass or isCellEditable throw
            // ArrayIndexOutOfBoundsException.
            Class[] types = new Class[]{
                    java.lang.String.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean[]{
                    false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Single selection ensures that getSelectedRow names the one entry whose extensions are
        // listed below.
        revokedCertificatesTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The listener also fires while a mouse drag is still adjusting the selection; the handler
        // clears and refills the extensions table each time, which leaves the final selection
        // correct.
        revokedCertificatesTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                revokedCertificatesTableValueChanged(evt);
            }
        });
        revokedCertificatesScrollPane.setViewportView(revokedCertificatesTable);

        revokedCertificatesTablePanel.add(revokedCertificatesScrollPane, java.awt.BorderLayout.CENTER);

        revokedCertificatesPanel.add(revokedCertificatesTablePanel);
        // The table takes the top 150 pixels of the tab, and the extensions panel starts below it
        // at y=164.
        revokedCertificatesTablePanel.setBounds(10, 5, 420, 150);

        crlCertificateExtensionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Extensions"));
        crlCertificateExtensionsPanel.setFont(KeyToolAdvancedUI.generalFont);
        // GridLayout(2, 0) gives two rows and as many columns as needed; with two children, the
        // extensions table sits above its value pane and both get equal height.
        crlCertificateExtensionsPanel.setLayout(new java.awt.GridLayout(2, 0));

        certificateExtensionsTable.setFont(KeyToolAdvancedUI.generalFont);
        certificateExtensionsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                        "Type", "Name", "Object Identifier"
                }
        ) {
            // Column 0 is declared Object, so the IconTableCellRenderer installed above draws it;
            // the fixed width below makes it a narrow marker column.
            Class[] types = new Class[]{
                    java.lang.Object.class, java.lang.String.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean[]{
                    false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        certificateExtensionsTable.setRowHeight(20);
        certificateExtensionsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Setting min, max and preferred widths to 50 locks column 0, so the other two columns
        // share whatever width is left when the table is resized.
        certificateExtensionsTable.getColumnModel().getColumn(0).setMinWidth(50);
        certificateExtensionsTable.getColumnModel().getColumn(0).setMaxWidth(50);
        certificateExtensionsTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        // The value pane is updated only by mouse clicks, not by a selection listener, so moving
        // the selection with the keyboard leaves the previously shown value in place.
        certificateExtensionsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                certificateExtensionsTableMouseClicked(evt);
            }
        });

        certificateExtensionsScrollPane.setViewportView(certificateExtensionsTable);

        crlCertificateExtensionsPanel.add(certificateExtensionsScrollPane);

        certificateExtensionValuePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("EXTENSION_VALUE")));
        certificateExtensionValuePanel.setFont(KeyToolAdvancedUI.generalFont);
        certificateExtensionValuePanel.setLayout(new java.awt.BorderLayout());

        certificateExtensionValueTextPane.setFont(KeyToolAdvancedUI.generalFont);
        certificateExtensionValueScrollPane.setViewportView(certificateExtensionValueTextPane);

        certificateExtensionValuePanel.add(certificateExtensionValueScrollPane, java.awt.BorderLayout.CENTER);

        crlCertificateExtensionsPanel.add(certificateExtensionValuePanel);

        revokedCertificatesPanel.add(crlCertificateExtensionsPanel);
        crlCertificateExtensionsPanel.setBounds(10, 164, 420, 180);

        crlDetailsTabbedPane.addTab(bundle.getString("REVOKED_CERTIFICATES"), revokedCertificatesPanel);

        crlExtensionsPanel.setFont(KeyToolAdvancedUI.generalFont);
        // Same two-row split as the per-entry extensions, but this tab lists the extensions of the
        // CRL as a whole.
        crlExtensionsPanel.setLayout(new java.awt.GridLayout(2, 0));

        extensionsTable.setFont(KeyToolAdvancedUI.generalFont);
        extensionsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                        "Type", "Name", "Object Identifier"
                }
        ) {
            Class[] types = new Class[]{
                    java.lang.Object.class, java.lang.String.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean[]{
                    false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Row height and the fixed Type column match the per-entry extensions table, so both
        // tables look alike.
        extensionsTable.setRowHeight(20);
        extensionsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        extensionsTable.getColumnModel().getColumn(0).setMinWidth(50);
        extensionsTable.getColumnModel().getColumn(0).setMaxWidth(50);
        extensionsTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        extensionsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                extensionsTableMouseClicked(evt);
            }
        });

        extensionsScrollPane.setViewportView(extensionsTable);

        crlExtensionsPanel.add(extensionsScrollPane);

        extensionValuePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("EXTENSION_VALUE")));
        extensionValuePanel.setFont(KeyToolAdvancedUI.generalFont);
        extensionValuePanel.setLayout(new java.awt.BorderLayout());

        extensionValueTextPane.setFont(KeyToolAdvancedUI.generalFont);
        extensionValueScrollPane.setViewportView(extensionValueTextPane);

        extensionValuePanel.add(extensionValueScrollPane, java.awt.BorderLayout.CENTER);

        crlExtensionsPanel.add(extensionValuePanel);

        crlDetailsTabbedPane.addTab(bundle.getString("CRL_EXTENSIONS"), crlExtensionsPanel);

        crlDataPanel.setLayout(new java.awt.BorderLayout());

        // In BorderLayout's PAGE_START slot only the preferred height counts, so the width of 10
        // is ignored and the strip is stretched across the panel at 40 pixels high.
        crlDetailPanel.setPreferredSize(new java.awt.Dimension(10, 40));
        crlDetailPanel.setLayout(null);

        crlTypeLabel.setFont(KeyToolAdvancedUI.generalFont);
        crlTypeLabel.setText(bundle.getString("CRL_TYPE") + ":");
        crlDetailPanel.add(crlTypeLabel);
        crlTypeLabel.setBounds(10, 12, 100, 14);

        crlTypeTextField.setEditable(false);
        crlDetailPanel.add(crlTypeTextField);
        crlTypeTextField.setBounds(110, 10, 320, 19);

        crlDataPanel.add(crlDetailPanel, java.awt.BorderLayout.PAGE_START);

        // HTML content type is needed so the markup produced by toHexHTML is rendered instead of
        // shown as raw tags.
        crlEditorPane.setContentType("text/html");
        crlEditorPane.setEditable(false);
        crlEditorPane.setFont(KeyToolAdvancedUI.generalFont);
        crlScrollPane.setViewportView(crlEditorPane);

        crlDataPanel.add(crlScrollPane, java.awt.BorderLayout.CENTER);

        crlDetailsTabbedPane.addTab(bundle.getString("CRL_DATA"), crlDataPanel);

        certificateSignaturePanel.setLayout(new java.awt.BorderLayout());

        crlSignatureEditorPane.setContentType("text/html");
        crlSignatureEditorPane.setEditable(false);
        crlSignatureEditorPane.setFont(KeyToolAdvancedUI.generalFont);
        crlSignatureScrollPane.setViewportView(crlSignatureEditorPane);

        certificateSignaturePanel.add(crlSignatureScrollPane, java.awt.BorderLayout.CENTER);

        // A height of 70 leaves room for the two label/field rows placed at y=10 and y=40.
        signatureDetailPanel.setPreferredSize(new java.awt.Dimension(10, 70));
        signatureDetailPanel.setLayout(null);

        signatureAlgorithmLabel.setFont(KeyToolAdvancedUI.generalFont);
        signatureAlgorithmLabel.setText(bundle.getString("ALGORITHM") + ":");
        signatureDetailPanel.add(signatureAlgorithmLabel);
        signatureAlgorithmLabel.setBounds(10, 13, 100, 14);

        signatureAlgorithmOIDLabel.setFont(KeyToolAdvancedUI.generalFont);
        signatureAlgorithmOIDLabel.setText(bundle.getString("ALGORITHM_OID") + ":");
        signatureDetailPanel.add(signatureAlgorithmOIDLabel);
        signatureAlgorithmOIDLabel.setBounds(10, 43, 100, 14);

        signatureAlgorithmTextField.setEditable(false);
        signatureDetailPanel.add(signatureAlgorithmTextField);
        signatureAlgorithmTextField.setBounds(110, 10, 320, 19);

        signatureAlgorithmOIDTextField.setEditable(false);
        signatureDetailPanel.add(signatureAlgorithmOIDTextField);
        signatureAlgorithmOIDTextField.setBounds(110, 40, 320, 19);

        certificateSignaturePanel.add(signatureDetailPanel, java.awt.BorderLayout.PAGE_START);

        // This tab title is a literal, while the other four come from the bundle.
        crlDetailsTabbedPane.addTab("Signature", certificateSignaturePanel);

        add(crlDetailsTabbedPane, java.awt.BorderLayout.CENTER);
    }

    /**
     * Uses the current selection, not the click point; a click that leaves no row selected gives
     * -1 and changes nothing. Column 2 must hold a CertificateAliasPanel.OIDData, or the cast
     * throws ClassCastException.
     */
    private void extensionsTableMouseClicked(java.awt.event.MouseEvent evt) {
        int row = extensionsTable.getSelectedRow();
        if (row != -1) {
            CertificateAliasPanel.OIDData oidData = (CertificateAliasPanel.OIDData) extensionsTable.getModel().getValueAt(row, 2);
            // new String(byte[]) decodes the bytes with the platform default charset, so the
            // extension's encoded bytes appear as characters, not as hex.
            extensionValueTextPane.setText(new String(oidData.getEncodedData()));
        }
    }

    /**
     * Same lookup as extensionsTableMouseClicked, but for the extensions of the revoked entry
     * currently selected above.
     */
    private void certificateExtensionsTableMouseClicked(java.awt.event.MouseEvent evt) {
        int row = certificateExtensionsTable.getSelectedRow();
        if (row != -1) {
            CertificateAliasPanel.OIDData oidData = (CertificateAliasPanel.OIDData) certificateExtensionsTable.getModel().getValueAt(row, 2);
            certificateExtensionValueTextPane.setText(new String(oidData.getEncodedData()));
        }
    }

    /**
     * Lists the extensions of the selected revoked certificate.
     */
    private void revokedCertificatesTableValueChanged(javax.swing.event.ListSelectionEvent evt) {
        DefaultTableModel certificateExtensionsTableModel = (DefaultTableModel) certificateExtensionsTable.getModel();
        // Cleared before the selection is checked, so when the selection becomes empty the table
        // shows no stale extensions from the earlier entry.
        certificateExtensionsTableModel.setRowCount(0);
        int row = revokedCertificatesTable.getSelectedRow();
        if (row != -1) {
            // The row index works directly as a list index because initPanel appends each entry to
            // revokedCertificateEntries and its table row in the same loop step; for example, row
            // 3 is the fourth entry that the loop added.
            CertificateAliasPanel.fillExtensions(certificateExtensionsTableModel, revokedCertificateEntries.get(row));
        }
    }

    /**
     * Pulls X509 CRL properties and fills in the form fields.
     *
     * @param crl X509CRL to pull data from.
     */
    private void initPanel(X509CRL crl) {
        // X509CRL.getVersion returns the version number itself, for example 2 for a v2 CRL, and
        // the string concatenation turns it into the text "2".
        versionTextField.setText(crl.getVersion() + "");
        // Setting the caret to 0 after each setText scrolls long values such as the issuer name
        // back to their start instead of their end.
        versionTextField.setCaretPosition(0);
        issuerTextField.setText(crl.getIssuerDN().getName());
        issuerTextField.setCaretPosition(0);
        // The concatenation formats the date with Date.toString in the default time zone.
        effectiveDateTextField.setText(crl.getThisUpdate() + "");
        effectiveDateTextField.setCaretPosition(0);

        // Set effective date foreground red if CRL is not effective yet
        java.util.Date today = new java.util.Date();
        // Compares milliseconds since the epoch: a thisUpdate one hour after the current time is
        // greater, so the field turns red. The colour is set once, at build time, and is not
        // re-checked as time passes.
        if (crl.getThisUpdate().getTime() > today.getTime()) {
            effectiveDateTextField.setForeground(Color.RED);
        }

        // nextUpdate is optional in a CRL; when it is absent getNextUpdate returns null and the
        // field shows the text "null", which is why the comparison below checks for null first.
        nextUpdateTextField.setText(crl.getNextUpdate() + "");
        nextUpdateTextField.setCaretPosition(0);
        // Set next update date foreground red if CRL is expired
        if (crl.getNextUpdate() != null && crl.getNextUpdate().getTime() < today.getTime()) {
            nextUpdateTextField.setForeground(Color.RED);
        }

        // The same algorithm name is shown on the Details tab and again on the Signature tab at
        // 474.
        crlSignatureAlgorithmTextField.setText(crl.getSigAlgName());
        crlSignatureAlgorithmTextField.setCaretPosition(0);

        // For an X509CRL, getType returns the CRL type string, for example "X.509".
        crlTypeTextField.setText(crl.getType());
        crlTypeTextField.setCaretPosition(0);

        signatureAlgorithmTextField.setText(crl.getSigAlgName());
        signatureAlgorithmTextField.setCaretPosition(0);

        signatureAlgorithmOIDTextField.setText(crl.getSigAlgOID());
        signatureAlgorithmOIDTextField.setCaretPosition(0);

        // getEncoded can throw CRLException; if it does, the stack trace is printed, neither hex
        // pane is filled, and the rest of the panel is still populated.
        try {
            crlEditorPane.setText(CertificateUtilities.toHexHTML(crl.getEncoded(), true, colCount));
            crlEditorPane.setCaretPosition(0);

            crlSignatureEditorPane.setText(CertificateUtilities.toHexHTML(crl.getSignature(), true, colCount));
            crlSignatureEditorPane.setCaretPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add revoked certificate list
        revokedCertificatesTableModel.setRowCount(0);
        // X509CRL.getRevokedCertificates returns null, not an empty set, when the CRL has no
        // entries; in that case the table and the entry list both stay empty.
        Set<? extends X509CRLEntry> revokedCertificates = crl.getRevokedCertificates();
        if (revokedCertificates != null) {

            // Row order follows the set's iteration order; each pass adds the entry to the list
            // and then its row to the table, which keeps the two aligned by index.
            for (Iterator<? extends X509CRLEntry> revokedCertificatesIterator = revokedCertificates.iterator(); revokedCertificatesIterator.hasNext(); ) {
                X509CRLEntry crlEntry = revokedCertificatesIterator.next();
                revokedCertificateEntries.add(crlEntry);

                // Add revoked certificate to list
                revokedCertificatesTableModel.addRow(new Object[]{
                        crlEntry.getSerialNumber().toString(16),
                        crlEntry.getRevocationDate()
                });
            }

        }

        // Both X509CRL and X509CRLEntry implement java.security.cert.X509Extension. Here the CRL
        // itself is passed, so this table lists its own extensions once, while the selection
        // handler passes single entries to fill the other table.
        CertificateAliasPanel.fillExtensions((DefaultTableModel) extensionsTable.getModel(), crl);
    } // end initPanel
}
