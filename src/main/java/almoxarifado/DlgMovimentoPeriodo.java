/*
 * Collects a period, optional group, destination and supplier codes, a stock scope and a sort
 * order, then builds a SQL query from them and passes it to one of three movement reports chosen
 * by the tipo given to the constructor. Each code field resolves its name through Funcao, and each
 * name field runs a name search that fills both code and name. The grupo_encontrado and
 * destino_encontrado flags carry the last lookup result from those handlers to the focus-lost
 * checks. Print and preview, by button or F-key method, both end in ok, which closes the dialog
 * after the report call returns.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptMovimentoEntradaPeriodo;
import relatorio.RptMovimentoPeriodo;
import relatorio.RptMovimentoSaidaPeriodo;

/**
 * Dialog form whose eventoF5, eventoF6 and eventoF7 methods give the same three actions as the
 * Cancel, Print and Preview buttons: close, print through ok(false), preview through ok(true).
 */
public class DlgMovimentoPeriodo extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    /**
     * Holds rbCodigo and rbNome, so after initComponents exactly one of them is selected; ok reads
     * that choice to build the ORDER BY clause.
     */
    private ButtonGroup buttonGroup;
    /**
     * Unchecked means ok filters on MO.ID_ESTOQUE = Global.id_estoque and passes that id to the
     * report as cod_estoque; checked drops the filter and passes 0.
     */
    private JCheckBox cbTodosEstoques;
    private JLabel jLabel2;
    private JLabel jLabel3;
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
    private JLabel lblDestino;
    private JLabel lblFornecedor;
    private JPanel pnlCorpo;
    private JRadioButton rbCodigo;
    private JRadioButton rbNome;
    private JSeparator spDestino;
    private JSeparator spFornecedor;
    /**
     * The three code fields are integer-only; ok adds a filter for each only when Util.isInteger
     * accepts its text, so an empty field means no restriction on that column.
     */
    private EddyNumericField txtCodDestino;
    private EddyNumericField txtCodFornecedor;
    private EddyNumericField txtCodGrupo;
    /**
     * Start and end of the period, typed under the ##/##/#### mask; ok sends both through
     * Util.brToJavaDate before they go into the BETWEEN clause and the report arguments.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Name fields beside each code field; leaving one runs a similarity search by the typed text
     * and writes the chosen code and name back into the pair.
     */
    private JTextField txtDestino;
    private JTextField txtFornecedor;
    private JTextField txtGrupo;

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates every component before any of them is configured, because the listeners and
        // layouts below refer to these fields and would fail on null references otherwise.
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        jLabel5 = new JLabel();
        rbCodigo = new JRadioButton();
        rbNome = new JRadioButton();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        txtCodGrupo = new EddyNumericField();
        txtGrupo = new JTextField();
        spDestino = new JSeparator();
        lblDestino = new JLabel();
        txtCodDestino = new EddyNumericField();
        txtDestino = new JTextField();
        spFornecedor = new JSeparator();
        lblFornecedor = new JLabel();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jSeparator7 = new JSeparator();
        cbTodosEstoques = new JCheckBox();

        // Closing the window disposes it, which matches what fechar does for the Cancel button and
        // the F5 method.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The header icon is loaded as a classpath resource, so the image must be packaged under
        // /img for the dialog to build.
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
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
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
                    .add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Header panel on top, button bar at the bottom (added to the south below) and the form
        // body in the centre.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancel only disposes the dialog; no query is built and no report is shown.
        btnCancelar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        // Print and Preview share ok and differ only in the visualizar flag passed to the report
        // constructor, false here and true for Preview.
        btnImprimir1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel5Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // Each date field takes ten characters with slashes at fixed places; ok uses the text as
        // typed for the periodo label and the converted form for the query.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período:");

        rbCodigo.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbCodigo);
        rbCodigo.setFont(new Font("Dialog", 0, 11));
        // Code order is the default, so a user who never touches the radio buttons gets ORDER BY
        // 5,1.
        rbCodigo.setSelected(true);
        rbCodigo.setText("Código");
        rbCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbCodigoActionPerformed(evt);
            }
        });

        rbNome.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbNome);
        rbNome.setFont(new Font("Dialog", 0, 11));
        rbNome.setText("Nome");
        rbNome.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("Imprimir por ordem de:");

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setText("Informe o grupo");

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11));
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR"); // NOI18N
        // The group code field does its lookup on every key release and only checks the outcome on
        // focus loss; the action listener does nothing.
        txtCodGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        txtCodGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        txtCodGrupo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new Font("Dialog", 1, 11));
        txtGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        lblDestino.setFont(new Font("Dialog", 0, 11));
        lblDestino.setText("Informe o destino");

        // Destination code field wired the same way as the group field: lookup on key release,
        // clearing on focus loss when the last lookup found nothing.
        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new Font("Dialog", 1, 11));
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_FORNECEDOR"); // NOI18N
        txtCodDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodDestinoActionPerformed(evt);
            }
        });
        txtCodDestino.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }
        });

        txtDestino.setFont(new Font("Dialog", 1, 11));
        txtDestino.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });

        lblFornecedor.setFont(new Font("Dialog", 0, 11));
        lblFornecedor.setText("Informe o fornecedor");

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Unlike the group and destination fields, the supplier code is resolved on focus loss;
        // its key-release and action handlers are empty.
        txtCodFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodFornecedorActionPerformed(evt);
            }
        });
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", 1, 11));
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        // Left unchecked by default, so a report is limited to the current stock unless the user
        // ticks this box.
        cbTodosEstoques.setBackground(new Color(255, 255, 255));
        cbTodosEstoques.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbTodosEstoques.setText("Todos os Estoques");

        // Body rows from top to bottom: period, all-stocks box, group, destination, supplier and
        // sort order; separators stretch with the panel while the code fields keep a fixed
        // 44-pixel width.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(spDestino, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(spFornecedor, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(lblFornecedor))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(cbTodosEstoques))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(19, 19, 19)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel7)
                            .add(rbNome)
                            .add(rbCodigo))))
                .add(0, 0, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel8)
                            .add(lblDestino))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtGrupo))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDestino)))
                        .addContainerGap()))
                )
        );
        // The vertical sequence fixes the field heights at 21 pixels; rows hidden by the
        // constructor for a given tipo keep their place in this sequence.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(21, 21, 21)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .add(18, 18, 18)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cbTodosEstoques)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(spDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblDestino)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(spFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblFornecedor)
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbCodigo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbNome)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the three panels; the constructor then
        // centres it with centralizar.
        pack();
    }// </editor-fold>

    /**
     * Searches suppliers by the typed name; a result fills both supplier fields, no result clears
     * both.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
    }

    /**
     * A numeric code is looked up and its name shown; any other text clears both fields. An
     * unknown number keeps the code and shows an empty name, because buscarFornecedor(int) returns
     * an empty string then.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            txtCodFornecedor.setText("");
        }
    }

    private void txtCodFornecedorActionPerformed(ActionEvent evt) {
    }

    /**
     * Runs the destination name search on the typed text; its outcome also sets
     * destino_encontrado, which the code field's focus-lost check reads.
     */
    private void txtDestinoFocusLost(FocusEvent evt) {
        buscarEstoqueDestino(txtDestino.getText());
    }

    /**
     * Each key release re-runs the destination lookup, so typing 1 then 12 queries for 1 and then
     * for 12. Non-numeric text blanks the name but leaves destino_encontrado as the last lookup
     * set it.
     */
    private void txtCodDestinoKeyReleased(KeyEvent evt) {

        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarEstoqueDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
        }
    }

    /**
     * Relies on the flag set by the latest lookup: if it found nothing, both the code and the name
     * are cleared so ok sees no destination filter.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {
        if (!destino_encontrado) {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    private void txtCodDestinoActionPerformed(ActionEvent evt) {
    }

    /**
     * Runs the group name search; a match writes code and name into the pair and sets
     * grupo_encontrado.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {
        buscarEstoqueGrupo(txtGrupo.getText());
    }

    /**
     * Each key release re-runs the group lookup with the current number; non-numeric text blanks
     * only the name and does not change grupo_encontrado.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }

    /**
     * Clears the group pair when the last lookup failed, so a code that matched nothing never
     * reaches the query in ok.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    private void txtCodGrupoActionPerformed(ActionEvent evt) {

    }

    private void rbCodigoActionPerformed(ActionEvent evt) {
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * F5 closes the dialog, as the Cancel button does.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints and F7 previews, routed through ok exactly as the two buttons are.
     */
    protected void eventoF6() {
        ok(false);
    }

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
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    // Declaração dos objetos ActionListener acima
    // Instanciando os objetos ActionListener acima
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;// "E" (entrada), "S" (saida) ou "T"
    private String anula;
    private String titulo;

    private void configurarAtalhos() {
        // Mapeando as teclas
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
     * Shared between the lookup methods, which set them, and the code fields' focus-lost handlers,
     * which read them; both start false.
     */
    private boolean grupo_encontrado = false;
    private boolean destino_encontrado = false;
    private boolean fornecedor_encontrado = false;
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Creates new form DlgMovimentoPeriodo
     */
    public DlgMovimentoPeriodo(java.awt.Frame parent, boolean modal) {

        // Only calls the superclass; no components are created here, so this form is used through
        // the three-argument constructor.
        super(parent, modal);
    }

    /**
     * Runs as a modal dialog with no parent. initComponents must come before the labTitulo and
     * visibility calls, which would otherwise hit null fields. tipo must not be null, because
     * equals is called on it.
     */
    public DlgMovimentoPeriodo(Acesso acesso, String titulo, String tipo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.titulo = titulo;
        labTitulo.setText(titulo);
        centralizar();
        // Entry reports ("E") hide the destination row, so its code stays empty and ok adds no
        // destination filter.
        if (tipo.equals("E")) {
            txtCodDestino.setVisible(false);
            txtDestino.setVisible(false);
            lblDestino.setVisible(false);
            spDestino.setVisible(false);
        }

        // Exit reports ("S") hide the supplier row; for "T" both rows stay visible.
        if (tipo.equals("S")) {
            txtCodFornecedor.setVisible(false);
            txtFornecedor.setVisible(false);
            lblFornecedor.setVisible(false);
            spFornecedor.setVisible(false);
        }


    }

    private void fechar() {
        dispose();
    }

    /**
     * Builds one query from the form and hands it to the report chosen by tipo. Every filter after
     * where starts with AND, so where must come first with its WHERE. For tipo "S", group 12,
     * destination 3 and the box unchecked, the text is sql, WHERE MO.ID_ORGAO, AND MO.ID_ESTOQUE,
     * AND COALESCE(...) = 12, AND MO.ID_DESTINO = 3, the BETWEEN clause and ORDER BY 5,1.
     */
    private void ok(boolean visualizar) {
        int cod_estoque = 0;
        // Every query is limited to the organisation in Global.Orgao.id; the other conditions
        // narrow it further.
        String where = " WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The date condition is appended after all other filters, just before ORDER BY, for each
        // of the three report types.
        String cmd = " AND MO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        String where_grupo = "";

        if (!Util.isInteger(txtCodGrupo.getText())) {
            where_grupo = "";
        } else {
            // Matches the group by ID_REAL when that column is set and by ID_GRUPO otherwise, so
            // code 12 becomes AND COALESCE(G.ID_REAL, G.ID_GRUPO) = 12.
            where_grupo = " AND COALESCE(G.ID_REAL, G.ID_GRUPO) = " + Integer.parseInt(txtCodGrupo.getText());
        }

        // The '\n' is concatenated as a character, so the clause ends with a line break before the
        // next filter.
        if (!cbTodosEstoques.isSelected()) {
            cod_estoque = Global.id_estoque;
            where = where + " AND MO.ID_ESTOQUE = " + Global.id_estoque + '\n';
        }

        String where_destino = "";
        String id_destino = "";

        if (!Util.isInteger(txtCodDestino.getText())) {
            where_destino = "";
            id_destino = "";
        } else {
            int cod_destino = Integer.parseInt(txtCodDestino.getText());
            // id_destino carries the same number as text to the report, and stays empty when no
            // destination was given.
            where_destino = " AND MO.ID_DESTINO = " + cod_destino;
            id_destino = String.valueOf(cod_destino);
        }

        String where_fornecedor = "";
        String id_fornecedor = "";

        if (!Util.isInteger(txtCodFornecedor.getText())) {
            where_fornecedor = "";
            id_fornecedor = "";
        } else {
            // id_fornecedor is passed to the "T" and "E" reports, empty when no supplier was
            // chosen.
            int cod_fornecedor = Integer.parseInt(txtCodFornecedor.getText());
            where_fornecedor = " AND MO.ID_FORNECEDOR = " + cod_fornecedor + " AND MO.ID_ORGAO = "
                    + Util.quotarStr(Global.Orgao.id);
            id_fornecedor = String.valueOf(cod_fornecedor);
        }

        String ord = "";
        // DISTINCT yields one row per material, unit and group among the movements that pass the
        // filters, not one row per movement.
        String sql = "SELECT DISTINCT MI.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, \nG.NOME AS GRUPO, G.ID_REAL \nFROM ESTOQUE_MOVIMENTO MO \nINNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO \n"
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL \nINNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ";

        // The numbers are positions in the SELECT list: 5 is G.ID_REAL, 1 is MI.ID_MATERIAL and 2
        // is the material name, so rows are grouped by group first and then sorted by code or by
        // name.
        if (rbCodigo.isSelected()) {
            ord = " ORDER BY 5,1\n";
        } else if (rbNome.isSelected()) {
            ord = " ORDER BY 5,2\n";
        }

        // Display label for the report built from the raw masked texts, in the form dd/mm/yyyy À
        // dd/mm/yyyy.
        String periodo = txtData1.getText() + " À " + txtData2.getText();
        String dtinicial = Util.quotarStr(Util.brToJavaDate(txtData1.getText()));
        String dtfinal = Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        System.out.println(sql + where + where_grupo + where_destino + cmd + ord);

        // The "T" report gets both destination and supplier filters, "S" only destination and "E"
        // only supplier; a tipo other than these three builds no report.
        if (tipo.equals("T")) {
            RptMovimentoPeriodo rpt = new RptMovimentoPeriodo(acesso, visualizar, sql + where + where_grupo + where_destino + where_fornecedor + cmd + ord, dtinicial, dtfinal, periodo, id_destino, id_fornecedor, this, cod_estoque);
            rpt.exibirRelatorio();
        }

        if (tipo.equals("S")) {
            RptMovimentoSaidaPeriodo rpt = new RptMovimentoSaidaPeriodo(acesso, visualizar, sql + where + where_grupo + where_destino + cmd + ord, dtinicial, dtfinal, periodo, id_destino, this, cod_estoque);
            rpt.exibirRelatorio();
        }

        if (tipo.equals("E")) {
            RptMovimentoEntradaPeriodo rpt = new RptMovimentoEntradaPeriodo(acesso, visualizar, sql + where + where_grupo + where_fornecedor + cmd + ord, dtinicial, dtfinal, periodo, id_fornecedor, this, cod_estoque);
            rpt.exibirRelatorio();
        }

        // Runs after the report call returns, so the dialog closes after printing or preview
        // whichever report was used.
        fechar();
    }

    /**
     * Returns the group name for the given number within the current stock, or an empty string
     * when Funcao returns null, and sets grupo_encontrado to match.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }
    }

    /**
     * A non-null result is read as code at index 0 and name at index 1; a null result clears both
     * fields and the flag.
     */
    private void buscarEstoqueGrupo(String nome) {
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

    /**
     * Looks up the destination name for the number within the current stock; null from Funcao
     * yields an empty string and destino_encontrado false.
     */
    private String buscarEstoqueDestino(int id_destino) {
        String destino = Funcao.buscarNomeDestino(acesso, id_destino, Global.id_estoque);
        if (destino != null) {
            destino_encontrado = true;
            return destino;
        } else {
            destino_encontrado = false;
            return "";
        }
    }

    /**
     * Same pattern as the group name search: index 0 fills the code, index 1 the name, null clears
     * both.
     */
    private void buscarEstoqueDestino(String nome) {
        String[] destino = Funcao.buscarDestino(acesso, nome, "Destino similares", Global.id_estoque);
        if (destino != null) {
            destino_encontrado = true;
            txtCodDestino.setText(destino[0]);
            txtDestino.setText(destino[1]);
        } else {
            destino_encontrado = false;
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    /**
     * Suppliers are looked up by organisation rather than by stock, unlike groups and
     * destinations.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Delegates with the fixed description text used for the similar-suppliers search.
     */
    private void buscarFornecedor(String nome) {
        buscarFornecedor(nome, "Fornecedores similares");
    }

    /**
     * The final false argument is passed as is to Funcao.buscarFornecedor; a result fills code and
     * name, and null clears both.
     */
    private void buscarFornecedor(String nome, String descricao) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, descricao, false);
        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;
        } else {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }
}
