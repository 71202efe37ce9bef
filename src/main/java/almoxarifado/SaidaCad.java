/*
 * Edits one outbound stock movement: a header row in ESTOQUE_MOVIMENTO, whose fields in pnlCorpo
 * carry column names as component names, plus its item rows in ESTOQUE_MOVIMENTO_ITEM. Items live
 * in the dadosItem grid and salvarItem writes them one row at a time, with chaveValorItem holding
 * each row's ID_ITEM by index and posicaoEdicao and statusGrid marking the row under edit. A new
 * header is inserted when the first item needs it. It is also inserted at once when a typed
 * document matches an RRM_MOVIMENTO requisition, which importarRRM then copies in. Cancelling a
 * new movement deletes what was written and sets its requisition back to 'A'.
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
import comum.DlgBuscaMaterialLote;
import comum.DlgMensagemRRM;
import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SaidaCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key passed in by the caller. In edit mode its first entry is parsed as an integer into
     * id_movimento, so it must hold the movement's numeric ID_MOVIMENTO.
     */
    private String[] chave_valor;
    private Callback callback;
    /**
     * ID_MOVIMENTO of the header this form works on, or -1 while no header row exists. It gets a
     * value from camposExtrasInserir (a new generator key), from importarRRM once items were
     * imported, or from chave_valor in edit mode. Every item insert, the grid query, the total and
     * the cleanup deletes use it, and novoRegistro puts it back to -1.
     */
    private int id_movimento = -1;
    /**
     * Key that importarRRM generates for the header it inserts by hand. It is kept apart from
     * id_movimento so that header can be deleted again when none of the requisition's items could
     * be written.
     */
    private int chave_movimento = -1;
    /**
     * True while the form creates a new movement rather than editing a stored one. It gates the
     * delete-on-cancel steps in beforeClose and btnCancelarActionPerformed, and the duplicate
     * checks on RCMS and document.
     */
    private boolean inclusao = true;
    /**
     * Set once importarRRM has written at least one requisition item; novoRegistro clears it, and
     * so does each import. While it is true, SAIDA_RRM is saved as 'S', editing a quantity or
     * removing an item marks the requisition 'P' and opens the message dialog, and cancelling puts
     * the requisition back to 'A'.
     */
    private boolean inseriuItens = false;
    /**
     * Set only by setSomenteLeitura. While it is true, inserirItem, alterarItem, removerItem and
     * salvarItem return at once without touching the grid or the database.
     */
    private boolean somenteLeitura = false;
    /**
     * Set by podeSalvarItem, and cleared by salvarItem until the item has been written. aplicar
     * reads it after salvarItem to decide whether
     * the save went through.
     */
    private boolean podesalvaritem = false;
    /**
     * Records whether the last vehicle lookup, by plate or by name, found a match; both lookup
     * methods write it.
     */
    private boolean veiculo_encontrado = false;
    /**
     * Kind of outbound chosen by the caller. 0 writes ENTRADA 'N' and any other value writes 'T'.
     * 1 also adds TRANSFERENCIA to the type list and makes aplicar open the transfer form after
     * saving a new record.
     */
    private int tipo_saida;
    /**
     * True for a record started by novoRegistro and false when an existing movement was opened.
     * aplicar opens the transfer form only when it is true.
     */
    private boolean novoRegistro_;
    /**
     * Date the stored movement had when it was opened in edit mode. It stays empty for a new
     * movement, which makes txtDataFocusLost skip its check.
     */
    private String data = "";
    /**
     * Requisition situation built up by importarRRM. It is reset to empty, the first item written
     * sets it to 'T', and any item that fails or has no stock forces 'P'. 'T' is only set over an
     * empty value, so one 'P' sticks. Example: item A written, B without stock, C written gives
     * 'T', then 'P', then still 'P', and the requisition is updated to 'P'.
     */
    private String situacaoRRM = "";
    /**
     * Document number handed in by the caller. When it is not empty, the constructor loads it into
     * txtDocumento and runs the requisition import for it.
     */
    private String documento = "";

    /**
     * Undoes a new movement whose header was already inserted (inclusao true and id_movimento not
     * -1), with the same steps as btnCancelarActionPerformed. When items came from a requisition,
     * the requisition goes back to situation 'A' and one message row linked to it is deleted. Then
     * all items and the header of id_movimento are deleted, items first so no item row is left
     * pointing at a removed ID_MOVIMENTO. Editing a stored movement deletes nothing.
     */
    public void beforeClose() {
        if (inclusao) {
            if (id_movimento != -1) {
                if (inseriuItens) {
                    String sql_rrm = "UPDATE RRM_MOVIMENTO SET SITUACAO = 'A' WHERE DOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                            + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ESTOQUE = " + Global.id_estoque;
                    acesso.executarSQL(sql_rrm);

                    String sql_msg = "SELECT ME.ID_MOVIMENTO FROM RRM_MENSAGEM ME "
                            + " INNER JOIN RRM_MOVIMENTO MO ON MO.ID_MOVIMENTO = ME.ID_MOVIMENTO "
                            + " WHERE MO.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                            + " AND MO.ID_ESTOQUE = " + Global.id_estoque
                            + " AND MO.ID_EXERCICIO = " + Global.exercicio
                            + " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                    EddyDataSource.Query qry_msg = acesso.newQuery(sql_msg);

                    // Only the first row of the message query is used, so a single delete runs
                    // even when several messages match the document.
                    if (qry_msg.next()) {
                        String sql_apaga_msg = "DELETE FROM RRM_MSG WHERE ID_MOVIMENTO = " + qry_msg.getInt(1);
                        acesso.executarSQL(sql_apaga_msg);
                    }
                }

                String sql_apaga_item = "DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = " + id_movimento;
                acesso.executarSQL(sql_apaga_item);
                String sql_apaga = "DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = " + id_movimento;
                acesso.executarSQL(sql_apaga);
            }
        }
    }

    /**
     * Shows msg followed by the read-only notice, disables both save buttons and raises
     * somenteLeitura. The grid link labels stay enabled, but the item methods they call check the
     * flag and do nothing.
     */
    public void setSomenteLeitura(String msg) {
        JOptionPane.showMessageDialog(this, msg + " Modo somente-leitura.", "Informação", JOptionPane.INFORMATION_MESSAGE);
        btnIncluir.setEnabled(false);
        btnSalvar.setEnabled(false);
        somenteLeitura = true;
    }

    /**
     * Builds the form and picks between a new and an existing movement. initComponents must run
     * before preencherCombos and iniciarTabela because both use the components it creates. A new
     * movement is reset through novoRegistro. If a document was passed, it is typed in, the
     * duplicate check and import run, and the refuse button and requisition justification are
     * shown. An existing movement parses its key, loads header and grid, and keeps the loaded date
     * for txtDataFocusLost.
     */
    public SaidaCad(Acesso acesso, String[] chave_valor, int tipo_saida, String documento) {
        super(acesso, "ESTOQUE_MOVIMENTO", new String[]{"ID_MOVIMENTO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.tipo_saida = tipo_saida;
        this.documento = documento;
        initComponents();
        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);
        preencherCombos();

        // The free-distribution group combo starts disabled in initComponents and is enabled only
        // when the group feature is on. salvar requires a group selection only in that case as
        // well.
        if (Global.grupoGratuito) {
            txtGratuito.setEnabled(true);
        }
        iniciarTabela();
        setRoot(pnlCorpo);

        /*Oculta os campos de veículo quando o recurso está desabilitado*/
        if (!Global.habilitaVeiculo) {
            txtCodVeiculo.setVisible(false);
            txtVeiculo.setVisible(false);
            lblPlaca.setVisible(false);
        }

        btnRecusar.setVisible(false);
        jLabel38.setVisible(false);
        txtJustificativa.setVisible(false);

        if (isInsercao()) {
            inclusao = true;
            novoRegistro();
            if (documento.length() > 0) {
                txtDocumento.setText(documento);
                // The handler never reads its event, so passing null runs the same duplicate check
                // and requisition import as leaving the field.
                txtDocumentoFocusLost(null);
                // Puts the grid labels in navigation mode (insert, alter and remove enabled; save
                // and cancel disabled) after the import, even though novoRegistro had left an
                // empty row in insertion.
                desabilitarSalvar();
                btnRecusar.setVisible(true);
                jLabel38.setVisible(true);
                txtJustificativa.setVisible(true);

            }
        } else {
            // chave_valor[0] must be a numeric string; a non-numeric key throws
            // NumberFormatException here.
            id_movimento = Integer.parseInt(chave_valor[0].toString());
            novoRegistro_ = false;
            inclusao = false;
            inserirValoresCampos();
            data = txtData.getText();
        }

        // The type is chosen after preencherTipo has filled the list, so index 2 depends on
        // tipo_saida. With tipo_saida 1 the list is BAIXA, DOAÇÃO, TRANSFERENCIA and so on, making
        // index 2 TRANSFERENCIA, while index 0 is always BAIXA. This overrides the index 0 that
        // novoRegistro selected.
        if (isInsercao()) {
            if (tipo_saida == 0) {
                txtTipo.setSelectedIndex(0);
            } else {
                txtTipo.setSelectedIndex(2);
            }
        }
    }

    /**
     * Proposes a date for a new movement. It uses the latest DATA among outbound movements ('N' or
     * 'T') of the current stock and exercise, or the first of January of Global.exercicio when
     * there is none.
     */
    private void getData() {
        String sql = " SELECT MAX(DATA) FROM ESTOQUE_MOVIMENTO "
                + " WHERE ID_ESTOQUE = " + Global.id_estoque + " AND ENTRADA IN ('N', 'T')"
                + " AND ID_EXERCICIO = " + Global.exercicio + " AND DATA IS NOT NULL";
        Vector v = acesso.getMatrizPura(sql);

        // MAX over no rows still returns one row holding null, so both the row count and the null
        // value are checked before the date is used.
        if (v.size() > 0 && ((Object[]) v.get(0))[0] != null) {
            Object[] lin = (Object[]) v.get(0);
            txtData.setText(Util.parseSqlToBrDate(lin[0]));
        } else {
            txtData.setText("01/01/" + Global.exercicio);
        }
    }

    /**
     * Same as the main constructor, plus the callback that fechar invokes after the base class has
     * closed the form.
     */
    public SaidaCad(Acesso acesso, String[] chave_valor, Callback callback, int tipo_saida, String documento) {
        this(acesso, chave_valor, tipo_saida, documento);
        this.callback = callback;
    }

    /**
     * Replaces the callback that fechar invokes; null means nothing runs after closing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Resets the form for a new movement. statusGrid is set to NAVEGACAO before inserirItem(true),
     * so inserirItem does not try to cancel a row left from the previous record. The forced call
     * also skips permitirCadastroItem, which would insert a header right away. id_movimento
     * returns to -1 and inseriuItens to false, so the next item save inserts a fresh header and
     * cancelling no longer deletes the previous one.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        txtData.setEditable(true);
        txtData.setFocusable(true);
        posicaoEdicao = -1;
        statusGrid = StatusGrid.NAVEGACAO;
        dadosItem.clearRows(true);
        novoRegistro_ = true;
        inclusao = true;
        inserirItem(true);
        podesalvaritem = false;
        txtData.requestFocus();
        // Runs after limparCampos has emptied the panel; in the other order the proposed date
        // would be cleared again.
        getData();
        id_movimento = -1;
        inseriuItens = false;
        txtDocumento.setEditable(true);
        txtTipo.setEnabled(true);
        txtTipo.setSelectedIndex(0);
    }

    /**
     * Validates the header before permitirCadastroItem inserts it. The checks run in this order,
     * and the first failure shows its alert and returns false. They are: the date format; a date
     * inside the exercise and working month (dataValida); a document; a recipient; a destination
     * code; and, only when the free-distribution feature is on, a selected group.
     */
    public boolean salvar() {
        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Data inválida!");
            return false;
        }
        if (!dataValida()) {
            return false;
        }
        if (txtDocumento.getText().length() == 0) {
            Util.mensagemAlerta("Digite um documento para a saída!");
            return false;
        }
        if (txtRecebedor.getText().length() == 0) {
            Util.mensagemAlerta("Digite um recebedor para a saída!");
            return false;
        }
        if (txtCodDestino.getText().length() == 0) {
            Util.mensagemAlerta("Selecione um destino para a saída!");
            return false;
        }

        if (Global.grupoGratuito && txtGratuito.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione o grupo de distribuição gratuita!");
            return false;
        }
        return true;
    }

    /**
     * Fills the type combo with label and code pairs. TRANSFERENCIA is added only for tipo_saida
     * 1, which shifts the later entries. With 0 the codes run B, D, O, E, V; with 1 they run B, D,
     * T, O, E, V. The constructor's choice of index 2 relies on this order.
     */
    private void preencherTipo() {
        txtTipo.addItem(new CampoValor("BAIXA", "B"));
        txtTipo.addItem(new CampoValor("DOAÇÃO", "D"));
        if (tipo_saida == 1) {
            txtTipo.addItem(new CampoValor("TRANSFERENCIA", "T"));
        }
        txtTipo.addItem(new CampoValor("TROCA", "O"));
        txtTipo.addItem(new CampoValor("ESTORNO", "E"));
        txtTipo.addItem(new CampoValor("DEVOLUÇÃO", "V"));
    }

    /**
     * Loads the free-distribution groups ordered by id. Each is shown as the masked GRUPO_GRATUITO
     * code, a dash and NOME. The id is kept as the item's field value, which salvarItem and
     * getSaldoGrupoGratuito put into their SQL. The type combo is filled afterwards.
     */
    private void preencherCombos() {
        txtGratuito.removeAllItems();

        String sql = "select ID_GRUPO_GRATUITO, GRUPO_GRATUITO, NOME from ESTOQUE_GRUPO_GRATUITO order by 1";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            CampoValor v = new CampoValor();
            v.setValor(Util.mascarar("#.#.#.#.#.##.##", qry.getString(2)) + " - " + qry.getString(3));
            v.setCampo(qry.getString(1));
            txtGratuito.addItem(v);
        }
        preencherTipo();
    }

    /**
     * Each call takes the next value of GEN_ESTOQUE_MOVIMENTO, so every call uses up a key whether
     * or not a row is ever inserted with it.
     */
    private int gerarChave() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO");
    }

    /**
     * Header columns that are not bound to a form field. Building the array also stores a freshly
     * generated key in id_movimento, so id_movimento holds that key once the insert is prepared;
     * permitirCadastroItem sets the record key from it afterwards. ENTRADA is 'N' for tipo_saida 0
     * and 'T' otherwise, and SAIDA_AUTOMATICA is always 'N' here.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] out = new CampoValor[6];
        out[0] = new CampoValor((id_movimento = gerarChave()) + "", "ID_MOVIMENTO");
        if (tipo_saida == 0) {
            out[1] = new CampoValor("N", "ENTRADA");
        } else {
            out[1] = new CampoValor("T", "ENTRADA");
        }
        out[2] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        out[3] = new CampoValor(Global.id_estoque + "", "ID_ESTOQUE");
        out[4] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        out[5] = new CampoValor("N", "SAIDA_AUTOMATICA"); //Saida não automática
        return out;
    }

    /**
     * Sets SAIDA_RRM on each header save: 'S' when requisition items were imported, 'N' otherwise.
     * txtDocumentoFocusLost counts as duplicates only movements whose SAIDA_RRM is not 'N'.
     */
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = new CampoValor[1];
        if (inseriuItens) {
            out[0] = new CampoValor("S", "SAIDA_RRM");
        } else {
            out[0] = new CampoValor("N", "SAIDA_RRM");
        }
        return out;
    }

    /**
     * Closes through the base class and then runs the caller's callback, if one was given.
     * cancelar and recusarRRM also close through here.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Returns the destination's name for the code. When the lookup returns null, it clears the
     * code field and returns "", so an unknown code leaves both destination fields empty.
     */
    private String buscarDestino(int id_destino) {
        String saida = Funcao.buscarNomeDestino(acesso, id_destino, Global.id_estoque);
        if (saida != null) {
            return saida;
        } else {
            txtCodDestino.setText("");
            return "";
        }
    }

    private void buscarDestino(String nome) {
        buscarDestino(nome, "Destinos similares");
    }

    /**
     * Searches destinations by name in a dialog with the given title. A result supplies the code
     * at index 0 and the name at index 1; null clears both fields.
     */
    private void buscarDestino(String nome, String descricao) {
        String[] destino = Funcao.buscarDestino(acesso, nome, descricao, Global.id_estoque);
        if (destino != null) {
            txtCodDestino.setText(destino[0]);
            txtDestino.setText(destino[1]);
        } else {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    /**
     * Collects what the grid needs for a material in the current stock, as five strings in this
     * order: unit, name, average cost, current balance and minimum stock. The material editor
     * listener copies them into columns 2, 3, 4, 7 and 8. The cost is the weighted or the plain
     * average, depending on Global.custoMedioPonderado. When the material is inactive or has no
     * ESTOQUE_SALDO row in this stock, all five fall back to empty text or "0,00". The method
     * never returns null.
     */
    private String[] buscarMaterial(String id) {
        String[] out = new String[5];
        String sql = "SELECT E.UNIDADE, E.NOME, S.ESTOQUE_MINIMO FROM ESTOQUE_MATERIAL E "
                + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = E.ID_MATERIAL "
                + " WHERE (E.INATIVO <> 'S' or E.INATIVO is null) AND "
                + " S.ID_MATERIAL = " + Util.quotarStr(id) + " AND S.ID_ESTOQUE = " + Global.id_estoque;

        Vector tb = acesso.getMatrizPura(sql);

        // Cost and balance are fetched before the row check, so they are computed even for a
        // material the query did not find, but used only when it was found.
        double custo_medio = 0;
        if (Global.custoMedioPonderado) {
            custo_medio = Funcao.getCustoMedioPonderadoMaterial(acesso, id, Global.Orgao.id, Global.id_estoque);
        } else {
            custo_medio = Funcao.getCustoMedioMaterial(acesso, id, Global.Orgao.id, false);
        }

        double saldo = Funcao.getSaldoMaterial(acesso.novaTransacao(), id, Global.id_estoque, Global.exercicio, Global.Orgao.id);

        if (tb.size() > 0) {
            out[0] = Util.extrairStr(((Object[]) tb.get(0))[0]); //unidade
            out[1] = Util.extrairStr(((Object[]) tb.get(0))[1]); //nome
            out[2] = Util.parseSqlToBrFloat(custo_medio); //custo médio
            out[3] = Util.parseSqlToBrFloat(saldo);
            out[4] = Util.extrairStr(((Object[]) tb.get(0))[2]); //estoque mínimo
        } else {
            out[0] = ""; //unidade
            out[1] = ""; //nome
            out[2] = "0,00"; //custo médio
            out[3] = "0,00"; //saldo
            out[4] = ""; //estoque mínimo
        }
        return out;
    }

    /**
     * Adds one row to RRM_MENSAGEM with today's date and the given text, using the current maximum
     * ID_MENSAGEM plus one as the new id. Callers pass the requisition's ID_MOVIMENTO as id_item,
     * and it is stored in the ID_MOVIMENTO column. A failed insert only shows an error.
     */
    private void gerarMensagemRRM(int id_item, String mensagem) {
        int id_mensagem = 0;
        String sql = "SELECT MAX(ID_MENSAGEM) FROM RRM_MENSAGEM ";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            id_mensagem = qry.getInt(1) + 1;
        } else {
            id_mensagem = 1;
        }
        /*Cria uma nova mensagem*/
        String insert = "INSERT INTO RRM_MENSAGEM (ID_MENSAGEM, ID_MOVIMENTO, DATA, MENSAGEM) "
                + "VALUES (" + id_mensagem + ", " + id_item + ", " + Util.parseSqlDate(Util.hoje()) + ", " + Util.quotarStr(mensagem) + " )";

        if (!acesso.executarSQL(insert)) {
            Util.erro("Falha ao gerar mensagem.", acesso.getUltimaMensagem());
        }
    }

    /**
     * Copies into a new outbound movement the withdrawal requisition whose DOCUMENTO matches
     * txtDocumento for this stock, ID_ORGAO and exercise. An empty document, or one with no
     * requisition, does nothing. After a confirmation, a requisition already supplied ('T', 'P'),
     * refused ('R') or deleted ('E') is rejected and the document cleared; only situation 'A' is
     * imported. The header is inserted first, then one item per requisition item with stock.
     */
    private void importarRRM() {
        situacaoRRM = "";
        if (txtDocumento.getText().length() > 0) {
            // Returns one row per requisition item, with the header columns repeated on every row,
            // so values such as TIPO or ID_DESTINO can be read from whichever row is current.
            String sql = " SELECT DISTINCT MO.ID_MOVIMENTO, MO.ID_ESTOQUE, MO.ID_ORGAO, "
                    + " MO.ID_EXERCICIO, MO.ID_DESTINO, MO.DATA, "
                    + " MO.DOCUMENTO, MO.REQUERENTE, MO.TIPO, MO.SITUACAO, "
                    + " MI.ID_MATERIAL, MI.QUANTIDADE,  M.NOME AS MATERIAL, "
                    + " MO.JUSTIFICATIVA "
                    + " FROM RRM_MOVIMENTO MO "
                    + " INNER JOIN RRM_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL "
                    + " WHERE MO.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                    + " AND MO.ID_ESTOQUE = " + Global.id_estoque
                    + " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND MO.ID_EXERCICIO = " + Global.exercicio;

            /*Busca a requisição (RRM) a ser importada*/
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                // Declining the import leads to the second question, which offers to refuse the
                // requisition instead.
                if (Util.confirmado("Deseja importar a Requisição de Retirada (RRM)?")) {
                    if (qry.getString("SITUACAO").equals("T") || qry.getString("SITUACAO").equals("P")) {
                        Util.mensagemAlerta("Esta RRM já fornecida!");
                        txtDocumento.setText("");
                        txtDocumento.requestFocus();
                        return;
                    } else if (qry.getString("SITUACAO").equals("R")) {
                        Util.mensagemAlerta("Esta RRM foi recusada pelo Almoxarifado");
                        txtDocumento.setText("");
                        txtDocumento.requestFocus();
                        return;
                    } else if (qry.getString("SITUACAO").equals("E")) {
                        Util.mensagemAlerta("Esta RRM foi excluída!");
                        txtDocumento.setText("");
                        txtDocumento.requestFocus();
                        return;
                    } else if (qry.getString("SITUACAO").equals("A")) {
                        /*Inicia o processo de inserção da baixa*/
                        int chave = gerarChave();
                        // The header is inserted here directly, not through the base class. Type,
                        // destination, document, requester and justification come from the
                        // requisition and the date from txtData; ENTRADA is 'N', and
                        // ID_MOVIMENTO_RRM links back to the requisition. A failed insert shows an
                        // error, and the item loop still runs.
                        chave_movimento = chave;
                        String insert = "INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ESTOQUE, ID_EXERCICIO, ID_ORGAO, DATA, ENTRADA, TIPO, "
                                + " ID_DESTINO, DOCUMENTO, RECEBEDOR, ID_MOVIMENTO_RRM, JUSTIFICATIVA, SAIDA_AUTOMATICA) VALUES ("
                                + chave + ", " + Global.id_estoque + ", " + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", "
                                + Util.parseSqlDate(txtData.getText()) + ", " + "'N', " + Util.quotarStr(qry.getString("TIPO")) + ", "
                                + qry.getInt("ID_DESTINO") + ", " + Util.quotarStr(qry.getString("DOCUMENTO")) + ", "
                                + Util.quotarStr(qry.getString("REQUERENTE")) + ", " + qry.getInt("ID_MOVIMENTO") + ", "
                                + Util.quotarStr(qry.getString("JUSTIFICATIVA")) + ", " + "'N')";

                        //Desabilita campos
                        txtDocumento.setEditable(false);
                        txtTipo.setEnabled(false);
                        txtJustificativa.setText(qry.getString("JUSTIFICATIVA"));

                        if (!acesso.executarSQL(insert)) {
                            Util.erro("Falha ao importar RRM.", acesso.getUltimaMensagem());
                        }

                        /*Importando os itens da nota */
                        do {
                            // This is a do-while because the qry.next() that found the requisition
                            // has already moved to its first item; a plain while loop would skip
                            // that item.
                            double valor_unitario = 0.00;
                            double valor_total = 0.00;

                            double saldo = Funcao.getSaldoMaterial(acesso.novaTransacao(), qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id);

                            // Only items whose material has a positive balance are written. The
                            // unit value is the material's average cost, and the total is the
                            // requested quantity times that cost: 4 units at 2.5 give 10.0.
                            if (saldo > 0.00) {
                                if (Global.custoMedioPonderado) {
                                    valor_unitario = Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id, Global.id_estoque);
                                } else {
                                    valor_unitario = Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id, false);
                                }

                                valor_total = qry.getDouble("QUANTIDADE") * valor_unitario;

                                int chave_item = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO_ITEM");

                                sql = "INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, QUANTIDADE, VL_UNITARIO, VL_TOTAL, ID_ESTOQUE, ID_MATERIAL, ID_MOVIMENTO) "
                                        + " VALUES (" + chave_item + ", " + qry.getDouble("QUANTIDADE") + ", " + valor_unitario + ", "
                                        + valor_total + ", " + Global.id_estoque + ", " + Util.quotarStr(qry.getString("ID_MATERIAL")) + ", " + chave + ")";

                                // A failed insert and a missing balance both set the situation to
                                // 'P'. Both also leave a message on the requisition naming the
                                // masked material code and name.
                                if (!acesso.executarSQL(sql)) {
                                    Util.erro("Falha ao importar item da RRM.", acesso.getUltimaMensagem());
                                    situacaoRRM = "P";
                                    /*Atualiza mensagem de inconsistencia*/
                                    gerarMensagemRRM(qry.getInt("ID_MOVIMENTO"), "FALHA NA SAÍDA DO MATERIAL ''"
                                            + Util.mascarar("###.####", qry.getString("ID_MATERIAL")) + " - "
                                            + qry.getString("MATERIAL").trim() + "''.");
                                } else {
                                    inseriuItens = true;
                                    if (situacaoRRM.equals("")) {
                                        situacaoRRM = "T";
                                    }
                                }
                            } else {
                                Util.mensagemAlerta("Atenção, o material solicitado ''"
                                        + Util.mascarar("###.####", qry.getString("ID_MATERIAL")) + " - "
                                        + qry.getString("MATERIAL").trim() + "'',\n não possui saldo em estoque. Verifique! ");
                                situacaoRRM = "P";
                                /*Atualiza mensagem de inconsistencia*/
                                gerarMensagemRRM(qry.getInt("ID_MOVIMENTO"), "O MATERIAL ''"
                                        + Util.mascarar("###.####", qry.getString("ID_MATERIAL")) + " - "
                                        + qry.getString("MATERIAL").trim() + "'', NÃO POSSUI SALDO EM ESTOQUE.");
                            }
                        } while (qry.next());

                        // With at least one item written, the form adopts the new key and reloads
                        // itself from the database through inserirValoresCampos, which fills the
                        // header fields and the grid. The requisition's situation then becomes 'T'
                        // or 'P', as accumulated in situacaoRRM.
                        if (inseriuItens) {
                            id_movimento = chave;
                            setChaveValor(new String[]{chave + ""});
                            inserirValoresCampos();
                            txtTipo.setSelectedIndex(0);

                            /*Atualiza a situacao Situação RRM (TOTAL ou PARCIAL)*/
                            String sqlRRM = "UPDATE RRM_MOVIMENTO SET SITUACAO = " + Util.quotarStr(situacaoRRM)
                                    + " WHERE ID_MOVIMENTO = " + qry.getInt("ID_MOVIMENTO");
                            acesso.executarSQL(sqlRRM);
                        } else {
                            //Apaga a saida, caaso não tenha mais itens para importação
                            String sql_del_saida = " DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = " + chave_movimento;
                            // No item could be written, so the empty header is deleted through
                            // chave_movimento. The document is cleared and the document and type
                            // fields become editable again, so another document can be typed.
                            acesso.executarSQL(sql_del_saida);
                            txtDocumento.setText("");
                            Util.mensagemAlerta("Não há mais itens para importação desta OF!");

                            txtDocumento.setEditable(true);
                            txtTipo.setEnabled(true);
                        }
                    }
                } else if (Util.confirmado("Deseja Recusar a solicitação?")) {
                    // Reached only when the import was declined. Confirming here refuses the
                    // requisition that the query found.
                    recusarRRM(qry.getInt("ID_MOVIMENTO"));
                }
            }
        }
    }

    /**
     * Marks a requisition 'R' and abandons this movement. With a null id, the requisition is
     * looked up by txtDocumento, and nothing happens when none matches. After the update, the
     * message dialog opens with empty text and the document field is reset. The items and header
     * stored under id_movimento are then deleted, and the form closes through cancelar.
     */
    private void recusarRRM(Integer id_movimento_rrm) {
        if (id_movimento_rrm == null) {
            /*Busca a requisição (RRM) pelo documento informado*/
            String sql = " SELECT DISTINCT MO.ID_MOVIMENTO, MO.ID_ESTOQUE, MO.ID_ORGAO, MO.ID_EXERCICIO, MO.ID_DESTINO, MO.DATA, "
                    + " MO.DOCUMENTO, MO.REQUERENTE, MO.TIPO, MO.SITUACAO, MI.ID_MATERIAL, MI.QUANTIDADE,  M.NOME AS MATERIAL "
                    + " FROM RRM_MOVIMENTO MO "
                    + " INNER JOIN RRM_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL "
                    + " WHERE MO.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText()) + " AND MO.ID_ESTOQUE = " + Global.id_estoque
                    + " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MO.ID_EXERCICIO = " + Global.exercicio;

            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (!qry.next()) {
                return;
            }
            id_movimento_rrm = qry.getInt("ID_MOVIMENTO");
        }

        /*Atualiza a situacao Situação RRM (Recusada)*/
        String sqlRRM = "UPDATE RRM_MOVIMENTO SET SITUACAO = 'R'"
                + " WHERE ID_MOVIMENTO = " + id_movimento_rrm;
        acesso.executarSQL(sqlRRM);

        /*Abre o formulário de mensagem de cancelamento*/
        DlgMensagemRRM dlg = new DlgMensagemRRM(acesso, txtDocumento.getText(), Global.id_estoque, Global.exercicio, Global.Orgao.id, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

        txtDocumento.setText("");
        txtDocumento.setEditable(true);
        txtTipo.setEnabled(true);
        String sql_apaga_item = "DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = " + id_movimento;
        acesso.executarSQL(sql_apaga_item);
        String sql_apaga = "DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = " + id_movimento;
        acesso.executarSQL(sql_apaga);
        cancelar();
    }

    /**
     * Mutable holder that lets the anonymous dialog callbacks hand back the chosen material id,
     * since an inner class cannot reassign a captured local variable.
     */
    private class Carregar {

        public String val;
    }

    /**
     * Opens the material search and fills the row under edit. The callback writes the masked code,
     * unit and name into columns 1 to 3 of posicaoEdicao. After setVisible returns, the id left in
     * mat.val is looked up again for its cost (column 4) and balance (column 7), and the total is
     * recomputed. Reading mat.val right after setVisible assumes the callback has already run by
     * then.
     */
    private void pesquisarMaterial() {
        final Carregar mat = new Carregar();
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {
            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {
                    dadosItem.setValueAt(Util.mascarar("###.####", material.getId_material()), posicaoEdicao, 1);
                    mat.val = material.getId_material();
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 1);

                    dadosItem.setValueAt(material.getUnidade(), posicaoEdicao, 2);
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 2);

                    dadosItem.setValueAt(material.getNome(), posicaoEdicao, 3);
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 3);
                }
            }
        };
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, "", Global.listaSaidaSaldo, true);
        dlg.requestFocus();
        dlg.setVisible(true);
        String[] vl = buscarMaterial(mat.val);
        if (vl != null) {
            dadosItem.setValueAt(vl[2], posicaoEdicao, 4);
            dadosItem.fireTableCellUpdated(posicaoEdicao, 4);
        }
        calcularTotal();

        dadosItem.setValueAt(vl[3], posicaoEdicao, 7);
        dadosItem.fireTableCellUpdated(posicaoEdicao, 7);
    }

    /**
     * Works like pesquisarMaterial but through the lot search. Its callback also fills the lot
     * (column 6) and the manufacturer CNPJ (column 10).
     */
    private void pesquisarMaterialLote() {
        final Carregar mat = new Carregar();
        DlgBuscaMaterialLote.Callback callback = new DlgBuscaMaterialLote.Callback() {

            public void acao(DlgBuscaMaterialLote.Material material) {
                if (material != null) {
                    dadosItem.setValueAt(Util.mascarar("###.####", material.getId_material()), posicaoEdicao, 1);
                    mat.val = material.getId_material();
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 1);

                    dadosItem.setValueAt(material.getUnidade(), posicaoEdicao, 2);
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 2);

                    dadosItem.setValueAt(material.getNome(), posicaoEdicao, 3);
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 3);

                    dadosItem.setValueAt(material.getLote(), posicaoEdicao, 6);
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 6);

                    //Adiciona o cnpj do fabricante
                    dadosItem.setValueAt(material.getCnpj(), posicaoEdicao, 10);
                    dadosItem.fireTableCellUpdated(posicaoEdicao, 10);
                }
            }
        };
        DlgBuscaMaterialLote dlg = new DlgBuscaMaterialLote(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, Global.listaSomenteSaldo);
        dlg.requestFocus();
        dlg.setVisible(true);
        String[] vl = buscarMaterial(mat.val);
        if (vl != null) {
            dadosItem.setValueAt(vl[2], posicaoEdicao, 4);
            dadosItem.fireTableCellUpdated(posicaoEdicao, 4);
        }
        calcularTotal();

        dadosItem.setValueAt(vl[3], posicaoEdicao, 7);
        dadosItem.fireTableCellUpdated(posicaoEdicao, 7);
    }

    /**
     * Reloads the whole record. It clears the grid, lets the base class load the header fields,
     * and resolves the destination and vehicle names by calling their focus-lost handlers
     * directly. It then reloads the items and their total and returns the grid to navigation.
     */
    @Override
    public void inserirValoresCampos() {
        dadosItem.clearRows(false);
        super.inserirValoresCampos();
        txtCodDestinoFocusLost(null);
        txtCodVeiculoFocusLost(null);
        preencherGridItem();
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Item query for the grid, left without WHERE so preencherGridItem can append its own. Its
     * first eleven columns match the eleven grid columns: quantity, material, unit, name, unit
     * value, total, lot, balance, minimum, reference and manufacturer CNPJ. SALDO is selected as
     * NULL and filled later by aposPreencherGrid. REFERENCIA joins the material name with the
     * reference code and name. ID_ITEM and ID_MOVIMENTO come last.
     */
    private String grid_sql = "select ic.QUANTIDADE, ic.ID_MATERIAL, M.UNIDADE, M.NOME, ic.VL_UNITARIO, ic.VL_TOTAL, ic.LOTE, "
            + " NULL as SALDO, S.ESTOQUE_MINIMO, m.NOME ||' '||coalesce(r.REFERENCIA, '')||' - '|| coalesce(r.NOME, '') as REFERENCIA, "
            + " IC.CNPJ_FABRICANTE, IC.ID_ITEM, IC.ID_MOVIMENTO \n"
            + "from ESTOQUE_MOVIMENTO_ITEM ic \n"
            + "inner join ESTOQUE_MATERIAL m on M.ID_MATERIAL = IC.ID_MATERIAL \n"
            + "inner join ESTOQUE_SALDO s on s.ID_MATERIAL = m.ID_MATERIAL and S.ID_ESTOQUE = IC.ID_ESTOQUE \n"
            + "left join ESTOQUE_MATERIAL_REFERENCIA r on r.ID = ic.ID_REFERENCIA ";
    /**
     * Key column of the item table; each row's value for it ends up in chaveValorItem.
     */
    private String[] chaveItem = {"ID_ITEM"};
    private EddyTableModel dadosItem;
    private JTable tblItem;
    /**
     * Holds one String[] {ID_ITEM} per grid row, at the same index as the row. salvarItem adds an
     * entry at posicaoEdicao for an insert, and removerItem removes it together with the row. Rows
     * and keys must be added and removed together, or updates and deletes hit the wrong item.
     */
    private Vector chaveValorItem = new Vector();
    /**
     * Cell editors installed by iniciarTabela for quantity, material code, unit, description, unit
     * value, total, lot and manufacturer CNPJ. alterarItem preloads them with the row's values.
     */
    private final EddyNumericField edtQuant;
    private final EddyFormattedTextField edtMaterial;
    private final JTextField edtUnidade;
    private final JTextField edtDescricao;
    private final EddyNumericField edtUnitario;
    private final EddyNumericField edtValor;
    private final JTextField edtLote;
    private final EddyFormattedTextField edtCnpjFabricante;
    /**
     * Index of the grid row being inserted or edited, or -1 when there is none. inserirItem points
     * it at the new last row, and alterarItem and removerItem point it at the selected row. The
     * editor listeners, calcularTotal, podeSalvarItem and salvarItem all read and write that row.
     */
    private int posicaoEdicao = -1;
    /**
     * Grid mode: INSERCAO for a new unsaved row, ALTERACAO for a stored row being edited,
     * NAVEGACAO otherwise. Key handling, save, cancel and remove all branch on it.
     */
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }
    private StatusGrid statusGrid;
    /**
     * Copy of the row that alterarItem takes before editing. cancelarItem and removerItem restore
     * it, and salvarItem compares its quantity with the new one.
     */
    private EddyTableModel.Row linhaAntiga;
    private JButton btnAdicionar;
    private JButton btnAdicionarDestino;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnRecusar;
    private JButton btnSalvar;
    private JLabel jLabel16;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JTextArea jTextArea1;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    private JLabel lblPlaca;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlGrid;
    private JPanel pnlMain;
    private JScrollPane scrlItem;
    private EddyNumericField txtCodDestino;
    private JTextField txtCodVeiculo;
    private EddyFormattedTextField txtData;
    private JTextField txtDestino;
    private JTextField txtDocumento;
    private JComboBox txtGratuito;
    private JTextField txtJustificativa;
    private EddyNumericField txtRcms;
    private JTextField txtRecebedor;
    private JComboBox txtTipo;
    private EddyNumericField txtTotal;
    private JTextField txtVeiculo;

    {
        // This initializer runs after the superclass constructor and before the constructor body,
        // so the final editors exist when iniciarTabela installs them.
        edtQuant = new EddyNumericField();
        edtMaterial = new EddyFormattedTextField();
        edtUnidade = new JTextField();
        edtDescricao = new JTextField();
        edtUnitario = new EddyNumericField();
        edtValor = new EddyNumericField();
        edtLote = new JTextField();
        edtCnpjFabricante = new EddyFormattedTextField();
    }

    /**
     * Builds the item grid. The model has eleven columns in grid_sql's order, and the widths
     * follow the same order. statusGrid is set first so the inserirItem call below does not try to
     * cancel an edit. Removing view column 9 hides Ref from the table while the model keeps it.
     * View indexes 0 to 8 still equal model indexes, but view 9 now shows model column 10, the
     * manufacturer CNPJ.
     */
    private void iniciarTabela() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        tblItem = new JTable();
        tblItem.setFont(new java.awt.Font("Dialog", 0, 11));
        scrlItem.setViewportView(tblItem);
        dadosItem = new EddyTableModel();
        edtQuant.setFont(new java.awt.Font("Dialog", 0, 11));
        edtQuant.setMaximumFractionDigits(4);
        edtQuant.setDecimalFormat("#,####0.00");
        edtMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        edtCnpjFabricante.setFont(new java.awt.Font("Dialog", 0, 11));
        edtUnidade.setFont(new java.awt.Font("Dialog", 0, 11));
        edtDescricao.setFont(new java.awt.Font("Dialog", 0, 11));
        edtUnitario.setFont(new java.awt.Font("Dialog", 0, 11));
        edtUnitario.setMaximumFractionDigits(4);
        edtUnitario.setDecimalFormat("#,####0.0000");
        edtValor.setFont(new java.awt.Font("Dialog", 0, 11));
        edtValor.setMaximumFractionDigits(4);
        edtValor.setDecimalFormat("#,####0.0000");
        EddyTableModel.Column c = new EddyTableModel.Column();

        c.setColumn("Quantidade");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Material");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unid.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Custo Médio");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor Total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Lote");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Saldo atual");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Mínimo");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ref");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Cnpj Fabr.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);

        dadosItem.addColumn(c);

        // inserindo a tabela de dados
        tblItem.setModel(dadosItem);
        tblItem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());

        int tamanhoColunas[] = {150, 80, 40, 400, 120, 120, 80, 120, 100, 0, 120};

        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // After this removal, getColumn(9) refers to the Cnpj Fabr. column, which is why the CNPJ
        // editor is installed on view index 9.
        tblItem.removeColumn(tblItem.getColumnModel().getColumn(9));
        edtQuant.setSelectAllOnFocus(false);
        edtUnitario.setSelectAllOnFocus(false);
        edtValor.setSelectAllOnFocus(false);

        preencherCombosItem();
        edtMaterial.setMask("###.####");
        edtCnpjFabricante.setMask("##.###.###/####-##");
        // These calls replace the decimal formats set above, so the quantity and total editors end
        // up with four decimals.
        edtQuant.setDecimalFormat("#,##0.0000");
        edtValor.setDecimalFormat("#,##0.0000");

        // A new movement starts with one empty row in insertion. An existing movement gets a row
        // from preencherGridItem only when it has no items.
        if (isInsercao()) {
            inserirItem(true);
        }

        // definindo o editor da célula
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtQuant));
        tblItem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtMaterial));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtUnidade));
        tblItem.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtDescricao));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtUnitario));
        tblItem.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtValor));
        tblItem.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtLote));
        tblItem.getColumnModel().getColumn(9).setCellEditor(new DefaultCellEditor(edtCnpjFabricante));

        //Instala listener nos editores
        instalarListenersEditores();
    }

    /**
     * Shows the sum of VL_TOTAL of the items stored for id_movimento. Values typed into a row that
     * has not been saved yet are not included.
     */
    private void preencherTotal() {
        String sql = "select SUM(I.VL_TOTAL) as TOTAL from ESTOQUE_MOVIMENTO_ITEM I\n"
                + "inner join ESTOQUE_MOVIMENTO M on M.ID_MOVIMENTO = I.ID_MOVIMENTO\n"
                + "where M.ID_MOVIMENTO = " + id_movimento;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        txtTotal.setValue(qry.getDouble(1));
    }

    /**
     * Enter moves the focus to the next component. Enter's key char is '\n', whose value equals
     * KeyEvent.VK_ENTER, so comparing the char works.
     */
    private void proximoFoco(char tecla) {
        if (tecla == KeyEvent.VK_ENTER) {
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /**
     * Keyboard control of the grid, tested in this order. While navigating, Down on the last row
     * starts a new row through permitirCadastroItem. Up or Down on the row under edit saves it.
     * Escape while editing cancels. Delete while navigating removes. While navigating, any other
     * key except Tab, arrows and Escape starts editing the selected row. F9 opens the material
     * search, but only while a row is being edited or the grid is empty, because the editing
     * branch does not exclude it.
     */
    private void teclaPrecionada(java.awt.event.KeyEvent evt) {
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
            if (!Global.pesquisarLote) {
                pesquisarMaterial();
            } else {
                pesquisarMaterialLote();
            }
        }
    }

    /**
     * The date must fall in the exercise year and in the working month. A date in month 3 is
     * refused while the working month is 4. Either failure shows an alert and returns false.
     */
    private boolean dataValida() {
        Date dt = Util.parseBrStrToDate(txtData.getText());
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
     * Recomputes the total of the row under edit as unit value times quantity, and writes the
     * quantity back formatted: 3 units at 2.5 give 7.5 in column 5.
     */
    private void calcularTotal() {
        EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
        double valor = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(4).getData()));
        double quant = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(0).getData()));
        double vl_total = valor * quant;
        dadosItem.setValueAt(Util.parseSqlToBrFloat(quant), posicaoEdicao, 0);
        dadosItem.setValueAt(Util.parseSqlToBrFloat(vl_total), posicaoEdicao, 5);
        dadosItem.fireTableCellUpdated(posicaoEdicao, 5);
    }

    /**
     * Adds listeners to the editors of view columns 0, 1, 4 and 5, which are the same model
     * columns. Keys pressed in the description editor and in the table are routed to
     * teclaPrecionada.
     */
    private void instalarListenersEditores() {
        DefaultCellEditor ed0 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener() {

            // Runs each time quantity editing stops, whether or not the value changed. For a
            // movement with imported requisition items, the requisition is marked 'P' and the
            // message dialog opens with a line naming the row's code and description. The total is
            // recomputed in every case.
            public void editingStopped(ChangeEvent e) {
                if (inseriuItens) {
                    String texto = "ITEM ''" + Util.extrairStr(dadosItem.getRow(posicaoEdicao).getCell(1).getData()).trim()
                            + " - " + Util.extrairStr(dadosItem.getRow(posicaoEdicao).getCell(3).getData()).trim() + "'' ALTERADO. \n-> ";
                    String sql_rrm = "UPDATE RRM_MOVIMENTO SET SITUACAO = 'P'"
                            + " WHERE DOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                            + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ESTOQUE = " + Global.id_estoque;
                    acesso.executarSQL(sql_rrm);

                    /*Abre o formulário de mensagem de cancelamento*/
                    DlgMensagemRRM dlg = new DlgMensagemRRM(acesso, txtDocumento.getText(), Global.id_estoque, Global.exercicio, Global.Orgao.id, texto);
                    dlg.setLocationRelativeTo(null);
                    dlg.setVisible(true);
                }
                calcularTotal();
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        DefaultCellEditor ed1 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(1).getCellEditor();
        ed1.addCellEditorListener(new CellEditorListener() {

            // After a code is typed, buscarMaterial supplies unit, name, cost, balance and minimum
            // for columns 2, 3, 4, 7 and 8, and unit and description are locked. The total is
            // recomputed as cost times quantity whether or not a code was given.
            public void editingStopped(ChangeEvent e) {
                String material = Util.desmascarar("###.####", Util.extrairStr(dadosItem.getRow(posicaoEdicao).getCell(1).getData())).trim();
                if (material.length() != 0) {
                    String[] dados = buscarMaterial(material);
                    dadosItem.getRow(posicaoEdicao).getCell(2).setData(dados[0]);
                    dadosItem.getRow(posicaoEdicao).getCell(3).setData(dados[1]);
                    dadosItem.getRow(posicaoEdicao).getCell(4).setData(dados[2]);
                    dadosItem.getRow(posicaoEdicao).getCell(7).setData(dados[3]);
                    dadosItem.getRow(posicaoEdicao).getCell(8).setData(dados[4]);
                    dadosItem.getCellAt(posicaoEdicao, 2).setEditable(false);
                    dadosItem.getCellAt(posicaoEdicao, 3).setEditable(false);
                }
                EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
                double valor = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(4).getData()));
                double quant = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(0).getData()));
                double vl_total = valor * quant;
                dadosItem.setValueAt(Util.parseSqlToBrFloat(vl_total), posicaoEdicao, 5);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 5);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 2);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 3);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 4);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 5);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 7);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 8);

            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        DefaultCellEditor ed4 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(4).getCellEditor();
        ed4.addCellEditorListener(new CellEditorListener() {

            // A new unit value gives a new total: 2.5 for 4 units gives 10.
            public void editingStopped(ChangeEvent e) {
                EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
                double valor = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(4).getData()));
                double quant = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(0).getData()));
                double vl_total = valor * quant;
                dadosItem.setValueAt(Util.parseSqlToBrFloat(vl_total), posicaoEdicao, 5);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 5);
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        DefaultCellEditor ed5 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(5).getCellEditor();
        ed5.addCellEditorListener(new CellEditorListener() {

            // A typed total gives the unit value as total divided by quantity: 10 for 4 units
            // gives 2.5. With quantity 0, the unit value becomes 0 instead of a division by zero.
            public void editingStopped(ChangeEvent e) {
                EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
                double valor = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(5).getData()));
                double quant = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(0).getData()));
                double vl_unitario = 0;
                if (quant != 0) {
                    vl_unitario = valor / quant;
                }
                dadosItem.setValueAt(Util.parseSqlToBrFloat(vl_unitario), posicaoEdicao, 4);
                dadosItem.fireTableCellUpdated(posicaoEdicao, 4);
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });

        edtDescricao.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                teclaPrecionada(evt);
            }
        });
        tblItem.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                teclaPrecionada(evt);
            }
        });
    }

    private void preencherCombosItem() {
    }

    /**
     * Loads the stored items of id_movimento into the grid, ordered by material name, and rebuilds
     * chaveValorItem from scratch alongside them. It then formats the rows and refreshes the
     * total. When the movement has no items, it adds a row through the non-forced inserirItem.
     */
    private void preencherGridItem() {
        String sql = grid_sql + "WHERE IC.ID_MOVIMENTO = " + id_movimento + " ORDER BY M.NOME";
        System.out.println("SQL para buscar itens: " + sql);
        chaveValorItem = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, dadosItem, sql, chaveItem, chaveValorItem);
        aposPreencherGrid();
        preencherTotal();
        if (dadosItem.getRowCount() == 0) {
            inserirItem();
        }
    }

    /**
     * Turns the raw query values into display text. The quantity goes through parseSqlToBrFloat,
     * the material code is masked, and unit value and total get four decimals. The reference text
     * replaces the description when present. The balance column is the material's current balance
     * plus the row's own quantity. An item of 4 with a balance of 6 shows 10, so podeSalvarItem
     * accepts any new quantity up to 10 for that row.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < dadosItem.getRowCount(); i++) {
            double val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 0).getData());
            Object oldValue;
            oldValue = dadosItem.getCellAt(i, 0).getData();
            dadosItem.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 0);

            String id_material = Util.extrairStr(dadosItem.getCellAt(i, 1).getData());
            dadosItem.setValueAt(Util.mascarar("###.####", id_material), i, 1);

            val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 4).getData());
            oldValue = dadosItem.getCellAt(i, 4).getData();

            dadosItem.setValueAt(Util.formatar("#,##0.0000", Double.parseDouble(oldValue.toString())), i, 4);

            val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 5).getData());
            oldValue = dadosItem.getCellAt(i, 5).getData();
            dadosItem.setValueAt(Util.formatar("#,##0.0000", Double.parseDouble(oldValue.toString())), i, 5);

            double saldo = Funcao.getSaldoMaterial(acesso.novaTransacao(), id_material, Global.id_estoque, Global.exercicio, Global.Orgao.id);

            saldo = saldo + Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(i, 0)));

            dadosItem.setValueAt(Util.parseSqlToBrFloat(saldo), i, 7);

            String referencia = Util.extrairStr(dadosItem.getCellAt(i, 9).getData());
            if (referencia != null && !referencia.equals("")) {
                dadosItem.setValueAt(referencia, i, 3);
                dadosItem.fireTableCellUpdated(i, 3);
            }

        }
        dadosItem.fireTableDataChanged();
    }

    /**
     * Removes the selected row, or discards the edit of the row under edit. While navigating, the
     * user confirms, the item is deleted by its ID_ITEM and its key is dropped; a failed delete
     * stops with the row still shown. In insertion, the unsaved row is dropped without SQL. In
     * alteration, the row is restored from linhaAntiga instead of removed. Afterwards an empty
     * grid gets a new row, the total is reloaded, and for imported requisition items the
     * requisition is marked 'P'.
     */
    private void removerItem() {
        if (somenteLeitura) {
            return;
        }

        String texto_msg = "";

        // The message text is read from the selected row before the row is removed; it stays empty
        // when Global.listaRRM is off.
        if (Global.listaRRM) {
            String text_mat = (String) dadosItem.getRow(tblItem.getSelectedRow()).getCell(1).getData();
            String text_nome = Util.extrairStr(dadosItem.getRow(tblItem.getSelectedRow()).getCell(3).getData()).trim();
            texto_msg = "ITEM ''" + text_mat + " - " + text_nome + "'' EXCLUÍDO. \n-> ";
        }

        if (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO) {
        } else {
            String[] opcoes = {"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?",
                    "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, opcoes, opcoes[0]) != 0) {
                return;
            }
            // posicaoEdicao moves to the selected row here, so the later removeRow and the key
            // removal act on the same index.
            String chave[] = (String[]) chaveValorItem.get(posicaoEdicao = tblItem.getSelectedRow());
            String sql = "DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_ITEM = " + chave[0];
            System.out.println("SQL para remover item: " + sql);
            if (acesso.executarSQL(sql)) {
                chaveValorItem.remove(posicaoEdicao);
            } else {
                Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
                return;
            }
        }

        // JTable.editCellAt stops any active cell editor before rejecting the invalid cell, so no
        // editor writes into a row that is about to change.
        tblItem.editCellAt(-1, -1);

        if (statusGrid != StatusGrid.ALTERACAO) {
            dadosItem.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            dadosItem.fireTableDataChanged();
            row.setRowEditable(false);
            // colocando a cor inicial
            row.setRowBackground(null);
            row.setRowForeground(null);
            // atualizando linha
            dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }

        alterarStatusGrid(StatusGrid.NAVEGACAO);
        if (dadosItem.getRowCount() == 0) {
            inserirItem(true);
        }
        /*Atualiza o valor total da saída*/
        preencherTotal();

        /*Atualiza a situacao da RRM para parcial*/
        if (inseriuItens) {
            String sql_rrm = "UPDATE RRM_MOVIMENTO SET SITUACAO = 'P' WHERE DOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                    + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio
                    + " AND ID_ESTOQUE = " + Global.id_estoque;
            acesso.executarSQL(sql_rrm);
            /*Abre o formulário de mensagem de cancelamento*/
            DlgMensagemRRM dlg = new DlgMensagemRRM(acesso, txtDocumento.getText(), Global.id_estoque, Global.exercicio, Global.Orgao.id, texto_msg);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        }
    }

    /**
     * Starts editing the selected row. It copies the row into linhaAntiga, loads the editors with
     * its values and colours it. Columns 0 to 6, 9 and 10 become editable, while the balance (7)
     * stays locked. It then switches to ALTERACAO.
     */
    private void alterarItem() {
        if (somenteLeitura) {
            return;
        }

        if (tblItem.getSelectedRow() != -1) {
            EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao = tblItem.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData()); // copiando dados
            }
            edtQuant.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 0)));
            edtMaterial.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 1)));
            edtUnidade.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 2)));
            edtDescricao.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 3)));
            edtUnitario.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 4)));
            edtValor.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 5)));
            edtLote.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 6)));
            edtCnpjFabricante.setText(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 9)));
            row.setRowBackground(java.awt.Color.BLUE);
            row.setRowForeground(java.awt.Color.RED);
            editarLinha(true);
            tblItem.setEditingRow(posicaoEdicao);

            dadosItem.getCellAt(posicaoEdicao, 1).setEditable(true);
            dadosItem.getCellAt(posicaoEdicao, 2).setEditable(true);
            dadosItem.getCellAt(posicaoEdicao, 3).setEditable(true);
            dadosItem.getCellAt(posicaoEdicao, 4).setEditable(true);
            dadosItem.getCellAt(posicaoEdicao, 5).setEditable(true);
            dadosItem.getCellAt(posicaoEdicao, 7).setEditable(false);
            dadosItem.getCellAt(posicaoEdicao, 9).setEditable(true);
            dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblItem.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        habilitarSalvar();
    }

    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case NAVEGACAO:
                break;
            case INSERCAO:
            case ALTERACAO:
                break;
        }
    }

    /**
     * Leaves edit mode without writing anything. A row in insertion is removed; it has no ID_ITEM
     * yet, so chaveValorItem is untouched. A row in alteration gets its linhaAntiga values back. A
     * grid left empty gets a fresh row.
     */
    private void cancelarItem() {
        tblItem.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            dadosItem.removeRow(posicaoEdicao);
        } else {
            if (linhaAntiga != null) {
                EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                dadosItem.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        if (dadosItem.getRowCount() == 0) {
            inserirItem(true);
        }
        desabilitarSalvar();
    }

    /**
     * Checks the row under edit before saving and mirrors the result into podesalvaritem. In
     * order, it requires: a unit in column 2 (present once a material was resolved); a quantity; a
     * unit value; a valid manufacturer CNPJ when it has any digits; a lot when lote_obrigatorio is
     * 'S'; a non-zero quantity; and a balance that covers it. With 5 in column 7, a quantity of 5
     * passes and 6 is refused.
     */
    private boolean podeSalvarItem() {
        if ((dadosItem.getValueAt(posicaoEdicao, 2) == null) || dadosItem.getValueAt(posicaoEdicao, 2).toString().trim().length() == 0) {
            Util.mensagemAlerta("Selecione um material!");
            podesalvaritem = false;
            return false;
        } else if ((dadosItem.getValueAt(posicaoEdicao, 0) == null) || dadosItem.getValueAt(posicaoEdicao, 0).toString().trim().length() == 0) {
            Util.mensagemAlerta("Digite uma quantidade!");
            podesalvaritem = false;
            return false;
        } else if ((dadosItem.getValueAt(posicaoEdicao, 4) == null) || dadosItem.getValueAt(posicaoEdicao, 4).toString().trim().length() == 0) {
            Util.mensagemAlerta("Digite um valor unitário!");
            podesalvaritem = false;
            return false;
        }

        // Non-digits are stripped first, so the empty mask of the CNPJ editor counts as no CNPJ
        // and skips the check.
        if ((dadosItem.getValueAt(posicaoEdicao, 10) != null)
                && (dadosItem.getValueAt(posicaoEdicao, 10)).toString().trim().replaceAll("[^0-9]", "").length() > 0) {

            if (!Util.cnpjValido((dadosItem.getValueAt(posicaoEdicao, 10)).toString().replaceAll("[^0-9]", ""))) {
                Util.mensagemAlerta("CNPJ do fabricante inválido");
                podesalvaritem = false;
                return false;
            }
        }


        // The material code has its dots removed before the lookup, turning the masked grid text
        // back into the stored id.
        String sql_mov = "select lote_obrigatorio from estoque_material where id_material = " + Util.quotarStr(dadosItem.getValueAt(posicaoEdicao, 1).toString().replace(".", ""));

        Statement s2 = null;
        try {
            s2 = acesso.createStatement();
            ResultSet qry_mov = s2.executeQuery(sql_mov);
            qry_mov.next();

            if ((qry_mov.getString("lote_obrigatorio") != null) && (qry_mov.getString("lote_obrigatorio").equals("S"))
                    && ((dadosItem.getValueAt(posicaoEdicao, 6) == null) || dadosItem.getValueAt(posicaoEdicao, 6).toString().trim().length() == 0)) {
                Util.mensagemAlerta("Lote obrigatório para material informado");
                podesalvaritem = false;
                return false;
            }

        } catch (SQLException ex) {
            // An SQL error in the lot lookup is only logged, and validation goes on to the
            // quantity checks.
            Logger.getLogger(EntradaCad.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (s2 != null) {
                try {
                    s2.close();
                } catch (SQLException ex) {
                    Logger.getLogger(EntradaCad.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        double quantidade = Util.parseBrStrToDouble(dadosItem.getValueAt(posicaoEdicao, 0).toString());
        if (quantidade == 0.00) {
            Util.mensagemAlerta("É necessário digitar uma quantidade para a saída!");
            podesalvaritem = false;
            return false;
        }

        double saldo = Util.parseBrStrToDouble(dadosItem.getValueAt(posicaoEdicao, 7).toString());

        if (((saldo - quantidade) < 0.00)) {
            Util.mensagemAlerta("Não há saldo no estoque para efetuar a saída");
            podesalvaritem = false;
            return false;
        }
        podesalvaritem = true;
        return true;
    }

    /**
     * Saves the header through the base class, then saves any row still under edit. When
     * podesalvaritem shows that row did not go through, aplicar returns false even though the
     * header was saved. For a new transfer (tipo_saida 1), the transfer form opens for the saved
     * id. The record key is set to id_movimento for these steps and cleared before returning true.
     */
    @Override
    public boolean aplicar() {
        if (super.aplicar()) {
            setChaveValor(new String[]{id_movimento + ""});
            if (statusGrid != StatusGrid.NAVEGACAO) {
                salvarItem();
                if (!podesalvaritem) {
                    return false;
                }
                podesalvaritem = false;
            }
            if (novoRegistro_ && tipo_saida == 1) {
                fazerTransferencia(id_movimento);
            }
            setChaveValor(null);
            return true;
        }
        return false;
    }

    /**
     * Opens frmTransferencia for the movement just saved, passing its id.
     */
    private void fazerTransferencia(int id_movimento) {
        frmTransferencia frm = new frmTransferencia(acesso, "Transferência de Materiais", id_movimento);
        frm.setVisible(true);
    }

    /**
     * Makes sure a header exists before an item is written. For a new record it validates the
     * header with salvar, runs the base class's insert SQL, sets the record key to id_movimento
     * and clears the invisible fields. For an existing record it always allows the item.
     */
    public boolean permitirCadastroItem() {
        if (isInsercao()) {
            if (salvar()) {
                String sql = getSqlInsercao();
                System.out.println("SQL de insercao do item: " + sql);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar item!", acesso.getUltimaMensagem());
                }
                setChaveValor(new String[]{id_movimento + ""});
                super.limparCamposInvisiveis();
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    private void inserirItem() {
        inserirItem(false);
    }

    /**
     * Appends an empty row in insertion. Unless forced, the header is saved first through
     * permitirCadastroItem, and nothing happens when that fails. Forced calls come from
     * novoRegistro, iniciarTabela, removerItem and cancelarItem. An edit already in progress is
     * cancelled first. The new row is selected, made editable and focused on the quantity column.
     */
    private void inserirItem(boolean forcado) {
        if (somenteLeitura) {
            return;
        }
        if (!forcado) {
            if (!permitirCadastroItem()) {
                return;
            }
        }
        if (statusGrid != StatusGrid.NAVEGACAO) {
            // cancelando a edição ocorrida
            cancelarItem();
        }
        EddyTableModel.Row row = dadosItem.addRow();
        posicaoEdicao = dadosItem.getRowCount() - 1;
        dadosItem.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowBackground(java.awt.Color.BLUE);
        row.setRowForeground(java.awt.Color.BLACK);
        tblItem.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        editarLinha(true);
        tblItem.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        tblItem.setColumnSelectionInterval(0, 0);
        habilitarSalvar();
    }

    /**
     * Sets edit permission on columns 0 to 6 and 10. Balance, minimum and reference (7 to 9) are
     * left as they are.
     */
    private void editarLinha(boolean editar) {
        for (int i = 0; i < 7; i++) {
            dadosItem.getCellAt(posicaoEdicao, i).setEditable(editar);
        }
        dadosItem.getCellAt(posicaoEdicao, 10).setEditable(editar);
    }

    /**
     * Writes the row under edit as an insert or an update. The active cell editor is stopped first
     * so its text reaches the model; with no editor active, getCellEditor returns null and the
     * exception is ignored. Validation runs before permitirCadastroItem, which may insert the
     * header, and again after it. Lot, free-distribution group and minimum stock are checked
     * before the SQL runs.
     */
    private void salvarItem() {

        try {
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        if (somenteLeitura) {
            return;
        }
        if (!podeSalvarItem()) {
            return;
        }
        if (!permitirCadastroItem()) {
            return;
        }
        if (!podeSalvarItem()) {
            return;
        }
        // Cleared here and set again only when the row is written or the user keeps the old
        // quantity. Every other return below leaves it false, so aplicar reports failure.
        podesalvaritem = false;
        // Changing the quantity of a stored item asks for confirmation. Declining puts the old
        // quantity back and leaves edit mode without writing anything.
        if (statusGrid != StatusGrid.INSERCAO) {
            String vl_anterior = Util.extrairStr(linhaAntiga.getCell(0).getData());
            String vl_novo = Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 0));
            if (!vl_anterior.equals(vl_novo)) {
                if (!Util.confirmado("Alterando a quantidade do material, o saldo pode ser afetado. Continuar assim mesmo?")) {
                    dadosItem.setValueAt(vl_anterior, posicaoEdicao, 0);
                    tiraEditor();
                    podesalvaritem = true;
                    return;
                }
            }
        }
        String sql = null;
        int id_item = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO_ITEM");
        double quantidade = Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 0)));
        String material = Util.desmascarar(".", Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 1)));
        double unitario = Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 4)));
        double valor = Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 5)));
        dadosItem.setValueAt(Util.parseSqlToBrFloat(unitario), posicaoEdicao, 4);
        dadosItem.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicao, 5);
        String lote = Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 6));
        // The blank CNPJ mask text is replaced by "", so an empty field is stored as empty text.
        String cnpj_fabricante = Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 10)).replace("  .   .   /    -  ", "");

        // When a lot is given, it must appear in an entry movement ('S') of the same material and
        // stock. Its balance must be above zero and cover the quantity. The validity from the most
        // recent such entry is stored with the item.
        String lote_v = Util.desmascarar(" ", lote);
        String validade = "";
        if (!lote_v.equals("")) {

            String sql_lote = "SELECT DISTINCT I.LOTE FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " WHERE I.LOTE = " + Util.quotarStr(lote) + " AND M.ENTRADA = 'S' "
                    + " AND I.ID_MATERIAL = " + Util.quotarStr(material) + " AND M.ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry_lote = acesso.newQuery(sql_lote);

            if (!qry_lote.next()) {
                Util.mensagemAlerta("Lote não localizado!");
                return;
            }
            double saldo_lote = Funcao.getSaldoMaterialLote(acesso, material, Global.id_estoque, Global.exercicio, Global.Orgao.id, lote);

            if (saldo_lote == 0.00) {
                Util.mensagemAlerta("Este Lote não possui saldo!");
                return;
            }

            double saldo_final_lote = saldo_lote - quantidade;

            // With a lot balance of 3 and a quantity of 5, the remainder is -2 and the save stops;
            // a quantity of 3 passes with 0.
            if (saldo_final_lote < 0.00) {
                Util.mensagemAlerta("Atenção, saldo do lote insuficiente!\n Saldo do Lote: " + saldo_lote);
                return;
            }

            String sql_lote_vcto = "SELECT DISTINCT I.Validade FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " WHERE I.LOTE = " + Util.quotarStr(lote) + " AND M.ENTRADA = 'S' "
                    + " AND I.ID_MATERIAL = " + Util.quotarStr(material) + " AND M.ID_ESTOQUE = " + Global.id_estoque
                    + " ORDER BY M.ID_MOVIMENTO DESC";
            EddyDataSource.Query qry_lote_vcto = acesso.newQuery(sql_lote_vcto);

            // An expired lot needs confirmation. Otherwise the month distance between expiry and
            // today is 12 times the year difference plus the month difference, ignoring days. In
            // the same year, expiry month 5 and current month 3 give 2, which triggers the
            // warning; 3 or more does not.
            if (qry_lote_vcto.next() && qry_lote_vcto.getDate(1) != null) {
                validade = qry_lote_vcto.getString(1);
                Date date = new Date();
                //Verifica se o laote já está vencido
                if (qry_lote_vcto.getDate(1).before(date)) {
                    if (!Util.confirmado("Atenção, este lote está vencido! Continuar assim mesmo?")) {
                        return;
                    }
                } //Verifica se o vencimento do lote é menor que 2 meses.
                else {
                    Calendar dataInicial = Calendar.getInstance();
                    Calendar dataFinal = Calendar.getInstance();

                    int ano_date = Util.getAno(date);
                    int mes_date = Util.getMes(date);
                    int dia_date = Util.getDia(date);

                    int ano_vcto = Util.getAno(qry_lote_vcto.getDate(1));
                    int mes_vcto = Util.getMes(qry_lote_vcto.getDate(1));
                    int dia_vcto = Util.getDia(qry_lote_vcto.getDate(1));

                    dataInicial.set(ano_vcto, mes_vcto, dia_vcto);
                    dataFinal.set(ano_date, mes_date, dia_date);

                    int quantidadeDeMeses = 0;

                    quantidadeDeMeses = 12 * (dataInicial.get(Calendar.YEAR) - dataFinal.get(Calendar.YEAR));
                    quantidadeDeMeses += dataInicial.get(Calendar.MONTH) - dataFinal.get(Calendar.MONTH);
                    System.out.println(quantidadeDeMeses);
                    if (quantidadeDeMeses <= 2 && quantidadeDeMeses >= 0) {
                        Util.mensagemAlerta("Atenção, a validade deste material é: '" + Util.parseSqlToBrDate(qry_lote_vcto.getDate(1)) + "'!");
                    }
                }
            }
        }

        // With a group selected, the group's balance for the material must be above zero and at
        // least the quantity, the same checks as for the lot.
        if (txtGratuito.getSelectedIndex() != -1) {
            CampoValor cv = (CampoValor) txtGratuito.getSelectedItem();
            double saldo_gratuito = getSaldoGrupoGratuito(material, cv.getCampo());
            if (saldo_gratuito == 0.00) {
                Util.mensagemAlerta("Este grupo gratuito não possui saldo!");
                return;
            }

            double saldo_final_gratuito = saldo_gratuito - quantidade;

            if (saldo_final_gratuito < 0.00) {
                Util.mensagemAlerta("Atenção, saldo do grupo gratuito insuficiente!\n Saldo do grupo gratuito: " + saldo_gratuito);
                return;
            }
        }
        // This check only warns. With a balance of 10, a quantity of 7 and a minimum of 3, the
        // remainder 3 is not above the minimum, so the alert shows, but the save continues.
        double saldo = Util.parseBrStrToDouble(dadosItem.getValueAt(posicaoEdicao, 7).toString());
        double minimo = Util.extrairDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 8)));

        double qtde = saldo - quantidade;
        if (qtde <= minimo) {
            Util.mensagemAlerta("Atenção! Saldo do material abaixo do mínimo permitido!");
        }

        // A new row is inserted with its lot validity and, when a group is selected, the group id.
        // Its new key is stored in chaveValorItem at the row's index before the SQL runs.
        if (statusGrid == StatusGrid.INSERCAO) {
            sql = "INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, QUANTIDADE, ID_MATERIAL, "
                    + "VL_UNITARIO, VL_TOTAL, ID_MOVIMENTO, ID_ESTOQUE, LOTE, VALIDADE, CNPJ_FABRICANTE) VALUES ("
                    + id_item + ", " + quantidade + ", " + Util.quotarStr(material) + ", "
                    + unitario + ", " + valor + ", " + id_movimento + ", " + Global.id_estoque + ", " + Util.quotarStr(lote) + ", "
                    + (validade.isEmpty() ? "NULL" : Util.quotarStr(validade)) + ", " + Util.quotarStr(cnpj_fabricante) + ")";

            if (txtGratuito.getSelectedIndex() != -1) {
                CampoValor cv = (CampoValor) txtGratuito.getSelectedItem();

                sql = "INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, QUANTIDADE, ID_MATERIAL, "
                        + "VL_UNITARIO, VL_TOTAL, ID_MOVIMENTO, ID_ESTOQUE, LOTE, VALIDADE, CNPJ_FABRICANTE, ID_GRUPO_GRATUITO) VALUES ("
                        + id_item + ", " + quantidade + ", " + Util.quotarStr(material) + ", "
                        + unitario + ", " + valor + ", " + id_movimento + ", " + Global.id_estoque + ", " + Util.quotarStr(lote) + ", "
                        + (validade.isEmpty() ? "NULL" : Util.quotarStr(validade)) + ", "
                        + Util.quotarStr(cnpj_fabricante) + ", " + cv.getCampo() + ")";
            }

            System.out.println("SQL para inserir item: " + sql);
            String[] chave = new String[chaveItem.length];
            chave[0] = id_item + "";
            chaveValorItem.add(posicaoEdicao, chave);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            // A stored row is updated by its ID_ITEM; VALIDADE is not part of this update.
            String chave[] = (String[]) chaveValorItem.get(posicaoEdicao);
            sql = "UPDATE ESTOQUE_MOVIMENTO_ITEM SET ID_MATERIAL = " + Util.quotarStr(material)
                    + ", QUANTIDADE = " + quantidade + ", VL_TOTAL = " + valor + ", VL_UNITARIO = " + unitario
                    + ", LOTE = " + Util.quotarStr(lote) + ", CNPJ_FABRICANTE = " + Util.quotarStr(cnpj_fabricante)
                    + " WHERE ID_ITEM = " + chave[0];

            if (txtGratuito.getSelectedIndex() != -1) {
                CampoValor cv = (CampoValor) txtGratuito.getSelectedItem();

                sql = "UPDATE ESTOQUE_MOVIMENTO_ITEM SET ID_MATERIAL = " + Util.quotarStr(material)
                        + ", QUANTIDADE = " + quantidade + ", VL_TOTAL = " + valor + ", VL_UNITARIO = " + unitario
                        + ", LOTE = " + Util.quotarStr(lote) + ", CNPJ_FABRICANTE = " + Util.quotarStr(cnpj_fabricante)
                        + ", ID_GRUPO_GRATUITO = " + cv.getCampo() + " WHERE ID_ITEM = " + chave[0];
            }

            chaveValorItem.set(posicaoEdicao, chave);
            System.out.println("SQL para alterar item: " + sql);
        }
        // A failed insert drops the row's key and leaves the row in insertion mode. Otherwise the
        // row leaves edit mode and the total is reloaded.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
            if (statusGrid == StatusGrid.INSERCAO) {
                chaveValorItem.remove(posicaoEdicao);
                return;
            }
        }
        podesalvaritem = true;
        tiraEditor();
        preencherTotal();
        desabilitarSalvar();
    }

    /**
     * Free-distribution balance of a material in one group. It is the quantity in entry movements
     * ('S', 'R') minus the quantity in outbound ones ('N', 'T'), for the current ID_ORGAO and
     * stock, with no filter on the exercise. 0.00005 is half a unit of the fourth decimal, added
     * before truncarValor is called with 4.
     */
    private double getSaldoGrupoGratuito(String material, String grupo) {
        String sql = "SELECT COALESCE(SUM(I.QUANTIDADE), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n"
                + "LEFT JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n"
                + "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND M.ID_ESTOQUE = " + Global.id_estoque + " AND I.ID_MATERIAL = " + Util.quotarStr(material)
                + " AND M.ENTRADA IN ('S', 'R') "
                + " AND I.ID_GRUPO_GRATUITO = " + grupo;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double entrada = qry.getDouble(1);

        sql = "SELECT COALESCE(SUM(I.QUANTIDADE), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n"
                + "LEFT JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n"
                + "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ID_ESTOQUE = " + Global.id_estoque
                + " AND I.ID_MATERIAL = " + Util.quotarStr(material)
                + " AND M.ENTRADA IN ('N', 'T') "
                + " AND I.ID_GRUPO_GRATUITO = " + grupo;
        qry = acesso.newQuery(sql);
        qry.next();
        double saida = qry.getDouble(1);
        return Util.truncarValor(entrada - saida + 0.00005, 4);
    }

    /**
     * Ends editing of the row under edit: locks its cells, restores its colours and switches the
     * grid to navigation.
     */
    private void tiraEditor() {
        EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Closes through fechar, so the caller's callback also runs.
     */
    private void cancelar() {
        fechar();

    }

    /**
     * Returns the vehicle description for a plate, or "" when none is found, and records the
     * outcome in veiculo_encontrado.
     */
    private String buscarNomeVeiculo(String placa) {
        String saida = Funcao.buscarNomeVeiculo(acesso, placa);
        if (saida != null) {
            veiculo_encontrado = true;
            return saida;
        } else {
            veiculo_encontrado = false;
            return "";
        }
    }

    /**
     * Searches vehicles by name. A result fills the plate field from index 0 and the description
     * from indexes 1 and 2 joined by " / "; null clears both.
     */
    private void buscarVeiculo(String nome) {
        String[] veiculo = Funcao.buscarVeiculo(acesso, nome, "Veículos similares");
        if (veiculo != null) {
            veiculo_encontrado = true;
            txtCodVeiculo.setText(veiculo[0]);
            txtVeiculo.setText(veiculo[1] + " / " + veiculo[2]);
        } else {
            veiculo_encontrado = false;
            txtCodVeiculo.setText("");
            txtVeiculo.setText("");
        }
    }

    /**
     * Builds three panels. pnlCorpo holds the header fields; several of their component names
     * (DATA, DOCUMENTO, RECEBEDOR, TIPO, ID_DESTINO, ID_RCMS, JUSTIFICATIVA) appear as
     * ESTOQUE_MOVIMENTO columns in this class's SQL. pnlCentro holds the grid, its link labels and
     * the total. pnlBaixo holds the form buttons. The listeners only forward to the handler
     * methods further down.
     */
    private void initComponents() {

        pnlMain = new JPanel();
        pnlCorpo = new JPanel();
        jLabel16 = new JLabel();
        txtData = new EddyFormattedTextField();
        jLabel36 = new JLabel();
        txtDocumento = new JTextField();
        jLabel37 = new JLabel();
        txtRecebedor = new JTextField();
        jLabel39 = new JLabel();
        txtRcms = new EddyNumericField();
        txtTipo = new JComboBox();
        jLabel40 = new JLabel();
        jLabel41 = new JLabel();
        txtCodDestino = new EddyNumericField();
        txtDestino = new JTextField();
        lblPlaca = new JLabel();
        txtCodVeiculo = new JTextField();
        txtVeiculo = new JTextField();
        jLabel42 = new JLabel();
        txtGratuito = new JComboBox();
        jLabel43 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        pnlCentro = new JPanel();
        pnlGrid = new JPanel();
        btnAdicionar = new JButton();
        jLabel6 = new JLabel();
        txtTotal = new EddyNumericField();
        jLabel5 = new JLabel();
        btnAdicionarDestino = new JButton();
        lblRemover = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblInserir = new EddyLinkLabel();
        scrlItem = new JScrollPane();
        jLabel38 = new JLabel();
        txtJustificativa = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        btnRecusar = new JButton();

        // Focus reaching the form is passed on to the date field.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                formComponentHidden(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlMain.setBackground(new Color(255, 255, 255));

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setPreferredSize(new Dimension(80, 145));

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setForeground(new Color(0, 51, 255));
        jLabel16.setText("Data da Saída:");

        txtData.setBackground(new Color(250, 250, 250));
        txtData.setForeground(new Color(0, 51, 255));
        txtData.setFont(new Font("Dialog", 1, 11));
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });
        txtData.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jLabel36.setFont(new Font("Dialog", 0, 11));
        jLabel36.setText("Documento:");

        txtDocumento.setBackground(new Color(250, 250, 250));
        txtDocumento.setFont(new Font("Dialog", 0, 11));
        txtDocumento.setName("DOCUMENTO");
        txtDocumento.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtDocumentoFocusLost(evt);
            }
        });
        txtDocumento.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }
        });

        jLabel37.setFont(new Font("Dialog", 0, 11));
        jLabel37.setText("Recebedor:");

        txtRecebedor.setBackground(new Color(250, 250, 250));
        txtRecebedor.setFont(new Font("Dialog", 0, 11));
        txtRecebedor.setName("RECEBEDOR");
        txtRecebedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtRecebedorFocusLost(evt);
            }
        });
        txtRecebedor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtRecebedorKeyPressed(evt);
            }
        });

        jLabel39.setFont(new Font("Dialog", 0, 11));
        jLabel39.setText("RCMS:");

        txtRcms.setBackground(new Color(250, 250, 250));
        txtRcms.setDecimalFormat("");
        txtRcms.setFont(new Font("Dialog", 0, 11));
        txtRcms.setIntegerOnly(true);
        txtRcms.setName("ID_RCMS");
        txtRcms.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtRcmsFocusLost(evt);
            }
        });
        txtRcms.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtRcmsKeyPressed(evt);
            }
        });

        txtTipo.setFont(new Font("Dialog", 0, 11));
        txtTipo.setName("TIPO");
        txtTipo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtTipoKeyPressed(evt);
            }
        });

        jLabel40.setFont(new Font("Dialog", 0, 11));
        jLabel40.setText("Especie:");

        jLabel41.setFont(new Font("Dialog", 1, 11));
        jLabel41.setText("Destino:");

        txtCodDestino.setBackground(new Color(250, 250, 250));
        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new Font("Dialog", 1, 11));
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_DESTINO");
        txtCodDestino.setPreferredSize(new Dimension(118, 21));
        txtCodDestino.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCodDestinoKeyPressed(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }
        });

        txtDestino.setBackground(new Color(250, 250, 250));
        txtDestino.setFont(new Font("Dialog", 1, 11));
        txtDestino.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });
        txtDestino.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDestinoKeyPressed(evt);
            }
        });

        lblPlaca.setFont(new Font("Dialog", 0, 11));
        lblPlaca.setText("Veículo:");

        txtCodVeiculo.setBackground(new Color(250, 250, 250));
        txtCodVeiculo.setFont(new Font("Dialog", 0, 11));
        txtCodVeiculo.setName("PLACA_VEICULO");
        txtCodVeiculo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodVeiculoFocusLost(evt);
            }
        });
        txtCodVeiculo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCodVeiculoKeyPressed(evt);
            }
        });

        txtVeiculo.setFont(new Font("Dialog", 1, 11));
        txtVeiculo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtVeiculoFocusLost(evt);
            }
        });

        jLabel42.setFont(new Font("Dialog", 0, 11));
        jLabel42.setText("Grupo Gratuito:");

        txtGratuito.setFont(new Font("Dialog", 0, 11));
        // Stays disabled until the constructor finds the free-distribution feature turned on.
        txtGratuito.setEnabled(false);
        txtGratuito.setName("ID_GRUPO_GRATUITO");
        txtGratuito.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtGratuitoFocusLost(evt);
            }
        });
        txtGratuito.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtGratuitoKeyPressed(evt);
            }
        });

        jLabel43.setFont(new Font("Dialog", 0, 11));
        jLabel43.setText("Justificativa:");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jTextArea1.setName("JUSTIFICATIVA");
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel41)
                                        .add(jLabel16)
                                        .add(jLabel37, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel42)
                                        .add(jLabel43))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jScrollPane1)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(txtRecebedor, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(jLabel40)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtTipo, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(jLabel36)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtDocumento))
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtDestino))
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(txtData, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(jLabel39)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtRcms, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblPlaca)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtCodVeiculo, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtVeiculo))
                                                        .add(txtGratuito, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addContainerGap())))
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(lblPlaca)
                                                .add(txtCodVeiculo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                .add(txtRcms, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                .add(jLabel39)
                                                .add(txtVeiculo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(jLabel16)
                                                .add(txtData, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                .add(8, 8, 8)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel41)
                                        .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(txtDestino, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel37)
                                        .add(jLabel36)
                                        .add(txtRecebedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel40)
                                        .add(txtTipo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                .add(6, 6, 6)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel42)
                                        .add(txtGratuito, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel43)
                                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlGrid.setBackground(new Color(255, 255, 255));
        pnlGrid.setFont(new Font("Dialog", 1, 11));

        btnAdicionar.setBackground(new Color(255, 255, 255));
        btnAdicionar.setFont(new Font("Dialog", 0, 11));
        btnAdicionar.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        btnAdicionar.setMnemonic('A');
        btnAdicionar.setText("Pesquisar material");
        btnAdicionar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAdicionarActionPerformed(evt);
            }
        });

        jLabel6.setFont(new Font("Dialog", 0, 9));
        jLabel6.setText("Pressione F9 para buscar material");

        txtTotal.setEditable(false);
        txtTotal.setText("0,00");
        txtTotal.setFont(new Font("Dialog", 1, 11));
        // Named VL_ORCADA but placed in pnlGrid, outside pnlCorpo; it only shows what
        // preencherTotal computes.
        txtTotal.setName("VL_ORCADA");
        txtTotal.setPreferredSize(new Dimension(0, 21));
        txtTotal.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtTotalFocusGained(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Total:");

        btnAdicionarDestino.setBackground(new Color(255, 255, 255));
        btnAdicionarDestino.setFont(new Font("Dialog", 0, 11));
        btnAdicionarDestino.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        btnAdicionarDestino.setMnemonic('A');
        btnAdicionarDestino.setText("Pesquisar destino");
        btnAdicionarDestino.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAdicionarDestinoActionPerformed(evt);
            }
        });

        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new Font("Dialog", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setText("Inserir");
        lblInserir.setFont(new Font("Dialog", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        scrlItem.setBackground(new Color(250, 250, 250));

        jLabel38.setFont(new Font("Dialog", 0, 11));
        jLabel38.setText("Justificativa Requisição:");

        txtJustificativa.setEditable(false);
        txtJustificativa.setBackground(new Color(250, 250, 250));
        txtJustificativa.setFont(new Font("Dialog", 0, 11));
        // Has the same component name as txtRecebedor, but sits in pnlGrid rather than pnlCorpo
        // and is read-only; importarRRM fills it with the requisition's justification.
        txtJustificativa.setName("RECEBEDOR");
        txtJustificativa.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtJustificativaFocusLost(evt);
            }
        });
        txtJustificativa.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtJustificativaKeyPressed(evt);
            }
        });

        GroupLayout pnlGridLayout = new GroupLayout(pnlGrid);
        pnlGrid.setLayout(pnlGridLayout);
        pnlGridLayout.setHorizontalGroup(
                pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlGridLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, pnlGridLayout.createSequentialGroup()
                                                .add(0, 0, Short.MAX_VALUE)
                                                .add(jLabel5)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtTotal, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlGridLayout.createSequentialGroup()
                                                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jLabel6)
                                                        .add(pnlGridLayout.createSequentialGroup()
                                                                .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(btnAdicionar)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(btnAdicionarDestino)))
                                                .addContainerGap(223, Short.MAX_VALUE))
                                        .add(scrlItem)
                                        .add(pnlGridLayout.createSequentialGroup()
                                                .add(jLabel38)
                                                .add(0, 0, Short.MAX_VALUE))
                                        .add(txtJustificativa)))
        );
        pnlGridLayout.setVerticalGroup(
                pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlGridLayout.createSequentialGroup()
                                .add(jLabel38)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtJustificativa, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel6)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(btnAdicionar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                .add(btnAdicionarDestino, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(lblInserir, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                                .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel5)
                                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        pnlCentro.add(pnlGrid, BorderLayout.CENTER);

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, 837, Short.MAX_VALUE)
                        .add(pnlMainLayout.createSequentialGroup()
                                .add(pnlCentro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        pnlMainLayout.setVerticalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlMainLayout.createSequentialGroup()
                                .add(pnlCorpo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        add(pnlMain, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnRecusar.setBackground(new Color(204, 204, 204));
        btnRecusar.setFont(new Font("Dialog", 0, 11));
        btnRecusar.setForeground(new Color(153, 0, 0));
        btnRecusar.setText("Recusar");
        btnRecusar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRecusarActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 837, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnIncluir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnSalvar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btnRecusar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(btnSalvar)
                                                .add(btnCancelar)
                                                .add(btnIncluir))
                                        .add(btnRecusar))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void formComponentHidden(ComponentEvent evt) {
    }

    /**
     * Saves and, on success, resets the form for another movement. On failure it shows the base
     * class's last error, when there is one.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    /**
     * Runs the same cleanup as beforeClose for a new movement whose header exists; every branch
     * then closes through cancelar.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        if (inclusao) {
            if (id_movimento != -1) {

                if (inseriuItens) {
                    /*Retorna a situacao da RRM para 'A'*/
                    String sql_rrm = "UPDATE RRM_MOVIMENTO SET SITUACAO = 'A' WHERE DOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                            + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio
                            + " AND ID_ESTOQUE = " + Global.id_estoque;
                    acesso.executarSQL(sql_rrm);

                    /*Apaga a mesgem que tenha sido gerada*/
                    String sql_msg = "SELECT ME.ID_MOVIMENTO FROM RRM_MENSAGEM ME "
                            + " INNER JOIN RRM_MOVIMENTO MO ON MO.ID_MOVIMENTO = ME.ID_MOVIMENTO "
                            + " WHERE MO.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                            + " AND MO.ID_ESTOQUE = " + Global.id_estoque
                            + " AND MO.ID_EXERCICIO = " + Global.exercicio
                            + " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                    EddyDataSource.Query qry_msg = acesso.newQuery(sql_msg);

                    if (qry_msg.next()) {
                        String sql_apaga_msg = "DELETE FROM RRM_MSG WHERE ID_MOVIMENTO = " + qry_msg.getInt(1);
                        acesso.executarSQL(sql_apaga_msg);
                    }
                }

                String sql_apaga_item = "DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = " + id_movimento;
                acesso.executarSQL(sql_apaga_item);
                String sql_apaga = "DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = " + id_movimento;
                acesso.executarSQL(sql_apaga);
                cancelar();
            } else {
                cancelar();
            }
        } else {
            cancelar();
        }
    }

    /**
     * Saves, resets and closes. novoRegistro runs before fechar and leaves id_movimento at -1 and
     * inseriuItens false, so beforeClose, if it runs on close, finds no header to delete.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void formFocusGained(FocusEvent evt) {
        txtData.requestFocus();
    }

    /**
     * Puts the grid labels in edit mode, where only save and cancel are enabled; desabilitarSalvar
     * below does the reverse.
     */
    private void habilitarSalvar() {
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

    /**
     * Refuses the requisition matching the document number currently typed; recusarRRM looks it up
     * because no id is passed.
     */
    private void btnRecusarActionPerformed(ActionEvent evt) {
        if (Util.confirmado("Deseja Recusar a solicitação?")) {
            recusarRRM(null);
        }
    }

    private void lblInserirMouseClicked(MouseEvent evt) {
        inserirItem();
    }

    private void lblAlterarMouseClicked(MouseEvent evt) {
        alterarItem();
    }

    private void lblSalvarMouseClicked(MouseEvent evt) {
        salvarItem();
    }

    private void lblCancelarMouseClicked(MouseEvent evt) {
        cancelarItem();
    }

    private void lblRemoverMouseClicked(MouseEvent evt) {
        removerItem();
    }

    /**
     * Opens the destination search with an empty name and the dialog title "Destinos".
     */
    private void btnAdicionarDestinoActionPerformed(ActionEvent evt) {
        buscarDestino("", "Destinos");
    }

    private void txtTotalFocusGained(FocusEvent evt) {
    }

    private void btnAdicionarActionPerformed(ActionEvent evt) {

        if (!Global.pesquisarLote) {
            pesquisarMaterial();
        } else {
            pesquisarMaterialLote();
        }
    }

    private void txtGratuitoKeyPressed(KeyEvent evt) {
    }

    private void txtGratuitoFocusLost(FocusEvent evt) {
    }

    /**
     * Leaving the vehicle description field runs a vehicle search by the typed text.
     */
    private void txtVeiculoFocusLost(FocusEvent evt) {
        buscarVeiculo(txtVeiculo.getText());
    }

    private void txtCodVeiculoKeyPressed(KeyEvent evt) {
    }

    /**
     * A typed plate is resolved to its description; an empty field clears both vehicle fields.
     */
    private void txtCodVeiculoFocusLost(FocusEvent evt) {
        if (txtCodVeiculo.getText().length() > 0) {
            String nome_veiculo = buscarNomeVeiculo(txtCodVeiculo.getText());
            txtVeiculo.setText(nome_veiculo);
        } else {
            txtVeiculo.setText("");
            txtCodVeiculo.setText("");
        }
    }

    private void txtDestinoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Leaving the destination name field searches by the typed name and overwrites the code with
     * the result.
     */
    private void txtDestinoFocusLost(FocusEvent evt) {
        buscarDestino(txtDestino.getText());
    }

    private void txtCodDestinoKeyReleased(KeyEvent evt) {
    }

    private void txtCodDestinoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Only whole numbers are looked up; anything else clears both fields, and an unknown code also
     * ends with both empty.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
            txtCodDestino.setText("");
        }
    }

    private void txtTipoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtRcmsKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * For a new movement, warns when an outbound movement ('N') with the same RCMS already exists
     * in the exercise, showing its month as two digits. The field is then cleared, with no option
     * to keep the number.
     */
    private void txtRcmsFocusLost(FocusEvent evt) {
        /*Evitar que digite o mesmo rcms*/
        if (inclusao) {
            String sql_data = "SELECT ID_RCMS, EXTRACT(MONTH FROM DATA) FROM ESTOQUE_MOVIMENTO "
                    + " WHERE ID_RCMS = " + Util.quotarStr(txtRcms.getText()) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ENTRADA = 'N'";
            EddyDataSource.Query qry_data = acesso.newQuery(sql_data);

            if (qry_data.next()) {
                Util.mensagemAlerta("Já existe uma saída com a rcms Nº " + txtRcms.getText() + " na competência de "
                        + Util.formatar("00", Integer.valueOf(qry_data.getInt(2))) + "/" + Global.exercicio + " !");
                txtRcms.setText("");
                txtRcms.requestFocus();
            }
        }
    }

    private void txtRecebedorKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtRecebedorFocusLost(FocusEvent evt) {
    }

    private void txtDocumentoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Runs only while the document field is editable and the movement is new; importarRRM makes
     * the field read-only, so a second focus loss does not import again. If an RRM-linked outbound
     * with this document exists, keeping the number skips the import. Declining clears the field,
     * and importarRRM then returns at once because the document is empty. With no such outbound,
     * the import runs.
     */
    private void txtDocumentoFocusLost(FocusEvent evt) {
        /*Evitar que digite o mesmo documento*/
        if (txtDocumento.isEditable() && inclusao) {
            String sql_data = "SELECT DOCUMENTO, EXTRACT(MONTH FROM DATA) FROM ESTOQUE_MOVIMENTO WHERE SAIDA_RRM <> 'N' AND DOCUMENTO = "
                    + Util.quotarStr(txtDocumento.getText()) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ENTRADA = 'N' AND ID_ESTOQUE = "
                    + Global.id_estoque;
            EddyDataSource.Query qry_data = acesso.newQuery(sql_data);
            if (qry_data.next()) {
                if (!Util.confirmado("Já existe uma saída com o documento Nº " + txtDocumento.getText() + " na competência de "
                        + Util.formatar("00", Integer.valueOf(qry_data.getInt(2))) + "/" + Global.exercicio + " ! Continuar mesmo assim ?")) {
                    txtDocumento.setText("");
                    txtDocumento.requestFocus();
                    inseriuItens = false;
                    importarRRM();
                }
            } else {
                inseriuItens = false;
                importarRRM();
            }
        }
    }

    private void txtDataKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * When a stored movement is edited by a user who is not an administrator, its date cannot move
     * before the date it was loaded with; the field falls back to that date.
     */
    private void txtDataFocusLost(FocusEvent evt) {

        if (!isInsercao() && !data.equals("") && !Global.administrador
                && ((Util.parseBrStrToDate(txtData.getText()).getTime()) < ((Util.parseBrStrToDate(data)).getTime()))
                ) {
            Util.mensagemAlerta("A data alterada não pode ser anterior à data original da saída!");
            txtData.setText(data);
        }
    }

    private void txtJustificativaFocusLost(FocusEvent evt) {
    }

    private void txtJustificativaKeyPressed(KeyEvent evt) {
    }


}
