/*
 * A modal Swing dialog that collects filters for a stock outflow report and hands a SQL query
 * built from them to RptSaidaMaterial. The user picks a movement type, either one material found
 * through a search dialog or a name fragment, an optional date range, an output format and, for
 * file formats, a target path. The Imprimir and Visualizar buttons and the F6 and F7 handlers all
 * call ok with a preview flag. ok reads the component state, checks the format and path, joins the
 * query text, calls the report method for the chosen format and then disposes the dialog. The
 * Acesso object passed to the constructor goes to each lookup, the search dialog and the report,
 * and initComponents must run before any component is touched.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;

import relatorio.RptSaidaMaterial;

public class DlgSaidaMaterial extends HotkeyDialog {

    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            // F5 closes the dialog without building any report, the same as the Cancelar button.
            fechar();
        }
    }

    /**
     * Bound to F6: runs ok(false), the non-preview path, the same as the Imprimir button.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            try {
                ok(false);
            } catch (IOException ex) {
                // ok only declares IOException, so a failed export is logged at SEVERE and the
                // dialog stays open, because fechar is never reached.
                Logger.getLogger(DlgSaidaMaterial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Lets Enter act like Tab: it moves focus to the next component, so fields can be filled in
     * order from the keyboard.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            // The window's current focus owner is read at the moment of the key press, whichever
            // panel it lives in.
            Component c = getFocusOwner();
            // The test is on the exact class, so the action does nothing while a plain JButton has
            // focus; a JButton subclass would still pass focus along.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * The actions are created once per dialog, and configurarAtalhos stores these same instances
     * in the action map under the key names F3 to F12 and ENTER.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String anula;
    private String titulo;

    /**
     * Maps each function key and Enter to an action name in pnlCorpo's WHEN_IN_FOCUSED_WINDOW
     * input map, then maps that name to the action object, so the key works wherever focus sits in
     * the window.
     */
    private void configurarAtalhos() {
        // Each key needs two entries that use the same string: the input map turns the keystroke
        // into the name and the action map turns the name into the action; a name missing from
        // either map leaves the key dead.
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
     * Construtor padrão.
     */
    public DlgSaidaMaterial(java.awt.Frame parent, boolean modal) {
        // Only passes the owner and modality to HotkeyDialog and builds no components; the Acesso
        // constructor calls this one first and then initComponents.
        super(parent, modal);
    }
    /**
     * Set by the two lookup helpers, true when the last lookup returned a material and false when
     * it did not; ok never reads it.
     */
    private boolean material_encontrado = false;
    /**
     * Connection context, passed to comum.Funcao lookups, DlgBuscaMaterial and RptSaidaMaterial.
     */
    private Acesso acesso;

    /**
     * Este construtor instancia somente alguns atributos.
     *
     * @param acesso
     * @param titulo
     */
    public DlgSaidaMaterial(Acesso acesso, String titulo) {
        // No owner frame and modal = true, so setVisible on this dialog blocks the caller until
        // the dialog is disposed.
        this(null, true);
        // Must come before labTitulo.setText, because labTitulo and every other component field
        // stay null until initComponents creates them.
        this.initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // Replaces the default header text "IMPRIMIR" that initComponents sets with the caller's
        // title.
        labTitulo.setText(titulo);

    }

    /**
     * Fecha a dialog.
     */
    private void fechar() {
        // dispose releases the window; with modal = true it also returns control to whoever opened
        // the dialog.
        this.dispose();
    }

    /**
     * Builds the report query in four pieces (select, where, cmd, ord) joined in that order;
     * visualizar is passed unchanged to RptSaidaMaterial, true from Visualizar/F7 and false from
     * Imprimir/F6.
     */
    private void ok(Boolean visualizar) throws IOException {
        String formatoRelatorio = null;
        // Every query is limited to the current organ and stock taken from Global; the organ id
        // goes through Util.quotarStr while id_estoque is concatenated as is.
        String where = " WHERE EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EMO.ID_ESTOQUE = " + Global.id_estoque + "\n";
        // rbNormal, rbTransferencia and rbTodas share buttonGroup, so exactly one of these three
        // ifs adds a condition: Normal gives ENTRADA = 'N', Transferência gives 'T', Todas accepts
        // both.
        if (rbNormal.isSelected()) {
            where += (" AND EMO.ENTRADA = 'N' ");
        }
        if (rbTransferencia.isSelected()) {
            where += (" AND EMO.ENTRADA = 'T' ");
        }
        if (rbTodas.isSelected()) {
            where += (" AND EMO.ENTRADA IN ('N', 'T') ");
        }

        String cmd = "";
        String periodo = "";
        // The masked date fields read as the mask with blanks (two spaces, slash, two spaces,
        // slash, four spaces) when empty; the range filter applies only when both fields differ
        // from that text.
        if (!txtData1.getText().equals("  /  /    ") && !(txtData2.getText().equals("  /  /    "))) {
            // Each dd/mm/yyyy value goes through Util.brToJavaDate and is quoted, giving a BETWEEN
            // condition that includes both end dates.
            cmd += (" AND EMO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())));
            // The report header shows the range as typed, for example "dd/mm/yyyy à dd/mm/yyyy".
            periodo = txtData1.getText() + " à " + txtData2.getText();
        } else {
            // When either date is blank there is no date condition at all, even if the other field
            // is filled, and the header reads " GERAL".
            periodo = " GERAL";
        }

        String material = "";
        // cbEspecifico and cbGenerico share GroupMat and cbEspecifico starts selected, so one of
        // these two branches runs, and GROUP BY is added only here and in the branch below.
        if (cbEspecifico.isSelected()) {
            // The code field holds the text pesquisarMaterial wrote with Util.mascarar and the
            // pattern "###.####", so Util.desmascarar with the same pattern is applied before
            // quoting. The date condition has already gone into cmd, which keeps GROUP BY after
            // every WHERE condition.
            cmd += (" AND EMI.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText())) + " GROUP BY 1,2,3,4,5,6,7 ");
            // Label for the report header, "code - name" as the two fields show them.
            material = txtCodMaterial.getText() + " - " + txtMaterial.getText();
        }

        // Generic mode matches any material whose NOME has the typed text anywhere in it (Firebird
        // CONTAINING); an empty txtMatGen still adds the condition.
        if (cbGenerico.isSelected()) {
            // GROUP BY 1,2,3,4,5,6,7 names the seven non-aggregate select columns (receiver,
            // document, date, destination, material id, name, unit), so the three SUMs total per
            // movement line and material.
            cmd += (" AND M.NOME CONTAINING (" + Util.quotarStr(txtMatGen.getText()) + ") GROUP BY 1,2,3,4,5,6,7 ");
            material = txtMatGen.getText();
        }

        // Format checks run after the filters are built but before any report object is made; each
        // failed check shows a message and returns, leaving the dialog open with its inputs
        // intact.
        if (rbExcel.isSelected()) {
            formatoRelatorio = "Excel";
            // Excel, CSV and TXT write to a file, so an empty path stops the run; the text is
            // compared only against "", so a path of spaces passes.
            if (txtCaminho.getText().equals("")) {
                Util.mensagemErro("Por favor selecione um caminho para salvar o arquivo!");
                return;
            }
        }
        if (rbCsv.isSelected()) {
            formatoRelatorio = "CSV";
            if (txtCaminho.getText().equals("")) {
                Util.mensagemErro("Por favor selecione um caminho para salvar o arquivo!");
                return;
            }
        }
        if (rbTxt.isSelected()) {
            formatoRelatorio = "TXT";
            if (txtCaminho.getText().equals("")) {
                Util.mensagemErro("Por favor selecione um caminho para salvar o arquivo!");
                return;
            }
        }
        // PDF needs no path because it goes through exibirRelatorio; the path field is hidden
        // while PDF is selected, but its text is still passed to the report.
        if (rbPdf.isSelected()) {
            formatoRelatorio = "PDF";
        }
        // Still null only when no format radio is selected, which can happen because the four
        // format buttons are not in a ButtonGroup and clicking the selected one clears it.
        if (formatoRelatorio == null) {
            Util.mensagemErro("Por favor selecione um formato de relatório!");
            return;
        }


        String ord = "";
        String sql = "";
        // The three SUM columns become QTDE, VL_UNITARIO and VL_TOTAL; the inner joins drop any
        // movement item that lacks a material, movement or destination row.
        sql = " SELECT EMO.RECEBEDOR, EMO.DOCUMENTO, EMO.DATA, D.NOME AS DESTINO,M.ID_MATERIAL, M.NOME, M.UNIDADE,  SUM(EMI.QUANTIDADE) AS QTDE, SUM(VL_UNITARIO) AS VL_UNITARIO,  SUM(EMI.VL_TOTAL) AS VL_TOTAL FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL  INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = EMO.ID_DESTINO ";

        // Sorts by select position 1 (EMO.RECEBEDOR) and then 4 (the DESTINO alias), so rows come
        // grouped by receiver and then destination.
        ord = " ORDER BY 1,4";

        // Prints the full query text to standard output on every run.
        System.out.println(sql + where + cmd + ord);

        // The path text goes to the report whatever the format; the dialog itself is passed as the
        // last context argument before the path.
        RptSaidaMaterial rpt = new RptSaidaMaterial(acesso, visualizar, sql + where + cmd + ord, periodo, material, this, txtCaminho.getText());

        // The same radio order as the format checks above picks exactly one export method; at this
        // point formatoRelatorio is known to be non-null, so one branch always runs.
        if (rbPdf.isSelected()) {
            rpt.exibirRelatorio();
        } else if (rbExcel.isSelected()) {
            rpt.exibirRelatorioExcel();
        } else if (rbCsv.isSelected()) {
            rpt.exibirRelatorioCsv();
        } else if (rbTxt.isSelected()) {
            rpt.exibirRelatorioTxt();
        }

        // Reached only after the export call returns without throwing; an IOException from
        // RptSaidaMaterial skips this and the caller logs it.
        fechar();
    }

    /**
     * Busca o nome do material dado o id do material.
     *
     * @param id_material: O Id do material
     * @return A descrição do material ou "" caso não seja encontrado
     */
    private String buscarEstoqueMaterialCod(String id_material) {
        // The lookup is scoped to the current stock; a null result means no material with that id.
        String saida = comum.Funcao.buscarNomeMaterial(acesso, Global.id_estoque, id_material);
        // Sets the flag and returns the name, or on a miss clears the flag and returns "".
        if (saida != null) {
            material_encontrado = true;
            return saida;
        }

        // Callers get "" instead of null on a miss, so they can write the result straight into a
        // text field.
        material_encontrado = false;
        return "";
    }

    /**
     * Busca um material do estoque a partir da string digitada pelo usuário.
     *
     * @param nome : String digitada pelo usuário
     */
    private void buscarEstoqueMaterial(String nome) {
        // comum.Funcao.buscarEstoqueMaterial returns a pair (code at index 0, name at index 1), or
        // null when nothing was picked; the last argument is the text that call receives as a
        // caption.
        String[] material = comum.Funcao.buscarEstoqueMaterial(acesso, nome, Global.id_estoque, "Materiais similares");
        // On success both fields are filled together; on a miss both are cleared, so the code and
        // name fields never show values from two different materials.
        if (material != null) {
            material_encontrado = true;
            txtCodMaterial.setText(material[0]);
            txtMaterial.setText(material[1]);
        } else {
            material_encontrado = false;
            txtCodMaterial.setText("");
            txtMaterial.setText("");
        }
    }

    private int n_tent = 0;

    /**
     * Permite ao usuário a escolha do caminho onde se deve salvar o arquivo.
     */
    private void selecionarCaminho() {
        // A new chooser each time, so it always opens at the platform default directory rather
        // than at the last path picked.
        JFileChooser arquivo = new JFileChooser();

        // Cancelling or closing the chooser leaves txtCaminho as it was.
        if (arquivo.showSaveDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam;
            cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            // Only the extension of the format selected at this moment is added, for example
            // "relatorio" with CSV selected becomes "relatorio.csv"; the check looks for the
            // extension anywhere in the path, not only at its end.
            if (!cam.contains(".xls") && rbExcel.isSelected()) {
                cam = cam + ".xls";
            }
            if (!cam.contains(".csv") && rbCsv.isSelected()) {
                cam = cam + ".csv";
            }
            if (!cam.contains(".txt") && rbTxt.isSelected()) {
                cam = cam + ".txt";
            }
            // The path is fixed when chosen; picking another format afterwards does not change the
            // extension already in txtCaminho.
            txtCaminho.setText(cam);
        }
    }

    /**
     * Inicializa os componentes do formulário.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // buttonGroup holds the three movement-type radios; GroupOrdem and GroupFornecedor are
        // created here, but no button is added to them in this method.
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        // GroupMat makes the two material checkboxes exclusive, so they behave like radio buttons.
        GroupMat = new ButtonGroup();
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
        jSeparator5 = new JSeparator();
        jLabel5 = new JLabel();
        txtCodMaterial = new JTextField();
        txtMaterial = new JTextField();
        jButton1 = new JButton();
        jSeparator7 = new JSeparator();
        jLabel8 = new JLabel();
        rbTodas = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTransferencia = new JRadioButton();
        cbGenerico = new JCheckBox();
        cbEspecifico = new JCheckBox();
        txtMatGen = new JTextField();
        jSeparator8 = new JSeparator();
        jLabel9 = new JLabel();
        rbExcel = new JRadioButton();
        rbCsv = new JRadioButton();
        rbTxt = new JRadioButton();
        rbPdf = new JRadioButton();
        txtCaminho = new JTextField();
        lblCaminho = new JLabel();
        btnProcurar = new JButton();
        jSeparator9 = new JSeparator();

        // The window is disposed when closed with the title bar button, the same result as
        // Cancelar and F5.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        // Font style 1 is bold and 0 is plain; the 14 pt header text is replaced by the
        // constructor's title.
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon loads from the classpath; a missing resource makes getResource return null, and
        // the ImageIcon constructor then throws.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 75, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The layout is a BorderLayout: header jPanel1 at NORTH, button bar jPanel2 at SOUTH and
        // the form pnlCorpo at CENTER.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // The button text shows the matching function key; the mnemonic adds Alt+C, Alt+O and
        // Alt+V on top of the function keys.
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button forwards to a small handler method further down, so its behaviour can be
        // changed without touching the generated code.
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
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(47, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        // The button bar sits at the dialog's bottom edge, below the form and outside pnlCorpo.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Registered for focus loss, but pnlCorpoFocusLost is empty.
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                pnlCorpoFocusLost(evt);
            }
        });

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The "##/##/####" mask is the one whose blank form ok compares against; changing the mask
        // means changing that comparison as well.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período");

        txtCodMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        // Not focusable, so the user cannot type a code; the field is filled only from the search
        // dialog through pesquisarMaterial.
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });

        txtMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        // Also non-focusable; it only displays the name chosen in the search dialog, and Enter
        // navigation skips both fields.
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_material_16.png"))); // NOI18N
        // The search opens on mouseClicked, so pressing the button with the keyboard runs
        // jButton1ActionPerformed, which is empty, and does not open the search.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Saída");

        buttonGroup.add(rbTodas);
        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        // Todas starts selected, so the default query accepts both 'N' and 'T' movements.
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        buttonGroup.add(rbNormal);
        rbNormal.setBackground(new java.awt.Color(255, 255, 255));
        rbNormal.setFont(new java.awt.Font("Dialog", 0, 11));
        rbNormal.setText("Normal");
        rbNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        buttonGroup.add(rbTransferencia);
        rbTransferencia.setBackground(new java.awt.Color(255, 255, 255));
        rbTransferencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        // Adding checkboxes to a ButtonGroup keeps one of them checked; clicking the checked one
        // does not clear it.
        GroupMat.add(cbGenerico);
        cbGenerico.setFont(new java.awt.Font("Tahoma", 1, 11));
        cbGenerico.setText("Por material genérico");

        GroupMat.add(cbEspecifico);
        cbEspecifico.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Specific mode is the default, so with no search done ok filters on an empty material
        // code.
        cbEspecifico.setSelected(true);
        cbEspecifico.setText("Por material específico");

        txtMatGen.setFont(new java.awt.Font("Dialog", 1, 11));
        txtMatGen.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMatGenFocusLost(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setText("Formato Relátorio");

        // The format radios are not in a ButtonGroup; the four stateChanged handlers below keep
        // them exclusive by clearing the others.
        rbExcel.setBackground(new java.awt.Color(255, 255, 255));
        rbExcel.setFont(new java.awt.Font("Dialog", 0, 11));
        // Excel is selected by default, so the path label, field and Navegar button start visible.
        rbExcel.setSelected(true);
        rbExcel.setText("Excel");
        rbExcel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbExcel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbExcel.setOpaque(false);
        // A ChangeListener fires on press and rollover as well as on selection; the handler acts
        // only when isSelected is true.
        rbExcel.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rbExcelStateChanged(evt);
            }
        });
        rbExcel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbExcelActionPerformed(evt);
            }
        });

        rbCsv.setBackground(new java.awt.Color(255, 255, 255));
        rbCsv.setFont(new java.awt.Font("Dialog", 0, 11));
        rbCsv.setText("CSV");
        rbCsv.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCsv.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCsv.setOpaque(false);
        rbCsv.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rbCsvStateChanged(evt);
            }
        });
        rbCsv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCsvActionPerformed(evt);
            }
        });

        rbTxt.setBackground(new java.awt.Color(255, 255, 255));
        rbTxt.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTxt.setText("TXT");
        rbTxt.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTxt.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTxt.setOpaque(false);
        rbTxt.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rbTxtStateChanged(evt);
            }
        });
        rbTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTxtActionPerformed(evt);
            }
        });

        rbPdf.setBackground(new java.awt.Color(255, 255, 255));
        rbPdf.setFont(new java.awt.Font("Dialog", 0, 11));
        rbPdf.setText("PDF");
        rbPdf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbPdf.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbPdf.setOpaque(false);
        rbPdf.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rbPdfStateChanged(evt);
            }
        });
        rbPdf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPdfActionPerformed(evt);
            }
        });

        // Editable by hand as well as through Navegar; typed paths get no extension added.
        txtCaminho.setFont(new java.awt.Font("Dialog", 0, 11));

        lblCaminho.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCaminho.setText("Informe Caminho e Nome do arquivo:");

        // The same width, 59, is set as minimum, preferred and maximum size, but the layout below
        // gives the button 84.
        btnProcurar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.setMaximumSize(new java.awt.Dimension(59, 24));
        btnProcurar.setMinimumSize(new java.awt.Dimension(59, 24));
        btnProcurar.setPreferredSize(new java.awt.Dimension(59, 24));
        btnProcurar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        // The form is stacked top to bottom: specific material, generic material, period, movement
        // type, format, then the path row.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtMaterial))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator7)
                    .add(jSeparator5)
                    .add(jSeparator8)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(txtMatGen))
                    .add(jSeparator9)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(cbEspecifico)
                            .add(cbGenerico)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                        .add(9, 9, 9)
                                        .add(rbTodas)
                                        .add(15, 15, 15)
                                        .add(rbNormal)
                                        .add(14, 14, 14)
                                        .add(rbTransferencia))
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel8))))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbExcel)
                        .add(18, 18, 18)
                        .add(rbCsv)
                        .add(18, 18, 18)
                        .add(rbTxt)
                        .add(18, 18, 18)
                        .add(rbPdf))
                    .add(lblCaminho)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtCaminho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnProcurar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 84, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbEspecifico)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbGenerico)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtMatGen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTransferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rbTodas)
                    .add(rbNormal))
                .add(3, 3, 3)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbExcel)
                    .add(rbCsv)
                    .add(rbTxt)
                    .add(rbPdf))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                .add(lblCaminho)
                .add(0, 0, 0)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCaminho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnProcurar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(55, 55, 55))
        );

        // pack sizes the dialog from the preferred sizes declared in the layouts, so it has to run
        // after every panel has been added.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the window to fit its contents; it does not show it, which is left to the caller's
        // setVisible.
        pack();
    }// </editor-fold>                        

    private void rbNormalActionPerformed(ActionEvent evt) {
    }

    private void rbTodasActionPerformed(ActionEvent evt) {
    }

    /**
     * Opens the material search; a selection fills txtCodMaterial and txtMaterial through the
     * callback.
     */
    private void jButton1MouseClicked(MouseEvent evt) {
        pesquisarMaterial();
    }

    private void txtCodMaterialFocusGained(FocusEvent evt) {
    }

    private void pnlCorpoFocusLost(FocusEvent evt) {
    }

    private void txtMaterialFocusLost(FocusEvent evt) {
    }

    private void txtCodMaterialFocusLost(FocusEvent evt) {
    }

    /**
     * Preview path: the flag true is passed unchanged to RptSaidaMaterial; an IOException is
     * logged and the dialog stays open.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        try {
            ok(true);
        } catch (IOException ex) {
            Logger.getLogger(DlgSaidaMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Disposes without building a query or checking any input.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Same call as F6 and eventoF6: ok(false).
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        try {
            ok(false);
        } catch (IOException ex) {
            Logger.getLogger(DlgSaidaMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void txtMatGenFocusLost(FocusEvent evt) {
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
    }

    private void rbExcelActionPerformed(ActionEvent evt) {
    }

    private void rbCsvActionPerformed(ActionEvent evt) {
    }

    private void rbTxtActionPerformed(ActionEvent evt) {
    }

    private void rbPdfActionPerformed(ActionEvent evt) {
    }

    /**
     * The extension added depends on the format selected when Navegar is pressed, so the format
     * should be chosen first.
     */
    private void btnProcurarActionPerformed(ActionEvent evt) {
        selecionarCaminho();
    }

    /**
     * Runs for every change event on rbExcel; clearing the other three makes their listeners fire,
     * but those do nothing because their buttons are now deselected, so the calls do not loop.
     */
    private void rbExcelStateChanged(ChangeEvent evt) {
        if (rbExcel.isSelected()) {
            rbCsv.setSelected(false);
            rbTxt.setSelected(false);
            rbPdf.setSelected(false);
            // File formats need a target path, so the path row is shown again after PDF has hidden
            // it.
            lblCaminho.setVisible(true);
            txtCaminho.setVisible(true);
            btnProcurar.setVisible(true);
        }
    }

    private void rbCsvStateChanged(ChangeEvent evt) {
        if (rbCsv.isSelected()) {
            rbExcel.setSelected(false);
            rbTxt.setSelected(false);
            rbPdf.setSelected(false);
            lblCaminho.setVisible(true);
            txtCaminho.setVisible(true);
            btnProcurar.setVisible(true);
        }
    }

    private void rbTxtStateChanged(ChangeEvent evt) {
        if (rbTxt.isSelected()) {
            rbExcel.setSelected(false);
            rbCsv.setSelected(false);
            rbPdf.setSelected(false);
            lblCaminho.setVisible(true);
            txtCaminho.setVisible(true);
            btnProcurar.setVisible(true);
        }
    }

    /**
     * Mirror of the other three handlers, except that it hides the path row because the PDF branch
     * in ok never checks txtCaminho.
     */
    private void rbPdfStateChanged(ChangeEvent evt) {
        if (rbPdf.isSelected()) {
            rbExcel.setSelected(false);
            rbCsv.setSelected(false);
            rbTxt.setSelected(false);
            // Hiding the field does not clear it; an earlier path stays in txtCaminho and is still
            // passed to the report.
            lblCaminho.setVisible(false);
            txtCaminho.setVisible(false);
            btnProcurar.setVisible(false);
        }
    }

    /**
     * Abre a busca de materiais e preenche o código e o nome do material
     * escolhido.
     */
    private void pesquisarMaterial() {
        // Pesquisa de materiais
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {

            // Called with the chosen material; a null argument, for example from a cancelled
            // search, leaves both fields unchanged.
            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {
                    // The raw id is masked with "###.####" for display; ok applies
                    // Util.desmascarar with the same pattern before building the SQL.
                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    txtMaterial.setText(material.getNome());
                }
            }
        };
        // The search is scoped to the current stock, year and organ from Global; the other literal
        // arguments are passed as they stand.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, "", Global.listaSaidaSaldo, false);
        dlg.requestFocus();
        // The search dialog is made visible last, after the callback and focus request are in
        // place, so a selection always has a callback to fill the fields.
        dlg.setVisible(true);
    }

    /**
     * Ação do botão fechar (F5).
     */
    protected void eventoF5() {
        // Same effect as F5, the Cancelar button and the title bar close button: the dialog is
        // disposed.
        this.fechar();
    }

    /**
     * Ação do botão imprimir (F6).
     */
    protected void eventoF6() {
        // Same call as the Imprimir button: ok(false), with an IOException logged.
        try {
            this.ok(false);
        } catch (IOException ex) {
            Logger.getLogger(DlgSaidaMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Matches the "F7 - Visualizar" label and runs the same ok(true) preview path as
     * btnVisualizar.
     */
    protected void eventoF7() {
        try {
            ok(true);
        } catch (IOException ex) {
            Logger.getLogger(DlgSaidaMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    // Variables declaration - do not modify                     
    private ButtonGroup GroupFornecedor;
    /**
     * Keeps cbGenerico and cbEspecifico exclusive; ok relies on one of them being selected to add
     * the material filter and GROUP BY.
     */
    private ButtonGroup GroupMat;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnProcurar;
    private JButton btnVisualizar;
    /**
     * Holds rbTodas, rbNormal and rbTransferencia, so ok adds exactly one ENTRADA condition.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox cbEspecifico;
    private JCheckBox cbGenerico;
    private JButton jButton1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JLabel labTitulo;
    private JLabel lblCaminho;
    private JPanel pnlCorpo;
    private JRadioButton rbCsv;
    /**
     * rbExcel, rbCsv, rbTxt and rbPdf are not grouped; the stateChanged handlers keep them
     * exclusive, and all four can end up deselected.
     */
    private JRadioButton rbExcel;
    private JRadioButton rbNormal;
    private JRadioButton rbPdf;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    private JRadioButton rbTxt;
    /**
     * File path for Excel, CSV and TXT output; it must not be empty for those formats, and it is
     * passed to the report for PDF too.
     */
    private JTextField txtCaminho;
    private JTextField txtCodMaterial;
    /**
     * Masked date fields whose blank text ok checks to decide whether a date range applies.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtMatGen;
    private JTextField txtMaterial;
    // End of variables declaration                   
}
