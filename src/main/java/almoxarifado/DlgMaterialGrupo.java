/*
 * Builds and runs a modal dialog that prints or previews a report of the materials in one stock
 * group, limited to the current stock from Global.id_estoque. The user picks the group either by
 * typing its code, which fills in the name on every key release, or by typing a name, which is
 * resolved on focus loss through Funcao.buscarEstoqueGrupo. Both lookups record in
 * grupo_encontrado whether a group matched, and leaving the code field after a failed lookup
 * clears both fields. The Imprimir and Visualizar buttons and the F6/F7 hooks call ok, which turns
 * the chosen code, status filter and sort order into SQL, hands it to RptMaterialGrupo and then
 * disposes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptMaterialGrupo;

public class DlgMaterialGrupo extends HotkeyDialog{

   /**
    * Holds the Nome and Código radio buttons, so exactly one sort order is chosen; Nome starts
    * selected.
    */
   private ButtonGroup GroupFornecedor;
   private JButton btnCancelar;
   private JButton btnImprimir;
   private JButton btnVisualizar;
   private JLabel labTitulo;
   private JPanel pnlCorpo;
   private JLabel jLabel2;
   private JLabel jLabel6;
   private JPanel jPanel2;
   private JPanel jPanel1;
   private JPanel jPanel4;
   private JRadioButton rbCodigo;
   private JRadioButton rbMaterial;
   private JSeparator jSeparator1;
   private JSeparator jSeparator2;
   private JSeparator jSeparator3;
   private JSeparator jSeparator4;
   private JCheckBox cbAtivo;
   private JCheckBox cbInativo;
   private JCheckBox cbTodos;
   private ButtonGroup buttonGroup;
   private ButtonGroup GroupOrdem;
   private JLabel jLabel4;
   private JLabel jLabel7;
   /**
    * Integer-only field with the group code the user sees; ok reads this text, not the name, to
    * build the report query.
    */
   private EddyNumericField txtCodGrupo;
   /**
    * Group name; filled from a code lookup, or typed and then resolved on focus loss.
    */
   private JTextField txtGrupo;


   /**
    * Creates every component, wires the listeners and builds three regions: a header at the top,
    * the body with group, status and order choices in the centre, and the button bar at the
    * bottom, then packs the dialog to their preferred sizes.
    */
   private void initComponents() {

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
      txtCodGrupo = new EddyNumericField();
      txtGrupo = new JTextField();
      jLabel4 = new JLabel();
      jLabel7 = new JLabel();
      rbCodigo = new JRadioButton();
      rbMaterial = new JRadioButton();
      jSeparator2 = new JSeparator();
      jSeparator4 = new JSeparator();
      cbAtivo = new JCheckBox();
      cbInativo = new JCheckBox();
      cbTodos = new JCheckBox();

      // Closing the window disposes it, which matches what fechar does for the Cancelar button and
      // F5.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Imprimir");

      jPanel1.setBackground(new Color(250, 250, 250));
      jPanel1.setPreferredSize(new Dimension(100, 65));

      labTitulo.setFont(new Font("Dialog", 1, 14));
      labTitulo.setText("IMPRIMIR");

      jLabel2.setFont(new Font("Dialog", 0, 12));
      jLabel2.setText("Selecione as opções para a impressão");

      jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

      // Header: title and subtitle stacked on the left, icon on the right, with a gap of at least
      // 132 that absorbs any extra width.
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
               .add(labTitulo)
               .add(jLabel2))
            .addPreferredGap(LayoutStyle.RELATED, 132, Short.MAX_VALUE)
            .add(jLabel6)
            .addContainerGap())
      );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
               .add(jPanel1Layout.createSequentialGroup()
                  .add(labTitulo)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jLabel2))
               .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
      );

      getContentPane().add(jPanel1, BorderLayout.NORTH);

      jPanel2.setPreferredSize(new Dimension(100, 50));
      jPanel2.setLayout(new BorderLayout());

      jPanel4.setBackground(new Color(237, 237, 237));
      jPanel4.setOpaque(false);

      btnCancelar.setFont(new Font("Dialog", 0, 11));
      btnCancelar.setMnemonic('C');
      btnCancelar.setText("F5 - Cancelar");
      btnCancelar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnCancelarActionPerformed(evt);
         }
      });

      btnImprimir.setFont(new Font("Dialog", 0, 11));
      btnImprimir.setMnemonic('O');
      btnImprimir.setText("F6 - Imprimir");
      btnImprimir.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnImprimirActionPerformed(evt);
         }
      });

      jSeparator3.setBackground(new Color(238, 238, 238));
      jSeparator3.setForeground(new Color(183, 206, 228));

      btnVisualizar.setFont(new Font("Dialog", 0, 11));
      btnVisualizar.setMnemonic('V');
      btnVisualizar.setText("F7 - Visualizar");
      btnVisualizar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnVisualizarActionPerformed(evt);
         }
      });

      // Button bar: a full-width separator above the three buttons, which stay right-aligned
      // because the leading container gap is the only part that stretches.
      GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
      jPanel4.setLayout(jPanel4Layout);
      jPanel4Layout.setHorizontalGroup(
         jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .addContainerGap(104, Short.MAX_VALUE)
            .add(btnImprimir)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnVisualizar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnCancelar)
            .addContainerGap())
         .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
      );
      jPanel4Layout.setVerticalGroup(
         jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
      );

      jPanel2.add(jPanel4, BorderLayout.CENTER);

      getContentPane().add(jPanel2, BorderLayout.SOUTH);

      pnlCorpo.setBackground(new Color(255, 255, 255));

      jSeparator1.setBackground(new Color(239, 243, 231));
      jSeparator1.setForeground(new Color(183, 206, 228));

      txtCodGrupo.setDecimalFormat("");
      txtCodGrupo.setFont(new Font("Dialog", 1, 11));
      txtCodGrupo.setIntegerOnly(true);
      txtCodGrupo.setName("ID_FORNECEDOR"); // NOI18N
      txtCodGrupo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            txtCodGrupoActionPerformed(evt);
         }
      });
      txtCodGrupo.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent evt) {
            txtCodGrupoFocusLost(evt);
         }
      });
      txtCodGrupo.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent evt) {
            txtCodGrupoKeyReleased(evt);
         }
      });

      txtGrupo.setFont(new Font("Dialog", 1, 11));
      txtGrupo.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent evt) {
            txtGrupoFocusLost(evt);
         }
      });

      jLabel4.setFont(new Font("Dialog", 1, 11));
      jLabel4.setText("Informe o grupo");

      jLabel7.setFont(new Font("Dialog", 1, 12));
      jLabel7.setText("Ordem de:");

      rbCodigo.setBackground(new Color(255, 255, 255));
      GroupFornecedor.add(rbCodigo);
      rbCodigo.setText("Código");
      rbCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbCodigo.setMargin(new Insets(0, 0, 0, 0));

      rbMaterial.setBackground(new Color(255, 255, 255));
      GroupFornecedor.add(rbMaterial);
      rbMaterial.setSelected(true);
      rbMaterial.setText("Nome");
      rbMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      rbMaterial.setMargin(new Insets(0, 0, 0, 0));

      jSeparator2.setBackground(new Color(239, 243, 231));
      jSeparator2.setForeground(new Color(183, 206, 228));

      jSeparator4.setBackground(new Color(239, 243, 231));
      jSeparator4.setForeground(new Color(183, 206, 228));

      cbAtivo.setBackground(new Color(255, 255, 255));
      buttonGroup.add(cbAtivo);
      cbAtivo.setText("Ativos");

      cbInativo.setBackground(new Color(255, 255, 255));
      buttonGroup.add(cbInativo);
      cbInativo.setText("Inativos");

      cbTodos.setBackground(new Color(255, 255, 255));
      buttonGroup.add(cbTodos);
      cbTodos.setSelected(true);
      cbTodos.setText("Todos");

      // Body: each row starts at the container edge; the code field is fixed at 61 and the name
      // field at 320 wide, and the separators span the full width.
      GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
      pnlCorpo.setLayout(pnlCorpoLayout);
      pnlCorpoLayout.setHorizontalGroup(
         pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
         .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel4)
            .addContainerGap(317, Short.MAX_VALUE))
         .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(20, Short.MAX_VALUE))
         .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
         .add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
         .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
               .add(pnlCorpoLayout.createSequentialGroup()
                  .add(10, 10, 10)
                  .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                     .add(rbCodigo)
                     .add(rbMaterial)))
               .add(jLabel7))
            .addContainerGap(346, Short.MAX_VALUE))
         .add(pnlCorpoLayout.createSequentialGroup()
            .add(10, 10, 10)
            .add(cbTodos)
            .add(10, 10, 10)
            .add(cbAtivo)
            .add(10, 10, 10)
            .add(cbInativo)
            .add(212, 212, 212))
      );
      // Vertical order of the body: separator, prompt, code and name fields, separator, status
      // boxes, separator, order label, then Nome above Código.
      pnlCorpoLayout.setVerticalGroup(
         pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
         .add(pnlCorpoLayout.createSequentialGroup()
            .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jLabel4)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
               .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
               .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
               .add(cbTodos)
               .add(cbAtivo)
               .add(cbInativo))
            .addPreferredGap(LayoutStyle.RELATED, 9, Short.MAX_VALUE)
            .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jLabel7)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(rbMaterial, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(rbCodigo)
            .addContainerGap())
      );

      getContentPane().add(pnlCorpo, BorderLayout.CENTER);

      pack();
   }

   private void txtCodGrupoActionPerformed(ActionEvent evt) {

   }

   /**
    * Leaving the name field resolves the typed text to a group and rewrites both fields with the
    * result.
    */
   private void txtGrupoFocusLost(FocusEvent evt) {

      buscarEstoqueGrupo(txtGrupo.getText());

   }

   /**
    * Runs a lookup on every key release, so typing 1 then 2 queries group 1 and then group 12, and
    * the name left showing is the one for 12; text that is not an integer blanks the name instead.
    */
   private void txtCodGrupoKeyReleased(KeyEvent evt) {

      if(Util.isInteger(txtCodGrupo.getText()))
         txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
      else
         txtGrupo.setText("");

   }

   /**
    * Uses the flag from the most recent lookup, so a code that matched no group is not left in the
    * field when focus moves on.
    */
   private void txtCodGrupoFocusLost(FocusEvent evt) {

      if(!grupo_encontrado){
         txtCodGrupo.setText("");
         txtGrupo.setText("");
      }
   }

   /**
    * Visualizar asks ok for a preview, while Imprimir below passes false to print directly.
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

   private EventoF3 evF3 = new EventoF3();
   private class EventoF3 extends AbstractAction {
      public void actionPerformed(ActionEvent e) {

      }
   }

   private EventoF4 evF4 = new EventoF4();
   private class EventoF4 extends AbstractAction {
      public void actionPerformed(ActionEvent e) {

      }
   }

   private EventoF5 evF5 = new EventoF5();
   private class EventoF5 extends AbstractAction {
      public void actionPerformed(ActionEvent e) {
         fechar();
      }
   }

   private EventoF6 evF6 = new EventoF6();
   private class EventoF6 extends AbstractAction {
      public void actionPerformed(ActionEvent e) {
         ok(false);
      }
   }

   private EventoF12 evF12 = new EventoF12();
   private class EventoF12 extends AbstractAction {
      public void actionPerformed(ActionEvent e) {

      }
   }

   /**
    * Lets ENTER move focus to the next component, like Tab, except when the focus owner's class is
    * exactly JButton; the test is class equality, so subclasses of JButton still pass focus on.
    */
   private EventoENTER evENTER = new EventoENTER();
   private class EventoENTER extends AbstractAction {
      public void actionPerformed(ActionEvent e) {

         Component c = getFocusOwner();
         if (c.getClass() != javax.swing.JButton.class) c.transferFocus();

      }
   }

   private String tipo;
   private String anula;
   private String titulo;

   /**
    * Registers each key on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so the key fires while any
    * component in the dialog window has focus; the same string ties each input map entry to its
    * action map entry.
    */
   private void configurarAtalhos() {

      pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),"F3");
      pnlCorpo.getActionMap().put("F3", evF3);

      pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0),"F4");
      pnlCorpo.getActionMap().put("F4", evF4);

      pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0),"F5");
      pnlCorpo.getActionMap().put("F5", evF5);

      pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,0),"F6");
      pnlCorpo.getActionMap().put("F6", evF6);

      pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,0),"F12");
      pnlCorpo.getActionMap().put("F12", evF12);

      pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"ENTER");
      pnlCorpo.getActionMap().put("ENTER", evENTER);

   }

   /**
    * These three hooks run the same actions as the Cancelar, Imprimir and Visualizar buttons,
    * matching the F5, F6 and F7 labels on them.
    */
   protected void eventoF5() {  fechar(); }
   protected void eventoF6() {  ok(false); }

   protected void eventoF7() {  ok(true); }

   /**
    * Set by both buscarEstoqueGrupo overloads after every lookup and read only when the code field
    * loses focus.
    */
   private boolean grupo_encontrado = false;
   private Acesso acesso;
   private int n_tent = 0;

   /** Creates new form DlgMaterialGrupo */
   public DlgMaterialGrupo(Frame parent, boolean modal) {
      super(parent,modal);
   }

   /**
    * Builds a modal dialog with no parent frame; initComponents must run before labTitulo.setText,
    * because the label does not exist until then.
    */
   public DlgMaterialGrupo(Acesso acesso,  String titulo) {
      this(null, true);
      initComponents();
      this.acesso = acesso;
      this.tipo = tipo;
      labTitulo.setText(titulo);
   }

   /**
    * Disposes the dialog; ok calls this after the report has been shown, so the dialog never stays
    * open after a report.
    */
   private void fechar(){
      dispose();
   }

   /**
    * Does nothing and leaves the dialog open when the code field does not hold an integer.
    */
   private void ok(Boolean visualizar) {

      if(!Util.isInteger(txtCodGrupo.getText()))
         return;
      int id_real = Integer.parseInt(txtCodGrupo.getText());

      // COALESCE makes a group row with a null ID_ESTOQUE compare equal to the current stock, so
      // groups with no stock set match in every stock.
      String sql_grupo = "SELECT ID_GRUPO FROM ESTOQUE_GRUPO WHERE ID_REAL = "+ id_real +" AND COALESCE(ID_ESTOQUE, "+Global.id_estoque+") = "+Global.id_estoque;
      EddyDataSource.Query qry_grupo = acesso.newQuery(sql_grupo);
      String where = "";
      // The report filters on the internal ID_GRUPO: if code 12 maps to ID_GRUPO 57, the filter is
      // M.ID_GRUPO = 57; if no row matches, the typed number 12 itself is used as the ID_GRUPO.
      if(qry_grupo.next()){
         where = " WHERE M.ID_GRUPO = "+qry_grupo.getInt(1)+" AND S.ID_ESTOQUE = "+Global.id_estoque;
      }else{
         where = " WHERE M.ID_GRUPO = "+ id_real +" AND S.ID_ESTOQUE = "+Global.id_estoque;
      }

      if( cbTodos.isSelected()  ){ // todos
         where = where + " ";
      }

      if( cbAtivo.isSelected()  ){ // ativos
         where = where + " AND M.INATIVO = 'N' ";
      }

      if( cbInativo.isSelected()  ){ // inativos
         where = where + " AND M.INATIVO = 'S' ";
      }
      String ord = "";
      String sql = "";

      // The inner join with ESTOQUE_SALDO, together with the S.ID_ESTOQUE filter, keeps only
      // materials that have a balance row in the current stock.
      sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL ";

      // Orders by column position: 2 is M.NOME and 1 is M.ID_MATERIAL, so any change to the SELECT
      // list must keep these positions.
      if(rbMaterial.isSelected())
         ord = " ORDER BY 2";

      if(rbCodigo.isSelected())
         ord = " ORDER BY 1";

      System.out.println(sql + where+ ord);
      // Label for the report, in the form code, dash, name, for example 12 - PAPELARIA, taken from
      // the fields as they stand.
      String grupo = txtCodGrupo.getText() +" - "+txtGrupo.getText() ;
      // The full SQL and the visualizar flag go to RptMaterialGrupo, which decides between preview
      // and printing; the dialog is disposed right after exibirRelatorio returns.
      RptMaterialGrupo rpt = new RptMaterialGrupo(acesso, visualizar,sql + where+ ord,grupo, this);
      rpt.exibirRelatorio();
      fechar();
   }

   /**
    * Looks up the name for a code in the current stock; returns an empty string when none is
    * found, so the caller can write the result straight into the name field.
    */
   private String buscarEstoqueGrupo(int id_real) {// busca um grupo correspondente ao id_real passado e retorna seu nome
      String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
      if(saida != null) {
         grupo_encontrado = true;
         return saida;
      }else{
      grupo_encontrado = false;
      return "";
      }

   }

   /**
    * Resolves a typed name to a group in the current stock; on a match, element 0 becomes the code
    * and element 1 the name, and on no match both fields are cleared and the flag is set to false.
    */
   private void buscarEstoqueGrupo(String nome){ // busca um grupo correspondente ao nome passado, devolve o id_real e o nome_grupo
      String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");

      if((grupo !=null)){ /// ESTOQUE_GRUPO
         grupo_encontrado = true;
         txtCodGrupo.setText(grupo[0]);
         txtGrupo.setText(grupo[1]);
      }else{
         grupo_encontrado = false;
         txtCodGrupo.setText("");
         txtGrupo.setText("");
      }

   }

}
