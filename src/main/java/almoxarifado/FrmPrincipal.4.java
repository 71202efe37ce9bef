package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import comum.licitacao.DlgContratoOpcao1;

import consulta.DlgCadDocumento;

import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import relatorio.RptSubGrupoPadrao;

/**
 * FrmPrincipal.java
 * <p>
 * Sistema do Almoxarifado
 *
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal
 {
    private final Acesso acesso;
	
	private JList ListaRRM;
    HashMap map = new HashMap();
	
    private JMenu mnuConsultaPersonalizada;
    
   
   /**
    * A double click opens the outgoing-materials screen for the selected request. It is refused
    * while the month is closed or no stock is set for the user.
    */
   private void ListaRRMMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            if (mesEncerrado()){
                return;
            }
        	
            if (Global.id_estoque <= 0){            	
            	JOptionPane.showMessageDialog(null, "Antes de gerar movimentos de saída é necessário informar o estoque do usuário!",
            			"Atenção",JOptionPane.WARNING_MESSAGE);
            	return;
            }
            // The map is keyed by list position. An index with no entry gives null, and a blank
            // document ends the handler without opening anything.
            final String documento = (String) map.get(ListaRRM.getSelectedIndex());
            if (Util.extrairStr(documento).trim().isEmpty()){
                return;
            }
            final JDialog dlg = new JDialog();
            dlg.setModal(true);
            dlg.setTitle("Saída de Materiais");
            dlg.setSize(620, 500);

            Dimension dimension = dlg.getToolkit().getScreenSize();
            // This centers the 620x500 size on the screen. On a 1920x1080 screen that gives x =
            // (1920 - 620) / 2 = 650 and y = (1080 - 500) / 2 = 290.
            int x = (int) (dimension.getWidth() - dlg.getSize().getWidth()) / 2;
            int y = (int) (dimension.getHeight() - dlg.getSize().getHeight()) / 2;

            dlg.setLocation(x, y);
            Callback callback = new Callback() {

                public void acao() {
                    dlg.dispose();
                }
            };

            //Chamar tela de Saida centrada
            final SaidaCad pnl = new SaidaCad(acesso, null, callback, 0, documento);

            dlg.setContentPane(pnl);

            // Hiding the dialog, including through dispose from the callback, lets the panel run
            // beforeClose before the request list is reloaded.
            dlg.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentHidden(ComponentEvent evt) {
                    pnl.beforeClose();
                    FrmPrincipal.this.atualizaListaRRM();
                }
            });
            // Centering happens here, before the width grows to 800, so the final window is not
            // centered.
            dlg.setLocationRelativeTo(null);
            dlg.setSize(800, dlg.getHeight());
            dlg.setVisible(true);
            // The dialog is modal, so this line runs only after it has closed.
            atualizaListaRRM();
        }
    }
   
   private void labRelBalanco1MouseClicked(MouseEvent evt) {
       imprimirDlgEntraOf();
   }
   
    private void itmSaidaVeiculoActionPerformed(ActionEvent evt) {
       imprimirSaidaVeiculo("SAIDAS POR VEÍCULOS");
    }
    private void itmSubGrupoAudespActionPerformed(ActionEvent evt) {
          imprimirSubGrupoAudesp("BALANÇO - SUB-GRUPO PADRÃO");
    }
  
    private void itmSubGrupoPadraoActionPerformed(ActionEvent evt) {
       RptSubGrupoPadrao rpt = new RptSubGrupoPadrao(this.acesso,true,Global.Orgao.id,Global.exercicio,Global.getRodape(),Global.Usuario.nome);
       rpt.exibirRelatorio();
    }
    
     private void itemConsultaPersonalizadaActionPerformed(ActionEvent evt) {
        FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this,acesso,Global.exercicio,"ALMOXARIFADO",Global.Usuario.login, -1, "", Global.Orgao.id);
        // When the custom query form fires its callback, the main window logs off.
        frmConsultaPersonalizada.setCallback(new Callback(){
            public void acao() {
                FrmPrincipal.this.logoff();
            }
        });
        frmConsultaPersonalizada.setVisible(true);
     }
     
      private void itmMenuConsultaActionPerformed(ActionEvent evt) {
        ConsultaMenu pan = new ConsultaMenu(acesso, callback,"ALMOXARIFADO");
        exibirPanel(pan, "Menu Consulta");
      }
      
      private void itmRptDadosContratoActionPerformed(ActionEvent evt) {
          DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso,"Emissão de Contratos",Global.Orgao.id,Global.Usuario.login,Global.getParceiro().toString());
          dlg.setVisible(true);
      }
            
      private void itmGrupoGratuitoActionPerformed(ActionEvent evt) {
        imprimirGrupoGratuito();
      }
             
      private void itmFracionamentoActionPerformed(ActionEvent evt) {
        cadastroDissolucao();
      }

      private void itmRptQuantitativoActionPerformed(ActionEvent evt) {
                DlgImprimirQuantitativo dlg = new DlgImprimirQuantitativo(acesso, Global.Orgao.id,null);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
      }

      private void itmBaixaTxtActionPerformed(ActionEvent evt) {
          DlgBaixaTxt dlg = new DlgBaixaTxt(acesso);
          dlg.setVisible(true);
      }

      private void itmConsumoMaterialActionPerformed(ActionEvent evt) {
        DlgMediaMaterial dlg = new DlgMediaMaterial(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
      }
     
      private void itmCadDocumentosActionPerformed(ActionEvent evt) {
       DlgCadDocumento docCad = new DlgCadDocumento(acesso);
       docCad.setLocationRelativeTo(this);
       docCad.setVisible(true);
      }

    private void itemUnMedidaActionPerformed(ActionEvent evt) {
        UnidadeMedida pan = new UnidadeMedida(this.acesso, callback);
        exibirPanel(pan, "Unidade de Medida");
    }
    private void itmRptUnidadeMedidaActionPerformed(ActionEvent evt) {
     
        DlgUnidadeMedida dlg = new DlgUnidadeMedida(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void itmEntradaEspecie1ActionPerformed(ActionEvent evt) {
        DlgEntradaFornecedor dlg = new DlgEntradaFornecedor(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        
    }
      private void jMenuItem1ActionPerformed(ActionEvent evt) {
        DlgBalanceteContabilidade dlg = new DlgBalanceteContabilidade(this.acesso); 
        dlg.setLocationRelativeTo(this);
	dlg.setVisible(true);     
    }
      
      private void itmEntradaSaidaConsolidadoActionPerformed(ActionEvent evt) {
         DlgEntradaSaidaConsolidado dlg = new DlgEntradaSaidaConsolidado(acesso);
         dlg.setVisible(true);
      }

    private void itmMaterialNaoUtilizadoActionPerformed(ActionEvent evt) {
        exibirPsqMaterialNaoUtilizado();
    }

    private void itmFornecedorActionPerformed(ActionEvent evt) {
        cadastroFornecedor();
    }
    
    /**
     * This builds the custom query menu on a separate thread so the database read does not hold up
     * the caller.
     */
    private void criarMenuConsultasPersonalizadas() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                        // Rows are sorted by menu name first, so all queries of one menu arrive
                        // one after another. This lets a single pass open a new submenu each time
                        // the name changes.
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n"
                                + "from CONSULTA_PERSONALIZADA CP\n"
                                + "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n"
                                + "where CP.ID_APLICATIVO = "+ Util.quotarStr("ALMOXARIFADO")+"\n"
                                + "order by CN.NOME, CP.nome";
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        JMenu subMenu = null;
                        while (rs.next()) {
                            // A submenu is created only when the menu name differs from the
                            // previous row's.
                            if (subMenu == null || !subMenu.getText().equals(rs.getString("NOME_MENU"))) {
                                subMenu = new JMenu(rs.getString("NOME_MENU"));
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                // A submenu with an empty name is never attached. Its queries go
                                // straight under the top menu instead.
                                if (!subMenu.getText().isEmpty()){
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if (!subMenu.getText().isEmpty()){
                                subMenu.add(mnu);
                            } else {
                                mnuConsultaPersonalizada.add(mnu);
                            }
                            // The id is copied into a final local so that each item's listener
                            // opens its own query.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent e) {
                                    FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(
                                            FrmPrincipal.this, acesso, id_consulta, 
                                            Global.exercicio, "ALMOXARIFADO", Global.Usuario.login,
                                            Global.Competencia.mes, Global.getRodape(), Global.Orgao.id);
                                    dlg.setVisible(true);
                                }
                            });
                        }
                    } finally {
                        // The connection is closed whether or not the query or menu building
                        // fails. Any failure is reported to the user instead of being thrown.
                        c.close();
                    }
                } catch (Exception ex) {
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();
    }
      
 
}
