/*
 * Collects a material, a date range and an optional lot number, builds a SQL query over stock
 * movement items for the current stock and organ held in Global, and hands it to RptFichaEstoque
 * for printing or on-screen preview. The material is chosen through a DlgBuscaMaterial search
 * whose callback fills the code and name fields. The Cancel, Print and Preview buttons and the F5,
 * F6 and F7 hooks all lead to either fechar or ok. Build the dialog with the (Acesso, String)
 * constructor, because only it calls initComponents and sets the Acesso that ok and the search
 * dialog need.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptFichaEstoque;

/**
 * Modal report-options dialog; its eventoF5, eventoF6 and eventoF7 overrides are the HotkeyDialog
 * hooks, and they do the same as the matching buttons.
 */
public class DlgFichaEstoque extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JButton jButton1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator8;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Unless this is selected, ok ignores txtLote when filtering; when it is selected, an empty
     * txtLote blocks the report.
     */
    private JRadioButton rbLote;
    /**
     * Holds the material code in its "###.####" masked form; ok strips the mask before putting the
     * code into the SQL.
     */
    private JTextField txtCodMaterial;
    /**
     * Start and end of the period, typed as dd/MM/yyyy through the "##/##/####" mask and turned
     * into SQL dates in ok.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtLote;
    private JTextField txtMaterial;

    private void initComponents() {
        this.buttonGroup = new ButtonGroup();
        this.GroupOrdem = new ButtonGroup();
        this.GroupFornecedor = new ButtonGroup();
        this.jPanel1 = new JPanel();
        this.labTitulo = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jPanel2 = new JPanel();
        this.jPanel4 = new JPanel();
        this.btnCancelar = new JButton();
        this.btnImprimir = new JButton();
        this.jSeparator3 = new JSeparator();
        this.btnVisualizar = new JButton();
        this.pnlCorpo = new JPanel();
        this.jSeparator1 = new JSeparator();
        this.txtData1 = new EddyFormattedTextField();
        this.jLabel3 = new JLabel();
        this.txtData2 = new EddyFormattedTextField();
        this.jSeparator5 = new JSeparator();
        this.jLabel5 = new JLabel();
        this.txtCodMaterial = new JTextField();
        this.txtMaterial = new JTextField();
        this.jLabel7 = new JLabel();
        this.jButton1 = new JButton();
        this.txtLote = new JTextField();
        this.jLabel8 = new JLabel();
        this.jSeparator8 = new JSeparator();
        this.rbLote = new JRadioButton();
        // 2 is DISPOSE_ON_CLOSE, so closing the window frees the dialog just as fechar does.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");
        this.jPanel1.setBackground(new Color(237, 237, 237));
        this.jPanel1.setPreferredSize(new Dimension(100, 65));
        this.labTitulo.setFont(new Font("Dialog", 1, 14));
        this.labTitulo.setText("IMPRIMIR");
        this.jLabel2.setFont(new Font("Dialog", 0, 12));
        this.jLabel2.setText("Selecione as opções para a impressão");
        this.jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        // In these GroupLayout calls 1, 2 and 3 mean LEADING, TRAILING and BASELINE alignment, a
        // gap of 0 is the RELATED preferred gap, -1 and -2 are DEFAULT_SIZE and PREFERRED_SIZE,
        // and 32767 lets a gap or component stretch.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(this.labTitulo).add(this.jLabel2)).addPreferredGap(0, 206, 32767).add(this.jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().add(this.labTitulo).addPreferredGap(0).add(this.jLabel2)).add(2, this.jLabel6, -1, -1, 32767)).addContainerGap()));
        // The dialog is split into a grey header at North, the button bar at South and the white
        // options panel (pnlCorpo) at Center.
        getContentPane().add(this.jPanel1, "North");
        this.jPanel2.setPreferredSize(new Dimension(100, 50));
        this.jPanel2.setLayout(new BorderLayout());
        this.jPanel4.setBackground(new Color(237, 237, 237));
        this.jPanel4.setOpaque(false);
        this.btnCancelar.setFont(new Font("Dialog", 0, 11));
        this.btnCancelar.setMnemonic('C');
        this.btnCancelar.setText("F5 - Cancelar");
        // The button labels name F5, F6 and F7 because the matching eventoF5, eventoF6 and
        // eventoF7 overrides call the same methods as these buttons.
        this.btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DlgFichaEstoque.this.btnCancelarActionPerformed(evt);
            }
        });
        this.btnImprimir.setFont(new Font("Dialog", 0, 11));
        this.btnImprimir.setMnemonic('O');
        this.btnImprimir.setText("F6 - Imprimir");
        this.btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DlgFichaEstoque.this.btnImprimirActionPerformed(evt);
            }
        });
        this.jSeparator3.setBackground(new Color(238, 238, 238));
        this.jSeparator3.setForeground(new Color(183, 206, 228));
        this.btnVisualizar.setFont(new Font("Dialog", 0, 11));
        this.btnVisualizar.setMnemonic('V');
        this.btnVisualizar.setText("F7 - Visualizar");
        this.btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DlgFichaEstoque.this.btnVisualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(1).add(2, jPanel4Layout.createSequentialGroup().addContainerGap(178, 32767).add(this.btnImprimir).addPreferredGap(0).add(this.btnVisualizar).addPreferredGap(0).add(this.btnCancelar).addContainerGap()).add(this.jSeparator3, -1, 491, 32767)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(1).add(2, jPanel4Layout.createSequentialGroup().add(this.jSeparator3, -2, 10, -2).addPreferredGap(0).add(jPanel4Layout.createParallelGroup(3).add(this.btnVisualizar, -2, 25, -2).add(this.btnCancelar, -2, 25, -2).add(this.btnImprimir, -1, -1, 32767)).addContainerGap()));
        this.jPanel2.add(this.jPanel4, "Center");
        getContentPane().add(this.jPanel2, "South");
        this.pnlCorpo.setBackground(new Color(255, 255, 255));
        this.pnlCorpo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                DlgFichaEstoque.this.pnlCorpoFocusLost(evt);
            }
        });
        this.jSeparator1.setBackground(new Color(239, 243, 231));
        this.jSeparator1.setForeground(new Color(183, 206, 228));
        this.txtData1.setForeground(new Color(0, 0, 255));
        this.txtData1.setFont(new Font("Dialog", 1, 11));
        this.txtData1.setMask("##/##/####");
        this.txtData1.setName("");
        this.jLabel3.setFont(new Font("Dialog", 0, 11));
        this.jLabel3.setText("à");
        this.txtData2.setForeground(new Color(0, 0, 255));
        this.txtData2.setFont(new Font("Dialog", 1, 11));
        this.txtData2.setMask("##/##/####");
        this.txtData2.setName("");
        this.jLabel5.setFont(new Font("Dialog", 0, 11));
        this.jLabel5.setText("Informe o período:");
        this.txtCodMaterial.setFont(new Font("Dialog", 1, 11));
        // Neither material field can take focus, so the user cannot type into them; their text
        // comes from the search callback in pesquisarMaterial or from buscarEstoqueMaterial.
        this.txtCodMaterial.setFocusable(false);
        this.txtCodMaterial.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DlgFichaEstoque.this.txtCodMaterialFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                DlgFichaEstoque.this.txtCodMaterialFocusLost(evt);
            }
        });
        this.txtMaterial.setFont(new Font("Dialog", 1, 11));
        this.txtMaterial.setFocusable(false);
        this.txtMaterial.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                DlgFichaEstoque.this.txtMaterialFocusLost(evt);
            }
        });
        this.jLabel7.setFont(new Font("Dialog", 1, 11));
        this.jLabel7.setText("Informe o material");
        // The search opens from mouseClicked rather than from an ActionListener, so pressing the
        // button with the keyboard does not start a search.
        this.jButton1.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        this.jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                DlgFichaEstoque.this.jButton1MouseClicked(evt);
            }
        });
        this.txtLote.setFont(new Font("Dialog", 1, 11));
        this.txtLote.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                DlgFichaEstoque.this.txtLoteFocusLost(evt);
            }
        });
        this.jLabel8.setFont(new Font("Dialog", 1, 11));
        this.jLabel8.setText("Digite o Lote:");
        this.rbLote.setBackground(new Color(255, 255, 255));
        this.rbLote.setFont(new Font("Dialog", 0, 11));
        this.rbLote.setText("Somente do Lote");
        this.rbLote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rbLote.setMargin(new Insets(0, 0, 0, 0));
        this.rbLote.setOpaque(false);
        this.rbLote.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DlgFichaEstoque.this.rbLoteActionPerformed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
        this.pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal rows, top to bottom: separator, search button with code and name, separator,
        // "Informe o material" label, period fields, separator, lot label with field, and the lot
        // radio button; the vertical group below places the lot radio button above the lot field.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(1).add(2, this.jSeparator1, -1, 491, 32767).add(pnlCorpoLayout.createSequentialGroup().add(8, 8, 8).add(this.jButton1, -2, 23, -2).addPreferredGap(0).add(this.txtCodMaterial, -2, 62, -2).addPreferredGap(0).add(this.txtMaterial, -1, 376, 32767).addContainerGap()).add(this.jSeparator5, -1, 491, 32767).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(this.jLabel7).addContainerGap(379, 32767)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(this.jLabel5).addPreferredGap(0).add(this.txtData1, -2, 80, -2).addPreferredGap(0).add(this.jLabel3, -2, 6, -2).addPreferredGap(0).add(this.txtData2, -2, 80, -2).addContainerGap(216, 32767)).add(this.jSeparator8, -1, 491, 32767).add(pnlCorpoLayout.createSequentialGroup().add(17, 17, 17).add(this.jLabel8).add(3, 3, 3).add(this.txtLote, -2, 88, -2).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(this.rbLote).addContainerGap(382, 32767))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(this.jSeparator1, -2, -1, -2).add(3, 3, 3).add(this.jLabel7).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(3).add(this.txtCodMaterial, -2, 21, -2).add(this.jButton1, -2, 21, -2).add(this.txtMaterial, -2, 21, -2)).add(7, 7, 7).add(this.jSeparator5, -2, -1, -2).add(18, 18, 18).add(pnlCorpoLayout.createParallelGroup(3).add(this.jLabel5).add(this.txtData1, -2, 21, -2).add(this.txtData2, -2, 21, -2).add(this.jLabel3)).addPreferredGap(0).add(this.jSeparator8, -2, -1, -2).addPreferredGap(0).add(this.rbLote).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(3).add(this.jLabel8).add(this.txtLote, -2, 21, -2)).addContainerGap(18, 32767))
        );
        getContentPane().add(this.pnlCorpo, "Center");
        // pack sizes the dialog from the preferred sizes set in the layouts above, so no explicit
        // size is given.
        pack();
    }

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
     * true asks ok for an on-screen preview; btnImprimir passes false to print.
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

    private void txtLoteFocusLost(FocusEvent evt) {
    }

    private void rbLoteActionPerformed(ActionEvent evt) {
    }

    private void pesquisarMaterial() {
        // The callback ignores null, so closing the search without a choice keeps whatever
        // material was already shown.
        DlgBuscaMaterial.Callback retorno = new DlgBuscaMaterial.Callback() {
            @Override
            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {
                    // The numeric id is shown in "###.####" masked form, the same mask ok uses to
                    // strip it back out.
                    DlgFichaEstoque.this.txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    DlgFichaEstoque.this.txtMaterial.setText(material.getNome());
                }
            }
        };
        // The search is limited to the current stock, exercise and organ from Global; requestFocus
        // runs before setVisible because a modal setVisible would not return until the search
        // dialog closes.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(this.acesso, Global.id_estoque, -1, retorno, Global.exercicio, Global.Orgao.id, "", Global.listaSaidaSaldo, false);
        dlg.requestFocus();
        dlg.setVisible(true);
    }

    @Override
    protected void eventoF5() {
        // F5 closes without a report, F6 prints and F7 previews, matching the three buttons.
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

    /**
     * These actions are bound to keys in configurarAtalhos; EventoF5 and EventoF6 repeat what
     * eventoF5 and eventoF6 do.
     */
    private class EventoF5 extends AbstractAction {
        private EventoF5() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DlgFichaEstoque.this.fechar();
        }
    }

    private class EventoF6 extends AbstractAction {
        private EventoF6() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DlgFichaEstoque.this.ok(false);
        }
    }

    /**
     * F3, F4 and F12 are bound in configurarAtalhos to these empty actions, so pressing those keys
     * over the dialog does nothing.
     */
    private class EventoF3 extends AbstractAction {
        private EventoF3() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {
        private EventoF4() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF12 extends AbstractAction {
        private EventoF12() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {
        private EventoENTER() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // ENTER avança o foco, exceto quando o foco está em um botão
            Component c = DlgFichaEstoque.this.getFocusOwner();
            // The exact-class test means only a plain JButton keeps the focus on ENTER; a subclass
            // of JButton would still pass the focus on.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }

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
     * Input map 2 is WHEN_IN_FOCUSED_WINDOW, so these keys work wherever the focus is inside the
     * dialog; key codes 114, 115, 116, 117, 123 and 10 are F3, F4, F5, F6, F12 and ENTER, and F7
     * has no binding here.
     */
    private void configurarAtalhos() {
        this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(114, 0), "F3");
        this.pnlCorpo.getActionMap().put("F3", this.evF3);
        this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(115, 0), "F4");
        this.pnlCorpo.getActionMap().put("F4", this.evF4);
        this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(116, 0), "F5");
        this.pnlCorpo.getActionMap().put("F5", this.evF5);
        this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(117, 0), "F6");
        this.pnlCorpo.getActionMap().put("F6", this.evF6);
        this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(123, 0), "F12");
        this.pnlCorpo.getActionMap().put("F12", this.evF12);
        this.pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(10, 0), "ENTER");
        this.pnlCorpo.getActionMap().put("ENTER", this.evENTER);
    }

    /**
     * Set by buscarEstoqueMaterialCod and buscarEstoqueMaterial to show whether the last lookup
     * found a material.
     */
    private boolean material_encontrado;
    private Acesso acesso;
    private int n_tent;

    /**
     * Sets only the counters and does not build any components; the (Acesso, String) constructor
     * calls this one and then builds the form.
     */
    public DlgFichaEstoque(Frame parent, boolean modal) {
        super(parent, modal);
        this.material_encontrado = false;
        this.n_tent = 0;
    }

    public DlgFichaEstoque(Acesso acesso, String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = this.tipo;
        // The caller's title replaces the default "IMPRIMIR" heading; the window title stays
        // "Imprimir".
        this.labTitulo.setText(titulo);
        // Defaults the period to the whole exercise; for exercise 2020 the mask shows "0101" +
        // "2020" as 01/01/2020 and "3112" + "2020" as 31/12/2020.
        this.txtData1.setText("0101" + Global.exercicio);
        this.txtData2.setText("3112" + Global.exercicio);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Builds the SQL from a fixed SELECT, a WHERE on organ and stock, material and period filters,
     * an optional lot filter and an ORDER BY, then passes the SQL, header texts and the day before
     * the period to the report, shows it and closes the dialog.
     */
    private void ok(Boolean visualizar) {
        // The organ id is quoted as a string and the stock id goes in unquoted; the trailing
        // newline keeps the next "AND" apart from the stock id.
        String where = "WHERE EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EMO.ID_ESTOQUE = "
                + Global.id_estoque + '\n';
        // The material code is unmasked before it is quoted, and both period dates go from
        // dd/MM/yyyy to the form Util.brToJavaDate returns, so BETWEEN includes both end dates.
        String cmd = new StringBuilder().append("AND EMI.ID_MATERIAL = ")
                .append(Util.quotarStr(Util.desmascarar("###.####", this.txtCodMaterial.getText()))).append('\n')
                .append("AND EMO.DATA BETWEEN ").append(Util.quotarStr(Util.brToJavaDate(this.txtData1.getText())))
                .append(" AND ").append(Util.quotarStr(Util.brToJavaDate(this.txtData2.getText()))).toString();
        String ord = "";
        String sql = "";
        // DISTINCT and LEFT JOINs give one row per movement, lot and expiry date of the material;
        // a movement with no destination or supplier still appears, with a null DESTINO or
        // FORNECEDOR.
        sql = " SELECT DISTINCT EMO.DATA, EMO.ENTRADA AS STATUS, EMO.DOCUMENTO, EMO.ID_MOVIMENTO,  D.NOME AS DESTINO, F.NOME AS FORNECEDOR, EMI.ID_MATERIAL, EMO.TIPO, EMI.LOTE, EMI.VALIDADE  FROM ESTOQUE_MOVIMENTO_ITEM EMI  INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = EMO.ID_DESTINO  LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMO.ID_FORNECEDOR AND  F.ID_ORGAO = EMO.ID_ORGAO ";
        // Column positions in the SELECT list: 1 is EMO.DATA and 4 is EMO.ID_MOVIMENTO, so rows
        // sort by date and then by movement id within the same date.
        ord = " ORDER BY 1, 4";
        if (this.rbLote.isSelected()) {
            // With the lot filter on and an empty lot field, the method returns after the alert
            // without running the report, and the dialog stays open for a correction.
            if (this.txtLote.getText().length() == 0) {
                Util.mensagemAlerta("Digite o numero do lote!");
                return;
            } else {
                cmd = cmd + " AND EMI.LOTE = " + Util.quotarStr(this.txtLote.getText());
            }
        }
        // Prints the finished SQL to standard output.
        System.out.println(sql + where + cmd + ord);
        String codmaterial = this.txtCodMaterial.getText();
        // Header texts for the report: the period as typed, e.g. "01/01/2020 à 31/12/2020", and
        // the material as "masked code - name".
        String periodo = this.txtData1.getText() + " à " + this.txtData2.getText();
        String material = this.txtCodMaterial.getText() + " - " + this.txtMaterial.getText();
        String sql_almox = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
        EddyDataSource.Query qry_almox = this.acesso.newQuery(sql_almox);
        // Only the first row is read, giving the name of the current stock.
        qry_almox.next();
        String almoxarifado1 = qry_almox.getString("NOME");
        // Dia anterior ao início do período
        Date dt = Util.parseBrStrToDate(this.txtData1.getText());
        // Moves the start instant back by one millisecond; when the parsed date falls at midnight,
        // as a date from dd/MM/yyyy normally does, this lands on the previous calendar day, e.g.
        // 01/01/2020 becomes 31/12/2019.
        dt.setTime(dt.getTime() - 1L);
        String dia_anterior = Util.parseSqlToBrDate(dt);
        // The lot text is passed as typed even when the lot filter is off; the dialog itself is
        // also passed to the report.
        RptFichaEstoque rpt = new RptFichaEstoque(this.acesso, visualizar, sql + where + cmd + ord, periodo, material,
                almoxarifado1, dia_anterior, codmaterial, this.txtLote.getText(), this);
        rpt.exibirRelatorio();
        // The dialog closes only after exibirRelatorio returns, and only on this path; the
        // empty-lot return above keeps it open.
        fechar();
    }

    /**
     * Looks up the material's name in the current stock by id; a null result clears
     * material_encontrado and is returned as "", so callers never get null.
     */
    private String buscarEstoqueMaterialCod(String id_material) {
        String saida = Funcao.buscarNomeMaterial(this.acesso, Global.id_estoque, id_material);
        if (saida != null) {
            this.material_encontrado = true;
            return saida;
        }
        this.material_encontrado = false;
        return "";
    }

    /**
     * Searches the current stock by name with the "Materiais similares" title; a result fills code
     * (index 0) and name (index 1), and null clears both fields so a missing material leaves
     * nothing stale for ok to use.
     */
    private void buscarEstoqueMaterial(String nome) {
        String[] material = Funcao.buscarEstoqueMaterial(this.acesso, nome, Global.id_estoque, "Materiais similares");
        if (material != null) {
            this.material_encontrado = true;
            this.txtCodMaterial.setText(material[0]);
            this.txtMaterial.setText(material[1]);
        } else {
            this.material_encontrado = false;
            this.txtCodMaterial.setText("");
            this.txtMaterial.setText("");
        }
    }
}
