/*
 * Builds the beans of the balance report for one stock: each material with a balance row there,
 * ordered by name, with minimum, maximum and the current balance from the base class. The balance
 * is read for every row, whether the option is on or not. A zero balance skips the row only with
 * saldoMaiorZero; otherwise the row is kept with balance 0.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the materials of a stock (ESTOQUE_SALDO) with their minimum, maximum and current balance.
 * With saldoMaiorZero, materials with no balance are left out.
 */
public class RptMaterialSaldo extends RptLista {

    public RptMaterialSaldo(Acesso a, Boolean visualizar, String id_orgao, int id_exercicio, int id_estoque, String rodape,
            String usuario_nome, boolean saldoMaiorZero, Component parent) {
        super(a, visualizar, id_orgao, id_exercicio, id_estoque, rodape, usuario_nome, saldoMaiorZero, parent, "material_estoque");
    }

    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        consultar("SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MINIMO, S.ESTOQUE_MAXIMO FROM ESTOQUE_MATERIAL M\n"
                + "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL WHERE S.ID_ESTOQUE = ? ORDER BY M.NOME", rs -> {
            // Read once before the test, so the same value serves both the filter and the bean.
            double saldo = saldo(rs.getString(1));
            if (saldoMaiorZero && saldo == 0) {
                return;
            }
            Tabela tab = new Tabela();
            tab.id_material = Util.mascarar("###.####", rs.getString(1));
            tab.nome = rs.getString(2);
            tab.unidade = rs.getString(3);
            // getDouble gives 0 for SQL NULL, so an unset minimum or maximum prints as 0.
            tab.estoque_minimo = rs.getDouble(4);
            tab.estoque_maximo = rs.getDouble(5);
            tab.saldo = saldo;
            lista.add(tab);
        }, id_estoque);
        return lista;
    }

    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        private double estoque_minimo;
        private double estoque_maximo;
        private double saldo;

        public String getId_material() {
            return id_material;
        }

        public String getNome() {
            return nome;
        }

        public String getUnidade() {
            return unidade;
        }

        public double getEstoque_minimo() {
            return estoque_minimo;
        }

        public double getEstoque_maximo() {
            return estoque_maximo;
        }

        public double getSaldo() {
            return saldo;
        }
    }
}
