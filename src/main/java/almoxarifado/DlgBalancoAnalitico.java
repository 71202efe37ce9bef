/*
 * Shows a modal dialog where the user picks a month and exercise year, a print order and whether
 * to cover all stocks, then opens the analytic balance report for that period. The constructor
 * taking an Acesso builds the widgets, fills them from Global's exercise and competence month, and
 * loads the órgão rows into a list of check items with the current órgão preselected. The print,
 * view and cancel buttons, and F7, lead to ok or fechar. ok first asks Funcao whether that month
 * is closed for the current órgão and stock; only then does it build RptBalancoAnalitico and
 * dispose the dialog, otherwise it warns and stays open.
 */
package almoxarifado;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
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

import relatorio.RptBalancoAnalitico;

/**
 *
 * DlgBalancoAnalitico - painel para a escolha do mês e ano para a geração do balancete!
 *
 */
public class DlgBalancoAnalitico extends HotkeyDialog {

    private JButton btnImprimir;
    /**
     * Holds cbCodigo and cbNome so that, although they are check boxes, only one of them can be
     * selected at a time, which makes them act as a choice between two print orders.
     */
    private ButtonGroup buttonGroup1;
    private JCheckBox cbCodigo;
    private JCheckBox cbNome;
    private JCheckBox cbTodos;
    private JComboBox comboMes;
    private JButton jButton2;
    private JButton jButton3;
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
    /**
     * Header text; the Acesso constructor replaces its default text with the title it is given.
     */
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Exercise year; ok and mesEncerrado read it back through toString, so whatever value the
     * spinner holds is passed on as text.
     */
    private JSpinner spiAno;
    /**
     * Database access shared by preencherOrgao, mesEncerrado and the report; the Acesso
     * constructor must set it before preencherOrgao runs its query.
     */
    private Acesso acesso;

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        cbCodigo = new JCheckBox();
        cbNome = new JCheckBox();
        jSeparator2 = new JSeparator();
        labMes2 = new JLabel();
        jSeparator4 = new JSeparator();
        cbTodos = new JCheckBox();

        // Closing the window disposes it, the same end result as fechar, so cancelling by the
        // title bar and by the button behave alike.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("BALANCETES");

        labSubTitulo.setFont(new java.awt.Font("Dialog", 0, 11));
        labSubTitulo.setText("Selecione o mês e ano");

        // The icon is loaded from the classpath; if the resource is missing, getResource returns
        // null and the ImageIcon constructor throws while the dialog is being built.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 239, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        // The header goes to NORTH, the button bar to SOUTH and the form body to CENTER of the
        // content pane's BorderLayout.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton2.setMnemonic('V');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(103, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButton2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButton3).addContainerGap()));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        labMes.setFont(new java.awt.Font("Dialog", 0, 11));
        labMes.setText("Selecione um mês:");

        labMes1.setFont(new java.awt.Font("Dialog", 0, 11));
        labMes1.setText("Exercício:");

        spiAno.setFont(new java.awt.Font("Dialog", 1, 11));

        // Not being editable limits the user to choosing one of the twelve months, which keeps
        // getSelectedIndex and getSelectedItem in ok consistent.
        comboMes.setEditable(false);
        // The model order places JANEIRO at index 0, so a month number m sits at index m - 1. The
        // constructor and ok both rely on this mapping, for example index 2 is MARÇO, month 3.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        cbCodigo.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(cbCodigo);
        // Order by code is the default; with one button of the group preselected, the user can
        // switch to the other but cannot clear both.
        cbCodigo.setSelected(true);
        cbCodigo.setText("Código");

        cbNome.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup1.add(cbNome);
        cbNome.setText("Nome do Material");

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        labMes2.setFont(new java.awt.Font("Dialog", 0, 11));
        labMes2.setText("Ordem de impressão:");

        jSeparator4.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator4.setForeground(new java.awt.Color(183, 206, 228));

        cbTodos.setBackground(new java.awt.Color(250, 250, 250));
        cbTodos.setText("Todos os Estoques");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE).add(jSeparator2, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(53, 53, 53).add(labMes1)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(labMes))).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(comboMes, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE).add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labMes2).add(pnlCorpoLayout.createSequentialGroup().add(21, 21, 21).add(cbCodigo).add(18, 18, 18).add(cbNome))))).addContainerGap()).add(jSeparator4, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(10, 10, 10).add(cbTodos).add(0, 0, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(spiAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(labMes1)).add(21, 21, 21).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(comboMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(labMes)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(cbTodos).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(labMes2).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(cbCodigo).add(cbNome)).addContainerGap(22, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the three panels laid out above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // Passing false asks the report to print rather than preview.
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fechar();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Passing true asks the report to preview; F7 below takes the same path.
        ok(true);
    }//GEN-LAST:event_jButton2ActionPerformed

    @Override
    protected void eventoF7() {
        ok(true);
    }

    private int n_tent = 0;
    /**
     * Holds the list model built by preencherOrgao; each element is a CheckableItem whose flag
     * records whether that órgão is ticked.
     */
    ListModel model;

    /**
     * Only sets the parent and modality and builds no components. The Acesso constructor chains
     * here and then calls initComponents itself.
     */
    public DlgBalancoAnalitico(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgBalancoAnalitico(Acesso acesso, String titulo) {
        this(null, true);
        // Must come before the setters below, since spiAno, comboMes and labTitulo are created
        // here.
        initComponents();
        this.acesso = acesso;
        spiAno.setValue(Global.exercicio);

        // Competence months are 1-based and combo indices 0-based, so a month of 3 selects index
        // 2, MARÇO. A month of 0 gives index -1, which clears the selection, and anything outside
        // 0 to 12 makes setSelectedIndex throw.
        comboMes.setSelectedIndex(Global.Competencia.mes - 1);
        labTitulo.setText(titulo);

        // Runs last because it queries through acesso, which is assigned just above.
        preencherOrgao();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Reads every row of CONTABIL_ORGAO ordered by id and turns each one into a CampoValor whose
     * text is the masked id followed by the name, with the raw id as its value. It then wraps them
     * as CheckableItem entries in a JList, where a click toggles an item's tick.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The array is sized from getRowCount before iterating, so the loop fills exactly one slot
        // per row returned.
        Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " "
                    + qry.getString(2), qry.getString(1));
            i++;
        }

        final JList lstOrgao = new JList<>(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The clicked point is mapped to the nearest cell, so a click below the last row
                // still toggles the last item.
                int index = lstOrgao.locationToIndex(e.getPoint());
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                // The tick lives in the item, not in the list selection, so it is flipped here and
                // only that cell is repainted for the renderer to show the new state.
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        // Only the model is kept; the items inside it carry the tick state.
        this.model = lstOrgao.getModel();
    }

    /**
     * Builds one CheckableItem per entry, using the entry's text as the label. An entry is
     * pre-ticked when its first eight characters, the width of the "##.##.##" mask used in
     * preencherOrgao, equal Global.Orgao.id. A text shorter than eight characters makes substring
     * throw StringIndexOutOfBoundsException.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * Pairs a fixed label with a mutable tick flag, starting unticked; toString returns the label
     * so the renderer and list can show it.
     */
    class CheckableItem {

        private String str;
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            isSelected = false;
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
     * A single JCheckBox instance is reused to paint every cell. It is restamped each time with
     * that item's tick, its text and the list's font and enabled state. The list's own selection
     * flag and focus are ignored, so cells look the same whether selected or not.
     */
    class CheckListRenderer extends JCheckBox implements
            ListCellRenderer {

        public CheckListRenderer() {
            // Colours come from the look-and-feel keys once, when the renderer is created.
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            // Every list value must be a CheckableItem, or this cast fails; createData guarantees
            // this for the list built here.
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Asks Funcao whether the chosen period is closed for the current órgão and Global.id_estoque.
     * The year is taken from the spinner's text through Util.extrairInteiro, and the month is the
     * combo index plus one, so for example JULHO with exercise 2 yields month 7.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoEstoque(acesso, Global.Orgao.id, Util.extrairInteiro(spiAno.getValue().toString()), Global.id_estoque, comboMes.getSelectedIndex() + 1)) {
            return true;
        } else {
            return false;
        }
    }

    private void ok(boolean visualizar) {
        // Defaults used when a box is not ticked: order by code and only the current stock.
        boolean ordem_codigo = true, todosEstoques = false;
        if (mesEncerrado()) {
            // At most one of cbCodigo and cbNome can be selected because of buttonGroup1, so
            // ordem_codigo ends false only when the user picks ordering by name.
            if (cbCodigo.isSelected()) {
                ordem_codigo = true;
            }
            if (cbNome.isSelected()) {
                ordem_codigo = false;
            }
            // The all-stocks option is independent of the order choice.
            if (cbTodos.isSelected()) {
                todosEstoques = true;
            }

            // comboMes is not editable, so getSelectedIndex + 1 is always a month from 1 to 12
            // and the selected item is that month's name.
            RptBalancoAnalitico rpt = new RptBalancoAnalitico(acesso, visualizar, comboMes.getSelectedIndex() + 1, spiAno.getValue().toString(), comboMes.getSelectedItem().toString(), ordem_codigo, todosEstoques, this);
            // The report receives this dialog as its last argument, and the dialog is disposed
            // only after exibirRelatorio returns.
            rpt.exibirRelatorio();
            fechar();
        } else {
            // The dialog stays open after this warning, so the user can choose another month or
            // year and try again. A null parent makes JOptionPane use its default frame, so the
            // message is not tied to this dialog.
            JOptionPane.showMessageDialog(null, "Mês de " + comboMes.getSelectedItem().toString() + " não encerrado! ", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

}
