/* Stand-in for comum.licitacao.DlgContratoOpcao1, an outside class the first commit imports but does not hold: the
   print of contract data of the bidding module. Nothing in the first commit shows what it prints or reads, so this
   dialog only says what it stands in for and closes. */
package comum.licitacao;

import componente.Acesso;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DlgContratoOpcao1 extends JDialog {

    public DlgContratoOpcao1(Acesso acesso, String titulo, String orgao, String login, String parceiro) {
        super((Frame) null, titulo, true);
        JOptionPane msg = new JOptionPane("A emissão de contratos pertence ao módulo de licitações, que não acompanha esta versão.",
                JOptionPane.INFORMATION_MESSAGE);
        msg.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(msg);
        pack();
        setLocationRelativeTo(null);
    }
}
