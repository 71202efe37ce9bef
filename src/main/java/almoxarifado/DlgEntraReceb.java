/*
 * Collects a receiver name, a date range and an entry type in a modal dialog, and turns them into
 * one SQL query for a stock-entry report. The Imprimir and Visualizar buttons, and the F6 and F7
 * hooks, call ok with false or true. ok joins a SELECT, a WHERE built from global organ and stock
 * ids plus the chosen radio button, the receiver and period filter with its GROUP BY, and an ORDER
 * BY. It hands that text, with the typed period and receiver, to RptEntraReceb and then disposes
 * the dialog, while Cancel and F5 only dispose it. initComponents must run before ok, since ok
 * reads the widgets it creates; the two-argument Acesso constructor does this.
 */
package almoxarifado;

import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntraReceb;

/**
 * Modal dialog whose only result is the report it launches; it hands nothing back to its caller.
 */
public class DlgEntraReceb extends  HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * The three radio buttons share buttonGroup, so selecting one clears the others, and ok tests
     * each in turn to pick the EMO.ENTRADA filter.
     */
    private JRadioButton rbNormal;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    /**
     * Start and end of the period, typed under the ##/##/#### mask and converted by
     * Util.brToJavaDate before going into the BETWEEN clause.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Receiver name, matched with = against EMO.RECEBEDOR, so it must be spelled as stored on the
     * entry, as the red warning label tells the user.
     */
    private JTextField txtRecebedor;
    
    /**
     * Builds every widget and fills three regions of the content pane: the title header to the
     * North, the button bar to the South and the filter form in the Center; pack() then sizes the
     * dialog from the preferred sizes set here.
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        txtRecebedor = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jSeparator6 = new JSeparator();
        rbTransferencia = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTodas = new JRadioButton();
        jLabel8 = new JLabel();
        jSeparator7 = new JSeparator();

        // Closing the window disposes it, the same effect as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The header icon is loaded as a classpath resource relative to this class.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 148, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, "North");

        jPanel2.setLayout(new BorderLayout());
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        // Visualizar is given the mnemonic 'V', distinct from Imprimir's 'O'.
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Buttons sit right-aligned: the leading gap has a minimum of 120 and grows without limit,
        // so extra width goes there, and they read Imprimir, Visualizar, Cancelar from left to
        // right.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(120, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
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

        getContentPane().add(jPanel2, "South");

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask fixes the shape to two digits, two digits and four digits, which is the text
        // that ok passes to Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        txtRecebedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Both handlers hooked here have empty bodies; the receiver text is read only when ok
        // runs.
        txtRecebedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtRecebedorActionPerformed(evt);
            }
        });
        txtRecebedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtRecebedorFocusLost(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("Informe o nome do recebedor");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o Período");

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setForeground(new java.awt.Color(204, 0, 0));
        jLabel7.setText("Atenção: Entre com o nome do recebedor exatamente igual ao da entrada...");

        rbTransferencia.setBackground(new java.awt.Color(255, 255, 255));
        rbTransferencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        rbNormal.setBackground(new java.awt.Color(255, 255, 255));
        rbNormal.setFont(new java.awt.Font("Dialog", 0, 11));
        rbNormal.setText("Normal");
        rbNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        // Todas starts selected, so a report run without touching the radio buttons filters on
        // both entry codes.
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        // Adding the three to one group makes them mutually exclusive, which ok relies on to
        // append a single ENTRADA clause.
        buttonGroup.add(rbTodas);
        buttonGroup.add(rbNormal);
        buttonGroup.add(rbTransferencia);

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Entrada");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The receiver field and the separators stretch with the dialog width, while each date
        // field keeps a fixed width of 80.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtRecebedor, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addContainerGap(256, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel7)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(323, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(249, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodas)
                .add(15, 15, 15)
                .add(rbNormal)
                .add(16, 16, 16)
                .add(rbTransferencia)
                .addContainerGap(209, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(338, Short.MAX_VALUE))
        );
        // Top-to-bottom order: receiver label, field and warning, then period label and date row,
        // then entry-type label and radio row, closed by a fixed 18-pixel gap.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtRecebedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .add(16, 16, 16)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia))
                .add(18, 18, 18))
        );

        getContentPane().add(pnlCorpo, "Center");

        pack();
    }

    /**
     * Radio handlers need no work because ok reads isSelected at the moment it runs.
     */
    private void rbTodasActionPerformed(ActionEvent evt) {
        
    }

    private void rbNormalActionPerformed(ActionEvent evt) {
        
    }

    private void txtRecebedorActionPerformed(ActionEvent evt) {
    }

    private void txtRecebedorFocusLost(FocusEvent evt) {
    }

    /**
     * Visualizar passes true as the visualizar flag and Imprimir passes false; ok forwards the
     * flag unchanged to RptEntraReceb.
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
     * The F5, F6 and F7 hooks mirror the three buttons, so each key does what its button label
     * names.
     */
    protected void eventoF5() {
        fechar();
    }
    
    protected void eventoF6() {
        ok(false);
    }

    protected void eventoF7() {
        ok(true);
    }

   /**
    * EventoF3, EventoF4 and EventoF12 have empty bodies, so binding them in configurarAtalhos
    * makes those keys do nothing in this dialog.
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
    * EventoF5 and EventoF6 repeat fechar and ok(false), the same work as the eventoF5 and eventoF6
    * hooks.
    */
   private class EventoF5 extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        fechar();
    }
}
    private class EventoF6 extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        ok(false);
    }
}    
   private class EventoF12 extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
       
    }
}
   private class EventoENTER extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        // Após enter o foco vai para o próximo componente
        Component c = getFocusOwner();
        // Exact class test: a focused plain JButton keeps Enter for itself, but a subclass of
        // JButton or any other component passes focus on.
        if (c.getClass() != JButton.class)
            c.transferFocus();
    }
}
   /**
    * One instance of each action, created with the dialog and shared by the bindings in
    * configurarAtalhos.
    */
   private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    
    /**
     * Binds keys on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so they fire wherever focus is inside
     * this dialog and not only in the panel; each key stroke maps to a name, and the action map
     * turns that name into an action.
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

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    
    /**
     * Set by buscarEstoqueGrupo: true when the last lookup returned a name, false when it returned
     * null.
     */
    private boolean grupo_encontrado = false;
    /**
     * Access handle passed on to RptEntraReceb and to Funcao.buscarNomeGrupo.
     */
    private componente.Acesso acesso;
    private String tipo, anula;
    private int n_tent = 0;
    private String titulo;
    /**
     * Creates new form DlgEntraReceb
     */
    public DlgEntraReceb(java.awt.Frame parent, boolean modal) {
        // Only calls the super constructor and builds no widgets, so ok cannot run on an instance
        // made this way alone.
        super(parent, modal);
    }

    /**
     * Builds a modal dialog with no parent frame, creates the widgets, then replaces the header
     * text IMPRIMIR with the given titulo.
     */
    public DlgEntraReceb(componente.Acesso acesso,String titulo) {
        this(null,true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        labTitulo.setText(titulo);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Builds the query from four strings joined as sql + where + cmd + ord: where opens with
     * WHERE, cmd goes on with AND and ends with GROUP BY, and ord adds ORDER BY, so changing their
     * order breaks the SQL. For example, with Transferência selected, where ends with AND
     * EMO.ENTRADA = 'R' after the stock filter.
     */
    private void ok(Boolean visualizar) {
        
        // The organ id is quoted as a string and the stock id is concatenated bare as a number;
        // both come from Global, so they must be set before the dialog runs.
        String where =  "WHERE EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) 
                + " AND EMO.ID_ESTOQUE = " + Global.id_estoque + "\n";
                
        // Because the three buttons are exclusive, one of these three clauses is appended; Normal
        // maps to code S, Transferência to R, and Todas accepts both through the IN list.
        if(rbNormal.isSelected())
            where += " AND EMO.ENTRADA = 'S' ";
        
        if(rbTransferencia.isSelected())
            where += " AND EMO.ENTRADA = 'R' ";
        
        if(rbTodas.isSelected())
            where += " AND EMO.ENTRADA IN ('S', 'R') ";
        
        // The dates are compared with BETWEEN, which includes both ends, so typing the same date
        // in both fields reports that single day. GROUP BY 1,2,3,4,5 groups on the five plain
        // columns of the SELECT, so the two SUMs total quantity and value per material, date and
        // supplier.
        String cmd =  " AND EMO.RECEBEDOR = " + Util.quotarStr(txtRecebedor.getText()) + '\n' 
                + " AND EMO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " 
                + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + " GROUP BY 1,2,3,4,5 ";
        
        String ord = "";
        
        String sql = "";
            
            // Joins material to movement items, items to their movement, and the movement to its
            // supplier within the same organ; the inner joins drop any movement with no matching
            // supplier row for that organ.
            sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, EMO.DATA, F.NOME AS FORNECEDOR, " 
                + " SUM(EMI.QUANTIDADE) AS QTDE, SUM(EMI.VL_TOTAL) AS VL_TOTAL "
                + " FROM ESTOQUE_MATERIAL M "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMO.ID_FORNECEDOR "
                + " AND F.ID_ORGAO = EMO.ID_ORGAO "; 
            // Orders by the first column, the material id, then by the fourth column, the movement
            // date.
            ord = " ORDER BY 1,4";
                
        // Prints the final SQL to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        
        // The period label uses the typed text rather than the converted dates, so the report
        // shows the dates as the user entered them.
        String periodo = txtData1.getText() + " à " + txtData2.getText();
        String recebedor = txtRecebedor.getText();
        
        RptEntraReceb rpt =  new RptEntraReceb(acesso, visualizar, sql + where + cmd + ord, periodo, recebedor, this);
        rpt.exibirRelatorio();
        // The dialog closes after exibirRelatorio returns, whichever value visualizar had.
        fechar();
    }

    /**
     * Looks up a group name for the current stock and the given id, returns an empty string
     * instead of null, and records the outcome in grupo_encontrado.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        }

        grupo_encontrado = false;
        return "";
    }
    
}
