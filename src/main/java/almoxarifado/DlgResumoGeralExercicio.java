/*
 * Shows a modal dialog where the user picks an exercise year and whether to cover all warehouses,
 * then passes those choices to the RptResumoGeralExercicio report to preview or print. The Acesso
 * constructor builds the widgets, sets the year spinner from Global.exercicio, and loads the organ
 * rows into a checkable list whose model is kept in a field. The Visualizar button, the F7 hook
 * and the Imprimir button all go through ok. ok reads the spinner and checkbox, shows the report
 * and then disposes the dialog. The Cancelar button only disposes it.
 */
package almoxarifado;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptResumoGeralExercicio;

/**
 * Extends HotkeyDialog and overrides its eventoF7 hook below; every widget field is assigned only
 * in initComponents, so each is null until that method runs.
 */
public class DlgResumoGeralExercicio extends HotkeyDialog {

    private JButton btnImprimir;
    /**
     * Its checked state becomes the Geral flag that ok passes to the report: ticked gives true,
     * unticked gives false.
     */
    private JCheckBox cbGeral;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labMes1;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Holds the exercise year; it starts at Global.exercicio and is read back in ok through
     * Util.extrairInteiro.
     */
    private JSpinner spiAno;
    
    /**
     * Database handle that preencherOrgao queries and ok hands to the report, so it must be set
     * before either of them runs.
     */
    private Acesso acesso;
    /**
     * Builds three regions on the content pane: the white title header at NORTH, the button bar at
     * SOUTH and the year and checkbox body at CENTER. pack at the end sizes the dialog from the
     * preferred sizes set here.
     */
    private void initComponents() {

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
        labMes1 = new JLabel();
        spiAno = new JSpinner();
        cbGeral = new JCheckBox();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("Resumo Geral do Movimento");

        labSubTitulo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labSubTitulo.setText("Selecione o mês e ano");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 51, Short.MAX_VALUE)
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
                        .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The Alt mnemonics C, V and O are separate from the F-key names in the button texts; of
        // those keys, this class overrides only eventoF7.
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jButton2.setMnemonic('V');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnImprimir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The separator spans the full width, while the flexible leading container gap pushes the
        // three buttons to the right edge.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        labMes1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labMes1.setText("Informe Exercício:");

        spiAno.setFont(new Font("Dialog", 1, 11)); // NOI18N

        cbGeral.setBackground(new Color(255, 255, 255));
        cbGeral.setFont(new Font("Dialog", 0, 11)); // NOI18N
        cbGeral.setText("Todos os Almoxarifados");
        cbGeral.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbGeral.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The spinner keeps a fixed width of 65; the trailing container gaps with Short.MAX_VALUE
        // take up any extra width when the dialog grows.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(57, 57, 57)
                .add(labMes1)
                .add(8, 8, 8)
                .add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(107, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(cbGeral)
                .addContainerGap(178, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labMes1)
                    .add(spiAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(cbGeral)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Print path: false tells ok and the report not to preview.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Closes the dialog without creating any report.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
         fechar();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        ok(true);
    }

    protected void eventoF7() {
        ok(true);
    }

    
    private int n_tent = 0;
    /**
     * Model of the organ check list from preencherOrgao; each element is a CheckableItem whose
     * checked flag follows the user's clicks.
     */
    ListModel model;
    

    /**
     * Passes only the parent and modality to HotkeyDialog and never calls initComponents, so a
     * dialog made this way has no widgets and a null acesso.
     */
    public DlgResumoGeralExercicio(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgResumoGeralExercicio(final Acesso acesso, String titulo) {
        // Null parent and modal true; the widgets are then built before any field below is
        // touched.
        this(null, true);
        initComponents();
        // Must be assigned before preencherOrgao, which runs its query through acesso.
        this.acesso = acesso;
        
        spiAno.setValue(Global.exercicio);
        // Replaces the header label with the caller's text; the window title set in initComponents
        // is unchanged.
        labTitulo.setText(titulo);
        
       
    preencherOrgao();
        
    
    }

    private void fechar() {
        dispose();
    }

    /**
     * Reads every organ ordered by id and turns each row into a CampoValor that shows the masked
     * id followed by the name and keeps the raw id as its value. It then wraps these as
     * CheckableItems in a JList and stores that list's model in model. The array length comes from
     * getRowCount before the rows are walked.
     */
    private void preencherOrgao() {

        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        Object orgao[] = new Object[qry.getRowCount()];

        int i = 0;
        while (qry.next()) {
            // The mask pattern is eight characters long, which is the length that createData
            // compares with substring(0, 8).
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }

        final JList lstOrgao = new JList(this.createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // Checking works through this listener instead of JList selection: a click flips the item
        // under the pointer.
        lstOrgao.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // For a point below the last row, locationToIndex returns the nearest cell, so
                // such a click toggles the last item.
                int index = lstOrgao.locationToIndex(e.getPoint());
                CheckableItem item
                        = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                // Only that cell is repainted, because the renderer reads isSelected at paint
                // time.
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });

        model = lstOrgao.getModel();
    }

    /**
     * Builds one CheckableItem per element from its toString text. An empty query gives a
     * zero-length array and an empty list. Each text needs at least eight characters, or
     * substring(0, 8) throws StringIndexOutOfBoundsException.
     */
    private CheckableItem[] createData(Object strs[]) {
        int n = strs.length;
        CheckableItem items[] = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());

            // the first 8 characters hold the masked organ code; pre-check the current organ
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                // If several texts share the matching prefix, every one of them is pre-checked;
                // the rest keep the false that the CheckableItem constructor sets.
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * Mutable pair of display text and check flag, kept apart from JList selection; toString
     * returns the text so the list and the renderer can show it.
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

        public String toString() {
            return str;
        }
    }

    /**
     * A single JCheckBox is reused for every cell and reconfigured on each call. The JList's
     * isSelected and hasFocus arguments are ignored, so the check mark shows only the
     * CheckableItem flag and no selection highlight is drawn. The colours are taken once from the
     * look-and-feel keys when the renderer is built.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            // This cast requires every element of the model to be a CheckableItem.
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Visualizar is true for the Visualizar button and eventoF7, and false for the Imprimir
     * button. For example, Imprimir with the checkbox ticked builds the report with acesso, false,
     * the spinner year, true and this dialog. The spinner value is converted by
     * Util.extrairInteiro.
     */
    private void ok(boolean Visualizar) {
        boolean Geral = false;
        if (cbGeral.isSelected()) {
            Geral = true;
        }

        RptResumoGeralExercicio rpt = new RptResumoGeralExercicio(acesso, Visualizar, Util.extrairInteiro(spiAno.getValue()), Geral, this);
        rpt.exibirRelatorio();

        // Runs only after exibirRelatorio returns, so the dialog closes in either mode. If the
        // report call throws, this line is not reached and the dialog stays open.
        fechar();
    }
}
