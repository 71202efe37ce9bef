/*
 * Collects a date range, an optional destination group, a student count and several typed cost
 * figures, then computes a per-student cost and hands everything to RptCustoCozinha to print or
 * preview. A group can be entered by code, which is resolved to its name in ESTOQUE_DESTINO_GRUPO,
 * or by name prefix, where several matches open a DlgLista picker. Both paths write the code and
 * name fields and the remembered values ult_destinog and ult_destinog_str. The buttons, the
 * eventoF5/F6/F7 overrides and the F5/F6 actions all lead to ok or fechar. ok validates input,
 * builds a grouped query and a total query, adds the typed costs to the material total, divides by
 * the student count, shows the report and disposes the dialog. The Acesso constructor builds the
 * components and stores the database access that every lookup and query needs.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyListModel;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.janela.DlgLista;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptCustoCozinha;

/**
 * A HotkeyDialog whose F5, F6 and F7 hooks are overridden further down to cancel, print and
 * preview. The same three operations are also reachable from the buttons built in initComponents.
 */
public class DlgCustoCozinha extends HotkeyDialog {

        /**
         * Builds the widget tree in a fixed order: it creates every component, then styles the
         * header and adds it NORTH, builds the button bar and adds it SOUTH, lays out the form
         * panel CENTER, and finally packs. Every component field declared below is assigned here,
         * so the constructor must call this before it reads labTitulo or any text field.
         */
        private void initComponents() {//GEN-BEGIN:initComponents
                buttonGroup = new javax.swing.ButtonGroup();
                GroupOrdem = new javax.swing.ButtonGroup();
                GroupFornecedor = new javax.swing.ButtonGroup();
                jPanel1 = new javax.swing.JPanel();
                labTitulo = new javax.swing.JLabel();
                jLabel2 = new javax.swing.JLabel();
                jLabel6 = new javax.swing.JLabel();
                jPanel2 = new javax.swing.JPanel();
                jPanel4 = new javax.swing.JPanel();
                btnCancelar = new javax.swing.JButton();
                btnImprimir = new javax.swing.JButton();
                jSeparator3 = new javax.swing.JSeparator();
                btnVisualizar = new javax.swing.JButton();
                pnlCorpo = new javax.swing.JPanel();
                jSeparator1 = new javax.swing.JSeparator();
                // Both date fields use the mask ##/##/####. ok converts their text with
                // Util.brToJavaDate before quoting it into the BETWEEN clause of both queries, so
                // txtData1 holds the start of the period and txtData2 the end.
                txtData1 = new componente.EddyFormattedTextField();
                jLabel3 = new javax.swing.JLabel();
                txtData2 = new componente.EddyFormattedTextField();
                jSeparator5 = new javax.swing.JSeparator();
                // ok reads this field with Integer.parseInt, so only a plain integer is accepted.
                // Text such as 1.200 or "400 alunos" fails the parse and stops the report.
                txtTotalAluno = new javax.swing.JTextField();
                jLabel5 = new javax.swing.JLabel();
                // The five cost fields are plain JTextFields with no input restriction. ok parses
                // each one with Util.parseBrStrToDouble.
                txtCustoObra = new javax.swing.JTextField();
                txtGas = new javax.swing.JTextField();
                txtEnergia = new javax.swing.JTextField();
                txtCustoDistribuicao = new javax.swing.JTextField();
                txtManutencao = new javax.swing.JTextField();
                // The two description lines are free text that ok passes unchanged to the report.
                txtDesc1 = new javax.swing.JTextField();
                txtDesc2 = new javax.swing.JTextField();
                jLabel7 = new javax.swing.JLabel();
                lblCustoObra = new javax.swing.JLabel();
                lblGas = new javax.swing.JLabel();
                jLabel10 = new javax.swing.JLabel();
                jLabel11 = new javax.swing.JLabel();
                jLabel12 = new javax.swing.JLabel();
                jLabel13 = new javax.swing.JLabel();
                cbGrupoDestino = new javax.swing.JCheckBox();
                jSeparator6 = new javax.swing.JSeparator();
                // Holds the group code. It is integer-only with an empty decimal format, so its
                // focus-lost lookup works on whole numbers.
                txtCodDestinoG = new componente.EddyNumericField();
                txtDestinoG = new javax.swing.JTextField();

                // Closing from the window frame disposes the dialog, which matches what fechar
                // does for the other close paths.
                setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                setTitle("Imprimir");
                jPanel1.setBackground(new java.awt.Color(250, 250, 250));
                jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
                labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
                labTitulo.setText("IMPRIMIR");

                jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
                jLabel2.setText("Selecione as opções para a apuração de custo da Merenda Escolar...");

                jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

                // The title and subtitle are stacked at the left. A stretchable gap pushes the
                // icon to the right, and the fixed 31-pixel gap keeps the icon off the edge.
                GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
                jPanel1.setLayout(jPanel1Layout);
                jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 73, Short.MAX_VALUE)
                .add(jLabel6)
                .add(31, 31, 31))
                );
                jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                .add(jPanel1Layout.createSequentialGroup()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .add(13, 13, 13))))
                );
                // The content pane uses BorderLayout: this header goes NORTH, the button bar SOUTH
                // and the form panel CENTER.
                getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

                jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
                jPanel2.setLayout(new java.awt.BorderLayout());

                jPanel4.setBackground(new java.awt.Color(237, 237, 237));
                jPanel4.setOpaque(false);
                btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
                btnCancelar.setMnemonic('C');
                btnCancelar.setText("F5 - Cancelar");
                // The three buttons only delegate: cancel calls fechar, print calls ok(false) and
                // preview calls ok(true).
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

                GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
                jPanel4.setLayout(jPanel4Layout);
                // The buttons are right-aligned in the order print, preview, cancel. A stretchable
                // leading gap of at least 230 pixels pushes them right, and the separator spans
                // the full width above them.
                jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(230, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE)
                );
                jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
                jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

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
                txtTotalAluno.setFont(new java.awt.Font("Dialog", 1, 11));
                txtTotalAluno.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtTotalAlunoFocusLost(evt);
                        }
                });

                jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
                jLabel5.setText("Informe o periodo:");
                txtCustoObra.setFont(new java.awt.Font("Dialog", 1, 11));
                txtCustoObra.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtCustoObraFocusLost(evt);
                        }
                });

                txtGas.setFont(new java.awt.Font("Dialog", 1, 11));
                txtGas.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                txtGasActionPerformed(evt);
                        }
                });

                txtGas.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtGasFocusLost(evt);
                        }
                });

                txtEnergia.setFont(new java.awt.Font("Dialog", 1, 11));
                txtEnergia.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtEnergiaFocusLost(evt);
                        }
                });

                txtCustoDistribuicao.setFont(new java.awt.Font("Dialog", 1, 11));
                txtCustoDistribuicao.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtCustoDistribuicaoFocusLost(evt);
                        }
                });

                txtManutencao.setFont(new java.awt.Font("Dialog", 1, 11));
                txtManutencao.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtManutencaoFocusLost(evt);
                        }
                });

                txtDesc1.setFont(new java.awt.Font("Dialog", 1, 11));
                txtDesc1.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtDesc1FocusLost(evt);
                        }
                });

                txtDesc2.setFont(new java.awt.Font("Dialog", 1, 11));
                txtDesc2.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtDesc2FocusLost(evt);
                        }
                });

                jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
                jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel7.setText("Total de Alunos atendidos:");
                lblCustoObra.setFont(new java.awt.Font("Dialog", 0, 12));
                lblCustoObra.setHorizontalAlignment(SwingConstants.RIGHT);
                lblCustoObra.setText("Custo de Mão de Obra:");
                lblGas.setFont(new java.awt.Font("Dialog", 0, 12));
                lblGas.setHorizontalAlignment(SwingConstants.RIGHT);
                lblGas.setText("Gás e outros Materiais:");
                jLabel10.setFont(new java.awt.Font("Dialog", 0, 12));
                jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel10.setText("Energia Elétrica:");
                jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
                jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel11.setText("Custo de Destribuição");
                jLabel12.setFont(new java.awt.Font("Dialog", 0, 12));
                jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel12.setText("Manut. de Equipamentos:");
                jLabel13.setFont(new java.awt.Font("Dialog", 0, 12));
                jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel13.setText("Distribuição da Merenda:");
                // This checkbox alone decides whether ok groups the report by destination group
                // and filters on the code in txtCodDestinoG.
                cbGrupoDestino.setBackground(new java.awt.Color(255, 255, 255));
                cbGrupoDestino.setText("Por Grupo de Destino");
                txtCodDestinoG.setBackground(new java.awt.Color(250, 250, 250));
                txtCodDestinoG.setDecimalFormat("");
                txtCodDestinoG.setFont(new java.awt.Font("Dialog", 0, 11));
                txtCodDestinoG.setIntegerOnly(true);
                txtCodDestinoG.setName("ID_DESTINO_GRUPO");
                // Leaving the code field resolves the code to a name. Leaving the name field,
                // wired below, runs a prefix search instead.
                txtCodDestinoG.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtCodDestinoGFocusLost(evt);
                        }
                });

                txtCodDestinoG.addKeyListener(new java.awt.event.KeyAdapter() {
                        public void keyPressed(java.awt.event.KeyEvent evt) {
                                txtCodDestinoGKeyPressed(evt);
                        }
                });

                txtDestinoG.setBackground(new java.awt.Color(250, 250, 250));
                txtDestinoG.setFont(new java.awt.Font("Dialog", 0, 11));
                txtDestinoG.setName("");
                txtDestinoG.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                txtDestinoGFocusLost(evt);
                        }
                });

                txtDestinoG.addKeyListener(new java.awt.event.KeyAdapter() {
                        public void keyPressed(java.awt.event.KeyEvent evt) {
                                txtDestinoGKeyPressed(evt);
                        }
                });

                // The form rows run top to bottom: period, separator, group selector, separator,
                // then a column of right-aligned labels beside the input column. The cost inputs
                // have a fixed width of 114 and the description lines stretch.
                org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
                pnlCorpo.setLayout(pnlCorpoLayout);
                pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE)
                .add(jSeparator5, javax.swing.GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(47, 252, Short.MAX_VALUE))
                .add(jSeparator6, javax.swing.GroupLayout.DEFAULT_SIZE, 543, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(cbGrupoDestino)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCodDestinoG, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDestinoG, javax.swing.GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblCustoObra, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblGas, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(jLabel13))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, txtDesc2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                .add(txtManutencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(txtDesc1, javax.swing.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                .add(txtEnergia, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(txtGas, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(txtCustoObra, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(txtTotalAluno, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(txtCustoDistribuicao, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
                );
                // The gas and energy rows share one leading-aligned group, with energy pushed 27
                // pixels down, so the two stack without a gap call between them.
                pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel5)
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel3)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtCodDestinoG, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtDestinoG, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(cbGrupoDestino, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel7)
                .add(txtTotalAluno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtCustoObra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(lblCustoObra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(27, 27, 27)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtEnergia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel10)))
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtGas, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(lblGas)))
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtCustoDistribuicao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel11))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtManutencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel12))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(txtDesc1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel13))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDesc2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
                getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

                // pack sizes the dialog to the preferred sizes set above; no explicit size is set
                // anywhere else in this dialog.
                pack();
        }//GEN-END:initComponents

        private void txtGasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtGasActionPerformed
        }//GEN-LAST:event_txtGasActionPerformed

        private void txtDesc2FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDesc2FocusLost
        }//GEN-LAST:event_txtDesc2FocusLost

        private void txtDesc1FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDesc1FocusLost
        }//GEN-LAST:event_txtDesc1FocusLost

        private void txtManutencaoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtManutencaoFocusLost
        }//GEN-LAST:event_txtManutencaoFocusLost

        private void txtCustoDistribuicaoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCustoDistribuicaoFocusLost
        }//GEN-LAST:event_txtCustoDistribuicaoFocusLost

        private void txtEnergiaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtEnergiaFocusLost
        }//GEN-LAST:event_txtEnergiaFocusLost

        private void txtGasFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGasFocusLost
        }//GEN-LAST:event_txtGasFocusLost

        private void txtCustoObraFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCustoObraFocusLost
        }//GEN-LAST:event_txtCustoObraFocusLost

        private void txtTotalAlunoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTotalAlunoFocusLost
        }//GEN-LAST:event_txtTotalAlunoFocusLost

        /**
         * Preview passes true to ok and print passes false. The flag reaches RptCustoCozinha
         * unchanged.
         */
        private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
                ok(true);
        }//GEN-LAST:event_btnVisualizarActionPerformed

        private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
                fechar();
        }//GEN-LAST:event_btnCancelarActionPerformed

        private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
                 ok(false);      
        }//GEN-LAST:event_btnImprimirActionPerformed

        /**
         * Holds the last group code that was looked up, whether or not it resolved. It starts at
         * -1, so the first code that parses to any other value triggers a query.
         * buscarDestinog(String) also writes it, so a code filled in by the name search is not
         * queried again when the code field loses focus.
         */
        private int ult_destinog = -1;
        /**
         * Parses the typed code with Util.tentarExtrairDouble and casts it to int, which truncates
         * (12.9 becomes 12). It queries only when the result differs from ult_destinog. The field
         * is updated before the query, so it records the code just tried even when no row comes
         * back.
         */
        private void txtCodDestinoGFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodDestinoGFocusLost
                int destinog_ = (int)Util.tentarExtrairDouble(txtCodDestinoG.getText());
                if (ult_destinog != destinog_){
                        ult_destinog = destinog_;
                        String destinog = buscarDestinog(destinog_);
                        if (destinog != null){
                                txtDestinoG.setText(destinog);
                                // Storing the resolved name lets txtDestinoGFocusLost skip the
                                // prefix search when focus moves on to the name field without any
                                // edit.
                                ult_destinog_str = destinog;
                        }else{
                                // When no group is found, both fields are emptied. ok's empty-code
                                // check then stops a grouped report from running with no valid
                                // group.
                                txtCodDestinoG.setText("");
                                txtDestinoG.setText("");
                        }
                }
        }//GEN-LAST:event_txtCodDestinoGFocusLost

        private void txtCodDestinoGKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodDestinoGKeyPressed

        }//GEN-LAST:event_txtCodDestinoGKeyPressed

        // Variables declaration - do not modify//GEN-BEGIN:variables
        private javax.swing.ButtonGroup GroupFornecedor;
        private javax.swing.ButtonGroup GroupOrdem;
        private javax.swing.JButton btnCancelar;
        private javax.swing.JButton btnImprimir;
        private javax.swing.JButton btnVisualizar;
        private javax.swing.ButtonGroup buttonGroup;
        private javax.swing.JCheckBox cbGrupoDestino;
        private javax.swing.JLabel jLabel10;
        private javax.swing.JLabel jLabel11;
        private javax.swing.JLabel jLabel12;
        private javax.swing.JLabel jLabel13;
        private javax.swing.JLabel jLabel2;
        private javax.swing.JLabel jLabel3;
        private javax.swing.JLabel jLabel5;
        private javax.swing.JLabel jLabel6;
        private javax.swing.JLabel jLabel7;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JPanel jPanel2;
        private javax.swing.JPanel jPanel4;
        private javax.swing.JSeparator jSeparator1;
        private javax.swing.JSeparator jSeparator3;
        private javax.swing.JSeparator jSeparator5;
        private javax.swing.JSeparator jSeparator6;
        private javax.swing.JLabel labTitulo;
        private javax.swing.JLabel lblCustoObra;
        private javax.swing.JLabel lblGas;
        private javax.swing.JPanel pnlCorpo;
        private componente.EddyNumericField txtCodDestinoG;
        private javax.swing.JTextField txtCustoDistribuicao;
        private javax.swing.JTextField txtCustoObra;
        private componente.EddyFormattedTextField txtData1;
        private componente.EddyFormattedTextField txtData2;
        private javax.swing.JTextField txtDesc1;
        private javax.swing.JTextField txtDesc2;
        private javax.swing.JTextField txtDestinoG;
        private javax.swing.JTextField txtEnergia;
        private javax.swing.JTextField txtGas;
        private javax.swing.JTextField txtManutencao;
        private javax.swing.JTextField txtTotalAluno;
        // End of variables declaration//GEN-END:variables
        private String ult_destinog_str = "";

        /**
         * Searches when the field is empty or its text differs from ult_destinog_str. Empty text
         * becomes the pattern '%', which matches every named group: with two or more groups the
         * picker lists all of them, with one it is taken directly, and with none both fields are
         * cleared. Because the typed text is stored before the search, once a prefix search fills
         * in a longer name, the next focus loss searches again with that full name. The String
         * argument selects the void overload, which fills both fields.
         */
        private void txtDestinoGFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDestinoGFocusLost
                if ((txtDestinoG.getText().length() == 0) || (!txtDestinoG.getText().equals(ult_destinog_str))) {
                        ult_destinog_str = txtDestinoG.getText();
                        buscarDestinog(txtDestinoG.getText());
                }
        }//GEN-LAST:event_txtDestinoGFocusLost

        private void txtDestinoGKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDestinoGKeyPressed

        }//GEN-LAST:event_txtDestinoGKeyPressed

                /**
                 * These overrides of the HotkeyDialog hooks make the same calls as the buttons: F5
                 * closes, F6 prints and F7 previews.
                 */
                @Override
                protected void eventoF5() {
                        fechar();
                }

                @Override
                protected void eventoF6() {
                        ok(false);
                }

                @Override
                protected void eventoF7() {
                        ok(true);
                }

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
         * The Swing actions that configurarAtalhos registers. EventoF5 and EventoF6 repeat the
         * close and print behaviour of the hooks above.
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

        /**
         * Makes Enter act like Tab: focus moves to the next component unless the focus owner's
         * class is exactly JButton. The check compares exact classes, so a subclass of JButton
         * still passes focus on.
         */
        private class EventoENTER extends AbstractAction {

                @Override
                public void actionPerformed(ActionEvent e) {
                        Component c = getFocusOwner();
                        if (c.getClass() != JButton.class) {
                                c.transferFocus();
                        }
                }
        }
        /**
         * Each action has a single instance, created with the dialog and registered under a
         * matching key name in configurarAtalhos.
         */
        private EventoF3 evF3 = new EventoF3();
        private EventoF4 evF4 = new EventoF4();
        private EventoF5 evF5 = new EventoF5();
        private EventoF6 evF6 = new EventoF6();
        private EventoF12 evF12 = new EventoF12();
        private EventoENTER evENTER = new EventoENTER();

        /**
         * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so each
         * binding can fire while any component of the dialog has focus. Each key stroke maps to a
         * string name, and the same name must map to an action in the action map, otherwise the
         * key does nothing. F7 is not bound here; it is handled only through the eventoF7 hook.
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
        private String tipo;
        private String anula;
        private String titulo;
        private boolean fornecedor_encontrado = false;
        /**
         * The database access used by both lookups and by ok. In this class only the Acesso
         * constructor assigns it.
         */
        private Acesso acesso;
        private int n_tent = 0;

        /**
         * Creates new form DlgCustoCozinha
         */
        public DlgCustoCozinha(java.awt.Frame parent, boolean modal) {
                // This constructor only sets up the dialog shell. The Acesso constructor chains
                // here, then builds the components and stores acesso, which the rest of the dialog
                // depends on.
                super(parent, modal);

        }

        public DlgCustoCozinha(Acesso acesso) {
                // The parent is null and modal is true. initComponents must run before the next
                // lines, because labTitulo exists only after it.
                this(null, true);
                initComponents();
                this.acesso = acesso;
                titulo = labTitulo.getText();
                labTitulo.setText(titulo);
        }

        /**
         * dispose releases the window. The cancel button, the F5 key and the end of a completed ok
         * all end here.
         */
        private void fechar() {
                this.dispose();
        }

        /**
         * Looks up one group name by exact id. The id is an int, so it is appended to the SQL as a
         * number. An empty result returns null, which the caller treats as not found; otherwise
         * the first column of the first row is returned through Util.extrairStr.
         */
        private String buscarDestinog(int id_destinog) {
                String sql =
                        " SELECT NOME FROM ESTOQUE_DESTINO_GRUPO "
                        + " WHERE ID_DESTINO_GRUPO = "+id_destinog;
                Vector v = acesso.getMatrizPura(sql);
                if (v.size() == 0) return null;
                return Util.extrairStr(((Object[]) v.get(0))[0]);
        }

        
         /**
          * A case-insensitive prefix search on group names: the text is upper-cased, given a
          * trailing %, and matched against UPPER(NOME) with LIKE, with results ordered by name. It
          * returns {id, name} as strings, or null when nothing matches or the picker yields no
          * choice. For example, typing "esc" builds the pattern 'ESC%'.
          */
         public String[] buscarDestinog_(String nome) {
                String sql =
                        " SELECT ID_DESTINO_GRUPO, NOME FROM ESTOQUE_DESTINO_GRUPO"+
                        " WHERE UPPER(NOME) LIKE "+Util.quotarStr(nome.toUpperCase()+'%');
                sql = sql + " ORDER BY NOME ";
                final Vector matriz = acesso.getMatrizPura(sql);
                // With two or more matches, the names are added to the list model in query order.
                // The callback maps the chosen index back to the same row of matriz, which is
                // correct only because the list was filled in exactly that order.
                if (matriz.size() > 1) {
                        EddyListModel mdl = new EddyListModel();
                        for(int i = 0; i < matriz.size();i++)
                                mdl.addElement(((Object[]) matriz.get(i))[1].toString());
                        // The array is final so the anonymous callback can write the choice into
                        // it. It starts as two nulls, so a picker that closes without calling acao
                        // also leads to a null return.
                        final String[] saida = new String[2];
                        DlgLista.Callback callback = new DlgLista.Callback() {
                                public void acao(int indice) {
                                        if (indice == -1) {
                                                saida[0] = null;
                                                saida[1] = null;
                                        }
                                        else {
                                                Object[] lin = (Object[]) matriz.get(indice);
                                                saida[0] = lin[0].toString();
                                                saida[1] = lin[1].toString();
                                        }
                                }
                        };
                        DlgLista lista = new DlgLista(null, true, mdl, callback, "grupo de destino similares");
                        // The list is created with true as its modal flag. saida is read right
                        // after setVisible, which relies on setVisible blocking until the list
                        // closes.
                        lista.setVisible(true);
                        if (saida[0] == null && saida[1] == null) return null;
                        return saida;
                }
                else if (matriz.size() == 1) {
                        Object[] lin = (Object[]) matriz.get(0);
                        return new String[]{Util.extrairStr(lin[0]), Util.extrairStr(lin[1])};
                }
                return null;
        }
         
        /**
         * Fills both fields from the search result and writes the code into ult_destinog, so the
         * code field's own focus-lost check sees no change. A null result empties both fields.
         */
        private void buscarDestinog(String nome) {                
                String[] destinog = buscarDestinog_(nome);
                if (destinog != null){
                        txtCodDestinoG.setText(destinog[0]);
                        ult_destinog = Integer.parseInt(destinog[0]);
                        txtDestinoG.setText(destinog[1]);
                }else{
                        txtCodDestinoG.setText("");
                        txtDestinoG.setText("");
                }
        }

        /**
         * Returns early and leaves the dialog open in two cases: grouping is chosen with no code,
         * or the student count does not parse. Otherwise it computes the costs, shows the report
         * and closes the dialog.
         */
        private void ok(Boolean visualizar){
                String opcao_rel;
                String where_grupo = "";
                // Grouped mode selects the group's id and name and keeps only rows of that one
                // group through D.ID_DESTINO_GRUPO. Otherwise each destination becomes its own row
                // and no group filter is added.
                if (cbGrupoDestino.isSelected()){
                        // Only emptiness is checked here. The focus-lost lookups are what empty
                        // the code field when no group matches.
                        if (txtCodDestinoG.getText().length() == 0){
                                Util.mensagemAlerta("Selecione um Grupo de Destino!");
                                return;
                        }
                        opcao_rel = "DG.ID_DESTINO_GRUPO, DG.NOME ";
                        where_grupo =" AND D.ID_DESTINO_GRUPO = "+txtCodDestinoG.getText();
                }else{
                  opcao_rel = "D.ID_DESTINO, D.NOME ";
                }
                        // Sums VL_TOTAL over items whose movement has ENTRADA 'N' or 'T', a DATA
                        // inside the period (BETWEEN includes both ends) and stock
                        // Global.id_estoque. GROUP BY 1,2 groups by the two selected columns and
                        // ORDER BY 2,1 sorts by name, then id. The LEFT JOIN keeps destinations
                        // that have no group in destination mode.
                        String cmd =
                                "SELECT "+ opcao_rel + ", SUM(I.VL_TOTAL) AS TOTAL\n"+
                                "FROM ESTOQUE_MOVIMENTO_ITEM I\n"+
                                "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n"+
                                "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n"+
                                "LEFT JOIN ESTOQUE_DESTINO_GRUPO DG ON DG.ID_DESTINO_GRUPO = D.ID_DESTINO_GRUPO\n"+
                                "WHERE M.ENTRADA IN ('N', 'T') AND\n"+
                                "M.DATA BETWEEN "+Util.quotarStr(Util.brToJavaDate(txtData1.getText()))+" AND "+Util.quotarStr(Util.brToJavaDate(txtData2.getText()))+" AND\n"+
                                "I.ID_ESTOQUE = "+Global.id_estoque+where_grupo+"\n"+
                                "GROUP BY 1,2 ORDER BY 2,1\n";

                // Uses the same filters as cmd but no grouping, so its single row is the grand
                // total that cmd's rows add up to. It needs no join to the group table because the
                // group filter uses D.ID_DESTINO_GRUPO.
                String valor_total = 
                                "SELECT SUM(I.VL_TOTAL) AS TOTAL\n"+
                                "FROM ESTOQUE_MOVIMENTO_ITEM I\n"+
                                "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n"+
                                "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n"+                               
                                "WHERE M.ENTRADA IN ('N', 'T') AND\n"+
                                "M.DATA BETWEEN "+Util.quotarStr(Util.brToJavaDate(txtData1.getText()))+" AND "+Util.quotarStr(Util.brToJavaDate(txtData2.getText()))+" AND\n"+
                                "I.ID_ESTOQUE = "+Global.id_estoque+where_grupo ;

                // The student count must be a plain integer. Empty or non-numeric text shows an
                // alert and returns here, before either query runs and before the dialog
                // closes.
                int total_aluno;
                try {
                        total_aluno = Integer.parseInt(txtTotalAluno.getText());
                } catch (NumberFormatException e) {
                        Util.mensagemAlerta("Informe o total de alunos atendidos!");
                        return;
                }
                // The descriptions are passed on as typed; empty text is allowed.
                String desc1 = txtDesc1.getText();
                String desc2 = txtDesc2.getText();
                // Each typed cost is parsed with Util.parseBrStrToDouble. All five are added to
                // the material total below and are also passed to the report individually.
                double custo_obra = Util.parseBrStrToDouble(txtCustoObra.getText());
                double custo_energia = Util.parseBrStrToDouble(txtEnergia.getText());
                double custo_gas = Util.parseBrStrToDouble(txtGas.getText());
                double custo_distribuicao = Util.parseBrStrToDouble(txtCustoDistribuicao.getText());
                double manutencao = Util.parseBrStrToDouble(txtManutencao.getText());

                // Only valor_total is executed in this dialog; cmd goes to the report as text. An
                // aggregate without GROUP BY yields exactly one row, so the single next() lands on
                // it.
                EddyDataSource.Query qry = acesso.newQuery(valor_total);
                // Obter o custo total de material no período
                qry.next();
                double custo_material = qry.getDouble("TOTAL");
                // Example: labour 1000, energy 200, gas 300, distribution 150, maintenance 50 and
                // material 2300 give a total of 4000. With 400 students, custo_aluno is 10.0.
                double total = custo_obra + custo_energia + custo_gas + custo_distribuicao + manutencao + custo_material;
                // total is a double, so the division is done in double: 4000 / 3 gives 1333.33…
                // rather than a truncated value. A count of zero passes the parse and yields
                // Infinity, or NaN when total is also zero.
                double custo_aluno = total / total_aluno;
                // Prints the grouped SQL to standard output on every run that gets this far.
                System.out.println(cmd);
                // The argument order matters: access, the preview flag, the grouped SQL, the
                // student count, both descriptions, then the five costs as labour, energy, gas,
                // distribution and maintenance, then total, per-student cost and this dialog.
                // custo_material reaches the report only inside total.
                RptCustoCozinha rpt = new RptCustoCozinha(acesso, visualizar, cmd, total_aluno, desc1, desc2, custo_obra, custo_energia, custo_gas, custo_distribuicao, manutencao, total, custo_aluno, this);
                rpt.exibirRelatorio();

                // The dialog is disposed only after exibirRelatorio returns.
                fechar();
        }
}
