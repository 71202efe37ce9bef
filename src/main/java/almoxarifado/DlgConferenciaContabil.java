/*
 * Collects a date range and an all-stocks flag, then hands them, together with Global.Orgao.id and
 * Global.exercicio, to RptConferenciaContabil for either preview or printing. The Acesso
 * constructor builds the components and then replaces the header title with the text passed in.
 * The Print and Preview buttons and the F6 and F7 hooks all end in ok, which creates the report,
 * calls exibirRelatorio and disposes the dialog. Cancel and F5 reach fechar, which only disposes.
 * The header, body and button panels fill NORTH, CENTER and SOUTH of the content pane.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import relatorio.RptConferenciaContabil;

/**
 * Every component is a field, so ok can read the date fields and the checkbox after initComponents
 * has built them.
 */
public class DlgConferenciaContabil extends HotkeyDialog
{

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * Its selected state becomes the geral argument of the report.
     */
    private JCheckBox cbEstoque;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Period start. Its text goes to the report unchanged, both as data1 and as the first half of
     * periodo.
     */
    private EddyFormattedTextField txtData1;
    /**
     * Period end. Its text goes to the report as data2 and as the second half of periodo.
     */
    private EddyFormattedTextField txtData2;

    /**
     * Creates and lays out every component, then packs. This must run before ok or any handler can
     * be used, since the fields stay null until then; only the Acesso constructor calls it.
     */
    private void initComponents()
    {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        cbEstoque = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // Loaded from the classpath root. If the image is absent, getResource returns null, the
        // ImageIcon constructor throws, and the dialog cannot be built.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The gap before the icon has a 38-pixel minimum and no maximum, so extra width keeps the
        // icon at the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The icon is TRAILING-aligned and can stretch to the height set by the stacked title and
        // subtitle.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Its preferred height of 50 fixes the SOUTH strip, and its BorderLayout hands the whole
        // area to jPanel4.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        // With opaque set to false, this background color is not painted; jPanel2 shows through
        // instead.
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button forwards to a private handler. Print and Preview both reach ok, differing
        // only in the flag they pass.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A leading gap with the default minimum and no maximum pushes Print, Preview and Cancel
        // to the right, while the separator spans the full width (323 by default).
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        // The 10-pixel separator sits above the buttons, which share a baseline; Preview and
        // Cancel are fixed at 25 pixels.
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

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // Both date fields get the same mask, color and font, so the two dates share one input
        // format. ok reads both through getText.
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período");

        cbEstoque.setBackground(new java.awt.Color(255, 255, 255));
        cbEstoque.setFont(new java.awt.Font("Tahoma", 1, 11));
        cbEstoque.setText("Todos os Estoques");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Three horizontal bands share the width. The first is the separator. The second is the
        // date row, indented 71 pixels, with two 80-pixel fields around the 6-pixel "à" label. The
        // third stacks the caption and checkbox at the left, with at least 184 pixels of slack to
        // their right.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(71, 71, 71)
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(78, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cbEstoque)
                    .add(jLabel5))
                .addContainerGap(184, Short.MAX_VALUE))
        );
        // Top to bottom: a 2-pixel separator, a fixed 13-pixel gap, the caption, an unrelated gap,
        // and the date row at 21 pixels. A gap of at least 14 pixels then absorbs any extra height
        // before the checkbox.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(13, 13, 13)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(cbEstoque)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack must follow all the adds, because it sizes the window from the panels' preferred
        // sizes.
        pack();
    }

    /**
     * Preview passes true to ok; the Print handler below passes false. That flag is the only
     * difference between the two paths.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * HotkeyDialog hook for F5, matching the "F5 - Cancelar" button; it closes the dialog without
     * running the report.
     */
    @Override
    protected void eventoF5() {
         fechar();
    }

    /**
     * F6 prints, taking the same path as the Print button.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 previews, taking the same path as the Preview button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    private class EventoF3 extends AbstractAction{

        @Override
        public void actionPerformed(ActionEvent arg0) {
         
        }
    }
    
    private class EventoF4 extends AbstractAction{

        @Override
        public void actionPerformed(ActionEvent arg0) {
         
        }
    }
    
    private class EventoF5 extends AbstractAction{

        @Override
        public void actionPerformed(ActionEvent arg0) {
             fechar();
        }
    }
    
    private class EventoF6 extends AbstractAction{

        @Override
        public void actionPerformed(ActionEvent arg0) {
           ok(false);
        }
    }
    
    private class EventoF12 extends AbstractAction{

        @Override
        public void actionPerformed(ActionEvent arg0) {
         
        }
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
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
  
    private String tipo;
    private String anula;
    private String titulo;
    
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    private boolean destino_encontrado = false;
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Builds no components and only passes the owner and modality to HotkeyDialog. The Acesso
     * constructor calls this first and then calls initComponents.
     */
    public DlgConferenciaContabil(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
    }

   /**
    * Makes a modal dialog with no parent frame. The setText on labTitulo must come after
    * initComponents, both because the label exists only from then on and because initComponents
    * sets it to "IMPRIMIR" first.
    */
   public DlgConferenciaContabil(Acesso acesso, String titulo)
   {
         this(null, true);
         
         initComponents();
         
         this.acesso = acesso;
         this.tipo = tipo;
         labTitulo.setText(titulo);
    }

   /**
    * Shared exit for Cancel, F5 and the end of ok. dispose releases the window, and a caller
    * blocked in setVisible(true) on this modal dialog resumes.
    */
   private void fechar()
   {
      dispose();
   }

   /**
    * Reads the form, builds the report with the chosen mode, shows it and closes the dialog. The
    * visualizar flag is true for preview (button or F7) and false for printing (button or F6).
    */
   private void ok(Boolean visualizar)
   {
      // This method does no checking of its own: empty or partly typed date fields are passed to
      // the report as whatever text they hold.
      String data1 = txtData1.getText();
      String data2 = txtData2.getText();
      
      // Display text for the range, made of the two field texts joined by " à ". For example, a
      // start text A and an end text B give "A à B".
      String periodo = txtData1.getText() +" à "+txtData2.getText();
      
      boolean geral;
      
      // geral mirrors the checkbox: selected gives true, cleared gives false.
      if(cbEstoque.isSelected()){
          geral = true;
      }else{
          geral = false;
      }
      
      // Besides the mode flag, the report receives the two date texts, Global.Orgao.id,
      // Global.exercicio, the combined period text, geral and this dialog itself.
      RptConferenciaContabil rpt = new RptConferenciaContabil(acesso, 
              visualizar, 
              Global.Orgao.id, 
              data1, 
              data2, 
              Global.exercicio,
              periodo,
              geral,
              this
              );
      
      rpt.exibirRelatorio();
      
      // The dialog closes after exibirRelatorio returns, whichever mode was chosen. If creating or
      // showing the report throws, fechar is not reached and the dialog stays open.
      fechar();
   }
}
