/*
 * Edits the stock parameters kept in a single ESTOQUE_PARAMETRO row, keyed by the current
 * exercise, organ and stock id taken from Global, and mirrors them into the static flags of
 * Global. The constructor makes sure that row exists, fills the checkboxes from Global and binds
 * the row through the inner ModeloCadastro subclass. On OK, that subclass supplies an S/N column
 * value for each checkbox, and only when the resulting UPDATE succeeds are the same states copied
 * back into Global. Three maintenance actions share the dialog: a background pass that moves
 * movement items onto their movement's stock, a bulk rewrite of null batch codes, and a copy of
 * flags from the previous year's row. Global and the connection held in acesso are the shared
 * state, and initComponents must run before any method that touches the widgets.
 */
package almoxarifado;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The protected eventoF5 and eventoF6 overrides give the same results as the Cancel and OK
 * buttons, whose captions name those two keys. Every checkbox the user sees is read only at save
 * time; toggling one changes nothing until F6 or OK is pressed.
 */
public class DlgParametro extends HotkeyDialog {

    /**
     * Worker for the stock realignment pass. It is non-null only while a pass is running, and
     * atualizaEstoque uses that as its guard against starting a second one. Both the finally block
     * of run and the interrupt override set it back to null, so the button works again afterwards.
     */
    private Thread threadExportar;
    /**
     * Binding to the parameter row for the current exercise, organ and stock. It is created in the
     * constructor after initComponents, because setRoot is handed the already-built tab pane.
     */
    private Cadastro cadastro;
    /**
     * Connection used for every query and statement in the dialog, including the ones run from the
     * worker thread. It is assigned in the constructor after initComponents and before the row
     * check that needs it.
     */
    private Acesso acesso;
    /**
     * Each of these checkboxes is tied to one column in camposExtrasSalvar, is loaded from one
     * Global flag in selecionarChecks and is written back to the same flag in atualizarGlobal.
     * Adding a parameter means touching all three places and growing the array in
     * camposExtrasSalvar.
     */
    private JButton btnCopiarParamAnterior;
    private JCheckBox chkBloquearCadMaterial;
    private JCheckBox chkBloquearEntrada;
    private JCheckBox chkBloquearExclEntrada;
    private JCheckBox chkBloquearExclEntradaLiq;
    private JCheckBox chkCadGrupo;
    private JCheckBox chkConferenciaTempoReal;
    private JCheckBox chkCustoMedioEntrada;
    private JCheckBox chkDataOfObrigatoria;
    private JCheckBox chkDesconto;
    private JCheckBox chkFornecedor;
    private JCheckBox chkGrupoGratuito;
    private JCheckBox chkHabilitaVeiculo;
    private JCheckBox chkInserirManuFrota;
    private JCheckBox chkInserirPatrimonio;
    private JCheckBox chkLembraSaida;
    private JCheckBox chkLibOf;
    private JCheckBox chkLiberaElementos;
    private JCheckBox chkLiberaEntradaNotaIgual;
    private JCheckBox chkListaRRM;
    private JCheckBox chkListaSaidaSaldo;
    private JCheckBox chkListaSomenteSaldo;
    private JCheckBox chkOfDestinoSaida;
    private JCheckBox chkReaberturaADM;
    private JCheckBox chkSaidaAutomaticaEstorno;
    private JCheckBox chkSaldoAnterior;
    private JCheckBox chkVerSaldoEntrada;
    private JCheckBox chkpesquisarLote;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JTabbedPane jTabbedPane1;
    /**
     * Hidden by the constructor and made visible only while atualizaEstoque's worker runs. Its
     * maximum is set to the number of items the pass will touch.
     */
    private JProgressBar pbProgresso;
    private JPanel pnlCorpo;
    private JTabbedPane tabParametros;
    /**
     * These six text fields on the Assinaturas tab get component names such as CARGO_1 and NOME_1
     * in initComponents. No method of this class reads or writes them directly.
     */
    private JTextField txtCargo1;
    private JTextField txtCargo2;
    private JTextField txtCargo3;
    private JTextField txtNome1;
    private JTextField txtNome2;
    private JTextField txtNome3;

    /**
     * Ties ModeloCadastro to the ESTOQUE_PARAMETRO row for the current keys. The insert and alter
     * hooks are left empty, and the checkbox values are supplied as extra columns at save time.
     */
    private class Cadastro extends ModeloCadastro {

        /**
         * The chave and chave_valor arrays are paired by position: the first key column takes the
         * first value, and so on. The constructor of DlgParametro relies on this and builds the
         * arrays in the same order.
         */
        public Cadastro(Acesso acesso, String tabela, String[] chave, String[] chave_valor) {
            super(acesso, tabela, chave, chave_valor);
        }

        /**
         * Delegates unchanged to ModeloCadastro. The outer constructor passes tabParametros, the
         * tab pane that holds both the Geral and Assinaturas panels.
         */
        @Override
        public void setRoot(Container root) {
            super.setRoot(root); 
        }

        @Override
        public Container getRoot() {
            return super.getRoot(); 
        }

        
        /**
         * Delegates unchanged to ModeloCadastro. DlgParametro.salvar takes the string returned
         * here and runs it through acesso.
         */
        @Override
        public String getSqlAlteracao() {
            return super.getSqlAlteracao(); 
        }
        
        
        /**
         * The insert and alter hooks do nothing. The only extra work on save is the column list
         * returned by camposExtrasSalvar.
         */
        protected void antesInserir() {
        }
        
        protected void aposInserir() {
        }
        
        protected void antesAlterar() {
        }
        
        protected void aposAlterar() {
        }
        
        /**
         * Always returns true, so this hook adds no validation of its own before a save.
         */
        protected boolean salvar() {
            return true;
        }
        
        /**
         * Returns null, so no extra columns are given for an insert. The constructor creates the
         * row itself with only the three key columns.
         */
        protected CampoValor[] camposExtrasInserir() {
            return null;
        }
        
        /**
         * Builds the 27 value/column pairs written on save, with "S" for a checked box and "N"
         * otherwise. For example, with chkDesconto checked and chkLibOf cleared, slot 2 holds
         * ("S", "DESCONTO") and slot 1 holds ("N", "LIBERAR_OF"). Slots 0 to 26 are each filled
         * exactly once. A new flag needs a larger array, and a slot left unfilled would stay null.
         */
        protected CampoValor[] camposExtrasSalvar() {
            CampoValor cv[] = new CampoValor[27];
            final String usarCadGrupo = chkCadGrupo.isSelected()? "S" : "N";
            cv[0] = new CampoValor( usarCadGrupo, "CAD_GRUPO");
            final String usarLiberaOF = chkLibOf.isSelected()? "S" : "N";
            cv[1] = new CampoValor( usarLiberaOF, "LIBERAR_OF");
            final String usarDesconto = chkDesconto.isSelected()? "S" : "N";
            cv[2] = new CampoValor( usarDesconto, "DESCONTO");
            final String usarLembrarSaida = chkLembraSaida.isSelected()? "S" : "N";
            cv[3] = new CampoValor( usarLembrarSaida, "LEMBRAR_SAIDA");
            final String usarBloquearEntrada = chkBloquearEntrada.isSelected()? "S" : "N";
            cv[4] = new CampoValor( usarBloquearEntrada, "BLOQUEAR_ENTRADA");
            final String usarBloquearCadMaterial = chkBloquearCadMaterial.isSelected()? "S" : "N";
            cv[5] = new CampoValor( usarBloquearCadMaterial, "BLOQUEAR_CADMATERIAL");
            final String usarBloquearExclEntrada = chkBloquearExclEntrada.isSelected()? "S" : "N";
            cv[6] = new CampoValor( usarBloquearExclEntrada, "BLOQUEAR_EXCLUIRENTRADA");
            final String usarVerSaldoEntrada = chkVerSaldoEntrada.isSelected()? "S" : "N";
            cv[7] = new CampoValor( usarVerSaldoEntrada, "VISUALIZAR_SALDO_ENTRADA");
            final String pesquisarLote = chkpesquisarLote.isSelected()? "S" : "N";
            cv[8] = new CampoValor( pesquisarLote, "PESQUISA_LOTE");
            final String liberaElementos = chkLiberaElementos.isSelected()? "S" : "N";
            cv[9] = new CampoValor( liberaElementos, "LIBERA_ENTRADA_ELEMENTOS");
            final String listaSomenteSaldo = chkListaSomenteSaldo.isSelected()? "S" : "N";
            cv[10] = new CampoValor( listaSomenteSaldo, "LISTA_SOMENTE_SALDO");
            final String inserirPatrimonio = chkInserirPatrimonio.isSelected()? "S" : "N";
            cv[11] = new CampoValor( inserirPatrimonio, "INSERIR_PATRIMONIO");
            final String conferenciaTempoReal = chkConferenciaTempoReal.isSelected()? "S" : "N";
            cv[12] = new CampoValor( conferenciaTempoReal, "CONFERENCIA_TEMPO_REAL");
            final String listaRRM = chkListaRRM.isSelected()? "S" : "N";
            cv[13] = new CampoValor( listaRRM, "LISTA_RRM");
            final String usarBloquearExclEntradaLiq = chkBloquearExclEntradaLiq.isSelected()? "S" : "N";
            cv[14] = new CampoValor( usarBloquearExclEntradaLiq, "BLOQUEAR_EXCLUIRENTRADALIQ");
            final String usarLiberaEntradaNotaIgual = chkLiberaEntradaNotaIgual.isSelected()? "S" : "N";
            cv[15] = new CampoValor( usarLiberaEntradaNotaIgual, "LIBERAR_ENTRADA_NOTA_IGUAL");
            final String habilitaVeiculo = chkHabilitaVeiculo.isSelected()? "S" : "N";
            cv[16] = new CampoValor( habilitaVeiculo, "HABILITA_VEICULO");
            final String inserirManuFrota = chkInserirManuFrota.isSelected()? "S" : "N";
            cv[17] = new CampoValor( inserirManuFrota, "INSERIR_MANUTENCAO_FROTA");
            final String listaSaidaSaldo = chkListaSaidaSaldo.isSelected()? "S" : "N";
            cv[18] = new CampoValor( listaSaidaSaldo, "LISTA_SAIDA_SALDO");
            final String grupoGratuito = chkGrupoGratuito.isSelected()? "S" : "N";
            // Here the checkbox and column names differ: chkGrupoGratuito writes
            // ID_GRUPO_GRATUITO, and like every other slot it stores the S/N flag, not an id.
            cv[19] = new CampoValor( grupoGratuito, "ID_GRUPO_GRATUITO");
            final String dataOfObrigatoria = chkDataOfObrigatoria.isSelected()? "S" : "N";
            cv[20] = new CampoValor( dataOfObrigatoria, "DATA_OF_OBRIGATORIA");
            final String saidaAutomaticaEstorno = chkSaidaAutomaticaEstorno.isSelected()? "S" : "N";
            cv[21] = new CampoValor( saidaAutomaticaEstorno, "SAIDA_AUTOMATICA_ESTORNO");
            final String custoMedioEntrada = chkCustoMedioEntrada.isSelected()? "S" : "N";
            // The column is CUSTO_MEDIO_ENTRADA, while the matching Global flag set from the same
            // checkbox is custoMedioPonderado.
            cv[22] = new CampoValor( custoMedioEntrada, "CUSTO_MEDIO_ENTRADA");
            final String ofDestinoSaida = chkOfDestinoSaida.isSelected()? "S" : "N";
            cv[23] = new CampoValor( ofDestinoSaida, "OF_DESTINO_SAIDA");
            final String reaberturaLiberada = chkReaberturaADM.isSelected()? "S" : "N";
            // chkReaberturaADM is stored as REABERTURA_LIBERADA and mirrored into
            // Global.apenasAdminsReabrem.
            cv[24] = new CampoValor( reaberturaLiberada, "REABERTURA_LIBERADA");
            final String saldoAnterior = chkSaldoAnterior.isSelected()? "S" : "N";
            // chkSaldoAnterior is stored as GRUPO_PADRAO_SALDO and mirrored into
            // Global.saldoAnterior.
            cv[25] = new CampoValor( saldoAnterior, "GRUPO_PADRAO_SALDO");
            final String fornecedor = chkFornecedor.isSelected()? "S" : "N";
            cv[26] = new CampoValor( fornecedor, "CADASTRO_FORNECEDOR");
            return cv;
        }
    }
    
    /**
     * Closes without saving. No SQL runs and Global keeps its values, so the checkbox edits made
     * in this session are discarded.
     */
    protected void eventoF5() {
        dispose();
    }
    
    /**
     * Runs the UPDATE produced by the binding, and copies the checkbox states into Global only
     * when executarSQL reports success. On failure Global keeps its old flags. Both callers still
     * dispose the dialog afterwards.
     */
    private void salvar() {
        String sql = cadastro.getSqlAlteracao();
        if (acesso.executarSQL(sql)) {
            atualizarGlobal();
        }
    }
    
    /**
     * Mirrors each checkbox into its Global flag, using the same 27 pairs as selecionarChecks but
     * in the other direction. Because of this, reopening the dialog after a successful save shows
     * the saved states without rereading the row.
     */
    private void atualizarGlobal() {
        Global.cadgrupo = chkCadGrupo.isSelected();
        Global.liberarOF = chkLibOf.isSelected();
        Global.desconto = chkDesconto.isSelected();
        Global.lembrarsaida = chkLembraSaida.isSelected();
        Global.bloquearentrada = chkBloquearEntrada.isSelected();
        Global.bloquearcadmaterial = chkBloquearCadMaterial.isSelected();
        Global.bloquearExclEntrada = chkBloquearExclEntrada.isSelected();
        Global.verSaldoEntrada = chkVerSaldoEntrada.isSelected();
        Global.pesquisarLote = chkpesquisarLote.isSelected();
        Global.liberaElementos = chkLiberaElementos.isSelected();
        Global.listaSomenteSaldo = chkListaSomenteSaldo.isSelected();
        Global.listaSaidaSaldo = chkListaSaidaSaldo.isSelected();
        Global.inserirPatrimonio = chkInserirPatrimonio.isSelected();
        Global.conferenciaTempoReal = chkConferenciaTempoReal.isSelected();
        Global.listaRRM = chkListaRRM.isSelected();
        Global.bloquearExclEntradaLiq = chkBloquearExclEntradaLiq.isSelected();
        Global.liberaEntradaNotaIgual = chkLiberaEntradaNotaIgual.isSelected();
        Global.habilitaVeiculo = chkHabilitaVeiculo.isSelected();
        Global.inserirManuFrota = chkInserirManuFrota.isSelected();
        Global.grupoGratuito = chkGrupoGratuito.isSelected();
        Global.dataOfObrigatoria = chkDataOfObrigatoria.isSelected();
        Global.saidaAutomaticaEstorno = chkSaidaAutomaticaEstorno.isSelected();
        Global.custoMedioPonderado = chkCustoMedioEntrada.isSelected();
        Global.ofDestinoSaida = chkOfDestinoSaida.isSelected();
        Global.apenasAdminsReabrem = chkReaberturaADM.isSelected();
        Global.saldoAnterior = chkSaldoAnterior.isSelected();
        Global.cadastroFornecedor = chkFornecedor.isSelected();
    }
    
    /**
     * Same path as the OK button: save, then close. The dialog closes whether or not the UPDATE
     * succeeded.
     */
    protected void eventoF6() {
        salvar();
        dispose();
    }

    /**
     * The order matters. The widgets must exist before acesso, the binding and the checkbox values
     * are set. The key row must exist before anything later writes an UPDATE against it. The
     * parent argument is not used by the constructor.
     */
    public DlgParametro(Acesso acesso, Component parent) {
        super(null, true);
        initComponents();
        this.acesso = acesso;
        // The key values match the column order ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE. The exercise
        // becomes text by concatenation with an empty string, the organ id is quoted through
        // Util.quotarStr, and the stock id goes through Util.extrairStr.
        cadastro = new Cadastro(acesso, "ESTOQUE_PARAMETRO", 
                new String[]{"ID_EXERCICIO", "ID_ORGAO", "ID_ESTOQUE"}, 
                new String[]{Global.exercicio + "", Util.quotarStr(Global.Orgao.id), Util.extrairStr(Global.id_estoque)});
        // Counts rows for this exercise, organ and stock. A new row is inserted only when the
        // count is zero, so repeated openings do not duplicate the row, and the later UPDATE
        // always has a row to change.
        if(acesso.nItens("ESTOQUE_PARAMETRO", 
                "ID_EXERCICIO = " + Global.exercicio + " AND " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND " + 
                "ID_ESTOQUE = " + Global.id_estoque) == 0) {
            // Only the three key columns are given, so every parameter column of the new row takes
            // whatever default the table defines until the first save.
            String sql = "INSERT INTO ESTOQUE_PARAMETRO (ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE) VALUES (" + 
                    Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", " + Global.id_estoque + ")";
            acesso.executarSQL(sql);
        }
        // The root is set before inserirValoresCampos so that the binding works over the tab pane
        // holding both tabs.
        cadastro.setRoot(tabParametros);
        // The checkboxes are filled from Global, not from the row, and this happens before the
        // binding loads its values.
        selecionarChecks();
        cadastro.inserirValoresCampos();
        // The progress bar stays hidden until a stock pass starts it.
        pbProgresso.setVisible(false);
        // Centers the dialog on the screen. This runs after pack in initComponents, so the final
        // packed size is the one being centered.
        setLocationRelativeTo(null);
    }

    /**
     * Loads all 27 checkboxes from their Global flags. It is the exact reverse of atualizarGlobal,
     * so what is shown is whatever was last saved in this session or loaded elsewhere into Global.
     */
    private void selecionarChecks() {
        chkCadGrupo.setSelected(Global.cadgrupo);
        chkLibOf.setSelected(Global.liberarOF);
        chkDesconto.setSelected(Global.desconto);
        chkLembraSaida.setSelected(Global.lembrarsaida);
        chkBloquearEntrada.setSelected(Global.bloquearentrada);
        chkBloquearCadMaterial.setSelected(Global.bloquearcadmaterial);
        chkBloquearExclEntrada.setSelected(Global.bloquearExclEntrada);
        chkVerSaldoEntrada.setSelected(Global.verSaldoEntrada);
        chkpesquisarLote.setSelected(Global.pesquisarLote);
        chkLiberaElementos.setSelected(Global.liberaElementos);
        chkListaSomenteSaldo.setSelected(Global.listaSomenteSaldo);
        chkListaSaidaSaldo.setSelected(Global.listaSaidaSaldo);
        chkInserirPatrimonio.setSelected(Global.inserirPatrimonio);
        chkConferenciaTempoReal.setSelected(Global.conferenciaTempoReal);
        chkListaRRM.setSelected(Global.listaRRM);
        chkBloquearExclEntradaLiq.setSelected(Global.bloquearExclEntradaLiq);
        chkLiberaEntradaNotaIgual.setSelected(Global.liberaEntradaNotaIgual);
        chkHabilitaVeiculo.setSelected(Global.habilitaVeiculo);
        chkInserirManuFrota.setSelected(Global.inserirManuFrota);
        chkGrupoGratuito.setSelected(Global.grupoGratuito);
        chkDataOfObrigatoria.setSelected(Global.dataOfObrigatoria);
        chkSaidaAutomaticaEstorno.setSelected(Global.saidaAutomaticaEstorno);
        chkCustoMedioEntrada.setSelected(Global.custoMedioPonderado);
        chkOfDestinoSaida.setSelected(Global.ofDestinoSaida);
        chkReaberturaADM.setSelected(Global.apenasAdminsReabrem);
        chkSaldoAnterior.setSelected(Global.saldoAnterior);
        chkFornecedor.setSelected(Global.cadastroFornecedor);
    }

    /**
     * Builds three regions: a white header to the north, a bar with the Cancel and OK buttons to
     * the south, and in the center a tab pane with the Geral tab of flags and maintenance buttons
     * and the Assinaturas tab of name and role fields. The final pack sizes the dialog to these
     * layouts.
     */
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        tabParametros = new JTabbedPane();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        chkCadGrupo = new JCheckBox();
        chkLibOf = new JCheckBox();
        chkDesconto = new JCheckBox();
        jLabel3 = new JLabel();
        jSeparator2 = new JSeparator();
        chkLembraSaida = new JCheckBox();
        chkBloquearEntrada = new JCheckBox();
        chkBloquearCadMaterial = new JCheckBox();
        chkBloquearExclEntrada = new JCheckBox();
        chkVerSaldoEntrada = new JCheckBox();
        chkpesquisarLote = new JCheckBox();
        chkLiberaElementos = new JCheckBox();
        jPanel5 = new JPanel();
        jButton4 = new JButton();
        btnCopiarParamAnterior = new JButton();
        chkListaSomenteSaldo = new JCheckBox();
        chkInserirPatrimonio = new JCheckBox();
        chkConferenciaTempoReal = new JCheckBox();
        chkListaRRM = new JCheckBox();
        chkBloquearExclEntradaLiq = new JCheckBox();
        chkLiberaEntradaNotaIgual = new JCheckBox();
        chkHabilitaVeiculo = new JCheckBox();
        chkInserirManuFrota = new JCheckBox();
        chkListaSaidaSaldo = new JCheckBox();
        chkGrupoGratuito = new JCheckBox();
        chkDataOfObrigatoria = new JCheckBox();
        chkSaidaAutomaticaEstorno = new JCheckBox();
        pbProgresso = new JProgressBar();
        jButton1 = new JButton();
        chkCustoMedioEntrada = new JCheckBox();
        chkOfDestinoSaida = new JCheckBox();
        chkReaberturaADM = new JCheckBox();
        chkSaldoAnterior = new JCheckBox();
        chkFornecedor = new JCheckBox();
        jPanel3 = new JPanel();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        txtCargo1 = new JTextField();
        txtCargo2 = new JTextField();
        txtCargo3 = new JTextField();
        txtNome1 = new JTextField();
        txtNome2 = new JTextField();
        txtNome3 = new JTextField();

        // Closing the window from its frame disposes the dialog the same way Cancel does, without
        // saving.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parâmetros do Almoxarifado");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel1.setText("PARÂMETROS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Informe os parâmetros do sistema");

        // The header icon is loaded from the classpath resource /img/checkbox_48.png.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/checkbox_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Puts the title labels on the left and the icon on the right, with a stretchable gap
        // between them that absorbs any extra width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 694, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jLabel6)))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // The caption names the F5 hotkey, and the button calls the same dispose as eventoF5.
        jButton3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // The caption names the F6 hotkey, and the button runs the same save-then-close sequence
        // as eventoF6.
        jButton2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Ok");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading container gap and the fixed 210-pixel gap push both buttons to the right,
        // and the separator above them spans the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap(257, Short.MAX_VALUE)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .add(210, 210, 210)
                        .add(jButton3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton2)
                        .addContainerGap())
                    .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 669, Short.MAX_VALUE))
            )
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        chkCadGrupo.setBackground(new java.awt.Color(250, 250, 250));
        chkCadGrupo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkCadGrupo.setText("Permitir cadastro de Grupos");
        chkCadGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The mouse listeners on the checkboxes call handler methods with empty bodies. The
        // checked state is read only when saving, so these listeners have no effect on the result.
        chkCadGrupo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkCadGrupoMouseClicked(evt);
            }
        });

        chkLibOf.setBackground(new java.awt.Color(250, 250, 250));
        chkLibOf.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLibOf.setText("Liberar controle de entrada de OFs.");
        chkLibOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLibOf.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkLibOfMouseClicked(evt);
            }
        });

        chkDesconto.setBackground(new java.awt.Color(250, 250, 250));
        chkDesconto.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // The trailing asterisk refers to the footnote in jLabel3, which is placed at the bottom
        // of the Geral tab.
        chkDesconto.setText("Inserir desconto na entrada de materiais *");
        chkDesconto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDesconto.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkDescontoMouseClicked(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 9)); // NOI18N
        // A footnote explaining the asterisk on the discount option. It is laid out below
        // jSeparator2.
        jLabel3.setText("* - Opção não recomendada pelo Tribunal de Contas do Estado");

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        chkLembraSaida.setBackground(new java.awt.Color(250, 250, 250));
        chkLembraSaida.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLembraSaida.setText("Lembrar saida automática ao salvar entrada.");
        chkLembraSaida.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLembraSaida.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkLembraSaidaMouseClicked(evt);
            }
        });

        chkBloquearEntrada.setBackground(new java.awt.Color(250, 250, 250));
        chkBloquearEntrada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloquearEntrada.setText("Bloquear entrada sem importação de OF.");
        chkBloquearEntrada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearEntrada.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkBloquearEntradaMouseClicked(evt);
            }
        });

        chkBloquearCadMaterial.setBackground(new java.awt.Color(250, 250, 250));
        chkBloquearCadMaterial.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloquearCadMaterial.setText("Bloquear usuário de cadastrar material");
        chkBloquearCadMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearCadMaterial.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkBloquearCadMaterialMouseClicked(evt);
            }
        });
        // Besides the mouse listener, this checkbox also has an action listener that reaches an
        // empty handler. Keyboard toggling therefore does nothing extra either.
        chkBloquearCadMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkBloquearCadMaterialActionPerformed(evt);
            }
        });

        chkBloquearExclEntrada.setBackground(new java.awt.Color(250, 250, 250));
        chkBloquearExclEntrada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloquearExclEntrada.setText("Bloquear exclusão de entrada com saídas da mesma data");
        chkBloquearExclEntrada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearExclEntrada.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkBloquearExclEntradaMouseClicked(evt);
            }
        });
        chkBloquearExclEntrada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkBloquearExclEntradaActionPerformed(evt);
            }
        });

        chkVerSaldoEntrada.setBackground(new java.awt.Color(250, 250, 250));
        chkVerSaldoEntrada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkVerSaldoEntrada.setText("Visualizar saldo atual na entrada de materiais");
        chkVerSaldoEntrada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkVerSaldoEntrada.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkVerSaldoEntradaMouseClicked(evt);
            }
        });
        chkVerSaldoEntrada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkVerSaldoEntradaActionPerformed(evt);
            }
        });

        chkpesquisarLote.setBackground(new java.awt.Color(250, 250, 250));
        chkpesquisarLote.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkpesquisarLote.setText("Pesquisar Materiais na Saída por Lote");
        chkpesquisarLote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkpesquisarLote.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkpesquisarLoteMouseClicked(evt);
            }
        });
        chkpesquisarLote.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkpesquisarLoteActionPerformed(evt);
            }
        });

        chkLiberaElementos.setBackground(new java.awt.Color(250, 250, 250));
        chkLiberaElementos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLiberaElementos.setText("Liberar entrada de OFs com elementos diferentes de 30, 32 e 52");
        chkLiberaElementos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLiberaElementos.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkLiberaElementosMouseClicked(evt);
            }
        });
        chkLiberaElementos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkLiberaElementosActionPerformed(evt);
            }
        });

        // A bordered panel with the two row-level maintenance buttons. It is placed beside the
        // stock-update button and progress bar near the bottom of the Geral tab.
        jPanel5.setBackground(new java.awt.Color(250, 250, 250));
        jPanel5.setBorder(BorderFactory.createTitledBorder(""));

        // Runs atualizaLotesNulos on the event thread after a confirmation prompt.
        jButton4.setText("Atualizar lotes em branco");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        // Runs copiarExercicioAnterior, which overwrites the current row's flags with those of the
        // previous calendar year's row.
        btnCopiarParamAnterior.setText("Copiar parâmetros do exercício anterior");
        btnCopiarParamAnterior.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCopiarParamAnteriorActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jButton4)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(btnCopiarParamAnterior)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton4)
                    .add(btnCopiarParamAnterior))
                .add(23, 23, 23))
        );

        chkListaSomenteSaldo.setBackground(new java.awt.Color(250, 250, 250));
        chkListaSomenteSaldo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkListaSomenteSaldo.setText("Listar na saída de materiais por lote, somente materiais com saldo");
        chkListaSomenteSaldo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkListaSomenteSaldo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkListaSomenteSaldoMouseClicked(evt);
            }
        });
        chkListaSomenteSaldo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkListaSomenteSaldoActionPerformed(evt);
            }
        });

        chkInserirPatrimonio.setBackground(new java.awt.Color(250, 250, 250));
        chkInserirPatrimonio.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkInserirPatrimonio.setText("Inserir automaticamente no patrimônio, materiais que exigem incorporação ");
        chkInserirPatrimonio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkInserirPatrimonio.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkInserirPatrimonioMouseClicked(evt);
            }
        });
        chkInserirPatrimonio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkInserirPatrimonioActionPerformed(evt);
            }
        });

        chkConferenciaTempoReal.setBackground(new java.awt.Color(250, 250, 250));
        chkConferenciaTempoReal.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkConferenciaTempoReal.setText("Conferência em tempo real (dependendo da movimentação, pode ser lento e sobrecarregar o servidor)");
        chkConferenciaTempoReal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkConferenciaTempoReal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkConferenciaTempoRealMouseClicked(evt);
            }
        });
        chkConferenciaTempoReal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkConferenciaTempoRealActionPerformed(evt);
            }
        });

        chkListaRRM.setBackground(new java.awt.Color(250, 250, 250));
        chkListaRRM.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkListaRRM.setText("Listar na tela principal as Requisições de Retirada de Materiais ( RRM)");
        chkListaRRM.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkListaRRM.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkListaRRMMouseClicked(evt);
            }
        });
        chkListaRRM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkListaRRMActionPerformed(evt);
            }
        });

        chkBloquearExclEntradaLiq.setBackground(new java.awt.Color(250, 250, 250));
        chkBloquearExclEntradaLiq.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloquearExclEntradaLiq.setText("Bloquear exclusão de entradas com empenhos liquidados");
        chkBloquearExclEntradaLiq.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloquearExclEntradaLiq.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkBloquearExclEntradaLiqMouseClicked(evt);
            }
        });
        chkBloquearExclEntradaLiq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkBloquearExclEntradaLiqActionPerformed(evt);
            }
        });

        chkLiberaEntradaNotaIgual.setBackground(new java.awt.Color(250, 250, 250));
        chkLiberaEntradaNotaIgual.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLiberaEntradaNotaIgual.setText("Liberar entrada de um mesmo número de nota, para diferentes almoxarifados");
        chkLiberaEntradaNotaIgual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLiberaEntradaNotaIgual.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkLiberaEntradaNotaIgualMouseClicked(evt);
            }
        });
        chkLiberaEntradaNotaIgual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkLiberaEntradaNotaIgualActionPerformed(evt);
            }
        });

        chkHabilitaVeiculo.setBackground(new java.awt.Color(250, 250, 250));
        chkHabilitaVeiculo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkHabilitaVeiculo.setText("Habitar Veículo/Placa na Saída de Materiais");
        chkHabilitaVeiculo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkHabilitaVeiculo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkHabilitaVeiculoMouseClicked(evt);
            }
        });
        chkHabilitaVeiculo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkHabilitaVeiculoActionPerformed(evt);
            }
        });

        chkInserirManuFrota.setBackground(new java.awt.Color(250, 250, 250));
        chkInserirManuFrota.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkInserirManuFrota.setText("Inserir manutenção automática no sistema de Frota/Viagens baseado na entrada de materiais");
        chkInserirManuFrota.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkInserirManuFrota.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkInserirManuFrotaMouseClicked(evt);
            }
        });
        chkInserirManuFrota.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkInserirManuFrotaActionPerformed(evt);
            }
        });

        chkListaSaidaSaldo.setBackground(new java.awt.Color(250, 250, 250));
        chkListaSaidaSaldo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkListaSaidaSaldo.setText("Listar na saída de materiais, somente materiais com saldo");
        chkListaSaidaSaldo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkListaSaidaSaldo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkListaSaidaSaldoMouseClicked(evt);
            }
        });
        chkListaSaidaSaldo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkListaSaidaSaldoActionPerformed(evt);
            }
        });

        // chkGrupoGratuito, chkDataOfObrigatoria, chkSaidaAutomaticaEstorno and
        // chkCustoMedioEntrada have no listeners at all. They are still saved and mirrored into
        // Global, because their state is read directly in camposExtrasSalvar and atualizarGlobal.
        chkGrupoGratuito.setBackground(new java.awt.Color(250, 250, 250));
        chkGrupoGratuito.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkGrupoGratuito.setText("Habilitar distribuição gratuita");
        chkGrupoGratuito.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkDataOfObrigatoria.setBackground(new java.awt.Color(250, 250, 250));
        chkDataOfObrigatoria.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDataOfObrigatoria.setText("Data documento de entrada, obrigatória");
        chkDataOfObrigatoria.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkSaidaAutomaticaEstorno.setBackground(new java.awt.Color(250, 250, 250));
        chkSaidaAutomaticaEstorno.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkSaidaAutomaticaEstorno.setText("Gerar entrada e saída automática com o mesmo valor");
        chkSaidaAutomaticaEstorno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Starts the background stock realignment pass through atualizaEstoque.
        jButton1.setText("Atualizar estoques dos movimentos");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        chkCustoMedioEntrada.setBackground(new java.awt.Color(250, 250, 250));
        chkCustoMedioEntrada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkCustoMedioEntrada.setText("Usar custo médio ponderado");
        chkCustoMedioEntrada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkOfDestinoSaida.setBackground(new java.awt.Color(250, 250, 250));
        chkOfDestinoSaida.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkOfDestinoSaida.setText("Utilizar destino da OF em saida automatica");
        chkOfDestinoSaida.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOfDestinoSaida.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                chkOfDestinoSaidaMouseClicked(evt);
            }
        });
        chkOfDestinoSaida.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkOfDestinoSaidaActionPerformed(evt);
            }
        });

        chkReaberturaADM.setBackground(new java.awt.Color(250, 250, 250));
        chkReaberturaADM.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkReaberturaADM.setText("Habilitar reabertura de mês apenas para o administrador");
        // The last three checkboxes use a null border instead of the empty zero-width border given
        // to the others.
        chkReaberturaADM.setBorder(null);
        chkReaberturaADM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkReaberturaADMActionPerformed(evt);
            }
        });

        chkSaldoAnterior.setBackground(new java.awt.Color(250, 250, 250));
        chkSaldoAnterior.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkSaldoAnterior.setText("Relatório Grupo Padrão - Inclusão de Saldo Anterior");
        chkSaldoAnterior.setBorder(null);
        chkSaldoAnterior.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkSaldoAnteriorActionPerformed(evt);
            }
        });

        chkFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        chkFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkFornecedor.setText("Permitir cadastro de Fornecedor");
        chkFornecedor.setBorder(null);
        chkFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkFornecedorActionPerformed(evt);
            }
        });

        // The Geral tab is laid out in columns: a left column of flags, a right column of four
        // fixed-width checkboxes, and a lower block of further flags. Below these sit the stock
        // button with the progress bar, the maintenance panel, a separator and the footnote.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jSeparator2)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jButton1))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chkCadGrupo)
                                    .add(chkLibOf)
                                    .add(jLabel3)
                                    .add(chkLembraSaida)
                                    .add(chkDesconto)
                                    .add(chkBloquearEntrada)
                                    .add(chkBloquearCadMaterial)
                                    .add(chkBloquearExclEntrada)
                                    .add(chkVerSaldoEntrada)
                                    .add(chkpesquisarLote)
                                    .add(chkLiberaElementos)
                                    .add(chkListaSomenteSaldo)
                                    .add(chkInserirManuFrota))
                                .addPreferredGap(LayoutStyle.RELATED, 35, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chkSaldoAnterior, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)
                                    .add(chkReaberturaADM, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)
                                    .add(chkOfDestinoSaida, GroupLayout.PREFERRED_SIZE, 277, GroupLayout.PREFERRED_SIZE)
                                    .add(chkFornecedor, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE))
                                .add(76, 76, 76)))
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkInserirPatrimonio)
                            .add(chkConferenciaTempoReal)
                            .add(chkListaRRM)
                            .add(chkBloquearExclEntradaLiq)
                            .add(chkLiberaEntradaNotaIgual)
                            .add(chkHabilitaVeiculo)
                            .add(chkListaSaidaSaldo)
                            .add(chkGrupoGratuito)
                            .add(chkDataOfObrigatoria)
                            .add(chkSaidaAutomaticaEstorno)
                            .add(chkCustoMedioEntrada))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // The first four rows pair a left-column checkbox with a right-column one on a shared
        // baseline: cadastro de grupo with destino da OF, OF release with admin reopening, saída
        // reminder with saldo anterior, and discount with fornecedor. Every other flag is stacked
        // in its own row at a preferred height of 15.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkCadGrupo)
                    .add(chkOfDestinoSaida, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkLibOf)
                    .add(chkReaberturaADM))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkLembraSaida, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(chkSaldoAnterior))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkDesconto)
                    .add(chkFornecedor))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkBloquearEntrada, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkBloquearCadMaterial, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkBloquearExclEntrada, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVerSaldoEntrada, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(chkpesquisarLote, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(chkLiberaElementos, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkListaSomenteSaldo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkListaSaidaSaldo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkInserirPatrimonio, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkConferenciaTempoReal, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkListaRRM, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkBloquearExclEntradaLiq, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkLiberaEntradaNotaIgual, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkHabilitaVeiculo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkInserirManuFrota, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkGrupoGratuito, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(chkDataOfObrigatoria, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkSaidaAutomaticaEstorno, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCustoMedioEntrada, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jButton1)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pbProgresso, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        jButton1.getAccessibleContext().setAccessibleDescription("");

        // The Geral tab holds every checkbox. Its panel is tab index 0 and jPanel3, added later,
        // is index 1.
        tabParametros.addTab("Geral", pnlCorpo);
        
        pnlCorpo.getAccessibleContext().setAccessibleParent(pnlCorpo);

        jPanel3.setBackground(new java.awt.Color(250, 250, 250));

        jLabel28.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel28.setText("Nome 1");

        jLabel29.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel29.setText("Cargo 1");

        jLabel30.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel30.setText("Nome 2");

        jLabel31.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel31.setText("Cargo 2");

        jLabel32.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel32.setText("Nome 3");

        jLabel33.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel33.setText("Cargo 3");

        // Each name set here matches a column-like label (CARGO_1 to CARGO_3, NOME_1 to NOME_3).
        // Nothing else in this class refers to these names.
        txtCargo1.setName("CARGO_1");

        txtCargo2.setName("CARGO_2");

        txtCargo3.setName("CARGO_3");

        txtNome1.setName("NOME_1");

        txtNome2.setName("NOME_2");

        txtNome3.setName("NOME_3");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Name fields have a fixed width of 435 on the left, and role fields stretch from 454 on
        // the right, with a fixed 12-pixel gap between each pair.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel28)
                            .add(jLabel30)
                            .add(jLabel32))
                        .add(403, 403, 403)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel29)
                            .add(jLabel31)
                            .add(jLabel33))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(txtNome3, GroupLayout.PREFERRED_SIZE, 435, GroupLayout.PREFERRED_SIZE)
                        .add(12, 12, 12)
                        .add(txtCargo3, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(txtNome1, GroupLayout.PREFERRED_SIZE, 435, GroupLayout.PREFERRED_SIZE)
                            .add(txtNome2, GroupLayout.PREFERRED_SIZE, 435, GroupLayout.PREFERRED_SIZE))
                        .add(12, 12, 12)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtCargo2, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                            .add(txtCargo1))))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel29)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtCargo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(txtNome1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(8, 8, 8))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel28)
                        .add(33, 33, 33)))
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel30)
                        .add(33, 33, 33)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel32)
                            .add(jLabel33))
                        .addPreferredGap(LayoutStyle.RELATED))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel31)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtCargo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(txtNome2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(28, 28, 28)))
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCargo3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtNome3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(443, Short.MAX_VALUE))
        );

        // Second tab. It is inside tabParametros, so it falls under the root handed to the binding
        // in the constructor.
        tabParametros.addTab("Assinaturas", jPanel3);

        // The tab pane fills the center. pack then sizes the dialog to the preferred sizes of the
        // three regions.
        getContentPane().add(tabParametros, BorderLayout.CENTER);

        pack();
    }

    /**
     * This handler and the other checkbox handlers below are intentionally empty targets of the
     * listeners wired in initComponents. The checked state is read only when saving.
     */
    private void chkBloquearEntradaMouseClicked(MouseEvent evt) {
    }

    private void chkLembraSaidaMouseClicked(MouseEvent evt) {
    }

    /**
     * OK button. It saves through salvar and then closes; the dialog closes even when the UPDATE
     * fails.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {                                         
        salvar();
        dispose();
    }                                        

    /**
     * Cancel button. It closes without writing anything.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void chkDescontoMouseClicked(MouseEvent evt) {
    }

    private void chkLibOfMouseClicked(MouseEvent evt) {
    }

    private void chkCadGrupoMouseClicked(MouseEvent evt) {
    }

    private void chkBloquearCadMaterialMouseClicked(MouseEvent evt) {
    }

    private void chkBloquearCadMaterialActionPerformed(ActionEvent evt) {
    }

    private void chkBloquearExclEntradaMouseClicked(MouseEvent evt) {
    }

    private void chkBloquearExclEntradaActionPerformed(ActionEvent evt) {
    }

    private void chkVerSaldoEntradaMouseClicked(MouseEvent evt) {
    }

    private void chkVerSaldoEntradaActionPerformed(ActionEvent evt) {
    }

    /**
     * Runs the realignment on a new thread so the dialog stays open while it works. For every
     * movement item whose ID_ESTOQUE differs from its movement's, the pass makes sure a balance
     * row exists for that material in the movement's stock, then moves the item onto that stock.
     * If a pass is already running, pressing the button does nothing.
     */
    private void atualizaEstoque() {
        if (threadExportar == null) {

            threadExportar = new Thread() {
                // start is overridden so the progress bar becomes visible just before the thread
                // begins, while the call is still on the caller's thread.
                @Override
                public void start() {
                    pbProgresso.setVisible(true);
                    super.start();
                }

                @Override
                public void run() {
                    try {
                        // The irreversibility prompt is shown from the worker thread. If the user
                        // declines, nothing runs, but the finally block still hides the bar and
                        // clears threadExportar.
                        if (Util.confirmado("Atenção! Esta operação é * * * IRREVERSÍVEL * * *. \n"
                                + "Deseja realmente atualizar o estoque das movimentações dos itens?")) {
                            pbProgresso.setValue(0);
                            // The count uses the same join and filter as the main query, so the
                            // bar's maximum matches the number of rows the loop will visit.
                            String sql_count
                                    = " select count(I.id_ITEM) from estoque_movimento m "
                                    + " inner join estoque_movimento_item i on i.id_movimento = m.id_movimento "
                                    + " where m.id_estoque <> i.id_estoque ";
                            EddyDataSource.Query qry_count = acesso.newQuery(sql_count);
                            qry_count.next();
                            int total = qry_count.getInt(1);
                            // For example, with 3 mismatched items, the maximum becomes 3. Each
                            // loop step adds 1 through mudarProgresso, and after the third step
                            // the bar is full.
                            pbProgresso.setMaximum(total);
                            // Column 1 is the item id, column 2 is the movement's stock id and
                            // column 3 is the material. The getString(1), (2) and (3) calls below
                            // depend on this order. Rows come ordered by movement id.
                            String sql
                                    = " select I.id_ITEM, m.id_estoque, I.ID_MATERIAL from estoque_movimento m "
                                    + " inner join estoque_movimento_item i on i.id_movimento = m.id_movimento "
                                    + " where m.id_estoque <> i.id_estoque "
                                    + " order by m.ID_MOVIMENTO ";
                            EddyDataSource.Query qry = acesso.newQuery(sql);
                            System.out.println(sql);

                            while (qry.next()) {
                                String sql2 = "";
                                // Looks for an existing balance row for this material in the
                                // movement's stock before the item is moved there.
                                sql2 = "SELECT * FROM ESTOQUE_SALDO WHERE ID_MATERIAL = "
                                        + Util.quotarStr(qry.getString(3)) + " and id_estoque = " + qry.getString(2);
                                EddyDataSource.Query qry2 = acesso.newQuery(sql2);
                                System.out.println(sql2);
                                // When no balance row exists, a new one is created with only the
                                // stock and material columns, so the moved item has a balance row
                                // to refer to.
                                if (!qry2.next()) {
                                    String update2 = "INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES ("
                                            + qry.getString(2) + ", " + Util.quotarStr(qry.getString(3)) + ")";
                                    acesso.executarSQLDireto(update2);
                                    System.out.println(update2);
                                }
                                String update = "";
                                // Moves this single item onto its movement's stock. It is
                                // identified by its id from column 1, so other items of the same
                                // movement are updated on their own loop steps.
                                update = "update ESTOQUE_MOVIMENTO_ITEM set ID_ESTOQUE = "
                                        + qry.getString(2) + " where ID_ITEM = " + qry.getString(1);
                                acesso.executarSQLDireto(update);
                                System.out.println(update);
                                // The new value comes from the bar's current value plus one, so
                                // the bar itself serves as the counter of processed rows.
                                mudarProgresso(pbProgresso.getValue() + 1);
                            }
                            Util.mensagemAlerta("Atualização realizada com sucesso!");
                        }
                    } finally {
                        // setVisible here resolves to the dialog, because Thread has no such
                        // method, and it shows the dialog again. Clearing threadExportar last
                        // re-enables the guard in atualizaEstoque.
                        pbProgresso.setVisible(false);
                        setVisible(true);
                        threadExportar = null;
                    }
                }

                @Override
                public void interrupt() {
                    super.interrupt();
                    threadExportar = null;
                    pbProgresso.setVisible(false);
                }
            };
            threadExportar.start();
        }
    }

    /**
     * On the event thread, after confirmation, it replaces every null lote in
     * estoque_movimento_item with an empty string. A failure shows the connection's last message,
     * success shows a notice, and either way the statement is printed to standard output.
     */
    private void atualizaLotesNulos() {
        if (Util.confirmado("Atenção! Esta operação é * * * IRREVERSÍVEL * * *. \n"
                + "Deseja realmente atualizar os lotes em branco?")) {
            String sql = " update estoque_movimento_item set lote = '' where lote is null ";
            if(!acesso.executarSQL(sql)) {
                Util.erro("Falha ao atualizar lotes nulos.", acesso.getUltimaMensagem());
            } else {
                Util.mensagemInformacao("Finalizado com sucesso!");
            }
            System.out.println(sql);
        }
    }
    
    /**
     * Copies the flags of the previous year's row into the current row. The statements use the
     * organ and stock from Global, and nothing is copied into the checkboxes or into Global.
     * Pressing OK afterwards writes the on-screen checkbox states back over every column they
     * cover, including the copied ones.
     */
    private void copiarExercicioAnterior() {
        Calendar cal = Calendar.getInstance();
        // The source year comes from the system clock, not from Global.exercicio. If the clock
        // reads year N, the rows read have exercise N-1, while the UPDATE targets
        // Global.exercicio.
        int exercicio_anterior = cal.get(Calendar.YEAR);
        exercicio_anterior--;
        if (Util.confirmado("Atenção! Esta operação é * * * IRREVERSÍVEL * * *. \n"
                + "Deseja realmente copiar os parâmetros do exercício de " + exercicio_anterior + "?")) {
            // The source row is the open stock's row of the previous exercise, and the UPDATE
            // below writes only the open stock's row of the current one.
            String sql = " SELECT MES_FECHADO, CAD_GRUPO, LIBERAR_OF, DESCONTO, LEMBRAR_SAIDA, "
                    + "BLOQUEAR_ENTRADA, BLOQUEAR_CADMATERIAL, BLOQUEAR_EXCLUIRENTRADA, VISUALIZAR_SALDO_ENTRADA, "
                    + "PESQUISA_LOTE, LIBERA_ENTRADA_ELEMENTOS, LISTA_SOMENTE_SALDO, INSERIR_PATRIMONIO, CONFERENCIA_TEMPO_REAL, "
                    + "LISTA_RRM, BLOQUEAR_EXCLUIRENTRADALIQ, LIBERAR_ENTRADA_NOTA_IGUAL, HABILITA_VEICULO, INSERIR_MANUTENCAO_FROTA, "
                    + "LISTA_SAIDA_SALDO, ID_GRUPO_GRATUITO, DATA_OF_OBRIGATORIA,CADASTRO_FORNECEDOR "
                    + "FROM estoque_parametro WHERE id_exercicio = '" + exercicio_anterior + "' and id_orgao = '" + Global.Orgao.id + "' and id_estoque = " + Global.id_estoque;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            System.out.println(sql);
            // No row for the previous year shows an error, and nothing is written.
            if(!qry.next()) {
                Util.erro("Falha ao buscar dados do exercício anterior.", acesso.getUltimaMensagem());
            } else {
                try {
                    // Each copied value becomes 'S' only when the stored text equals "S" exactly.
                    // Any other text, such as "N" or "s", is written as 'N'. If getString yields
                    // null for a column, the equals call throws and the catch block below logs it,
                    // and no UPDATE runs.
                    String sql2 = " UPDATE estoque_parametro SET MES_FECHADO = '" + (qry.getString("MES_FECHADO").equals("S")? 'S' : 'N') + "', " +
                        "CAD_GRUPO = '" + (qry.getString("CAD_GRUPO").equals("S")? 'S' : 'N') + "', " +
                        "LIBERAR_OF = '" + (qry.getString("LIBERAR_OF").equals("S")? 'S' : 'N') + "', " +
                        "DESCONTO = '" + (qry.getString("DESCONTO").equals("S")? 'S' : 'N') + "', " +
                        "LEMBRAR_SAIDA = '" + (qry.getString("LEMBRAR_SAIDA").equals("S")? 'S' : 'N') + "', " +
                        "BLOQUEAR_ENTRADA = '" + (qry.getString("BLOQUEAR_ENTRADA").equals("S")? 'S' : 'N') + "', " +
                        "BLOQUEAR_CADMATERIAL = '" + (qry.getString("BLOQUEAR_CADMATERIAL").equals("S")? 'S' : 'N') + "', " +
                        "BLOQUEAR_EXCLUIRENTRADA = '" + (qry.getString("BLOQUEAR_EXCLUIRENTRADA").equals("S")? 'S' : 'N') + "', " +
                        "VISUALIZAR_SALDO_ENTRADA = '" + (qry.getString("VISUALIZAR_SALDO_ENTRADA").equals("S")? 'S' : 'N') + "', " +
                        "PESQUISA_LOTE = '" + (qry.getString("PESQUISA_LOTE").equals("S")? 'S' : 'N') + "', " +
                        "LIBERA_ENTRADA_ELEMENTOS = '" + (qry.getString("LIBERA_ENTRADA_ELEMENTOS").equals("S")? 'S' : 'N') + "', " +
                        "LISTA_SOMENTE_SALDO = '" + (qry.getString("LISTA_SOMENTE_SALDO").equals("S")? 'S' : 'N') + "', " +
                        "INSERIR_PATRIMONIO = '" + (qry.getString("INSERIR_PATRIMONIO").equals("S")? 'S' : 'N') + "', " +
                        "CONFERENCIA_TEMPO_REAL = '" + (qry.getString("CONFERENCIA_TEMPO_REAL").equals("S")? 'S' : 'N') + "', " +
                        "LISTA_RRM = '" + (qry.getString("LISTA_RRM").equals("S")? 'S' : 'N') + "', " +
                        "BLOQUEAR_EXCLUIRENTRADALIQ = '" + (qry.getString("BLOQUEAR_EXCLUIRENTRADALIQ").equals("S")? 'S' : 'N') + "', " +
                        "LIBERAR_ENTRADA_NOTA_IGUAL = '" + (qry.getString("LIBERAR_ENTRADA_NOTA_IGUAL").equals("S")? 'S' : 'N') + "', " +
                        "HABILITA_VEICULO = '" + (qry.getString("HABILITA_VEICULO").equals("S")? 'S' : 'N') + "', " +
                        "INSERIR_MANUTENCAO_FROTA = '" + (qry.getString("INSERIR_MANUTENCAO_FROTA").equals("S")? 'S' : 'N') + "', " +
                        "LISTA_SAIDA_SALDO = '" + (qry.getString("LISTA_SAIDA_SALDO").equals("S")? 'S' : 'N') + "', " +
                        "ID_GRUPO_GRATUITO = '" + (qry.getString("ID_GRUPO_GRATUITO").equals("S")? 'S' : 'N') + "', " +
                        "DATA_OF_OBRIGATORIA = '" + (qry.getString("DATA_OF_OBRIGATORIA").equals("S")? 'S' : 'N') + "', " +
                        "CADASTRO_FORNECEDOR = '" + (qry.getString("CADASTRO_FORNECEDOR").equals("S")? 'S' : 'N') + "' " +
                        "WHERE ID_EXERCICIO = '" + Global.exercicio + "' AND ID_ORGAO = '" + Global.Orgao.id + "' AND ID_ESTOQUE = " + Global.id_estoque;
                    System.out.println(sql2);
                    // On success the user is told to restart, since Global and the open dialog
                    // still hold the values from before the copy.
                    if(!acesso.executarSQL(sql2)) {
                        Util.erro("Falha ao atualizar parâmetro atual.", acesso.getUltimaMensagem());
                    } else {
                        Util.mensagemInformacao("Parâmetros salvos com sucesso, reinicie o sistema para aplicar alterações!!");
                    }
                    } catch (Exception ex) {
                        // Any exception while building or running the UPDATE is only logged at
                        // SEVERE, and the user sees no message.
                        Logger.getLogger(DlgParametro.class.getName()).log(Level.SEVERE, null, ex);
                    }
            }
        }
    }
    
    /**
     * Sets the value and then repaints the bar at once through its own Graphics, so each increment
     * appears without waiting for a normal repaint.
     */
    private void mudarProgresso(int progresso) {
        pbProgresso.setValue(progresso);
        pbProgresso.update(pbProgresso.getGraphics());
    }
    
    /**
     * Delegates to atualizaEstoque, which ignores the press while a pass is already running.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        atualizaEstoque();
    }

    private void chkpesquisarLoteMouseClicked(MouseEvent evt) {
    }

    private void chkpesquisarLoteActionPerformed(ActionEvent evt) {
    }

    private void chkLiberaElementosMouseClicked(MouseEvent evt) {
    }

    private void chkLiberaElementosActionPerformed(ActionEvent evt) {
    }

    /**
     * Delegates to atualizaLotesNulos, which asks for confirmation before updating.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
        atualizaLotesNulos();
    }

    private void chkListaSomenteSaldoMouseClicked(MouseEvent evt) {
    }

    private void chkListaSomenteSaldoActionPerformed(ActionEvent evt) {
    }

    private void chkInserirPatrimonioMouseClicked(MouseEvent evt) {
    }

    private void chkInserirPatrimonioActionPerformed(ActionEvent evt) {
    }

    private void chkConferenciaTempoRealMouseClicked(MouseEvent evt) {
    }

    private void chkConferenciaTempoRealActionPerformed(ActionEvent evt) {
    }

    private void chkListaRRMMouseClicked(MouseEvent evt) {
    }

    private void chkListaRRMActionPerformed(ActionEvent evt) {
    }

    private void chkBloquearExclEntradaLiqMouseClicked(MouseEvent evt) {
    }

    private void chkBloquearExclEntradaLiqActionPerformed(ActionEvent evt) {
    }

    private void chkLiberaEntradaNotaIgualMouseClicked(MouseEvent evt) {
    }

    private void chkLiberaEntradaNotaIgualActionPerformed(ActionEvent evt) {
    }

    private void chkHabilitaVeiculoMouseClicked(MouseEvent evt) {
    }

    private void chkHabilitaVeiculoActionPerformed(ActionEvent evt) {
    }

    private void chkInserirManuFrotaMouseClicked(MouseEvent evt) {
    }

    private void chkInserirManuFrotaActionPerformed(ActionEvent evt) {
    }

    private void chkListaSaidaSaldoMouseClicked(MouseEvent evt) {
    }

    private void chkListaSaidaSaldoActionPerformed(ActionEvent evt) {
    }

    /**
     * Delegates to copiarExercicioAnterior, which asks for confirmation and reports success or
     * failure itself.
     */
    private void btnCopiarParamAnteriorActionPerformed(ActionEvent evt) {
        copiarExercicioAnterior();
    }

    private void chkOfDestinoSaidaMouseClicked(MouseEvent evt) {
    }

    private void chkOfDestinoSaidaActionPerformed(ActionEvent evt) {
    }

    /**
     * The last three checkboxes are wired only through action listeners, and these empty bodies
     * are their targets. Their states are still saved, since they are read directly at save time.
     */
    private void chkReaberturaADMActionPerformed(ActionEvent evt) {
    }

    private void chkSaldoAnteriorActionPerformed(ActionEvent evt) {
    }

    private void chkFornecedorActionPerformed(ActionEvent evt) {
    }
}
