/* Stand-in for eddydata.modelo.Splash, an outside class the first commit imports but does not hold: a borderless window
   showing the image at the given resource path, centred, for the given milliseconds; then it closes and runs the callback. */
package eddydata.modelo;

import componente.Callback;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class Splash extends JWindow {

    public Splash(String caminho, int tempo, final Callback aposExibir) {
        getContentPane().add(new JLabel(new ImageIcon(getClass().getResource(caminho))));
        pack();
        setLocationRelativeTo(null);
        Timer timer = new Timer(tempo, e -> {
            dispose();
            aposExibir.acao();
        });
        timer.setRepeats(false);
        timer.start();
    }
}
