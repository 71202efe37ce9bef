/*
 * Extends DlgBalancoGrupoPadrao with a destination row and overrides only the choice of report
 * class, so the month and closure checks stay those of the parent. A typed destination code shows
 * its name, looked up in the session's stock, when focus leaves the field.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;

import comum.Funcao;

import javax.swing.JLabel;

import relatorio.RptBalancoSubGrupoPadrao;
import relatorio.RptBalancoSubGrupoPadraoDoacao;
import relatorio.RptBalancoSubGrupoPadraoDoacaoGeral;
import relatorio.RptBalancoSubGrupoPadraoGeral;
import relatorio.RptBalancoSubGrupoPadraoGeralMod2;
import relatorio.RptBalancoSubGrupoPadraoMod2;

/**
 * The same choices as DlgBalancoGrupoPadrao, by standard sub-group; the Padrão model of one stock
 * may also be limited to one destination.
 */
public class DlgBalancoSubGrupoPadrao extends DlgBalancoGrupoPadrao {

    private final JLabel labDestino = new JLabel();
    final EddyNumericField txtCodDestino = codigo(labDestino, id -> Funcao.buscarNomeDestino(acesso, id, Global.id_estoque));

    public DlgBalancoSubGrupoPadrao(Acesso acesso, String titulo) {
        super(acesso, titulo);
        // The row is added after the parent has packed, so pack runs again to size it in.
        linha("Destino (Padrão):", txtCodDestino, labDestino);
        pack();
    }

    Object relatorio(Boolean visualizar, int mes, String ano, String nome, boolean geral) {
        if (rbModelo[1].isSelected()) {
            return geral ? new RptBalancoSubGrupoPadraoGeralMod2(acesso, visualizar, mes, ano, nome, this)
                    : new RptBalancoSubGrupoPadraoMod2(acesso, visualizar, mes, ano, nome, this);
        }
        if (rbModelo[2].isSelected()) {
            return geral ? new RptBalancoSubGrupoPadraoDoacaoGeral(acesso, visualizar, mes, ano, nome, this)
                    : new RptBalancoSubGrupoPadraoDoacao(acesso, visualizar, mes, ano, nome, this);
        }
        // Only the single-stock Padrão report receives the destination text, as typed; the other
        // five reports never see it. Unlike the parent, no opening-quantity flag is passed here.
        return geral ? new RptBalancoSubGrupoPadraoGeral(acesso, visualizar, mes, ano, nome, this)
                : new RptBalancoSubGrupoPadrao(acesso, visualizar, mes, ano, nome, this, txtCodDestino.getText(), false);
    }
}
