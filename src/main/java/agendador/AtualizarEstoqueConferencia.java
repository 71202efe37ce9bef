/*
 * Rebuilds the CACHE_ESTOQUE_CONFERENCIA table from purchase, stock-movement, commitment and
 * liquidation data, then records the refresh time in CACHE. executar runs every step on one
 * connection from Acesso. It first checks whether a CACHE row exists, then empties the table and
 * commits. Next it copies the query result row by row and commits, and finally inserts or updates
 * the CACHE timestamp. The outcome is returned as a message string rather than thrown.
 */
package agendador;

import componente.Acesso;
import componente.Util;

import java.sql.Connection;
import java.util.Date;

public class AtualizarEstoqueConferencia {

  private Acesso acesso;

  public AtualizarEstoqueConferencia(Acesso acesso) {
    this.acesso = acesso;
  }

  /**
   * Any exception, including one from closing the connection, is caught below and turned into the
   * failure message, so callers only ever get a string.
   */
  public String executar() {

    // The same connection serves every statement and is closed in the finally block; each stage is
    // ended by an explicit commit.
    Connection c = acesso.novaTransacao();

    try {
      try {

        System.out.println(Util.parseSqlToBrTimestamp(new Date()) + " INFO: Criando cache...");

        String sql = "select ULT_ATUALIZACAO from CACHE where ID = 'CACHE_ESTOQUE_CONFERENCIA'";

        java.sql.ResultSet rs = c.createStatement().executeQuery(sql);

        // Set when no CACHE row exists for this id; the step after the copy uses it to choose
        // insert over update.
        boolean inserir = false;

        if (!rs.next())
          inserir = true;

        rs.getStatement().close();

        java.sql.Statement s = c.createStatement();

        sql = "DELETE FROM CACHE_ESTOQUE_CONFERENCIA ";

        s.executeUpdate(sql);

        sql = "GRANT ALL ON CACHE_ESTOQUE_CONFERENCIA TO \"PUBLIC\" WITH GRANT OPTION;";

        s.executeUpdate(sql);

        // The delete and grant are committed on their own, before any rows are copied.
        c.commit();

        int count = 0;

        // Returns one row per combination of purchase, its stock movements, its commitments of
        // types EMO, SEO, EMR or SER, and their liquidations, so one purchase can yield several
        // rows. Rows are kept when characters 5–6 of ID_DESPESA are 30, 32 or 52; for example
        // '33903000' gives '30' and passes.
        sql = "select E.ID_REGEMPENHO, EM.ID_MOVIMENTO, L.ID_LIQUIDACAO, C.ID_COMPRA, C.ID_FORNECEDOR,\n" +
          "C.DATA as DT_COMPRA, EM.DATA as DT_MOVIMENTO, L.DATA as DT_LIQUIDACAO, EM.ID_EXERCICIO,\n" +
          "C.ID_EXERCICIO as ID_EXERCICIOOF, C.ID_ORGAO, EM.ID_ESTOQUE  \n" +
          "from COMPRA C\n" +
          "left join ESTOQUE_MOVIMENTO EM on C.ID_COMPRA = EM.ID_COMPRA and C.ID_EXERCICIO = EM.ID_EXERCICIOOF and\n" +
          "     C.ID_ORGAO = EM.ID_ORGAO\n" +
          "left join CONTABIL_DESPESA D on D.ID_REGDESPESA = C.ID_SUBELEMENTO\n" +
          "left join CONTABIL_EMPENHO E_ on C.ID_COMPRA = E_.ID_COMPRA and C.ID_ORGAO = E_.ID_ORGAO\n" +
          "     and C.ID_EXERCICIO = E_.ID_EXERCICIO\n" +
          "left join CONTABIL_EMPENHO E on E.ID_EMPENHO = E_.ID_EMPENHO\n" +
          "     and E.ID_ORGAO = C.ID_ORGAO and E.ID_EXERCICIO = C.ID_EXERCICIO and\n" +
          "     E.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER')\n" +
          "left join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
          "where substring(D.ID_DESPESA from 5 for 2) in ('30', '32', '52')\n";

        System.out.println(Util.parseSqlToBrTimestamp(new Date()) + " INFO: Buscando informações...");

        rs = c.createStatement().executeQuery(sql);

        sql = "insert into CACHE_ESTOQUE_CONFERENCIA (ID_REGEMPENHO, ID_MOVIMENTO, ID_LIQUIDACAO, ID_COMPRA, ID_FORNECEDOR, DT_COMPRA, DT_MOVIMENTO, DT_LIQUIDACAO, ID_EXERCICIO, ID_EXERCICIOOF, ID_ORGAO, ID_ESTOQUE) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        while (rs.next()) {

          count++;

          // A new statement is prepared and closed for every row.
          java.sql.PreparedStatement ps = c.prepareStatement(sql);

          // With JDBC, getInt returns 0 for SQL NULL, so ids from unmatched left joins are stored
          // as 0; getDate returns null instead.
          ps.setInt(1, rs.getInt("ID_REGEMPENHO"));
          ps.setInt(2, rs.getInt("ID_MOVIMENTO"));
          ps.setInt(3, rs.getInt("ID_LIQUIDACAO"));
          ps.setInt(4, rs.getInt("ID_COMPRA"));
          ps.setInt(5, rs.getInt("ID_FORNECEDOR"));

          ps.setDate(6, rs.getDate("DT_COMPRA"));
          ps.setDate(7, rs.getDate("DT_MOVIMENTO"));
          ps.setDate(8, rs.getDate("DT_LIQUIDACAO"));

          ps.setInt(9, rs.getInt("ID_EXERCICIO"));
          ps.setInt(10, rs.getInt("ID_EXERCICIOOF"));
          ps.setString(11, rs.getString("ID_ORGAO"));
          ps.setInt(12, rs.getInt("ID_ESTOQUE"));

          ps.executeUpdate();

          ps.close();

          // Logs progress at each multiple of 500, e.g. after rows 500 and 1000; the final total
          // is logged after the commit.
          if ((count % 500) == 0)
            System.out.println(Util.parseSqlToBrTimestamp(new Date()) + " INFO: " + count + " registro(s) " +
                               "inseridos(s).");
        }

        // All copied rows are committed together here.
        c.commit();

        System.out.println(Util.parseSqlToBrTimestamp(new Date()) + " INFO: " + count + " registro(s) " +
            "comitado(s).");

        System.out.println(Util.parseSqlToBrTimestamp(new Date()) + " INFO: Cache criado.");

        s.close();

        if (inserir)
          sql = "insert into CACHE(ULT_ATUALIZACAO, ID) values (?, ?)";
        else
          sql = "update CACHE set ULT_ATUALIZACAO = ? where ID = ?";

        java.sql.PreparedStatement ps = c.prepareStatement(sql);
        // Stores the current date as the refresh time.
        ps.setDate(1, new java.sql.Date(new Date().getTime()));
        ps.setString(2, "CACHE_ESTOQUE_CONFERENCIA");
        ps.executeUpdate();
        ps.close();

        c.commit();

        return "Cache de conferência de estoque atualizado com sucesso.";

      } finally {
        c.close();
      }
    } catch (Exception ex) {
      ex.printStackTrace();

      return "Falha ao atualizar cache de conferência de estoque. (" + ex.getMessage() + ")";
    }
  }
}
