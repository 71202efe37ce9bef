package almoxarifado;

import componente.Acesso;
import componente.Util;
import comum.consulta.DlgConsultaRotinaUsuario;
import eddydata.calculadora.Interface;
import eddydata.usuario.v2.UsuarioCad;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

/**
 * Main window of the almoxarifado module. Menu items and clickable labels each route to one
 * action, and several labels reuse the menu item handlers so both paths stay identical.
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    /**
     * Shared access object handed to every dialog opened from this window. It is final, so all
     * dialogs see the same connection and session for the window's lifetime.
     */
    private final Acesso acesso;
    /**
     * Null until the calculator menu item is first used, then kept for the rest of the window's
     * life.
     */
    private Interface calculadora;

    /**
     * Runs on every attempt to close the main window. When Global.podeFecharJanelaPrincipal is
     * true it returns normally and the close goes ahead. The flag is read at each attempt, so it
     * can change while the window is open.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // a exceção interrompe o fechamento enquanto não for permitido
        if (!Global.podeFecharJanelaPrincipal) {
            throw new RuntimeException("Fechamento da janela principal cancelado.");
        }
    }

    private void itmPsqConferenciaOFActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPsqConferenciaOFActionPerformed
        exibirPsqConferenciaOF();
    }//GEN-LAST:event_itmPsqConferenciaOFActionPerformed

    private void itmRptSaidaListagemEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaListagemEstoqueActionPerformed
        // A new dialog is built on each click, so no filter or state carries over between
        // openings, unlike the calculator.
        DlgSaidaListagemEstoque dlg = new DlgSaidaListagemEstoque(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaidaListagemEstoqueActionPerformed

    private void itmRptEntradaEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEntradaEstoqueActionPerformed
        DlgEntraListagemEstoque dlg = new DlgEntraListagemEstoque(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptEntradaEstoqueActionPerformed

    private void itmRptDestinoEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptDestinoEstoqueActionPerformed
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
        cadastroEntradaTransferencia();
    }//GEN-LAST:event_itmEntraTransferenciaActionPerformed

    private void itmSaidaTransferenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaTransferenciaActionPerformed
        cadastroTransferencia();
    }//GEN-LAST:event_itmSaidaTransferenciaActionPerformed

    private void itmRptOrdemConferenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptOrdemConferenciaActionPerformed
        emissaoOrdemConferencia();
    }//GEN-LAST:event_itmRptOrdemConferenciaActionPerformed

    private void itmEntraOfActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntraOfActionPerformed
        imprimirDlgEntraOf();
    }//GEN-LAST:event_itmEntraOfActionPerformed

    private void itmMovimentoEntradaPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMovimentoEntradaPeriodoActionPerformed
        // The second argument picks the movement kind to match the title: "E" for entries here,
        // "S" for exits, "T" for all movements.
        imprimirMovimentoPeriodo("MOVIMENTO GERAL DE ENTRADAS DO ESTOQUE", "E");
    }//GEN-LAST:event_itmMovimentoEntradaPeriodoActionPerformed

    private void itmMovimentoSaidaPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMovimentoSaidaPeriodoActionPerformed
        imprimirMovimentoPeriodo("MOVIMENTO GERAL DE SAÍDAS DO ESTOQUE", "S");
    }//GEN-LAST:event_itmMovimentoSaidaPeriodoActionPerformed

    private void itmCalculadoraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCalculadoraActionPerformed
        // Created once and reused, so values typed in the calculator survive closing and reopening
        // it.
        if (calculadora == null) {
            calculadora = new Interface();
        }

        // Re-centred on this frame before every showing, so it follows the main window if that was
        // moved.
        calculadora.setLocationRelativeTo(this);
        calculadora.setVisible(true);
    }//GEN-LAST:event_itmCalculadoraActionPerformed

    private void itmMovimentoPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmMovimentoPeriodoActionPerformed
        imprimirMovimentoPeriodo("MOVIMENTAÇÃO GERAL DO ESTOQUE", "T");
    }//GEN-LAST:event_itmMovimentoPeriodoActionPerformed

    private void itmNotaVersaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmNotaVersaoActionPerformed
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
        imprimirPorGrupoPadrao();
    }//GEN-LAST:event_itmGrupoPadraoActionPerformed

    private void mnuPsqFornecedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuPsqFornecedorActionPerformed
        exibirPsqFornecedor();
    }//GEN-LAST:event_mnuPsqFornecedorActionPerformed

    private void itmRptConferenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptConferenciaActionPerformed
        exibirConferencia();
    }//GEN-LAST:event_itmRptConferenciaActionPerformed

    private void itmRptSaidaSimplesDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaSimplesDestinoActionPerformed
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
        exibirAlterarMes();
    }//GEN-LAST:event_itmMesActionPerformed

    private void itmRptEntradaListagemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEntradaListagemActionPerformed
        DlgEntraListagem dlg = new DlgEntraListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptEntradaListagemActionPerformed

    private void itmRptSaidaListagemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptSaidaListagemActionPerformed
        DlgSaidaListagem dlg = new DlgSaidaListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmRptSaidaListagemActionPerformed

    private void itmReciboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmReciboActionPerformed
        cadastroRecibo();
    }//GEN-LAST:event_itmReciboActionPerformed

    /**
     * The balance label and the analytic balance menu item print the same report under the same
     * title. Change both if the title changes.
     */
    private void labRelBalancoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelBalancoMouseClicked
        imprimirBalancoAnalitico("BALANÇO MENSAL - ANALÍTICO");
    }//GEN-LAST:event_labRelBalancoMouseClicked

    /**
     * Same report and title as itmRptPosicaoActionPerformed.
     */
    private void labRelPosicaoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelPosicaoMouseClicked
        imprimirPosicaoEstoque("POSIÇÃO DO ESTOQUE");
    }//GEN-LAST:event_labRelPosicaoMouseClicked

    private void labRelSaidaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelSaidaMouseClicked
        // Opens the same exit listing dialog as itmRptSaidaListagemActionPerformed.
        DlgSaidaListagem dlg = new DlgSaidaListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_labRelSaidaMouseClicked

    private void labRelEntradaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labRelEntradaMouseClicked
        // Opens the same entry listing dialog as itmRptEntradaListagemActionPerformed.
        DlgEntraListagem dlg = new DlgEntraListagem(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_labRelEntradaMouseClicked

    private void labEncerraMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEncerraMouseClicked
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
        imprimirCustoCozinha("CUSTO MÉDIO - COZINHA PILOTO");
    }//GEN-LAST:event_itmRptCustoCozinhaActionPerformed

    private void itmRptPosicaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptPosicaoActionPerformed
        imprimirPosicaoEstoque("POSIÇÃO DO ESTOQUE");
    }//GEN-LAST:event_itmRptPosicaoActionPerformed

    private void itmSaidaDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaDestinoActionPerformed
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
        exibirSaida();
    }//GEN-LAST:event_itmRptSaidaActionPerformed

    private void itmRptEntradaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptEntradaActionPerformed
        exibirEntrada();
    }//GEN-LAST:event_itmRptEntradaActionPerformed

    private void labDestinoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labDestinoMouseClicked
        // Label clicks call the menu handlers with a null event. This works only while those
        // handlers never read evt. A handler that starts using its event must allow for null.
        itemDestinoActionPerformed(null);
    }//GEN-LAST:event_labDestinoMouseClicked

    private void labGrupoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labGrupoMouseClicked
        itemGrupoActionPerformed(null);
    }//GEN-LAST:event_labGrupoMouseClicked

    private void labEstoqueMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEstoqueMouseClicked
        // Whatever the label name, this opens the material registration through
        // itemMaterialActionPerformed, not the stock registration.
        itemMaterialActionPerformed(null);
    }//GEN-LAST:event_labEstoqueMouseClicked

    private void labSaidaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labSaidaMouseClicked
        itmSaidaActionPerformed(null);
    }//GEN-LAST:event_labSaidaMouseClicked

    private void labEntradaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labEntradaMouseClicked
        itmEntradaActionPerformed(null);
    }//GEN-LAST:event_labEntradaMouseClicked

    private void itmSaidaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaActionPerformed
        cadastroSaida();
    }//GEN-LAST:event_itmSaidaActionPerformed

    private void itmEntradaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntradaActionPerformed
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
        exibirDlgParametro();
    }//GEN-LAST:event_itemParametrosActionPerformed

    private void itemLogoffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemLogoffActionPerformed
        logoff();
    }//GEN-LAST:event_itemLogoffActionPerformed

    private void itemUsuarioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemUsuarioActionPerformed
        cadastroUsuario();
    }//GEN-LAST:event_itemUsuarioActionPerformed

    private void itmGerItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmGerItemActionPerformed
        gerenciamentoItens();
    }//GEN-LAST:event_itmGerItemActionPerformed

    private void itmCodigoBarraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCodigoBarraActionPerformed
        RltBarcodeMat();
    }//GEN-LAST:event_itmCodigoBarraActionPerformed

    private void itmPsqLiquidacaoEmpenhoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPsqLiquidacaoEmpenhoActionPerformed
        consultaLiquidacao();
    }//GEN-LAST:event_itmPsqLiquidacaoEmpenhoActionPerformed

    private void itmPsqLiquidacaoRestoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPsqLiquidacaoRestoActionPerformed
        consultaLiquidacaoResto();
    }//GEN-LAST:event_itmPsqLiquidacaoRestoActionPerformed

    private void itmSaidaDestinoValorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaDestinoValorActionPerformed
        imprimirSaidaDestinoValor("SAIDAS POR DESTINO - VALORES");
    }//GEN-LAST:event_itmSaidaDestinoValorActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        // Handler with a generic name. The contabil/almoxarifado entry check report is reached
        // only through this method.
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
        imprimirPosicaoConsolidada("POSIÇÃO CONSOLIDADA DO ESTOQUE");
    }//GEN-LAST:event_itmPosicaoConsolidadaActionPerformed

    private void itmAuditoriaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmAuditoriaActionPerformed
        // The audit query is limited to the "ALMOXARIFADO" module and the current
        // Global.exercicio. Routines from other modules or years are not listed.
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
        DlgLoteVencimento dlg = new DlgLoteVencimento(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmLoteVencimentoActionPerformed

    private void itmEntradaEspecieActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmEntradaEspecieActionPerformed
        DlgEntradaEspecie dlg = new DlgEntradaEspecie(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEntradaEspecieActionPerformed

    private void itmConsumoMedioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmConsumoMedioActionPerformed
        DlgConsumoMedio dlg = new DlgConsumoMedio(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmConsumoMedioActionPerformed

    private void itmLoteDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmLoteDestinoActionPerformed
        imprimirLoteDestino("SAÍDAS POR DESTINO - LOTE");
    }//GEN-LAST:event_itmLoteDestinoActionPerformed

    private void itmRptResumoExercicioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptResumoExercicioActionPerformed
        imprimirResumoGeralExercicio("BALANÇO - RESUMO GERAL DO MOVIMENTO");
    }//GEN-LAST:event_itmRptResumoExercicioActionPerformed

    private void itmRptResumoMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptResumoMesActionPerformed
        imprimirResumoGeral("BALANÇO - RESUMO GERAL DO MOVIMENTO");
    }//GEN-LAST:event_itmRptResumoMesActionPerformed

    private void itmSaldoLoteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaldoLoteActionPerformed
        imprimirSaldoLote("SALDO/LOTE - POR MATERIAL");
    }//GEN-LAST:event_itmSaldoLoteActionPerformed

    private void lblUsuarioMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblUsuarioMouseClicked
        // The user id is looked up by login on every click, with the login quoted as an SQL string
        // literal by Util.quotarStr. Only the first value returned is used. The organ id and
        // profile come from the Global state of the logged-in session.
        UsuarioCad.alterarCadastroUsuario(this, acesso, "ALMOXARIFADO", Global.Orgao.id, acesso.getPrimeiroValorInt(acesso.getConexao(), "select ID_USUARIO from USUARIO where LOGIN = " + Util.quotarStr(Global.Usuario.login)), Global.Usuario.perfil);
    }//GEN-LAST:event_lblUsuarioMouseClicked

    private void itmRptLocalizacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptLocalizacaoActionPerformed
        imprimirLocalizacao();
    }//GEN-LAST:event_itmRptLocalizacaoActionPerformed

    private void itmRptMaterialSemMovimentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptMaterialSemMovimentoActionPerformed
        imprimirMaterialSemMovimento("MATERIAIS SEM MOVIMENTAÇÃO");
    }//GEN-LAST:event_itmRptMaterialSemMovimentoActionPerformed

    /**
     * Prints the same report with the same title as itmSaidaGrupoActionPerformed. Editing one
     * title does not change the other.
     */
    private void itmSaidaGrupoActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmSaidaGrupoActionPerformed1
        imprimirSaidaGrupo("SAIDAS POR GRUPO");
    }//GEN-LAST:event_itmSaidaGrupoActionPerformed1

    private void itmEntradaGrupoPadraoActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmEntradaGrupoPadraoActionPerformed1
        DlgEntradaGrupoPadrao dlg = new DlgEntradaGrupoPadrao(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmEntradaGrupoPadraoActionPerformed1

    private void itmSaidaGrupoPadraoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmSaidaGrupoPadraoActionPerformed
        DlgSaidaGrupoPadrao dlg = new DlgSaidaGrupoPadrao(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_itmSaidaGrupoPadraoActionPerformed

    private void itemDestinoGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itemDestinoGrupoActionPerformed
        exibirDestinoGrupo();
    }//GEN-LAST:event_itemDestinoGrupoActionPerformed

    private void itmRptOfPendenteActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmRptOfPendenteActionPerformed1
        // Opens the same pending report as itmRptOfPendenteActionPerformed.
        imprimirDlgOfPendente();
    }//GEN-LAST:event_itmRptOfPendenteActionPerformed1

    private void itmRptAtaRegistroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmRptAtaRegistroActionPerformed
        imprimirDlgAtaRegistro();
    }//GEN-LAST:event_itmRptAtaRegistroActionPerformed

    private void itmEntraMaterialActionPerformed1(ActionEvent evt) {//GEN-FIRST:event_itmEntraMaterialActionPerformed1
        // Same report as itmEntraMaterialActionPerformed, but with the singular title "ENTRADA POR
        // MATERIAL". The printed heading depends on which of the two items was chosen.
        imprimirEntraMaterial("ENTRADA POR MATERIAL");
    }//GEN-LAST:event_itmEntraMaterialActionPerformed1
}
