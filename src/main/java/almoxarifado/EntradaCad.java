/*
 * Edits one stock entry in two layers that are written at different times: the header fields,
 * checked by salvar, and an item grid whose rows are each written and committed as soon as they
 * are saved. The header row is inserted before the first item or the OF import, and from then on
 * id_movimento ties the items, the total and the cancel to it. The grid state and the edited row
 * drive the key handler, the link labels and the cell-edit listeners, while chaveValorItem keeps
 * each row's ID_ITEM by row index. aplicar finishes the entry by saving a pending item and, for a
 * new entry, generating its automatic movements.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Stock-entry form: one ESTOQUE_MOVIMENTO row with ENTRADA 'S' (tipo_entrada 0) or 'R' (1, entries
 * received by transfer, only opened to view or edit) and its ESTOQUE_MOVIMENTO_ITEM rows, with the
 * item grid of SaidaCad. The header is written with the first item or by the OF import, and a cancel
 * of a new entry deletes it again. Entries add stock, so no balance is checked.
 */
public class EntradaCad extends ModeloCadastro {

    /** Both take the same values: the eight item columns, then ID_MOVIMENTO, ID_ESTOQUE and ID_ITEM. */
    private static final String INSERIR_ITEM = "INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL, "
            + "LOTE, VALIDADE, CNPJ_FABRICANTE, ID_GRUPO_GRATUITO, ID_MOVIMENTO, ID_ESTOQUE, ID_ITEM) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String ALTERAR_ITEM = "UPDATE ESTOQUE_MOVIMENTO_ITEM SET ID_MATERIAL = ?, QUANTIDADE = ?, VL_UNITARIO = ?, "
            + "VL_TOTAL = ?, LOTE = ?, VALIDADE = ?, CNPJ_FABRICANTE = ?, ID_GRUPO_GRATUITO = ?, ID_MOVIMENTO = ?, ID_ESTOQUE = ? WHERE ID_ITEM = ?";
    /**
     * Display pattern of quantities: at least two decimals and at most four, so 3 shows with two
     * decimals.
     */
    private static final String QTDE = "#,##0.00##";

    private Acesso acesso;
    private Callback callback;
    /** -1 while no ESTOQUE_MOVIMENTO row has been written for this form; a cancel deletes the one written. */
    private int id_movimento = -1;
    /**
     * True for a form opened to create an entry, and again after novoRegistro. It stays true after
     * the header is written, which lets the cancel delete that header and aplicar generate the
     * automatic movements.
     */
    private boolean inclusao = true;
    /** Items came from the OF (Global.bloquearentrada); an edited entry with an OF counts as imported. */
    private boolean importouOf = false;
    /**
     * 0 writes ENTRADA 'S' and requires a supplier and the repeated-invoice check; any other value
     * writes 'R' and skips both.
     */
    private int tipo_entrada;
    /** Original date of an existing entry; non-administrators cannot move it earlier. */
    private String data = "";

    /**
     * Its first nine columns fill the nine grid columns in order. ID_ITEM, the last column, is the
     * one named in chaveItem and passed with chaveValorItem to preencherGrid.
     */
    private String grid_sql = "select IC.QUANTIDADE, IC.ID_MATERIAL, M.UNIDADE, M.NOME, IC.VL_UNITARIO, IC.VL_TOTAL, IC.LOTE, "
            + "IC.VALIDADE, IC.CNPJ_FABRICANTE, IC.ID_ITEM from ESTOQUE_MOVIMENTO_ITEM IC "
            + "inner join ESTOQUE_MATERIAL M on M.ID_MATERIAL = IC.ID_MATERIAL ";
    private String[] chaveItem = {"ID_ITEM"};
    private EddyTableModel dadosItem;
    JTable tblItem;
    /** One ID_ITEM array per grid row, at the row's index. */
    private Vector chaveValorItem = new Vector();
    /**
     * Grid row that texto, numero, calcularTotal and the item actions work on; -1 while there is
     * none.
     */
    private int posicaoEdicao = -1;

    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }
    /**
     * INSERCAO while a new blank row is typed, ALTERACAO while a saved row is changed, NAVEGACAO
     * otherwise. teclaPrecionada, cancelarItem and salvarItem all branch on it.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the row taken by alterarItem. cancelarItem restores it, and salvarItem compares its
     * quantity with the new one.
     */
    private EddyTableModel.Row linhaAntiga;

    private final EddyNumericField edtQuant = new EddyNumericField(), edtUnitario = new EddyNumericField(), edtValor = new EddyNumericField();
    private final EddyFormattedTextField edtMaterial = new EddyFormattedTextField(), edtValidade = new EddyFormattedTextField(),
            edtCnpjFabricante = new EddyFormattedTextField();
    private final JTextField edtUnidade = new JTextField(), edtDescricao = new JTextField(), edtLote = new JTextField();

    private final JPanel pnlCorpo = new JPanel();
    final EddyFormattedTextField txtData = new EddyFormattedTextField(), txtDataDoc = new EddyFormattedTextField();
    final JTextField txtDocumento = new JTextField(), txtRecebedor = new JTextField();
    private final JTextField txtFornecedor = new JTextField();
    final EddyNumericField txtCodFornecedor = new EddyNumericField(), txtOf = new EddyNumericField();
    private final EddyNumericField txtExercicioOf = new EddyNumericField(), txtTotal = new EddyNumericField();
    final JComboBox txtTipo = new JComboBox();
    private final JComboBox txtGratuito = new JComboBox();
    private final JLabel lblGratuito = new JLabel("Grupo Gratuito:");
    private final JScrollPane scrlItem = new JScrollPane();
    private final EddyLinkLabel lblInserir = new EddyLinkLabel(), lblAlterar = new EddyLinkLabel(), lblSalvar = new EddyLinkLabel(),
            lblCancelar = new EddyLinkLabel(), lblRemover = new EddyLinkLabel();
    final JButton btnIncluir = new JButton(), btnSalvar = new JButton(), btnCancelar = new JButton();
    private final JButton btnAdicionar = new JButton();

    public EntradaCad(Acesso acesso, String[] chave_valor, int tipo_entrada) {
        super(acesso, "ESTOQUE_MOVIMENTO", new String[]{"ID_MOVIMENTO"}, chave_valor);
        this.acesso = acesso;
        this.tipo_entrada = tipo_entrada;
        // initComponents must run first: preencherCombos fills its combos, and iniciarTabela puts
        // the grid into its scroll pane. Both the blank entry and the loaded one need dadosItem
        // from iniciarTabela.
        initComponents();
        preencherCombos();
        iniciarTabela();
        setRoot(pnlCorpo);
        // A new form resets to a blank entry. An existing one takes its id from the key, loads
        // fields and items, and keeps the loaded date for txtDataFocusLost.
        if (isInsercao()) {
            novoRegistro();
        } else {
            id_movimento = Integer.parseInt(chave_valor[0]);
            inclusao = false;
            inserirValoresCampos();
            data = txtData.getText();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void fechar() {
        super.fechar();
        // The callback runs after every close, whether the entry was saved or cancelled, since
        // both buttons end in fechar.
        if (callback != null) {
            callback.acao();
        }
    }

    private EddyDataSource.Query consultar(String sql, Object... p) {
        // Binds p through FormCadastro.preparar on the shared connection and builds the Query
        // while the result set is still open. An SQL error is rethrown unchecked, with the
        // statement appended to its message.
        try (PreparedStatement ps = FormCadastro.preparar(acesso.getConexao(), sql, p); ResultSet rs = ps.executeQuery()) {
            return new EddyDataSource.Query(rs);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + "\n" + sql, e);
        }
    }

    /**
     * Runs one statement on the given connection without committing. The callers decide: executar
     * commits each statement, and gerarMovimentosAutomaticos commits its statements together.
     */
    private static void atualizar(Connection c, String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = FormCadastro.preparar(c, sql, p)) {
            ps.executeUpdate();
        }
    }

    /** Runs the statement on the shared connection and commits it; a failure is rolled back and shown. */
    private boolean executar(String sql, Object... p) {
        Connection c = acesso.getConexao();
        try {
            atualizar(c, sql, p);
            c.commit();
            return true;
        } catch (SQLException e) {
            // A failing rollback is ignored; the original error is still shown and false returned.
            try {
                c.rollback();
            } catch (SQLException ex) {
            }
            Util.erro("Falha ao salvar.", e);
            return false;
        }
    }

    /**
     * Each call advances the Firebird generator, so a key that is drawn and then not used leaves a
     * gap in the sequence.
     */
    private int gerarChave() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO");
    }

    private int gerarChaveItem() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO_ITEM");
    }

    /** The default date is the latest entry date ('S' or 'R') of this stock and exercise, else 1 January. */
    private void getData() {
        EddyDataSource.Query qry = consultar("SELECT MAX(DATA) FROM ESTOQUE_MOVIMENTO WHERE ID_ESTOQUE = ? AND ENTRADA IN ('S', 'R') "
                + "AND ID_EXERCICIO = ?", Global.id_estoque, Global.exercicio);
        txtData.setText(qry.next() && qry.getDate(1) != null ? Util.parseSqlToBrDate(qry.getDate(1)) : "01/01/" + Global.exercicio);
    }

    private void preencherCombos() {
        // The first item, COMPRA ('C'), is index 0: the one novoRegistro selects and the one
        // salvar's OF rule checks.
        txtTipo.addItem(new CampoValor("COMPRA", "C"));
        txtTipo.addItem(new CampoValor("DOAÇÃO", "D"));
        txtTipo.addItem(new CampoValor("DEVOLUÇÃO", "V"));
        txtTipo.addItem(new CampoValor("TROCA", "O"));
        // Kinds that frmTransferencia ('R' entries copy the exit's) and FracionamentoCad write, kept on edit.
        if (!isInsercao()) {
            txtTipo.addItem(new CampoValor("TRANSFERENCIA", "T"));
            txtTipo.addItem(new CampoValor("FABRICAÇÃO PRÓPRIA", "F"));
            txtTipo.addItem(new CampoValor("BAIXA", "B"));
            txtTipo.addItem(new CampoValor("ESTORNO", "E"));
        }
        EddyDataSource.Query qry = acesso.newQuery("select ID_GRUPO_GRATUITO, GRUPO_GRATUITO, NOME from ESTOQUE_GRUPO_GRATUITO order by 1");
        while (qry.next()) {
            // Each group shows its GRUPO_GRATUITO code masked, then its name; the value kept is
            // ID_GRUPO_GRATUITO.
            txtGratuito.addItem(new CampoValor(Util.mascarar("#.#.#.#.#.##.##", qry.getString(2)) + " - " + qry.getString(3), qry.getString(1)));
        }
        // No group is preselected, so with Global.grupoGratuito on, salvar makes the user pick
        // one.
        txtGratuito.setSelectedIndex(-1);
    }

    /** Resets the form for a new entry with one blank row; nothing is written and a cancel deletes nothing. */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        posicaoEdicao = -1;
        statusGrid = StatusGrid.NAVEGACAO;
        // The rows and the key vector are reset together, so row indexes and keys stay aligned.
        dadosItem.clearRows(true);
        chaveValorItem = new Vector();
        inclusao = true;
        importouOf = false;
        // Back at -1, the next item or import writes a new header, and the cancel cannot delete
        // the entry that was just saved.
        id_movimento = -1;
        inserirItem(true);
        getData();
        // The OF year is set even without an OF; camposExtrasSalvar writes it only when an OF is
        // typed.
        txtExercicioOf.setText(Global.exercicio + "");
        txtTipo.setSelectedIndex(0);
        txtGratuito.setSelectedIndex(-1);
        preencherTotal();
        txtData.requestFocus();
    }

    /**
     * Each call draws a new ID_MOVIMENTO and stores it in id_movimento, which gravarCabecalho then
     * sets as the key and every item references. The other values stamp the session's organ,
     * stock, exercise and operator on the header.
     */
    public CampoValor[] camposExtrasInserir() {
        return new CampoValor[]{
            new CampoValor((id_movimento = gerarChave()) + "", "ID_MOVIMENTO"),
            new CampoValor(tipo_entrada == 0 ? "S" : "R", "ENTRADA"),
            new CampoValor(Global.Orgao.id, "ID_ORGAO"),
            new CampoValor(Global.id_estoque + "", "ID_ESTOQUE"),
            new CampoValor(Global.exercicio + "", "ID_EXERCICIO"),
            new CampoValor(Global.Usuario.login, "OPERADOR"),
            // Empty (NULL) marks a plain entry; 'S' is set when the entry generates its automatic exit.
            new CampoValor("", "SAIDA_AUTOMATICA")};
    }

    /** The OF's year goes with the OF only. */
    public CampoValor[] camposExtrasSalvar() {
        // With no OF typed, ID_EXERCICIOOF is written empty even though the year field shows the
        // exercise.
        return new CampoValor[]{new CampoValor(txtOf.getText().trim().isEmpty() ? "" : txtExercicioOf.getText(), "ID_EXERCICIOOF")};
    }

    private int exercicioOf() {
        // Used by the OF lookups; a blank or non-numeric year falls back to the session's
        // exercise.
        return Util.isInteger(txtExercicioOf.getText()) ? Integer.parseInt(txtExercicioOf.getText().trim()) : Global.exercicio;
    }

    /** Validation only; runs before the header is first written and on every save. */
    public boolean salvar() {
        // Dates are checked first, each with its own message.
        if (!datasValidas()) {
            return false;
        }
        // The first failing rule is the only one shown. The supplier must be a known code for the
        // organ, and only a normal entry needs one. With Global.bloquearentrada, a normal entry of
        // kind COMPRA (index 0) needs an imported OF. The free group is required only when
        // Global.grupoGratuito is on.
        String erro = txtDocumento.getText().trim().isEmpty() ? "Digite um documento para a entrada!"
                : txtRecebedor.getText().trim().isEmpty() ? "Digite um recebedor para a entrada!"
                : tipo_entrada == 0 && (!Util.isInteger(txtCodFornecedor.getText())
                || Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, Integer.parseInt(txtCodFornecedor.getText().trim())) == null)
                ? "Selecione um fornecedor para a entrada!"
                : Global.bloquearentrada && tipo_entrada == 0 && !importouOf && txtTipo.getSelectedIndex() == 0
                ? "Entrada de compra somente com a importação da OF!"
                : Global.grupoGratuito && txtGratuito.getSelectedIndex() == -1 ? "Selecione o grupo de distribuição gratuita!" : null;
        if (erro != null) {
            Util.mensagemAlerta(erro);
            return false;
        }
        // Only a new normal entry runs the repeated-invoice query; an edited entry or a transfer
        // entry passes.
        return tipo_entrada != 0 || !inclusao || !notaRepetida();
    }

    /**
     * A new entry of an invoice of the same supplier is refused once per organ; with Global.liberaEntradaNotaIgual,
     * once per stock.
     */
    private boolean notaRepetida() {
        // id_movimento is excluded, so the entry's own header, already written by its first item,
        // does not count as a repeat. With the flag off, the parameter is 0, which makes the stock
        // condition true for every stock.
        if (consultar("SELECT FIRST 1 ID_MOVIMENTO FROM ESTOQUE_MOVIMENTO WHERE ENTRADA = 'S' AND ID_ORGAO = ? AND ID_FORNECEDOR = ? "
                + "AND DOCUMENTO = ? AND ID_MOVIMENTO <> ? AND (? = 0 OR ID_ESTOQUE = ?)", Global.Orgao.id, txtCodFornecedor.getText().trim(),
                txtDocumento.getText().trim(), id_movimento, Global.liberaEntradaNotaIgual ? 1 : 0, Global.id_estoque).next()) {
            Util.mensagemAlerta("Já existe uma entrada com a nota Nº " + txtDocumento.getText().trim() + " deste fornecedor!");
            return true;
        }
        return false;
    }

    /** The date must fall in the exercise and the working month; the document date is required with Global.dataOfObrigatoria. */
    private boolean datasValidas() {
        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Data inválida!");
            return false;
        }
        if (!dataValida()) {
            return false;
        }
        // The document date is checked whenever it holds any digit, or always when
        // Global.dataOfObrigatoria is set. With no digit typed and the flag off, it passes.
        if ((Global.dataOfObrigatoria || !txtDataDoc.getText().replaceAll("[^0-9]", "").isEmpty()) && !Util.isDate(txtDataDoc.getText())) {
            Util.mensagemAlerta("Digite uma data de documento válida!");
            return false;
        }
        return true;
    }

    private boolean dataValida() {
        // Runs only after Util.isDate has accepted the text. Example: with working month 3, a date
        // in April is refused for its month, and a date in another year is refused before that.
        java.util.Date dt = Util.parseBrStrToDate(txtData.getText());
        if (Util.getAno(dt) != Global.exercicio) {
            Util.mensagemAlerta("Ano da data diferente do exercício!");
            return false;
        }
        if (Util.getMes(dt) != Global.Competencia.mes) {
            Util.mensagemAlerta("Mês da data diferente do mês de trabalho!");
            return false;
        }
        return true;
    }

    /**
     * Imports the OF typed into a new entry, as ReciboCad.importarOf: the OF exists for the organ and its year,
     * its first item is of the user's stock, and it has items. Supplier and species come from it, and each
     * material item becomes an entry item. Unless Global.liberarOF, only what earlier entries of the OF have not
     * yet received is imported.
     */
    private void importarOf() {
        // Returns one row per material item of the OF, with the OF's supplier, the item's stock,
        // quantity and unit value. Column 6 holds the sum already received by earlier 'S' entries
        // of the same OF and material. The left join still returns one row for an OF that has no
        // material item.
        EddyDataSource.Query qry = consultar("SELECT C.ID_FORNECEDOR, I.ID_ESTOQUE, I.ID_MATERIAL, I.QUANTIDADE, I.VL_UNITARIO, "
                + "(SELECT SUM(EI.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM EI INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = EI.ID_MOVIMENTO "
                + "WHERE EM.ENTRADA = 'S' AND EM.ID_COMPRA = C.ID_COMPRA AND EM.ID_EXERCICIOOF = C.ID_EXERCICIO AND EM.ID_ORGAO = C.ID_ORGAO "
                + "AND EI.ID_MATERIAL = I.ID_MATERIAL) FROM COMPRA C LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA "
                + "AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO AND I.ID_MATERIAL IS NOT NULL "
                + "WHERE C.ID_COMPRA = ? AND C.ID_EXERCICIO = ? AND C.ID_ORGAO = ?", txtOf.getText().trim(), exercicioOf(), Global.Orgao.id);
        // The checks read the first row, already positioned by next(): a missing OF, then no
        // material, then a stock other than the session's. Only the first item's stock is
        // compared. A failure clears the OF field, which stops txtOfFocusLost from trying again.
        String erro = !qry.next() ? "A OF digitada não existe!" : qry.getString(3).isEmpty() ? "A OF não possui itens!"
                : qry.getInt(2) != Global.id_estoque ? "A OF digitada não pertence ao estoque do usuário!" : null;
        if (erro != null) {
            Util.mensagemAlerta(erro);
            txtOf.setText("");
            return;
        }
        // The user can still decline here, and the dates are validated before anything is written.
        if (!Util.confirmado("Deseja importar a OF digitada?") || !datasValidas()) {
            return;
        }
        // The supplier code comes from the OF, and the focus-lost handler then fills in its name;
        // the species is set to COMPRA.
        txtCodFornecedor.setText(qry.getString(1));
        txtCodFornecedorFocusLost();
        ModeloCadastro.selecionarItemCombo(txtTipo, "C");
        // A header is written only if none exists yet. novo records that, so an import that brings
        // nothing can delete the header again.
        boolean novo = id_movimento == -1;
        if (novo && !gravarCabecalho()) {
            return;
        }
        int importados = 0;
        // A do/while is used because the first row is already current from the checks above.
        do {
            // Example: an OF quantity of 10 with 4 already received imports 6, at the OF's unit
            // value and a total of 6 times it. With Global.liberarOF, all 10 are imported. A
            // result of 0 or less skips the item.
            double qtde = qry.getDouble(4) - (Global.liberarOF ? 0 : qry.getDouble(6));
            // Each item is inserted and committed on its own, with an empty lot, no validity and
            // no CNPJ. Only successful inserts are counted.
            if (qtde > 0 && executar(INSERIR_ITEM, qry.getString(3), qtde, qry.getDouble(5), qtde * qry.getDouble(5), "", null, null,
                    grupoGratuito(), id_movimento, Global.id_estoque, gerarChaveItem())) {
                importados++;
            }
        } while (qry.next());
        // Once something is imported, the entry counts as imported: that satisfies salvar's OF
        // rule and stops further imports. The grid is then reloaded from the table and returns to
        // navigation.
        if (importados > 0) {
            importouOf = true;
            preencherGridItem();
            alterarStatusGrid(StatusGrid.NAVEGACAO);
            desabilitarSalvar();
        } else {
            // A header written only for this import is deleted and its key cleared, leaving the
            // form as it was; a header that existed before stays.
            if (novo) {
                executar("DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = ?", id_movimento);
                id_movimento = -1;
                setChaveValor(null);
            }
            txtOf.setText("");
            Util.mensagemAlerta("Não há mais itens para importação desta OF!");
        }
    }

    /** Writes the header of a new entry with the form's values; items need it first. */
    private boolean gravarCabecalho() {
        if (!acesso.executarSQL(getSqlInsercao())) {
            Util.erro("Falha ao salvar a entrada!", acesso.getUltimaMensagem());
            // On failure, id_movimento returns to -1, so the next attempt starts over with a new
            // key.
            id_movimento = -1;
            return false;
        }
        setChaveValor(new String[]{id_movimento + ""});
        return true;
    }

    private Object grupoGratuito() {
        // Null when the combo is hidden (Global.grupoGratuito off) or nothing is picked. Otherwise
        // it is the selected ID_GRUPO_GRATUITO, written on every item that is saved or imported.
        return txtGratuito.isVisible() && txtGratuito.getSelectedIndex() != -1 ? ((CampoValor) txtGratuito.getSelectedItem()).getCampo() : null;
    }

    /**
     * After a new entry is saved: the fleet maintenance of its OF (Global.inserirManuFrota) and, when the user
     * accepts it (Global.lembrarsaida), its automatic exit, in one transaction. Entrada.remover deletes both with
     * the entry.
     */
    private void gerarMovimentosAutomaticos() {
        // Fleet maintenance needs both the flag and an OF on the entry.
        boolean frota = Global.inserirManuFrota && !txtOf.getText().trim().isEmpty();
        // The question is asked only with Global.lembrarsaida on. A declined question, or no
        // destination found, leaves destino null, and no exit is made.
        Integer destino = Global.lembrarsaida && Util.confirmado("Deseja gerar a saída automática desta entrada?") ? destinoSaida() : null;
        if (!frota && destino == null) {
            return;
        }
        // Everything below runs on a separate transaction and is committed once at the end, so a
        // failure rolls back the maintenance and the exit together. The entry itself, already
        // committed, stays.
        Connection c = acesso.novaTransacao();
        try {
            if (frota) {
                int id = acesso.gerarChave("FROTA_MANUTENCAO", "ID_MANUTENCAO", "");
                // The maintenance copies the entry's date, its OF (ID_COMPRA and ID_EXERCICIOOF)
                // and all its items under one new ID_MANUTENCAO.
                atualizar(c, "INSERT INTO FROTA_MANUTENCAO (ID_MANUTENCAO, DATA) SELECT ?, DATA FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = ?",
                        id, id_movimento);
                atualizar(c, "INSERT INTO FROTA_MANUTENCAO_OF (ID_MANUTENCAO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO) SELECT ?, ID_COMPRA, "
                        + "ID_EXERCICIOOF, ID_ORGAO FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = ?", id, id_movimento);
                atualizar(c, "INSERT INTO FROTA_MANUTENCAO_ITENS (ID_MANUTENCAO, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL) "
                        + "SELECT ?, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = ?", id, id_movimento);
            }
            if (destino != null) {
                int chave = gerarChave();
                // The exit header copies the entry's organ, exercise, stock, date, document,
                // recipient and operator. It is an 'N' exit of kind 'B' that points back to the
                // entry through ID_SAIDA_AUTOMATICA.
                atualizar(c, "INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, "
                        + "RECEBEDOR, OPERADOR, ID_DESTINO, SAIDA_AUTOMATICA, ID_SAIDA_AUTOMATICA) SELECT ?, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, "
                        + "DATA, 'N', 'B', DOCUMENTO, RECEBEDOR, OPERADOR, ?, 'S', ID_MOVIMENTO FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = ?",
                        chave, destino, id_movimento);
                // The entry's items are read on the shared connection, where salvarItem and
                // importarOf committed them.
                EddyDataSource.Query itens = consultar("SELECT ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL, LOTE, VALIDADE, CNPJ_FABRICANTE, "
                        + "ID_GRUPO_GRATUITO FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = ?", id_movimento);
                while (itens.next()) {
                    // The exit leaves at the entry's value (Global.saidaAutomaticaEstorno) or at the average cost.
                    double unitario = itens.getDouble(3), total = itens.getDouble(4);
                    if (!Global.saidaAutomaticaEstorno) {
                        unitario = Global.custoMedioPonderado
                                ? Funcao.getCustoMedioPonderadoMaterial(acesso, itens.getString(1), Global.Orgao.id, Global.id_estoque)
                                : Funcao.getCustoMedioMaterial(acesso, itens.getString(1), Global.Orgao.id, false);
                        // Example: quantity 5 at an average cost of 2.5 gives a total of 12.5.
                        total = unitario * itens.getDouble(2);
                    }
                    // Each exit item keeps the entry item's material, quantity, lot, validity,
                    // CNPJ and free group, under a new item key.
                    atualizar(c, INSERIR_ITEM, itens.getObject(1), itens.getObject(2), unitario, total, itens.getObject(5), itens.getObject(6),
                            itens.getObject(7), itens.getObject(8), chave, Global.id_estoque, gerarChaveItem());
                }
                // The entry is flagged as having generated its automatic exit.
                atualizar(c, "UPDATE ESTOQUE_MOVIMENTO SET SAIDA_AUTOMATICA = 'S' WHERE ID_MOVIMENTO = ?", id_movimento);
            }
            c.commit();
        } catch (SQLException e) {
            try {
                c.rollback();
            } catch (SQLException ex) {
            }
            Util.erro("Falha ao gerar os movimentos automáticos da entrada.", e);
        } finally {
            try {
                // A failure to close is ignored; the commit or rollback has already happened.
                c.close();
            } catch (SQLException e) {
            }
        }
    }

    /** The OF's destination (RCMS) with Global.ofDestinoSaida, else the one the user picks; null gives no exit. */
    private Integer destinoSaida() {
        if (Global.ofDestinoSaida && !txtOf.getText().trim().isEmpty()) {
            EddyDataSource.Query qry = consultar("SELECT R.ID_DESTINO FROM COMPRA C INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS "
                    + "AND R.ID_EXERCICIO = C.ID_EXERCICIO AND R.ID_ORGAO = C.ID_ORGAO WHERE C.ID_COMPRA = ? AND C.ID_EXERCICIO = ? "
                    + "AND C.ID_ORGAO = ?", txtOf.getText().trim(), exercicioOf(), Global.Orgao.id);
            // The RCMS destination is used only when it is above zero. Otherwise, or when no OF is
            // typed, the user picks a destination.
            if (qry.next() && qry.getInt(1) > 0) {
                return qry.getInt(1);
            }
        }
        String[] destino = Funcao.buscarDestino(acesso, "", "Destino da saída automática", Global.id_estoque);
        if (destino == null) {
            Util.mensagemAlerta("Saída automática não gerada: selecione um destino!");
            return null;
        }
        // The first element of the picked destination is its id.
        return Integer.valueOf(destino[0]);
    }

    private void txtCodFornecedorFocusLost() {
        String nome = Util.isInteger(txtCodFornecedor.getText())
                ? Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, Integer.parseInt(txtCodFornecedor.getText().trim())) : null;
        // An unknown or non-numeric code clears both the code and the name.
        if (nome == null) {
            txtCodFornecedor.setText("");
        }
        txtFornecedor.setText(nome == null ? "" : nome);
    }

    /** A name typed clears the code (see initComponents) and is looked up here. */
    private void txtFornecedorFocusLost() {
        // Searches only when a name is present and typing has cleared the code. A cancelled search
        // clears both fields.
        if (!txtFornecedor.getText().trim().isEmpty() && txtCodFornecedor.getText().trim().isEmpty()) {
            String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, txtFornecedor.getText(), "Fornecedores similares", false);
            txtCodFornecedor.setText(fornecedor == null ? "" : fornecedor[0]);
            txtFornecedor.setText(fornecedor == null ? "" : fornecedor[1]);
        }
    }

    /** Only a new entry imports, once; the OF's year defaults to the exercise. */
    private void txtOfFocusLost() {
        if (txtExercicioOf.getText().trim().isEmpty()) {
            txtExercicioOf.setText(Global.exercicio + "");
        }
        // Edited entries never import here.
        if (inclusao && !importouOf && !txtOf.getText().trim().isEmpty()) {
            importarOf();
        }
    }

    private void txtDataFocusLost() {
        // Applies only to an existing entry and a non-administrator. A valid date earlier than the
        // loaded one is replaced by the loaded one; later dates and invalid text are left for
        // salvar to judge.
        if (!isInsercao() && !data.equals("") && !Global.administrador && Util.isDate(txtData.getText())
                && Util.parseBrStrToDate(txtData.getText()).before(Util.parseBrStrToDate(data))) {
            Util.mensagemAlerta("A data alterada não pode ser anterior à data original da entrada!");
            txtData.setText(data);
        }
    }

    @Override
    public void inserirValoresCampos() {
        // The rows are cleared before the fields load, then the supplier's name is looked up from
        // the loaded code.
        dadosItem.clearRows(false);
        super.inserirValoresCampos();
        txtCodFornecedorFocusLost();
        // An entry with an OF counts as imported, so no second import runs and salvar's OF rule
        // passes.
        importouOf = !txtOf.getText().trim().isEmpty();
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        preencherGridItem();
    }

    /** {unit, name} of a material active and enabled in the stock, blanks otherwise. */
    private String[] buscarMaterial(String id) {
        // The inner join with ESTOQUE_SALDO finds only materials that have a balance row for the
        // session's stock. An inactive or absent material yields blanks, which podeSalvarItem then
        // refuses.
        EddyDataSource.Query qry = consultar("SELECT E.UNIDADE, E.NOME FROM ESTOQUE_MATERIAL E INNER JOIN ESTOQUE_SALDO S "
                + "ON S.ID_MATERIAL = E.ID_MATERIAL WHERE (E.INATIVO <> 'S' OR E.INATIVO IS NULL) AND S.ID_MATERIAL = ? AND S.ID_ESTOQUE = ?",
                id, Global.id_estoque);
        return qry.next() ? new String[]{qry.getString(1).trim(), qry.getString(2).trim()} : new String[]{"", ""};
    }

    private void pesquisarMaterial() {
        // Searching only works while a row is being inserted or edited.
        if (statusGrid == StatusGrid.NAVEGACAO) {
            return;
        }
        // Stops the editor in progress first, so its text cannot overwrite what the dialog writes
        // into the row.
        tblItem.editCellAt(-1, -1);
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, new DlgBuscaMaterial.Callback() {
            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {
                    // The dialog's choice fills the material (masked), the unit and the
                    // description of the edited row.
                    dadosItem.setValueAt(Util.mascarar("###.####", material.getId_material()), posicaoEdicao, 1);
                    dadosItem.setValueAt(material.getUnidade(), posicaoEdicao, 2);
                    dadosItem.setValueAt(material.getNome(), posicaoEdicao, 3);
                }
            }
        }, Global.exercicio, Global.Orgao.id, "", false, false);
        dlg.setVisible(true);
        calcularTotal();
    }

    private void iniciarTabela() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", 0, 11));
        scrlItem.setViewportView(tblItem);
        dadosItem = new EddyTableModel();
        String[] titulos = {"Quantidade", "Material", "Unid.", "Descrição", "Valor Unitário", "Valor Total", "Lote", "Validade", "Cnpj Fabr."};
        for (int i = 0; i < titulos.length; i++) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulos[i]);
            // Quantity, unit value and total (columns 0, 4 and 5) are numeric and right-aligned;
            // the rest are text.
            c.setAlign(i == 0 || i == 4 || i == 5 ? SwingConstants.RIGHT : SwingConstants.LEFT);
            c.setDataType(i == 0 || i == 4 || i == 5 ? java.sql.Types.NUMERIC : java.sql.Types.VARCHAR);
            dadosItem.addColumn(c);
        }
        tblItem.setModel(dadosItem);
        tblItem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        int[] tamanhoColunas = {100, 80, 40, 360, 110, 110, 80, 80, 120};
        // Editor i serves column i, so this order must match titulos.
        JTextField[] editores = {edtQuant, edtMaterial, edtUnidade, edtDescricao, edtUnitario, edtValor, edtLote, edtValidade, edtCnpjFabricante};
        for (int i = 0; i < editores.length; i++) {
            editores[i].setFont(new Font("Dialog", 0, 11));
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            tblItem.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(editores[i]));
        }
        for (EddyNumericField ed : new EddyNumericField[]{edtQuant, edtUnitario, edtValor}) {
            ed.setDecimalFormat("#,##0.0000");
            ed.setSelectAllOnFocus(false);
        }
        edtMaterial.setMask("###.####");
        edtValidade.setMask("##/##/####");
        edtCnpjFabricante.setMask("##.###.###/####-##");

        // These listeners fire when an edit of their column stops. Quantity and unit value
        // recompute the total.
        aoEditar(0, this::calcularTotal);
        aoEditar(1, () -> {
            // The mask dots are removed before the lookup, and an empty code blanks the unit and
            // the description.
            String material = Util.desmascarar("###.####", texto(1)).trim();
            // Unit and description come only from the material looked up, so a filled unit means a material.
            String[] dados = material.length() != 0 ? buscarMaterial(material) : new String[]{"", ""};
            dadosItem.setValueAt(dados[0], posicaoEdicao, 2);
            dadosItem.setValueAt(dados[1], posicaoEdicao, 3);
            calcularTotal();
        });
        aoEditar(4, this::calcularTotal);
        // Editing the total derives the unit value. Example: a total of 30 over a quantity of 4
        // gives 7.5000; a quantity of zero gives 0.
        aoEditar(5, () -> dadosItem.setValueAt(Util.formatarDecimal("#,##0.0000", numero(0) != 0 ? numero(5) / numero(0) : 0), posicaoEdicao, 4));
        KeyAdapter teclas = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                teclaPrecionada(evt);
            }
        };
        // The key handler is attached to both the description editor and the table.
        edtDescricao.addKeyListener(teclas);
        tblItem.addKeyListener(teclas);
    }

    private void aoEditar(int coluna, final Runnable acao) {
        // Only a stopped edit runs the action; a cancelled edit leaves the row as it is.
        tblItem.getColumnModel().getColumn(coluna).getCellEditor().addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
                acao.run();
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    private String texto(int coluna) {
        // Reads the row being edited, as trimmed text; numero parses the same cell as a number.
        return Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, coluna)).trim();
    }

    private double numero(int coluna) {
        return Util.parseBrStrToDouble(texto(coluna));
    }

    /** Total = unit value times quantity; the quantity is rewritten in display form. */
    private void calcularTotal() {
        // Example: quantity 3 and unit value 2.5 give a total of 7.5.
        double quant = numero(0);
        dadosItem.setValueAt(Util.formatarDecimal(QTDE, quant), posicaoEdicao, 0);
        dadosItem.setValueAt(Util.parseSqlToBrFloat(numero(4) * quant), posicaoEdicao, 5);
    }

    private void preencherTotal() {
        // Sums the items stored in the table, not the grid, so a row that is not yet saved is left
        // out of the total.
        EddyDataSource.Query qry = consultar("SELECT SUM(VL_TOTAL) FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = ?", id_movimento);
        qry.next();
        txtTotal.setValue(qry.getDouble(1));
    }

    private void proximoFoco(char tecla) {
        if (tecla == KeyEvent.VK_ENTER) {
            // Enter moves focus to the next component of the window.
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    private void teclaPrecionada(KeyEvent evt) {
        // Branches are tried in order, and only the first match runs. Down on the last row in
        // navigation opens a new row; Up or Down on the edited row saves it; Escape cancels an
        // edit. In navigation, Delete removes the selected saved row, and any other key except
        // Tab, Escape and the arrows starts editing it. F9 opens the material search only when no
        // earlier branch matched.
        if ((evt.getKeyCode() == KeyEvent.VK_DOWN) && dadosItem.getRowCount() == tblItem.getSelectedRow() + 1
                && (statusGrid == StatusGrid.NAVEGACAO)) {
            inserirItem();
        } else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP)
                && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO)
                && posicaoEdicao == tblItem.getSelectedRow()) {
            salvarItem();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem();
        } else if ((statusGrid == StatusGrid.NAVEGACAO) && (evt.getKeyCode() == KeyEvent.VK_DELETE) && dadosItem.getRowCount() > 0) {
            removerItem();
        } else if ((statusGrid == StatusGrid.NAVEGACAO) && (dadosItem.getRowCount() > 0)
                && (evt.getKeyCode() != KeyEvent.VK_TAB) && (evt.getKeyCode() != KeyEvent.VK_UP)
                && (evt.getKeyCode() != KeyEvent.VK_DOWN) && (evt.getKeyCode() != KeyEvent.VK_ESCAPE)
                && (evt.getKeyCode() != KeyEvent.VK_LEFT) && (evt.getKeyCode() != KeyEvent.VK_RIGHT)) {
            alterarItem();
        } else if (evt.getKeyCode() == KeyEvent.VK_F9) {
            pesquisarMaterial();
        }
    }

    private void preencherGridItem() {
        // The keys are rebuilt along with the rows, which are ordered by material name.
        chaveValorItem = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, dadosItem, grid_sql + "WHERE IC.ID_MOVIMENTO = " + id_movimento + " ORDER BY M.NOME",
                chaveItem, chaveValorItem);
        // Each row's quantity, material code, values and validity are reformatted for display.
        for (int i = 0; i < dadosItem.getRowCount(); i++) {
            dadosItem.setValueAt(Util.formatar(QTDE, dadosItem.getValueAt(i, 0)), i, 0);
            dadosItem.setValueAt(Util.mascarar("###.####", Util.extrairStr(dadosItem.getValueAt(i, 1))), i, 1);
            dadosItem.setValueAt(Util.formatar("#,##0.0000", dadosItem.getValueAt(i, 4)), i, 4);
            dadosItem.setValueAt(Util.formatar("#,##0.0000", dadosItem.getValueAt(i, 5)), i, 5);
            dadosItem.setValueAt(Util.parseSqlToBrDate(dadosItem.getValueAt(i, 7)), i, 7);
        }
        dadosItem.fireTableDataChanged();
        preencherTotal();
        // An entry with no items gets a blank row for typing the first one.
        if (dadosItem.getRowCount() == 0) {
            inserirItem();
        }
    }

    /** In navigation the selected item is deleted; a row being inserted or edited is dropped or restored. */
    private void removerItem() {
        if (statusGrid == StatusGrid.NAVEGACAO) {
            int linha = tblItem.getSelectedRow();
            // Nothing happens when there is no selection, when the row has no saved key (the blank
            // row being typed), when the user declines, or when the delete fails.
            if (linha == -1 || linha >= chaveValorItem.size() || !Util.confirmado("Deseja remover o item selecionado?")
                    || !executar("DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_ITEM = ?", ((String[]) chaveValorItem.get(linha))[0])) {
                return;
            }
            // Setting posicaoEdicao to that row lets cancelarItem, still in navigation, remove the
            // grid row. The key goes first, so keys and rows stay aligned.
            chaveValorItem.remove(posicaoEdicao = linha);
        }
        cancelarItem();
        preencherTotal();
    }

    void alterarItem() {
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        // The selected row becomes the edited row, and a copy is kept for cancelarItem and for
        // salvarItem's quantity check.
        EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao = tblItem.getSelectedRow());
        linhaAntiga = new EddyTableModel.Row(row.getCellCount());
        for (int i = 0; i < row.getCellCount(); i++) {
            linhaAntiga.setCellData(i, row.getCell(i).getData());
        }
        // Red on blue marks a saved row being changed; a new row uses black.
        row.setRowBackground(Color.BLUE);
        row.setRowForeground(Color.RED);
        editarLinha(true);
        tblItem.setEditingRow(posicaoEdicao);
        dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.ALTERACAO);
        tblItem.requestFocus();
        habilitarSalvar();
    }

    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
    }

    private void cancelarItem() {
        tblItem.editCellAt(-1, -1);
        // Outside ALTERACAO, the row at posicaoEdicao is removed: either the blank new row or the
        // row removerItem has just deleted.
        if (statusGrid != StatusGrid.ALTERACAO) {
            dadosItem.removeRow(posicaoEdicao);
        } else if (linhaAntiga != null) {
            EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            tiraEditor();
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        // The grid never stays empty: a blank row is added without writing a header.
        if (dadosItem.getRowCount() == 0) {
            inserirItem(true);
        }
        desabilitarSalvar();
    }

    /** SaidaCad's item checks without the balance: material, quantity, unit value, CNPJ, required lot, validity. */
    private boolean podeSalvarItem() {
        String cnpj = texto(8).replaceAll("[^0-9]", "");
        // The first failing rule is the one shown. The unit (column 2) stands for the material,
        // since only a successful lookup fills it. The lot rule looks the material up by its code
        // with the dots removed, so 123.4567 becomes 1234567. A validity is checked only when it
        // holds a digit, and a quantity that parses to 0 or less is refused even when typed.
        String erro = texto(2).isEmpty() ? "Selecione um material!"
                : texto(0).isEmpty() ? "Digite uma quantidade!"
                : texto(4).isEmpty() ? "Digite um valor unitário!"
                : !cnpj.isEmpty() && !Util.cnpjValido(cnpj) ? "CNPJ do fabricante inválido"
                : texto(6).isEmpty() && consultar("SELECT 1 FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = ? AND LOTE_OBRIGATORIO = 'S'",
                        texto(1).replace(".", "")).next() ? "Lote obrigatório para material informado"
                : !texto(7).replaceAll("[^0-9]", "").isEmpty() && !Util.isDate(texto(7)) ? "Validade do lote inválida!"
                : numero(0) <= 0 ? "É necessário digitar uma quantidade para a entrada!" : null;
        if (erro != null) {
            Util.mensagemAlerta(erro);
        }
        return erro == null;
    }

    @Override
    public boolean aplicar() {
        // If the model's own save fails, nothing else is done.
        if (!super.aplicar()) {
            return false;
        }
        // The key is pointed at id_movimento, as gravarCabecalho does, before a pending item is
        // saved, and it is cleared again at the end.
        setChaveValor(new String[]{id_movimento + ""});
        if (statusGrid != StatusGrid.NAVEGACAO && !salvarItem()) {
            return false;
        }
        // Only a new entry generates the automatic movements, and only after all its items are
        // stored.
        if (inclusao) {
            gerarMovimentosAutomaticos();
        }
        setChaveValor(null);
        return true;
    }

    /** In insertion the first item validates the header and writes it. */
    private boolean permitirCadastroItem() {
        return !isInsercao() || (salvar() && gravarCabecalho());
    }

    void inserirItem() {
        inserirItem(false);
    }

    /** forcado adds the blank row without writing the header. */
    private void inserirItem(boolean forcado) {
        if (!forcado && !permitirCadastroItem()) {
            return;
        }
        // A row still being edited is cancelled before the new one is added.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem();
        }
        EddyTableModel.Row row = dadosItem.addRow();
        // The new row is always last; it is selected and made editable, and typing starts in the
        // quantity column.
        posicaoEdicao = dadosItem.getRowCount() - 1;
        row.setRowBackground(Color.BLUE);
        row.setRowForeground(Color.BLACK);
        tblItem.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        editarLinha(true);
        tblItem.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        tblItem.setColumnSelectionInterval(0, 0);
        habilitarSalvar();
    }

    /** Unit and description (2, 3) are never typed. */
    private void editarLinha(boolean editar) {
        for (int i = 0; i < dadosItem.getColumnCount(); i++) {
            dadosItem.getCellAt(posicaoEdicao, i).setEditable(editar && i != 2 && i != 3);
        }
    }

    /** False when the item was not saved; a quantity change the user declines restores the old item and counts as saved. */
    boolean salvarItem() {
        try {
            // Commits the value being typed into the model before the checks. With no cell in
            // edit, getCellEditor returns null and the resulting exception is ignored.
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        // For a new entry, its header is validated and written after the item checks pass, so the
        // item has a row to reference.
        if (!podeSalvarItem() || !permitirCadastroItem()) {
            return false;
        }
        // Changing the quantity of a saved item asks for confirmation first. Declining restores
        // the old row and returns true, so aplicar goes on.
        if (statusGrid == StatusGrid.ALTERACAO && !texto(0).equals(Util.extrairStr(linhaAntiga.getCell(0).getData()).trim())
                && !Util.confirmado("Alterando a quantidade do material, o saldo pode ser afetado. Continuar assim mesmo?")) {
            cancelarItem();
            return true;
        }
        boolean insercao = statusGrid == StatusGrid.INSERCAO;
        // A new item draws a key, and an edited one reuses the key stored for its row.
        String id_item = insercao ? gerarChaveItem() + "" : ((String[]) chaveValorItem.get(posicaoEdicao))[0];
        String validade = texto(7), cnpj = texto(8).replaceAll("[^0-9]", "").isEmpty() ? null : texto(8);
        // The parameters follow both statements' order: material code without dots, quantity, unit
        // value, total, lot, validity as an SQL date or null, CNPJ (null when it has no digit),
        // free group, then entry, stock and item key.
        if (!executar(insercao ? INSERIR_ITEM : ALTERAR_ITEM, Util.desmascarar(".", texto(1)), numero(0), numero(4), numero(5), texto(6),
                Util.isDate(validade) ? new java.sql.Date(Util.parseBrStrToDate(validade).getTime()) : null, cnpj, grupoGratuito(),
                id_movimento, Global.id_estoque, id_item)) {
            return false;
        }
        if (insercao) {
            // The key is stored only after a successful write, at the row's index.
            chaveValorItem.add(posicaoEdicao, new String[]{id_item});
        }
        // The unit value is rewritten with four decimals.
        dadosItem.setValueAt(Util.formatarDecimal("#,##0.0000", numero(4)), posicaoEdicao, 4);
        tiraEditor();
        preencherTotal();
        desabilitarSalvar();
        return true;
    }

    private void tiraEditor() {
        // Locks the row, clears its colours and returns the grid to navigation. It runs after a
        // save and after an edit is restored.
        EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    private void habilitarSalvar() {
        // While a row is edited only Salvar and Cancelar are active, and link ignores clicks on
        // disabled labels.
        lblInserir.setEnabled(false);
        lblAlterar.setEnabled(false);
        lblRemover.setEnabled(false);
        lblSalvar.setEnabled(true);
        lblCancelar.setEnabled(true);
    }

    private void desabilitarSalvar() {
        lblInserir.setEnabled(true);
        lblAlterar.setEnabled(true);
        lblRemover.setEnabled(true);
        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtDocumento.setName("DOCUMENTO");
        txtDataDoc.setMask("##/##/####");
        txtDataDoc.setName("DATA_DOC");
        txtRecebedor.setName("RECEBEDOR");
        txtTipo.setName("TIPO");
        // The supplier code, the OF and its year accept integers only.
        for (EddyNumericField f : new EddyNumericField[]{txtCodFornecedor, txtOf, txtExercicioOf}) {
            f.setDecimalFormat("");
            f.setIntegerOnly(true);
        }
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtOf.setName("ID_COMPRA");
        txtExercicioOf.setName("ID_EXERCICIOOF");
        txtGratuito.setName("ID_GRUPO_GRATUITO");
        // The free group row shows only with Global.grupoGratuito on; while it is hidden,
        // grupoGratuito() returns null.
        txtGratuito.setVisible(Global.grupoGratuito);
        lblGratuito.setVisible(Global.grupoGratuito);
        JLabel lblData = new JLabel("Data da Entrada:");
        // Four rows of component and width pairs for dispor. For example, the date field is 90
        // wide, and the document field fills whatever its row has left.
        dispor(pnlCorpo, new Object[]{lblData, 110, txtData, 90, new JLabel("Documento:"), -1, txtDocumento, 0,
            new JLabel("Data Doc.:"), -1, txtDataDoc, 90, new JLabel("Espécie:"), -1, txtTipo, 140},
                new Object[]{new JLabel("Fornecedor:"), 110, txtCodFornecedor, 60, txtFornecedor, 0},
                new Object[]{new JLabel("O.F.:"), 110, txtOf, 70, new JLabel("Exercício O.F.:"), -1, txtExercicioOf, 50,
                    new JLabel("Recebedor:"), -1, txtRecebedor, 0},
                new Object[]{lblGratuito, 110, txtGratuito, 0});
        lblData.setFont(new Font("Dialog", 1, 11));
        lblData.setForeground(new Color(0, 51, 255));

        aoSair(txtData, this::txtDataFocusLost);
        aoSair(txtCodFornecedor, this::txtCodFornecedorFocusLost);
        aoSair(txtFornecedor, this::txtFornecedorFocusLost);
        aoSair(txtOf, this::txtOfFocusLost);
        // Typing a name clears the code, which is what makes txtFornecedorFocusLost search by that
        // name.
        txtFornecedor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtCodFornecedor.setText("");
            }
        });
        KeyAdapter enter = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                proximoFoco(evt.getKeyChar());
            }
        };
        for (Component c : new Component[]{txtData, txtDocumento, txtDataDoc, txtTipo, txtCodFornecedor, txtFornecedor, txtOf, txtExercicioOf,
            txtRecebedor}) {
            c.addKeyListener(enter);
        }
        // When the form gains focus, it passes it to the entry date.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtData.requestFocus();
            }
        });

        JPanel pnlAcoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The link labels run the grid actions; habilitarSalvar and desabilitarSalvar switch them
        // as the grid state changes.
        link(pnlAcoes, lblInserir, "Inserir", "/img/incluir_16.png", this::inserirItem);
        link(pnlAcoes, lblAlterar, "Alterar", "/img/alterar_16.png", this::alterarItem);
        link(pnlAcoes, lblSalvar, "Salvar", "/img/salvar_16.png", this::salvarItem);
        link(pnlAcoes, lblCancelar, "Cancelar", "/img/cancelar_16.png", this::cancelarItem);
        link(pnlAcoes, lblRemover, "Remover", "/img/excluir_16.png", this::removerItem);
        btnAdicionar.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        btnAdicionar.setText("Pesquisar material");
        btnAdicionar.addActionListener(evt -> pesquisarMaterial());
        pnlAcoes.add(btnAdicionar);
        pnlAcoes.add(new JLabel("Pressione F9 para buscar material"));
        pnlAcoes.add(new JLabel("Total:"));
        txtTotal.setEditable(false);
        txtTotal.setColumns(10);
        pnlAcoes.add(txtTotal);
        for (Component c : pnlAcoes.getComponents()) {
            c.setFont(new Font("Dialog", 0, 11));
        }
        JPanel pnlGrid = new JPanel(new BorderLayout());
        pnlGrid.add(scrlItem, BorderLayout.CENTER);
        pnlGrid.add(pnlAcoes, BorderLayout.SOUTH);

        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setMnemonic('O');
        // Entries received by transfer are only viewed or edited, never created here.
        btnIncluir.setVisible(tipo_entrada == 0);
        // Both buttons save through aplicar first; novoRegistro or fechar runs only on success.
        btnIncluir.addActionListener(evt -> salvarEntrada(this::novoRegistro));
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(evt -> salvarEntrada(this::fechar));
        btnCancelar.setText("Cancelar");
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(evt -> {
            // A new entry never saved is removed, items first, then its header.
            if (inclusao && id_movimento != -1) {
                // Each delete commits on its own.
                executar("DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = ?", id_movimento);
                executar("DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = ?", id_movimento);
            }
            fechar();
        });
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton b : new JButton[]{btnIncluir, btnSalvar, btnCancelar}) {
            b.setFont(new Font("Dialog", 0, 11));
            pnlBaixo.add(b);
        }
        JPanel pnlMain = new JPanel(new BorderLayout());
        pnlMain.add(pnlCorpo, BorderLayout.NORTH);
        pnlMain.add(pnlGrid, BorderLayout.CENTER);
        add(pnlMain, BorderLayout.CENTER);
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void salvarEntrada(Runnable depois) {
        if (aplicar()) {
            depois.run();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private static void aoSair(Component c, final Runnable acao) {
        c.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                acao.run();
            }
        });
    }

    private void link(JPanel painel, final EddyLinkLabel lbl, String texto, String icone, final Runnable acao) {
        lbl.setText(texto);
        lbl.setIcon(new ImageIcon(getClass().getResource(icone)));
        lbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // The action runs only while the label is enabled.
                if (lbl.isEnabled()) {
                    acao.run();
                }
            }
        });
        painel.add(lbl);
    }

    /** Form rows of component and width pairs: -1 keeps the natural width and 0 fills the rest of the row. */
    private static void dispor(JPanel painel, Object[]... linhas) {
        // Example: {lbl, 110, txt, 0} gives the label a fixed width of 110 and stretches the field
        // to the end of the row. The components of a row share a baseline, rows are separated by
        // related gaps, and the final gap takes any extra height, keeping the rows at the top.
        GroupLayout layout = new GroupLayout(painel);
        painel.setLayout(layout);
        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup().addContainerGap();
        for (Object[] linha : linhas) {
            GroupLayout.SequentialGroup h = layout.createSequentialGroup();
            GroupLayout.ParallelGroup v = layout.createParallelGroup(GroupLayout.BASELINE);
            for (int i = 0; i < linha.length; i += 2) {
                Component c = (Component) linha[i];
                int largura = (Integer) linha[i + 1];
                c.setFont(new Font("Dialog", 0, 11));
                if (i > 0) {
                    h.addPreferredGap(LayoutStyle.RELATED);
                }
                if (largura < 0) {
                    h.add(c);
                } else if (largura == 0) {
                    h.add(c, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                } else {
                    h.add(c, GroupLayout.PREFERRED_SIZE, largura, GroupLayout.PREFERRED_SIZE);
                }
                v.add(c);
            }
            horizontal.add(h);
            vertical.add(v).addPreferredGap(LayoutStyle.RELATED);
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(horizontal).addContainerGap());
        layout.setVerticalGroup(vertical.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }
}
