/*
 * Builds a stock location report: the user picks either a location filter (room, cabinet, shelf)
 * or one material, and ok turns that choice into an SQL SELECT that joins ESTOQUE_MATERIAL with
 * ESTOQUE_SALDO, limited to Global.id_estoque, and hands it to RptLocalizacao to print or preview.
 * initComponents lays out a header, a form body and a button bar. The buttons, the eventoF5 to
 * eventoF7 hooks and the F5/F6 key actions all lead into ok or fechar. The two material fields
 * cannot take focus, so only the DlgBuscaMaterial callback in pesquisarMaterial fills them. The
 * dialog closes itself after a report is shown, but stays open after a validation alert.
 */
package almoxarifado;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptLocalizacao;

/**
 * Extends HotkeyDialog. initComponents creates the Swing components. Besides those widgets and
 * Global, acesso is the only state that ok and pesquisarMaterial read.
 */
public class DlgLocalMaterial extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnMaterial;
    private JButton btnVisualizar;
    /**
     * Holds cbLocal and cbMaterial, so selecting one check box clears the other, and ok enters at
     * most one of its two filter branches.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox cbLocal;
    private JCheckBox cbMaterial;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblCustoObra;
    private JLabel lblGas;
    private JPanel pnlCorpo;
    private JTextField txtArmario;
    private JTextField txtCodMaterial;
    private JTextField txtMaterial;
    private JTextField txtPrateleira;
    private JTextField txtSala;

    /**
     * Creates every widget, wires its listeners and arranges it with swing-layout GroupLayout: the
     * jPanel1 header goes NORTH, the jPanel2/jPanel4 button bar goes SOUTH and the pnlCorpo form
     * goes CENTER. No handler below can fire before this has run, because the listeners are
     * attached here.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtSala = new JTextField();
        txtArmario = new JTextField();
        txtPrateleira = new JTextField();
        jLabel7 = new JLabel();
        lblCustoObra = new JLabel();
        lblGas = new JLabel();
        jPanel3 = new JPanel();
        cbLocal = new JCheckBox();
        cbMaterial = new JCheckBox();
        btnMaterial = new JButton();
        txtCodMaterial = new JTextField();
        txtMaterial = new JTextField();

        // DISPOSE_ON_CLOSE makes the window's close box release the dialog the same way fechar
        // does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN; the same numeric styles are used for
        // every label, button and text field below.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para impressão de localização dos materiais");

        // The icon is looked up on the classpath, so the image must be packaged under /img for the
        // dialog to build.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jLabel6)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // jLabel6 may stretch vertically to the height of the title and subtitle stack, and a
        // fixed 13-pixel gap closes the header at the bottom.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jPanel1Layout.createSequentialGroup()
                    .add(labTitulo)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel2)))
            .add(13, 13, 13))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        // Because the panel is set non-opaque, this background color is not painted and jPanel2
        // shows through.
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancel just disposes the dialog; Alt+C triggers it as well through the mnemonic.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A leading gap of at least 128 pixels that can grow without limit pushes the three
        // buttons to the right edge, while the separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .addContainerGap(128, Short.MAX_VALUE)
            .add(btnImprimir)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnVisualizar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnCancelar)
            .addContainerGap())
        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
        );
        // All three buttons share a baseline; Visualizar and Cancelar keep a fixed 25-pixel
        // height, while Imprimir may stretch.
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtSala.setFont(new Font("Dialog", 1, 11));
        // The focus handlers for the location fields are empty, so their text is read only when ok
        // runs.
        txtSala.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSalaFocusLost(evt);
            }
        });

        txtArmario.setFont(new Font("Dialog", 1, 11));
        txtArmario.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtArmarioFocusLost(evt);
            }
        });

        txtPrateleira.setFont(new Font("Dialog", 1, 11));
        txtPrateleira.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPrateleiraActionPerformed(evt);
            }
        });
        txtPrateleira.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPrateleiraFocusLost(evt);
            }
        });

        jLabel7.setFont(new Font("Dialog", 0, 12));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Sala:");

        lblCustoObra.setFont(new Font("Dialog", 0, 12));
        lblCustoObra.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCustoObra.setText("Armário:");

        lblGas.setFont(new Font("Dialog", 0, 12));
        lblGas.setHorizontalAlignment(SwingConstants.RIGHT);
        lblGas.setText("Prateleira:");

        // jPanel3 holds no children; its black background plus the 1-pixel border insets make it
        // paint as a thin band separating the location section from the material section.
        jPanel3.setBackground(new Color(0, 0, 0));
        jPanel3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // A zero minimum with an unbounded maximum lets pnlCorpo decide the size: it stretches
        // horizontally there and keeps its preferred height vertically.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 439, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 0, Short.MAX_VALUE)
        );

        // cbLocal starts selected, so location mode is the default, and ok demands at least one
        // location field until the user switches to cbMaterial.
        cbLocal.setBackground(new Color(255, 255, 255));
        buttonGroup.add(cbLocal);
        cbLocal.setSelected(true);
        cbLocal.setText("Por Localização");
        cbLocal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                cbLocalMouseClicked(evt);
            }
        });
        cbLocal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbLocalActionPerformed(evt);
            }
        });

        cbMaterial.setBackground(new Color(255, 255, 255));
        buttonGroup.add(cbMaterial);
        cbMaterial.setText("Por Material");
        cbMaterial.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                cbMaterialMouseClicked(evt);
            }
        });

        // The search opens from mouseClicked, so only a mouse click on this button reaches
        // pesquisarMaterial; no ActionListener is attached.
        btnMaterial.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        btnMaterial.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnMaterialMouseClicked(evt);
            }
        });

        txtCodMaterial.setFont(new Font("Dialog", 1, 11));
        // A non-focusable text field cannot receive typed input, so txtCodMaterial stays empty
        // until the search callback writes it, which is what ok's empty check depends on.
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });

        txtMaterial.setFont(new Font("Dialog", 1, 11));
        // Like txtCodMaterial, this field is only written by the search callback.
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The label column uses a non-resizable parallel group, so the three labels share the
        // widest label's width with right-aligned text. txtArmario and txtPrateleira stretch to
        // the width of their group, which the fixed 81-pixel txtSala sets. The material row has
        // 10-pixel margins, a 23-pixel button and a 62-pixel code field, and the name field fills
        // the rest.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblCustoObra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblGas))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                .add(txtPrateleira)
                .add(txtArmario)
                .add(txtSala, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(290, Short.MAX_VALUE))
        .add(pnlCorpoLayout.createSequentialGroup()
            .add(10, 10, 10)
            .add(btnMaterial, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtMaterial, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
            .add(10, 10, 10))
        .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(cbMaterial)
            .addContainerGap(352, Short.MAX_VALUE))
        .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(cbLocal)
            .addContainerGap(336, Short.MAX_VALUE))
        );
        // Top to bottom: separator, cbLocal, the sala, armário and prateleira rows, the jPanel3
        // band, cbMaterial, then the search button with the code and name fields on one baseline.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(pnlCorpoLayout.createSequentialGroup()
            .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .add(8, 8, 8)
            .add(cbLocal, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel7)
                .add(txtSala, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtArmario, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(lblCustoObra, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtPrateleira, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(lblGas))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(cbMaterial, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(btnMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(txtMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes, so it must come after every panel has
        // been added to the content pane.
        pack();
    }

    private void txtPrateleiraActionPerformed(ActionEvent evt) {        
    }

    private void txtPrateleiraFocusLost(FocusEvent evt) {       
    }

    private void txtArmarioFocusLost(FocusEvent evt) {        
    }

    private void txtSalaFocusLost(FocusEvent evt) {        
    }

    /**
     * Passes visualizar = true to ok, which forwards the flag unchanged to RptLocalizacao;
     * btnImprimir and F6 pass false.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {        
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Delegates to pesquisarMaterial, which fills the code and name fields through its callback.
     */
    private void btnMaterialMouseClicked(MouseEvent evt) {
        pesquisarMaterial();
    }
   
    private void txtCodMaterialFocusGained(FocusEvent evt) {        
    }

    private void txtCodMaterialFocusLost(FocusEvent evt) {        
    }

    private void txtMaterialFocusLost(FocusEvent evt) {        
    }

    private void cbLocalMouseClicked(MouseEvent evt) {       
                
    }

    private void cbMaterialMouseClicked(MouseEvent evt) {       
       
    }

    private void cbLocalActionPerformed(ActionEvent evt) {        
       
    }

    ////////////////// EVENTOS DE TECLADO //////////////////
    protected void eventoF5() {
        // Same effect as btnCancelar, whose label names F5.
        fechar();
    }

    protected void eventoF6() {
        // Print path, matching the F6 label on btnImprimir.
        ok(false);
    }

    /**
     * Preview path, matching the F7 label on btnVisualizar; configurarAtalhos registers no F7
     * action of its own.
     */
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Registered for F3 by configurarAtalhos with an empty body, so F3 has no effect in this
     * dialog.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Registered for F4 with an empty body, so F4 has no effect here.
     */
    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Key-binding action for F5 that closes the dialog, the same as btnCancelar.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Key-binding action for F6 that runs the print path through ok(false).
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    /**
     * Registered for F12 with an empty body, so F12 has no effect here.
     */
    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes ENTER move focus to the next component, as TAB would, unless a JButton has focus. The
     * check compares exact classes, so a JButton subclass would still pass focus on, while a plain
     * JButton leaves ENTER doing nothing here.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }

    }

    /**
     * These field initializers run before any constructor body, so the action instances already
     * exist when configurarAtalhos registers them.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    ////////////////// FIM EVENTOS DE TECLADO //////////////////
    private  String tipo;
    private  String anula;
    private  String titulo;

   
    /**
     * Registers the key actions on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so they fire whichever
     * component in this window has focus. Each key takes two entries: the InputMap turns the
     * KeyStroke into a name, and the ActionMap turns that name into the action, so both must use
     * the same string. pnlCorpo must already exist, so this can only run after initComponents.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
       
    private boolean fornecedor_encontrado = false;
    /**
     * Passed on to RptLocalizacao and DlgBuscaMaterial; only the Acesso constructor sets it.
     */
    private Acesso acesso;   
    private int n_tent = 0;

    /**
     * Cria a janela.
     */
    public DlgLocalMaterial(Frame parent, boolean modal) {
        // Only creates the dialog shell and does not call initComponents, so the widgets, ok and
        // pesquisarMaterial are usable only on an instance built through the Acesso constructor.
        super(parent, modal);
    }
   
    
    /**
     * Builds a modal dialog with no owner frame, creates the widgets, then keeps acesso for the
     * report and search dialogs. initComponents must run before any code that touches labTitulo or
     * other widgets.
     */
    public DlgLocalMaterial(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
       
        this.tipo = tipo;
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
    }

    /**
     * Releases the window; runs on cancel, on F5 and after a report has been shown.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the report query from the selected mode and hands it to RptLocalizacao, forwarding
     * visualizar unchanged. The base SELECT pairs each material with its ESTOQUE_SALDO rows,
     * giving one result row per matching saldo row.
     */
    private void ok(Boolean visualizar) {
              
        String cmd = "SELECT S.SALA, S.ARMARIO, S.PRATELEIRA, M.ID_MATERIAL, M.UNIDADE, M.NOME " 
                    + " FROM ESTOQUE_MATERIAL M "                                    
                    + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL ";
       
        // The WHERE always starts with the S.ID_ESTOQUE filter from Global.id_estoque. Example: in
        // location mode with only Sala filled as A, where becomes WHERE S.ID_ESTOQUE = id AND
        // S.SALA = followed by Util.quotarStr of A. Empty fields add no condition, and filled
        // fields combine with AND.
        String where = " WHERE S.ID_ESTOQUE = " + Global.id_estoque;
        if (cbLocal.isSelected()){
            if (txtSala.getText().length() > 0) {
                where += " AND S.SALA = " + Util.quotarStr(txtSala.getText());
            }
            if (txtArmario.getText().length() > 0) {
                where += " AND S.ARMARIO = " + Util.quotarStr(txtArmario.getText());
            }
            if (txtPrateleira.getText().length() > 0) {
                where += " AND S.PRATELEIRA = " + Util.quotarStr(txtPrateleira.getText());
            }

            // Location mode needs at least one field filled. The check comes after the conditions
            // are appended, but returning here drops where and leaves the dialog open so the user
            // can fill a field.
            if (txtSala.getText().length() == 0 && txtArmario.getText().length() == 0 && txtPrateleira.getText().length() == 0) {
                Util.mensagemAlerta("Preencha alguma localização para continuar!");
                return;
            }            
        }
        if (cbMaterial.isSelected()){
            
            // Material mode requires a material picked through the search. The displayed code then
            // goes through Util.desmascarar with the same ###.#### pattern that pesquisarMaterial
            // passed to Util.mascarar, and the result is quoted into the M.ID_MATERIAL condition.
            if (txtCodMaterial.getText().length() <= 0){
                Util.mensagemAlerta("Selecione um material para impressão!");
                return;
            }
            
            where += " AND M.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText()));
        }
        // Rows sort by room, cabinet, shelf and then material id, so items stored in the same
        // place come out together.
        String ordem = "ORDER BY S.SALA, S.ARMARIO, S.PRATELEIRA, M.ID_MATERIAL";
                              
        // Prints the full SQL to standard output before the report runs.
        System.out.println(cmd + where + ordem);
        
        // RptLocalizacao receives acesso, the preview flag, the complete SQL and this dialog;
        // fechar runs as soon as exibirRelatorio returns.
        RptLocalizacao rpt = new RptLocalizacao(acesso, visualizar, cmd + where + ordem, this);
        rpt.exibirRelatorio();
        fechar();
    }

    
    /**
     * Opens DlgBuscaMaterial for Global.id_estoque along with other values taken from Global. The
     * choice comes back through the callback rather than a return value, so nothing runs here
     * after the search dialog is shown.
     */
    private void pesquisarMaterial() {
       

        // A null material leaves both fields as they were, keeping any earlier choice. Otherwise
        // the code field gets the id formatted by Util.mascarar with ###.####, and the name field
        // gets the name with surrounding whitespace trimmed.
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {
            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {
                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    String nome = material.getNome().trim();
                    txtMaterial.setText(nome);
                }
            }
        };

        
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1,
                callback, Global.exercicio, Global.Orgao.id, "", Global.listaSaidaSaldo, false);
        // Focus is requested on the search dialog before it becomes visible.
        dlg.requestFocus();
        dlg.setVisible(true);
    }
}
