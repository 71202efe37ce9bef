/*
 * Side menu of the entries screen, with three print links and a listing link. Each print link
 * first checks that the Entrada grid has a selection. imprimirEntradaSimples then collects the
 * movement ids of every selected row and opens either the receipt report or the simple entry
 * report, with or without signatures. The listing link opens DlgEntraListagem whatever the
 * selection is. initComponents builds the layout once, and the constructor calls it before storing
 * acesso and entrada.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyLinkLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntradaSimples;
import relatorio.RptReciboItens;

public class EntradaMnu extends JPanel {

    private final Acesso acesso;
    /**
     * The grid screen this menu belongs to. Its selected rows and their keys drive every print.
     */
    private final Entrada entrada;
    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel labImprimir1;
    private EddyLinkLabel labImprimir2;
    private EddyLinkLabel labImprimirRecibo;
    private EddyLinkLabel labListagem;

    public EntradaMnu(Acesso acesso, Entrada entrada) {
        // Running this before the fields are assigned works because the listeners read acesso and
        // entrada only when clicked.
        initComponents();
        this.acesso = acesso;
        this.entrada = entrada;
    }

    /**
     * Each selected row index is turned into its key with getChaveNaPosicao, and the first element
     * is parsed as an int. Selecting rows 0 and 2 therefore prints two movements in one report. A
     * key that is not numeric throws NumberFormatException. imprimeRecibo chooses RptReciboItens
     * over RptEntradaSimples, and imprimeAssinatura is passed to whichever report runs.
     */
    public void imprimirEntradaSimples(boolean imprimeAssinatura, boolean imprimeRecibo) {
        ArrayList<Integer> selecao = new ArrayList<>();

        for (int i : entrada.getTabelaListagem().getSelectedRows()) {
            selecao.add(Integer.parseInt((entrada.getChaveNaPosicao(i))[0]));
        }

        if (imprimeRecibo) {
            RptReciboItens rpt = new RptReciboItens(acesso, selecao, true, this, imprimeAssinatura);
            rpt.exibirRelatorio();
        } else {
            RptEntradaSimples rpt = new RptEntradaSimples(acesso, selecao, true, this, imprimeAssinatura);
            rpt.exibirRelatorio();
        }
    }

    private void initComponents() {
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();
        labListagem = new EddyLinkLabel();
        labImprimir2 = new EddyLinkLabel();
        labImprimirRecibo = new EddyLinkLabel();

        jPanel9.setBackground(new Color(230, 225, 216));

        // Style 1 is Font.BOLD for the title. The link labels below use 0, Font.PLAIN.
        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Opções"); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // The header panel holds only the "Opções" title, with a preferred height of 25 and room
        // to stretch.
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel6, -1, 25, Short.MAX_VALUE)
        );

        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Imprimir Entrada");
        labImprimir1.setFont(new Font("Dialog", 0, 11));
        labImprimir1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                labImprimir1MouseEntered(evt);
            }
        });

        labListagem.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        labListagem.setText("Listagem");
        labListagem.setFont(new Font("Dialog", 0, 11));
        labListagem.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labListagemMouseClicked(evt);
            }
        });

        labImprimir2.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir2.setText("Imprimir Entrada com Assinatura");
        labImprimir2.setFont(new Font("Dialog", 0, 11));
        labImprimir2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });

        labImprimirRecibo.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimirRecibo.setText("Imprimir Recibo");
        labImprimirRecibo.setFont(new Font("Dialog", 0, 11));
        labImprimirRecibo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labImprimirReciboMouseClicked(evt);
            }
        });

        // In these add calls, -1 means default size and -2 preferred size. The header spans the
        // full width, the first link is indented a fixed 10, and the other links use a container
        // gap.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(2, jPanel9, -1, -1, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labImprimir1, -1, -1, Short.MAX_VALUE))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labListagem, -2, -1, -2)
                .add(0, 0, Short.MAX_VALUE))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labImprimir2, -1, -1, Short.MAX_VALUE))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labImprimirRecibo, -1, -1, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The vertical order differs from the order the labels were created: header, Imprimir
        // Entrada, the signature print, Listagem, then Recibo.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jPanel9, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir1, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir2, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labListagem, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimirRecibo, -2, -1, -2)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }

    private void labListagemMouseClicked(MouseEvent evt) {
        // Needs only the connection and does not depend on the grid selection.
        DlgEntraListagem dlg = new DlgEntraListagem(acesso);
        dlg.setVisible(true);
    }

    private void labImprimir1MouseClicked(MouseEvent evt) {
        // A null key means no row is chosen. Otherwise every selected row is printed without
        // signatures.
        if (entrada.getChaveSelecao() == null) {
            JOptionPane.showMessageDialog(null, "Selecione uma entrada!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            imprimirEntradaSimples(false, false);
        }
    }

    private void labImprimir1MouseEntered(MouseEvent evt) {
    }

    private void labImprimir2MouseClicked(MouseEvent evt) {

        // Same check as the plain print, but the report includes signatures.
        if (entrada.getChaveSelecao() == null) {
            JOptionPane.showMessageDialog(null, "Selecione uma entrada!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            imprimirEntradaSimples(true, false);
        }
    }

    private void labImprimirReciboMouseClicked(MouseEvent evt) {
        // Same selection check, then the receipt report is printed instead of the entry report.
        if (entrada.getChaveSelecao() == null) {
            JOptionPane.showMessageDialog(null, "Selecione uma entrada!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            imprimirEntradaSimples(false, true);
        }
    }

}
