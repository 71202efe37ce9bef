/* Stand-in for comum.DlgMensagemRRM, an outside class the first commit imports but does not hold: the modal box where
 * the stock keeper writes why a requisition (RRM_MOVIMENTO, found by document, stock, exercise and organ) was refused
 * or cut. The text starts with what SaidaCad passes; Salvar adds it to RRM_MENSAGEM, Cancelar or Esc drop it. */
package comum;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DlgMensagemRRM extends JDialog {

    private final Acesso acesso;
    private final JTextArea txtMensagem;
    private final Object[] chave;

    public DlgMensagemRRM(Acesso acesso, String documento, int estoque, int exercicio, String orgao, String texto) {
        super((Frame) null, "Mensagem da requisição " + documento, true);
        this.acesso = acesso;
        chave = new Object[]{documento, estoque, exercicio, orgao};
        txtMensagem = new JTextArea(texto, 8, 50);
        txtMensagem.setLineWrap(true);
        JButton btnSalvar = new JButton("Salvar");
        JButton btnCancelar = new JButton("Cancelar");
        btnSalvar.addActionListener(e -> salvar());
        btnCancelar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel();
        botoes.add(btnSalvar);
        botoes.add(btnCancelar);
        add(new JScrollPane(txtMensagem));
        add(botoes, BorderLayout.SOUTH);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "fechar");
        getRootPane().getActionMap().put("fechar", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        pack();
    }

    /** Adds the message (up to 500 characters) to the requisition with the next ID_MENSAGEM and today's date. */
    private void salvar() {
        String msg = txtMensagem.getText().trim();
        List<Object[]> rrm = Funcao.linhas(acesso.getConexao(), "SELECT ID_MOVIMENTO FROM RRM_MOVIMENTO WHERE DOCUMENTO = ? "
                + "AND ID_ESTOQUE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", chave);
        if (!msg.isEmpty() && !rrm.isEmpty()) {
            try (PreparedStatement ps = acesso.getConexao().prepareStatement("INSERT INTO RRM_MENSAGEM (ID_MENSAGEM, ID_MOVIMENTO, DATA, MENSAGEM) "
                    + "SELECT COALESCE(MAX(ID_MENSAGEM), 0) + 1, ?, CURRENT_DATE, ? FROM RRM_MENSAGEM")) {
                ps.setObject(1, rrm.get(0)[0]);
                ps.setString(2, msg.length() > 500 ? msg.substring(0, 500) : msg);
                ps.executeUpdate();
                acesso.getConexao().commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao gravar a mensagem da requisição.", ex);
                return;
            }
        }
        dispose();
    }
}
