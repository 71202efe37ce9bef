/* Stand-in for eddydata.modelo.janela.DlgProgresso, an outside class the first commit imports but
   does not hold: a non-modal progress dialog with a message label and one bar, repainted at once
   on each step so it shows while the calling thread is busy. */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class DlgProgresso extends JDialog {

    private final JLabel lblMensagem = new JLabel("Aguarde...", SwingConstants.CENTER);
    private final JProgressBar pbProgresso = new JProgressBar();

    public DlgProgresso(Dialog parent, int min, int max) {
        super(parent, "Aguarde", false);
        iniciar();
        setMinProgress(min);
        setMaxProgress(max);
    }

    public DlgProgresso(Frame parent) {
        super(parent, "Aguarde", false);
        iniciar();
    }

    private void iniciar() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(lblMensagem, BorderLayout.NORTH);
        add(pbProgresso, BorderLayout.SOUTH);
        setSize(400, 110);
        setResizable(false);
        setLocationRelativeTo(getOwner());
    }

    public JLabel getLabel() {
        return lblMensagem;
    }

    public void setMinProgress(int min) {
        pbProgresso.setMinimum(min);
    }

    public void setMaxProgress(int max) {
        pbProgresso.setMaximum(max);
    }

    public void setProgress(int valor) {
        pbProgresso.setValue(valor);
        if (isShowing()) {
            update(getGraphics());
        }
    }

    public void setIndeterminado(boolean indeterminado) {
        pbProgresso.setIndeterminate(indeterminado);
    }
}
