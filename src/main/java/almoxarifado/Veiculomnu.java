/*
 * Builds a narrow option panel for the vehicle screen: an "Opções" header above an "Imprimir
 * Etiqueta" link, then a "Legendas" header above a legend block with a single red "Inativo" entry.
 * The constructor lays out every component before it stores the access object and the callback, so
 * everything built in initComponents exists before the caller can reach the panel. Clicking the
 * link opens a barcode dialog built from the stored access object. The owning screen can hide the
 * legend block with exibirLegenda and detach the panel with fechar.
 */
package almoxarifado;

import componente.Acesso;

public class Veiculomnu extends javax.swing.JPanel {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;

    /**
     * Only the legend block in pnlLegenda changes visibility; the "Legendas" header strip in
     * jPanel8 above it stays shown either way.
     */
    public void exibirLegenda(boolean exibir){
        pnlLegenda.setVisible(exibir);
    }

    /**
     * The owner supplies this contract to the constructor; acao returns an int whose meaning is
     * left to the implementer.
     */
    public static abstract class Callback { public abstract int acao(); }


    /**
     * initComponents runs first, so pnlLegenda and the print link exist before exibirLegenda or
     * fechar can be called. The access object stored here is the one the print link later passes
     * to DlgBarcode.
     */
    public Veiculomnu(Acesso acesso, Callback callback) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
    }

    /**
     * Detaches the panel from the container that holds it. When the panel was never added, or was
     * already removed, getParent is null and the call does nothing, so a second call has no
     * effect.
     */
    public void fechar() {
        if (this.getParent() != null)
            this.getParent().remove(this);
    }

  
    private void exibirRCMS(){
    }

    /**
     * Builds jPanel2 as the single child of this panel, filling its width at preferred height.
     * Inside it, the header strips jPanel9 ("Opções") and jPanel8 ("Legendas") stretch to the full
     * width. The link labImprimir1 stays fixed at 161 px and pnlLegenda keeps its preferred width.
     */
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        pnlLegenda = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        labImprimir1 = new componente.EddyLinkLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();

        jPanel2.setRequestFocusEnabled(false);
        jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel2MouseClicked(evt);
            }
        });
        pnlLegenda.setOpaque(false);
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setForeground(new java.awt.Color(255, 0, 0));
        // Icons are loaded through getResource from the classpath folder /img. If the file is
        // absent, getResource returns null and the ImageIcon constructor throws, so the panel
        // cannot be built.
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_1.png")));
        jLabel4.setText("Inativo");
        jLabel4.setToolTipText("RCMS não concluído");
        org.jdesktop.layout.GroupLayout pnlLegendaLayout = new org.jdesktop.layout.GroupLayout(pnlLegenda);
        pnlLegenda.setLayout(pnlLegendaLayout);
        // The label is fixed at 80 px and is followed by a gap of at least 20 px that may grow, so
        // the legend block asks for about 100 px of width.
        pnlLegendaLayout.setHorizontalGroup(
                pnlLegendaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlLegendaLayout.createSequentialGroup().add(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(20, Short.MAX_VALUE)));
        pnlLegendaLayout.setVerticalGroup(
                pnlLegendaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlLegendaLayout.createSequentialGroup().addContainerGap().add(jLabel4).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel8.setBackground(new java.awt.Color(230, 225, 216));
        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText(" Legendas");
        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel8Layout.createSequentialGroup().add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(43, 43, 43)));
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));
        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Imprimir Etiqueta");
        labImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });
        jPanel9.setBackground(new java.awt.Color(230, 225, 216));
        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel6.setText("Opções");
        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel9Layout.createSequentialGroup().add(jLabel6).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767).add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767).add(jPanel2Layout.createSequentialGroup().add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlLegenda, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).add(labImprimir1, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // From top to bottom the order is: Opções header, print link, a fixed 15 px gap, Legendas
        // header, legend block. A final gap, preferred at 158 px and free to grow, keeps all of
        // these packed against the top.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jPanel9, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(labImprimir1, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).add(15, 15, 15).add(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlLegenda, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(158, Short.MAX_VALUE)));
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE));
    }

  
 

    private void jPanel2MouseClicked(java.awt.event.MouseEvent evt) {
    }

   
    /**
     * Each click builds and shows a new DlgBarcode with the stored access object and the fixed
     * label "VEICULO". The dialog is not kept in a field, so an earlier dialog is never reused.
     */
    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) {
        DlgBarcode dlg = new DlgBarcode(acesso, "VEICULO");
        dlg.setVisible(true);
    }
    /**
     * Components created in initComponents; pnlLegenda is the only one used outside it, by
     * exibirLegenda.
     */
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir1;
    private javax.swing.JPanel pnlLegenda;
   
}
