/*
 * Side menu for the receipt screen, with an "Opções" header and an "Imprimir recibo" link. A click
 * on the link first checks that the Recibo grid has a selected row; if not, it shows a warning.
 * Otherwise imprimirRecibo parses the first selected key value as an int and shows the RptRecibo
 * report for that id.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyLinkLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptRecibo;

public class ReciboMnu extends JPanel {
    private Acesso acesso;
    private Recibo recibo;

    public ReciboMnu(Acesso acesso, Recibo recibo) {
       initComponents();
       this.acesso = acesso;
       this.recibo = recibo;
    }
  
    public void imprimirRecibo() {
        // Element 0 is the ID_RECIBO value; a null selection would throw here, so callers check
        // the selection first.
        int selecao = Integer.parseInt(recibo.getChaveSelecao()[0]);
        RptRecibo rpt = new RptRecibo(acesso, selecao, true, this);
        rpt.exibirRelatorio();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();
        // The background colour sets the header strip apart from the link area below it.
        jPanel9.setBackground(new Color(230, 225, 216));
        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Opções");
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(1).add(jPanel9Layout.createSequentialGroup().add(jLabel6).addContainerGap(118, 32767)));
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(1).add(jLabel6, -1, 25, 32767));
        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Imprimir recibo");
        labImprimir1.setFont(new Font("Dialog", 0, 11));
        // Clicks are routed to labImprimir1MouseClicked, which checks the selection before
        // printing.
        labImprimir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // In this GroupLayout, 1 and 2 mean LEADING and TRAILING alignment, -1 and -2 mean the
        // default and preferred size, and 32767 lets a component stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(1).add(2, jPanel9, -1, -1, 32767).add(layout.createSequentialGroup().addContainerGap().add(labImprimir1, -1, 140, 32767).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(jPanel9, -2, -1, -2).add(14, 14, 14).add(labImprimir1, -2, -1, -2).addContainerGap(119, 32767)));
    }//GEN-END:initComponents

    private void labImprimir1MouseClicked(MouseEvent evt) {
        // Stops here with a warning when no row is selected, so imprimirRecibo never indexes a
        // null key.
        if(recibo.getChaveSelecao() == null) {
            JOptionPane.showMessageDialog(null, "Selecione um recibo!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        else {           
            imprimirRecibo();
        }
    }

    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel labImprimir1;
}
