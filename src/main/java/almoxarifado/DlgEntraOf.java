/*
 * Shows a modal dialog that asks for an exercicio value and an OF number, builds a SQL query over
 * stock movements flagged ENTRADA = 'S' for that purchase, and hands it to RptEntraOf to print or
 * preview. initComponents creates and lays out the header, the form panel pnlCorpo and the button
 * bar, and the constructor then sets the title text and the starting exercicio. The Imprimir and
 * Visualizar buttons and the F6 and F7 handlers all end in ok(), which differs only in the
 * visualizar flag it passes to the report. Cancelar and F5 end in fechar(), and ok() also calls
 * fechar() once the report has been shown, so each dialog yields at most one report.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

import relatorio.RptEntraOf;

public class DlgEntraOf extends HotkeyDialog {

    /**
     * Every component field stays null until initComponents runs, and only the (Acesso, String)
     * constructor calls it, so ok() and configurarAtalhos() need an instance built through that
     * constructor.
     */
    private ButtonGroup buttonGroup;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup GroupOrdem,  GroupFornecedor;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * ok() appends getValue() to the query, unquoted, as MO.ID_EXERCICIOOF; the constructor seeds
     * it from Global.exercicio.
     */
    private JSpinner spiExercicio;
    /**
     * Its text becomes MO.ID_COMPRA in the query, and ok() refuses to build the report unless that
     * text passes Util.isInteger.
     */
    private EddyNumericField txtCodOf;

    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel3 = new javax.swing.JLabel();
        txtCodOf = new componente.EddyNumericField();
        jLabel4 = new javax.swing.JLabel();
        spiExercicio = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        // Closing the window from its frame disposes it, with the same effect as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        // Placeholder text; the (Acesso, String) constructor replaces it with its titulo argument.
        labTitulo.setText("IMPRIMIR");
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle stack on the left, and a gap that can grow without limit pushes the
        // printer icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 38, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel2)).add(2, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        // The mnemonics give Alt+C, Alt+O and Alt+V, while the F-key names in the button texts
        // match eventoF5, eventoF6 and eventoF7 below.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Buttons align to the right edge in the order Imprimir, Visualizar, Cancelar, and the
        // separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        // The field is set to accept whole numbers only, and ok() still checks the text with
        // Util.isInteger before putting it into the query.
        txtCodOf.setDecimalFormat("");
        txtCodOf.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodOf.setIntegerOnly(true);
        txtCodOf.setName("ID_FORNECEDOR");
        txtCodOf.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodOfActionPerformed(evt);
            }
        });
        txtCodOf.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodOfFocusLost(evt);
            }
        });
        txtCodOf.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodOfKeyReleased(evt);
            }
        });
        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("N.º da OF:");
        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Exercício:");
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The labels sit in a TRAILING group, so their right edges line up ahead of the spinner
        // and number field. Those two share a width of at least 58 after a fixed 96-pixel left
        // indent.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(96, 96, 96).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jLabel5).add(jLabel4)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(spiExercicio).add(txtCodOf, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)))).addContainerGap(113, Short.MAX_VALUE)));
        // Top to bottom: the separator, the exercicio row, a 16-pixel gap, the OF number row, then
        // 31 pixels before jLabel3, which is never given text.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 24, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(spiExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(16, 16, 16).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel4).add(txtCodOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(31, 31, 31).add(jLabel3).addContainerGap()));
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
        // pack() sizes the dialog from the preferred sizes, including the 65-pixel header and the
        // 50-pixel button bar.
        pack();
    }

    /**
     * The number field's action, key-release and focus-lost listeners end in these three empty
     * bodies. Typing or leaving the number therefore does nothing until a button or function key
     * is used.
     */
    private void txtCodOfActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtCodOfKeyReleased(java.awt.event.KeyEvent evt) {
    }

    private void txtCodOfFocusLost(java.awt.event.FocusEvent evt) {
    }

    /**
     * Preview path: ok(true) passes visualizar = true to RptEntraOf.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
		ok(true);
	}

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
		fechar();
	}

    /**
     * Print path: it builds the same query as the preview, with visualizar = false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
		ok(false);
	  }

    /**
     * These three mirror the button labels: F5 closes, F6 prints and F7 previews, through the same
     * fechar() and ok() calls the buttons use.
     */
    protected void eventoF5(){fechar();  }   
    protected void eventoF6() {ok(false);}

    protected void eventoF7() {ok(true);}

    /**
     * F3, F4 and F12 have empty actions, so binding them in configurarAtalhos() makes those keys
     * run an action that does nothing.
     */
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Same effect as eventoF5; this one is reached through the pnlCorpo key bindings.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            DlgEntraOf.this.fechar();
        }
    }

    /**
     * Same effect as eventoF6, reached through the pnlCorpo key bindings.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            DlgEntraOf.this.ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Enter moves focus to the next component, so the user can step through the form fields with
     * it.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = DlgEntraOf.this.getFocusOwner();
            // The test compares the exact class, so when a plain JButton has focus, Enter does not
            // move focus away from it.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Each action object is created once per dialog and shared by the bindings in
     * configurarAtalhos().
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    
    /**
     * WHEN_IN_FOCUSED_WINDOW makes the keys fire whichever component in the dialog has focus, not
     * only pnlCorpo. The method reads pnlCorpo, so initComponents must have run first. F7 gets no
     * binding here.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        // getKeyStroke("ENTER") parses to Enter with no modifiers, the same form as the VK_
        // strokes above.
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    private boolean grupo_encontrado = false;
    private Acesso acesso;
    private int n_tent = 0;
    private String tipo;
    private String anula;
    private String titulo;

    public DlgEntraOf(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

	/**
	 * this(null, true) makes the dialog modal with no owner frame. initComponents must come before
	 * the label and spinner calls, because it creates them.
	 */
	public DlgEntraOf(Acesso acesso,String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = this.tipo;
        labTitulo.setText(titulo);
        // The spinner starts at Global.exercicio, so ok() filters on that value unless the user
        // changes it.
        spiExercicio.setValue(Global.exercicio);
    }

	 /**
	  * Releases the dialog's window; Cancelar, F5, the EventoF5 action and the end of ok() all
	  * call it.
	  */
	 private void fechar() {
        this.dispose();
    }

	 /**
	  * Builds the query in pieces and joins them as sql + where + cmd + group + ord. The newline
	  * that ends where keeps its last value apart from the AND that starts cmd.
	  */
	 private void ok(Boolean visualizar) {
        // The órgão id goes through Util.quotarStr, while the exercicio is appended as the
        // spinner's value without quotes.
        String where = "WHERE MO.ENTRADA = 'S' AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MO.ID_EXERCICIOOF = " + spiExercicio.getValue()+'\n';
        // txtCodOf accepts only whole numbers, and its text goes into the query as the purchase
        // number, so an empty field stops here. Purchase items with a zero or negative value are
        // left out before they are summed.
        if (!Util.isInteger(txtCodOf.getText())) {
            Util.mensagemAlerta("Digite o número da OF!");
            return;
        }
        String cmd = "AND MO.ID_COMPRA = " + txtCodOf.getText() + " AND CI.VALOR > 0";
        String ord = "";
        String group = "";
        String sql = "";
        // COMPRA_ITEM is joined on the purchase keys alone, not on the movement item, so each
        // movement item row meets every item of the purchase. Example: a purchase with items
        // valued 100, 50 and 0 gives each of its movement item rows VL_OF = 150, because the zero
        // is filtered out and the other two are summed.
        sql = " SELECT MO.DATA, MO.DOCUMENTO, MO.ID_COMPRA, MO.ID_FORNECEDOR,  MI.ID_ITEM, MI.ID_MATERIAL, MI.VL_UNITARIO, MI.VL_TOTAL, MI.QUANTIDADE,  M.UNIDADE, F.NOME AS FORNECEDOR, MO.RECEBEDOR, M.NOME AS MATERIAL,  E.ID_ESTOQUE||' - '||E.NOME AS ESTOQUE,  SUM(CI.VALOR) AS VL_OF " +
                " FROM ESTOQUE_MOVIMENTO MO " +
                " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE E ON E.ID_ESTOQUE = MO.ID_ESTOQUE " +
                " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND  F.ID_ORGAO = MO.ID_ORGAO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL " +
                " INNER JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA  AND C.ID_ORGAO = MO.ID_ORGAO AND C.ID_EXERCICIO = MO.ID_EXERCICIOOF " +
                " INNER JOIN COMPRA_ITEM CI ON CI.ID_COMPRA = C.ID_COMPRA  AND CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO = C.ID_EXERCICIO ";

        // Positions 1 to 14 cover every selected column except the fifteenth, SUM(CI.VALOR), so
        // the sum is taken per movement item row. Adding a column to the SELECT means adding its
        // position here.
        group = " GROUP BY 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 ";
        // Orders by DATA and then DOCUMENTO, the first two selected columns.
        ord = " ORDER BY 1, 2 ";

        // Writes the full query text to standard output before the report runs.
        System.out.println(sql + where + cmd + group +ord);
        // The report gets the access object, the preview flag, the finished SQL text and this
        // dialog. After exibirRelatorio returns, fechar() disposes the dialog for both print and
        // preview.
        RptEntraOf rpt = new RptEntraOf( acesso, visualizar, sql + where + cmd + group + ord, this );
        rpt.exibirRelatorio();
        fechar();
    }
}
