/*
 * Edits one material and its balance row in the session's stock. The constructor lays out the
 * fields: those bound to ESTOQUE_MATERIAL columns carry a column name, and the balance and code
 * fields pass null. It then loads the record. For an existing material it locks the group, shows
 * the masked code and reads the balance row. gerarCodigo builds a new key from the chosen group,
 * camposExtrasInserir adds key, user and date to the insert, and gravar writes the balance row
 * with UPDATE OR INSERT. aposInserir and aposAlterar both turn a null description into an empty
 * text and commit.
 */
package almoxarifado;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Form for one ESTOQUE_MATERIAL row. A new material's code is its group's 3 digits and the next
 * 4-digit number of that group; the group cannot change afterwards. Minimum, maximum and location
 * belong to the ESTOQUE_SALDO row of the session's stock, which saving creates and so enables the
 * material there.
 */
public class MaterialCad extends FormCadastro {

    /**
     * These fields are not bound to ESTOQUE_MATERIAL columns. The code is only shown; sala,
     * armário and prateleira go to ESTOQUE_SALDO in gravar.
     */
    private final JTextField txtCodigo = new JTextField(8), txtSala = new JTextField(20),
            txtArmario = new JTextField(20), txtPrateleira = new JTextField(20);
    private final EddyNumericField txtMinimo = new EddyNumericField(), txtMaximo = new EddyNumericField();
    private final JComboBox cmbGrupo;

    public MaterialCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, "Item de Estoque", "ESTOQUE_MATERIAL", "ID_MATERIAL");
        // Read-only, since the key comes from gerarCodigo and is never typed.
        campo("Código:", txtCodigo, null, false).setEditable(false);
        cmbGrupo = campo("Grupo:", combo(new JComboBox(), false, "SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO ORDER BY ID_GRUPO"), "ID_GRUPO", true);
        campo("Nome:", new JTextField(40), "NOME", true);
        campo("Unidade:", combo(new JComboBox(), false, "SELECT UNIDADE, DESCRICAO FROM ESTOQUE_UND_MEDIDA ORDER BY UNIDADE"), "UNIDADE", true);
        campo("Descrição:", new JTextField(40), "DESCRICAO", false);
        campo("Estoque Mínimo:", txtMinimo, null, false);
        campo("Estoque Máximo:", txtMaximo, null, false);
        campo("Sala:", txtSala, null, false);
        campo("Armário:", txtArmario, null, false);
        campo("Prateleira:", txtPrateleira, null, false);
        campo("", new JCheckBox("Lote obrigatório"), "LOTE_OBRIGATORIO", false);
        campo("", new JCheckBox("Inativo"), "INATIVO", false);
        // Runs after every field is laid out, and codigo is checked only after it.
        iniciarCadastro(valorChavePrimaria);
        if (codigo != null) {
            // The group is the first three digits of the key, so a different group would no longer
            // match the code.
            cmbGrupo.setEnabled(false);
            txtCodigo.setText(Util.mascarar("###.####", codigo));
            Object[] s = consultar("SELECT ESTOQUE_MINIMO, ESTOQUE_MAXIMO, SALA, ARMARIO, PRATELEIRA FROM ESTOQUE_SALDO"
                    + " WHERE ID_ESTOQUE = ? AND ID_MATERIAL = ?", Global.id_estoque, codigo);
            // A material with no balance row in this stock keeps these fields empty; gravar then
            // creates the row.
            if (s != null) {
                txtMinimo.setValue(s[0]);
                txtMaximo.setValue(s[1]);
                txtSala.setText((String) s[2]);
                txtArmario.setText((String) s[3]);
                txtPrateleira.setText((String) s[4]);
            }
        }
    }

    @Override
    protected String gerarCodigo() {
        // The group id is zero-padded to three digits, so group 1 gives prefix 001. A non-numeric
        // or empty choice makes parseInt throw.
        String grupo = String.format("%03d", Integer.parseInt(valor(cmbGrupo)));
        // STARTING WITH matches keys of this group only. MAX compares the keys as text, which
        // matches numeric order while every key of the group has the same width.
        Object ultimo = consultar("SELECT MAX(ID_MATERIAL) FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL STARTING WITH ?", grupo)[0];
        // With no material in the group the number is 0001; otherwise it is the digits after the
        // prefix plus one, so 0010041 gives 0010042.
        return grupo + String.format("%04d", ultimo == null ? 1 : Integer.parseInt(ultimo.toString().substring(3)) + 1);
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // DATA_CAD is written as yyyy-mm-dd text, from java.sql.Date.toString of the current time.
        return new CampoValor[]{new CampoValor(codigo, "ID_MATERIAL"), new CampoValor(Global.Usuario.login, "USUARIO_CAD"),
            new CampoValor(new java.sql.Date(System.currentTimeMillis()).toString(), "DATA_CAD")};
    }

    @Override
    protected void gravar() {
        // UPDATE OR INSERT updates the row matched on the table's primary key or inserts it when
        // there is none. Saving an existing material therefore also creates its balance row in
        // this stock.
        executar("UPDATE OR INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO, SALA, ARMARIO, PRATELEIRA)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", Global.id_estoque, codigo, txtMinimo.getDoubleValue(), txtMaximo.getDoubleValue(),
                txtSala.getText(), txtArmario.getText(), txtPrateleira.getText());
    }

    /** An empty Descrição, written as NULL, is kept as '': the screens that show it (DlgMaterialUser) read it as text. */
    @Override
    protected void aposInserir() {
        // Only rows still NULL change, so a typed description is kept.
        executar("UPDATE ESTOQUE_MATERIAL SET DESCRICAO = '' WHERE ID_MATERIAL = ? AND DESCRICAO IS NULL", codigo);
        try {
            // Commits the transaction from getTransacao, making what the form wrote in it
            // permanent here. A failure is reported, not rethrown.
            getTransacao().commit();
        } catch (SQLException e) {
            Util.erro("Falha ao salvar a descrição.", e);
        }
    }

    @Override
    protected void aposAlterar() {
        // An edit that clears Descrição also ends with '' instead of NULL.
        aposInserir();
    }
}
