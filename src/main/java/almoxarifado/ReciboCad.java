/*
 * Swing form for creating or editing one row of ESTOQUE_RECIBO, a stock receipt with a supplier, a
 * destination, the almoxarife and an optional purchase order (OF). The constructor either prepares
 * a blank record, prefilling the date and the almoxarife's data from earlier receipts of the same
 * stock and exercicio, or loads an existing record by key. When the OF field loses focus with a
 * value, importarOf runs a chain of checks and then inserts a whole receipt built from that
 * purchase's totals, reloading the form with the new row. The supplier and destination fields each
 * come as a code field and a name field that fill each other through Funcao lookups; the names
 * only feed display and validation. The two save buttons go through the inherited aplicar, which
 * calls back into salvar for validation, camposExtrasInserir for key and scope columns, and the
 * before/after insert and alter hooks.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Data-entry screen for ESTOQUE_RECIBO built on ModeloCadastro, with the key column ID_RECIBO.
 */
public class ReciboCad extends ModeloCadastro {

    /**
     * Starts true and is set to false by the constructor once the initial clear or load has
     * finished, in both branches.
     */
    private boolean iniciando = true;
    private Acesso acesso;
    /**
     * Current record key as given to the base class; element 0 holds the ID_RECIBO text.
     * setChaveValor keeps it in step, and isUnico compares the typed code against it.
     */
    private String[] chave_valor;
    /**
     * Set true by Salvar & Novo and false by Salvar & Fechar just before aplicar runs.
     */
    private boolean _novoRegistro;
    private Callback callback;
    /**
     * True when the last supplier lookup, by code or by name, found a match; each lookup
     * overwrites it.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * True when the last destination lookup, by code or by name, found a match; each lookup
     * overwrites it.
     */
    private boolean destino_encontrado = false;
    private boolean mudando_valor = false;
    /**
     * Organ, stock and exercicio passed to the constructor; the queries in this class read the
     * same scope from Global.
     */
    private String id_orgao;
    private int id_estoque;
    private int id_exercicio;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel16;
    private JLabel jLabel25;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel41;
    private JLabel jLabel43;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTextField txtAlmoxarife;
    private EddyNumericField txtCodDestino;
    private EddyNumericField txtCodFicha;
    private EddyNumericField txtCodFornecedor;
    private EddyNumericField txtCodigo;
    private JTextField txtCpf;
    private EddyFormattedTextField txtData;
    private JTextField txtDestino;
    private JTextField txtFornecedor;
    private JTextField txtNota1;
    private EddyNumericField txtOf;
    private JTextField txtRecebedor;
    private JTextField txtRg;
    private JComboBox txtTipo;
    private JTextField txtvalor;

    /**
     * initComponents must run first, because setRoot and preencherCombos use the panel and combo
     * it creates. On insert the fields are cleared, the code field is enabled and novoRegistro
     * prefills defaults. On edit, txtCodigo gets the name ID_RECIBO before inserirValoresCampos,
     * since initComponents leaves that name empty.
     */
    public ReciboCad(Acesso acesso, String[] chave_valor, String orgao, int estoque, int exercicio) {
        super(acesso, "ESTOQUE_RECIBO", new String[]{"ID_RECIBO"}, chave_valor);
        initComponents();
        requestFocus();
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.id_orgao = orgao;
        this.id_estoque = estoque;
        this.id_exercicio = exercicio;
        // pnlCorpo holds every data field named after an ESTOQUE_RECIBO column, so it is the panel
        // handed to the base class.
        setRoot(pnlCorpo);
        // The TIPO combo must hold its items before an existing record is loaded into it.
        preencherCombos();
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            iniciando = false;
            txtCodigo.setEnabled(true);
            novoRegistro();
        } else {
            txtCodigo.setName("ID_RECIBO");
            inserirValoresCampos();
            iniciando = false;
        }
    }

    /**
     * Counts COMPRA rows for the typed OF in the current organ and exercicio and reports whether
     * any exist. The OF text goes into the SQL unquoted, so it must be a number. The only caller
     * checks for a non-empty field first, and txtOf accepts integers only.
     */
    private boolean ofExiste() {
        String id_compra = txtOf.getText();
        String sql = "SELECT COUNT(ID_COMPRA) "
                + "FROM COMPRA "
                + "WHERE ID_COMPRA = " + id_compra + " "
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        return qry.getInt(1) != 0;
    }

    /**
     * Imports an OF as a new receipt. Each check that fails shows an alert, clears txtOf and
     * stops: the OF must exist, its first item must belong to the user's stock, and no receipt may
     * already reference it. If the purchase has no items at all, the method ends at the final
     * else.
     */
    private void importarOf() {
        String sql = "SELECT COUNT(ID_COMPRA) FROM COMPRA "
                + "WHERE ID_COMPRA = " + txtOf.getText() + " "
                + "AND ID_EXERCICIO = " + Global.exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (qry.getInt(1) == 0) {
            Util.mensagemAlerta("A OF digitada não existe!");
            txtOf.setText("");
            txtOf.requestFocus();
            return;
        }

        // FIRST 1 reads the stock of a single item, so only that item's ID_ESTOQUE is compared
        // with Global.id_estoque.
        sql = "SELECT FIRST 1 ID_ESTOQUE FROM COMPRA_ITEM "
                + "WHERE ID_COMPRA = " + txtOf.getText() + " "
                + "AND ID_EXERCICIO = " + Global.exercicio + " "
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        qry = acesso.newQuery(sql);

        if (qry.next()) {
            if (qry.getInt(1) != Global.id_estoque) {
                Util.mensagemAlerta("A OF digitada não pertence ao estoque do usuário!");
                txtOf.setText("");
                txtOf.requestFocus();
                return;
            }

            // A purchase can be imported only once. Any existing receipt with the same ID_COMPRA
            // in this organ and exercicio blocks the import.
            sql = "SELECT COUNT(ID_COMPRA) FROM ESTOQUE_RECIBO "
                    + "WHERE ID_COMPRA = " + txtOf.getText() + " "
                    + "AND ID_EXERCICIO = " + Global.exercicio + " "
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            qry = acesso.newQuery(sql);
            qry.next();

            if (qry.getInt(1) != 0) {
                Util.mensagemAlerta("A OF digitada já foi importada!");
                txtOf.setText("");
                txtOf.requestFocus();
                return;
            }
            // Builds one row per purchase with the item values summed. For example, items worth
            // 10.5 and 4.5 give VALOR 15.0. The inner join with RCMS supplies ID_DESTINO, so a
            // purchase with no matching RCMS yields no row and falls to the "no material items"
            // alert.
            sql = "SELECT C.DATA, C.ID_COMPRA, C.ID_FORNECEDOR, R.ID_DESTINO, C.ID_FICHA, SUM(IC.VALOR) AS VALOR\n"
                    + "FROM COMPRA C\n"
                    + "INNER JOIN COMPRA_ITEM IC ON IC.ID_EXERCICIO = C.ID_EXERCICIO AND IC.ID_ORGAO = C.ID_ORGAO AND\n"
                    + "IC.ID_COMPRA = C.ID_COMPRA\n"
                    + "INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS\n"
                    + "WHERE C.ID_COMPRA = " + txtOf.getText() + " AND C.ID_EXERCICIO = " + Global.exercicio + " "
                    + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "GROUP BY 1,2,3,4,5";
            qry = acesso.newQuery(sql);

            if (qry.next()) {
                if (Util.confirmado("Deseja importar a OF digitada?")) {
                    // The new ID_RECIBO comes from gerarChave before the INSERT, so the same
                    // number can be used as the form's key afterwards.
                    int chave = acesso.gerarChave("ESTOQUE_RECIBO", "ID_RECIBO", "");
                    sql = "INSERT INTO ESTOQUE_RECIBO "
                            + "(ID_RECIBO, DATA, ID_FORNECEDOR, ID_ORGAO, ID_DESTINO, ID_ESTOQUE, ID_EXERCICIO, "
                            + "ID_COMPRA, VALOR, ID_FICHA, ALMOXARIFE, RG_ALMOXARIFE, CPF_ALMOXARIFE) "
                            + "VALUES (" + chave + ", " + Util.parseSqlDate(txtData.getText()) + ", "
                            + qry.getInt("ID_FORNECEDOR") + ", " + Util.quotarStr(Global.Orgao.id) + ", "
                            + qry.getInt("ID_DESTINO") + ", " + Global.id_estoque + ", " + Global.exercicio + ", "
                            + txtOf.getText() + " , " + qry.getDouble("VALOR") + ", " + qry.getInt("ID_FICHA") + ", "
                            + Util.quotarStr(txtAlmoxarife.getText()) + " , " + Util.quotarStr(txtRg.getText()) + " , "
                            + Util.quotarStr(txtCpf.getText()) + ")";
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao importar OF.", acesso.getUltimaMensagem());
                        return;
                    }
                    // Reads past any remaining aggregate rows; with the grouping by purchase
                    // columns, a normal OF yields a single row.
                    while (qry.next()) {
                    }
                    // Switches the form's key to the inserted receipt and reloads every field from
                    // the database, so the user then sees and edits the imported row.
                    setChaveValor(new String[]{chave + ""});
                    inserirValoresCampos();
                }
            } else {
                Util.mensagemAlerta("A OF selecionada não possui itens de materiais!");
                txtOf.setText("");
            }
        } else {
            Util.mensagemAlerta("A OF não possui itens!");
            txtOf.setText("");
            txtOf.requestFocus();
        }

    }

    /**
     * Prefills the date with the latest non-null DATA among receipts of the current stock and
     * exercicio. When there is none, it uses 01/01 of Global.exercicio.
     */
    private void getData() {
        String sql = "SELECT MAX(DATA) FROM ESTOQUE_RECIBO "
                + "WHERE ID_ESTOQUE = " + Global.id_estoque + " "
                + "AND ID_EXERCICIO = " + Global.exercicio + " "
                + "AND DATA IS NOT NULL";

        Vector v = acesso.getMatrizPura(sql);
        // MAX over an empty set still returns one row holding null, so the size test alone would
        // not detect "no receipts". The null test in the first column sends that case to the
        // default date.
        if (v.size() > 0 && (((Object[]) v.get(0))[0] != null)) {
            Object lin[] = (Object[]) v.get(0);
            txtData.setText(Util.parseSqlToBrDate(lin[0]));
        } else {
            txtData.setText("01/01/" + Global.exercicio);
        }
    }

    /**
     * Copies the almoxarife, RG and CPF from the receipt with the highest ID_RECIBO that has a
     * non-null ALMOXARIFE in this stock and exercicio. The first query's aggregate has no alias
     * and is read by the label MAX.
     */
    private void getAlmoxarife() {
        String sql_max = "SELECT MAX(ID_RECIBO) FROM ESTOQUE_RECIBO "
                + "WHERE ID_ESTOQUE = " + Global.id_estoque + " "
                + "AND ID_EXERCICIO = " + Global.exercicio + " "
                + "AND ALMOXARIFE IS NOT NULL";
        EddyDataSource.Query qry_max = acesso.newQuery(sql_max);
        qry_max.next();

        String sql = "SELECT ALMOXARIFE, "
                + "RG_ALMOXARIFE, "
                + "CPF_ALMOXARIFE "
                + "FROM ESTOQUE_RECIBO "
                + "WHERE ID_RECIBO = " + qry_max.getInt("MAX");

        Vector v = acesso.getMatrizPura(sql);
        // When no earlier receipt qualifies, only the almoxarife name is set empty. RG and CPF
        // keep their current text, which novoRegistro has already cleared.
        if (v.size() > 0 && (((Object[]) v.get(0))[0] != null)) {
            Object lin[] = (Object[]) v.get(0);
            txtAlmoxarife.setText((String) lin[0]);
            txtRg.setText((String) lin[1]);
            txtCpf.setText((String) lin[2]);
        } else {
            txtAlmoxarife.setText("");
        }
    }

    /**
     * Mirrors the key into the local field so that isUnico compares against the record actually
     * loaded, for example after importarOf switches to a new receipt.
     */
    @Override
    public void setChaveValor(String[] chave_valor) {
        super.setChaveValor(chave_valor);
        this.chave_valor = chave_valor;
    }

    /**
     * Returns true when the typed code is free, or when it is unchanged while editing. An empty
     * code is checked as "0". For example, while editing receipt 15 with the code still 15, it
     * returns true without a query; with the code changed to 16 and a receipt 16 present, the
     * count is 1 and it returns false.
     */
    public boolean isUnico() {
        String id;
        if (txtCodigo.getText().length() > 0) {
            id = txtCodigo.getText();
        } else {
            id = "0";
        }
        if (!isInsercao() && id.equals(chave_valor[0])) {
            return true;
        }
        String sql = "SELECT COUNT(*) AS QTDE FROM ESTOQUE_RECIBO WHERE ID_RECIBO = " + id;
        // COUNT(*) always returns exactly one row, so reading get(0) cannot find an empty result.
        return (Util.extrairInteiro(((Object[]) acesso.getMatrizPura(sql).get(0))[0]) == 0);
    }

    /**
     * The three receipt types. The two strings differ only for SERVIÇO, whose second form is
     * written without the cedilla.
     */
    private void preencherTipo() {
        txtTipo.addItem(new CampoValor("FISCAL", "FISCAL"));
        txtTipo.addItem(new CampoValor("COMPRA", "COMPRA"));
        txtTipo.addItem(new CampoValor("SERVIÇO", "SERVICO"));
    }

    private void preencherCombos() {
        preencherTipo();
    }

    /**
     * Looks up the supplier name by code within Global.Orgao.id. It returns the name, or an empty
     * string when nothing is found, and sets fornecedor_encontrado to match.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }

    /**
     * Name search using the default dialog title "Fornecedores similares".
     */
    private void buscarFornecedor(String nome) {
        buscarFornecedor(nome, "Fornecedores similares");
    }

    /**
     * Runs a similarity search by name with the given title. A match fills both the code and the
     * name field; no match clears both, so the pair never shows a code without a name.
     */
    private void buscarFornecedor(String nome, String descricao) {
        String fornecedor[] = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, descricao, false);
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

    /**
     * Once the base class has loaded the bound fields, the code focus handlers run with a null
     * event to fill the supplier and destination names. Those name fields have no component name,
     * so they are never loaded from the row directly.
     */
    @Override
    public void inserirValoresCampos() {
        super.inserirValoresCampos();
        txtCodFornecedorFocusLost(null);
        txtCodDestinoFocusLost(null);
    }

    /**
     * Looks up the destination name by code, limited to Global.id_estoque. It returns an empty
     * string on a miss and sets destino_encontrado to match.
     */
    private String buscarDestino(int id_destino) {
        String saida = Funcao.buscarNomeDestino(acesso, id_destino, Global.id_estoque);
        if (saida != null) {
            destino_encontrado = true;
            return saida;
        }
        destino_encontrado = false;
        return "";
    }

    /**
     * Name search using the default dialog title "Destinos similares".
     */
    private void buscarDestino(String nome) {
        buscarDestino(nome, "Destinos similares");
    }

    /**
     * Similarity search by name within the user's stock. It fills both the code and the name, or
     * clears both, and sets destino_encontrado to match.
     */
    private void buscarDestino(String nome, String descricao) {
        String destino[] = Funcao.buscarDestino(acesso, nome, descricao, Global.id_estoque);
        if (destino != null) {
            txtCodDestino.setText(destino[0]);
            txtDestino.setText(destino[1]);
            destino_encontrado = true;
        } else {
            txtCodDestino.setText("");
            txtDestino.setText("");
            destino_encontrado = false;
        }
    }

    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    /**
     * Optional; when it stays null, closing skips the notification.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shared by the constructor's insert branch and by Salvar & Novo after a successful save.
     * Clearing comes first, and then getData and getAlmoxarife prefill the defaults, so stale
     * values from the previous record never remain.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        txtData.requestFocus();
        getData();
        getAlmoxarife();
    }

    /**
     * Builds a top title bar, the body panel and a bottom button bar in a BorderLayout. Each data
     * field's setName matches an ESTOQUE_RECIBO column, and the focus, key and action listeners
     * route to the handler methods below.
     */
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        txtAlmoxarife = new JTextField();
        txtCodigo = new EddyNumericField();
        jLabel35 = new JLabel();
        txtOf = new EddyNumericField();
        jLabel25 = new JLabel();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jLabel36 = new JLabel();
        jLabel41 = new JLabel();
        txtCodDestino = new EddyNumericField();
        txtDestino = new JTextField();
        jLabel9 = new JLabel();
        txtRg = new JTextField();
        txtCpf = new JTextField();
        jLabel10 = new JLabel();
        jLabel43 = new JLabel();
        txtCodFicha = new EddyNumericField();
        jLabel11 = new JLabel();
        txtRecebedor = new JTextField();
        jLabel45 = new JLabel();
        txtTipo = new JComboBox<>();
        jLabel46 = new JLabel();
        txtNota1 = new JTextField();
        txtvalor = new JTextField();
        txtData = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // When the screen itself gains focus, focus moves on to the date field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados do Recibo");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 593, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(498, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Código:");

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setForeground(new Color(0, 0, 102));
        jLabel7.setText("Almoxarife:");

        txtAlmoxarife.setFont(new Font("Dialog", 1, 11));
        txtAlmoxarife.setForeground(new Color(0, 0, 102));
        txtAlmoxarife.setName("ALMOXARIFE");

        // The code field starts with an empty name. The constructor sets it to ID_RECIBO only when
        // editing, and the insert and alter hooks toggle it.
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("Dialog", 1, 11));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("");
        txtCodigo.setPreferredSize(new Dimension(0, 21));

        jLabel35.setFont(new Font("Dialog", 1, 11));
        jLabel35.setForeground(new Color(204, 0, 0));
        jLabel35.setText("OF:");

        txtOf.setBackground(new Color(250, 250, 250));
        txtOf.setForeground(new Color(204, 0, 0));
        txtOf.setHorizontalAlignment(SwingConstants.LEADING);
        txtOf.setDecimalFormat("");
        txtOf.setFont(new Font("Dialog", 1, 11));
        txtOf.setIntegerOnly(true);
        txtOf.setName("ID_COMPRA");
        // Leaving the OF field is what triggers the existence check and the import.
        txtOf.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtOfFocusLost(evt);
            }
        });

        jLabel25.setFont(new Font("Dialog", 1, 11));
        jLabel25.setText("Fornecedor:");

        txtCodFornecedor.setBackground(new Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Enter and key-release events on the supplier code go to handlers with empty bodies; the
        // lookup itself happens on focus loss.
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

        txtFornecedor.setBackground(new Color(250, 250, 250));
        txtFornecedor.setFont(new Font("Dialog", 1, 11));
        txtFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFornecedorActionPerformed(evt);
            }
        });
        // Leaving the supplier name field starts a name search, which fills or clears the supplier
        // code.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        jLabel36.setText("Nota Fiscal:");

        jLabel41.setFont(new Font("Dialog", 1, 11));
        jLabel41.setText("Destino:");

        txtCodDestino.setBackground(new Color(250, 250, 250));
        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new Font("Dialog", 1, 11));
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_DESTINO");
        txtCodDestino.setPreferredSize(new Dimension(118, 21));
        // Leaving the destination code resolves the name, and that is also how
        // inserirValoresCampos fills the destination name.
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

        txtDestino.setBackground(new Color(250, 250, 250));
        txtDestino.setFont(new Font("Dialog", 1, 11));
        txtDestino.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });

        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setForeground(new Color(0, 0, 102));
        jLabel9.setText("RG:");

        txtRg.setFont(new Font("Dialog", 1, 11));
        txtRg.setForeground(new Color(0, 0, 102));
        txtRg.setAutoscrolls(false);
        txtRg.setName("RG_ALMOXARIFE");

        txtCpf.setFont(new Font("Dialog", 1, 11));
        txtCpf.setForeground(new Color(0, 0, 102));
        txtCpf.setName("CPF_ALMOXARIFE");

        jLabel10.setFont(new Font("Dialog", 1, 11));
        jLabel10.setForeground(new Color(0, 0, 102));
        jLabel10.setText("CPF:");

        jLabel43.setText("Ficha:");

        txtCodFicha.setBackground(new Color(250, 250, 250));
        txtCodFicha.setHorizontalAlignment(SwingConstants.LEADING);
        txtCodFicha.setDecimalFormat("");
        txtCodFicha.setFont(new Font("Dialog", 1, 11));
        txtCodFicha.setIntegerOnly(true);
        txtCodFicha.setName("ID_FICHA");
        txtCodFicha.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodFichaActionPerformed(evt);
            }
        });
        txtCodFicha.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFichaFocusLost(evt);
            }
        });
        txtCodFicha.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFichaKeyReleased(evt);
            }
        });

        jLabel11.setText("Recebedor:");

        txtRecebedor.setFont(new Font("Dialog", 1, 11));
        txtRecebedor.setName("RECEBEDOR");

        jLabel45.setText("Valor Total:");

        txtTipo.setName("TIPO");

        jLabel46.setText("Tipo:");

        txtNota1.setFont(new Font("Dialog", 1, 11));
        txtNota1.setAutoscrolls(false);
        txtNota1.setName("NOTA_FISCAL1");

        txtvalor.setFont(new Font("Dialog", 1, 11));
        txtvalor.setAutoscrolls(false);
        txtvalor.setName("VALOR");

        txtData.setBackground(new Color(250, 250, 250));
        txtData.setForeground(new Color(0, 51, 255));
        txtData.setFont(new Font("Dialog", 1, 11));
        // The mask gives the dd/mm/yyyy form that getData writes and that parseSqlDate reads back
        // during import.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setForeground(new Color(0, 51, 255));
        jLabel16.setText("Data:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel6).add(jLabel25)).add(4, 4, 4)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel41).add(jLabel36).add(jLabel11).add(jLabel7).add(jLabel9)).addPreferredGap(LayoutStyle.RELATED))).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(pnlCorpoLayout.createSequentialGroup().add(txtNota1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel45).addPreferredGap(LayoutStyle.RELATED).add(txtvalor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(txtRg, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE).add(114, 114, 114).add(jLabel10).addPreferredGap(LayoutStyle.RELATED).add(txtCpf)).add(txtAlmoxarife).add(txtRecebedor).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtCodDestino, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE).add(txtCodFornecedor, 0, 0, Short.MAX_VALUE).add(txtCodigo, 0, 0, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtDestino).add(txtFornecedor).add(pnlCorpoLayout.createSequentialGroup().add(25, 25, 25).add(jLabel16).addPreferredGap(LayoutStyle.RELATED).add(txtData, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).add(42, 42, 42).add(jLabel35).addPreferredGap(LayoutStyle.RELATED).add(txtOf, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE).add(39, 39, 39).add(jLabel43).addPreferredGap(LayoutStyle.RELATED).add(txtCodFicha, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(jLabel46).addPreferredGap(LayoutStyle.RELATED).add(txtTipo, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE))))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel35).add(txtOf, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtCodFicha, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel43).add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel16)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel25).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel41)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel36).add(txtNota1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel45).add(txtvalor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel46).add(txtTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel11).add(txtRecebedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(txtAlmoxarife, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel9).add(txtRg, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel10).add(txtCpf, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(165, 165, 165)));

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        // Each button is wired to a handler that sets _novoRegistro and calls aplicar, or closes
        // the screen.
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 593, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(LayoutStyle.RELATED).add(btnSalvar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap(250, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnIncluir).add(btnSalvar).add(btnCancelar)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void formFocusGained(FocusEvent evt) {
        txtData.requestFocus();
    }

    /**
     * Saves and, on success, starts a fresh record on the same screen. On failure, an extra error
     * dialog appears only when the base class reports a message. When getUltimaMsgErro is null,
     * for instance after salvar has shown its own warning, nothing more is shown.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Saves and closes on success; failure is handled the same way as in Salvar & Novo.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        _novoRegistro = false;
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void txtCodFichaKeyReleased(KeyEvent evt) {
    }

    private void txtCodFichaFocusLost(FocusEvent evt) {
    }

    private void txtCodFichaActionPerformed(ActionEvent evt) {
    }

    /**
     * Every time the name field loses focus, a similarity search runs on its current text and
     * overwrites the code field with the result or with blanks.
     */
    private void txtDestinoFocusLost(FocusEvent evt) {
        buscarDestino(txtDestino.getText());
    }

    private void txtCodDestinoKeyReleased(KeyEvent evt) {
    }

    /**
     * A numeric code is resolved to its name, and a lookup that finds nothing leaves the name
     * empty. Empty or non-numeric text clears both fields.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
            txtCodDestino.setText("");
        }
    }

    /**
     * Like the destination name field, it runs a search on each focus loss and rewrites or clears
     * the supplier code.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    private void txtFornecedorActionPerformed(ActionEvent evt) {

    }

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
    }

    /**
     * A numeric code is resolved to its name, and a lookup that finds nothing leaves the name
     * empty. Empty or non-numeric text clears both fields, so salvar then sees an empty name and
     * asks for a supplier.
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
     * An empty OF does nothing. Otherwise a missing OF is reported here and cleared, and
     * importarOf repeats the same existence check before running its other checks.
     */
    private void txtOfFocusLost(FocusEvent evt) {
        if (txtOf.getText().length() != 0) {
            boolean existe = ofExiste();
            if (!existe) {
                Util.mensagemAlerta("A OF digitada não existe!");
                txtOf.setText("");
            } else {
                importarOf();
            }
        }
    }

    /**
     * For the length of an insert, txtCodigo has no column name, while camposExtrasInserir
     * supplies ID_RECIBO from gerarChave. aposInserir puts the name back afterwards.
     */
    protected void antesInserir() {
        txtCodigo.setName(null);
    }

    /**
     * Restores the column name so that later loads and edits use txtCodigo for ID_RECIBO again.
     */
    protected void aposInserir() {
        txtCodigo.setName("ID_RECIBO");
    }

    /**
     * An update uses the same pair of hooks as an insert, so txtCodigo is also unnamed while the
     * update runs.
     */
    protected void antesAlterar() {
        antesInserir();
    }

    protected void aposAlterar() {
        aposInserir();
    }

    /**
     * No extra columns are added when saving an existing record.
     */
    protected CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /**
     * Supplies the four columns that no named field covers: a new ID_RECIBO from gerarChave and
     * the organ, stock and exercicio from Global. A new key is taken each time this runs, so every
     * insert gets its own number.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor cv[] = new CampoValor[4];
        int codigo = acesso.gerarChave("ESTOQUE_RECIBO", "ID_RECIBO", "");
        cv[0] = new CampoValor(String.valueOf(codigo), "ID_RECIBO");
        cv[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        cv[2] = new CampoValor(Global.id_estoque + "", "ID_ESTOQUE");
        cv[3] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        return cv;
    }

    /**
     * Checks run in this order: the code must be unique, then the supplier name and the
     * destination name must be filled. The first failure shows a warning and returns false. The
     * name fields are emptied whenever a lookup fails, so a non-empty name means the last lookup
     * resolved the code.
     */
    protected boolean salvar() {
        boolean out = true;
        if (!isUnico()) {
            JOptionPane.showMessageDialog(this, "O código do grupo já está cadastrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtFornecedor.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um Fornecedor!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtDestino.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um Destino!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }

        return out;
    }

}
