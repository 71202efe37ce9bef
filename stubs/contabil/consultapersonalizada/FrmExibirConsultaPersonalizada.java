/* Stand-in for contabil.consultapersonalizada.FrmExibirConsultaPersonalizada, an outside class the first commit imports
   but does not hold: runs one saved query of CONSULTA_PERSONALIZADA, read-only, and shows its rows in a table. The SQL
   may use :EXERCICIO, :MES, :ORGAO and :USUARIO, bound to the session's values. */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class FrmExibirConsultaPersonalizada extends JDialog {

    private final DefaultTableModel modelo = ConsultaMenu.tabela();

    public FrmExibirConsultaPersonalizada(Frame parent, Acesso acesso, int id_consulta, int exercicio, String aplicativo,
            String login, byte mes, String rodape, String orgao) {
        super(parent, true);
        JLabel lblTotal = new JLabel();
        JPanel botoes = new JPanel(), pnlRodape = new JPanel(new BorderLayout());
        ConsultaMenu.botao(botoes, "Fechar", this::dispose);
        pnlRodape.add(lblTotal);
        pnlRodape.add(botoes, BorderLayout.EAST);
        add(new JScrollPane(new JTable(modelo)));
        add(pnlRodape, BorderLayout.SOUTH);
        List<Object[]> c = ConsultaMenu.ler(acesso, "SELECT NOME, SQL_CONSULTA FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?", id_consulta);
        if (!c.isEmpty()) {
            setTitle((String) c.get(0)[0]);
            executar(acesso, String.valueOf(c.get(0)[1]), Map.of("EXERCICIO", exercicio, "MES", (int) mes, "ORGAO", orgao, "USUARIO", login));
        }
        lblTotal.setText(" " + modelo.getRowCount() + " registro(s)");
        pack();
        setLocationRelativeTo(parent);
    }

    private void executar(Acesso acesso, String sql, Map<String, Object> valores) {
        List<Object> p = new ArrayList<Object>();
        Matcher m = Pattern.compile(":(EXERCICIO|MES|ORGAO|USUARIO)\\b", Pattern.CASE_INSENSITIVE).matcher(sql);
        StringBuffer s = new StringBuffer();
        while (m.find()) {
            p.add(valores.get(m.group(1).toUpperCase()));
            m.appendReplacement(s, "?");
        }
        m.appendTail(s);
        try (Connection c = acesso.novaTransacao()) {
            c.setReadOnly(true);
            PreparedStatement ps = c.prepareStatement(s.toString());
            for (int i = 0; i < p.size(); i++) {
                ps.setObject(i + 1, p.get(i));
            }
            ResultSet rs = ps.executeQuery();
            int n = rs.getMetaData().getColumnCount();
            for (int i = 1; i <= n; i++) {
                modelo.addColumn(rs.getMetaData().getColumnLabel(i));
            }
            while (rs.next()) {
                Object[] l = new Object[n];
                for (int i = 0; i < n; i++) {
                    l[i] = rs.getObject(i + 1);
                }
                modelo.addRow(l);
            }
            c.rollback();
        } catch (SQLException e) {
            Util.erro("Falha ao executar a consulta.", e);
        }
    }
}
