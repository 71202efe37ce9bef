/*
 * Builds a modal dialog that asks for a starting code and an ending code in two integer fields,
 * above a row of Print, Preview and Cancel buttons. The Acesso constructor first delegates to the
 * Frame constructor, then initComponents creates and lays out every component, and only after that
 * are the arguments stored, focus requested and centralizar called. The header, the body and the
 * button strip fill the NORTH, CENTER and SOUTH regions of the content pane's BorderLayout. The
 * dialog closes through dispose, either in fechar (Cancel button or F5 hook) or directly from the
 * close box.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Extends HotkeyDialog and overrides its eventoF5 and eventoF6 hooks. Every component is a field,
 * so the handlers can reach the components that initComponents built.
 */
public class DlgBarcode extends HotkeyDialog{
private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Ending-code field, placed in the body row below txtNumeroI.
     */
    private EddyNumericField txtNumeroF;
    /**
     * Starting-code field; the Acesso constructor requests focus on it.
     */
    private EddyNumericField txtNumeroI;

    /**
     * Must run once, before any handler or field access, because every component field stays null
     * until this method fills it. The Acesso constructor is its only caller.
     */
    private void initComponents() {
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel3 = new JLabel();
        txtNumeroI = new EddyNumericField();
        txtNumeroF = new EddyNumericField();
        jLabel7 = new JLabel();

        // The close box disposes the window directly, which is the same effect fechar has for
        // Cancel and F5.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        // BorderLayout.NORTH uses only the 65-pixel preferred height; the width of 100 is ignored
        // because NORTH stretches to the dialog's width.
        jPanel1.setBackground(new java.awt.Color(247, 247, 220));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para impressão...");

        // The icon is loaded from the classpath root. If the resource is absent, getResource
        // returns null and the ImageIcon constructor throws, so the dialog cannot be built.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The gap between the title stack and the icon has a 69-pixel minimum and no maximum, so
        // all extra width goes to it and the icon stays at the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 69, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2)))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // jPanel2 only frames the button panel: its 50-pixel preferred height sets the SOUTH
        // strip, and its BorderLayout gives jPanel4 the whole area.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        // With opaque set to false, the background color above is not painted, so jPanel2 shows
        // through behind the buttons.
        jPanel4.setOpaque(false);

        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button forwards to a private handler. The F-key prefixes in the button texts match
        // the HotkeyDialog hooks overridden further down.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A leading gap of at least 42 pixels that can grow without limit pushes Print, Preview
        // and Cancel against the right edge, while the separator spans the full width (353 by
        // default).
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(42, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
        );
        // The 10-pixel separator comes first. The buttons follow on a shared baseline, with
        // Preview and Cancel fixed at 25 pixels.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(247, 247, 220));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText("Código Inicial:");

        txtNumeroI.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtNumeroI.setDecimalFormat("");
        txtNumeroI.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNumeroI.setIntegerOnly(true);
        txtNumeroI.setName("ID_FORNECEDOR");

        txtNumeroF.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtNumeroF.setDecimalFormat("");
        txtNumeroF.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNumeroF.setIntegerOnly(true);
        txtNumeroF.setName("ID_FORNECEDOR");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel7.setText("Código Final:");

        // The labels sit in a TRAILING group after a fixed 66-pixel indent, so their right edges
        // line up. The field group is non-resizable, so its width is the larger preferred width,
        // 98 from txtNumeroF. txtNumeroI has a preferred width of 1 and no maximum, so it
        // stretches to that same 98, and the two fields end up equal in width.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(66, 66, 66)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(jLabel7))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtNumeroI, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .add(txtNumeroF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(107, Short.MAX_VALUE))
        );
        // Top to bottom: a 4-pixel separator, an unrelated gap, the starting-code row with its
        // field fixed at 21 pixels, a fixed 13-pixel gap, then the ending-code row. Each row is
        // aligned on its baseline.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtNumeroI, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtNumeroF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack must come after every panel is added, because it sizes the window from their
        // combined preferred sizes.
        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
    }

    /**
     * HotkeyDialog hook for F5, matching the "F5 - Cancelar" button; it takes the same path as the
     * Cancel button.
     */
    @Override
    protected void eventoF5() {
         fechar();
    }

    @Override
    protected void eventoF6() {
    }

    private class EventoENTER extends AbstractAction{

        @Override
        public void actionPerformed(ActionEvent arg0) {
            Component c = getFocusOwner();
            if(c.getClass() != JButton.class){
                c.transferFocus();
            }
        }
    }

    //hotkeys
    private EventoENTER evENTER = new EventoENTER();

    private Acesso acesso;
    private String tipo;

    /**
     * Builds no components and only passes the owner and modality to HotkeyDialog. The Acesso
     * constructor calls this first and then calls initComponents.
     */
    public DlgBarcode(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

   /**
    * Makes a modal dialog with no parent frame. The order matters: txtNumeroI exists only after
    * initComponents, and by the time centralizar runs, the pack at the end of initComponents has
    * already fixed the dialog's size.
    */
   public DlgBarcode(Acesso acesso, String tipo)
   {
         this(null, true);
         initComponents();
         this.acesso = acesso;
         this.tipo = tipo;
         txtNumeroI.requestFocus();
         centralizar();
    }

   /**
    * Shared exit for Cancel and F5. dispose releases the window's native resources, and a caller
    * blocked in setVisible(true) on this modal dialog resumes.
    */
   private void fechar()
   {
      dispose();
   }


}
