/*
 * Offers month, year, scope and model, and refuses a month that is not closed for the session's
 * organ and stock. The choice then goes to the overridable relatorio(visualizar, mes, ano, nome,
 * geral), which picks the report class. The month number is the combo index plus one and the month
 * name is the combo's text; both go to the report together with the year as typed.
 */
package almoxarifado;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import relatorio.RptBalancoGrupoPadrao;
import relatorio.RptBalancoGrupoPadraoDoacao;
import relatorio.RptBalancoGrupoPadraoDoacaoGeral;
import relatorio.RptBalancoGrupoPadraoGeral;
import relatorio.RptBalancoGrupoPadraoGeralMod2;
import relatorio.RptBalancoGrupoPadraoMod2;

/**
 * Monthly balance by standard group for a closed month. The model (Padrão, Modelo 2, Doação) and
 * "Todos os Almoxarifados" pick one of the six balance reports; Padrão adds the opening quantity
 * when Global.saldoAnterior is set.
 */
public class DlgBalancoGrupoPadrao extends DlgImpressao {

    /**
     * Month names in calendar order, so index 0 is month 1 and index 11 is month 12.
     */
    final JComboBox<String> comboMes = new JComboBox<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO",
        "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"});
    final JSpinner spiAno = new JSpinner();
    final JCheckBox cbGeral = new JCheckBox("Todos os Almoxarifados");
    final JRadioButton[] rbModelo = opcoes("Padrão", "Modelo 2", "Doação");

    public DlgBalancoGrupoPadrao(Acesso acesso, String titulo) {
        super(acesso, titulo);
        spiAno.setEditor(new JSpinner.NumberEditor(spiAno, "#"));
        // The defaults are the session's exercise and its working month; working month 1 selects
        // index 0.
        spiAno.setValue(Global.exercicio);
        comboMes.setSelectedIndex(Global.Competencia.mes - 1);
        linha("Mês:", comboMes, spiAno);
        linha("", cbGeral);
        linha("Modelo:", rbModelo);
        pack();
    }

    protected Object relatorio(Boolean visualizar) {
        int mes = comboMes.getSelectedIndex() + 1;
        String ano = spiAno.getValue().toString(), nome = comboMes.getSelectedItem().toString();
        // Closure is checked for the session's stock even when all stocks are chosen. The year
        // text is turned into an integer only for this check; the report gets the text.
        if (!Funcao.mesEncerradoEstoque(acesso, Global.Orgao.id, Util.extrairInteiro(ano), Global.id_estoque, mes)) {
            Util.mensagemAlerta("Mês de " + nome + " não encerrado!");
            return null;
        }
        return relatorio(visualizar, mes, ano, nome, cbGeral.isSelected());
    }

    Object relatorio(Boolean visualizar, int mes, String ano, String nome, boolean geral) {
        if (rbModelo[1].isSelected()) {
            return geral ? new RptBalancoGrupoPadraoGeralMod2(acesso, visualizar, mes, ano, nome, this)
                    : new RptBalancoGrupoPadraoMod2(acesso, visualizar, mes, ano, nome, this);
        }
        if (rbModelo[2].isSelected()) {
            return geral ? new RptBalancoGrupoPadraoDoacaoGeral(acesso, visualizar, mes, ano, nome, this)
                    : new RptBalancoGrupoPadraoDoacao(acesso, visualizar, mes, ano, nome, this);
        }
        // Only the two Padrão reports receive Global.saldoAnterior.
        return geral ? new RptBalancoGrupoPadraoGeral(acesso, visualizar, mes, ano, nome, this, Global.saldoAnterior)
                : new RptBalancoGrupoPadrao(acesso, visualizar, mes, ano, nome, false, this, Global.saldoAnterior);
    }
}
