/*
 * Runs the stock module's main window. The constructor builds every Swing component, fills the
 * status bar from Global, starts a background thread that adds saved custom queries to the
 * Consultar menu, and loads pending requisitions into the side list. Handlers that need organ,
 * exercise, stock, month or user read them from Global at click time, so each new screen follows
 * whatever those fields hold at that moment. Screens embedded in the window go through the
 * inherited exibirPanel, and exibirCorpoPadrao later reopens logoff and window closing, which
 * cadastroSaida locks. Dialogs and reports are created anew on every click; the calculator is the
 * one object kept and reused.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.Util;

import comum.DlgImprimirCompra;
import comum.Funcao;
import comum.cadastro.UsuarioAdministracaoCad;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.licitacao.DlgContratoOpcao1;

import consulta.DlgCadDocumento;
import consulta.DlgMaterialNaoUtilizado;
import consulta.DlgMaterialUser;
import consulta.DlgPsqFornecedor;
import consulta.DlgSaldoMaterial;
import consulta.PesquisarLiquidacao;
import consulta.PesquisarLiquidacaoResto;
import consulta.PsqConferenciaOF;

import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;

import eddydata.UsuarioPermissao;
import eddydata.calculadora.Interface;
import eddydata.usuario.v2.DlgUsuario;
import eddydata.usuario.v2.UsuarioCad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.painter.MattePainter;

import relatorio.RptConferencia;
import relatorio.RptDestino;
import relatorio.RptEntrada;
import relatorio.RptEstoque;
import relatorio.RptGrupo;
import relatorio.RptMaterialLista;
import relatorio.RptMaterialSaldo;
import relatorio.RptSaida;
import relatorio.RptSubGrupoPadrao;

/**
 * Main window of the almoxarifado module. Each menu action opens a panel inside the window, a
 * dialog or a report. All of them share this frame's acesso and take organ, year and stock from
 * Global.
 * <p>
 * The body holds four titled shortcut panels in two columns with the RRM list beside them. A status
 * bar runs along the bottom and the menu bar sits on top. Menu items and clickable labels each route
 * to one action, and several labels reuse the menu item handlers so both paths stay identical.
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    /**
     * Database access handed to every panel, dialog and report opened here. It is set once and
     * also used directly by cadastroTransferencia, lblUsuarioMouseClicked, atualizaListaRRM and
     * the menu-building thread, which opens its own transaction from it.
     */
    private final Acesso acesso;
    /**
     * Built once from acesso and the login profile, before the components exist. Only
     * cadastroUsuario reads it, and nothing in this class rebuilds it, so a later profile change
     * does not reach it.
     */
    private final UsuarioPermissao permissao;
    /**
     * Null until the first click on Calculadora. itmCalculadoraActionPerformed creates it then and
     * reuses it, so later clicks show the same calculator window instead of a new one.
     */
    private Interface calculadora;
    /**
     * Maps each ListaRRM row index to the DOCUMENTO of that row. Keys are the boxed ints put by
     * atualizaListaRRM, which is why the boxed result of getSelectedIndex() finds them. It is
     * refilled on each refresh and has no entries for the placeholder rows.
     */
    HashMap map = new HashMap();
    /**
     * Empty when created. The thread started by criarMenuConsultasPersonalizadas adds submenus and
     * items to it and copies its font onto each one.
     */
    private JMenu mnuConsultaPersonalizada;
    /**
     * Starts with a two-line placeholder model. atualizaListaRRM replaces it with one "DOCUMENTO -
     * REQUERENTE" row per pending requisition, in the same order as the keys of map.
     */
    private JList ListaRRM;
    private JMenuItem itemConsultaPersonalizada;
    private JMenuItem itemDestino;
    private JMenuItem itemDestinoGrupo;
    private JMenuItem itemEstoque;
    private JMenuItem itemGrupo;
    /**
     * Public, as are itemUsuario and itmMes, so code outside this class can reach these menu items
     * directly. Every other item is private.
     * Public so the menu can be wired outside this class. cadastroSaida disables it while an exit
     * is being entered.
     */
    public JMenuItem itemLogoff;
    private JMenuItem itemMaterial;
    private JMenuItem itemParametros;
    private JMenuItem itemUnMedida;
    public JMenuItem itemUsuario;
    private JMenuItem itmAnalitico;
    private JMenuItem itmAuditoria;
    private JMenuItem itmBaixaTxt;
    private JMenuItem itmCadDocumentos;
    private JMenuItem itmCalculadora;
    private JMenuItem itmCodigoBarra;
    private JMenuItem itmConsolidado;
    private JMenuItem itmConsumoMaterial;
    private JMenuItem itmConsumoMedio;
    private JMenuItem itmEncerramento;
    private JMenuItem itmEntraFornecedor;
    private JMenuItem itmEntraGrupo;
    private JMenuItem itmEntraItemListagem;
    private JMenuItem itmEntraMaterial;
    private JMenuItem itmEntraOf;
    private JMenuItem itmEntraReceb;
    private JMenuItem itmEntraTransferencia;
    private JMenuItem itmEntrada;
    private JMenuItem itmEntradaEspecie;
    private JMenuItem itmEntradaEspecie1;
    private JMenuItem itmEntradaGrupoPadrao;
    private JMenuItem itmEntradaSaidaConsolidado;
    private JMenuItem itmEstMaximo;
    private JMenuItem itmEstMinimo;
    private JMenuItem itmFichaEstoque;
    private JMenuItem itmFornecedor;
    private JMenuItem itmFracionamento;
    private JMenuItem itmGerItem;
    private JMenuItem itmGrupoAudesp;
    private JMenuItem itmGrupoGratuito;
    private JMenuItem itmGrupoPadrao;
    private JMenuItem itmLoteDestino;
    private JMenuItem itmLoteFornecedor;
    private JMenuItem itmLoteVencimento;
    private JMenuItem itmMaterialNaoUtilizado;
    private JMenuItem itmMenuConsulta;
    public JMenuItem itmMes;
    private JMenuItem itmMovimentoEntradaPeriodo;
    private JMenuItem itmMovimentoPeriodo;
    private JMenuItem itmMovimentoSaidaPeriodo;
    private JMenuItem itmNotaVersao;
    private JMenuItem itmPosicaoConsolidada;
    private JMenuItem itmPsqConferenciaOF;
    private JMenuItem itmPsqLiquidacaoEmpenho;
    private JMenuItem itmPsqLiquidacaoResto;
    private JMenuItem itmPsqMaterialUser;
    private JMenuItem itmRecibo;
    private JMenuItem itmRptAtaRegistro;
    private JMenuItem itmRptConferencia;
    private JMenuItem itmRptCustoCozinha;
    private JMenuItem itmRptDadosContrato;
    private JMenuItem itmRptDestino;
    private JMenuItem itmRptDestinoEstoque;
    private JMenuItem itmRptEntrada;
    private JMenuItem itmRptEntradaEstoque;
    private JMenuItem itmRptEntradaListagem;
    private JMenuItem itmRptEntradaSimplesLista;
    private JMenuItem itmRptEstoque;
    private JMenuItem itmRptEtiquetaMaterial;
    private JMenuItem itmRptGrupo;
    private JMenuItem itmRptLocalizacao;
    private JMenuItem itmRptMaterial;
    private JMenuItem itmRptMaterialGrupoGeral;
    private JMenuItem itmRptMaterialGrupoSaldo;
    private JMenuItem itmRptMaterialSaldo;
    private JMenuItem itmRptMaterialSemMovimento;
    private JMenuItem itmRptOfPendente;
    private JMenuItem itmRptOrdemConferencia;
    private JMenuItem itmRptPosicao;
    private JMenuItem itmRptQuantitativo;
    private JMenuItem itmRptResumoExercicio;
    private JMenuItem itmRptResumoMes;
    private JMenuItem itmRptSaida;
    private JMenuItem itmRptSaidaListagem;
    private JMenuItem itmRptSaidaListagemEstoque;
    private JMenuItem itmRptSaidaSimplesDestino;
    private JMenuItem itmRptSaidaSimplesLista;
    private JMenuItem itmRptUnidadeMedida;
    private JMenuItem itmSaida;
    private JMenuItem itmSaidaDestino;
    private JMenuItem itmSaidaDestinoMaterial;
    private JMenuItem itmSaidaDestinoValor;
    private JMenuItem itmSaidaGrupo;
    private JMenuItem itmSaidaGrupoPadrao;
    private JMenuItem itmSaidaItemListagem;
    private JMenuItem itmSaidaMaterial;
    private JMenuItem itmSaidaReceb;
    private JMenuItem itmSaidaTransferencia;
    private JMenuItem itmSaidaVeiculo;
    /**
     * Status-bar field. Like lblCompetencia, lblEstoque, lblOrgao and lblUsuario, it starts with
     * placeholder text that preencherStatusBar overwrites once the components exist.
     */
    private JLabel lblData;
    /**
     * Clickable shortcuts in the titled panels. Each mouse listener calls a handler; the Cadastros
     * and Movimento ones forward to the matching menu handler, so a shortcut and its menu item
     * open the same screen.
     */
    private EddyLinkLabel labDestino, labEncerra, labEntrada, labEstoque, labGrupo, labRelBalanco, labRelBalanco1,
            labRelEntrada, labRelPosicao, labRelSaida, labSaida;
    /**
     * The jLabel fields hold the icons placed at x 10 beside each shortcut, each in a 50 by 50 box
     * that matches the 60-pixel row spacing.
     */
    private JLabel jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8, jLabel9, jLabel10, jLabel11, jLabel12,
            lblCompetencia, lblEstoque, lblOrgao, lblUsuario;
    private JMenu mnuBalanco, mnuCadastro, mnuConfigurar, mnuConsulta, mnuControle, mnuEntrada, mnuEstEntra,
            mnuEstSaida, mnuEstatistica, mnuGrupo, mnuLote, mnuMaterial, mnuMovimento, mnuMovimentoConsolidado,
            mnuRelatorio, mnuRptDestino, mnuRptMaterialEstoque, mnuRptMaterialGeral, mnuRptResumo, mnuSaida;
    private JMenuBar mnuPrincipal;
    private JMenuItem itmSaldoLote, itmSubGrupoAudesp, itmSubGrupoPadrao, jMenuItem1, jMenuItem2, mnuPsqFornecedor,
            mnuSaldoMaterial;
    private JPanel jPanel1, jPanel2, jPanel3, jPanel4, jPanel5, jPanel6, jPanel9, pnlStatusBar;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1, jSeparator2, jSeparator3, jSeparator4, jSeparator5, jSeparator6, jSeparator7,
            jSeparator8, jSeparator9, jSeparator10, jSeparator11, jSeparator12, jSeparator13, jSeparator14,
            jSeparator15, jSeparator16, jSeparator17, jSeparator18, jSeparator19, jSeparator20, jSeparator21,
            jSeparator22, jSeparator23, jSeparator24, jSeparator25, jSeparator26, jSeparator27, jSeparator28,
            jSeparator29, jSeparator30, jSeparator31, jSeparator32, jSeparator33, jSeparator34, jSeparator35,
            jSeparator36, jSeparator37, jSeparator38, jSeparator39, jSeparator40, jSeparator41, jSeparator42,
            jSeparator43, jSeparator44, jSeparator45, jSeparator62;
    /**
     * labEncerramento is a JTextPane like the jTextPane fields: a non-editable, transparent
     * description under a shortcut title, with no click handling of its own.
     */
    private JTextPane jTextPane2, jTextPane3, jTextPane4, jTextPane5, jTextPane6, jTextPane8, jTextPane9, jTextPane10,
            jTextPane11, jTextPane12, labEncerramento;
    /**
     * The four jXTitledPanel fields are the shortcut groups Cadastros, Movimento, Encerramento and
     * Relatórios, numbered 1, 2, 3 and 4. pnListaRRM holds the requisition list.
     */
    private JXTitledPanel jXTitledPanel1, jXTitledPanel2, jXTitledPanel3, jXTitledPanel4, pnListaRRM;
    /**
     * JPopupMenu.Separator extends JSeparator, and JMenu.add accepts either as a component, so the
     * two kinds are mixed freely in the menus below.
     */
    private javax.swing.JPopupMenu.Separator jSeparator46, jSeparator47, jSeparator48, jSeparator49, jSeparator50,
            jSeparator51, jSeparator52, jSeparator53, jSeparator54, jSeparator55;

    /**
     * Main opens the window after login, once every Global value it reads has been filled.
     */
    public FrmPrincipal(Acesso acesso) {
        // Stored first, because permissao on the next line and every handler depend on it.
        this.acesso = acesso;
        this.permissao = new UsuarioPermissao(acesso, Global.Usuario.perfil);
        // Must run before the calls below. The title bar, the status-bar labels,
        // mnuConsultaPersonalizada and ListaRRM are all created inside it, and each following call
        // writes to one of those fields.
        initComponents();
        setTitle("Almoxarifado " + Global.versao.getVersao());
        // Fills the labels once here. exibirCorpoPadrao repeats this later, so a changed month,
        // stock or user shows up after returning to the body.
        preencherStatusBar();
        // Returns right away. Submenu entries appear when the thread finishes its query, so the
        // frame can be visible before Consultas Personalizadas has any items.
        criarMenuConsultasPersonalizadas();
        // Runs on the calling thread and waits for the requisition query to finish. With
        // Global.listaRRM off it leaves the placeholder in place.
        atualizaListaRRM();
    }

    /**
     * Creates every component first, then configures them in screen order: close listener, the
     * body with four titled shortcut panels and the requisition list, the status bar, then each
     * menu with its items and listeners. The add order of items and separators is the order users
     * see. pack() at the end sizes the frame from the preferred sizes set here.
     */
    private void initComponents() {

        // pnlCorpo and pnlCorpoPadrao are not declared in this class, so they are superclass
        // fields assigned here. pnlCorpoPadrao ends up inside pnlCorpo, which fills the centre of
        // the content pane.
        pnlCorpo = new JPanel();
        pnlCorpoPadrao = new JPanel();
        jPanel2 = new JPanel();
        jXTitledPanel2 = new JXTitledPanel();
        jPanel3 = new JPanel();
        labEntrada = new EddyLinkLabel();
        jTextPane3 = new JTextPane();
        labSaida = new EddyLinkLabel();
        jTextPane5 = new JTextPane();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jXTitledPanel1 = new JXTitledPanel();
        jPanel1 = new JPanel();
        labEstoque = new EddyLinkLabel();
        jTextPane2 = new JTextPane();
        labGrupo = new EddyLinkLabel();
        jTextPane4 = new JTextPane();
        labDestino = new EddyLinkLabel();
        jTextPane6 = new JTextPane();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jXTitledPanel4 = new JXTitledPanel();
        jPanel5 = new JPanel();
        labRelEntrada = new EddyLinkLabel();
        jTextPane8 = new JTextPane();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        labRelSaida = new EddyLinkLabel();
        jTextPane9 = new JTextPane();
        jLabel10 = new JLabel();
        labRelPosicao = new EddyLinkLabel();
        jTextPane10 = new JTextPane();
        jLabel11 = new JLabel();
        labRelBalanco = new EddyLinkLabel();
        jTextPane11 = new JTextPane();
        labRelBalanco1 = new EddyLinkLabel();
        jTextPane12 = new JTextPane();
        jLabel12 = new JLabel();
        jXTitledPanel3 = new JXTitledPanel();
        jPanel4 = new JPanel();
        labEncerra = new EddyLinkLabel();
        labEncerramento = new JTextPane();
        jLabel7 = new JLabel();
        pnListaRRM = new JXTitledPanel();
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        // The raw JList field takes this JList<Object>. Both the anonymous placeholder model and
        // the later DefaultListModel<String> fit it.
        ListaRRM = new JList<Object>();
        pnlStatusBar = new JPanel();
        jPanel9 = new JPanel();
        lblData = new JLabel();
        lblCompetencia = new JLabel();
        lblOrgao = new JLabel();
        jSeparator5 = new JSeparator();
        jSeparator6 = new JSeparator();
        jSeparator9 = new JSeparator();
        lblUsuario = new JLabel();
        jSeparator28 = new JSeparator();
        lblEstoque = new JLabel();
        mnuPrincipal = new JMenuBar();
        mnuCadastro = new JMenu();
        itemEstoque = new JMenuItem();
        jSeparator14 = new JSeparator();
        itemGrupo = new JMenuItem();
        itemMaterial = new JMenuItem();
        itmGerItem = new JMenuItem();
        jSeparator2 = new JSeparator();
        itemDestinoGrupo = new JMenuItem();
        itemDestino = new JMenuItem();
        jSeparator53 = new javax.swing.JPopupMenu.Separator();
        itemUnMedida = new JMenuItem();
        itmFornecedor = new JMenuItem();
        mnuMovimento = new JMenu();
        itmEntrada = new JMenuItem();
        itmSaida = new JMenuItem();
        jSeparator27 = new JSeparator();
        itmEntraTransferencia = new JMenuItem();
        itmSaidaTransferencia = new JMenuItem();
        jSeparator13 = new JSeparator();
        itmEncerramento = new JMenuItem();
        jSeparator16 = new JSeparator();
        itmRecibo = new JMenuItem();
        itmFracionamento = new JMenuItem();
        mnuConsulta = new JMenu();
        mnuSaldoMaterial = new JMenuItem();
        mnuPsqFornecedor = new JMenuItem();
        jSeparator31 = new JSeparator();
        itmPsqConferenciaOF = new JMenuItem();
        jSeparator30 = new JSeparator();
        itmPsqLiquidacaoEmpenho = new JMenuItem();
        itmPsqLiquidacaoResto = new JMenuItem();
        jSeparator39 = new JSeparator();
        itmPsqMaterialUser = new JMenuItem();
        mnuConsultaPersonalizada = new JMenu();
        jSeparator52 = new javax.swing.JPopupMenu.Separator();
        itmCadDocumentos = new JMenuItem();
        itmMaterialNaoUtilizado = new JMenuItem();
        mnuRelatorio = new JMenu();
        itmRptEstoque = new JMenuItem();
        jSeparator3 = new JSeparator();
        mnuGrupo = new JMenu();
        itmRptGrupo = new JMenuItem();
        itmGrupoPadrao = new JMenuItem();
        jSeparator49 = new javax.swing.JPopupMenu.Separator();
        itmSubGrupoPadrao = new JMenuItem();
        mnuMaterial = new JMenu();
        mnuRptMaterialGeral = new JMenu();
        itmRptMaterial = new JMenuItem();
        itmRptMaterialGrupoGeral = new JMenuItem();
        mnuRptMaterialEstoque = new JMenu();
        itmRptMaterialSaldo = new JMenuItem();
        itmRptMaterialGrupoSaldo = new JMenuItem();
        jSeparator29 = new JSeparator();
        itmRptLocalizacao = new JMenuItem();
        jSeparator46 = new javax.swing.JPopupMenu.Separator();
        itmCodigoBarra = new JMenuItem();
        itmConsumoMaterial = new JMenuItem();
        jSeparator4 = new JSeparator();
        mnuRptDestino = new JMenu();
        itmRptDestino = new JMenuItem();
        itmRptDestinoEstoque = new JMenuItem();
        jSeparator1 = new JSeparator();
        itmEntradaSaidaConsolidado = new JMenuItem();
        mnuEntrada = new JMenu();
        itmRptEntrada = new JMenuItem();
        jSeparator17 = new JSeparator();
        itmRptEntradaListagem = new JMenuItem();
        itmEntradaGrupoPadrao = new JMenuItem();
        jSeparator41 = new JSeparator();
        itmEntraItemListagem = new JMenuItem();
        jSeparator35 = new JSeparator();
        itmRptEntradaSimplesLista = new JMenuItem();
        jSeparator33 = new JSeparator();
        itmRptEntradaEstoque = new JMenuItem();
        jSeparator42 = new JSeparator();
        itmEntradaEspecie = new JMenuItem();
        itmEntradaEspecie1 = new JMenuItem();
        jSeparator55 = new javax.swing.JPopupMenu.Separator();
        mnuSaida = new JMenu();
        itmRptSaida = new JMenuItem();
        jSeparator18 = new JSeparator();
        itmRptSaidaListagem = new JMenuItem();
        itmSaidaGrupoPadrao = new JMenuItem();
        jSeparator48 = new javax.swing.JPopupMenu.Separator();
        itmSaidaItemListagem = new JMenuItem();
        jSeparator36 = new JSeparator();
        itmRptSaidaSimplesLista = new JMenuItem();
        jSeparator32 = new JSeparator();
        itmRptSaidaListagemEstoque = new JMenuItem();
        jSeparator22 = new JSeparator();
        itmRptSaidaSimplesDestino = new JMenuItem();
        jSeparator7 = new JSeparator();
        mnuEstatistica = new JMenu();
        mnuEstEntra = new JMenu();
        itmEntraFornecedor = new JMenuItem();
        itmEntraGrupo = new JMenuItem();
        itmEntraReceb = new JMenuItem();
        itmEntraMaterial = new JMenuItem();
        itmEntraOf = new JMenuItem();
        mnuEstSaida = new JMenu();
        itmSaidaDestino = new JMenuItem();
        itmSaidaVeiculo = new JMenuItem();
        itmSaidaGrupo = new JMenuItem();
        itmSaidaReceb = new JMenuItem();
        itmSaidaMaterial = new JMenuItem();
        itmSaidaDestinoMaterial = new JMenuItem();
        itmSaidaDestinoValor = new JMenuItem();
        jSeparator43 = new JSeparator();
        itmConsumoMedio = new JMenuItem();
        jSeparator23 = new JSeparator();
        mnuMovimentoConsolidado = new JMenu();
        itmMovimentoPeriodo = new JMenuItem();
        jSeparator25 = new JSeparator();
        itmMovimentoSaidaPeriodo = new JMenuItem();
        itmMovimentoEntradaPeriodo = new JMenuItem();
        jSeparator24 = new JSeparator();
        mnuControle = new JMenu();
        itmEstMaximo = new JMenuItem();
        itmEstMinimo = new JMenuItem();
        jSeparator47 = new javax.swing.JPopupMenu.Separator();
        itmRptMaterialSemMovimento = new JMenuItem();
        jSeparator37 = new JSeparator();
        itmRptOfPendente = new JMenuItem();
        itmRptAtaRegistro = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        jSeparator40 = new JSeparator();
        mnuLote = new JMenu();
        itmLoteFornecedor = new JMenuItem();
        itmLoteDestino = new JMenuItem();
        jSeparator44 = new JSeparator();
        itmLoteVencimento = new JMenuItem();
        jSeparator45 = new JSeparator();
        itmSaldoLote = new JMenuItem();
        jSeparator8 = new JSeparator();
        itmFichaEstoque = new JMenuItem();
        itmRptPosicao = new JMenuItem();
        itmPosicaoConsolidada = new JMenuItem();
        jSeparator11 = new JSeparator();
        mnuBalanco = new JMenu();
        itmAnalitico = new JMenuItem();
        itmConsolidado = new JMenuItem();
        jSeparator20 = new JSeparator();
        itmSubGrupoAudesp = new JMenuItem();
        itmGrupoAudesp = new JMenuItem();
        itmGrupoGratuito = new JMenuItem();
        jSeparator21 = new JSeparator();
        mnuRptResumo = new JMenu();
        itmRptResumoMes = new JMenuItem();
        itmRptResumoExercicio = new JMenuItem();
        jSeparator15 = new JSeparator();
        itmRptCustoCozinha = new JMenuItem();
        jSeparator12 = new JSeparator();
        itmRptEtiquetaMaterial = new JMenuItem();
        jSeparator34 = new JSeparator();
        itmRptConferencia = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jSeparator26 = new JSeparator();
        itmRptOrdemConferencia = new JMenuItem();
        itmRptDadosContrato = new JMenuItem();
        itmRptQuantitativo = new JMenuItem();
        jSeparator54 = new javax.swing.JPopupMenu.Separator();
        itmRptUnidadeMedida = new JMenuItem();
        mnuConfigurar = new JMenu();
        itmCalculadora = new JMenuItem();
        jSeparator62 = new JSeparator();
        itemParametros = new JMenuItem();
        itemUsuario = new JMenuItem();
        jSeparator10 = new JSeparator();
        itmMes = new JMenuItem();
        jSeparator19 = new JSeparator();
        itmAuditoria = new JMenuItem();
        jSeparator38 = new JSeparator();
        itmBaixaTxt = new JMenuItem();
        jSeparator51 = new javax.swing.JPopupMenu.Separator();
        itmMenuConsulta = new JMenuItem();
        itemConsultaPersonalizada = new JMenuItem();
        jSeparator50 = new javax.swing.JPopupMenu.Separator();
        itmNotaVersao = new JMenuItem();
        itemLogoff = new JMenuItem();

        // EXIT_ON_CLOSE ends the program only after the window listeners have seen the close
        // request. formWindowClosing, registered next, is where that request can be refused.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Same white as the frame. The transparent jPanel2 and the gaps between the titled panels
        // therefore show white.
        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setLayout(new BorderLayout());

        pnlCorpoPadrao.setBackground(new Color(255, 255, 255));
        pnlCorpoPadrao.setLayout(new BorderLayout());

        // Not opaque, so the white pnlCorpoPadrao behind it fills the space between the titled
        // panels.
        jPanel2.setOpaque(false);

        jXTitledPanel2.setBackground(new Color(255, 255, 255));
        jXTitledPanel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel2.setForeground(new Color(255, 255, 255));
        jXTitledPanel2.setTitle("Movimento");
        // The paint runs from x 0 to x 1. With the painter's stretch flag set to true, it is
        // scaled across the whole title bar, giving an orange-to-pale fade from left to right
        // instead of a one-pixel band.
        jXTitledPanel2.setTitlePainter(new MattePainter(new GradientPaint(0, 0, new Color(255, 153, 0), 1, 0, new Color(255, 255, 204)), true));
        jXTitledPanel2.setTitleFont(new Font("Tahoma", 1, 12));
        // BorderLayout on the content container, so the null-layout panel added to CENTER fills
        // the whole area under the title.
        jXTitledPanel2.getContentContainer().setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(245, 245, 245));
        // Null layout: each child is placed only by its setBounds call. Icons sit at x 10 and
        // titles at x 60, one entry every 60 pixels (y 10 and 70 here). Moving a shortcut means
        // changing its numbers by hand, because nothing reflows.
        jPanel3.setLayout(null);

        labEntrada.setBackground(new Color(255, 255, 255));
        labEntrada.setText("Entrada de materiais");
        labEntrada.setFont(new Font("Dialog", 1, 11));
        labEntrada.setName("ENTRADA");
        labEntrada.setOpaque(false);
        labEntrada.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labEntradaMouseClicked(evt);
            }
        });
        jPanel3.add(labEntrada);
        // The title runs from y 10 for 15 pixels and the description starts at y 20. The two
        // overlap by 5 pixels, so the description sits right under the title text.
        labEntrada.setBounds(60, 10, 140, 15);

        jTextPane3.setEditable(false);
        jTextPane3.setFont(new Font("SansSerif", 0, 11));
        jTextPane3.setText("Módulo para cadastros de entrada de materiais");
        jTextPane3.setOpaque(false);
        jPanel3.add(jTextPane3);
        jTextPane3.setBounds(60, 20, 220, 40);

        labSaida.setBackground(new Color(255, 255, 255));
        labSaida.setText("Saída de materiais");
        labSaida.setFont(new Font("Dialog", 1, 11));
        labSaida.setName("SAIDA");
        labSaida.setOpaque(false);
        labSaida.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labSaidaMouseClicked(evt);
            }
        });
        jPanel3.add(labSaida);
        labSaida.setBounds(60, 70, 210, 15);

        jTextPane5.setEditable(false);
        jTextPane5.setFont(new Font("SansSerif", 0, 11));
        jTextPane5.setText("Módulo para cadastro de saída de materias");
        jTextPane5.setOpaque(false);
        jPanel3.add(jTextPane5);
        jTextPane5.setBounds(60, 80, 230, 40);

        // getResource returns null when the image is not under /img on the classpath, and
        // ImageIcon cannot be built from a null URL. Frame construction therefore fails if any of
        // these image files is missing.
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/img/saida.png")));
        jLabel5.setText("jLabel2");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(10, 70, 50, 50);

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/entrada.png")));
        jLabel6.setText("jLabel2");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(10, 10, 50, 50);

        // The null-layout panel fills the titled panel's content area through the BorderLayout set
        // above.
        jXTitledPanel2.getContentContainer().add(jPanel3, BorderLayout.CENTER);

        jXTitledPanel1.setBackground(new Color(255, 255, 255));
        jXTitledPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel1.setForeground(new Color(255, 255, 255));
        jXTitledPanel1.setTitle("Cadastros");
        // No title painter is set here, so Cadastros keeps the titled panel's default title
        // background while the other three panels get gradients.
        jXTitledPanel1.setTitleFont(new Font("Tahoma", 1, 12));
        jXTitledPanel1.getContentContainer().setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(245, 245, 245));
        jPanel1.setLayout(null);

        labEstoque.setBackground(new Color(255, 255, 255));
        labEstoque.setText("Itens de Estoque");
        labEstoque.setFont(new Font("Dialog", 1, 11));
        labEstoque.setName("MATERIAL");
        labEstoque.setOpaque(false);
        labEstoque.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labEstoqueMouseClicked(evt);
            }
        });
        jPanel1.add(labEstoque);
        labEstoque.setBounds(60, 10, 220, 15);

        jTextPane2.setEditable(false);
        jTextPane2.setFont(new Font("SansSerif", 0, 11));
        jTextPane2.setText("Clique aqui para cadastro e manutenção dos itens do estoque");
        jTextPane2.setOpaque(false);
        jPanel1.add(jTextPane2);
        jTextPane2.setBounds(60, 20, 230, 40);

        labGrupo.setBackground(new Color(255, 255, 255));
        labGrupo.setText("Grupos de Estoque");
        labGrupo.setFont(new Font("Dialog", 1, 11));
        labGrupo.setName("GRUPO_ESTOQUE");
        labGrupo.setOpaque(false);
        labGrupo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labGrupoMouseClicked(evt);
            }
        });
        jPanel1.add(labGrupo);
        labGrupo.setBounds(60, 70, 230, 15);

        jTextPane4.setEditable(false);
        jTextPane4.setFont(new Font("SansSerif", 0, 11));
        jTextPane4.setText("Clique aqui para cadastro e manutenção dos grupos de estoque");
        jTextPane4.setOpaque(false);
        jPanel1.add(jTextPane4);
        // Height 50 takes this pane from y 80 to y 130, exactly where labDestino starts. The
        // longer text gets more room without running into the next entry.
        jTextPane4.setBounds(60, 80, 230, 50);

        labDestino.setBackground(new Color(255, 255, 255));
        labDestino.setText("Destino");
        labDestino.setFont(new Font("Dialog", 1, 11));
        labDestino.setName("DESTINO");
        labDestino.setOpaque(false);
        labDestino.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labDestinoMouseClicked(evt);
            }
        });
        jPanel1.add(labDestino);
        labDestino.setBounds(60, 130, 110, 15);

        jTextPane6.setEditable(false);
        jTextPane6.setFont(new Font("SansSerif", 0, 11));
        jTextPane6.setText("Clique aqui para cadastro e manutenção dos destinos da entidade");
        jTextPane6.setOpaque(false);
        jPanel1.add(jTextPane6);
        jTextPane6.setBounds(60, 140, 230, 40);

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/img/item.png")));
        jLabel2.setText("jLabel2");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 10, 50, 50);

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/grupo.png")));
        jLabel3.setText("jLabel2");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 70, 50, 50);

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/destino.png")));
        jLabel4.setText("jLabel2");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 130, 50, 50);

        jXTitledPanel1.getContentContainer().add(jPanel1, BorderLayout.CENTER);

        jXTitledPanel4.setBackground(new Color(255, 255, 255));
        jXTitledPanel4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel4.setForeground(new Color(255, 255, 255));
        jXTitledPanel4.setTitle("Relatórios");
        // Green fade, set up like the Movimento title: paint from x 0 to x 1, stretched across the
        // bar.
        jXTitledPanel4.setTitlePainter(new MattePainter(new GradientPaint(0, 0, new Color(0, 153, 0), 1, 0, new Color(204, 255, 204)), true));
        jXTitledPanel4.setTitleFont(new Font("Tahoma", 1, 12));
        jXTitledPanel4.getContentContainer().setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(245, 245, 245));
        // Report shortcuts stack at y 10, 70, 130, 190 and 250. The 190 slot belongs to
        // labRelBalanco1, labelled Entradas por OF., which sits between Posição do Estoque and the
        // balance entry.
        jPanel5.setLayout(null);

        labRelEntrada.setBackground(new Color(255, 255, 255));
        labRelEntrada.setText("Entradas");
        labRelEntrada.setFont(new Font("Dialog", 1, 11));
        labRelEntrada.setName("RPTEntraListagem");
        labRelEntrada.setOpaque(false);
        labRelEntrada.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labRelEntradaMouseClicked(evt);
            }
        });
        jPanel5.add(labRelEntrada);
        labRelEntrada.setBounds(60, 10, 140, 15);

        jTextPane8.setEditable(false);
        jTextPane8.setFont(new Font("SansSerif", 0, 11));
        jTextPane8.setText("Clique aqui para impressão do relatório de Entradas");
        jTextPane8.setOpaque(false);
        jPanel5.add(jTextPane8);
        jTextPane8.setBounds(60, 20, 240, 40);

        jLabel8.setIcon(new ImageIcon(getClass().getResource("/img/rel_entra.png")));
        jLabel8.setText("jLabel2");
        jPanel5.add(jLabel8);
        jLabel8.setBounds(10, 10, 50, 50);

        jLabel9.setIcon(new ImageIcon(getClass().getResource("/img/rel_saida.png")));
        jLabel9.setText("jLabel2");
        jPanel5.add(jLabel9);
        jLabel9.setBounds(10, 70, 50, 50);

        labRelSaida.setBackground(new Color(255, 255, 255));
        labRelSaida.setText("Saídas");
        labRelSaida.setFont(new Font("Dialog", 1, 11));
        labRelSaida.setName("RPTSaidaListagem");
        labRelSaida.setOpaque(false);
        labRelSaida.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labRelSaidaMouseClicked(evt);
            }
        });
        jPanel5.add(labRelSaida);
        labRelSaida.setBounds(60, 70, 140, 15);

        jTextPane9.setEditable(false);
        jTextPane9.setFont(new Font("SansSerif", 0, 11));
        jTextPane9.setText("Clique aqui para impressão do relatório de Saídas");
        jTextPane9.setOpaque(false);
        jPanel5.add(jTextPane9);
        jTextPane9.setBounds(60, 80, 240, 40);

        jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/objeto_48.png")));
        jLabel10.setText("jLabel2");
        jPanel5.add(jLabel10);
        jLabel10.setBounds(10, 130, 50, 50);

        labRelPosicao.setBackground(new Color(255, 255, 255));
        labRelPosicao.setText("Posição do Estoque");
        labRelPosicao.setFont(new Font("Dialog", 1, 11));
        labRelPosicao.setName("RPTPosicao");
        labRelPosicao.setOpaque(false);
        labRelPosicao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labRelPosicaoMouseClicked(evt);
            }
        });
        jPanel5.add(labRelPosicao);
        labRelPosicao.setBounds(60, 130, 140, 15);

        jTextPane10.setEditable(false);
        jTextPane10.setFont(new Font("SansSerif", 0, 11));
        jTextPane10.setText("Clique aqui para impressão do relatório de Posição do Estoque");
        jTextPane10.setOpaque(false);
        jPanel5.add(jTextPane10);
        jTextPane10.setBounds(60, 140, 240, 40);

        jLabel11.setIcon(new ImageIcon(getClass().getResource("/img/dinheiro_48.png")));
        jLabel11.setText("jLabel2");
        jPanel5.add(jLabel11);
        jLabel11.setBounds(10, 250, 50, 50);

        labRelBalanco.setBackground(new Color(255, 255, 255));
        labRelBalanco.setText("Balanco Mensal - Analitico");
        labRelBalanco.setFont(new Font("Dialog", 1, 11));
        labRelBalanco.setName("RPTBalancoAnalitico");
        labRelBalanco.setOpaque(false);
        labRelBalanco.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labRelBalancoMouseClicked(evt);
            }
        });
        jPanel5.add(labRelBalanco);
        labRelBalanco.setBounds(60, 250, 230, 15);

        jTextPane11.setEditable(false);
        jTextPane11.setFont(new Font("SansSerif", 0, 11));
        jTextPane11.setText("Clique aqui para impressão do relatório de Balanço Mensal - Analítico");
        jTextPane11.setOpaque(false);
        jPanel5.add(jTextPane11);
        // Height 60 ends this last pane at y 320, the lowest point of any shortcut in the four
        // panels.
        jTextPane11.setBounds(60, 260, 240, 60);

        labRelBalanco1.setBackground(new Color(255, 255, 255));
        labRelBalanco1.setText("Entradas por OF.");
        labRelBalanco1.setFont(new Font("Dialog", 1, 11));
        labRelBalanco1.setName("RPTBalancoAnalitico");
        labRelBalanco1.setOpaque(false);
        labRelBalanco1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Opens the same dialog as the Estatística > Entrada > Por OF. menu item, through
                // imprimirDlgEntraOf.
                labRelBalanco1MouseClicked(evt);
            }
        });
        jPanel5.add(labRelBalanco1);
        labRelBalanco1.setBounds(60, 190, 150, 15);

        jTextPane12.setEditable(false);
        jTextPane12.setFont(new Font("SansSerif", 0, 11));
        jTextPane12.setText("Clique aqui para impressão do relatório de Entradas por Ordem de Fornecimento");
        jTextPane12.setOpaque(false);
        jPanel5.add(jTextPane12);
        jTextPane12.setBounds(60, 200, 240, 50);

        jLabel12.setIcon(new ImageIcon(getClass().getResource("/img/rel_of_48.png")));
        jLabel12.setText("jLabel2");
        jPanel5.add(jLabel12);
        jLabel12.setBounds(10, 190, 50, 50);

        jXTitledPanel4.getContentContainer().add(jPanel5, BorderLayout.CENTER);

        jXTitledPanel3.setBackground(new Color(255, 255, 255));
        jXTitledPanel3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel3.setForeground(new Color(255, 255, 255));
        jXTitledPanel3.setTitle("Encerramento");
        // Red fade for Encerramento, stretched the same way as the other gradients.
        jXTitledPanel3.setTitlePainter(new MattePainter(new GradientPaint(0, 0, new Color(204, 0, 0), 1, 0, new Color(255, 204, 204)), true));
        jXTitledPanel3.setTitleFont(new Font("Tahoma", 1, 12));
        jXTitledPanel3.getContentContainer().setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(245, 245, 245));
        jPanel4.setLayout(null);

        labEncerra.setBackground(new Color(255, 255, 255));
        labEncerra.setText("Encerramento Mensal");
        labEncerra.setFont(new Font("Dialog", 1, 11));
        labEncerra.setName("ENCERRAMENTO");
        labEncerra.setOpaque(false);
        labEncerra.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labEncerraMouseClicked(evt);
            }
        });
        jPanel4.add(labEncerra);
        labEncerra.setBounds(60, 10, 140, 15);

        labEncerramento.setEditable(false);
        labEncerramento.setFont(new Font("SansSerif", 0, 11));
        labEncerramento.setText("Clique aqui para fazer o encerramento mensal e anual...");
        labEncerramento.setOpaque(false);
        jPanel4.add(labEncerramento);
        labEncerramento.setBounds(60, 20, 240, 40);

        jLabel7.setIcon(new ImageIcon(getClass().getResource("/img/pagto_48.png")));
        jLabel7.setText("jLabel2");
        jPanel4.add(jLabel7);
        jLabel7.setBounds(10, 10, 50, 50);

        // This panel is held at 144 pixels in the vertical layout below, so its single entry never
        // stretches.
        jXTitledPanel3.getContentContainer().add(jPanel4, BorderLayout.CENTER);

        pnListaRRM.setBackground(new Color(255, 255, 255));
        pnListaRRM.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        pnListaRRM.setForeground(new Color(255, 255, 255));
        pnListaRRM.setTitle("RRM - Solicitações Pendentes");
        // Purple fade. The title font is 10 points here, against 12 for the shortcut panels.
        pnListaRRM.setTitlePainter(new MattePainter(new GradientPaint(0, 0, new Color(102, 0, 102), 1, 0, new Color(255, 153, 255)), true));
        pnListaRRM.setTitleFont(new Font("Tahoma", 1, 10));
        pnListaRRM.getContentContainer().setLayout(new BorderLayout());

        jPanel6.setBackground(new Color(245, 245, 245));

        jScrollPane1.setBorder(null);

        ListaRRM.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Two fixed placeholder lines. They stay whenever Global.listaRRM is off, because
        // atualizaListaRRM then returns before replacing the model, and map holds no key for them.
        ListaRRM.setModel(new AbstractListModel() {
            String[] strings = {"É necessário o sistema", "EXEMPLOSOFT RRM"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        // The handler ignores single clicks; only a click count of 2 acts.
        ListaRRM.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ListaRRMMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ListaRRM);

        // The scroll pane fills jPanel6 in both directions. 216 and 470 are only its default width
        // and height, and Short.MAX_VALUE lets it grow with the window.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
        );

        pnListaRRM.getContentContainer().add(jPanel6, BorderLayout.CENTER);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally: a container gap, a column for Movimento and Cadastros with a default width
        // of 335, a column for Relatórios and Encerramento with a default of 310, then the list.
        // Related gaps separate them. Every column can grow to Short.MAX_VALUE, so each can take
        // extra width when the window widens.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jXTitledPanel2, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                    .add(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jXTitledPanel4, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                    .add(jXTitledPanel3, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnListaRRM, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the list spans the full height. On the left, Cadastros sits above Movimento
        // and both stretch. On the right, Relatórios stretches above Encerramento, which stays at
        // 144 pixels.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pnListaRRM, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel2Layout.createSequentialGroup()
                        .add(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jXTitledPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jXTitledPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jXTitledPanel3, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // jPanel2 goes into pnlCorpoPadrao, that into pnlCorpo, and pnlCorpo into the centre of
        // the content pane. The status bar is added to SOUTH further down.
        pnlCorpoPadrao.add(jPanel2, BorderLayout.CENTER);

        pnlCorpo.add(pnlCorpoPadrao, BorderLayout.CENTER);

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Border type 0 is EtchedBorder.RAISED, with a blue highlight and a white shadow.
        // BorderLayout.SOUTH uses the preferred height of 20, while the width follows the frame.
        pnlStatusBar.setBorder(BorderFactory.createEtchedBorder(0, new Color(99, 130, 191), new Color(255, 255, 255)));
        pnlStatusBar.setPreferredSize(new java.awt.Dimension(100, 20));

        // Transparent, so the status bar's own background and etched border show around the
        // fields.
        jPanel9.setOpaque(false);

        lblData.setFont(new java.awt.Font("Arial", 0, 11));
        // Alignment 0 is SwingConstants.CENTER, used for date and month. The user, organ and stock
        // labels use 2, SwingConstants.LEFT.
        lblData.setHorizontalAlignment(0);
        lblData.setText("00/00/0000");

        lblCompetencia.setFont(new java.awt.Font("Arial", 0, 11));
        lblCompetencia.setHorizontalAlignment(0);
        lblCompetencia.setText("xxxx de 0000");

        lblOrgao.setFont(new java.awt.Font("Arial", 0, 10));
        lblOrgao.setHorizontalAlignment(2);
        lblOrgao.setText("orgao");

        // Orientation 1 is SwingConstants.VERTICAL, so these separators stand upright as dividers
        // between the status fields.
        jSeparator5.setOrientation(1);

        jSeparator6.setOrientation(1);

        jSeparator9.setOrientation(1);

        lblUsuario.setFont(new java.awt.Font("Arial", 0, 11));
        lblUsuario.setHorizontalAlignment(2);
        lblUsuario.setText("usuario");
        // A click on the user name opens the logged user's own registration through
        // lblUsuarioMouseClicked.
        lblUsuario.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUsuarioMouseClicked(evt);
            }
        });

        jSeparator28.setOrientation(1);

        lblEstoque.setFont(new java.awt.Font("Arial", 0, 10));
        lblEstoque.setHorizontalAlignment(2);
        lblEstoque.setText("estoque");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // Left to right: user (default 288, the only field that grows), organ 162, stock 156,
        // month 105 and date 68, each followed by a vertical separator. Extra width goes to the
        // user field alone.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .add(lblUsuario, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblOrgao, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator28, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblEstoque, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblCompetencia, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblData, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // All fields and separators share one parallel group, so they all take the row height of
        // jPanel9 less the container gap below.
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .add(jPanel9Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, lblUsuario, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, lblData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jSeparator9)
                    .add(GroupLayout.LEADING, lblCompetencia, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jSeparator6)
                    .add(GroupLayout.LEADING, jSeparator28)
                    .add(GroupLayout.LEADING, lblEstoque, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, lblOrgao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jSeparator5))
                .addContainerGap())
        );

        GroupLayout pnlStatusBarLayout = new GroupLayout(pnlStatusBar);
        pnlStatusBar.setLayout(pnlStatusBarLayout);
        pnlStatusBarLayout.setHorizontalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // jPanel9 is held at 15 pixels inside the 20-pixel bar, and the trailing gap takes
        // whatever space the border leaves.
        pnlStatusBarLayout.setVerticalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlStatusBarLayout.createSequentialGroup()
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlStatusBar, BorderLayout.SOUTH);

        // Every menu below follows one pattern: SansSerif 11 font, a name string, and an
        // ActionListener that forwards to one handler method. The order of add calls is the order
        // shown, separators included.
        mnuCadastro.setText("Cadastro");
        mnuCadastro.setFont(new Font("SansSerif", 0, 11));
        mnuCadastro.setName("CADASTRO");

        itemEstoque.setFont(new Font("SansSerif", 0, 11));
        itemEstoque.setText("Estoque");
        itemEstoque.setName("ESTOQUE");
        itemEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemEstoqueActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemEstoque);
        mnuCadastro.add(jSeparator14);

        itemGrupo.setFont(new Font("SansSerif", 0, 11));
        itemGrupo.setText("Grupos de Estoque");
        itemGrupo.setName("GRUPO_ESTOQUE");
        itemGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemGrupoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemGrupo);

        itemMaterial.setFont(new Font("SansSerif", 0, 11));
        itemMaterial.setText("Itens de Estoque");
        itemMaterial.setName("MATERIAL");
        itemMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemMaterialActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemMaterial);

        itmGerItem.setFont(new Font("SansSerif", 0, 11));
        itmGerItem.setText("Gerenciar Materiais");
        itmGerItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmGerItemActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmGerItem);
        mnuCadastro.add(jSeparator2);

        itemDestinoGrupo.setFont(new Font("SansSerif", 0, 11));
        itemDestinoGrupo.setText("Grupo de Destino");
        itemDestinoGrupo.setName("DESTINO");
        itemDestinoGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemDestinoGrupoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemDestinoGrupo);

        itemDestino.setFont(new Font("SansSerif", 0, 11));
        itemDestino.setText("Destino");
        itemDestino.setName("DESTINO");
        itemDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemDestinoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemDestino);
        mnuCadastro.add(jSeparator53);

        itemUnMedida.setFont(new Font("SansSerif", 0, 11));
        itemUnMedida.setText("Unidade de Medida");
        itemUnMedida.setName("DESTINO");
        itemUnMedida.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemUnMedidaActionPerformed(evt);
            }
        });
        mnuCadastro.add(itemUnMedida);

        itmFornecedor.setFont(new Font("SansSerif", 0, 11));
        itmFornecedor.setText("Fornecedor");
        itmFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmFornecedorActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmFornecedor);

        // Menus appear on the bar in add order: Cadastro, Movimento, Consultar, Relatório and
        // Manutenção.
        mnuPrincipal.add(mnuCadastro);

        mnuMovimento.setText("Movimento");
        mnuMovimento.setFont(new Font("SansSerif", 0, 11));
        mnuMovimento.setName("MOVIMENTO");

        itmEntrada.setFont(new Font("SansSerif", 0, 11));
        itmEntrada.setText("Entrada de materiais");
        itmEntrada.setName("ENTRADA");
        itmEntrada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntradaActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmEntrada);

        itmSaida.setFont(new Font("SansSerif", 0, 11));
        itmSaida.setText("Saída de materiais");
        itmSaida.setName("SAIDA");
        itmSaida.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmSaida);
        mnuMovimento.add(jSeparator27);

        itmEntraTransferencia.setFont(new Font("SansSerif", 0, 11));
        itmEntraTransferencia.setText("Entradas por transferência");
        itmEntraTransferencia.setName("ENTRA_TRANSFERENCIA");
        itmEntraTransferencia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntraTransferenciaActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmEntraTransferencia);

        itmSaidaTransferencia.setFont(new Font("SansSerif", 0, 11));
        itmSaidaTransferencia.setText("Saídas por transferências");
        itmSaidaTransferencia.setName("TRANSFERENCIA");
        itmSaidaTransferencia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaTransferenciaActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmSaidaTransferencia);
        mnuMovimento.add(jSeparator13);

        itmEncerramento.setFont(new Font("SansSerif", 0, 11));
        itmEncerramento.setText("Encerramento do mês");
        itmEncerramento.setName("ENCERRAMENTO");
        itmEncerramento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEncerramentoActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmEncerramento);
        mnuMovimento.add(jSeparator16);

        itmRecibo.setFont(new Font("SansSerif", 0, 11));
        itmRecibo.setText("Recibo");
        itmRecibo.setName("RECIBO");
        itmRecibo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmReciboActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmRecibo);

        itmFracionamento.setFont(new Font("SansSerif", 0, 11));
        itmFracionamento.setText("Fracionamento");
        itmFracionamento.setName("RECIBO");
        itmFracionamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmFracionamentoActionPerformed(evt);
            }
        });
        mnuMovimento.add(itmFracionamento);

        mnuPrincipal.add(mnuMovimento);

        mnuConsulta.setText("Consultar");
        mnuConsulta.setFont(new Font("SansSerif", 0, 11));
        mnuConsulta.setName("CONSULTAR");

        mnuSaldoMaterial.setFont(new Font("SansSerif", 0, 11));
        mnuSaldoMaterial.setText("Saldo dos Materiais");
        mnuSaldoMaterial.setName("MNUSALDOMATERIAL"); // NOI18N
        mnuSaldoMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaldoMaterialActionPerformed(evt);
            }
        });
        mnuConsulta.add(mnuSaldoMaterial);

        mnuPsqFornecedor.setFont(new Font("SansSerif", 0, 11));
        // setLabel is AbstractButton's older alias for setText, so the item shows "Fornecedor"
        // just as setText would.
        mnuPsqFornecedor.setLabel("Fornecedor");
        mnuPsqFornecedor.setName("MNUPSQFORNECEDOR"); // NOI18N
        mnuPsqFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuPsqFornecedorActionPerformed(evt);
            }
        });
        mnuConsulta.add(mnuPsqFornecedor);
        mnuConsulta.add(jSeparator31);

        itmPsqConferenciaOF.setFont(new Font("SansSerif", 0, 11));
        itmPsqConferenciaOF.setText("Conferência");
        itmPsqConferenciaOF.setName("ITMPSQCONFERENCIAOF"); // NOI18N
        itmPsqConferenciaOF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmPsqConferenciaOFActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmPsqConferenciaOF);
        mnuConsulta.add(jSeparator30);

        itmPsqLiquidacaoEmpenho.setFont(new Font("SansSerif", 0, 11));
        itmPsqLiquidacaoEmpenho.setText("Liquidação de empenhos");
        itmPsqLiquidacaoEmpenho.setName("ITMPSQLIQUIDACAOEMPENHO"); // NOI18N
        itmPsqLiquidacaoEmpenho.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmPsqLiquidacaoEmpenhoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmPsqLiquidacaoEmpenho);

        itmPsqLiquidacaoResto.setFont(new Font("SansSerif", 0, 11));
        itmPsqLiquidacaoResto.setText("Liquidação de restos a pagar");
        itmPsqLiquidacaoResto.setName("ITMPSQLIQUIDACAORESTO"); // NOI18N
        itmPsqLiquidacaoResto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmPsqLiquidacaoRestoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmPsqLiquidacaoResto);
        mnuConsulta.add(jSeparator39);

        itmPsqMaterialUser.setFont(new Font("SansSerif", 0, 11));
        itmPsqMaterialUser.setText("Material - Usuário");
        itmPsqMaterialUser.setName("ITMPSQMATERIALUSER"); // NOI18N
        itmPsqMaterialUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmPsqMaterialUserActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmPsqMaterialUser);

        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(new Font("Dialog", 0, 11));
        // Added empty. The thread from criarMenuConsultasPersonalizadas fills it after
        // construction and copies this Dialog 11 font onto each entry it adds.
        mnuConsulta.add(mnuConsultaPersonalizada);
        mnuConsulta.add(jSeparator52);

        itmCadDocumentos.setFont(new Font("SansSerif", 0, 11));
        itmCadDocumentos.setText("Cad. Documentos");
        itmCadDocumentos.setName("ITMPSQMATERIALUSER"); // NOI18N
        itmCadDocumentos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmCadDocumentosActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmCadDocumentos);

        itmMaterialNaoUtilizado.setFont(new Font("SansSerif", 0, 11));
        itmMaterialNaoUtilizado.setText("Materiais Não Utilizados");
        itmMaterialNaoUtilizado.setName(""); // NOI18N
        itmMaterialNaoUtilizado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmMaterialNaoUtilizadoActionPerformed(evt);
            }
        });
        mnuConsulta.add(itmMaterialNaoUtilizado);

        mnuPrincipal.add(mnuConsulta);

        mnuRelatorio.setText("Relatório");
        mnuRelatorio.setFont(new Font("SansSerif", 0, 11));
        mnuRelatorio.setName("RELATORIO");

        itmRptEstoque.setFont(new Font("SansSerif", 0, 11));
        itmRptEstoque.setText("Estoques");
        itmRptEstoque.setName("RPTEstoque");
        itmRptEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptEstoqueActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptEstoque);
        mnuRelatorio.add(jSeparator3);

        mnuGrupo.setText("Grupos de Estoque");
        mnuGrupo.setFont(new Font("SansSerif", 0, 11));
        mnuGrupo.setName("MNUGRUPO");
        mnuGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuGrupoActionPerformed(evt);
            }
        });

        itmRptGrupo.setFont(new Font("SansSerif", 0, 11));
        itmRptGrupo.setText("Geral");
        itmRptGrupo.setName("RptGrupo");
        itmRptGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptGrupoActionPerformed(evt);
            }
        });
        mnuGrupo.add(itmRptGrupo);

        itmGrupoPadrao.setFont(new Font("SansSerif", 0, 11));
        itmGrupoPadrao.setText("Por Grupo Padrão");
        itmGrupoPadrao.setName("ITMGRUPOPADRAO"); // NOI18N
        itmGrupoPadrao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmGrupoPadraoActionPerformed(evt);
            }
        });
        mnuGrupo.add(itmGrupoPadrao);
        mnuGrupo.add(jSeparator49);

        itmSubGrupoPadrao.setFont(new Font("SansSerif", 0, 11));
        itmSubGrupoPadrao.setText("Sub-Grupo Padrão");
        itmSubGrupoPadrao.setName("ITMSUBGRUPOPADRAO"); // NOI18N
        itmSubGrupoPadrao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSubGrupoPadraoActionPerformed(evt);
            }
        });
        mnuGrupo.add(itmSubGrupoPadrao);

        mnuRelatorio.add(mnuGrupo);

        mnuMaterial.setText("Materiais");
        mnuMaterial.setFont(new Font("SansSerif", 0, 11));
        mnuMaterial.setName("MNUMATERIAL");

        mnuRptMaterialGeral.setText("Geral");
        mnuRptMaterialGeral.setFont(new Font("SansSerif", 0, 11));

        itmRptMaterial.setFont(new Font("SansSerif", 0, 11));
        itmRptMaterial.setText("Todos os Itens");
        itmRptMaterial.setName("RPTMaterial");
        itmRptMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptMaterialActionPerformed(evt);
            }
        });
        mnuRptMaterialGeral.add(itmRptMaterial);

        itmRptMaterialGrupoGeral.setFont(new Font("SansSerif", 0, 11));
        itmRptMaterialGrupoGeral.setText("Por Grupo Geral");
        itmRptMaterialGrupoGeral.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptMaterialGrupoGeralActionPerformed(evt);
            }
        });
        mnuRptMaterialGeral.add(itmRptMaterialGrupoGeral);

        mnuMaterial.add(mnuRptMaterialGeral);

        mnuRptMaterialEstoque.setText("Por Estoque");
        mnuRptMaterialEstoque.setFont(new Font("SansSerif", 0, 11));

        itmRptMaterialSaldo.setFont(new Font("SansSerif", 0, 11));
        itmRptMaterialSaldo.setText("Todos os Itens");
        itmRptMaterialSaldo.setName("ITMRPTMATERIALSALDO"); // NOI18N
        itmRptMaterialSaldo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptMaterialSaldoActionPerformed(evt);
            }
        });
        mnuRptMaterialEstoque.add(itmRptMaterialSaldo);

        itmRptMaterialGrupoSaldo.setFont(new Font("SansSerif", 0, 11));
        itmRptMaterialGrupoSaldo.setText("Por Grupo");
        itmRptMaterialGrupoSaldo.setName("ITMRPTMATERIALGRUPO"); // NOI18N
        itmRptMaterialGrupoSaldo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptMaterialGrupoSaldoActionPerformed(evt);
            }
        });
        mnuRptMaterialEstoque.add(itmRptMaterialGrupoSaldo);

        mnuMaterial.add(mnuRptMaterialEstoque);
        mnuMaterial.add(jSeparator29);

        itmRptLocalizacao.setFont(new Font("SansSerif", 0, 11));
        itmRptLocalizacao.setText("Localização");
        itmRptLocalizacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptLocalizacaoActionPerformed(evt);
            }
        });
        mnuMaterial.add(itmRptLocalizacao);
        mnuMaterial.add(jSeparator46);

        itmCodigoBarra.setFont(new Font("SansSerif", 0, 11));
        itmCodigoBarra.setText("Códigos de Barra");
        itmCodigoBarra.setName("ITMCODIGOBARRA"); // NOI18N
        itmCodigoBarra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmCodigoBarraActionPerformed(evt);
            }
        });
        mnuMaterial.add(itmCodigoBarra);

        itmConsumoMaterial.setFont(new Font("SansSerif", 0, 11));
        itmConsumoMaterial.setText("Consumo Médio de Material");
        itmConsumoMaterial.setName("ITMCODIGOBARRA"); // NOI18N
        itmConsumoMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmConsumoMaterialActionPerformed(evt);
            }
        });
        mnuMaterial.add(itmConsumoMaterial);

        mnuRelatorio.add(mnuMaterial);
        mnuRelatorio.add(jSeparator4);

        mnuRptDestino.setText("Destinos");
        mnuRptDestino.setFont(new Font("SansSerif", 0, 11));
        mnuRptDestino.setName("MNURPTDESTINO");

        itmRptDestino.setFont(new Font("SansSerif", 0, 11));
        itmRptDestino.setText("Geral");
        itmRptDestino.setName("RPTDestino");
        itmRptDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptDestinoActionPerformed(evt);
            }
        });
        mnuRptDestino.add(itmRptDestino);

        itmRptDestinoEstoque.setFont(new Font("SansSerif", 0, 11));
        itmRptDestinoEstoque.setText("Por Estoque");
        itmRptDestinoEstoque.setName("ITMRPTDESTINOESTOQUE"); // NOI18N
        itmRptDestinoEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptDestinoEstoqueActionPerformed(evt);
            }
        });
        mnuRptDestino.add(itmRptDestinoEstoque);

        mnuRelatorio.add(mnuRptDestino);
        mnuRelatorio.add(jSeparator1);

        itmEntradaSaidaConsolidado.setFont(new Font("SansSerif", 0, 11));
        itmEntradaSaidaConsolidado.setText("Entradas e Saídas Consolidado");
        itmEntradaSaidaConsolidado.setName("RPTFichaEstoque");
        itmEntradaSaidaConsolidado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntradaSaidaConsolidadoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmEntradaSaidaConsolidado);

        mnuEntrada.setText("Entradas");
        mnuEntrada.setFont(new Font("SansSerif", 0, 11));
        mnuEntrada.setName("MNUEntrada");

        itmRptEntrada.setFont(new Font("SansSerif", 0, 11));
        itmRptEntrada.setText("Todas as Entradas");
        itmRptEntrada.setName("RPTEntradaTodas");
        itmRptEntrada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptEntradaActionPerformed(evt);
            }
        });
        mnuEntrada.add(itmRptEntrada);
        mnuEntrada.add(jSeparator17);

        itmRptEntradaListagem.setFont(new Font("SansSerif", 0, 11));
        itmRptEntradaListagem.setText("Listagem Consolidada");
        itmRptEntradaListagem.setName("RPTEntraListagem");
        itmRptEntradaListagem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptEntradaListagemActionPerformed(evt);
            }
        });
        mnuEntrada.add(itmRptEntradaListagem);

        itmEntradaGrupoPadrao.setFont(new Font("SansSerif", 0, 11));
        itmEntradaGrupoPadrao.setText("Consolidado - Grupo Padrão");
        itmEntradaGrupoPadrao.setName("ITMENTRADAGRUPOPADRAO"); // NOI18N
        itmEntradaGrupoPadrao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // This item calls the handler with suffix 1, which opens DlgEntradaGrupoPadrao.
                itmEntradaGrupoPadraoActionPerformed1(evt);
            }
        });
        mnuEntrada.add(itmEntradaGrupoPadrao);
        mnuEntrada.add(jSeparator41);

        itmEntraItemListagem.setFont(new Font("SansSerif", 0, 11));
        itmEntraItemListagem.setText("Listagem de Itens");
        itmEntraItemListagem.setName("ITMENTRAITEMLISTAGEM"); // NOI18N
        itmEntraItemListagem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntraItemListagemActionPerformed(evt);
            }
        });
        mnuEntrada.add(itmEntraItemListagem);
        mnuEntrada.add(jSeparator35);

        itmRptEntradaSimplesLista.setFont(new Font("SansSerif", 0, 11));
        itmRptEntradaSimplesLista.setText("Sequêncial por data");
        itmRptEntradaSimplesLista.setName("RPTEntradaLista");
        itmRptEntradaSimplesLista.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptEntradaSimplesListaActionPerformed(evt);
            }
        });
        mnuEntrada.add(itmRptEntradaSimplesLista);
        mnuEntrada.add(jSeparator33);

        itmRptEntradaEstoque.setFont(new Font("SansSerif", 0, 11));
        itmRptEntradaEstoque.setText("Por Estoque");
        itmRptEntradaEstoque.setName("ITMRPTENTRADAESTOQUE"); // NOI18N
        itmRptEntradaEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptEntradaEstoqueActionPerformed(evt);
            }
        });
        mnuEntrada.add(itmRptEntradaEstoque);
        mnuEntrada.add(jSeparator42);

        itmEntradaEspecie.setFont(new Font("SansSerif", 0, 11));
        itmEntradaEspecie.setLabel("Por Espécie");
        itmEntradaEspecie.setName("ITMENTRADAESPECIE"); // NOI18N
        itmEntradaEspecie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntradaEspecieActionPerformed(evt);
            }
        });
        mnuEntrada.add(itmEntradaEspecie);

        itmEntradaEspecie1.setFont(new Font("SansSerif", 0, 11));
        itmEntradaEspecie1.setText("Por Fornecedor");
        itmEntradaEspecie1.setName("ITMENTRADAESPECIE"); // NOI18N
        itmEntradaEspecie1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntradaEspecie1ActionPerformed(evt);
            }
        });
        mnuEntrada.add(itmEntradaEspecie1);
        mnuEntrada.add(jSeparator55);

        mnuRelatorio.add(mnuEntrada);

        mnuSaida.setText("Saídas");
        mnuSaida.setFont(new Font("SansSerif", 0, 11));
        mnuSaida.setName("MNUSaida");

        itmRptSaida.setFont(new Font("SansSerif", 0, 11));
        itmRptSaida.setText("Todas as Saídas");
        itmRptSaida.setName("RPTSaidaTodas");
        itmRptSaida.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptSaidaActionPerformed(evt);
            }
        });
        mnuSaida.add(itmRptSaida);
        mnuSaida.add(jSeparator18);

        itmRptSaidaListagem.setFont(new Font("SansSerif", 0, 11));
        itmRptSaidaListagem.setLabel("Listagem Consolidada");
        itmRptSaidaListagem.setName("RPTSaidaListagem");
        itmRptSaidaListagem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptSaidaListagemActionPerformed(evt);
            }
        });
        mnuSaida.add(itmRptSaidaListagem);

        itmSaidaGrupoPadrao.setFont(new Font("SansSerif", 0, 11));
        itmSaidaGrupoPadrao.setText("Consolidado - Grupo Padrão");
        itmSaidaGrupoPadrao.setName("ITMSAIDAGRUPOPADRAO"); // NOI18N
        itmSaidaGrupoPadrao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaGrupoPadraoActionPerformed(evt);
            }
        });
        mnuSaida.add(itmSaidaGrupoPadrao);
        mnuSaida.add(jSeparator48);

        itmSaidaItemListagem.setFont(new Font("SansSerif", 0, 11));
        itmSaidaItemListagem.setText("Listagem de Itens");
        itmSaidaItemListagem.setName("ITMSAIDAITEMLISTAGEM"); // NOI18N
        itmSaidaItemListagem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaItemListagemActionPerformed(evt);
            }
        });
        mnuSaida.add(itmSaidaItemListagem);
        mnuSaida.add(jSeparator36);

        itmRptSaidaSimplesLista.setFont(new Font("SansSerif", 0, 11));
        itmRptSaidaSimplesLista.setText("Sequêncial por Data");
        itmRptSaidaSimplesLista.setName("RPTSaidaLista");
        itmRptSaidaSimplesLista.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptSaidaSimplesListaActionPerformed(evt);
            }
        });
        mnuSaida.add(itmRptSaidaSimplesLista);
        mnuSaida.add(jSeparator32);

        itmRptSaidaListagemEstoque.setFont(new Font("SansSerif", 0, 11));
        itmRptSaidaListagemEstoque.setText("Por Estoque");
        itmRptSaidaListagemEstoque.setName("ITMRPTSAIDALISTAGEMESTOQUE"); // NOI18N
        itmRptSaidaListagemEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptSaidaListagemEstoqueActionPerformed(evt);
            }
        });
        mnuSaida.add(itmRptSaidaListagemEstoque);
        mnuSaida.add(jSeparator22);

        itmRptSaidaSimplesDestino.setFont(new Font("SansSerif", 0, 11));
        itmRptSaidaSimplesDestino.setText("Outras Opções");
        itmRptSaidaSimplesDestino.setName("RPTSaidaSimplesDestino");
        itmRptSaidaSimplesDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptSaidaSimplesDestinoActionPerformed(evt);
            }
        });
        mnuSaida.add(itmRptSaidaSimplesDestino);

        mnuRelatorio.add(mnuSaida);
        mnuRelatorio.add(jSeparator7);

        mnuEstatistica.setText("Estatística");
        mnuEstatistica.setFont(new Font("SansSerif", 0, 11));
        mnuEstatistica.setName("MNUEstatistica");
        mnuEstatistica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEstatisticaActionPerformed(evt);
            }
        });

        mnuEstEntra.setText("Entrada");
        mnuEstEntra.setFont(new Font("SansSerif", 0, 11));
        mnuEstEntra.setName("MNUEstEntrada");

        itmEntraFornecedor.setFont(new Font("SansSerif", 0, 11));
        itmEntraFornecedor.setText("Por Fornecedor");
        itmEntraFornecedor.setName("RPTEntraFornecedor");
        itmEntraFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntraFornecedorActionPerformed(evt);
            }
        });
        mnuEstEntra.add(itmEntraFornecedor);

        itmEntraGrupo.setFont(new Font("SansSerif", 0, 11));
        itmEntraGrupo.setText("Por Grupo");
        itmEntraGrupo.setName("RPTEntraGrupo");
        itmEntraGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntraGrupoActionPerformed(evt);
            }
        });
        mnuEstEntra.add(itmEntraGrupo);

        itmEntraReceb.setFont(new Font("SansSerif", 0, 11));
        itmEntraReceb.setText("Por Recebedor");
        itmEntraReceb.setName("RPTEntraReceb");
        itmEntraReceb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntraRecebActionPerformed(evt);
            }
        });
        mnuEstEntra.add(itmEntraReceb);

        itmEntraMaterial.setFont(new Font("SansSerif", 0, 11));
        itmEntraMaterial.setText("Por Material");
        itmEntraMaterial.setName("RPTENTRAMATERIAL"); // NOI18N
        itmEntraMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Calls the suffix-1 handler, which passes the title "ENTRADA POR MATERIAL" to
                // imprimirEntraMaterial.
                itmEntraMaterialActionPerformed1(evt);
            }
        });
        mnuEstEntra.add(itmEntraMaterial);

        itmEntraOf.setFont(new Font("SansSerif", 0, 11));
        itmEntraOf.setText("Por OF.");
        itmEntraOf.setName("ITMENTRAOF"); // NOI18N
        itmEntraOf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEntraOfActionPerformed(evt);
            }
        });
        mnuEstEntra.add(itmEntraOf);

        mnuEstatistica.add(mnuEstEntra);

        mnuEstSaida.setText("Saída");
        mnuEstSaida.setFont(new Font("SansSerif", 0, 11));
        mnuEstSaida.setName("MNUEstSaida");

        itmSaidaDestino.setFont(new Font("SansSerif", 0, 11));
        itmSaidaDestino.setText("Por Destino");
        itmSaidaDestino.setName("RPTSaidaDestino");
        itmSaidaDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaDestinoActionPerformed(evt);
            }
        });
        mnuEstSaida.add(itmSaidaDestino);

        itmSaidaVeiculo.setFont(new Font("SansSerif", 0, 11));
        itmSaidaVeiculo.setText("Por Veículo");
        itmSaidaVeiculo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaVeiculoActionPerformed(evt);
            }
        });
        mnuEstSaida.add(itmSaidaVeiculo);

        itmSaidaGrupo.setFont(new Font("SansSerif", 0, 11));
        itmSaidaGrupo.setText("Por Grupo");
        itmSaidaGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Calls the suffix-1 handler, which opens DlgSaidaGrupo through imprimirSaidaGrupo
                // with the title "SAIDAS POR GRUPO".
                itmSaidaGrupoActionPerformed1(evt);
            }
        });
        mnuEstSaida.add(itmSaidaGrupo);

        itmSaidaReceb.setFont(new Font("SansSerif", 0, 11));
        itmSaidaReceb.setText("Por Recebedor");
        itmSaidaReceb.setName("RPTSaidaReceb");
        itmSaidaReceb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaRecebActionPerformed(evt);
            }
        });
        mnuEstSaida.add(itmSaidaReceb);

        itmSaidaMaterial.setFont(new Font("SansSerif", 0, 11));
        itmSaidaMaterial.setText("Por Material");
        itmSaidaMaterial.setName("RPTSaidaMaterial");
        itmSaidaMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaMaterialActionPerformed(evt);
            }
        });
        mnuEstSaida.add(itmSaidaMaterial);

        itmSaidaDestinoMaterial.setFont(new Font("SansSerif", 0, 11));
        itmSaidaDestinoMaterial.setText("Por Destino - Material");
        itmSaidaDestinoMaterial.setName("ITMSAIDADESTINOMATERIAL"); // NOI18N
        itmSaidaDestinoMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaDestinoMaterialActionPerformed(evt);
            }
        });
        mnuEstSaida.add(itmSaidaDestinoMaterial);

        itmSaidaDestinoValor.setFont(new Font("SansSerif", 0, 11));
        itmSaidaDestinoValor.setText("Por Destino - Valor");
        itmSaidaDestinoValor.setName("ITMSAIDADESTINOVALOR"); // NOI18N
        itmSaidaDestinoValor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaidaDestinoValorActionPerformed(evt);
            }
        });
        mnuEstSaida.add(itmSaidaDestinoValor);
        mnuEstSaida.add(jSeparator43);

        itmConsumoMedio.setFont(new Font("SansSerif", 0, 11));
        itmConsumoMedio.setLabel("Consumo Médio");
        itmConsumoMedio.setName("ITMCONSUMOMEDIO");
        itmConsumoMedio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmConsumoMedioActionPerformed(evt);
            }
        });
        mnuEstSaida.add(itmConsumoMedio);

        mnuEstatistica.add(mnuEstSaida);
        mnuEstatistica.add(jSeparator23);

        mnuMovimentoConsolidado.setText("Movimento Consolidado");
        mnuMovimentoConsolidado.setFont(new Font("SansSerif", 0, 11));
        mnuMovimentoConsolidado.setName("MNUMOVIMENTOCONSOLIDADO");

        itmMovimentoPeriodo.setFont(new Font("SansSerif", 0, 11));
        itmMovimentoPeriodo.setText("Geral");
        itmMovimentoPeriodo.setName("ITMMOVIMENTOGERAL"); // NOI18N
        itmMovimentoPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmMovimentoPeriodoActionPerformed(evt);
            }
        });
        mnuMovimentoConsolidado.add(itmMovimentoPeriodo);
        mnuMovimentoConsolidado.add(jSeparator25);

        itmMovimentoSaidaPeriodo.setFont(new Font("SansSerif", 0, 11));
        itmMovimentoSaidaPeriodo.setText("Saídas");
        itmMovimentoSaidaPeriodo.setName("ITMMOVIMENTOSAIDAPERIODO");
        itmMovimentoSaidaPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmMovimentoSaidaPeriodoActionPerformed(evt);
            }
        });
        mnuMovimentoConsolidado.add(itmMovimentoSaidaPeriodo);

        itmMovimentoEntradaPeriodo.setFont(new Font("SansSerif", 0, 11));
        itmMovimentoEntradaPeriodo.setText("Entradas");
        itmMovimentoEntradaPeriodo.setName("ITMMOVIMENTOENTRADAPERIODO");
        itmMovimentoEntradaPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmMovimentoEntradaPeriodoActionPerformed(evt);
            }
        });
        mnuMovimentoConsolidado.add(itmMovimentoEntradaPeriodo);

        mnuEstatistica.add(mnuMovimentoConsolidado);
        mnuEstatistica.add(jSeparator24);

        mnuControle.setText("Reposição");
        mnuControle.setFont(new Font("SansSerif", 0, 11));
        mnuControle.setName("MNUEstControle");

        itmEstMaximo.setFont(new Font("SansSerif", 0, 11));
        itmEstMaximo.setText("Estoque Máximo");
        itmEstMaximo.setName("RPTEstMaximo");
        itmEstMaximo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEstMaximoActionPerformed(evt);
            }
        });
        mnuControle.add(itmEstMaximo);

        itmEstMinimo.setFont(new Font("SansSerif", 0, 11));
        itmEstMinimo.setText("Estoque Mínimo");
        itmEstMinimo.setName("RPTEstMinimo");
        itmEstMinimo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmEstMinimoActionPerformed(evt);
            }
        });
        mnuControle.add(itmEstMinimo);

        mnuEstatistica.add(mnuControle);
        mnuEstatistica.add(jSeparator47);

        itmRptMaterialSemMovimento.setFont(new Font("SansSerif", 0, 11));
        itmRptMaterialSemMovimento.setText("Materiais Não Movimentados");
        itmRptMaterialSemMovimento.setName("ITMRPTMATERIALSEMMOVIMENTO"); // NOI18N
        itmRptMaterialSemMovimento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptMaterialSemMovimentoActionPerformed(evt);
            }
        });
        mnuEstatistica.add(itmRptMaterialSemMovimento);
        mnuEstatistica.add(jSeparator37);

        itmRptOfPendente.setFont(new Font("SansSerif", 0, 11));
        itmRptOfPendente.setText("OF - Itens Pendentes");
        itmRptOfPendente.setName("ITMRPTOFPENDENTE"); // NOI18N
        itmRptOfPendente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Calls the suffix-1 handler, which opens DlgOfPendente through
                // imprimirDlgOfPendente.
                itmRptOfPendenteActionPerformed1(evt);
            }
        });
        mnuEstatistica.add(itmRptOfPendente);

        itmRptAtaRegistro.setFont(new Font("SansSerif", 0, 11));
        itmRptAtaRegistro.setText("Ata de Registro");
        itmRptAtaRegistro.setName("RPTITMATAREGISTRO"); // NOI18N
        itmRptAtaRegistro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptAtaRegistroActionPerformed(evt);
            }
        });
        mnuEstatistica.add(itmRptAtaRegistro);

        jMenuItem1.setFont(new Font("SansSerif", 0, 11));
        jMenuItem1.setText("Balancete Contabilidade");
        jMenuItem1.setName("RPTBALANCETECONTABILIDADE"); // NOI18N
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        mnuEstatistica.add(jMenuItem1);

        mnuRelatorio.add(mnuEstatistica);
        mnuRelatorio.add(jSeparator40);

        mnuLote.setFont(new Font("SansSerif", 0, 11));
        mnuLote.setLabel("Lote");
        mnuLote.setName("MNULOTE"); // NOI18N

        itmLoteFornecedor.setFont(new Font("SansSerif", 0, 11));
        itmLoteFornecedor.setLabel("Por Entrada - Fornecedor");
        itmLoteFornecedor.setName("ITMLOTEFORNECEDOR"); // NOI18N
        itmLoteFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmLoteFornecedorActionPerformed(evt);
            }
        });
        mnuLote.add(itmLoteFornecedor);

        itmLoteDestino.setFont(new Font("SansSerif", 0, 11));
        itmLoteDestino.setLabel("Por Saída - Destino");
        itmLoteDestino.setName("ITMLOTEDESTINO"); // NOI18N
        itmLoteDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmLoteDestinoActionPerformed(evt);
            }
        });
        mnuLote.add(itmLoteDestino);
        mnuLote.add(jSeparator44);

        itmLoteVencimento.setFont(new Font("SansSerif", 0, 11));
        itmLoteVencimento.setLabel("Vencimento");
        itmLoteVencimento.setName("ITMLOTEVENCIMENTO"); // NOI18N
        itmLoteVencimento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmLoteVencimentoActionPerformed(evt);
            }
        });
        mnuLote.add(itmLoteVencimento);
        mnuLote.add(jSeparator45);

        itmSaldoLote.setFont(new Font("SansSerif", 0, 11));
        itmSaldoLote.setText("Saldo - Por Material ");
        itmSaldoLote.setName("ITMSALDOLOTE"); // NOI18N
        itmSaldoLote.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSaldoLoteActionPerformed(evt);
            }
        });
        mnuLote.add(itmSaldoLote);

        mnuRelatorio.add(mnuLote);

        // Gives screen readers the text "Lote", the same text set with setLabel above.
        mnuLote.getAccessibleContext().setAccessibleDescription("Lote");

        mnuRelatorio.add(jSeparator8);

        itmFichaEstoque.setFont(new Font("SansSerif", 0, 11));
        itmFichaEstoque.setText("Ficha do Estoque");
        itmFichaEstoque.setName("RPTFichaEstoque");
        itmFichaEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmFichaEstoqueActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmFichaEstoque);

        itmRptPosicao.setFont(new Font("SansSerif", 0, 11));
        itmRptPosicao.setText("Posição do Estoque");
        itmRptPosicao.setName("RPTPosicao");
        itmRptPosicao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptPosicaoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptPosicao);

        itmPosicaoConsolidada.setFont(new Font("SansSerif", 0, 11));
        itmPosicaoConsolidada.setText("Posição Consolidada por Estoque");
        itmPosicaoConsolidada.setName("ITMPOSICAOCONSOLIDADA"); // NOI18N
        itmPosicaoConsolidada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmPosicaoConsolidadaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmPosicaoConsolidada);
        mnuRelatorio.add(jSeparator11);

        mnuBalanco.setText("Balanço Mensal");
        mnuBalanco.setFont(new Font("SansSerif", 0, 11));
        mnuBalanco.setName("MNUBalanco");

        itmAnalitico.setFont(new Font("SansSerif", 0, 11));
        itmAnalitico.setText("Analítico");
        itmAnalitico.setName("RPTBalancoAnalitico");
        itmAnalitico.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmAnaliticoActionPerformed(evt);
            }
        });
        mnuBalanco.add(itmAnalitico);

        itmConsolidado.setFont(new Font("SansSerif", 0, 11));
        itmConsolidado.setText("Consolidado");
        itmConsolidado.setName("RPTBalancoConsolidado");
        itmConsolidado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmConsolidadoActionPerformed(evt);
            }
        });
        mnuBalanco.add(itmConsolidado);
        mnuBalanco.add(jSeparator20);

        itmSubGrupoAudesp.setFont(new Font("SansSerif", 0, 11));
        itmSubGrupoAudesp.setText("Sub-Grupo Padrão");
        itmSubGrupoAudesp.setName("RPTSUBGRUPOPADRAO"); // NOI18N
        itmSubGrupoAudesp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmSubGrupoAudespActionPerformed(evt);
            }
        });
        mnuBalanco.add(itmSubGrupoAudesp);

        itmGrupoAudesp.setFont(new Font("SansSerif", 0, 11));
        itmGrupoAudesp.setText("Grupo Padrão");
        itmGrupoAudesp.setName("RPTGrupoPadrao");
        itmGrupoAudesp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmGrupoAudespActionPerformed(evt);
            }
        });
        mnuBalanco.add(itmGrupoAudesp);

        itmGrupoGratuito.setFont(new Font("SansSerif", 0, 11));
        itmGrupoGratuito.setText("Grupo Gratuito");
        itmGrupoGratuito.setName("RPTGrupoPadrao");
        itmGrupoGratuito.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmGrupoGratuitoActionPerformed(evt);
            }
        });
        mnuBalanco.add(itmGrupoGratuito);
        mnuBalanco.add(jSeparator21);

        mnuRptResumo.setText("Resumo Geral do Movimento");
        mnuRptResumo.setFont(new Font("SansSerif", 0, 11));
        mnuRptResumo.setName("mnuRptResumo");

        itmRptResumoMes.setFont(new Font("SansSerif", 0, 11));
        itmRptResumoMes.setText("Por Mês");
        itmRptResumoMes.setName("ITMRPTRESUMOMES"); // NOI18N
        itmRptResumoMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptResumoMesActionPerformed(evt);
            }
        });
        mnuRptResumo.add(itmRptResumoMes);

        itmRptResumoExercicio.setFont(new Font("SansSerif", 0, 11));
        itmRptResumoExercicio.setText("Por Exercício");
        itmRptResumoExercicio.setName("ITMRPTRESUMOEXERCICIO"); // NOI18N
        itmRptResumoExercicio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptResumoExercicioActionPerformed(evt);
            }
        });
        mnuRptResumo.add(itmRptResumoExercicio);

        mnuBalanco.add(mnuRptResumo);

        mnuRelatorio.add(mnuBalanco);
        mnuRelatorio.add(jSeparator15);

        itmRptCustoCozinha.setFont(new Font("SansSerif", 0, 11));
        itmRptCustoCozinha.setText("Apuração de Custo");
        itmRptCustoCozinha.setName("RPTApuracao");
        itmRptCustoCozinha.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptCustoCozinhaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptCustoCozinha);
        mnuRelatorio.add(jSeparator12);

        itmRptEtiquetaMaterial.setFont(new Font("SansSerif", 0, 11));
        itmRptEtiquetaMaterial.setText("Etiquetas de Materiais");
        itmRptEtiquetaMaterial.setName("RPTEtiqueta");
        itmRptEtiquetaMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptEtiquetaMaterialActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptEtiquetaMaterial);
        mnuRelatorio.add(jSeparator34);

        itmRptConferencia.setFont(new Font("SansSerif", 0, 11));
        itmRptConferencia.setActionCommand("Conferência do Estoque");
        itmRptConferencia.setLabel("Conferência do Estoque");
        itmRptConferencia.setName("RPTConferencia");
        itmRptConferencia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptConferenciaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptConferencia);

        jMenuItem2.setFont(new Font("SansSerif", 0, 11));
        jMenuItem2.setText("Conferência de Entradas");
        jMenuItem2.setName("RPTITMCONFERENCIACONTABIL"); // NOI18N
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem2);
        mnuRelatorio.add(jSeparator26);

        itmRptOrdemConferencia.setFont(new Font("SansSerif", 0, 11));
        itmRptOrdemConferencia.setText("Ordem de Fornecimento");
        itmRptOrdemConferencia.setName("ITMRPTORDEMCONFERENCIA"); // NOI18N
        itmRptOrdemConferencia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptOrdemConferenciaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptOrdemConferencia);

        itmRptDadosContrato.setFont(new Font("SansSerif", 0, 11));
        itmRptDadosContrato.setText("Dados do Contrato");
        itmRptDadosContrato.setName("ITMRPTORDEMCONFERENCIA"); // NOI18N
        itmRptDadosContrato.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptDadosContratoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptDadosContrato);

        itmRptQuantitativo.setFont(new Font("SansSerif", 0, 11));
        itmRptQuantitativo.setText("Quantitativo de itens por destino");
        itmRptQuantitativo.setName("QUANTITATIVO_DESTINO"); // NOI18N
        itmRptQuantitativo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptQuantitativoActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptQuantitativo);
        mnuRelatorio.add(jSeparator54);

        itmRptUnidadeMedida.setFont(new Font("SansSerif", 0, 11));
        itmRptUnidadeMedida.setText("Unidades de Medidas");
        itmRptUnidadeMedida.setName("QUANTITATIVO_DESTINO"); // NOI18N
        itmRptUnidadeMedida.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmRptUnidadeMedidaActionPerformed(evt);
            }
        });
        mnuRelatorio.add(itmRptUnidadeMedida);

        mnuPrincipal.add(mnuRelatorio);

        // Alt+O opens Manutenção, the only menu here with a mnemonic.
        mnuConfigurar.setMnemonic('o');
        mnuConfigurar.setText("Manutenção");
        mnuConfigurar.setFont(new Font("SansSerif", 0, 11));
        mnuConfigurar.setName("CONFIGURAR");

        itmCalculadora.setFont(new Font("SansSerif", 0, 11));
        itmCalculadora.setText("Calculadora");
        itmCalculadora.setName("CALCULADORA"); // NOI18N
        itmCalculadora.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmCalculadoraActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itmCalculadora);
        mnuConfigurar.add(jSeparator62);

        itemParametros.setFont(new Font("SansSerif", 0, 11));
        itemParametros.setText("Parâmetros do sistema");
        itemParametros.setName("PARAMETRO");
        itemParametros.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemParametrosActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itemParametros);

        itemUsuario.setFont(new Font("SansSerif", 0, 11));
        itemUsuario.setText("Usuários e permissões");
        itemUsuario.setName("USUARIOS");
        itemUsuario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemUsuarioActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itemUsuario);
        mnuConfigurar.add(jSeparator10);

        itmMes.setFont(new Font("SansSerif", 0, 11));
        itmMes.setText("Alterar Mês");
        itmMes.setName("ALTERARMES");
        itmMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmMesActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itmMes);
        mnuConfigurar.add(jSeparator19);

        itmAuditoria.setFont(new Font("SansSerif", 0, 11));
        itmAuditoria.setText("Auditoria");
        itmAuditoria.setName("ITMAUDITORIA"); // NOI18N
        itmAuditoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmAuditoriaActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itmAuditoria);
        mnuConfigurar.add(jSeparator38);

        itmBaixaTxt.setFont(new Font("SansSerif", 0, 11));
        itmBaixaTxt.setText("Baixa por TXT");
        itmBaixaTxt.setName("ITMAUDITORIA"); // NOI18N
        itmBaixaTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmBaixaTxtActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itmBaixaTxt);
        mnuConfigurar.add(jSeparator51);

        itmMenuConsulta.setFont(new Font("SansSerif", 0, 11));
        itmMenuConsulta.setText("Menu Consulta");
        itmMenuConsulta.setName("CONSULTA_PERSON"); // NOI18N
        itmMenuConsulta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmMenuConsultaActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itmMenuConsulta);

        itemConsultaPersonalizada.setFont(new Font("SansSerif", 0, 11));
        itemConsultaPersonalizada.setText("Consulta Personalizada");
        itemConsultaPersonalizada.setName("CONSULTA_PERSON"); // NOI18N
        itemConsultaPersonalizada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemConsultaPersonalizadaActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itemConsultaPersonalizada);
        mnuConfigurar.add(jSeparator50);

        itmNotaVersao.setFont(new Font("SansSerif", 0, 11));
        itmNotaVersao.setText("Notas da Versão");
        itmNotaVersao.setName("ITMNOTAVERSAO"); // NOI18N
        itmNotaVersao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmNotaVersaoActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itmNotaVersao);

        itemLogoff.setFont(new Font("SansSerif", 0, 11));
        itemLogoff.setText("Fazer logoff");
        itemLogoff.setName("LOGOFF");
        itemLogoff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemLogoffActionPerformed(evt);
            }
        });
        mnuConfigurar.add(itemLogoff);

        mnuPrincipal.add(mnuConfigurar);

        // The menu bar is installed after all menus are filled, so pack() below counts its height.
        setJMenuBar(mnuPrincipal);

        // Sizes the frame from the preferred sizes above, with body, 20-pixel status bar and menu
        // bar together.
        pack();
    }

    /**
     * Opens the exit screen in mode 0 and locks the session while it is shown: logoff is disabled
     * and closing the window is refused. Only exibirCorpoPadrao turns both back on; the other
     * panel screens opened here leave both settings as they are.
     */
    private void cadastroSaida() {
        Saida pan = new Saida(acesso, callback, 0);
        exibirPanel(pan, "Saídas");
        itemLogoff.setEnabled(false);
        // While this is false, formWindowClosing throws on every close request, so the window
        // stays open until exibirCorpoPadrao sets it back to true.
        Global.podeFecharJanelaPrincipal = false;
    }

    private void cadastroTransferencia() {
        // An exit by transfer needs a second stock. This query only checks whether any row with
        // ID_ESTOQUE other than 1 exists before Saida opens in mode 1.
        String sql = "SELECT * FROM ESTOQUE WHERE ID_ESTOQUE <> 1 ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // One row is enough, and none of its columns is read. Unlike cadastroSaida, this path
        // leaves logoff and window closing enabled.
        if (qry.next()) {
            Saida pan = new Saida(acesso, callback, 1);
            exibirPanel(pan, "Saídas por Trasnferências");
        } else {
            // With no other stock, the alert is shown and no screen opens.
            Util.mensagemAlerta("Você não possui outro " +
                    "estoque para efetuar uma transferência!");
        }
    }

    private void cadastroUsuario() {
        // User administration for the ALMOXARIFADO application. It receives the current user's
        // permission value, profile, organ and login, all read at click time.
        DlgUsuario jan = new DlgUsuario(this, acesso, permissao.getPermissao(), "ALMOXARIFADO", Global.Usuario.perfil, Global.Orgao.id, Global.Usuario.login);
        // The extra data section is bound to the current exercise and organ. It is attached before
        // setVisible, which is when the dialog appears.
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));
        jan.setVisible(true);
    }

    /**
     * Report objects here are built and shown through exibirRelatorio directly, without the
     * setLocationRelativeTo step that the imprimir helpers use.
     */
    private void exibirEntrada() {
        RptEntrada rpt = new RptEntrada(acesso, true);
        rpt.exibirRelatorio();
    }

    /**
     * Pattern shared by the imprimir helpers that follow. Each call builds a new dialog and places
     * it with setLocationRelativeTo(this) before setVisible, so it opens centred over the main
     * window.
     */
    private void imprimirSaidaDestino(String titulo) {
        DlgSaidaDestino dlg = new DlgSaidaDestino(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirSaidaVeiculo(String titulo) {

        // The title comes from itmSaidaVeiculoActionPerformed, the only caller.
        DlgSaidaVeiculo dlg = new DlgSaidaVeiculo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLocalizacao() {

        // DlgLocalMaterial is built from acesso alone and reached from Relatório > Materiais >
        // Localização.
        DlgLocalMaterial dlg = new DlgLocalMaterial(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirCustoCozinha(String titulo) {

        DlgCustoCozinha dlg = new DlgCustoCozinha(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * Shared by the Posição do Estoque menu item and the Relatórios shortcut. Both pass the same
     * title, so either path opens the same dialog.
     */
    private void imprimirPosicaoEstoque(String titulo) {

        DlgPosicaoEstoque dlg = new DlgPosicaoEstoque(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLoteFornecedor(String titulo) {

        // Reached from Relatório > Lote > Por Entrada - Fornecedor.
        DlgLoteFornecedor dlg = new DlgLoteFornecedor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLoteDestino(String titulo) {

        // Reached from Relatório > Lote > Por Saída - Destino.
        DlgLoteDestino dlg = new DlgLoteDestino(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirPosicaoConsolidada(String titulo) {

        // Reached from Posição Consolidada por Estoque in the Relatório menu.
        DlgPosicaoConsolidada dlg = new DlgPosicaoConsolidada(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEtiquetaMaterial(String titulo) {

        DlgEtiquetaMaterial dlg = new DlgEtiquetaMaterial(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * Shared by Balanço Mensal > Analítico and the balance shortcut in Relatórios. Both pass
     * "BALANÇO MENSAL - ANALÍTICO", so the dialog is identical from either path.
     */
    private void imprimirBalancoAnalitico(String titulo) {

        DlgBalancoAnalitico dlg = new DlgBalancoAnalitico(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalancoConsolidado(String titulo) {

        // Reached from Balanço Mensal > Consolidado with its own title.
        DlgBalancoConsolidado dlg = new DlgBalancoConsolidado(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEntraFornecedor(String titulo) {

        // Reached from Estatística > Entrada > Por Fornecedor.
        DlgEntraFornecedor dlg = new DlgEntraFornecedor(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaSimplesLista(String titulo) {

        // Reached from Saídas > Sequêncial por Data.
        DlgSaidaSimplesLista dlg = new DlgSaidaSimplesLista(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEntradaSimplesLista(String titulo) {

        // Reached from Entradas > Sequêncial por data.
        DlgEntradaSimplesLista dlg = new DlgEntradaSimplesLista(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEstoqueMinimo(String titulo) {

        // Minimum and maximum stock use separate dialog classes. Each receives the title passed by
        // its Reposição menu item.
        DlgEstMinimoGrupo dlg = new DlgEstMinimoGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEstoqueMaximo(String titulo) {

        DlgEstMaximoGrupo dlg = new DlgEstMaximoGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    /**
     * Month-closing dialog. All context comes from Global at call time, including the flag that
     * decides whether only administrators may reopen a month. Both the Movimento menu item and the
     * Encerramento shortcut reach it.
     */
    private void exibirEncerramento() {
        DlgEncerramento dlg = new DlgEncerramento(acesso,
                Global.Orgao.id,
                Global.exercicio,
                Global.id_estoque,
                Global.Usuario.login,
                Global.apenasAdminsReabrem);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void exibirSaida() {
        // Same direct-report pattern as exibirEntrada, for exits.
        RptSaida rpt = new RptSaida(acesso, true);
        rpt.exibirRelatorio();
    }

    private void exibirRptGrupo() {
        // Organ, exercise, stock, footer and user name all come from Global when the report is
        // built, so a stock chosen later in the session shows up on the next run.
        RptGrupo rpt = new RptGrupo(acesso, true, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.getRodape(), Global.Usuario.nome, false, null);
        rpt.exibirRelatorio();
    }

    private void exibirRptMaterial() {
        RptMaterialLista rpt = new RptMaterialLista(acesso, true, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.getRodape(), Global.Usuario.nome, false);
        rpt.exibirRelatorio();
    }

    private void exibirRptMaterialSaldo() {
        RptMaterialSaldo rpt = new RptMaterialSaldo(acesso, true, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.getRodape(), Global.Usuario.nome, false, null);
        rpt.exibirRelatorio();
    }

    private void exibirRptEstoque() {
        // No stock id is passed here, unlike the group and material reports. The stocks report
        // receives organ, exercise, footer and user name.
        RptEstoque rpt = new RptEstoque(acesso, true, Global.Orgao.id, Global.exercicio, Global.getRodape(), Global.Usuario.nome, null);
        rpt.exibirRelatorio();
    }

    private void exibirRptDestino() {
        RptDestino rpt = new RptDestino(acesso, true);
        rpt.exibirRelatorio();
    }

    private void exibirAlterarMes() {
        // The month-change dialog receives this frame as its argument. The status bar's month text
        // is refreshed by preencherStatusBar, which runs from the constructor and from
        // exibirCorpoPadrao.
        DlgMudarMes dlg = new DlgMudarMes(this);
        dlg.setVisible(true);
    }

    private void exibirPsqSaldoMaterial() {
        // Balance query for the current stock, exercise and organ. The dialog is shown without
        // setLocationRelativeTo, so its own code decides where it appears.
        DlgSaldoMaterial dlg = new DlgSaldoMaterial(acesso, Global.id_estoque, Global.exercicio, Global.Orgao.id, true);
        dlg.setVisible(true);
    }

    private void exibirPsqMaterialUser() {
        // Scoped by organ only; stock and exercise are not passed.
        DlgMaterialUser dlg = new DlgMaterialUser(acesso, Global.Orgao.id);
        dlg.setVisible(true);
    }

    private void exibirPsqMaterialNaoUtilizado() {
        // Also scoped by organ only. Reached from Consultar > Materiais Não Utilizados.
        DlgMaterialNaoUtilizado dlg = new DlgMaterialNaoUtilizado(acesso, Global.Orgao.id);
        dlg.setVisible(true);
    }

    private void imprimirEntraGrupo(String titulo) {

        // Reached from Estatística > Entrada > Por Grupo.
        DlgEntraGrupo dlg = new DlgEntraGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirConferenciaContabil(String titulo) {

        // Reached from Relatório > Conferência de Entradas, the jMenuItem2 item.
        DlgConferenciaContabil dlg = new DlgConferenciaContabil(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaGrupo(String titulo) {

        // Shared by itmSaidaGrupoActionPerformed and its suffix-1 twin, both with the title
        // "SAIDAS POR GRUPO".
        DlgSaidaGrupo dlg = new DlgSaidaGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEntraReceb(String titulo) {

        DlgEntraReceb dlg = new DlgEntraReceb(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaReceb(String titulo) {

        DlgSaidaReceb dlg = new DlgSaidaReceb(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEntraMaterial(String titulo) {

        // Reached from Estatística > Entrada > Por Material through the suffix-1 handler.
        DlgEntraMaterial dlg = new DlgEntraMaterial(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaMaterial(String titulo) {

        DlgSaidaMaterial dlg = new DlgSaidaMaterial(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirFichaEstoque(String titulo) {
        // Reached from Relatório > Ficha do Estoque.
        DlgFichaEstoque dlg = new DlgFichaEstoque(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirResumoGeral(String titulo) {

        // By-month summary. The by-exercise summary below uses the same title but a different
        // dialog class.
        DlgResumoGeral dlg = new DlgResumoGeral(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaldoLote(String titulo) {

        // Reached from Lote > Saldo - Por Material.
        DlgRelSaldo dlg = new DlgRelSaldo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirResumoGeralExercicio(String titulo) {

        DlgResumoGeralExercicio dlg = new DlgResumoGeralExercicio(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSubGrupoAudesp(String titulo) {

        // Reached from Balanço Mensal > Sub-Grupo Padrão.
        DlgBalancoSubGrupoPadrao dlg = new DlgBalancoSubGrupoPadrao(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirGrupoAudesp(String titulo) {

        // Reached from Balanço Mensal > Grupo Padrão.
        DlgBalancoGrupoPadrao dlg = new DlgBalancoGrupoPadrao(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void imprimirGrupoGratuito() {
        // Takes no title; DlgGrupoGratuito is built from acesso alone.
        DlgGrupoGratuito dlg = new DlgGrupoGratuito(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }


    private void imprimirSaidaSimplesDestino(String titulo) {

        DlgSaidaSimplesDestino dlg = new DlgSaidaSimplesDestino(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void exibirConferencia() {

        // Reached from Relatório > Conferência do Estoque; shown directly like the other report
        // objects.
        RptConferencia rpt = new RptConferencia(acesso, true);
        rpt.exibirRelatorio();

    }

    private void exibirPsqFornecedor() {
        // This dialog takes the Connection from acesso.getConexao() rather than acesso itself,
        // plus the organ id.
        DlgPsqFornecedor dlg = new DlgPsqFornecedor(acesso.getConexao(), Global.Orgao.id);
        dlg.setVisible(true);
    }


    private void imprimirPorGrupoPadrao() {

        // The title is fixed here rather than passed in. Reached from Relatório > Grupos de
        // Estoque > Por Grupo Padrão.
        DlgPorGrupoPadrao dlg = new DlgPorGrupoPadrao(acesso, "GRUPOS DE ESTOQUE");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaDestinoMaterial(String titulo) {

        // Reached from Estatística > Saída > Por Destino - Material.
        DlgSaidaDestinoMaterial dlg = new DlgSaidaDestinoMaterial(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaDestinoValor(String titulo) {

        // Reached from Estatística > Saída > Por Destino - Valor.
        DlgSaidaDestinoValor dlg = new DlgSaidaDestinoValor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    // 'S' -> frm saida periodo
    // 'E' -> frm entrada periodo
    // 'T' -> frm entrada/saida periodo


    private void imprimirMovimentoPeriodo(String titulo, String tipo) {

        // The three ifs are independent, and each passes its own letter, so the dialog gets the
        // same code it was given. Callers here pass E, S or T only.
        DlgMovimentoPeriodo dlg = null;

        if (tipo.equals("S")) {
            dlg = new DlgMovimentoPeriodo(acesso, titulo, "S");
        }

        if (tipo.equals("E")) {
            dlg = new DlgMovimentoPeriodo(acesso, titulo, "E");
        }

        if (tipo.equals("T")) {
            dlg = new DlgMovimentoPeriodo(acesso, titulo, "T");
        }

        // With any other letter, dlg is still null at this point, so new callers must keep to
        // these three.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDlgEntraOf() {

        // Shared by Estatística > Entrada > Por OF. and the Entradas por OF. shortcut. The dialog
        // receives an empty title string.
        DlgEntraOf dlg = new DlgEntraOf(acesso, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDlgOfPendente() {

        // Reached from Estatística > OF - Itens Pendentes. It receives an empty title, like
        // imprimirDlgEntraOf.
        DlgOfPendente dlg = new DlgOfPendente(acesso, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDlgAtaRegistro() {

        DlgAtaRegistro dlg = new DlgAtaRegistro(acesso, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void emissaoOrdemConferencia() {

        // Purchase-printing dialog for the current organ, exercise and login. The three empty
        // strings and seven false flags are fixed arguments on this menu path.
        DlgImprimirCompra dlg = new DlgImprimirCompra(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "", "", "", false, false, false, false, false, false, false);
        dlg.setVisible(true);
    }

    private void imprimirMaterialGrupo(String titulo) {

        DlgMaterialGrupo dlg = new DlgMaterialGrupo(acesso, titulo);
        // Reached from Materiais > Por Estoque > Por Grupo.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirMaterialGrupoGeral(String titulo) {

        DlgMaterialGrupoGeral dlg = new DlgMaterialGrupoGeral(acesso, titulo);
        // Reached from Materiais > Geral > Por Grupo Geral.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void imprimirDestinoEstoque(String titulo) {

        // Reached from Relatório > Destinos > Por Estoque.
        DlgDestinoEstoque dlg = new DlgDestinoEstoque(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void gerenciamentoItens() {

        // Only administrators may open item management. Anyone else gets the alert, and the method
        // returns before any panel is built.
        if (!Global.administrador) {
            Util.mensagemAlerta("Acesso permitido somente ao administrador do sistema!");
            return;
        }

        ManMaterial via = new ManMaterial(acesso, callback);
        exibirPanel(via, "Gerenciamento de Itens");

    }

    private void exibirPsqConferenciaOF() {
        PsqConferenciaOF pan = new PsqConferenciaOF(callback, acesso, Global.Orgao.id);
        exibirPanel(pan, "CONFERÊNCIA");
        // Focus is requested after exibirPanel, so keyboard input goes to the conference panel
        // once it is part of the window.
        pan.requestFocus();
    }

    /**
     * Method and class share a name. Java resolves new RltBarcodeMat to the class and the call in
     * itmCodigoBarraActionPerformed to this method. The barcode window is shown without centring
     * code here.
     */
    private void RltBarcodeMat() {
        RltBarcodeMat rlt = new RltBarcodeMat(acesso, callback);
        rlt.setVisible(true);
    }

    private void consultaLiquidacao() {
        // Liquidation queries open as panels embedded through exibirPanel, with the inherited
        // callback, not as separate dialogs.
        PesquisarLiquidacao pan = new PesquisarLiquidacao(callback, acesso);
        exibirPanel(pan, "Consultar Liquidação de Empenhos");
    }

    private void consultaLiquidacaoResto() {
        // Same embedded pattern as consultaLiquidacao, for restos a pagar.
        PesquisarLiquidacaoResto pan = new PesquisarLiquidacaoResto(callback, acesso);
        exibirPanel(pan, "Consultar Liquidação de Restos a Pagar");
    }

    private void imprimirEntradaItemListagem(String titulo) {

        // Reached from Entradas > Listagem de Itens.
        DlgEntradaItemListagem dlg = new DlgEntradaItemListagem(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaItemListagem(String titulo) {

        // Reached from Saídas > Listagem de Itens.
        DlgSaidaItemListagem dlg = new DlgSaidaItemListagem(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void imprimirMaterialSemMovimento(String titulo) {

        // Reached from Estatística > Materiais Não Movimentados.
        DlgMaterialSemMovimento dlg = new DlgMaterialSemMovimento(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private boolean mesEncerrado() {

        // Checks the current month for the user's stock, organ and exercise. On a closed month, a
        // warning (message type 2, JOptionPane.WARNING_MESSAGE) is shown before returning true, so
        // callers only need to return. A null parent centres the message on the screen instead of
        // over the frame.
        if (Funcao.mesEncerradoEstoque(acesso, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", 2);
            return true;
        } else {
            return false;
        }

    }

    private void estornoDevolucao() {
        EstornoDevolucao estornoDevolucao = new EstornoDevolucao(acesso, callback, Global.Orgao.id, Global.exercicio, Global.id_estoque);
        exibirPanel(estornoDevolucao, "Estorno e devolução");
    }

    /**
     * JFrame passes the close request to window listeners before it applies EXIT_ON_CLOSE. An
     * exception thrown here therefore leaves the event handling before the exit step. When the
     * flag is true, the method returns and the program ends.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // a exceção interrompe o fechamento enquanto não for permitido
        if (!Global.podeFecharJanelaPrincipal) {
            throw new RuntimeException("Fechamento da janela principal cancelado.");
        }
    }

    private void itmPsqConferenciaOFActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPsqConferenciaOFActionPerformed
        // Embedded conference screen; see exibirPsqConferenciaOF for the focus step.
        exibirPsqConferenciaOF();
    }//GEN-LAST:event_itmPsqConferenciaOFActionPerformed

    private void itmRptSaidaListagemEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaListagemEstoqueActionPerformed
        // Listing dialogs opened straight from a handler, like this one, only call setVisible.
        // Where they appear is left to their own code.
        DlgSaidaListagemEstoque dlg = new DlgSaidaListagemEstoque(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaidaListagemEstoqueActionPerformed

    private void itmRptEntradaEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEntradaEstoqueActionPerformed
        DlgEntraListagemEstoque dlg = new DlgEntraListagemEstoque(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptEntradaEstoqueActionPerformed

    private void itmRptDestinoEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptDestinoEstoqueActionPerformed
        // Reached from Relatório > Destinos > Por Estoque.
        imprimirDestinoEstoque("Destinos por Estoque");
    }//GEN-LAST:event_itmRptDestinoEstoqueActionPerformed

    private void itmRptMaterialGrupoGeralActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialGrupoGeralActionPerformed
        imprimirMaterialGrupoGeral("Materiais por grupo");
    }//GEN-LAST:event_itmRptMaterialGrupoGeralActionPerformed

    private void itmRptMaterialSaldoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialSaldoActionPerformed
        exibirRptMaterialSaldo();
    }//GEN-LAST:event_itmRptMaterialSaldoActionPerformed

    private void itmRptMaterialGrupoSaldoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialGrupoSaldoActionPerformed
        imprimirMaterialGrupo("Materiais por grupo");
    }//GEN-LAST:event_itmRptMaterialGrupoSaldoActionPerformed

    private void itmEntraTransferenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraTransferenciaActionPerformed
        // Mode-1 entry screen; see cadastroEntradaTransferencia.
        cadastroEntradaTransferencia();
    }//GEN-LAST:event_itmEntraTransferenciaActionPerformed

    private void itmSaidaTransferenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaTransferenciaActionPerformed
        // Goes through the second-stock check in cadastroTransferencia before any screen opens.
        cadastroTransferencia();
    }//GEN-LAST:event_itmSaidaTransferenciaActionPerformed

    private void itmRptOrdemConferenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptOrdemConferenciaActionPerformed
        // Reached from Relatório > Ordem de Fornecimento.
        emissaoOrdemConferencia();
    }//GEN-LAST:event_itmRptOrdemConferenciaActionPerformed

    private void itmEntraOfActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraOfActionPerformed
        imprimirDlgEntraOf();
    }//GEN-LAST:event_itmEntraOfActionPerformed

    private void itmMovimentoEntradaPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMovimentoEntradaPeriodoActionPerformed
        // Passes E with the entries title. The three movimento handlers differ only in title and
        // letter.
        imprimirMovimentoPeriodo("MOVIMENTO GERAL DE ENTRADAS DO ESTOQUE", "E");
    }//GEN-LAST:event_itmMovimentoEntradaPeriodoActionPerformed

    private void itmMovimentoSaidaPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMovimentoSaidaPeriodoActionPerformed
        imprimirMovimentoPeriodo("MOVIMENTO GERAL DE SAÍDAS DO ESTOQUE", "S");
    }//GEN-LAST:event_itmMovimentoSaidaPeriodoActionPerformed

    private void itmCalculadoraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCalculadoraActionPerformed
        // The calculator is created once and reused. Each click centres it on this frame again
        // before showing it.
        if (calculadora == null) {
            calculadora = new Interface();
        }

        calculadora.setLocationRelativeTo(this);
        calculadora.setVisible(true);
    }//GEN-LAST:event_itmCalculadoraActionPerformed

    private void itmMovimentoPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMovimentoPeriodoActionPerformed
        imprimirMovimentoPeriodo("MOVIMENTAÇÃO GERAL DO ESTOQUE", "T");
    }//GEN-LAST:event_itmMovimentoPeriodoActionPerformed

    private void itmNotaVersaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmNotaVersaoActionPerformed
        // Release-notes dialog, owned by this frame.
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }//GEN-LAST:event_itmNotaVersaoActionPerformed

    private void itmSaidaDestinoMaterialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaDestinoMaterialActionPerformed
        imprimirSaidaDestinoMaterial("SAIDAS POR DESTINO - LISTAGEM DE MATERIAIS");
    }//GEN-LAST:event_itmSaidaDestinoMaterialActionPerformed

    private void mnuEstatisticaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuEstatisticaActionPerformed

    }//GEN-LAST:event_mnuEstatisticaActionPerformed

    private void mnuGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuGrupoActionPerformed
        
    }//GEN-LAST:event_mnuGrupoActionPerformed

    private void itmGrupoPadraoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmGrupoPadraoActionPerformed
        // Goes to imprimirPorGrupoPadrao, which fixes its own title.
        imprimirPorGrupoPadrao();
    }//GEN-LAST:event_itmGrupoPadraoActionPerformed

    private void mnuPsqFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuPsqFornecedorActionPerformed
        // Supplier query, built with the raw connection in exibirPsqFornecedor.
        exibirPsqFornecedor();
    }//GEN-LAST:event_mnuPsqFornecedorActionPerformed

    private void itmRptConferenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptConferenciaActionPerformed
        exibirConferencia();
    }//GEN-LAST:event_itmRptConferenciaActionPerformed

    private void itmRptSaidaSimplesDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaSimplesDestinoActionPerformed
        // Reached from Saídas > Outras Opções.
        imprimirSaidaSimplesDestino("OUTRAS OPÇÕES DE IMPRESSÃO");
    }//GEN-LAST:event_itmRptSaidaSimplesDestinoActionPerformed

    private void itmGrupoAudespActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmGrupoAudespActionPerformed
        imprimirGrupoAudesp("BALANÇO - GRUPO PADRÃO");
    }//GEN-LAST:event_itmGrupoAudespActionPerformed

    private void itmFichaEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmFichaEstoqueActionPerformed
        imprimirFichaEstoque("FICHA DO ESTOQUE");
    }//GEN-LAST:event_itmFichaEstoqueActionPerformed

    private void itmSaidaMaterialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaMaterialActionPerformed
        imprimirSaidaMaterial("SAÍDAS POR MATERIAL");
    }//GEN-LAST:event_itmSaidaMaterialActionPerformed

    private void itmEntraMaterialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraMaterialActionPerformed
        imprimirEntraMaterial("ENTRADAS POR MATERIAL");
    }//GEN-LAST:event_itmEntraMaterialActionPerformed

    private void itmSaidaRecebActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaRecebActionPerformed
        imprimirSaidaReceb("SAIDAS POR RECEBEDOR");
    }//GEN-LAST:event_itmSaidaRecebActionPerformed

    private void itmEntraRecebActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraRecebActionPerformed
        imprimirEntraReceb("ENTRADAS POR RECEBEDOR");
    }//GEN-LAST:event_itmEntraRecebActionPerformed

    private void itmEntraGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraGrupoActionPerformed
        imprimirEntraGrupo("ENTRADAS POR GRUPO");
    }//GEN-LAST:event_itmEntraGrupoActionPerformed

    private void itmSaidaGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaGrupoActionPerformed
        imprimirSaidaGrupo("SAIDAS POR GRUPO");
    }//GEN-LAST:event_itmSaidaGrupoActionPerformed

    private void mnuSaldoMaterialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuSaldoMaterialActionPerformed
        exibirPsqSaldoMaterial();
    }//GEN-LAST:event_mnuSaldoMaterialActionPerformed

    private void itmMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMesActionPerformed
        // Alterar Mês. The status-bar month is repainted when exibirCorpoPadrao runs.
        exibirAlterarMes();
    }//GEN-LAST:event_itmMesActionPerformed

    private void itmRptEntradaListagemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEntradaListagemActionPerformed
        // Same dialog as the Entradas shortcut. labRelEntradaMouseClicked builds its own
        // DlgEntraListagem the same way.
        DlgEntraListagem dlg = new DlgEntraListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptEntradaListagemActionPerformed

    private void itmRptSaidaListagemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaListagemActionPerformed
        // Same dialog as the Saídas shortcut. labRelSaidaMouseClicked builds its own
        // DlgSaidaListagem the same way.
        DlgSaidaListagem dlg = new DlgSaidaListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaidaListagemActionPerformed

    private void itmReciboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmReciboActionPerformed
        // Recibo screen, which receives organ, stock and exercise from Global through
        // cadastroRecibo.
        cadastroRecibo();
    }//GEN-LAST:event_itmReciboActionPerformed

    private void labRelBalancoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelBalancoMouseClicked
        // Same title and dialog as itmAnaliticoActionPerformed.
        imprimirBalancoAnalitico("BALANÇO MENSAL - ANALÍTICO");
    }//GEN-LAST:event_labRelBalancoMouseClicked

    private void labRelPosicaoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelPosicaoMouseClicked
        // Same title and dialog as itmRptPosicaoActionPerformed.
        imprimirPosicaoEstoque("POSIÇÃO DO ESTOQUE");
    }//GEN-LAST:event_labRelPosicaoMouseClicked

    private void labRelSaidaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelSaidaMouseClicked
        DlgSaidaListagem dlg = new DlgSaidaListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_labRelSaidaMouseClicked

    private void labRelEntradaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelEntradaMouseClicked
        DlgEntraListagem dlg = new DlgEntraListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_labRelEntradaMouseClicked

    private void labEncerraMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEncerraMouseClicked
        // Same closing dialog as itmEncerramentoActionPerformed.
        exibirEncerramento();
    }//GEN-LAST:event_labEncerraMouseClicked

    private void itmAnaliticoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmAnaliticoActionPerformed
        imprimirBalancoAnalitico("BALANÇO MENSAL - ANALÍTICO");
    }//GEN-LAST:event_itmAnaliticoActionPerformed

    private void itmConsolidadoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmConsolidadoActionPerformed
        imprimirBalancoConsolidado("BALANÇO MENSAL - CONSOLIDADO");
    }//GEN-LAST:event_itmConsolidadoActionPerformed

    private void itmEncerramentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEncerramentoActionPerformed
        exibirEncerramento();
    }//GEN-LAST:event_itmEncerramentoActionPerformed

    private void itmRptSaidaSimplesListaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaSimplesListaActionPerformed
        imprimirSaidaSimplesLista("SAIDAS - POR SEQUENCIA");
    }//GEN-LAST:event_itmRptSaidaSimplesListaActionPerformed

    private void itmRptEntradaSimplesListaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEntradaSimplesListaActionPerformed
        imprimirEntradaSimplesLista("ENTRADAS - POR SEQUENCIA");
    }//GEN-LAST:event_itmRptEntradaSimplesListaActionPerformed

    private void itmRptEtiquetaMaterialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEtiquetaMaterialActionPerformed
        imprimirEtiquetaMaterial("ETIQUETAS DE MATERIAIS");
    }//GEN-LAST:event_itmRptEtiquetaMaterialActionPerformed

    private void itmEstMinimoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEstMinimoActionPerformed
        imprimirEstoqueMinimo("ESTOQUE MÍNIMO");
    }//GEN-LAST:event_itmEstMinimoActionPerformed

    private void itmEstMaximoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEstMaximoActionPerformed
        imprimirEstoqueMaximo("ESTOQUE MÁXIMO");
    }//GEN-LAST:event_itmEstMaximoActionPerformed

    private void itmRptCustoCozinhaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptCustoCozinhaActionPerformed
        // Apuração de Custo menu item; the dialog is opened through imprimirCustoCozinha.
        imprimirCustoCozinha("CUSTO MÉDIO - COZINHA PILOTO");
    }//GEN-LAST:event_itmRptCustoCozinhaActionPerformed

    private void itmRptPosicaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptPosicaoActionPerformed
        imprimirPosicaoEstoque("POSIÇÃO DO ESTOQUE");
    }//GEN-LAST:event_itmRptPosicaoActionPerformed

    private void itmSaidaDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaDestinoActionPerformed
        // Reached from Estatística > Saída > Por Destino.
        imprimirSaidaDestino("SAIDAS POR DESTINO");
    }//GEN-LAST:event_itmSaidaDestinoActionPerformed

    private void itmEntraFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraFornecedorActionPerformed
        imprimirEntraFornecedor("ENTRADAS POR FORNECEDOR");
    }//GEN-LAST:event_itmEntraFornecedorActionPerformed

    private void itmRptDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptDestinoActionPerformed
        exibirRptDestino();
    }//GEN-LAST:event_itmRptDestinoActionPerformed

    private void itmRptMaterialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialActionPerformed
        exibirRptMaterial();
    }//GEN-LAST:event_itmRptMaterialActionPerformed

    private void itmRptEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEstoqueActionPerformed
        exibirRptEstoque();
    }//GEN-LAST:event_itmRptEstoqueActionPerformed

    private void itmRptGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptGrupoActionPerformed
        exibirRptGrupo();
    }//GEN-LAST:event_itmRptGrupoActionPerformed

    private void itmRptSaidaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaActionPerformed
        // Todas as Saídas report, shown directly without a dialog placed on this frame.
        exibirSaida();
    }//GEN-LAST:event_itmRptSaidaActionPerformed

    private void itmRptEntradaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEntradaActionPerformed
        // Todas as Entradas report, shown directly without a dialog placed on this frame.
        exibirEntrada();
    }//GEN-LAST:event_itmRptEntradaActionPerformed

    private void labDestinoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labDestinoMouseClicked
        // Passes null because itemDestinoActionPerformed never reads its event. A menu handler
        // that starts reading evt must accept null from these shortcut paths.
        itemDestinoActionPerformed(null);
    }//GEN-LAST:event_labDestinoMouseClicked

    private void labGrupoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labGrupoMouseClicked
        // Same null-event forwarding. The shortcut and Cadastro > Grupos de Estoque open the same
        // panel.
        itemGrupoActionPerformed(null);
    }//GEN-LAST:event_labGrupoMouseClicked

    private void labEstoqueMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEstoqueMouseClicked
        // Same null-event forwarding. The shortcut and Cadastro > Itens de Estoque open the same
        // panel.
        itemMaterialActionPerformed(null);
    }//GEN-LAST:event_labEstoqueMouseClicked

    private void labSaidaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labSaidaMouseClicked
        // Same null-event forwarding, so the shortcut also goes through cadastroSaida and locks
        // logoff and closing.
        itmSaidaActionPerformed(null);
    }//GEN-LAST:event_labSaidaMouseClicked

    private void labEntradaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEntradaMouseClicked
        // Same null-event forwarding. The shortcut and Movimento > Entrada de materiais open the
        // mode-0 entry screen.
        itmEntradaActionPerformed(null);
    }//GEN-LAST:event_labEntradaMouseClicked

    private void itmSaidaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaActionPerformed
        // Goes through cadastroSaida, which also locks logoff and window closing until
        // exibirCorpoPadrao.
        cadastroSaida();
    }//GEN-LAST:event_itmSaidaActionPerformed

    private void itmEntradaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntradaActionPerformed
        // Mode-0 entry screen. Unlike the exit screen, it leaves logoff and closing enabled.
        cadastroEntrada();
    }//GEN-LAST:event_itmEntradaActionPerformed

    private void itemDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemDestinoActionPerformed
        exibirDestino();
    }//GEN-LAST:event_itemDestinoActionPerformed

    private void itemMaterialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemMaterialActionPerformed
        cadastroMaterial();
    }//GEN-LAST:event_itemMaterialActionPerformed

    private void itemGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemGrupoActionPerformed
        cadastroGrupo();
    }//GEN-LAST:event_itemGrupoActionPerformed

    private void itemEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemEstoqueActionPerformed
        cadastroEstoque();
    }//GEN-LAST:event_itemEstoqueActionPerformed

    private void itemParametrosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemParametrosActionPerformed
        // The parameters dialog receives acesso and this frame.
        exibirDlgParametro();
    }//GEN-LAST:event_itemParametrosActionPerformed

    private void itemLogoffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemLogoffActionPerformed
        // logoff() is inherited. The Consulta Personalizada window's callback also calls it.
        logoff();
    }//GEN-LAST:event_itemLogoffActionPerformed

    private void itemUsuarioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemUsuarioActionPerformed
        // User and permission administration. The permission value comes from permissao, built in
        // the constructor.
        cadastroUsuario();
    }//GEN-LAST:event_itemUsuarioActionPerformed

    private void itmGerItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmGerItemActionPerformed
        // The administrator check happens inside gerenciamentoItens.
        gerenciamentoItens();
    }//GEN-LAST:event_itmGerItemActionPerformed

    private void itmCodigoBarraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCodigoBarraActionPerformed
        // Calls this class's RltBarcodeMat method, not the constructor of the class with the same
        // name.
        RltBarcodeMat();
    }//GEN-LAST:event_itmCodigoBarraActionPerformed

    private void itmPsqLiquidacaoEmpenhoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPsqLiquidacaoEmpenhoActionPerformed
        consultaLiquidacao();
    }//GEN-LAST:event_itmPsqLiquidacaoEmpenhoActionPerformed

    private void itmPsqLiquidacaoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPsqLiquidacaoRestoActionPerformed
        consultaLiquidacaoResto();
    }//GEN-LAST:event_itmPsqLiquidacaoRestoActionPerformed

    private void itmSaidaDestinoValorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaDestinoValorActionPerformed
        // Values by destination; the dialog itself is built from acesso alone in
        // imprimirSaidaDestinoValor.
        imprimirSaidaDestinoValor("SAIDAS POR DESTINO - VALORES");
    }//GEN-LAST:event_itmSaidaDestinoValorActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        // jMenuItem2 is the Conferência de Entradas item in the Relatório menu.
        imprimirConferenciaContabil("CONFERÊNCIA DE ENTRADAS - CONTABIL/ALMOXARIFADO");
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void itmEntraItemListagemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraItemListagemActionPerformed
        imprimirEntradaItemListagem("ENTRADAS - LISTAGEM DE ITENS");
    }//GEN-LAST:event_itmEntraItemListagemActionPerformed

    private void itmSaidaItemListagemActionPerformed(ActionEvent evt) {
        imprimirSaidaItemListagem("SAÍDAS - LISTAGEM DE ITENS");
    }//GEN-LAST:event_itmSaidaItemListagemActionPerformed

    private void itmRptOfPendenteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptOfPendenteActionPerformed
        imprimirDlgOfPendente();
    }//GEN-LAST:event_itmRptOfPendenteActionPerformed

    private void itmPosicaoConsolidadaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPosicaoConsolidadaActionPerformed
        // Reached from Relatório > Posição Consolidada por Estoque.
        imprimirPosicaoConsolidada("POSIÇÃO CONSOLIDADA DO ESTOQUE");
    }//GEN-LAST:event_itmPosicaoConsolidadaActionPerformed

    private void itmAuditoriaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmAuditoriaActionPerformed
        // Audit query over the ALMOXARIFADO routines for the current exercise, owned by this
        // frame.
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(this, acesso, "ALMOXARIFADO", Global.exercicio);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmAuditoriaActionPerformed

    private void itmPsqMaterialUserActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPsqMaterialUserActionPerformed
        exibirPsqMaterialUser();
    }//GEN-LAST:event_itmPsqMaterialUserActionPerformed

    private void itmLoteFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmLoteFornecedorActionPerformed
        imprimirLoteFornecedor("ENTRADAS POR FORNECEDOR - LOTE");
    }//GEN-LAST:event_itmLoteFornecedorActionPerformed

    private void itmEntradaGrupoPadraoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntradaGrupoPadraoActionPerformed
    }//GEN-LAST:event_itmEntradaGrupoPadraoActionPerformed

    private void itmLoteVencimentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmLoteVencimentoActionPerformed
        // Lot-expiry dialog, shown with no centring code here.
        DlgLoteVencimento dlg = new DlgLoteVencimento(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmLoteVencimentoActionPerformed

    private void itmEntradaEspecieActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntradaEspecieActionPerformed
        // Por Espécie entries dialog, shown with no centring code here.
        DlgEntradaEspecie dlg = new DlgEntradaEspecie(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEntradaEspecieActionPerformed

    private void itmConsumoMedioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmConsumoMedioActionPerformed
        // Reached from Estatística > Saída > Consumo Médio, a separate dialog class from the
        // Consumo Médio de Material item.
        DlgConsumoMedio dlg = new DlgConsumoMedio(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmConsumoMedioActionPerformed

    private void itmLoteDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmLoteDestinoActionPerformed
        imprimirLoteDestino("SAÍDAS POR DESTINO - LOTE");
    }//GEN-LAST:event_itmLoteDestinoActionPerformed

    private void itmRptResumoExercicioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptResumoExercicioActionPerformed
        // Both resumo items pass the same title. Only the dialog class differs, by exercise here
        // and by month in the handler below.
        imprimirResumoGeralExercicio("BALANÇO - RESUMO GERAL DO MOVIMENTO");
    }//GEN-LAST:event_itmRptResumoExercicioActionPerformed

    private void itmRptResumoMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptResumoMesActionPerformed
        imprimirResumoGeral("BALANÇO - RESUMO GERAL DO MOVIMENTO");
    }//GEN-LAST:event_itmRptResumoMesActionPerformed

    private void itmSaldoLoteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaldoLoteActionPerformed
        // Reached from Lote > Saldo - Por Material.
        imprimirSaldoLote("SALDO/LOTE - POR MATERIAL");
    }//GEN-LAST:event_itmSaldoLoteActionPerformed

    private void lblUsuarioMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblUsuarioMouseClicked
        // Looks up the user's ID_USUARIO by login, quoted into the SQL text by Util.quotarStr,
        // then opens that user's registration. The first value the query returns is the one used,
        // so one row per login is expected.
        UsuarioCad.alterarCadastroUsuario(this, acesso, "ALMOXARIFADO", Global.Orgao.id, acesso.getPrimeiroValorInt(acesso.getConexao(), "select ID_USUARIO from USUARIO where LOGIN = " + Util.quotarStr(Global.Usuario.login)), Global.Usuario.perfil);
    }//GEN-LAST:event_lblUsuarioMouseClicked

    private void itmRptLocalizacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptLocalizacaoActionPerformed
        imprimirLocalizacao();
    }//GEN-LAST:event_itmRptLocalizacaoActionPerformed

    private void itmRptMaterialSemMovimentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialSemMovimentoActionPerformed
        imprimirMaterialSemMovimento("MATERIAIS SEM MOVIMENTAÇÃO");
    }//GEN-LAST:event_itmRptMaterialSemMovimentoActionPerformed

    private void itmSaidaGrupoActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmSaidaGrupoActionPerformed1
        imprimirSaidaGrupo("SAIDAS POR GRUPO");
    }//GEN-LAST:event_itmSaidaGrupoActionPerformed1

    private void itmEntradaGrupoPadraoActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmEntradaGrupoPadraoActionPerformed1
        // Opened from Entradas > Consolidado - Grupo Padrão, with no centring code here.
        DlgEntradaGrupoPadrao dlg = new DlgEntradaGrupoPadrao(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEntradaGrupoPadraoActionPerformed1

    private void itmSaidaGrupoPadraoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaGrupoPadraoActionPerformed
        // Opened from Saídas > Consolidado - Grupo Padrão, with no centring code here.
        DlgSaidaGrupoPadrao dlg = new DlgSaidaGrupoPadrao(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmSaidaGrupoPadraoActionPerformed

    private void itemDestinoGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemDestinoGrupoActionPerformed
        // Grupo de Destino item in the Cadastro menu.
        exibirDestinoGrupo();
    }//GEN-LAST:event_itemDestinoGrupoActionPerformed

    private void itmRptOfPendenteActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmRptOfPendenteActionPerformed1
        imprimirDlgOfPendente();
    }//GEN-LAST:event_itmRptOfPendenteActionPerformed1

    private void itmRptAtaRegistroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptAtaRegistroActionPerformed
        // Reached from Estatística > Ata de Registro. The dialog receives an empty title.
        imprimirDlgAtaRegistro();
    }//GEN-LAST:event_itmRptAtaRegistroActionPerformed

    private void itmEntraMaterialActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmEntraMaterialActionPerformed1
        imprimirEntraMaterial("ENTRADA POR MATERIAL");
    }//GEN-LAST:event_itmEntraMaterialActionPerformed1
   
   /**
    * On a double-click, checks in order that the month is open, that the user has a stock and that
    * the clicked row has a document. It then opens SaidaCad for that document in a modal dialog.
    * The list is reloaded when the dialog hides and again after the modal call returns.
    */
   private void ListaRRMMouseClicked(MouseEvent evt) {
        // Single clicks only select the row. The checks below run on the second click.
        if (evt.getClickCount() == 2) {
            // A closed month stops here, and mesEncerrado has already shown its warning.
            if (mesEncerrado()){
                return;
            }
        	
            // Zero or a negative id means no stock is set for the user. Exits need one, so the
            // screen is refused.
            if (Global.id_estoque <= 0){            	
            	JOptionPane.showMessageDialog(null, "Antes de gerar movimentos de saída é necessário informar o estoque do usuário!",
            			"Atenção",JOptionPane.WARNING_MESSAGE);
            	return;
            }
            // An index of -1 (nothing selected) or a row with no key in map yields null here. Keys
            // are the boxed row indexes put by atualizaListaRRM.
            final String documento = (String) map.get(ListaRRM.getSelectedIndex());
            if (Util.extrairStr(documento).trim().isEmpty()){
                return;
            }
            // Modal dialog built by hand, so SaidaCad opens in its own window instead of the main
            // body.
            final JDialog dlg = new JDialog();
            dlg.setModal(true);
            dlg.setTitle("Saída de Materiais");
            dlg.setSize(620, 500);

            Dimension dimension = dlg.getToolkit().getScreenSize();
            // Centring by hand. Example: on a 1920 by 1080 screen, x = (1920 - 620) / 2 = 650 and
            // y = (1080 - 500) / 2 = 290.
            int x = (int) (dimension.getWidth() - dlg.getSize().getWidth()) / 2;
            int y = (int) (dimension.getHeight() - dlg.getSize().getHeight()) / 2;

            dlg.setLocation(x, y);
            // This local callback hides the inherited callback field inside this method. When
            // SaidaCad invokes it, the dialog is disposed, which hides it and lets the modal
            // setVisible return.
            Callback callback = new Callback() {

                public void acao() {
                    dlg.dispose();
                }
            };

            //Chamar tela de Saida centrada
            final SaidaCad pnl = new SaidaCad(acesso, null, callback, 0, documento);

            dlg.setContentPane(pnl);

            // componentHidden fires whenever the dialog hides, through the callback or through the
            // close button (JDialog hides on close by default). beforeClose and the list reload
            // therefore run on both paths.
            dlg.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentHidden(ComponentEvent evt) {
                    pnl.beforeClose();
                    FrmPrincipal.this.atualizaListaRRM();
                }
            });
            // Centres again against the screen at the 620-pixel width. The next line widens the
            // dialog to 800 afterwards, so the extra 180 pixels extend to the right of that spot.
            dlg.setLocationRelativeTo(null);
            dlg.setSize(800, dlg.getHeight());
            // Modal: execution waits here until the dialog hides.
            dlg.setVisible(true);
            // Runs once more after the modal call returns, so each closed dialog reloads the list
            // twice: once from componentHidden and once here.
            atualizaListaRRM();
        }
    }
   
   private void labRelBalanco1MouseClicked(MouseEvent evt) {
       // Entradas por OF. shortcut; same dialog as the Por OF. statistics item.
       imprimirDlgEntraOf();
   }
   
    private void itmSaidaVeiculoActionPerformed(ActionEvent evt) {
       // Reached from Estatística > Saída > Por Veículo.
       imprimirSaidaVeiculo("SAIDAS POR VEÍCULOS");
    }
    private void itmSubGrupoAudespActionPerformed(ActionEvent evt) {
          // Reached from Balanço Mensal > Sub-Grupo Padrão.
          imprimirSubGrupoAudesp("BALANÇO - SUB-GRUPO PADRÃO");
    }
  
    private void itmSubGrupoPadraoActionPerformed(ActionEvent evt) {
       // Builds the sub-group report directly, with organ, exercise, footer and user name from
       // Global. No stock id is passed.
       RptSubGrupoPadrao rpt = new RptSubGrupoPadrao(this.acesso,true,Global.Orgao.id,Global.exercicio,Global.getRodape(),Global.Usuario.nome);
       rpt.exibirRelatorio();
    }
    
     private void itemConsultaPersonalizadaActionPerformed(ActionEvent evt) {
        // Custom-query editor for ALMOXARIFADO, with the current exercise, login and organ. -1 and
        // the empty string are fixed arguments on this path.
        FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this,acesso,Global.exercicio,"ALMOXARIFADO",Global.Usuario.login, -1, "", Global.Orgao.id);
        // When the editor invokes this callback, the user is logged off from this frame.
        frmConsultaPersonalizada.setCallback(new Callback(){
            public void acao() {
                FrmPrincipal.this.logoff();
            }
        });
        frmConsultaPersonalizada.setVisible(true);
     }
     
      private void itmMenuConsultaActionPerformed(ActionEvent evt) {
        // Menu Consulta screen, embedded through exibirPanel with the inherited callback.
        ConsultaMenu pan = new ConsultaMenu(acesso, callback,"ALMOXARIFADO");
        exibirPanel(pan, "Menu Consulta");
      }
      
      private void itmRptDadosContratoActionPerformed(ActionEvent evt) {
          // Contract printing for the current organ and login. The partner value from Global is
          // passed as text through toString().
          DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso,"Emissão de Contratos",Global.Orgao.id,Global.Usuario.login,Global.getParceiro().toString());
          dlg.setVisible(true);
      }
            
      private void itmGrupoGratuitoActionPerformed(ActionEvent evt) {
        imprimirGrupoGratuito();
      }
             
      private void itmFracionamentoActionPerformed(ActionEvent evt) {
        // The Fracionamento menu item routes to cadastroDissolucao.
        cadastroDissolucao();
      }

      private void itmRptQuantitativoActionPerformed(ActionEvent evt) {
                // Quantity-by-destination dialog for the current organ, centred on this frame. Its
                // third argument is null on this path.
                DlgImprimirQuantitativo dlg = new DlgImprimirQuantitativo(acesso, Global.Orgao.id,null);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
      }

      private void itmBaixaTxtActionPerformed(ActionEvent evt) {
          // TXT write-off dialog from the Manutenção menu, shown with no centring code here.
          DlgBaixaTxt dlg = new DlgBaixaTxt(acesso);
          dlg.setVisible(true);
      }

      private void itmConsumoMaterialActionPerformed(ActionEvent evt) {
        // Consumo Médio de Material dialog, centred on this frame.
        DlgMediaMaterial dlg = new DlgMediaMaterial(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
      }
     
      private void itmCadDocumentosActionPerformed(ActionEvent evt) {
       // Document registration dialog, centred on this frame.
       DlgCadDocumento docCad = new DlgCadDocumento(acesso);
       docCad.setLocationRelativeTo(this);
       docCad.setVisible(true);
      }

    private void itemUnMedidaActionPerformed(ActionEvent evt) {
        // Unidade de Medida screen, embedded with the inherited callback.
        UnidadeMedida pan = new UnidadeMedida(this.acesso, callback);
        exibirPanel(pan, "Unidade de Medida");
    }
    private void itmRptUnidadeMedidaActionPerformed(ActionEvent evt) {
     
        // Units-of-measure listing from the Relatório menu, centred on this frame.
        DlgUnidadeMedida dlg = new DlgUnidadeMedida(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmEntradaEspecie1ActionPerformed(ActionEvent evt) {
        // The Entradas > Por Fornecedor item, whose field is named itmEntradaEspecie1.
        DlgEntradaFornecedor dlg = new DlgEntradaFornecedor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        
    }
      private void jMenuItem1ActionPerformed(ActionEvent evt) {
        // jMenuItem1 is the Balancete Contabilidade item in the Estatística menu.
        DlgBalanceteContabilidade dlg = new DlgBalanceteContabilidade(this.acesso); 
        dlg.setLocationRelativeTo(this);
	dlg.setVisible(true);     
    }
      
      private void itmEntradaSaidaConsolidadoActionPerformed(ActionEvent evt) {
         // Consolidated entries-and-exits dialog, shown with no centring code here.
         DlgEntradaSaidaConsolidado dlg = new DlgEntradaSaidaConsolidado(acesso);
         dlg.setVisible(true);
      }

    private void itmMaterialNaoUtilizadoActionPerformed(ActionEvent evt) {
        exibirPsqMaterialNaoUtilizado();
    }

    private void itmFornecedorActionPerformed(ActionEvent evt) {
        // Supplier registration panel from the Cadastro menu.
        cadastroFornecedor();
    }
    
    /**
     * Builds the Consultas Personalizadas submenu on a new thread, so the constructor does not
     * wait for the query. Rows come sorted by menu name and then query name, so all queries of one
     * menu arrive together and one JMenu per name is enough. Example: rows (A, q1), (A, q2), (B,
     * q3) give submenu A with q1 and q2, then B with q3. Rows whose menu name is empty go straight
     * into the parent menu.
     */
    private void criarMenuConsultasPersonalizadas() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A connection of its own from novaTransacao, closed in the finally block
                    // whatever happens in the loop.
                    Connection c = acesso.novaTransacao();
                    try {
                        // The left join keeps queries that have no menu, and the filter keeps only
                        // those of ALMOXARIFADO. Sorting by CN.NOME first is what lets the loop
                        // group consecutive rows.
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n"
                                + "from CONSULTA_PERSONALIZADA CP\n"
                                + "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n"
                                + "where CP.ID_APLICATIVO = "+ Util.quotarStr("ALMOXARIFADO")+"\n"
                                + "order by CN.NOME, CP.nome";
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        JMenu subMenu = null;
                        while (rs.next()) {
                            // A new submenu starts when none exists yet or when the menu name
                            // differs from the previous row's. Because rows are sorted, a name
                            // never comes back once it has changed.
                            if (subMenu == null || !subMenu.getText().equals(rs.getString("NOME_MENU"))) {
                                subMenu = new JMenu(rs.getString("NOME_MENU"));
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                // A JMenu with an empty name is never attached. It only marks that
                                // the following items go into the parent menu.
                                if (!subMenu.getText().isEmpty()){
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }
                            // Column 1 is CP.NOME, the query's own name, used as the item text.
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            // Same empty-name test as above: items of a named menu go into it, and
                            // the rest go straight into Consultas Personalizadas.
                            if (!subMenu.getText().isEmpty()){
                                subMenu.add(mnu);
                            } else {
                                mnuConsultaPersonalizada.add(mnu);
                            }
                            // Copied into a final local per row, so each item's listener keeps its
                            // own query id.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent e) {
                                    // The query window reads exercise, month, footer, organ and
                                    // user from Global when the item is clicked, not when the menu
                                    // was built.
                                    FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(
                                            FrmPrincipal.this, acesso, id_consulta, 
                                            Global.exercicio, "ALMOXARIFADO", Global.Usuario.login,
                                            Global.Competencia.mes, Global.getRodape(), Global.Orgao.id);
                                    dlg.setVisible(true);
                                }
                            });
                        }
                    } finally {
                        // Closed even if the query or the loop throws. The exception then reaches
                        // the catch below.
                        c.close();
                    }
                } catch (Exception ex) {
                    // Any failure, including opening the transaction, is reported through
                    // Util.erro. Items already added stay in the menu.
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();
    }

    /**
     * The body comes back when a panel closes or the month changes: closing and logoff are allowed
     * again (cadastroSaida blocked them) and the status bar shows the current month.
     */
    @Override
    public void exibirCorpoPadrao() {
        // The superclass runs first. If it throws, logoff and window closing stay locked.
        super.exibirCorpoPadrao();
        itemLogoff.setEnabled(true);
        // Undoes the lock set by cadastroSaida. It runs every time the default body comes back,
        // including after screens that never set the lock.
        Global.podeFecharJanelaPrincipal = true;
        // Refreshes all five status fields, so a changed month, stock or user shows after
        // returning to the body.
        preencherStatusBar();
    }

    @Override
    protected void exibirLogin() {
        // This module's login screen is opened through Main, with the properties kept in Global.
        Main.exibirLogin(Global.propriedades);
    }

    /**
     * Reads everything from Global at call time. Only the stock name needs a database lookup,
     * through Funcao.buscarNomeEstoque.
     */
    private void preencherStatusBar() {
        // String.valueOf accepts whatever getDate returns, so the date shows in that object's own
        // text form.
        lblData.setText(String.valueOf(Global.getDate()));
        lblUsuario.setText(Global.Usuario.nome);
        lblOrgao.setText(Global.Orgao.nome);
        // The month number is turned into its name by Util.getNomeMes, then " de " and the year
        // are appended.
        lblCompetencia.setText(Util.getNomeMes(Global.Competencia.mes) + " de " + Global.Competencia.ano);
        String estoque = Funcao.buscarNomeEstoque(acesso, Global.id_estoque);
        // A null stock name leaves the label empty instead of showing the text "null".
        lblEstoque.setText(estoque == null ? "" : estoque);
    }

    /**
     * With the RRM list on (Global.listaRRM) the list shows the open requisitions (SITUACAO 'A') of
     * the user's stock, and map keeps each position's DOCUMENTO for ListaRRMMouseClicked.
     * Otherwise the list keeps its placeholder text and map stays empty.
     */
    private void atualizaListaRRM() {
        // With the feature off, nothing is queried and map is not touched, so the placeholder rows
        // stay without keys.
        if (!Global.listaRRM) {
            return;
        }
        // A new model on each refresh. JList.setModel clears the selection, so the selected row
        // resets every time the list reloads.
        DefaultListModel<String> modelo = new DefaultListModel<String>();
        // Cleared before the query, so no key from the previous list can point at a row that is
        // gone.
        map.clear();
        // Sorted by DATA and then DOCUMENTO, so the oldest requests come first and row indexes
        // follow that order.
        String sql = "select DOCUMENTO, REQUERENTE from RRM_MOVIMENTO where SITUACAO = 'A' and ID_ESTOQUE = ?"
                + " and ID_ORGAO = ? and ID_EXERCICIO = ? order by DATA, DOCUMENTO";
        // try-with-resources closes the statement, and with it its ResultSet, whether or not the
        // loop finishes.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            // Parameters follow the placeholders: stock id, organ id as text, then exercise.
            ps.setInt(1, Global.id_estoque);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // The key is the model size before the element is added, so map and model stay
                // aligned. Example: the first row gets key 0 and becomes element 0, and a second
                // row gets key 1.
                map.put(modelo.size(), rs.getString(1));
                // Util.extrairStr is applied to REQUERENTE only; DOCUMENTO goes into the text as
                // read.
                modelo.addElement(rs.getString(1) + " - " + Util.extrairStr(rs.getString(2)));
            }
        } catch (SQLException ex) {
            // On a database error, the message is shown and the model keeps the rows read before
            // the failure.
            Util.erro("Falha ao buscar as RRMs pendentes.", ex);
        }
        // Set even after an error, so in that case the placeholder is replaced by a partial or
        // empty list.
        ListaRRM.setModel(modelo);
    }

    private void cadastroRecibo() {
        // Recibo screen for the current organ, stock and exercise, embedded with the inherited
        // callback.
        Recibo pan = new Recibo(acesso, callback, Global.Orgao.id, Global.id_estoque, Global.exercicio);
        exibirPanel(pan, "Recibo");
    }

    private void cadastroDissolucao() {
        // The Fracionamento screen, with the same organ, stock and exercise arguments as the
        // Recibo screen.
        Fracionamento pan = new Fracionamento(acesso, callback, Global.Orgao.id, Global.id_estoque, Global.exercicio);
        exibirPanel(pan, "Fracionamento");
    }

    private void exibirDlgParametro() {
        // Parameters dialog, shown at once; no reference to it is kept.
        new DlgParametro(acesso, this).setVisible(true);
    }

    private void cadastroEntrada() {
        // Mode-0 entry screen. cadastroEntradaTransferencia opens the same class in mode 1.
        Entrada pan = new Entrada(acesso, callback, 0);
        exibirPanel(pan, "Entradas");
    }

    private void cadastroEntradaTransferencia() {
        // Mode 1 lists the entries received by transfer ('R'); Entrada hides Incluir there.
        Entrada pan = new Entrada(acesso, callback, 1);
        exibirPanel(pan, "Entradas por Transferência");
    }

    private void cadastroEstoque() {
        // The remaining helpers each embed a new registration panel with the inherited callback
        // and a fixed title. None of them checks permissions or locks logoff.
        exibirPanel(new Estoque(acesso, callback), "Estoques");
    }

    private void cadastroGrupo() {
        exibirPanel(new Grupo(acesso, callback), "Grupos de Estoque");
    }

    private void cadastroMaterial() {
        exibirPanel(new Material(acesso, callback), "Itens de Estoque");
    }

    private void exibirDestinoGrupo() {
        exibirPanel(new DestinoGrupo(acesso, callback), "Grupos de Destino");
    }

    private void exibirDestino() {
        exibirPanel(new Destino(acesso, callback), "Destinos");
    }

    private void cadastroFornecedor() {
        exibirPanel(new Fornecedor(acesso, callback), "Fornecedores");
    }
}
