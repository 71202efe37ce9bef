package almoxarifado;

import componente.Acesso;
import componente.CampoValor;

import eddydata.modelo.ModeloCadastro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Form for one ESTOQUE_GRUPO row. Its code (ID_GRUPO, also ID_REAL) is the 3-digit prefix of its
 * materials' codes. The standard group is required, its sub-group is not; the stock (the session's
 * by default) is kept in ESTOQUE_GRUPO and in its ESTOQUE_GRUPO_ALMOXARIFADO link.
 */
public class GrupoCad extends FormCadastro {

    private final JComboBox cmbEstoque;

    public GrupoCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, "Grupo de Estoque", "ESTOQUE_GRUPO", "ID_GRUPO");
        campo("Código:", new JTextField(6), "ID_GRUPO", false).setEditable(false);
        campo("Nome:", new JTextField(40), "NOME", true);
        final JComboBox cmbSubGrupo = new JComboBox();
        final JComboBox cmbGrupo = campo("Grupo Padrão:", combo(new JComboBox(), false,
                "SELECT ID_GRUPOAUDESP, NOME FROM ESTOQUE_GRUPO_AUDESP ORDER BY ID_AUDESP"), "ID_GRUPOAUDESP", true);
        // The sub-groups offered are those of the chosen standard group.
        cmbGrupo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                combo(cmbSubGrupo, true, "SELECT ID_SUB_GRUPOAUDESP, NOME FROM ESTOQUE_SUB_GRUPO_AUDESP WHERE ID_GRUPOAUDESP = ? ORDER BY ID_AUDESP",
                        valor(cmbGrupo).isEmpty() ? null : valor(cmbGrupo));
            }
        });
        campo("Sub-grupo Padrão:", cmbSubGrupo, "ID_SUB_GRUPOAUDESP", false);
        cmbEstoque = campo("Estoque:", combo(new JComboBox(), false, "SELECT ID_ESTOQUE, NOME FROM ESTOQUE ORDER BY ID_ESTOQUE"), "ID_ESTOQUE", true);
        ModeloCadastro.selecionarItemCombo(cmbEstoque, Global.id_estoque);
        campo("", new JCheckBox("Não contabilizar"), "NAO_CONTABILIZAR", false);
        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        return new CampoValor[]{new CampoValor(codigo, "ID_GRUPO"), new CampoValor(codigo, "ID_REAL")};
    }

    @Override
    protected void gravar() {
        executar("DELETE FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_GRUPO = ?", codigo);
        executar("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_GRUPO, ID_ESTOQUE) VALUES (?, ?)", codigo, valor(cmbEstoque));
    }
}
