package eddydata.modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import org.junit.Test;
import teste.BancoTeste;

public class ModeloCadastroTest {

    private final EddyFormattedTextField data = new EddyFormattedTextField();
    private final EddyNumericField valor = new EddyNumericField();
    private final JComboBox tipo = new JComboBox(new Object[]{new CampoValor("FISCAL", "FISCAL"), new CampoValor("COMPRA", "COMPRA")});
    private final JPanel campos = new JPanel();

    /** A receipt form as ReciboCad builds it: date, value and type bound by name, the key given on insert. */
    private class Recibo extends ModeloCadastro {

        Recibo(String[] chave) {
            super(BancoTeste.acesso(), "ESTOQUE_RECIBO", new String[]{"ID_RECIBO"}, chave);
            setRoot(campos);
        }

        protected CampoValor[] camposExtrasInserir() {
            return new CampoValor[]{new CampoValor("7", "ID_RECIBO"), null};
        }
    }

    /** Without a key the form inserts, with the extra key column; with a key it updates only that row. */
    @Test
    public void insercaoSemChaveEAlteracaoPelaChave() {
        BancoTeste.sessao();
        BancoTeste.limpar("ESTOQUE_RECIBO");
        BancoTeste.executar("INSERT INTO ESTOQUE_RECIBO (ID_RECIBO, VALOR) VALUES (8, 1)");
        data.setMask("##/##/####");
        data.setName("DATA");
        valor.setName("VALOR");
        tipo.setName("TIPO");
        campos.add(data);
        campos.add(valor);
        campos.add(tipo);

        Recibo novo = new Recibo(null);
        data.setText("31/02/2024");
        assertFalse(novo.aplicar());
        assertEquals("Data inválida: 31/02/2024", novo.getUltimaMsgErro());
        data.setText("12/03/2024");
        valor.setText("1.234,50");
        tipo.setSelectedIndex(1);
        assertTrue(novo.aplicar());
        assertTrue(novo.isInsercao());
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_RECIBO",
                "ID_RECIBO = 7 AND DATA = '2024-03-12' AND VALOR = 1234.5 AND TIPO = 'COMPRA'"));

        data.setText("");
        valor.setText("");
        tipo.setSelectedIndex(0);
        Recibo edicao = new Recibo(new String[]{"7"});
        edicao.inserirValoresCampos();
        assertEquals("12/03/2024", data.getText());
        assertEquals("1.234,50", valor.getText());
        assertEquals(1, tipo.getSelectedIndex());
        valor.setText("10,00");
        assertTrue(edicao.aplicar());
        EddyDataSource.Query q = BancoTeste.acesso().newQuery("SELECT ID_RECIBO, VALOR FROM ESTOQUE_RECIBO ORDER BY 1");
        assertEquals(2, q.getRowCount());
        q.next();
        assertEquals(10, q.getDouble(2), 0);
        q.next();
        assertEquals(1, q.getDouble(2), 0);
    }
}
