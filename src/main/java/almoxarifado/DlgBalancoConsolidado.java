/*
 * Collects a year, a month, a print order and an all-stocks flag, and passes them to
 * RptBalancoConsolidado for preview or printing once that month is confirmed closed for the
 * current stock. The Acesso constructor builds the widgets, presets year and month from Global,
 * and loads the CONTABIL_ORGAO rows into checkable list items. The Print button, the Preview
 * button and F7 all lead to ok, which runs the closed-month check in mesEncerrado before building
 * the report and disposing the dialog. The widget fields are shared state that ok and mesEncerrado
 * read at the moment of the click.
 */
package almoxarifado;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptBalancoConsolidado;

/**
 * Dialog whose controls exist only after the Acesso constructor has run initComponents; that
 * constructor always opens it modal with no parent frame.
 */
public class DlgBalancoConsolidado extends HotkeyDialog {

    private JButton btnImprimir;
    private ButtonGroup buttonGroup1;
    private JCheckBox cbCodigo;
    private JCheckBox cbNome;
    private JCheckBox cbTodos;
    private JComboBox comboMes;
    private JButton jButton2;// VISUALIZAR;
    private JButton jButton3;// fechar;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labMes;
    private JLabel labMes1;
    private JLabel labMes2;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JSpinner spiAno;
    /**
     * Set in the constructor before preencherOrgao runs, because that query, the closed-month
     * check and the report all use it.
     */
    private Acesso acesso;

    /**
     * Builds three regions: a white header in the north, the year, month and option body in the
     * center, and the button bar in the south. It must run before any field below is read, since
     * every widget is null until here.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        labMes = new JLabel();
        labMes1 = new JLabel();
        spiAno = new JSpinner();
        comboMes = new JComboBox<>();
        cbNome = new JCheckBox();
        cbCodigo = new JCheckBox();
        labMes2 = new JLabel();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        cbTodos = new JCheckBox();

        // Closing from the window frame disposes the dialog, the same result as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Style 1 is Font.BOLD and 0 is Font.PLAIN, the same codes used for every font in this
        // method.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("BALANCETES");

        labSubTitulo.setFont(new Font("Dialog", 0, 11));
        labSubTitulo.setText("Selecione o mês e ano");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In these size triples -2 means preferred size and -1 means default size, so the icon may
        // stretch while the labels keep their natural width.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo)).addPreferredGap(LayoutStyle.RELATED, 230, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubTitulo, -2, 15, -2)).add(2, jLabel6, -1, -1, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setFont(new Font("Dialog", 0, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // Cancel just disposes the dialog without running any check or report.
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setFont(new Font("Dialog", 0, 11));
        jButton2.setMnemonic('V');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // Print takes the same path as Preview but passes false, so the report is sent to print
        // rather than shown.
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The stretchable leading gap (at least 94) absorbs extra width, keeping the three buttons
        // against the right edge as the dialog widens.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3, -1, 407, Short.MAX_VALUE).add(2, jPanel4Layout.createSequentialGroup().addContainerGap(94, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(jButton2).addPreferredGap(LayoutStyle.RELATED).add(jButton3).addContainerGap()));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, -2, 10, -2).add(3, 3, 3).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jButton3, -2, 25, -2).add(jButton2, -1, -1, Short.MAX_VALUE).add(btnImprimir, -2, 25, -2)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        labMes.setFont(new Font("Dialog", 0, 11));
        labMes.setText("Selecione um mês:");

        labMes1.setFont(new Font("Dialog", 0, 11));
        labMes1.setText("Informe o Exercício:");

        spiAno.setFont(new Font("Dialog", 1, 11));

        // Not editable, so getSelectedItem always returns one of the twelve names.
        comboMes.setEditable(false);
        comboMes.setFont(new Font("Dialog", 0, 11));
        // Names are in calendar order, so index plus one is the month number: index 0 JANEIRO
        // gives 1, index 2 MARÇO gives 3.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        cbNome.setBackground(new Color(250, 250, 250));
        // Both order checkboxes share one ButtonGroup, so checking one clears the other.
        buttonGroup1.add(cbNome);
        cbNome.setText("Nome do Grupo");

        cbCodigo.setBackground(new Color(250, 250, 250));
        buttonGroup1.add(cbCodigo);
        // Preselecting Código means one order is already chosen when the dialog opens.
        cbCodigo.setSelected(true);
        cbCodigo.setText("Código");

        labMes2.setFont(new Font("Dialog", 0, 11));
        labMes2.setText("Ordem de impressão:");

        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));

        jSeparator4.setBackground(new Color(239, 243, 231));
        jSeparator4.setForeground(new Color(183, 206, 228));

        cbTodos.setBackground(new Color(250, 250, 250));
        // Not in the button group, so it toggles independently of the order choice.
        cbTodos.setText("Todos os Estoques");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(2, jSeparator1, -1, 407, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(10, 10, 10).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labMes).add(labMes1)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(spiAno, -2, 65, -2).add(comboMes, -2, 169, -2))).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labMes2).add(pnlCorpoLayout.createSequentialGroup().add(31, 31, 31).add(cbCodigo).add(18, 18, 18).add(cbNome)))).add(pnlCorpoLayout.createSequentialGroup().add(10, 10, 10).add(cbTodos))).addContainerGap()).add(jSeparator2).add(jSeparator4));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, -2, 11, -2).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(spiAno, -2, 21, -2).add(labMes1)).add(21, 21, 21).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(comboMes, -2, 21, -2).add(labMes)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator2, -2, 2, -2).add(7, 7, 7).add(cbTodos, -2, 18, -2).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator4, -2, 2, -2).addPreferredGap(LayoutStyle.RELATED).add(labMes2).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(cbCodigo).add(cbNome)).addContainerGap(11, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes computed by the three layouts.
        pack();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * HotkeyDialog hook for F7; it behaves exactly like the Preview button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    private int n_tent = 0;
    /**
     * Holds the CheckableItem list built by preencherOrgao; each item's flag records the clicks
     * made on it.
     */
    ListModel model;

    /**
     * Builds no widgets; only the Acesso constructor calls initComponents.
     */
    public DlgBalancoConsolidado(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

     /**
      * Order matters: widgets must exist before the spinner and combo are set, and acesso must be
      * assigned before preencherOrgao queries with it.
      */
     public DlgBalancoConsolidado(Acesso acesso, String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        spiAno.setValue(Global.exercicio);
        // Competencia.mes is 1-based and the combo is 0-based, so mes 3 selects index 2, MARÇO; a
        // value outside 1 to 12 makes setSelectedIndex throw.
        comboMes.setSelectedIndex(Global.Competencia.mes-1);
        labTitulo.setText(titulo);
        preencherOrgao();
    }

    private void fechar(){
        dispose();
    }

    /**
     * Reads every órgão ordered by id and wraps each one in a CheckableItem, prechecking the one
     * whose id matches the current Global órgão.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from the row count before iterating, and each fetched row fills the
        // next slot.
        Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            // The display text is the id formatted with the ##.##.## mask, a space and the name,
            // while the raw id is kept as the value.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }
        JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new java.awt.Font("Dialog", 0, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // A click flips the check flag of the item under the pointer instead of relying on list
        // selection, then repaints only that cell so the check mark updates.
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest cell, so a click below the last row toggles
                // the last item.
                int index = lstOrgao.locationToIndex(e.getPoint());
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });

        model = lstOrgao.getModel();
    }

    /**
     * Converts each entry to its display text and wraps it, so the items keep only text and a
     * flag, not the raw id.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            // The mask pattern ##.##.## is eight characters long, so the first eight characters of
            // the text are compared with Global.Orgao.id; a match starts that item checked.
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * Pairs a display string with a check flag that is separate from the JList selection, which is
     * what lets several items be checked at once under single selection.
     */
    class CheckableItem {
        private String str;
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            this.isSelected = false;
        }

        public void setSelected(boolean b) {
            isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public String toString() {
            return str;
        }
    }

    /**
     * One JCheckBox instance is reconfigured and returned for every cell, so each call must reset
     * every property it shows.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            // Draws the item's own flag and ignores the isSelected argument, so the list's
            // selection highlight never appears.
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Answers whether the chosen month is closed for the current órgão and stock, as reported by
     * Funcao.mesEncerradoEstoque.
     */
    private boolean mesEncerrado() {
        // The year is parsed from the spinner's text and the month is the 1-based number, so
        // choosing MARÇO of the spinner year sends 3.
        if (Funcao.mesEncerradoEstoque(acesso, Global.Orgao.id, Util.extrairInteiro(spiAno.getValue().toString()), Global.id_estoque, (comboMes.getSelectedIndex() + 1)))
            return true;
        else
            return false;
    }
    /**
     * Shared by Preview (true) and Print (false): it builds and shows the report only for a closed
     * month, otherwise it warns and leaves the dialog open for another choice.
     */
    private void ok(boolean visualizar) {
        boolean todosEstoques = false;
        if (mesEncerrado()) {
            // The cast requires the spinner to hold an Integer, as set from Global.exercicio in
            // the constructor.
            int ano = (Integer) spiAno.getValue();
            // Defaults to code order; because the two boxes are exclusive, only a checked Nome do
            // Grupo switches it to false.
            boolean ordem_codigo = true;
            if (cbCodigo.isSelected()) // ORDEM POR CÓDIGO
            {
                ordem_codigo = true;
            }
            if (cbNome.isSelected()) // ORDEM POR NOME DO GRUPO
            {
                ordem_codigo = false;
            }
            if(cbTodos.isSelected()){
                todosEstoques = true;
            }
            // Passes both the month number and its name, so the report gets the index and the text
            // of the same selection.
            RptBalancoConsolidado rpt = new RptBalancoConsolidado(acesso, visualizar, (comboMes.getSelectedIndex() + 1), ano, comboMes.getSelectedItem().toString(), ordem_codigo, todosEstoques, this);
            rpt.exibirRelatorio();
            // Disposes the dialog only after exibirRelatorio returns.
            fechar();
        } else {
            // Names the month in the warning; no report is built and the dialog is not closed.
            JOptionPane.showMessageDialog(null, "Mês de " + comboMes.getSelectedItem().toString() + " não encerrado! ", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }
}
