package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.DlgImprimirCompra;
import comum.Funcao;
import comum.cadastro.UsuarioAdministracaoCad;
import consulta.DlgMaterialNaoUtilizado;
import consulta.DlgMaterialUser;
import consulta.DlgPsqFornecedor;
import consulta.DlgSaldoMaterial;
import consulta.PesquisarLiquidacao;
import consulta.PesquisarLiquidacaoResto;
import consulta.PsqConferenciaOF;
import eddydata.UsuarioPermissao;
import eddydata.usuario.v2.DlgUsuario;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import relatorio.RptConferencia;
import relatorio.RptDestino;
import relatorio.RptEntrada;
import relatorio.RptEstoque;
import relatorio.RptGrupo;
import relatorio.RptMaterialLista;
import relatorio.RptMaterialSaldo;
import relatorio.RptSaida;

/**
 * Main window of the almoxarifado module. Each menu action opens a panel inside the window, a
 * dialog or a report. All of them share this frame's acesso and take organ, year and stock from
 * Global.
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    private final Acesso acesso;
    private final UsuarioPermissao permissao;
    /**
     * Public so the menu can be wired outside this class. cadastroSaida disables it while an exit
     * is being entered.
     */
    public JMenuItem itemLogoff;

    private void cadastroSaida() {
        Saida pan = new Saida(acesso, callback, 0);
        exibirPanel(pan, "Saídas");
        // Once the exit panel opens, logoff and closing the main window are blocked. This method
        // does not enable them again.
        itemLogoff.setEnabled(false);
        Global.podeFecharJanelaPrincipal = false;
    }

    private void cadastroTransferencia() {
        // A transfer needs a second stock to move material into. The query only checks whether any
        // stock other than id 1 exists, and the form opens only if one does.
        String sql = "SELECT * FROM ESTOQUE WHERE ID_ESTOQUE <> 1 ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            // Mode 1 opens the same Saida panel as cadastroSaida, but for transfers. Ordinary
            // exits use mode 0.
            Saida pan = new Saida(acesso, callback, 1);
            exibirPanel(pan, "Saídas por Trasnferências");
        } else {
            Util.mensagemAlerta("Você não possui outro " +
                    "estoque para efetuar uma transferência!");
        }
    }

    private void cadastroUsuario() {
        // "ALMOXARIFADO" names this module to the user dialog. The dialog also receives the
        // logged-in user's profile, organ and login.
        DlgUsuario jan = new DlgUsuario(this, acesso, permissao.getPermissao(), "ALMOXARIFADO", Global.Usuario.perfil, Global.Orgao.id, Global.Usuario.login);
        // The extra data panel must be attached before setVisible. If the dialog is modal, it
        // would otherwise open without that panel.
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));
        jan.setVisible(true);
    }

    private void exibirEntrada() {
        RptEntrada rpt = new RptEntrada(acesso, true);
        rpt.exibirRelatorio();
    }

    private void imprimirSaidaDestino(String titulo) {
        DlgSaidaDestino dlg = new DlgSaidaDestino(acesso, titulo);
        // The position is set before setVisible so the dialog opens centered over the main window
        // and not at the screen origin. The dialog methods below follow the same order.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirSaidaVeiculo(String titulo) {

        DlgSaidaVeiculo dlg = new DlgSaidaVeiculo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLocalizacao() {

        DlgLocalMaterial dlg = new DlgLocalMaterial(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirCustoCozinha(String titulo) {

        DlgCustoCozinha dlg = new DlgCustoCozinha(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirPosicaoEstoque(String titulo) {

        DlgPosicaoEstoque dlg = new DlgPosicaoEstoque(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLoteFornecedor(String titulo) {

        DlgLoteFornecedor dlg = new DlgLoteFornecedor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirLoteDestino(String titulo) {

        DlgLoteDestino dlg = new DlgLoteDestino(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirPosicaoConsolidada(String titulo) {

        DlgPosicaoConsolidada dlg = new DlgPosicaoConsolidada(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEtiquetaMaterial(String titulo) {

        DlgEtiquetaMaterial dlg = new DlgEtiquetaMaterial(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalancoAnalitico(String titulo) {

        DlgBalancoAnalitico dlg = new DlgBalancoAnalitico(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirBalancoConsolidado(String titulo) {

        DlgBalancoConsolidado dlg = new DlgBalancoConsolidado(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEntraFornecedor(String titulo) {

        DlgEntraFornecedor dlg = new DlgEntraFornecedor(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaSimplesLista(String titulo) {

        DlgSaidaSimplesLista dlg = new DlgSaidaSimplesLista(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEntradaSimplesLista(String titulo) {

        DlgEntradaSimplesLista dlg = new DlgEntradaSimplesLista(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEstoqueMinimo(String titulo) {

        DlgEstMinimoGrupo dlg = new DlgEstMinimoGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirEstoqueMaximo(String titulo) {

        DlgEstMaximoGrupo dlg = new DlgEstMaximoGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void exibirEncerramento() {
        // Global.apenasAdminsReabrem is passed through so the dialog decides whether only
        // administrators may reopen a closed month.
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
        RptSaida rpt = new RptSaida(acesso, true);
        rpt.exibirRelatorio();
    }

    private void exibirRptGrupo() {
        // Scoped to the current organ, year and stock. The footer and user name come from Global.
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
        // Unlike the group, material and balance reports, this call receives no stock id, only
        // organ and year.
        RptEstoque rpt = new RptEstoque(acesso, true, Global.Orgao.id, Global.exercicio, Global.getRodape(), Global.Usuario.nome, null);
        rpt.exibirRelatorio();
    }

    private void exibirRptDestino() {
        RptDestino rpt = new RptDestino(acesso, true);
        rpt.exibirRelatorio();
    }

    private void exibirAlterarMes() {
        // The frame itself is passed as owner. No acesso is given, so this dialog works from the
        // frame alone.
        DlgMudarMes dlg = new DlgMudarMes(this);
        dlg.setVisible(true);
    }

    private void exibirPsqSaldoMaterial() {
        DlgSaldoMaterial dlg = new DlgSaldoMaterial(acesso, Global.id_estoque, Global.exercicio, Global.Orgao.id, true);
        dlg.setVisible(true);
    }

    private void exibirPsqMaterialUser() {
        DlgMaterialUser dlg = new DlgMaterialUser(acesso, Global.Orgao.id);
        dlg.setVisible(true);
    }

    private void exibirPsqMaterialNaoUtilizado() {
        DlgMaterialNaoUtilizado dlg = new DlgMaterialNaoUtilizado(acesso, Global.Orgao.id);
        dlg.setVisible(true);
    }

    private void imprimirEntraGrupo(String titulo) {

        DlgEntraGrupo dlg = new DlgEntraGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirConferenciaContabil(String titulo) {

        DlgConferenciaContabil dlg = new DlgConferenciaContabil(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaGrupo(String titulo) {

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
        DlgFichaEstoque dlg = new DlgFichaEstoque(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void imprimirResumoGeral(String titulo) {

        DlgResumoGeral dlg = new DlgResumoGeral(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaldoLote(String titulo) {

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

        DlgBalancoSubGrupoPadrao dlg = new DlgBalancoSubGrupoPadrao(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirGrupoAudesp(String titulo) {

        DlgBalancoGrupoPadrao dlg = new DlgBalancoGrupoPadrao(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void imprimirGrupoGratuito() {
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

        RptConferencia rpt = new RptConferencia(acesso, true);
        rpt.exibirRelatorio();

    }

    private void exibirPsqFornecedor() {
        // This dialog receives the raw connection from acesso instead of acesso itself.
        DlgPsqFornecedor dlg = new DlgPsqFornecedor(acesso.getConexao(), Global.Orgao.id);
        dlg.setVisible(true);
    }


    private void imprimirPorGrupoPadrao() {

        // The title is fixed here rather than supplied by the menu.
        DlgPorGrupoPadrao dlg = new DlgPorGrupoPadrao(acesso, "GRUPOS DE ESTOQUE");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaDestinoMaterial(String titulo) {

        DlgSaidaDestinoMaterial dlg = new DlgSaidaDestinoMaterial(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaDestinoValor(String titulo) {

        DlgSaidaDestinoValor dlg = new DlgSaidaDestinoValor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    // 'S' -> frm saida periodo
    // 'E' -> frm entrada periodo
    // 'T' -> frm entrada/saida periodo


    private void imprimirMovimentoPeriodo(String titulo, String tipo) {

        // tipo must be "S" (exits), "E" (entries) or "T" (both). Only those three values assign
        // dlg. Any other value reaches setLocationRelativeTo with dlg still null, and a null tipo
        // fails at the first equals call.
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

        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDlgEntraOf() {

        // An empty title is passed. The OF-pending and ata-registration dialogs below do the same.
        DlgEntraOf dlg = new DlgEntraOf(acesso, "");
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirDlgOfPendente() {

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

        DlgImprimirCompra dlg = new DlgImprimirCompra(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "", "", "", false, false, false, false, false, false, false);
        dlg.setVisible(true);
    }

    private void imprimirMaterialGrupo(String titulo) {

        DlgMaterialGrupo dlg = new DlgMaterialGrupo(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirMaterialGrupoGeral(String titulo) {

        DlgMaterialGrupoGeral dlg = new DlgMaterialGrupoGeral(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void imprimirDestinoEstoque(String titulo) {

        DlgDestinoEstoque dlg = new DlgDestinoEstoque(acesso, titulo);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void gerenciamentoItens() {

        // Only administrators may manage items. Everyone else gets an alert and no panel is
        // created.
        if (!Global.administrador) {
            Util.mensagemAlerta("Acesso permitido somente ao administrador do sistema!");
            return;
        }

        ManMaterial via = new ManMaterial(acesso, callback);
        // Opened inside the main window like the exit panel, but logoff and window closing stay
        // enabled.
        exibirPanel(via, "Gerenciamento de Itens");

    }

    private void exibirPsqConferenciaOF() {
        PsqConferenciaOF pan = new PsqConferenciaOF(callback, acesso, Global.Orgao.id);
        exibirPanel(pan, "CONFERÊNCIA");
        // Focus is requested only after exibirPanel has placed the panel in the window.
        pan.requestFocus();
    }

    private void RltBarcodeMat() {
        RltBarcodeMat rlt = new RltBarcodeMat(acesso, callback);
        rlt.setVisible(true);
    }

    private void consultaLiquidacao() {
        PesquisarLiquidacao pan = new PesquisarLiquidacao(callback, acesso);
        exibirPanel(pan, "Consultar Liquidação de Empenhos");
    }

    private void consultaLiquidacaoResto() {
        PesquisarLiquidacaoResto pan = new PesquisarLiquidacaoResto(callback, acesso);
        exibirPanel(pan, "Consultar Liquidação de Restos a Pagar");
    }

    private void imprimirEntradaItemListagem(String titulo) {

        DlgEntradaItemListagem dlg = new DlgEntradaItemListagem(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private void imprimirSaidaItemListagem(String titulo) {

        DlgSaidaItemListagem dlg = new DlgSaidaItemListagem(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }


    private void imprimirMaterialSemMovimento(String titulo) {

        DlgMaterialSemMovimento dlg = new DlgMaterialSemMovimento(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    private boolean mesEncerrado() {

        // Checks whether the current month (Global.Competencia.mes) is closed for this organ, year
        // and stock. When it is, a warning dialog (type 2, WARNING_MESSAGE) is shown before
        // returning true. When it is not, false is returned without any message.
        if (Funcao.mesEncerradoEstoque(acesso, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.Competencia.mes)) {
            // A null parent centers the warning on the screen rather than over this frame.
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", 2);
            return true;
        } else {
            return false;
        }

    }

    private void estornoDevolucao() {
        // The panel is bound to the organ, year and stock current when it opens.
        EstornoDevolucao estornoDevolucao = new EstornoDevolucao(acesso, callback, Global.Orgao.id, Global.exercicio, Global.id_estoque);
        exibirPanel(estornoDevolucao, "Estorno e devolução");
    }


}
