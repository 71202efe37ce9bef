/*
 * Shows a fixed, non-resizable "Aguarde" notice with two red labels, telling the user that a
 * report may take several minutes. It has no progress bar. The constructor builds and packs the
 * labels, then centres the window on screen and keeps it on top when there is no parent, or places
 * it relative to the parent. The dialog is non-modal, so the caller keeps running while it is
 * shown.
 */
package almoxarifado;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgProgressoResumo extends javax.swing.JDialog {

    private JLabel txtMensagem1;
    private JLabel txtMensagem2;

    public DlgProgressoResumo(java.awt.Dialog parent, int min, int max) {
        super(parent, false);
        // Must come before positioning, because centralizar uses the size that pack sets.
        initComponents();
        if (parent == null) {
            setAlwaysOnTop(true);
            centralizar();
        } else {
            setLocationRelativeTo(parent);
        }
    }

    public void setIndeterminado(boolean val) {

    }

    /**
     * Same screen-centring arithmetic as the progress dialog: on a 1920x1080 screen a 400x120
     * window goes to (760, 480).
     */
    private void centralizar() {
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    private void initComponents() {
        txtMensagem1 = new JLabel();
        txtMensagem2 = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Aguarde");
        setResizable(false);

        txtMensagem1.setBackground(new Color(153, 153, 153));
        txtMensagem1.setFont(new Font("Dialog", 0, 14));
        txtMensagem1.setForeground(new Color(204, 0, 0));
        txtMensagem1.setHorizontalAlignment(SwingConstants.CENTER);
        txtMensagem1.setText("Este relatório pode levar vários minutos para concluir!");

        txtMensagem2.setBackground(new Color(204, 204, 204));
        txtMensagem2.setFont(new Font("Dialog", 1, 18));
        txtMensagem2.setForeground(new Color(204, 0, 0));
        txtMensagem2.setHorizontalAlignment(SwingConstants.CENTER);
        txtMensagem2.setText("A G U A R D E . . .");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // txtMensagem1 is fixed at 376 pixels between the container gaps. txtMensagem2 is fixed at
        // 259 pixels and right-aligned, with a 56-pixel right margin and a flexible left gap of at
        // least 81 pixels.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(txtMensagem1, GroupLayout.PREFERRED_SIZE, 376, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(81, Short.MAX_VALUE)
                        .add(txtMensagem2, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
                        .add(56, 56, 56))
        );
        // txtMensagem2 sits at the top, then a stretchable gap, then txtMensagem1, with a 20-pixel
        // bottom margin. Both labels are 28 pixels tall.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(txtMensagem2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(txtMensagem1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(20, 20, 20))
        );

        // Sets the window size from these groups, which centralizar then reads.
        pack();
    }

}
