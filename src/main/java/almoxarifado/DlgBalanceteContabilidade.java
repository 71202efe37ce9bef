package almoxarifado;

import componente.Acesso;

import javax.swing.JCheckBox;

import relatorio.RptBalanceteContabilidade;

/**
 * Accounting trial balance of the current stock over a period, by stock group or by standard
 * (AUDESP) group.
 */
public class DlgBalanceteContabilidade extends DlgImpressao {

    final JCheckBox cbAudesp = new JCheckBox("Por Grupo Padrão (AUDESP)");

    public DlgBalanceteContabilidade(Acesso acesso) {
        super(acesso, "BALANCETE CONTABILIDADE");
        linhaPeriodo();
        linha("", cbAudesp);
        pack();
    }

    protected RptBalanceteContabilidade relatorio(Boolean visualizar) {
        if (!periodoValido()) {
            return null;
        }
        return new RptBalanceteContabilidade(acesso, txtData1.getText(), txtData2.getText(), visualizar, this, cbAudesp.isSelected());
    }
}
