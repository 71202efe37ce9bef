/*
 * Collects a date range, a stock material group, a movement type and a sort order. From these it
 * builds a SQL query that lists the materials of that group that have a balance row in the current
 * stock but no movement item in the range. It hands that query to RptMaterialSemMovimento to print
 * or preview. The group code and group name fields are kept in step by lookups through Funcao, and
 * grupo_encontrado records whether the last lookup found a group. The buttons, the F5/F6/F7 hooks
 * and the actions bound in configurarAtalhos all lead to fechar or ok. Only the constructor taking
 * Acesso builds the components and stores the connection that the lookups and the report use.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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

import relatorio.RptMaterialSemMovimento;

/**
 * Classe representando a geração do Relatório de Materiais Sem Movimento.
 */
public class DlgMaterialSemMovimento extends HotkeyDialog {

    /**
     * Groups rbEntrada, rbSaida and rbTodas, so only one movement-type filter can be selected when
     * ok reads them.
     */
    private ButtonGroup GroupEntrada;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    /**
     * Groups the sort options rbCodigo, rbNome and rbUnidade. rbCodigo starts selected, so ok
     * always finds one ORDER BY choice.
     */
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
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbCodigo;
    private JRadioButton rbEntrada;
    private JRadioButton rbNome;
    private JRadioButton rbSaida;
    private JRadioButton rbTodas;
    private JRadioButton rbUnidade;
    /**
     * Integer-only group code. Its text is placed as the M.ID_GRUPO value in the query built by
     * ok, and ok refuses to run while it is empty.
     */
    private EddyNumericField txtCodGrupo;
    /**
     * Start and end dates typed through the ##/##/#### mask. ok accepts them only when both pass
     * Util.isDate, and converts them with Util.brToJavaDate before quoting them into the query.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Group name. When this field loses focus, its text is searched by name, and the result fills
     * or clears both group fields.
     */
    private JTextField txtGrupo;

    /**
     * Método responsável por desenhar/projetar a tela gráfica da GUI
     */
    private void initComponents() {

        // All components are created first, then configured and placed in GroupLayouts, and pack
        // at the end sizes the dialog from those layouts. Any field must therefore exist before
        // its listener or layout refers to it.
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupEntrada = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
        btnImprimir1 = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        jLabel5 = new JLabel();
        rbCodigo = new JRadioButton();
        rbNome = new JRadioButton();
        rbUnidade = new JRadioButton();
        jLabel7 = new JLabel();
        jSeparator6 = new JSeparator();
        jLabel8 = new JLabel();
        rbEntrada = new JRadioButton();
        rbSaida = new JRadioButton();
        rbTodas = new JRadioButton();
        jSeparator7 = new JSeparator();
        jLabel4 = new JLabel();
        txtCodGrupo = new componente.EddyNumericField();
        txtGrupo = new JTextField();

        // Closing the window disposes the dialog, which is the same end state that fechar reaches.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR"); // NOI18N

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 58, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        // The header goes to the north of the content pane, the button bar to the south and the
        // form body to the centre.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        // The mnemonics give Alt shortcuts in addition to the F-key hooks shown in the button
        // captions.
        btnCancelar2.setMnemonic(java.awt.event.KeyEvent.VK_C);
        btnCancelar2.setText("F5 - Cancelar");
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic(java.awt.event.KeyEvent.VK_O);
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic(java.awt.event.KeyEvent.VK_V);
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The stretchable leading gap pushes the three buttons to the right edge, and the
        // separator spans the full width above them.
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup().addContainerGap(30, Short.MAX_VALUE).add(btnImprimir1).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar2).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período:");

        rbCodigo.setBackground(new java.awt.Color(255, 255, 255));
        // Adding the button to buttonGroup before selecting it keeps the group's single selection
        // consistent from the start.
        buttonGroup.add(rbCodigo);
        rbCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        rbCodigo.setSelected(true);
        rbCodigo.setText("Código");
        rbCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCodigo.setOpaque(false);
        rbCodigo.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCodigoActionPerformed(evt);
            }
        });

        rbNome.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbNome);
        rbNome.setFont(new java.awt.Font("Dialog", 0, 11));
        rbNome.setText("Nome");
        rbNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNome.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbNome.setOpaque(false);

        rbUnidade.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbUnidade);
        rbUnidade.setFont(new java.awt.Font("Dialog", 0, 11));
        rbUnidade.setText("Unidade");
        rbUnidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbUnidade.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbUnidade.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Imprimir por ordem de:");

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Movimento");

        rbEntrada.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbEntrada);
        rbEntrada.setFont(new java.awt.Font("Dialog", 0, 11));
        rbEntrada.setText("Entrada");
        rbEntrada.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbEntrada.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbEntrada.setOpaque(false);
        rbEntrada.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbEntradaActionPerformed(evt);
            }
        });

        rbSaida.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbSaida);
        rbSaida.setFont(new java.awt.Font("Dialog", 0, 11));
        rbSaida.setText("Saída");
        rbSaida.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaida.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbSaida.setOpaque(false);

        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        // Todas starts selected, so by default the movement subquery has no ENTRADA filter.
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("Informe o grupo");

        // An empty decimal format together with integer-only input keeps the text parseable by
        // Integer.parseInt in txtCodGrupoKeyReleased whenever Util.isInteger accepts it.
        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR");
        txtCodGrupo.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // The group lookup runs on every key release, so the name field follows the code as it is
        // typed.
        txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // When the name field loses focus, a lookup by name runs and overwrites the code field.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The date, group and radio rows share the panel width. The group name field is the part
        // that stretches with the dialog.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE).add(GroupLayout.LEADING, jSeparator7, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(10, 10, 10).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel8).add(pnlCorpoLayout.createSequentialGroup().add(rbTodas).add(23, 23, 23).add(rbEntrada).add(18, 18, 18).add(rbSaida)).add(pnlCorpoLayout.createSequentialGroup().add(rbCodigo).add(18, 18, 18).add(rbNome).add(30, 30, 30).add(rbUnidade)).add(jLabel7)).addPreferredGap(LayoutStyle.RELATED, 132, Short.MAX_VALUE)).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).add(jLabel5)).addPreferredGap(LayoutStyle.RELATED, 159, Short.MAX_VALUE))).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtGrupo, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(jLabel4).addPreferredGap(LayoutStyle.RELATED, 243, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(12, 12, 12).add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(13, 13, 13).add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(8, 8, 8).add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbTodas).add(rbEntrada).add(rbSaida)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(8, 8, 8).add(jLabel7).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbCodigo).add(rbUnidade, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).add(rbNome)).addContainerGap(18, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack must come after all components are added so the preferred sizes of the layouts are
        // known.
        pack();
    }

    private void rbTodasActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbEntradaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbCodigoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        // Imprimir passes false and Visualizar passes true. ok forwards this flag to the report as
        // its preview switch.
        ok(false);
    }

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void txtCodGrupoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Clears both group fields when the last lookup failed. For example, typing a code that
     * buscarNomeGrupo cannot find sets grupo_encontrado to false, so leaving the field empties the
     * code and the name.
     */
    private void txtCodGrupoFocusLost(java.awt.event.FocusEvent evt) {
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    private void txtCodGrupoKeyReleased(java.awt.event.KeyEvent evt) {

        // A parseable code is looked up and its name shown, or an empty string is shown when none
        // is found. Text that is not an integer, such as an empty field, only clears the name.
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }

    private void txtGrupoFocusLost(java.awt.event.FocusEvent evt) {
        // The String overload is chosen here. It fills or clears both fields itself, so nothing
        // needs the return value.
        buscarEstoqueGrupo(txtGrupo.getText());
    }

    /**
     * F5, F6 and F7 repeat the Cancelar, Imprimir and Visualizar buttons.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        // Same paths as the Imprimir and Visualizar buttons, so keyboard and mouse reach identical
        // behaviour.
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    //
    // ********************************************************
    //
    // Area de declaração da classe que implementa os atalhos para
    // a janela.
    //
    // ********************************************************
    private class EventoF3 extends AbstractAction {

        /**
         * Bound to F3 in configurarAtalhos with an empty body, so the key is consumed without any
         * effect.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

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

        /**
         * Enter moves focus to the next component, like Tab, unless the focus owner's exact class
         * is JButton. Subclasses of JButton are not excluded by this comparison.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }

        }
    }
    /**
     * The action instances are created at field initialisation, before the constructor body runs,
     * so configurarAtalhos can bind them at any later point.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String anula;
    /**
     * Holds the header text read back from labTitulo in the constructor.
     */
    private String titulo;

    /**
     * Binds F3–F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so they fire wherever
     * focus sits inside the dialog. It needs pnlCorpo, and therefore must run after
     * initComponents.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
/* F5 - Sair*/
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
/* ENTER*/
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);

    }

    // *********************************************************
    //
    // Atributos
    //   > acesso = Conexões com o banco de dados e métodos para auxiliar
    //              a manipulação e pesquisas em tabelas.
    //

    private boolean grupo_encontrado = false;
    /**
     * Connection given to the Acesso constructor. Both lookups and the report receive it, and it
     * stays null if only the Frame constructor is used.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Only passes owner and modality to HotkeyDialog. No components are built here, so every field
     * used by the other methods is still null after this alone.
     */
    public DlgMaterialSemMovimento(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Construtor da tela que recebe como parâmetro a conexão com o banco.
     *
     * @param acesso
     *            - Conexão
     */
    public DlgMaterialSemMovimento(Acesso acesso) {
        // No owner frame and a modal dialog, so the caller waits until the dialog is disposed.
        this(null, true);
        // initComponents must run before any component is touched below.
        initComponents();
        this.acesso = acesso;

        tipo = tipo;

        titulo = labTitulo.getText();
        labTitulo.setText(titulo);

        centralizar();

        // Dê um foco quando inicia de preferência em uma caixa de texto ...
        txtData1.requestFocus();

    }

    // ********************************************************
    //
    // operação a ser executada quando pressionado o botão cancelar
    //
    // ********************************************************
    private void fechar() {
        dispose();

    }

    // ********************************************************
    //
    // operação a ser executada quando pressionado o botão ok
    //
    // ********************************************************
    private void ok(Boolean visualizar) {

        // Validation order: both dates must be valid first, then a group code must be present.
        // Each failure shows an alert and leaves the dialog open for correction.
        if (Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText())) {
            if (txtCodGrupo.getText().length() > 0) {

                String where = "";

                where = "WHERE EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + "\n AND EMO.ID_ESTOQUE = " + Global.id_estoque;


                where += "\n AND EMO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                        + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

                // The same ENTRADA fragment is added to the subquery and also kept in
                // tipo_entrada, which the report receives separately. For Todas, both get a single
                // space.
                String tipo_entrada = "";
                if (rbEntrada.isSelected()) {
                    where += " AND EMO.ENTRADA IN ('S','R') \n";
                    tipo_entrada = " AND EMO.ENTRADA IN ('S','R') \n";
                }

                if (rbSaida.isSelected()) {
                    where += " AND EMO.ENTRADA IN ('N','T') \n";
                    tipo_entrada = " AND EMO.ENTRADA IN ('N','T') \n";
                }

                if (rbTodas.isSelected()) {
                    where += " ";
                    tipo_entrada = " ";
                }

                String ord = "";
                String sql = "";
                // Selects each distinct material of the group that has a balance row in the
                // current stock and whose ID_MATERIAL appears in no movement item matching the
                // where clause. "Without movement" therefore means none in the chosen period and
                // type.
                sql = " SELECT distinct M.ID_MATERIAL, M.NOME, M.UNIDADE FROM estoque_material M \n"
                        + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL \n"
                        + " WHERE S.ID_ESTOQUE = " + Global.id_estoque + " AND M.ID_GRUPO = " + txtCodGrupo.getText()
                        + "\n AND M.ID_MATERIAL NOT IN (SELECT DISTINCT ID_MATERIAL FROM ESTOQUE_MOVIMENTO "
                        + "\n EMO INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MOVIMENTO = EMO.ID_MOVIMENTO "
                        + where + " ) ";
                ord = " ";


                // The ORDER BY positions refer to the select list: 1 is ID_MATERIAL, 2 is NOME and
                // 3 is UNIDADE. For example, choosing Nome appends a newline and ORDER BY 2.
                if (rbCodigo.isSelected()) {
                    ord = "\nORDER BY 1";
                }
                if (rbNome.isSelected()) {
                    ord = "\nORDER BY 2";
                }
                if (rbUnidade.isSelected()) {
                    ord = "\nORDER BY 3";
                }

                // Writes the final query text to standard output.
                System.out.println(sql + ord);
                
                // Period label shown by the report, built from the two raw masked texts joined by
                // " À ".
                String periodo = txtData1.getText() + " À " + txtData2.getText();

                // The report receives the connection, the preview flag, the complete ordered
                // query, the period label, the movement-type fragment and this dialog.
                RptMaterialSemMovimento rpt = new RptMaterialSemMovimento(acesso, visualizar, sql + ord, periodo, tipo_entrada, this);

                rpt.exibirRelatorio();
                // The dialog is disposed once exibirRelatorio returns, so each successful run ends
                // the dialog.
                fechar();

            } else {
                Util.mensagemAlerta("Selecione um grupo de material para impressão!");
            }
        } else {
            Util.mensagemAlerta("Selecione o período inicial e final corretamente!");
        }



    }

    /**
     * Looks up the group name for a code in the current stock. A non-null result sets
     * grupo_encontrado and is returned, while null clears the flag and yields an empty string. For
     * example, a code unknown to Funcao leaves the name field blank and the flag false.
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

    private void buscarEstoqueGrupo(String nome) {

        // The lookup by name is limited to the current stock. A non-null result supplies the code
        // in element 0 and the name in element 1. Null clears both fields and the flag, so
        // txtCodGrupoFocusLost will not keep stale values.
        String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");
        if (grupo != null) {
            grupo_encontrado = true;
            txtCodGrupo.setText(grupo[0]);
            txtGrupo.setText(grupo[1]);
        } else {
            grupo_encontrado = false;
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }
}
