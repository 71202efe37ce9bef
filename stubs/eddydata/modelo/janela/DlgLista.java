/* Stand-in for eddydata.modelo.janela.DlgLista, an outside class the first commit imports but does not hold:
   a dialog that lists names for the user to pick one. A double click, Enter or OK hands the chosen index to the
   callback; Cancelar, Escape or closing the window hands -1. */
package eddydata.modelo.janela;

import componente.EddyListModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class DlgLista extends JDialog {

    public static abstract class Callback {

        public abstract void acao(int indice);
    }

    private final Callback callback;
    private final JList lista;

    public DlgLista(Frame parent, boolean modal, EddyListModel modelo, Callback callback, String descricao) {
        super(parent, descricao, modal);
        this.callback = callback;
        lista = new JList(modelo);
        if (modelo.size() > 0) {
            lista.setSelectedIndex(0);
        }
        lista.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    escolher(lista.getSelectedIndex());
                }
            }
        });
        JButton ok = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                escolher(lista.getSelectedIndex());
            }
        });
        AbstractAction cancelar = new AbstractAction("Cancelar") {
            public void actionPerformed(ActionEvent e) {
                escolher(-1);
            }
        };
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(ok);
        botoes.add(new JButton(cancelar));
        getRootPane().setDefaultButton(ok);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        getRootPane().getActionMap().put("cancelar", cancelar);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                escolher(-1);
            }
        });
        getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(400, 300);
        setLocationRelativeTo(parent);
    }

    private void escolher(int indice) {
        callback.acao(indice);
        dispose();
    }
}
