/* Stand-in for comum.consulta.DlgConsultaRotinaUsuario, an outside class the first commit imports but does not hold:
   the audit of the routines users ran in a module and exercise. Nothing in the first commit shows what it reads or
   lists, so this dialog only says what it stands in for and closes. */
package comum.consulta;

import componente.Acesso;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DlgConsultaRotinaUsuario extends JDialog {

    public DlgConsultaRotinaUsuario(Frame parent, Acesso acesso, String aplicativo, int exercicio) {
        super(parent, "Auditoria", true);
        JOptionPane msg = new JOptionPane("A auditoria das rotinas dos usuários pertence a um módulo que não acompanha esta versão.",
                JOptionPane.INFORMATION_MESSAGE);
        msg.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(msg);
        pack();
        setLocationRelativeTo(parent);
    }
}
