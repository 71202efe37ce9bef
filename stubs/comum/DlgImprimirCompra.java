/* Stand-in for comum.DlgImprimirCompra, an outside class the first commit imports but does not hold: the print of
   purchase orders (ordens de fornecimento) of the purchasing module. Nothing in the first commit shows what it prints
   or reads, so this dialog only says what it stands in for and closes. */
package comum;

import componente.Acesso;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DlgImprimirCompra extends JDialog {

    public DlgImprimirCompra(Acesso acesso, String orgao, int exercicio, String login, String a, String b, String c, boolean... opcoes) {
        super((Frame) null, "Ordem de Fornecimento", true);
        JOptionPane msg = new JOptionPane("A impressão da ordem de fornecimento pertence ao módulo de compras, que não acompanha esta versão.",
                JOptionPane.INFORMATION_MESSAGE);
        msg.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(msg);
        pack();
        setLocationRelativeTo(null);
    }
}
