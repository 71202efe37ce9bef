/*
 * Shows a non-resizable "Aguarde" dialog with a message label above two progress bars, so a long
 * task can report two separate ranges of progress. Every constructor ends in one of the two
 * iniciar overloads, which builds the components before placing the window: centred on screen and
 * kept on top when there is no parent, otherwise placed relative to the parent. The constructors
 * that take min and max are non-modal and set only the first bar's range. Callers change the
 * message through getLabel, and each value setter redraws the dialog at once.
 */
package almoxarifado;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgProgressoAlmox extends javax.swing.JDialog {

    private JProgressBar pbPrincipal;
    private JProgressBar pbPrincipal1;
    private JLabel txtMensagem;

    /**
     * initComponents must run first, because the range setters use pbPrincipal and centralizar
     * reads the size that pack sets.
     */
    private void iniciar(int min, int max, Object parent) {
        initComponents();
        if (parent == null) {
            setAlwaysOnTop(true);
            centralizar();
        } else {
            // The cast works because every constructor passes a Frame or a Dialog, and both are
            // Components.
            setLocationRelativeTo((Component) parent);
        }
        setMinProgress(min);
        setMaxProgress(max);
    }

    public DlgProgressoAlmox(int min, int max, java.awt.Frame parent) {
        super(parent, false);
        iniciar(min, max, parent);
    }

    public DlgProgressoAlmox(java.awt.Dialog parent, int min, int max) {
        super(parent, false);
        iniciar(min, max, parent);
    }

    /**
     * Modality is already set by the super constructor, so this overload only builds and places
     * the dialog, leaving both bars at their default ranges.
     */
    private void iniciar(boolean modal, Object parent) {
        initComponents();
        if (parent == null) {
            setAlwaysOnTop(true);
            centralizar();
        } else {
            setLocationRelativeTo((Component) parent);
        }
    }

    public DlgProgressoAlmox(boolean modal, java.awt.Dialog parent) {
        super(parent, modal);
        iniciar(modal, parent);
    }

    public DlgProgressoAlmox(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        iniciar(modal, parent);
    }

    public DlgProgressoAlmox(java.awt.Frame parent) {
        // Delegates with modal false, so the caller keeps running while the dialog is shown.
        this(parent, false);
    }

    /**
     * Affects only the first bar; pbPrincipal1 keeps its own mode.
     */
    public void setIndeterminado(boolean val) {
        pbPrincipal.setIndeterminate(val);
    }

    /**
     * Centres using the packed size, for example a 1920x1080 screen and a 400x150 dialog give x =
     * (1920-400)/2 = 760 and y = (1080-150)/2 = 465.
     */
    private void centralizar() {
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Returns the live label, so text set on it shows in the dialog straight away.
     */
    public JLabel getLabel() {
        return txtMensagem;
    }

    public void setMinProgress(int min) {
        pbPrincipal.setMinimum(min);
    }

    public int getMinProgress() {
        return pbPrincipal.getMinimum();
    }

    public int getMaxProgress() {
        return pbPrincipal.getMaximum();
    }

    public void setMaxProgress(int max) {
        pbPrincipal.setMaximum(max);
    }

    public void setProgress(int prog) {
        // The bar's model clamps values outside the min to max range to the nearest bound.
        pbPrincipal.setValue(prog);
        // Paints the dialog now instead of waiting for a queued repaint.
        this.update(getGraphics());
    }

    public int getProgress() {
        return pbPrincipal.getValue();
    }

    /**
     * The second bar has its own range, separate from the first bar's min and max.
     */
    public void setMinProgress1(int min) {
        pbPrincipal1.setMinimum(min);
    }

    public int getMinProgress1() {
        return pbPrincipal1.getMinimum();
    }

    public int getMaxProgress1() {
        return pbPrincipal1.getMaximum();
    }

    public void setMaxProgress1(int max) {
        pbPrincipal1.setMaximum(max);
    }

    public void setProgress1(int prog) {
        pbPrincipal1.setValue(prog);
        this.update(getGraphics());
    }

    public int getProgress1() {
        return pbPrincipal1.getValue();
    }

    /**
     * Lays out the message, then pbPrincipal, then pbPrincipal1, top to bottom. All three share a
     * 376-pixel preferred width and stretch across the dialog.
     */
    private void initComponents() {
        pbPrincipal1 = new JProgressBar();
        txtMensagem = new JLabel();
        pbPrincipal = new JProgressBar();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Aguarde");
        setResizable(false);

        txtMensagem.setFont(new Font("Dialog", 0, 12));
        txtMensagem.setHorizontalAlignment(SwingConstants.CENTER);
        txtMensagem.setText("Mensagem");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pbPrincipal1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .add(txtMensagem, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, pbPrincipal, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(txtMensagem, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(pbPrincipal, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pbPrincipal1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

}
