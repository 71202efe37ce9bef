/*
 * Drives each Cadastro screen as a user would, through BancoTeste's finder and click helpers. The
 * incluir helper fills and saves a new record, then alterarEExcluir renames it and deletes it from
 * the list, and the database rows are counted after each step. preparar resets the static Global
 * flags and the tables before every test, so the codes each screen assigns start from known
 * values. The permission tests flip those flags and read the last message BancoTeste recorded.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.clicar;

import componente.Acesso;
import eddydata.modelo.ModeloCadastro;
import java.awt.Component;
import java.awt.Container;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The Cadastro menu's screens, each through its list and form against the database. */
public class CadastroTest {

    /**
     * Every screen and every row count in this class shares this one connection.
     */
    private final Acesso acesso = BancoTeste.acesso();

    @Before
    public void preparar() {
        BancoTeste.sessao();
        // Global flags are static and some tests here change them, so they are set back before
        // each test. camposComplementares off is what hides CIDADE in fornecedor.
        Global.bloquearcadmaterial = false;
        Global.cadastroFornecedor = true;
        Global.camposComplementares = false;
        BancoTeste.limpar("ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO_ALMOXARIFADO", "ESTOQUE_GRUPO", "ESTOQUE_SUB_GRUPO_AUDESP",
                "ESTOQUE_UND_MEDIDA", "ESTOQUE_DESTINO_ALMOXARIFADO", "ESTOQUE_DESTINO", "ESTOQUE_DESTINO_GRUPO", "FORNECEDOR");
        // Only stock 1 remains, so the stock that estoque includes gets ID 2.
        BancoTeste.executar("DELETE FROM ESTOQUE WHERE ID_ESTOQUE <> 1");
        BancoTeste.executar("INSERT INTO ESTOQUE_SUB_GRUPO_AUDESP (ID_SUB_GRUPOAUDESP, ID_GRUPOAUDESP, NOME) VALUES (5, 1, 'LIMPEZA')");
        // With group 7 present, the new group in grupo gets 8 for both its IDs.
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (7, 7, 'ESCRITORIO')");
        BancoTeste.executar("INSERT INTO ESTOQUE_UND_MEDIDA (UNIDADE, DESCRICAO) VALUES ('UN', 'Unidade')");
        // LAPIS is the last material of group 7, so the material test's new one becomes 0070002.
        // materialComMovimentoNaoExcluido tries to delete LAPIS.
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME) VALUES ('0070001', 7, 'LAPIS')");
        // Destination group 3 is the one destino selects, and grupoDeDestino's new group takes 4.
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO_GRUPO (ID_DESTINO_GRUPO, NOME) VALUES (3, 'ESCOLAS')");
    }

    @Test
    public void estoque() {
        Estoque tela = new Estoque(acesso, null);
        incluir(tela, "ESTOQUE", "RESPONSAVEL", "JOSE");
        assertEquals(1, acesso.nItens("ESTOQUE", "ID_ESTOQUE = 2 AND NOME = 'NOVO' AND ID_ORGAO = '010101'"));
        alterarEExcluir(tela, "ESTOQUE", "RESPONSAVEL = 'JOSE'");
    }

    @Test
    public void grupo() {
        Grupo tela = new Grupo(acesso, null);
        // Subgroup 5 was inserted under AUDESP group 1.
        incluir(tela, "ESTOQUE_GRUPO", "ID_GRUPOAUDESP", "1", "ID_SUB_GRUPOAUDESP", "5");
        assertEquals(1, acesso.nItens("ESTOQUE_GRUPO", "ID_GRUPO = 8 AND ID_REAL = 8 AND ID_ESTOQUE = 1 AND ID_SUB_GRUPOAUDESP = 5"));
        // Including a group also links it to stock 1, and alterarEExcluir expects that link to be
        // gone after deletion.
        assertEquals(1, acesso.nItens("ESTOQUE_GRUPO_ALMOXARIFADO", "ID_GRUPO = 8 AND ID_ESTOQUE = 1"));
        alterarEExcluir(tela, "ESTOQUE_GRUPO", "ID_SUB_GRUPOAUDESP = 5", "ESTOQUE_GRUPO_ALMOXARIFADO");
    }

    /** The code follows the group's last one; minimum and location go to the material's row in the session's stock. */
    @Test
    public void material() {
        Material tela = new Material(acesso, null);
        // "Estoque Mínimo:" and "Sala:" are label texts, and incluir reaches their fields through
        // getLabelFor. LOTE_OBRIGATORIO is a button, checked by "S".
        incluir(tela, "ESTOQUE_MATERIAL", "ID_GRUPO", "7", "UNIDADE", "UN", "Estoque Mínimo:", "5", "Sala:", "A1", "LOTE_OBRIGATORIO", "S");
        assertEquals(1, acesso.nItens("ESTOQUE_MATERIAL", "ID_MATERIAL = '0070002' AND NOME = 'NOVO' AND UNIDADE = 'UN'"
                + " AND LOTE_OBRIGATORIO = 'S' AND INATIVO = 'N' AND USUARIO_CAD = 'ADMIN' AND DATA_CAD = CURRENT_DATE AND DESCRICAO = ''"));
        assertEquals(1, acesso.nItens("ESTOQUE_SALDO", "ID_ESTOQUE = 1 AND ID_MATERIAL = '0070002' AND ESTOQUE_MINIMO = 5 AND SALA = 'A1'"));
        // The minimum lives in ESTOQUE_SALDO, so the renamed material is found through a subquery
        // on that table.
        alterarEExcluir(tela, "ESTOQUE_MATERIAL", "ID_MATERIAL IN (SELECT ID_MATERIAL FROM ESTOQUE_SALDO WHERE ESTOQUE_MINIMO = 5)", "ESTOQUE_SALDO");
    }

    @Test
    public void materialComMovimentoNaoExcluido() {
        // preparar does not clear movements, so this test empties the table at its start and again
        // at its end.
        BancoTeste.limpar("ESTOQUE_MOVIMENTO");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO) VALUES (1)");
        // A single item referencing LAPIS is enough for the screen to refuse the deletion.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_MATERIAL) VALUES (1, 1, '0070001')");
        Material tela = new Material(acesso, null);
        tela.getTabelaListagem().setRowSelectionInterval(0, 0);
        clicar(tela, "Excluir");
        assertEquals("Não foi possível deletar o item pois o mesmo possui movimento!", BancoTeste.ultimaMensagem);
        assertEquals(1, acesso.nItens("ESTOQUE_MATERIAL", "ID_MATERIAL = '0070001'"));
        BancoTeste.limpar("ESTOQUE_MOVIMENTO");
    }

    @Test
    public void materialSoAdministradorIncluiQuandoBloqueado() {
        Global.bloquearcadmaterial = true;
        // administrador is static and is set back to true before the test ends.
        Global.administrador = false;
        Material tela = new Material(acesso, null);
        clicar(tela, "Incluir");
        assertEquals("Usuário sem permissão para cadastrar material!", BancoTeste.ultimaMensagem);
        // The form never opened, since its save button cannot be found.
        assertNull(achar(tela, "Salvar & Fechar"));
        Global.administrador = true;
        clicar(tela, "Incluir");
        assertNotNull(achar(tela, "Salvar & Fechar"));
    }

    @Test
    public void grupoDeDestino() {
        DestinoGrupo tela = new DestinoGrupo(acesso, null);
        incluir(tela, "ESTOQUE_DESTINO_GRUPO");
        assertEquals(1, acesso.nItens("ESTOQUE_DESTINO_GRUPO", "ID_DESTINO_GRUPO = 4 AND NOME = 'NOVO'"));
        alterarEExcluir(tela, "ESTOQUE_DESTINO_GRUPO", "ID_DESTINO_GRUPO = 4");
    }

    @Test
    public void destino() {
        Destino tela = new Destino(acesso, null);
        // ESTOQUE_DESTINO was emptied, so the new destination is 1, linked to stock 1.
        incluir(tela, "ESTOQUE_DESTINO", "ID_DESTINO_GRUPO", "3");
        assertEquals(1, acesso.nItens("ESTOQUE_DESTINO", "ID_DESTINO = 1 AND ID_DESTINO_GRUPO = 3 AND ID_ESTOQUE = 1"));
        assertEquals(1, acesso.nItens("ESTOQUE_DESTINO_ALMOXARIFADO", "ID_DESTINO = 1 AND ID_ESTOQUE = 1"));
        alterarEExcluir(tela, "ESTOQUE_DESTINO", "ID_DESTINO_GRUPO = 3", "ESTOQUE_DESTINO_ALMOXARIFADO");
    }

    /** Refused without the parameter; CPF/CNPJ kept as digits; address hidden without the complementary fields. */
    @Test
    public void fornecedor() {
        Global.cadastroFornecedor = false;
        Fornecedor tela = new Fornecedor(acesso, null);
        clicar(tela, "Incluir");
        assertEquals("Cadastro de fornecedor não permitido nos parâmetros!", BancoTeste.ultimaMensagem);
        assertNull(achar(tela, "Salvar & Fechar"));
        Global.cadastroFornecedor = true;
        clicar(tela, "Incluir");
        // The address field stays hidden because preparar turned camposComplementares off.
        assertFalse(achar(tela, "CIDADE").isVisible());
        incluir(tela, "FORNECEDOR", "CPF_CNPJ", "12.345.678/0001-90");
        // The masked 12.345.678/0001-90 is stored as its 14 digits only.
        assertEquals(1, acesso.nItens("FORNECEDOR", "ID_FORNECEDOR = 1 AND ID_ORGAO = '010101' AND CPF_CNPJ = '12345678000190'"));
        alterarEExcluir(tela, "FORNECEDOR", "CPF_CNPJ = '12345678000190'");
    }

    /** Opens the form if needed, refuses it without a name (no row added to tabela), then saves it as NOVO with the other fields (name or label, value). */
    private void incluir(Container tela, String tabela, String... campos) {
        if (achar(tela, "Salvar & Fechar") == null) {
            clicar(tela, "Incluir");
        }
        // Arguments come in name/value pairs. An odd count would read past the array at campos[i +
        // 1].
        for (int i = 0; i < campos.length; i += 2) {
            Component c = achar(tela, campos[i]);
            // A label stands for the field attached to it.
            c = c instanceof JLabel ? ((JLabel) c).getLabelFor() : c;
            if (c instanceof JComboBox) {
                ModeloCadastro.selecionarItemCombo((JComboBox) c, campos[i + 1]);
            } else if (c instanceof AbstractButton) {
                ((AbstractButton) c).setSelected("S".equals(campos[i + 1]));
            } else {
                ((JTextComponent) c).setText(campos[i + 1]);
            }
        }
        // Counting first shows that the refused blank save wrote nothing.
        int linhas = acesso.nItens(tabela, null);
        salvar(tela, "");
        assertEquals("Preencha o campo Nome!", BancoTeste.ultimaMensagem);
        assertEquals(linhas, acesso.nItens(tabela, null));
        salvar(tela, "NOVO");
    }

    /**
     * Shared by incluir and alterarEExcluir: the name goes into the NOME field, and the form is
     * saved and closed.
     */
    private static void salvar(Container tela, String nome) {
        ((JTextComponent) achar(tela, "NOME")).setText(nome);
        apertar(tela, "Salvar & Fechar");
    }

    /** Renames the last row of the grid, checking the row kept the condition, then deletes it with its linked rows. */
    private void alterarEExcluir(ListaCadastro tela, String tabela, String condicao, String... vinculos) {
        JTable grid = tela.getTabelaListagem();
        // The record just included is taken to be the grid's last row.
        int n = grid.getRowCount();
        grid.setRowSelectionInterval(n - 1, n - 1);
        clicar(tela, "Alterar");
        salvar(tela, "ALTERADO");
        assertEquals(1, acesso.nItens(tabela, "NOME = 'ALTERADO' AND " + condicao));
        // The row is selected again so that Excluir acts on the renamed record.
        grid.setRowSelectionInterval(n - 1, n - 1);
        clicar(tela, "Excluir");
        // The grid drops the row at once, not only the table.
        assertEquals(n - 1, grid.getRowCount());
        assertEquals(0, acesso.nItens(tabela, "NOME = 'ALTERADO'"));
        // Each linked table held only this record's link after preparar, so each must end empty.
        for (String v : vinculos) {
            assertEquals(0, acesso.nItens(v, null));
        }
    }
}
