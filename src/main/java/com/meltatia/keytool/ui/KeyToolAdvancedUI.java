/*
 * Main Swing window of a key store tool. It shows the entries of one in-memory certificate list in
 * a three-column table and routes menu, toolbar and popup actions either to dialogs or to that
 * list. Opening, importing, generating, removing and renaming change currentCertificateList and
 * then call updateCertificateView, which rebuilds every row from the list and selects the first
 * row when there is one. Selection changes flow through SelectionListener, and the Edit menu and
 * popup recompute their enabled items just before they show. Both read the object stored in column
 * 1 of the selected row, and every file prompt goes through one static file chooser.
 */
package com.meltatia.keytool.ui;

import com.meltatia.keytool.model.AvailableDigestAlgorithms;
import com.meltatia.keytool.model.CertificateGeneratorData;
import com.meltatia.keytool.model.CertificateRenderableProperties;
import com.meltatia.keytool.model.CertificateType;
import com.meltatia.keytool.model.GenericCertificate;
import com.meltatia.keytool.model.GenericCertificateList;
import com.meltatia.keytool.model.GenericPrivateKey;
import com.meltatia.keytool.model.KeyToolException;
import com.meltatia.keytool.model.components.ToolTipJTable;
import com.meltatia.keytool.model.generator.CertificateGenerator;
import com.meltatia.keytool.model.generator.impl.BouncyCastleCertificateGenerator;
import com.meltatia.keytool.model.handlers.CertificateHandler;
import com.meltatia.keytool.model.handlers.FileCertificateHandler;
import com.meltatia.keytool.model.handlers.PasswordProtectedFileCertificateHandler;
import com.meltatia.keytool.model.renderer.IconTableCellRenderer;
import com.meltatia.keytool.ui.dialog.AboutDialog;
import com.meltatia.keytool.ui.dialog.CRLViewDialog;
import com.meltatia.keytool.ui.dialog.CertificateViewDialog;
import com.meltatia.keytool.ui.dialog.ErrorReportDialog;
import com.meltatia.keytool.ui.dialog.GenerateCertificateDialog;
import com.meltatia.keytool.ui.dialog.GenerateKeyPairDialog;
import com.meltatia.keytool.ui.dialog.PasswordInputDialog;
import com.meltatia.keytool.ui.dialog.ProvidersInfoDialog;
import com.meltatia.keytool.ui.dialog.SettingsDialog;
import com.meltatia.keytool.ui.dialog.TextInputDialog;
import com.meltatia.keytool.ui.dialog.component.CertificateAliasPanel;
import com.meltatia.keytool.ui.dialog.digest.DigestOperationsDialog;
import com.meltatia.keytool.ui.dialog.sign.SigningOperationsDialog;
import com.meltatia.keytool.util.CertificateUtilities;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.security.KeyPair;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class KeyToolAdvancedUI extends javax.swing.JFrame {
    /**
     * Held statically so every getFile call reuses one chooser, including the static overloads
     * that take another parent component. Because the instance lives on between prompts, it keeps
     * the folder last browsed, while each call resets the selection mode and the title before
     * showing it.
     */
    private static javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser();

    /**
     * Shared font applied to menus, menu items and the status label as initComponents builds them.
     * Being static, it is created once when the class loads.
     */
    public static java.awt.Font generalFont = new java.awt.Font("Ariel", java.awt.Font.PLAIN, 12); // NOI18N

    /**
     * Loaded once when the class initializes, using the default locale. If no bundle matches this
     * base name, getBundle throws MissingResourceException and the class fails to initialize. Most
     * menu texts, tooltips, mnemonics, the window title and the column headers in this class are
     * looked up here by key.
     */
    public static java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/elysian/keytool/resources/i18n/KeytoolUI"); // NOI18N

    /**
     * The store being edited. It is null until the user makes a new store, opens one, or agrees to
     * create one from the key pair action. Every table row is derived from it, and several
     * handlers test it for null before using it.
     */
    private com.meltatia.keytool.model.GenericCertificateList currentCertificateList;
    /**
     * Cached after initComponents has replaced the table's starting model, so rows added and
     * cleared here go to the model the table actually shows. Column 1 holds the GenericCertificate
     * or GenericPrivateKey object itself, and every enablement check reads that object back.
     */
    private javax.swing.table.DefaultTableModel certificatesViewTableModel;
    /**
     * Row selection model of the table. Under single selection mode its minimum and maximum index
     * are the same selected row. Those indexes are used directly as model rows, since no row
     * sorter is installed on the table here.
     */
    private javax.swing.ListSelectionModel certificatesViewTableSelectionModel;
    /**
     * Kept as a field so updateCertificateView can detach this exact listener instance while it
     * rebuilds the rows, then attach it again afterwards.
     */
    private SelectionListener certificatesViewTableSelectionListener;

    /**
     * Order matters here. initComponents must run first because it creates every widget and swaps
     * in the table model that the two cached fields read, and initDialog then overwrites the
     * header names that model set. The BouncyCastle provider is appended to the JCA provider list
     * before any action can use it; if a provider with the same name is already installed,
     * addProvider leaves the list unchanged. Centring uses the size pack gave the frame at the end
     * of initComponents.
     */
    public KeyToolAdvancedUI() {
        initComponents();
        initDialog();
        hideUnimplementedFeatures();
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        certificatesViewTableModel = (javax.swing.table.DefaultTableModel) certificatesViewTable.getModel();
        certificatesViewTableSelectionModel = certificatesViewTable.getSelectionModel();
        com.meltatia.keytool.util.SwingCommonUtilities.center(this);

        // The system look and feel is set after the components already exist, so
        // updateComponentTreeUI has to restyle them. The popup menu and the static chooser are
        // refreshed separately, because neither is inside the frame's component tree while hidden.
        // Any failure here is swallowed, and the frame keeps the default look.
        try {
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
            javax.swing.SwingUtilities.updateComponentTreeUI(this);
            javax.swing.SwingUtilities.updateComponentTreeUI(fileChooser);
            javax.swing.SwingUtilities.updateComponentTreeUI(popupMenu);
        } catch(Exception e) {
        }
    }

    /**
     * Hides a fixed set of menu items, the separators beside them and the toolbar that holds the
     * CSR button, so that no empty divider lines remain. The items still exist and keep their
     * listeners, so code elsewhere that enables them changes nothing the user can see while they
     * stay hidden.
     */
    private void hideUnimplementedFeatures() {
        exportToLocalCertificateMenuItem.setVisible(false);
        jSeparator4.setVisible(false);
        settingsMenuItem.setVisible(false);
        jSeparator10.setVisible(false);
        saveAsMenuItem.setVisible(false);
        exportToLocalCertificatePopupMenuItem.setVisible(false);
        jSeparator3.setVisible(false);
        jSeparator9.setVisible(false);
        generateSignedCertificateUsingCurrentPopupMenuItem.setVisible(false);
        jToolBar3.setVisible(false);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        popupMenu = new javax.swing.JPopupMenu();
        viewCertificateDetailsPopupMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        importLocalCertificatePopupMenuItem = new javax.swing.JMenuItem();
        importTrustedCertificateUsingTLSConnectionPopupMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        exportToLocalCertificatePopupMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        removeCertificatePopupMenuItem = new javax.swing.JMenuItem();
        renameCertificatePopupMenuItem = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JSeparator();
        generateSignedCertificateUsingCurrentPopupMenuItem = new javax.swing.JMenuItem();
        toolBar = new javax.swing.JToolBar();
        jToolBar4 = new javax.swing.JToolBar();
        newToolBarButton = new javax.swing.JButton();
        openToolBarButton = new javax.swing.JButton();
        saveToolBarButton = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        generateKeyPairToolBarButton = new javax.swing.JButton();
        jToolBar2 = new javax.swing.JToolBar();
        examineCRLToolBarButton = new javax.swing.JButton();
        toolsToolBar = new javax.swing.JToolBar();
        digestToolBarButton = new javax.swing.JButton();
        signToolBarButton = new javax.swing.JButton();
        jToolBar3 = new javax.swing.JToolBar();
        createCSRToolBarButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        statusPanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        certificatesViewScrollPane = new javax.swing.JScrollPane();

        // The starting model of 0 rows and 5 columns is replaced further down by the three-column
        // model. Overriding getScrollableTracksViewportHeight makes the table stretch to the
        // viewport's height whenever its rows are shorter than the visible area. The empty space
        // below the last row then belongs to the table, so its background and its component popup
        // cover the whole pane. Once the rows outgrow the viewport, the method returns false and
        // normal scrolling resumes.
        certificatesViewTable = new ToolTipJTable(0,5) {
            public boolean getScrollableTracksViewportHeight() {
                    return getPreferredSize().height < getParent().getHeight();
            }
        };
        // Registered for Object, this renderer also serves the two String columns. JTable looks up
        // renderers by column class and falls back through superclasses, and it has no renderer of
        // its own for String.
        certificatesViewTable.setDefaultRenderer(Object.class, new IconTableCellRenderer());
        certificatesViewTable.setBackground(getBackground());

        // One listener watches both the row and the column selection models. Its valueChanged acts
        // only on events whose source is the row model, so changes to the column selection alter
        // nothing.
        certificatesViewTableSelectionListener = new SelectionListener(certificatesViewTable);
        certificatesViewTable.getSelectionModel().addListSelectionListener(certificatesViewTableSelectionListener);
        certificatesViewTable.getColumnModel().getSelectionModel().addListSelectionListener(certificatesViewTableSelectionListener);

        javax.swing.table.JTableHeader header = certificatesViewTable.getTableHeader();
        // Clicks on a header cycle what column 1 or column 2 displays; ColumnHeaderListener does
        // the cycling.
        header.addMouseListener(new ColumnHeaderListener());

        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newMenuItem = new javax.swing.JMenuItem();
        openMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        saveMenuItem = new javax.swing.JMenuItem();
        saveAsMenuItem = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        exitMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        exportToLocalCertificateMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        removeCertificateMenuItem = new javax.swing.JMenuItem();
        renameCertificateMenuItem = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        generateKeyPairMenuItem = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        settingsMenuItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        examineCRLMenuItem = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        digestMenuItem = new javax.swing.JMenuItem();
        signMenuItem = new javax.swing.JMenuItem();
        viewProvidersMenu = new javax.swing.JMenu();
        viewProvidersMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();

        // Only the will-become-visible event does work. Enablement is recomputed from the current
        // selection each time the popup is about to open, so the popup does not depend on state
        // set earlier by SelectionListener.
        popupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                popupMenuPopupMenuWillBecomeVisible(evt);
            }
        });

        viewCertificateDetailsPopupMenuItem.setFont(generalFont);
        // getResource returns null for a missing resource, and an ImageIcon built from a null URL
        // throws, so each icon path here must exist on the classpath or construction of the frame
        // fails.
        viewCertificateDetailsPopupMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/view.png"))); // NOI18N
        viewCertificateDetailsPopupMenuItem.setText("View");
        viewCertificateDetailsPopupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewCertificateDetailsPopupMenuItemActionPerformed(evt);
            }
        });
        popupMenu.add(viewCertificateDetailsPopupMenuItem);
        popupMenu.add(jSeparator1);

        importLocalCertificatePopupMenuItem.setFont(generalFont);
        importLocalCertificatePopupMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/blank.png"))); // NOI18N
        importLocalCertificatePopupMenuItem.setText(bundle.getString("IMPORT_LOCAL_CERTIFICATE")); // NOI18N
        importLocalCertificatePopupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importLocalCertificatePopupMenuItemActionPerformed(evt);
            }
        });
        popupMenu.add(importLocalCertificatePopupMenuItem);

        importTrustedCertificateUsingTLSConnectionPopupMenuItem.setFont(generalFont);
        importTrustedCertificateUsingTLSConnectionPopupMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/lightning.png"))); // NOI18N
        importTrustedCertificateUsingTLSConnectionPopupMenuItem.setText(bundle.getString("IMPORT_TRUST_CERT_TLS")); // NOI18N
        importTrustedCertificateUsingTLSConnectionPopupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importTrustedCertificateUsingTLSConnectionPopupMenuItemActionPerformed(evt);
            }
        });
        popupMenu.add(importTrustedCertificateUsingTLSConnectionPopupMenuItem);
        popupMenu.add(jSeparator2);

        exportToLocalCertificatePopupMenuItem.setFont(generalFont);
        exportToLocalCertificatePopupMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/export.png"))); // NOI18N
        exportToLocalCertificatePopupMenuItem.setText(bundle.getString("EXPORT_TO_LOCAL_CERTIFICATE")); // NOI18N
        exportToLocalCertificatePopupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportToLocalCertificatePopupMenuItemActionPerformed(evt);
            }
        });
        popupMenu.add(exportToLocalCertificatePopupMenuItem);
        popupMenu.add(jSeparator3);

        removeCertificatePopupMenuItem.setFont(generalFont);
        removeCertificatePopupMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/remove.png"))); // NOI18N
        removeCertificatePopupMenuItem.setText(bundle.getString("REMOVE")); // NOI18N
        removeCertificatePopupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeCertificatePopupMenuItemActionPerformed(evt);
            }
        });
        popupMenu.add(removeCertificatePopupMenuItem);

        renameCertificatePopupMenuItem.setFont(generalFont);
        renameCertificatePopupMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/rename.png"))); // NOI18N
        renameCertificatePopupMenuItem.setText(bundle.getString("RENAME")); // NOI18N
        renameCertificatePopupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameCertificatePopupMenuItemActionPerformed(evt);
            }
        });
        popupMenu.add(renameCertificatePopupMenuItem);
        popupMenu.add(jSeparator9);

        generateSignedCertificateUsingCurrentPopupMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/sign.png"))); // NOI18N
        generateSignedCertificateUsingCurrentPopupMenuItem.setText(bundle.getString("GEN_SIGNED_CERT")); // NOI18N
        // Starts disabled; popupMenuPopupMenuWillBecomeVisible enables it only when the selected
        // certificate carries a private key.
        generateSignedCertificateUsingCurrentPopupMenuItem.setEnabled(false);
        popupMenu.add(generateSignedCertificateUsingCurrentPopupMenuItem);

        // Closing the window ends the JVM. The Exit item calls dispose instead, which releases
        // only this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(bundle.getString("TITLE")); // NOI18N
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/keytool.png")).getImage());

        // Nested toolbars group related buttons inside one fixed toolbar that the user cannot drag
        // out of the frame.
        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        jToolBar4.setRollover(true);

        newToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/add_cert.png"))); // NOI18N
        newToolBarButton.setFocusable(false);
        newToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newToolBarButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(newToolBarButton);

        openToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/open.png"))); // NOI18N
        openToolBarButton.setToolTipText(bundle.getString("OPEN_LOCAL_CERTIFICATE")); // NOI18N
        openToolBarButton.setFocusable(false);
        openToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        openToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        openToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openToolBarButtonActionPerformed(evt);
            }
        });
        openToolBarButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                openToolBarButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                openToolBarButtonMouseExited(evt);
            }
        });
        jToolBar4.add(openToolBarButton);

        saveToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/save.png"))); // NOI18N
        // Save starts disabled here and in the File menu. openCertificate enables both after a
        // store has been read successfully, and nothing in this class disables them again.
        saveToolBarButton.setEnabled(false);
        saveToolBarButton.setFocusable(false);
        saveToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveToolBarButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(saveToolBarButton);

        toolBar.add(jToolBar4);

        jToolBar1.setRollover(true);

        generateKeyPairToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/create_key.png"))); // NOI18N
        generateKeyPairToolBarButton.setToolTipText(bundle.getString("GENERATE_KEYPAIR")); // NOI18N
        generateKeyPairToolBarButton.setFocusable(false);
        generateKeyPairToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        generateKeyPairToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        generateKeyPairToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateKeyPairToolBarButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(generateKeyPairToolBarButton);

        toolBar.add(jToolBar1);

        jToolBar2.setRollover(true);

        examineCRLToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/report.png"))); // NOI18N
        examineCRLToolBarButton.setToolTipText(bundle.getString("EXAMINE_CRL")); // NOI18N
        examineCRLToolBarButton.setFocusable(false);
        examineCRLToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        examineCRLToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        examineCRLToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                examineCRLToolBarButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(examineCRLToolBarButton);

        toolBar.add(jToolBar2);

        toolsToolBar.setRollover(true);

        digestToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/digest.png"))); // NOI18N
        digestToolBarButton.setToolTipText(bundle.getString("DIGEST")); // NOI18N
        digestToolBarButton.setFocusable(false);
        digestToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        digestToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        digestToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                digestToolBarButtonActionPerformed(evt);
            }
        });
        toolsToolBar.add(digestToolBarButton);

        toolBar.add(toolsToolBar);

        signToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/sign.png"))); // NOI18N
        signToolBarButton.setToolTipText(bundle.getString("SIGN")); // NOI18N
        // Sign and Create CSR start disabled. SelectionListener enables them once a suitable row
        // is selected.
        signToolBarButton.setEnabled(false);
        signToolBarButton.setFocusable(false);
        signToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        signToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        signToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                signToolBarButtonActionPerformed(evt);
            }
        });
        toolBar.add(signToolBarButton);

        jToolBar3.setRollover(true);

        createCSRToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/csr.png"))); // NOI18N
        createCSRToolBarButton.setToolTipText(bundle.getString("CREATE_CSR")); // NOI18N
        createCSRToolBarButton.setEnabled(false);
        createCSRToolBarButton.setFocusable(false);
        createCSRToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        createCSRToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        createCSRToolBarButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createCSRToolBarButtonActionPerformed(evt);
            }
        });
        jToolBar3.add(createCSRToolBarButton);

        toolBar.add(jToolBar3);

        getContentPane().add(toolBar, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.BorderLayout());

        statusPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        statusPanel.setLayout(new java.awt.BorderLayout());

        statusLabel.setFont(generalFont);
        statusLabel.setText(bundle.getString("TITLE")); // NOI18N
        statusPanel.add(statusLabel, java.awt.BorderLayout.CENTER);

        jPanel1.add(statusPanel, java.awt.BorderLayout.PAGE_END);

        // Three columns: the icon object, the entry object itself and its fingerprint text. The
        // header names given here are replaced by initDialog. getColumnClass reports String for
        // column 1 even though it holds the entry object, so the Object-keyed renderer draws it.
        // Every cell is read-only, so a double click opens the details view instead of starting an
        // edit.
        certificatesViewTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Type", "Alias", "MD5 Fingerprint"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // As the component popup, the menu appears on the platform's popup trigger anywhere over
        // the table, including the stretched empty area below the rows.
        certificatesViewTable.setComponentPopupMenu(popupMenu);
        certificatesViewTable.setRowHeight(20);
        // Single selection keeps the minimum and maximum selection index equal, and the handlers
        // below use the two interchangeably.
        certificatesViewTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Equal minimum, maximum and preferred widths pin the icon column at 50 pixels, so
        // resizing the frame or the columns only changes the widths of columns 1 and 2.
        certificatesViewTable.getColumnModel().getColumn(0).setMinWidth(50);
        certificatesViewTable.getColumnModel().getColumn(0).setMaxWidth(50);
        certificatesViewTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        // Only the double left click in certificatesViewTableMouseClicked has an effect; single
        // clicks just select through the table's own handling.
        certificatesViewTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                certificatesViewTableMouseClicked(evt);
            }
        });

        certificatesViewScrollPane.setViewportView(certificatesViewTable);

        jPanel1.add(certificatesViewScrollPane, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        menuBar.setFont(generalFont);

        // The mnemonic is the first character of the bundle value, so translations choose the key
        // letter.
        fileMenu.setMnemonic(bundle.getString("MNEMONIC_FILE").charAt(0)); // NOI18N
        fileMenu.setText("File");
        fileMenu.setFont(generalFont);

        newMenuItem.setFont(generalFont);
        newMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/add_cert.png"))); // NOI18N
        newMenuItem.setText("New");
        newMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(newMenuItem);

        openMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        openMenuItem.setFont(generalFont);
        openMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/open.png"))); // NOI18N
        openMenuItem.setText("Open");
        openMenuItem.setToolTipText(bundle.getString("OPEN_LOCAL_CERTIFICATE")); // NOI18N
        openMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openMenuItem);
        fileMenu.add(jSeparator5);

        saveMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        saveMenuItem.setFont(generalFont);
        saveMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/save.png"))); // NOI18N
        saveMenuItem.setText(bundle.getString("SAVE")); // NOI18N
        saveMenuItem.setEnabled(false);
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveMenuItem);

        saveAsMenuItem.setFont(generalFont);
        saveAsMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/save_as.png"))); // NOI18N
        saveAsMenuItem.setText(bundle.getString("SAVE_AS")); // NOI18N
        fileMenu.add(saveAsMenuItem);
        fileMenu.add(jSeparator6);

        exitMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        exitMenuItem.setFont(generalFont);
        exitMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/blank.png"))); // NOI18N
        exitMenuItem.setText(bundle.getString("EXIT")); // NOI18N
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        editMenu.setMnemonic(bundle.getString("MNEMONIC_EDIT").charAt(0)); // NOI18N
        editMenu.setText("Edit");
        editMenu.setFont(generalFont);
        // Only menuSelected does work. It refreshes the Edit items each time the menu opens, from
        // the current row.
        editMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                editMenuMenuSelected(evt);
            }
        });

        exportToLocalCertificateMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK));
        exportToLocalCertificateMenuItem.setFont(generalFont);
        exportToLocalCertificateMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/export.png"))); // NOI18N
        exportToLocalCertificateMenuItem.setText(bundle.getString("EXPORT_TO_LOCAL_CERTIFICATE")); // NOI18N
        exportToLocalCertificateMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportToLocalCertificateMenuItemActionPerformed(evt);
            }
        });
        editMenu.add(exportToLocalCertificateMenuItem);
        editMenu.add(jSeparator4);

        // Delete and F2 carry no modifier. A disabled menu item does not fire its accelerator, so
        // these keys act only once SelectionListener or the Edit menu has enabled the item for a
        // suitable row.
        removeCertificateMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0));
        removeCertificateMenuItem.setFont(generalFont);
        removeCertificateMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/remove.png"))); // NOI18N
        removeCertificateMenuItem.setText(bundle.getString("REMOVE")); // NOI18N
        removeCertificateMenuItem.setEnabled(false);
        removeCertificateMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeCertificateMenuItemActionPerformed(evt);
            }
        });
        editMenu.add(removeCertificateMenuItem);

        renameCertificateMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0));
        renameCertificateMenuItem.setFont(generalFont);
        renameCertificateMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/rename.png"))); // NOI18N
        renameCertificateMenuItem.setText(bundle.getString("RENAME")); // NOI18N
        renameCertificateMenuItem.setEnabled(false);
        renameCertificateMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameCertificateMenuItemActionPerformed(evt);
            }
        });
        editMenu.add(renameCertificateMenuItem);
        editMenu.add(jSeparator7);

        generateKeyPairMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_MASK));
        generateKeyPairMenuItem.setFont(generalFont);
        generateKeyPairMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/create_key.png"))); // NOI18N
        generateKeyPairMenuItem.setText(bundle.getString("GENERATE_KEYPAIR")); // NOI18N
        generateKeyPairMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateKeyPairMenuItemActionPerformed(evt);
            }
        });
        editMenu.add(generateKeyPairMenuItem);
        editMenu.add(jSeparator10);

        settingsMenuItem.setFont(generalFont);
        settingsMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/settings.png"))); // NOI18N
        settingsMenuItem.setText(bundle.getString("SETTINGS")); // NOI18N
        settingsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingsMenuItemActionPerformed(evt);
            }
        });
        editMenu.add(settingsMenuItem);

        menuBar.add(editMenu);

        toolsMenu.setMnemonic(bundle.getString("MNEMONIC_TOOLS").charAt(0)); // NOI18N
        toolsMenu.setText(bundle.getString("TOOLS")); // NOI18N
        toolsMenu.setFont(generalFont);

        examineCRLMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK));
        examineCRLMenuItem.setFont(generalFont);
        examineCRLMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/report.png"))); // NOI18N
        examineCRLMenuItem.setText(bundle.getString("EXAMINE_CRL")); // NOI18N
        examineCRLMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                examineCRLMenuItemActionPerformed(evt);
            }
        });
        toolsMenu.add(examineCRLMenuItem);
        toolsMenu.add(jSeparator8);

        digestMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.CTRL_MASK));
        digestMenuItem.setFont(generalFont);
        digestMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/digest.png"))); // NOI18N
        digestMenuItem.setText(bundle.getString("DIGEST")); // NOI18N
        digestMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                digestMenuItemActionPerformed(evt);
            }
        });
        toolsMenu.add(digestMenuItem);

        signMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, java.awt.event.InputEvent.CTRL_MASK));
        signMenuItem.setFont(generalFont);
        signMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/sign.png"))); // NOI18N
        signMenuItem.setText(bundle.getString("SIGN")); // NOI18N
        signMenuItem.setEnabled(false);
        signMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                signMenuItemActionPerformed(evt);
            }
        });
        toolsMenu.add(signMenuItem);

        menuBar.add(toolsMenu);

        viewProvidersMenu.setMnemonic(bundle.getString("MNEMONIC_VIEW").charAt(0)); // NOI18N
        viewProvidersMenu.setText(bundle.getString("VIEW")); // NOI18N
        viewProvidersMenu.setFont(generalFont);

        viewProvidersMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        viewProvidersMenuItem.setFont(generalFont);
        viewProvidersMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/meltatia/keytool/resources/icons/providers.png"))); // NOI18N
        viewProvidersMenuItem.setText(bundle.getString("PROVIDERS")); // NOI18N
        viewProvidersMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewProvidersMenuItemActionPerformed(evt);
            }
        });
        viewProvidersMenu.add(viewProvidersMenuItem);

        menuBar.add(viewProvidersMenu);

        helpMenu.setMnemonic(bundle.getString("MNEMONIC_HELP").charAt(0)); // NOI18N
        helpMenu.setText(bundle.getString("HELP")); // NOI18N
        helpMenu.setFont(generalFont);

        // Shift+F1 opens the About dialog.
        aboutMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, java.awt.event.InputEvent.SHIFT_MASK));
        aboutMenuItem.setFont(generalFont);
        aboutMenuItem.setText(bundle.getString("ABOUT")); // NOI18N
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // pack sizes the frame to its components' preferred sizes before the constructor centres
        // it on screen.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Headers 1 and 2 take their text from the currently selected renderable property and digest
     * algorithm, each looked up in the bundle by its i18nKey. ColumnHeaderListener keeps them in
     * step when the user cycles through them.
     */
    private void initDialog() {
        javax.swing.table.TableColumnModel colModel = certificatesViewTable.getColumnModel();
        colModel.getColumn(1).setHeaderValue(bundle.getString(CertificateRenderableProperties.getCurrent().i18nKey));
        colModel.getColumn(2).setHeaderValue(bundle.getString(AvailableDigestAlgorithms.getCurrent().i18nKey));
        // The table's own F2 (start editing) and Ctrl+X (cut) bindings would hide the Rename and Exit accelerators.
        certificatesViewTable.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0), "none");
        certificatesViewTable.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK), "none");
    }

    private void newMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newMenuItemActionPerformed
        newToolBarButtonActionPerformed(evt);
    }//GEN-LAST:event_newMenuItemActionPerformed

    /**
     * A store that openCertificate opens becomes the current store and the table is rebuilt. When
     * nothing opened (cancelled, wrong password or no handler), the current store stays.
     */
    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openMenuItemActionPerformed
        GenericCertificateList certificateList = openCertificate(this);
        if (certificateList != null) {
            currentCertificateList = certificateList;
            updateCertificateView();
        }
    }//GEN-LAST:event_openMenuItemActionPerformed

    private void newToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newToolBarButtonActionPerformed
        // Creates an empty PKCS12 store in memory and rebuilds the table to show it.
        currentCertificateList = new GenericCertificateList("", CertificateType.PKCS12);
        updateCertificateView();
    }//GEN-LAST:event_newToolBarButtonActionPerformed

    private void openToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openToolBarButtonActionPerformed
        openMenuItemActionPerformed(evt);
    }//GEN-LAST:event_openToolBarButtonActionPerformed

    /**
     * Reads the entry from model column 1 of the selected row. Only certificate rows open the
     * details dialog, so a selected private key row, or no selection at all, does nothing. Errors
     * from building the alias panel or the dialog are shown in a message box instead of
     * propagating to the event thread.
     */
    private void viewCertificateDetailsPopupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewCertificateDetailsPopupMenuItemActionPerformed
        int row = certificatesViewTable.getSelectedRow();
        if (row != -1) {
            Object value = certificatesViewTable.getModel().getValueAt(row, 1);
            if (value instanceof GenericCertificate) {
                GenericCertificate certificateData = (GenericCertificate) value;
                try {
                    new CertificateViewDialog(this, new CertificateAliasPanel(this,certificateData));
                } catch (Exception e) {
                    showException(e);
                }
            }
        }
    }//GEN-LAST:event_viewCertificateDetailsPopupMenuItemActionPerformed

    /**
     * A double left click reuses the View action. The null event is harmless, because that handler
     * never reads it. The first press of the pair has already selected the row under the pointer,
     * so the view opens for that row.
     */
    private void certificatesViewTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_certificatesViewTableMouseClicked
        if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() == 2) {
            viewCertificateDetailsPopupMenuItemActionPerformed(null);
        }
    }//GEN-LAST:event_certificatesViewTableMouseClicked

    /**
     * Hovering over Open shows its description in the status bar, and leaving the button restores
     * the store summary through resetStatus.
     */
    private void openToolBarButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_openToolBarButtonMouseEntered
        updateStatus(bundle.getString("OPEN_LOCAL_CERTIFICATE"));
    }//GEN-LAST:event_openToolBarButtonMouseEntered

    private void openToolBarButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_openToolBarButtonMouseExited
        resetStatus();
    }//GEN-LAST:event_openToolBarButtonMouseExited

    /**
     * Asks for a URL and adds every certificate that CertificateUtilities.getCertificatesFromURL
     * returns for it to the current store. A cancelled prompt returns null, and nothing happens.
     * currentCertificateList is used without a null check; the popup enables this item only when a
     * store exists. Any failure while fetching or adding the certificates is shown in a message
     * box.
     */
    private void importTrustedCertificateUsingTLSConnectionPopupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importTrustedCertificateUsingTLSConnectionPopupMenuItemActionPerformed
        String url = TextInputDialog.getInput(this, "URL for TLS Connection", "URL:");
        if (url != null) {
            try {
                KeyStore keyStore = CertificateUtilities.getCertificatesFromURL(url);
                Enumeration<String> aliases = keyStore.aliases();

                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    // Each alias contributes its certificate alone, wrapped with the one-argument
                    // GenericCertificate constructor, so no private key enters the store through
                    // this path.
                    currentCertificateList.addCertificate(new GenericCertificate(keyStore.getCertificate(alias)));
                }
                updateCertificateView();
            } catch (Exception e) {
                showException(e);
            }
        }
    }//GEN-LAST:event_importTrustedCertificateUsingTLSConnectionPopupMenuItemActionPerformed

    /**
     * Writes through whichever handler the list holds; openCertificate binds that handler to every
     * list it opens. Only KeyToolException is caught and shown here, and other runtime exceptions
     * propagate to the event thread.
     */
    private void saveToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveToolBarButtonActionPerformed
        try {
            currentCertificateList.store(this);
            // Storing reloads the list with new entries, so the rows are rebuilt from them.
            updateCertificateView();
        } catch (KeyToolException e) {
            showException(e);
        }
    }//GEN-LAST:event_saveToolBarButtonActionPerformed

    private void popupMenuPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_popupMenuPopupMenuWillBecomeVisible
        int selectedIndex = certificatesViewTableSelectionModel.getMinSelectionIndex();
        // isSelected requires a store, at least one row and a selected row. Because of that, the
        // getValueAt calls below never receive -1 or an index into an empty model.
        boolean isSelected = currentCertificateList != null && certificatesViewTableModel.getRowCount() > 0 && selectedIndex != -1;
        boolean isCertificateSelected = isSelected &&  certificatesViewTableModel.getValueAt(selectedIndex,1) instanceof GenericCertificate;
        boolean isKeySelected = isSelected &&  certificatesViewTableModel.getValueAt(selectedIndex,1) instanceof GenericPrivateKey;

        viewCertificateDetailsPopupMenuItem.setEnabled(isCertificateSelected);
        importTrustedCertificateUsingTLSConnectionPopupMenuItem.setEnabled(currentCertificateList != null);
        exportToLocalCertificatePopupMenuItem.setEnabled(isCertificateSelected);
        removeCertificatePopupMenuItem.setEnabled(isCertificateSelected || isKeySelected);
        renameCertificatePopupMenuItem.setEnabled(isCertificateSelected);
        // The cast is reached only when isCertificateSelected is true, because && stops evaluating
        // early, so a private key row cannot cause a ClassCastException here.
        generateSignedCertificateUsingCurrentPopupMenuItem.setEnabled(isCertificateSelected && ((GenericCertificate)certificatesViewTableModel.getValueAt(selectedIndex,1)).getGenericPrivateKey() != null);
    }//GEN-LAST:event_popupMenuPopupMenuWillBecomeVisible

    /**
     * Reads a second store with the same prompts as Open and merges its entries into the current
     * one. The opened list itself is not kept. With no current store, the file is still read but
     * its entries are not added. Errors while merging are shown in a message box.
     */
    private void importLocalCertificatePopupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importLocalCertificatePopupMenuItemActionPerformed
        GenericCertificateList certificateList = openCertificate(this);
        if (currentCertificateList != null && certificateList != null) {
            try {
                currentCertificateList.addCertificates(certificateList);
                updateCertificateView();
            } catch (Exception e) {
                showException(e);
            }
        }
    }//GEN-LAST:event_importLocalCertificatePopupMenuItemActionPerformed

    /**
     * Acts on the row at the maximum selection index, which equals the minimum under single
     * selection. A certificate row removes the whole entry after the user answers Yes. A private
     * key row removes only the key from its owning certificate and keeps the certificate. A null
     * alias appears as <noname> in the prompt. Closing the dialog returns CLOSED_OPTION, which
     * counts as No.
     */
    private void removeCertificatePopupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeCertificatePopupMenuItemActionPerformed
        Object value = certificatesViewTableModel.getValueAt(certificatesViewTableSelectionModel.getMaxSelectionIndex(),1);
        if (value instanceof GenericCertificate) {
            GenericCertificate certificate = (GenericCertificate)value;

            int choice = JOptionPane.showConfirmDialog(this, "This will remove certificate '" + (certificate.getAlias() == null ? "<noname>" : certificate.getAlias()) + "' from store. Are you sure?", "Remove Certificate", JOptionPane.YES_NO_OPTION);
            try {
                if (choice == JOptionPane.YES_OPTION) {
                    currentCertificateList.removeCertificates(certificate);
                    updateCertificateView();
                }
            } catch (KeyToolException e) {
               showException(e);
            }
        } else if (value instanceof GenericPrivateKey) {
            GenericPrivateKey key = (GenericPrivateKey)value;
            
            int choice = JOptionPane.showConfirmDialog(this, "This will remove private key from certificate '" + (key.getCertificate().getAlias() == null ? "<noname>" : key.getCertificate().getAlias()) + "' from store. Are you sure?", "Remove Private Key", JOptionPane.YES_NO_OPTION);
            // Unlike the certificate branch, the confirmation is checked before entering the try,
            // so a No answer never touches the store.
            if (choice == JOptionPane.YES_OPTION) {
                try {
                    key.getCertificate().removePrivateKey();
                    // Writing the entry again under its alias stores it without the key.
                    currentCertificateList.renameCertificates(key.getCertificate(), key.getCertificate().getAlias());
                    updateCertificateView();
                } catch (KeyToolException e) {
                    showException(e);
                }
            }
        }
    }//GEN-LAST:event_removeCertificatePopupMenuItemActionPerformed

    /**
     * Cancelling the alias prompt returns null and leaves everything unchanged. The cast assumes a
     * certificate row. The popup, the Edit menu and SelectionListener each enable Rename only when
     * column 1 holds a GenericCertificate, so a key row cannot reach this handler through them.
     */
    private void renameCertificatePopupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renameCertificatePopupMenuItemActionPerformed
        String alias = TextInputDialog.getInput(this, "New Alias", "Alias");
        if (alias != null) {
            GenericCertificate certificate = (GenericCertificate)certificatesViewTableModel.getValueAt(certificatesViewTableSelectionModel.getMaxSelectionIndex(),1);
            try {
                currentCertificateList.renameCertificates(certificate, alias);
                updateCertificateView();
            } catch (Exception e) {
               showException(e);
            }
        }
    }//GEN-LAST:event_renameCertificatePopupMenuItemActionPerformed

    /**
     * Enables the Edit items as the popup does: Export and Rename only on a certificate row,
     * Remove on a certificate or a key row.
     */
    private void editMenuMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_editMenuMenuSelected
        int selectedIndex = certificatesViewTableSelectionModel.getMinSelectionIndex();
        boolean isSelected = currentCertificateList != null && certificatesViewTableModel.getRowCount() > 0 && selectedIndex != -1;
        boolean isCertificateSelected = isSelected && certificatesViewTableModel.getValueAt(selectedIndex,1) instanceof GenericCertificate;
        boolean isKeySelected = isSelected && certificatesViewTableModel.getValueAt(selectedIndex,1) instanceof GenericPrivateKey;
        exportToLocalCertificateMenuItem.setEnabled(isCertificateSelected);
        removeCertificateMenuItem.setEnabled(isCertificateSelected || isKeySelected);
        renameCertificateMenuItem.setEnabled(isCertificateSelected);
    }//GEN-LAST:event_editMenuMenuSelected

    private void exportToLocalCertificatePopupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportToLocalCertificatePopupMenuItemActionPerformed
    }//GEN-LAST:event_exportToLocalCertificatePopupMenuItemActionPerformed

    private void exportToLocalCertificateMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportToLocalCertificateMenuItemActionPerformed
        exportToLocalCertificatePopupMenuItemActionPerformed(evt);
    }//GEN-LAST:event_exportToLocalCertificateMenuItemActionPerformed

    private void removeCertificateMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeCertificateMenuItemActionPerformed
        removeCertificatePopupMenuItemActionPerformed(evt);
    }//GEN-LAST:event_removeCertificateMenuItemActionPerformed

    private void renameCertificateMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renameCertificateMenuItemActionPerformed
        renameCertificatePopupMenuItemActionPerformed(evt);
    }//GEN-LAST:event_renameCertificateMenuItemActionPerformed

    /**
     * dispose releases only this frame and does not trigger EXIT_ON_CLOSE. The JVM then exits once
     * no displayable windows and no other non-daemon threads remain.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        dispose();
    }//GEN-LAST:event_exitMenuItemActionPerformed

    /**
     * Runs three dialogs in a chain: key pair, certificate data, then alias. Cancelling either of
     * the first two adds nothing. The key pair and the data produce a self-signed certificate
     * through BouncyCastleCertificateGenerator, and the private key and the certificate are stored
     * together as one entry. Any failure shows a message box and also prints its stack trace.
     */
    private void generateKeyPairToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateKeyPairToolBarButtonActionPerformed
        if (currentCertificateList != null) {
            KeyPair keyPair = GenerateKeyPairDialog.generateKeyPair(this);
            if (keyPair != null) {
                CertificateGeneratorData data = GenerateCertificateDialog.getCertificateData(this);
                if (data != null) {
                    CertificateGenerator certificateGenerator = new BouncyCastleCertificateGenerator();
                    try {
                        java.security.cert.Certificate certificate = certificateGenerator.createSelfSignedCertificate(keyPair,data);
                        String alias = TextInputDialog.getInput(this,  "Alias of the new certificate", "Alias");

                        GenericCertificate genericCertificate;
                        // A cancelled alias prompt still adds the entry, built with the
                        // constructor that takes no alias.
                        if (alias != null) {
                            genericCertificate = new GenericCertificate(alias, keyPair.getPrivate(), certificate);
                        } else {
                            genericCertificate = new GenericCertificate(keyPair.getPrivate(), certificate);
                        }
                        // A self-signed certificate is its own issuer, so the chain holds just
                        // that one certificate.
                        genericCertificate.setCertificateChain(new java.security.cert.Certificate[] { certificate });
                        currentCertificateList.addCertificate(genericCertificate);
                        updateCertificateView();
                    } catch (Exception e) {
                        showException(e);
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With no store yet, the user may create one of unknown type. After Yes, the handler
            // calls itself once more, and that call takes the first branch because the field is no
            // longer null. No leaves the field null and does nothing else.
            int option = JOptionPane.showConfirmDialog(this, "Do you want to initialize a new store with <unknown> type?", "Certificate store not yet initialized", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                currentCertificateList = new GenericCertificateList();
                generateKeyPairToolBarButtonActionPerformed(evt);
            }
        }
    }//GEN-LAST:event_generateKeyPairToolBarButtonActionPerformed

    private void viewProvidersMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewProvidersMenuItemActionPerformed
        new ProvidersInfoDialog(this);
    }//GEN-LAST:event_viewProvidersMenuItemActionPerformed

    /**
     * Parses the chosen file as one X.509 CRL through the standard CertificateFactory, which
     * accepts DER or PEM-encoded input, and shows the result in CRLViewDialog. A cancelled chooser
     * returns null, and nothing happens. A missing or unreadable file and any parse error end up
     * in the message box, and try-with-resources closes the stream on every path.
     */
    private void examineCRLToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_examineCRLToolBarButtonActionPerformed
        File file = getFile("Select CRL");
        if (file != null) {
            try (java.io.InputStream inStream = new java.io.FileInputStream(file)) {
                java.security.cert.CertificateFactory cf;
                cf = java.security.cert.CertificateFactory.getInstance("X.509");
                java.security.cert.X509CRL crl= (java.security.cert.X509CRL)cf.generateCRL(inStream);
                inStream.close();
                new CRLViewDialog(this, crl);
            } catch (Exception e) {
                showException(e);
            }
        }
    }//GEN-LAST:event_examineCRLToolBarButtonActionPerformed

    private void examineCRLMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_examineCRLMenuItemActionPerformed
        examineCRLToolBarButtonActionPerformed(evt);
    }//GEN-LAST:event_examineCRLMenuItemActionPerformed

    private void digestMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_digestMenuItemActionPerformed
        new DigestOperationsDialog(this);
    }//GEN-LAST:event_digestMenuItemActionPerformed

    private void digestToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_digestToolBarButtonActionPerformed
        digestMenuItemActionPerformed(evt);
    }//GEN-LAST:event_digestToolBarButtonActionPerformed

    /**
     * Uses the minimum selected row. SelectionListener enables the Sign item and button only when
     * column 1 holds a GenericCertificate. The else branch throws IllegalStateException for any
     * other value, such as a private key row.
     */
    private void signMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_signMenuItemActionPerformed
        int row = certificatesViewTable.getSelectionModel().getMinSelectionIndex();
        Object value = certificatesViewTableModel.getValueAt(row, 1);
        if (value instanceof GenericCertificate) {
            new SigningOperationsDialog(this, (GenericCertificate)value);
        } else {
            throw new IllegalStateException("Sign operation!");
        }
    }//GEN-LAST:event_signMenuItemActionPerformed

    private void signToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_signToolBarButtonActionPerformed
        signMenuItemActionPerformed(evt);
    }//GEN-LAST:event_signToolBarButtonActionPerformed

    private void generateKeyPairMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateKeyPairMenuItemActionPerformed
        generateKeyPairToolBarButtonActionPerformed(evt);
    }//GEN-LAST:event_generateKeyPairMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        new AboutDialog(this);
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    private void settingsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settingsMenuItemActionPerformed
        new SettingsDialog(this);
    }//GEN-LAST:event_settingsMenuItemActionPerformed

    /**
     * Builds a PKCS#10 request for the selected certificate's public key, signed with its private
     * key, so it needs a certificate row that holds a key. SelectionListener enables the button
     * only for such rows. Failures while building or writing the request are shown in a message
     * box.
     */
    private void createCSRToolBarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createCSRToolBarButtonActionPerformed
        int row = certificatesViewTable.getSelectionModel().getMinSelectionIndex();
        Object value = certificatesViewTableModel.getValueAt(row, 1);
        if (value instanceof GenericCertificate) {
            try {
                org.bouncycastle.asn1.x509.X509Name xname = new org.bouncycastle.asn1.x509.X509Name("CN=sample-user");
                org.bouncycastle.jce.PKCS10CertificationRequest certificationRequest = new org.bouncycastle.jce.PKCS10CertificationRequest("MD5withRSA", xname, ((GenericCertificate)value).getCertificate().getPublicKey(), null, ((GenericCertificate)value).getGenericPrivateKey().getKey());
                byte[] buf = certificationRequest.getEncoded();
                FileOutputStream os = new FileOutputStream("C:/request.crt");
                OutputStreamWriter wr = new OutputStreamWriter(os);
                // The DER bytes go between the request header and footer lines as MIME Base64,
                // which breaks the text into lines of at most 76 characters.
                wr.write("-----BEGIN NEW CERTIFICATE REQUEST-----\n");
                wr.write(java.util.Base64.getMimeEncoder().encodeToString(buf));
                wr.write("\n-----END NEW CERTIFICATE REQUEST-----\n");
                wr.flush();
                os.close();
            } catch (Exception e) {
                showException(e);
            }
        }
    }//GEN-LAST:event_createCSRToolBarButtonActionPerformed

    private void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveMenuItemActionPerformed
        saveToolBarButtonActionPerformed(evt);
    }//GEN-LAST:event_saveMenuItemActionPerformed
    // <editor-fold defaultstate="collapsed" desc=" User Defined Variables ">
    // >> Variable Declaration
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JScrollPane certificatesViewScrollPane;
    private javax.swing.JTable certificatesViewTable;
    private javax.swing.JButton createCSRToolBarButton;
    private javax.swing.JMenuItem digestMenuItem;
    private javax.swing.JButton digestToolBarButton;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem examineCRLMenuItem;
    private javax.swing.JButton examineCRLToolBarButton;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenuItem exportToLocalCertificateMenuItem;
    private javax.swing.JMenuItem exportToLocalCertificatePopupMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem generateKeyPairMenuItem;
    private javax.swing.JButton generateKeyPairToolBarButton;
    private javax.swing.JMenuItem generateSignedCertificateUsingCurrentPopupMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem importLocalCertificatePopupMenuItem;
    private javax.swing.JMenuItem importTrustedCertificateUsingTLSConnectionPopupMenuItem;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem newMenuItem;
    private javax.swing.JButton newToolBarButton;
    private javax.swing.JMenuItem openMenuItem;
    private javax.swing.JButton openToolBarButton;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JMenuItem removeCertificateMenuItem;
    private javax.swing.JMenuItem removeCertificatePopupMenuItem;
    private javax.swing.JMenuItem renameCertificateMenuItem;
    private javax.swing.JMenuItem renameCertificatePopupMenuItem;
    private javax.swing.JMenuItem saveAsMenuItem;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JButton saveToolBarButton;
    private javax.swing.JMenuItem settingsMenuItem;
    private javax.swing.JMenuItem signMenuItem;
    private javax.swing.JButton signToolBarButton;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JMenu toolsMenu;
    private javax.swing.JToolBar toolsToolBar;
    private javax.swing.JMenuItem viewCertificateDetailsPopupMenuItem;
    private javax.swing.JMenu viewProvidersMenu;
    private javax.swing.JMenuItem viewProvidersMenuItem;
    // End of variables declaration
    // </editor-fold>

    public class SelectionListener implements ListSelectionListener {
        /**
         * The table whose row selection model is the only event source this listener acts on.
         */
        private JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Ignores events while the selection is still adjusting, so a drag across rows updates the
         * items once, when it ends. Events from the column selection model fail the source test.
         * Sign and Rename follow a certificate row, and Remove also accepts a private key row.
         * Create CSR additionally requires the certificate to hold a private key.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting() && e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
                int row = table.getSelectionModel().getMinSelectionIndex();
                // A ctrl-click on the selected row leaves no row selected, which disables each item.
                Object value = row == -1 ? null : table.getModel().getValueAt(row, 1);
                // Example: selecting a private key row enables Remove only; selecting a
                // certificate that has a key enables every item listed here.
                signMenuItem.setEnabled(value instanceof GenericCertificate);
                removeCertificateMenuItem.setEnabled(value instanceof GenericCertificate || value instanceof GenericPrivateKey);
                renameCertificateMenuItem.setEnabled(value instanceof GenericCertificate);
                signToolBarButton.setEnabled(value instanceof GenericCertificate);
                createCSRToolBarButton.setEnabled(value instanceof GenericCertificate && ((GenericCertificate)value).getGenericPrivateKey() != null);
            }
        }
    }

    /**
     * Converts the click's x position to a view column and then to a model column. The header
     * action therefore follows the data column even after the user has dragged the columns into
     * another order.
     */
    public class ColumnHeaderListener extends MouseAdapter {

        public void mouseClicked(MouseEvent evt) {
            javax.swing.table.JTableHeader header = (javax.swing.table.JTableHeader) evt.getSource();
            JTable table = header.getTable();
            javax.swing.table.TableColumnModel colModel = table.getColumnModel();
            // getColumnIndexAtX returns -1 when the click lies to the right of the last column.
            int vColIndex = colModel.getColumnIndexAtX(evt.getX());
            int mColIndex = table.convertColumnIndexToModel(vColIndex);

            // Return if not clicked on any column header
            if (vColIndex == -1) {
                return;
            }
            Rectangle headerRect = table.getTableHeader().getHeaderRect(vColIndex);
            if (vColIndex == 0) {
                headerRect.width -= 3;
            } else {
                headerRect.grow(-3, 0);
            }
            if (!headerRect.contains(evt.getX(), evt.getY())) {
                // Mouse was clicked outside of column
                // header's bounds
                int vLeftColIndex = vColIndex;
                if (evt.getX() < headerRect.x) {
                    vLeftColIndex--;
                }
            }

            // Cycle the displayed property or digest algorithm of the clicked column
            switch (mColIndex) {
                // Column 1 only relabels its header through the view index. The rows keep the same
                // entry objects, and this branch does no rebuild.
                case 1:
                    CertificateRenderableProperties.selectNext();
                    colModel.getColumn(vColIndex).setHeaderValue(bundle.getString(CertificateRenderableProperties.getCurrent().i18nKey));
                    break;
                // Column 2 rebuilds every row, because each fingerprint was computed with the
                // previous algorithm when its row was added. After the switch,
                // updateCertificateView computes each fingerprint again with the new algo and
                // selects row 0.
                case 2:
                    AvailableDigestAlgorithms.selectNext();
                    colModel.getColumn(vColIndex).setHeaderValue(bundle.getString(AvailableDigestAlgorithms.getCurrent().i18nKey));
                    updateCertificateView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restyles the frame and the shared chooser with whatever look and feel UIManager currently
     * holds.
     */
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(this);
        SwingUtilities.updateComponentTreeUI(fileChooser);
    }

    /**
     * The instance overloads use this frame as the dialog parent. The static ones let callers pass
     * any component and still reuse the shared chooser.
     */
    public File getFile(String title) {
        return getFile(this, title, JFileChooser.FILES_ONLY);
    }

    public File getFile(String title, int option) {
        return getFile(this, title, option);
    }

    public static File getFile(java.awt.Component parent, String title) {
        return getFile(parent, title, JFileChooser.FILES_ONLY);
    }

    /**
     * Shows an Open dialog on the shared chooser and returns the chosen file. It returns null when
     * the user cancels or the dialog reports an error. The mode and the title are set on every
     * call, so a directory-only mode requested by one caller does not carry over to the next
     * prompt.
     */
    public static File getFile(java.awt.Component parent, String title, int option) {
        fileChooser.setFileSelectionMode(option);
        fileChooser.setDialogTitle(title);
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Writes only to standard error. openCertificate uses it when the chosen path is not an
     * existing file, and the error confirmation dialog follows.
     */
    public void showException(String str) {
        System.err.println(str);
    }

    /**
     * Shows the localized message in a modal box over this frame, then prints the stack trace to
     * standard error.
     */
    public void showException(Throwable t) {
        JOptionPane.showMessageDialog(this, t.getLocalizedMessage());
        t.printStackTrace();
    }

    public void updateStatus(String status) {
        statusLabel.setText(status);
    }

    /**
     * Restores the summary that updateCertificateView writes. Example: a store holding two
     * certificates, one of them with a key, shows "Size: 2" even though the table has three rows,
     * because key rows are not counted.
     */
    public void resetStatus() {
        if (currentCertificateList != null) {
            updateStatus("Type: " + currentCertificateList.getType().displayName + ", Size: " + currentCertificateList.getCertificates().size());
        } else {
            updateStatus(bundle.getString("TITLE"));
        }
    }

    /**
     * Rebuilds the whole table from currentCertificateList: it clears every row, then adds one row
     * per certificate, then one row per private key. It also refreshes the title and the status
     * bar, and it selects the first row when any exist. When no store is current, the table is
     * emptied and the plain title is restored.
     */
    private void updateCertificateView() {
        // Detaching the listener keeps the clearing and the row additions below from firing
        // selection events against a half-built model.
        certificatesViewTable.getSelectionModel().removeListSelectionListener(certificatesViewTableSelectionListener);
        certificatesViewTable.getColumnModel().getSelectionModel().removeListSelectionListener(certificatesViewTableSelectionListener);
        // Removing every row also clears the table's selection, so the selection made further down
        // is a real change.
        certificatesViewTableModel.setRowCount(0);
        if (currentCertificateList != null) {
            setTitle(bundle.getString("TITLE") + " - " + currentCertificateList.getDetails());
            // Example: certificates A, which holds a key, and B give the rows A, B and then A's
            // key. Every certificate row comes before all the key rows.
            for (GenericCertificate certificate : currentCertificateList.getCertificates()) {
                certificatesViewTableModel.addRow(new Object[] { certificate.getIcon(), certificate,certificate.getFingerprint(AvailableDigestAlgorithms.getCurrent().algo) });
            }
            // A second pass adds the keys, so each key row appears after every certificate row,
            // and certificates without a key add nothing.
            for (GenericCertificate certificate : currentCertificateList.getCertificates()) {
                if (certificate.getGenericPrivateKey() != null) {
                    GenericPrivateKey key = certificate.getGenericPrivateKey();
                    certificatesViewTableModel.addRow(new Object[] { key.getIcon(), key,key.getFingerprint(AvailableDigestAlgorithms.getCurrent().algo) });
                }
            }
            updateStatus("Type: " + currentCertificateList.getType().displayName + ", Size: " + currentCertificateList.getCertificates().size());
        } else {
            setTitle(bundle.getString("TITLE"));
        }
        // Reattached before the selection below, so the event for selecting row 0 reaches the
        // listener and sets the menu and toolbar state for that row.
        certificatesViewTable.getSelectionModel().addListSelectionListener(certificatesViewTableSelectionListener);
        certificatesViewTable.getColumnModel().getSelectionModel().addListSelectionListener(certificatesViewTableSelectionListener);

        // Only a non-empty table gets a selection; an empty one is left with nothing selected.
        if (certificatesViewTableModel.getRowCount() > 0) {
            certificatesViewTableSelectionModel.setSelectionInterval(0, 0);
        }

        javax.swing.table.TableColumnModel colModel = certificatesViewTable.getColumnModel();
        // Column 1's header is refreshed from the current renderable property on each rebuild.
        colModel.getColumn(1).setHeaderValue(bundle.getString(CertificateRenderableProperties.getCurrent().i18nKey));
    }

    /**
     * Asks for a file and tries every plain file handler on it in order. If none returns a list,
     * it asks once for a password and tries every password-protected handler. The first handler
     * that returns a list is bound to that list and ends the search. Each handler that returns
     * null is collected for ErrorReportDialog. A cancelled chooser or a cancelled password prompt
     * returns null silently. Any other failure asks whether to show the errors, then returns null.
     * Only a success enables Save.
     */
    private GenericCertificateList openCertificate(java.awt.Component component) {
        GenericCertificateList certificateList = null;
        File file = null;
        char[] password = null;

        // Both handler lists come from CertificateHandlersManager. With no file handlers at all,
        // the whole block is skipped and the error prompt follows, with an empty list of failures.
        java.util.List<com.meltatia.keytool.model.handlers.FileCertificateHandler> fileCertificateHandlers = com.meltatia.keytool.model.handlers.CertificateHandlersManager.getFileCertificateHandlers();
        java.util.List<CertificateHandler> exceptions = new java.util.ArrayList<CertificateHandler>();
        if (fileCertificateHandlers.size() > 0 && file == null) {
            file = getFile(component, "Select Certificate File");
            if (file == null) {
                return certificateList;
            }
            if (file.exists()) {
                // The same handler instances are reused on every call, so setFile must come before
                // getCertificates for each one.
                for (FileCertificateHandler fileCertificateHandler : fileCertificateHandlers) {
                    fileCertificateHandler.setFile(file);
                    certificateList = fileCertificateHandler.getCertificates(this);
                    if (certificateList != null) {
                        certificateList.setCertificateHandler(fileCertificateHandler);
                        break;
                    }
                    // Reached only when this handler returned null; it is kept for the error
                    // report.
                    exceptions.add(fileCertificateHandler);
                }
                // Password-protected handlers are tried only after every plain handler has failed.
                if (certificateList == null) {
                    List<com.meltatia.keytool.model.handlers.PasswordProtectedFileCertificateHandler> passwordProtectedFileCertificateHandlers = com.meltatia.keytool.model.handlers.CertificateHandlersManager.getPasswordProtectedFileCertificateHandlers();
                    if (file == null) {
                        file = getFile(component, "Select Certificate File");
                    }
                    if (file == null) {
                        return certificateList;
                    }
                    if (file.exists()) {
                        // The password is asked for once and shared by every password-protected
                        // handler in the loop below.
                        if (password == null) {
                            password = PasswordInputDialog.getPassword(component, "Password");
                        }
                        if (password != null) {
                            for (PasswordProtectedFileCertificateHandler certificateHandler : passwordProtectedFileCertificateHandlers) {
                                certificateHandler.setFile(file);
                                certificateHandler.setPassword(password);
                                certificateList = certificateHandler.getCertificates(this);
                                if (certificateList != null) {
                                    certificateList.setCertificateHandler(certificateHandler);
                                    break;
                                }
                                exceptions.add(certificateHandler);
                            }
                        } else {
                            return certificateList;
                        }
                    } else {
                        showException("Not a file!");
                    }
                }
            } else {
                showException("Not a file!");
            }
        }
        // Reached when every handler failed, when no handlers exist, or when the path is not an
        // existing file. Closing the question counts as No, so the error report is skipped.
        if (certificateList == null) {
			int option = JOptionPane.showConfirmDialog(this, "Error while opening certificate. Do you want to see them?", "Errors", JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
                new ErrorReportDialog(this, exceptions);
			}
            return null;
        }

        // Enabling Save here makes it available after any successful open, including an import
        // through the popup menu.
        saveToolBarButton.setEnabled(true);
        saveMenuItem.setEnabled(true);

        return certificateList;
    }
}
