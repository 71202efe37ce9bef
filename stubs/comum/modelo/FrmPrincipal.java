/* Stand-in for comum.modelo.FrmPrincipal, an outside class the first commit imports but does not hold: the main window's
   frame. Its body pnlCorpo shows either the shortcut panels (pnlCorpoPadrao) or one panel opened by exibirPanel under its
   title; callback, handed to every such panel, brings the shortcut panels back when the panel closes. */
package comum.modelo;

import componente.Callback;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXTitledPanel;

public abstract class FrmPrincipal extends JFrame {

    /** Created and laid out by the subclass's initComponents. */
    protected JPanel pnlCorpo, pnlCorpoPadrao;

    protected Callback callback = new Callback() {
        public void acao() {
            exibirCorpoPadrao();
        }
    };

    public void exibirPanel(Component panel, String titulo) {
        JXTitledPanel pn = new JXTitledPanel(titulo);
        pn.getContentContainer().setLayout(new BorderLayout());
        pn.getContentContainer().add(panel, BorderLayout.CENTER);
        exibirNoCorpo(pn);
    }

    public void exibirCorpoPadrao() {
        exibirNoCorpo(pnlCorpoPadrao);
    }

    private void exibirNoCorpo(Component c) {
        pnlCorpo.removeAll();
        pnlCorpo.add(c, BorderLayout.CENTER);
        pnlCorpo.revalidate();
        pnlCorpo.repaint();
    }

    /** Closes the window and shows the login again. */
    public void logoff() {
        dispose();
        exibirLogin();
    }

    protected abstract void exibirLogin();
}
