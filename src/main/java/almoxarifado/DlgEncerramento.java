/*
 * A modal dialog that lets the user mark which of the twelve months are closed for one organ,
 * exercise and stock, kept in ESTOQUE_PARAMETRO.MES_FECHADO. The constructor builds and centres
 * the form, then preencherChecks either reads the stored value into the month checkboxes or
 * inserts a key-only row when none exists yet. The Ok button and eventoF6 both run atualizar,
 * which packs the checkboxes back into two characters and writes them with an UPDATE on the same
 * three keys, then dispose the dialog. Cancel disposes without writing, so the row keeps whatever
 * it had when the dialog opened.
 */
package almoxarifado;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgEncerramento extends HotkeyDialog {

    /**
     * Database accessor used for every query, insert and update in this dialog.
     */
    private final Acesso acesso;
    /**
     * Together with exercicio and estoque, identifies the single ESTOQUE_PARAMETRO row that this
     * dialog reads and writes.
     */
    private final String orgao;
    private final Integer exercicio;
    private final Integer estoque;
    /**
     * Compared against three fixed account names to decide whether closed months get locked; it is
     * only dereferenced when apenasAdministrador is true, so it must be non-null in that case.
     */
    private final String login;
    /**
     * When true, months already stored as closed are disabled for any login other than SUPERVISOR,
     * SUPORTE or ADMIN.
     */
    private final boolean apenasAdministrador;

    /** Creates new form DlgEncerramento */
    public DlgEncerramento(Acesso Acesso, String Orgao,
            Integer Exercicio, Integer Estoque,
            String login, boolean apenasAdministrador) {
        super(null, true);
        // initComponents must run first because its pack() gives the dialog the size used to
        // centre it. For example, on a 1920x1080 screen with a 340x300 dialog, x = (1920 - 340) /
        // 2 = 790 and y = 390.
        initComponents();
        Dimension dim = getToolkit().getScreenSize();
        int x = (int) (dim.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dim.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
        this.acesso = Acesso;
        this.orgao = Orgao;
        this.exercicio = Exercicio;
        this.estoque = Estoque;
        this.login = login;
        this.apenasAdministrador = apenasAdministrador;

        // Must come after the field assignments, since the query and the lock check read orgao,
        // exercicio, estoque, login and apenasAdministrador.
        preencherChecks();
    }

    /**
     * Loads the closed-month state for the current keys into chk1..chk12, or creates the row if it
     * is missing so that a later UPDATE has a row to hit.
     */
    private void preencherChecks() {
        // orgao is quoted through Util.quotarStr, while the numeric keys are concatenated directly
        // into the SQL.
        String sql = "SELECT MES_FECHADO FROM ESTOQUE_PARAMETRO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(orgao)
                + " AND ID_EXERCICIO = " + exercicio
                + " AND ID_ESTOQUE = " + estoque;

        // Each element of the result is cast to Object[] below, so rows come back as column
        // arrays; only the first row is used.
        Vector v = acesso.getMatrizPura(sql);
        if (!v.isEmpty()) {

            Object obj = ((Object[]) v.get(0))[0];

            // A null value or one shorter than two characters leaves every box unchecked and
            // returns before the administrator lock, so nothing is disabled in that case.
            if (obj == null || obj.toString().length() < 2) {
                return;
            }

            String s = obj.toString();

            if (s.length() < 1) {
                return;
            }

            v = null;

            // Each character holds six months as a bit mask
            char[] c = new char[2];
            c[0] = s.charAt(0);
            c[1] = s.charAt(1);


            // The low six bits of the first character map to January through June, with bit value
            // 1 being January. For example, a character with code 5 (binary 101) checks January
            // and March.
            chk1.setSelected((c[0] & 1) == 1);
            chk2.setSelected((c[0] & 2) == 2);
            chk3.setSelected((c[0] & 4) == 4);
            chk4.setSelected((c[0] & 8) == 8);
            chk5.setSelected((c[0] & 16) == 16);
            chk6.setSelected((c[0] & 32) == 32);

            if (s.length() == 1) {
                return;
            }

            // The second character maps the same way to July through December. A code of 48 (16 +
            // 32) checks November and December.
            chk7.setSelected((c[1] & 1) == 1);
            chk8.setSelected((c[1] & 2) == 2);
            chk9.setSelected((c[1] & 4) == 4);
            chk10.setSelected((c[1] & 8) == 8);
            chk11.setSelected((c[1] & 16) == 16);
            chk12.setSelected((c[1] & 32) == 32);

            // Collected in month order so the lock below can treat every month the same way.
            List<JCheckBox> checkboxes = new ArrayList();
            checkboxes.addAll(Arrays.asList(chk1, chk2, chk3, chk4, chk5, chk6, chk7, chk8, chk9, chk10, chk11, chk12));


            // For a restricted user, only boxes that are already checked are disabled, so a closed
            // month cannot be reopened here while open months can still be closed. The three named
            // logins skip this and can edit every box.
            if (apenasAdministrador &&
                !this.login.equals("SUPERVISOR") &&
                !this.login.equals("SUPORTE") &&
                !this.login.equals("ADMIN")) {

                for (JCheckBox checkbox: checkboxes) {
                    if (checkbox.isSelected()) {
                        checkbox.setEnabled(false);
                    }
                }

            }
        }
        else {
            // Only the key columns are written, leaving MES_FECHADO to the column's default; the
            // boxes stay unchecked for this run.
            sql = "INSERT INTO ESTOQUE_PARAMETRO (ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE) "
                    + "VALUES "
                    + "(" + exercicio + ", " + Util.quotarStr(orgao) + ", " + estoque + ")";
            acesso.executarSQL(sql);
        }
    }

    /**
     * Saves before disposing, so the checkbox state is read while the components still hold it;
     * the Ok button also routes here.
     */
    @Override
    protected void eventoF6() {
        atualizar();
        fechar();
    }

    /**
     * Rebuilds the two mask characters from the twelve checkboxes and stores them, overwriting the
     * previous value for these keys.
     */
    private void atualizar() {
        // Both characters start at zero, so each ends up as the sum of the bit values of its
        // checked months, somewhere in 0..63.
        char[] c = new char[2];
        c[0] = 0;
        c[1] = 0;

        if (chk1.isSelected()) c[0] |= 1; else c[0] &= ~1;
        if (chk2.isSelected()) c[0] |= 2; else c[0] &= ~2;
        if (chk3.isSelected()) c[0] |= 4; else c[0] &= ~4;
        if (chk4.isSelected()) c[0] |= 8; else c[0] &= ~8;
        if (chk5.isSelected()) c[0] |= 16; else c[0] &= ~16;
        if (chk6.isSelected()) c[0] |= 32; else c[0] &= ~32;

        // Example: with only July and December checked, c[1] = 1 | 32 = 33, while c[0] stays 0 if
        // no first-half month is checked.
        if (chk7.isSelected()) c[1] |= 1; else c[1] &= ~1;
        if (chk8.isSelected()) c[1] |= 2; else c[1] &= ~2;
        if (chk9.isSelected()) c[1] |= 4; else c[1] &= ~4;
        if (chk10.isSelected()) c[1] |= 8; else c[1] &= ~8;
        if (chk11.isSelected()) c[1] |= 16; else c[1] &= ~16;
        if (chk12.isSelected()) c[1] |= 32; else c[1] &= ~32;


        // The empty string between the two chars keeps this as string concatenation; without it,
        // c[0] + c[1] would add their codes into an int and write a number instead of two
        // characters.
        String sql = "UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = '" + c[0] + "" + c[1] + "' "
                + "WHERE ID_ORGAO = " + Util.quotarStr(orgao)
                + " AND ID_EXERCICIO = " + exercicio
                + " AND ID_ESTOQUE = " + estoque;
        // The UPDATE matches on the same three keys as the SELECT; preencherChecks inserts the row
        // when it is missing, so this normally changes exactly the row shown.
        acesso.executarSQL(sql);
    }

    /**
     * Shared by Cancel and by the save path; on its own it discards the checkbox state without
     * writing.
     */
    private void fechar() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnCancelar3 = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        chk1 = new JCheckBox();
        chk2 = new JCheckBox();
        chk3 = new JCheckBox();
        chk4 = new JCheckBox();
        chk5 = new JCheckBox();
        chk6 = new JCheckBox();
        chk7 = new JCheckBox();
        chk8 = new JCheckBox();
        chk9 = new JCheckBox();
        chk10 = new JCheckBox();
        chk11 = new JCheckBox();
        chk12 = new JCheckBox();

        // Closing through the window frame disposes the dialog without calling atualizar, which
        // has the same effect as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Meses encerrados");

        // The header panel has a white background and a fixed preferred height of 65, holding the
        // title, the subtitle and an icon.
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel1.setText("MESES ENCERRADOS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione os meses a serem encerrados");

        // The icon is loaded from the classpath at /img/checkbox_48.png, so the image must be
        // packaged with the classes.
        jLabel6.setIcon(new ImageIcon(
            getClass().getResource("/img/checkbox_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title and subtitle stack in one column on the left, and a stretchable gap of at
        // least 27 pushes the icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel6).add(jPanel1Layout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jLabel2))).addContainerGap()));
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton2.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton2.setMnemonic('O');
        // The label advertises F6 to match eventoF6, and the mnemonic gives Alt+O as another way
        // to press it.
        jButton2.setText("F6 - Ok");
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnCancelar3.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar3.setMnemonic('C');
        btnCancelar3.setText("F5 - Cancelar");
        btnCancelar3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelar3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The buttons are right-aligned on a row beneath a full-width separator, with Cancel
        // placed before Ok; a flexible leading gap of at least 126 takes up the spare width.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE).add(GroupLayout.TRAILING,
                jPanel4Layout.createSequentialGroup().addContainerGap(126, Short.MAX_VALUE).add(btnCancelar3).addPreferredGap(LayoutStyle.RELATED).add(jButton2).addContainerGap()));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jButton2, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE).add(btnCancelar3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).add(14, 14, 14)));
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        chk1.setFont(new java.awt.Font("Dialog", 0, 10));
        chk1.setText("Janeiro");
        chk1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk1.setMargin(new Insets(0, 0, 0, 0));
        chk1.setOpaque(false);

        chk2.setFont(new java.awt.Font("Dialog", 0, 10));
        chk2.setText("Fevereiro");
        chk2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk2.setMargin(new Insets(0, 0, 0, 0));
        chk2.setOpaque(false);

        chk3.setFont(new java.awt.Font("Dialog", 0, 10));
        chk3.setText("Março");
        chk3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk3.setMargin(new Insets(0, 0, 0, 0));
        chk3.setOpaque(false);

        chk4.setFont(new java.awt.Font("Dialog", 0, 10));
        chk4.setText("Abril");
        chk4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk4.setMargin(new Insets(0, 0, 0, 0));
        chk4.setOpaque(false);

        chk5.setFont(new java.awt.Font("Dialog", 0, 10));
        chk5.setText("Maio");
        chk5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk5.setMargin(new Insets(0, 0, 0, 0));
        chk5.setOpaque(false);

        chk6.setFont(new java.awt.Font("Dialog", 0, 10));
        chk6.setText("Junho");
        chk6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk6.setMargin(new Insets(0, 0, 0, 0));
        chk6.setOpaque(false);

        chk7.setFont(new java.awt.Font("Dialog", 0, 10));
        chk7.setText("Julho");
        chk7.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk7.setMargin(new Insets(0, 0, 0, 0));
        chk7.setOpaque(false);

        chk8.setFont(new java.awt.Font("Dialog", 0, 10));
        chk8.setText("Agosto");
        chk8.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk8.setMargin(new Insets(0, 0, 0, 0));
        chk8.setOpaque(false);

        chk9.setFont(new java.awt.Font("Dialog", 0, 10));
        chk9.setText("Setembro");
        chk9.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk9.setMargin(new Insets(0, 0, 0, 0));
        chk9.setOpaque(false);

        chk10.setFont(new java.awt.Font("Dialog", 0, 10));
        chk10.setText("Outubro");
        chk10.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk10.setMargin(new Insets(0, 0, 0, 0));
        chk10.setOpaque(false);

        chk11.setFont(new java.awt.Font("Dialog", 0, 10));
        chk11.setText("Novembro");
        chk11.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk11.setMargin(new Insets(0, 0, 0, 0));
        chk11.setOpaque(false);

        chk12.setFont(new java.awt.Font("Dialog", 0, 10));
        chk12.setText("Dezembro (Anual)");
        chk12.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chk12.setMargin(new Insets(0, 0, 0, 0));
        chk12.setOpaque(false);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Lays out two columns of fixed 147-pixel boxes, with January through June on the left and
        // July through December on the right. Each row pairs month n with month n + 6, separated
        // by a stretchable gap.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chk3, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE)
                .add(chk9, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chk4, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE)
                .add(chk10, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chk5, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE)
                .add(chk11, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chk6, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE)
                .add(chk12, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                	.add(pnlCorpoLayout.createSequentialGroup()
                		.addContainerGap()
                		.add(chk2, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE))
                	.add(pnlCorpoLayout.createSequentialGroup()
                		.add(12, 12, 12)
                		.add(chk1, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED, 8, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                	.add(chk7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(chk8, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Six rows, each aligning month n and month n + 6 on a shared baseline under the
        // separator, with at least 18 of bottom padding.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(chk1)
                        .add(chk7))
                    .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chk2)
                    .add(chk8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chk3)
                    .add(chk9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chk4)
                    .add(chk10))
                    .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chk5)
                    .add(chk11))
                    .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chk6)
                    .add(chk12))
                .addContainerGap(18, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to its preferred layout, and the constructor relies on this size for
        // centring.
        pack();
    }

    /**
     * Closes without calling atualizar, so nothing checked or unchecked in this session reaches
     * the database.
     */
    private void btnCancelar3ActionPerformed(ActionEvent evt) {
        fechar();
}

    /**
     * Sends the button through eventoF6 so that clicking and the hotkey share one save-and-close
     * path.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        eventoF6();
}
    private JButton btnCancelar3;
    /**
     * chk1..chk12 stand for January..December, as set by their texts; the declarations below are
     * sorted by name, not by month.
     */
    private JCheckBox chk1;
    private JCheckBox chk10;
    private JCheckBox chk11;
    private JCheckBox chk12;
    private JCheckBox chk2;
    private JCheckBox chk3;
    private JCheckBox chk4;
    private JCheckBox chk5;
    private JCheckBox chk6;
    private JCheckBox chk7;
    private JCheckBox chk8;
    private JCheckBox chk9;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JPanel pnlCorpo;
}
