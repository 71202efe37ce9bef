/*
 * Collects a date period and one material, then passes a SQL query over that material's stock
 * movements to RptMediaSaida, either for printing or for on-screen preview. The material can only
 * be chosen through a DlgBuscaMaterial search, whose callback fills the two read-only material
 * fields. ok() checks both masked dates and the material code, then builds the query from those
 * fields plus the organ and stock held in Global. It disposes the dialog after calling
 * exibirRelatorio. The buttons and the F5, F6 and F7 hotkeys lead to the same fechar() and ok()
 * calls, and the boolean passed to ok() chooses preview or print.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptMediaSaida;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 hooks, so the function
 * keys shown on the button labels run the same actions as the clicks.
 */
public class DlgMediaMaterial extends HotkeyDialog
{

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnMaterial;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Holds the masked material code written by the search callback. ok() treats empty text as "no
     * material chosen", and unmasks it with the same ###.#### pattern before it goes into the
     * query.
     */
    private JTextField txtCodMaterial;
    /**
     * Start of the period, typed through the ##/##/#### mask. It must pass Util.isDate together
     * with txtData2 before any report is built, and is converted with Util.brToJavaDate for the
     * query.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtMaterial;
    /**
     * Handed on to both DlgBuscaMaterial and RptMediaSaida. Only the Acesso constructor sets it,
     * so it stays null when the Frame/boolean constructor is used on its own.
     */
    private Acesso acesso;

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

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
        btnMaterial = new JButton();
        txtCodMaterial = new JTextField();
        txtMaterial = new JTextField();
        jLabel7 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();

        // Closing the window with the title-bar button disposes it, which is the same result
        // Cancelar and F5 reach through fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para impressão de consumo médio dos materiais");

        // The icon comes from the classpath. If the resource is absent, getResource returns null
        // and the ImageIcon constructor throws, so the dialog cannot be built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labTitulo)
                                        .add(jLabel2))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel6)
                                .addContainerGap(86, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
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

        // The content pane uses BorderLayout: the header panel goes NORTH, the button bar SOUTH
        // and the form body CENTER.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // The F5/F6/F7 keys named in these labels are handled by the eventoF overrides, not by
        // these listeners; the mnemonics only add Alt shortcuts.
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // Imprimir passes false to ok(), meaning print rather than preview; Visualizar below
        // passes true.
        btnImprimir.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(185, Short.MAX_VALUE)
                                .add(btnImprimir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnVisualizar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar)
                                .addContainerGap())
                        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE)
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

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        btnMaterial.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        // Wired through mouseClicked instead of an ActionListener, so only a mouse click opens the
        // material search; keyboard activation of the button does not.
        btnMaterial.addMouseListener(new MouseAdapter()
        {

            public void mouseClicked(MouseEvent evt)
            {
                btnMaterialMouseClicked(evt);
            }
        });

        txtCodMaterial.setFont(new Font("Dialog", 1, 11));
        // Not focusable, so the user cannot type a code; only the search callback in
        // pesquisarMaterial writes this field and txtMaterial.
        txtCodMaterial.setFocusable(false);

        txtMaterial.setFont(new Font("Dialog", 1, 11));
        txtMaterial.setFocusable(false);

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Material");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        // The mask fixes the text to ##/##/####. Util.isDate in ok() still decides whether that
        // text is a real date.
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Período:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator1)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel7)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(btnMaterial, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtMaterial, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE))
                                        .add(jLabel1)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                                .add(12, 12, 12)
                                                .add(jLabel3)
                                                .add(17, 17, 17)
                                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(102, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel7)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(btnMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(txtMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel3))
                                .addContainerGap(16, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog from the preferred sizes set in the layouts above, since no
        // explicit size is set.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnVisualizarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnVisualizarActionPerformed
    {//GEN-HEADEREND:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnImprimirActionPerformed
    {//GEN-HEADEREND:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnMaterialMouseClicked(MouseEvent evt)//GEN-FIRST:event_btnMaterialMouseClicked
    {//GEN-HEADEREND:event_btnMaterialMouseClicked
        pesquisarMaterial();
    }//GEN-LAST:event_btnMaterialMouseClicked

    // <editor-fold defaultstate="collapsed" desc="Gerenciamento de Eventos">
    @Override
    protected void eventoF5()
    {
        // F5 matches the Cancelar button: the dialog is disposed and no report is produced.
        fechar();
    }

    @Override
    protected void eventoF6()
    {
        // F6 matches Imprimir: ok(false) sends the report to print instead of preview.
        ok(false);
    }

    @Override
    protected void eventoF7()
    {
        // F7 matches Visualizar: ok(true) asks for a preview.
        ok(true);
    }
    // </editor-fold>

    /**
     * Creates new form DlgMediaMaterial
     */
    public DlgMediaMaterial(Frame parent, boolean modal)
    {
        // Builds no components and leaves acesso null. Only the Acesso constructor calls
        // initComponents.
        super(parent, modal);
    }

    public DlgMediaMaterial(Acesso acesso)
    {
        // Delegates with no owner frame and modal set to true. It stores acesso before
        // initComponents builds the form.
        this(null, true);
        this.acesso = acesso;
        initComponents();
    }

    private void fechar()
    {
        dispose();
    }

    /**
     * Checks the input and launches the report. visualizar is passed unchanged to RptMediaSaida,
     * with true for preview and false for print. The dialog is disposed only when the report is
     * launched; both failure paths leave it open.
     */
    private void ok(Boolean visualizar)
    {
        // Both dates must pass Util.isDate. If either fails, only the "Data inválida" alert is
        // shown, and the material check below is never reached.
        if (Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText()))
        {
            // Empty text means no material was picked, because the field is not focusable and only
            // the search callback writes it. Returning here keeps the dialog open so the user can
            // search.
            if (txtCodMaterial.getText().length() == 0)
            {
                Util.mensagemAlerta("Selecione um material para impressão!");
                return;
            }

            // Joins movements to their items, destinations and materials. Rows are kept for the
            // current organ and stock, ENTRADA equal to N or T, the chosen date range and the
            // single chosen material, and are ordered by movement date. Organ, dates and material
            // code are wrapped by Util.quotarStr; Global.id_estoque is concatenated as it is.
            String sql
                     = " SELECT MO.DATA, MO.DOCUMENTO, MO.RECEBEDOR, MO.DOCUMENTO, MO.ID_MOVIMENTO,\n"
                    + "D.ID_DESTINO||' - '||D.NOME AS DESTINO, MA.NOME AS MATERIAL, \n"
                    + "I.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL, MA.UNIDADE \n"
                    + "FROM ESTOQUE_MOVIMENTO MO \n"
                    + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO \n"
                    + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = MO.ID_DESTINO \n"
                    + "LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                    + "WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND MO.ID_ESTOQUE = " + Global.id_estoque + "\n"
                    + "AND MO.ENTRADA IN ('N', 'T')"
                    + "\nAND MO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()))
                    + "\nAND MA.ID_MATERIAL = "
                    + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText()))
                    + "\nORDER BY MO.DATA";

            // Period text for the report, made from the two fields as typed and joined by " à ",
            // so it keeps the masked ##/##/#### form rather than the converted dates.
            String periodo = txtData1.getText() + " à " + txtData2.getText();
            // The dialog is passed as the report's parent before it is disposed on the next lines.
            RptMediaSaida rpt = new RptMediaSaida(acesso, sql, visualizar, periodo, this);
            rpt.exibirRelatorio();
            // Disposes only after exibirRelatorio has been called, so a report launch always
            // closes the options dialog.
            fechar();
        } else
        {
            Util.mensagemAlerta("Data inválida");
        }

    }

    /**
     * Opens the material search and fills the two material fields through a callback instead of a
     * return value, so the fields change only when the search delivers a result.
     */
    private void pesquisarMaterial()
    {
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback()
        {

            public void acao(DlgBuscaMaterial.Material material)
            {
                // A null result leaves both fields as they were, keeping any earlier selection
                // that ok() will use.
                if (material != null)
                {
                    // Stores the id in ###.#### form; ok() removes this same mask before putting
                    // the code into the query.
                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    String nome = material.getNome().trim();
                    txtMaterial.setText(nome);
                }
            }
        };
        // Uses the same Global.id_estoque and Global.Orgao.id that ok() filters the query on,
        // along with Global.exercicio and Global.listaSaidaSaldo.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio,
                Global.Orgao.id, "", Global.listaSaidaSaldo, true);
        // Focus is requested before setVisible, and setVisible is the last step here, so the
        // method ends once the search dialog has been shown.
        dlg.requestFocus();
        dlg.setVisible(true);
    }
}
