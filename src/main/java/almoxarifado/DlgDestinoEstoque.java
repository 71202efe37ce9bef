/*
 * A modal dialog that picks a stock by numeric code or by name, lets the user choose the report
 * order, and passes a destinations query for that stock to RptDestinoEstoque to preview or print.
 * Typing a code looks up its name through Funcao.buscarNomeEstoque, and leaving the name field
 * runs Funcao.buscarEstoque, which fills both fields. Both lookups record their outcome in
 * estoque_encontrado, which the code field reads when it loses focus to decide whether to clear
 * its input. ok validates the code, builds the SQL with a WHERE on the stock id and a positional
 * ORDER BY, shows the report and then disposes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptDestinoEstoque;

public class DlgDestinoEstoque
                               extends HotkeyDialog  {
	/**
	 * Holds the two order radio buttons rbCodigo and rbMaterial, so selecting one deselects the
	 * other.
	 */
	private ButtonGroup GroupFornecedor;

	private ButtonGroup GroupOrdem;

	private JButton btnCancelar;

	private JButton btnImprimir;

	private JButton btnVisualizar;

	private ButtonGroup buttonGroup;

	private JLabel jLabel2;

	private JLabel jLabel4;

	private JLabel jLabel6;

	private JLabel jLabel7;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel4;

	private JSeparator jSeparator1;

	private JSeparator jSeparator2;

	private JSeparator jSeparator3;

	private JLabel labTitulo;

	private JPanel pnlCorpo;

	private JRadioButton rbCodigo;

	private JRadioButton rbMaterial;

	/**
	 * Stock id typed by the user; its raw text is concatenated into the WHERE clause in ok, which
	 * first checks it with Util.isInteger.
	 */
	private EddyNumericField txtCodEstoque;

	/**
	 * Stock name, filled by either lookup and also used in the report's stock label.
	 */
	private JTextField txtEstoque;

	/**
	 * Builds three regions: a header at NORTH, the button bar at SOUTH and the input body at
	 * CENTER; pack at the end sizes the dialog from the preferred sizes, so it must come after
	 * every component is added.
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
		txtCodEstoque = new EddyNumericField();
		txtEstoque = new JTextField();
		jLabel4 = new JLabel();
		jLabel7 = new JLabel();
		rbCodigo = new JRadioButton();
		rbMaterial = new JRadioButton();
		jSeparator2 = new JSeparator();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		jPanel1.setBackground(new java.awt.Color(250, 250, 250));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setFont(new Font("Dialog", 1, 14));
		labTitulo.setText("IMPRIMIR C\u00d3DIGOS DE BARRA");
		jLabel2.setFont(new Font("Dialog", 0, 12));
		jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");
		jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
						jPanel1Layout.createSequentialGroup().addContainerGap()
								.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2))
								.addPreferredGap(LayoutStyle.RELATED, 118, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
				jPanel1Layout
						.createSequentialGroup().addContainerGap()
						.add(jPanel1Layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel2))
								.add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel2.setPreferredSize(new Dimension(100, 50));
		jPanel2.setLayout(new java.awt.BorderLayout());
		jPanel4.setBackground(new java.awt.Color(237, 237, 237));
		jPanel4.setOpaque(false);
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F6 - Imprimir");
		btnImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});
		jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
		btnVisualizar.setMnemonic('V');
		btnVisualizar.setText("F7 - Visualizar");
		btnVisualizar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnVisualizarActionPerformed(evt);
			}
		});
		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				jPanel4Layout.createSequentialGroup().addContainerGap(65, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(
						LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)
						.addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED).add(
								jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE,
										25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25,
										GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, 
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
		jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
		jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
		jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
		txtCodEstoque.setDecimalFormat("");
		txtCodEstoque.setFont(new Font("Dialog", 1, 11));
		// Integer-only input because the value is used as a stock id in both the lookup and the
		// SQL filter.
		txtCodEstoque.setIntegerOnly(true);
		txtCodEstoque.setName("ID_FORNECEDOR"); 
		txtCodEstoque.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtCodEstoqueActionPerformed(evt);
			}
		});
		txtCodEstoque.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCodEstoqueFocusLost(evt);
			}
		});
		// Key release fires after each keystroke, so the name field follows the code as it is
		// typed.
		txtCodEstoque.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				txtCodEstoqueKeyReleased(evt);
			}
		});
		// Focus loss here, not Enter, is what starts the name search.
		txtEstoque.setFont(new Font("Dialog", 1, 11));
		txtEstoque.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtEstoqueFocusLost(evt);
			}
		});
		jLabel4.setFont(new Font("Dialog", 1, 11));
		jLabel4.setText("Informe o estoque");
		jLabel7.setFont(new Font("Dialog", 1, 12));
		jLabel7.setText("Ordem de:");
		rbCodigo.setBackground(new java.awt.Color(255, 255, 255));
		GroupFornecedor.add(rbCodigo);
		rbCodigo.setText("C\u00f3digo");
		rbCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbCodigo.setMargin(new Insets(0, 0, 0, 0));
		rbMaterial.setBackground(new java.awt.Color(255, 255, 255));
		GroupFornecedor.add(rbMaterial);
		// rbMaterial starts selected, so ok orders by name unless the user picks Código.
		rbMaterial.setSelected(true);
		rbMaterial.setText("Nome");
		rbMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbMaterial.setMargin(new Insets(0, 0, 0, 0));
		jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
		jSeparator2.setForeground(new java.awt.Color(183, 206, 228));
		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout
				.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
				.add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel4).addContainerGap(296, Short.MAX_VALUE))
				.add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel7).addContainerGap(335, Short.MAX_VALUE))
				.add(
						pnlCorpoLayout.createSequentialGroup().add(36, 36, 36).add(
								pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rbCodigo).add(rbMaterial))
								.addContainerGap(319, Short.MAX_VALUE))
				.add(
						pnlCorpoLayout.createSequentialGroup().addContainerGap().add(txtCodEstoque, GroupLayout.PREFERRED_SIZE, 61,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtEstoque,
								GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE).addContainerGap(
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jSeparator2, GroupLayout.DEFAULT_SIZE, 411,
								Short.MAX_VALUE));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(
				pnlCorpoLayout
						.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(
								LayoutStyle.RELATED).add(
								pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodEstoque,
										GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtEstoque,
										GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(13, 13, 13).add(jSeparator2,
								GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
								jLabel7).addPreferredGap(LayoutStyle.RELATED).add(rbMaterial, GroupLayout.PREFERRED_SIZE, 15,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rbCodigo).addContainerGap(22,
								Short.MAX_VALUE)));
		getContentPane().add(pnlCorpo, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Enter in the code field does nothing here; focus movement on Enter comes from EventoENTER.
	 */
	private void txtCodEstoqueActionPerformed(ActionEvent evt) {
	}

	/**
	 * Leaving the name field runs the name search; the typed text may then be replaced by the
	 * chosen stock or cleared along with the code.
	 */
	private void txtEstoqueFocusLost(FocusEvent evt) {
		buscarEstoque(txtEstoque.getText());
	}

	/**
	 * If the text parses as an integer, the name is looked up, e.g. typing 1 then 12 runs two
	 * lookups, for id 1 and then id 12, and each updates estoque_encontrado. Non-integer text,
	 * such as an empty field after deleting, only clears the name and leaves the flag as the last
	 * lookup set it.
	 */
	private void txtCodEstoqueKeyReleased(KeyEvent evt) {
		if(Util.isInteger(txtCodEstoque.getText()))
			txtEstoque.setText(buscarEstoque(Integer.parseInt(txtCodEstoque.getText())));
		else txtEstoque.setText("");
	}

	/**
	 * Clears both fields when the most recent lookup failed, e.g. code 999 with no stock gives
	 * flag false and an empty form, so a code without a name is not left behind.
	 */
	private void txtCodEstoqueFocusLost(FocusEvent evt) {
		if(!estoque_encontrado) {
			txtCodEstoque.setText("");
			txtEstoque.setText("");
		}
	}

	/**
	 * Preview path: ok(true).
	 */
	private void btnVisualizarActionPerformed(ActionEvent evt) {
		ok(true);
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		fechar();
	}

	/**
	 * Print path: ok(false).
	 */
	private void btnImprimirActionPerformed(ActionEvent evt) {
		ok(false);
	}
	
	/**
	 * F5 hook, same effect as the Cancelar button.
	 */
	protected void eventoF5() {
		fechar();
	}
	
	/**
	 * F6 hook, same effect as the Imprimir button.
	 */
	protected void eventoF6(){
		ok(false);
	}	

	/**
	 * F7 hook, same effect as the Visualizar button.
	 */
	protected void eventoF7(){
		ok(true);
	}

	// IMPLEMENTACAO DOS ATALHOS DO TECLADO	
	private class EventoF3 extends AbstractAction{
		/**
		 * F3 is bound in configurarAtalhos but this action has no effect.
		 */
		public void actionPerformed(ActionEvent e) {
		}
	}
	private class EventoF4 extends AbstractAction{
		/**
		 * F4 is bound but this action has no effect.
		 */
		public void actionPerformed(ActionEvent e) {
		}
	}
	private class EventoF5 extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			fechar();
		}
	}
	private class EventoF6 extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			ok(false);
		}
	}
	private class EventoF12 extends AbstractAction {
		/**
		 * F12 is bound but this action has no effect.
		 */
		public void actionPerformed(ActionEvent e) {
		}
	} // FIM IMPLEMENTACAO DOS ATALHOS DO TECLADO
	
	/**
	 * Enter moves focus to the next component unless the focus owner's class is exactly JButton,
	 * so Enter steps through the fields but leaves a focused button alone.
	 */
	private class EventoENTER extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			Component c = getFocusOwner();
			if(c.getClass()!=JButton.class)					
				c.transferFocus();
		}
	}
	
	/**
	 * One action instance per key; configurarAtalhos stores these same objects in pnlCorpo's
	 * action map.
	 */
	private EventoF3 evF3 = new EventoF3(); 
	private EventoF4 evF4 = new EventoF4();
	private EventoF5 evF5 = new EventoF5();
	private EventoF6 evF6 = new EventoF6();
	private EventoF12 evF12 = new EventoF12(); 
	private EventoENTER evENTER = new EventoENTER();
	private String tipo;
	private String anula;
	private String titulo;

	/**
	 * Binds keys in the WHEN_IN_FOCUSED_WINDOW input map, so they fire whenever any component in
	 * this window has focus, not only pnlCorpo; each key string is also its action-map key. F7
	 * gets no binding here.
	 */
	private void configurarAtalhos() {
		pnlCorpo.getInputMap(javax.swing.JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"), "F3");
		pnlCorpo.getActionMap().put("F3", evF3);
		pnlCorpo.getInputMap(javax.swing.JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "F4");
		pnlCorpo.getActionMap().put("F4", evF4);
		pnlCorpo.getInputMap(javax.swing.JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "F5");
		pnlCorpo.getActionMap().put("F5", evF5);
		pnlCorpo.getInputMap(javax.swing.JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"), "F6");
		pnlCorpo.getActionMap().put("F6", evF6);
		pnlCorpo.getInputMap(javax.swing.JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "F12");
		pnlCorpo.getActionMap().put("F12", evF12);
		pnlCorpo.getInputMap(javax.swing.JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
		pnlCorpo.getActionMap().put("ENTER", evENTER);
	}
	
	/**
	 * Outcome of the most recent lookup by code or by name; read only when the code field loses
	 * focus.
	 */
	private boolean estoque_encontrado = false;

	private Acesso acesso;

	private int n_tent = 0;

	/**
	 * Builds no components; the Acesso constructor chains here and then calls initComponents.
	 */
	public DlgDestinoEstoque(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * Creates a modal dialog with no parent. initComponents must run before labTitulo.setText,
	 * because labTitulo is null until then and initComponents would otherwise overwrite the custom
	 * title with its default text.
	 */
	public DlgDestinoEstoque(Acesso acesso, String titulo) {
		this(null, true);
		initComponents();
		this.acesso = acesso;
		this.tipo = this.tipo;
		labTitulo.setText(titulo);
	}

	private void fechar() {
		this.dispose();
	}

	/**
	 * Stops with an alert and refocuses the code field unless the code passes Util.isInteger, so
	 * only such text reaches the SQL. Example: code 7 with Nome selected yields the SELECT plus "
	 * WHERE DA.ID_ESTOQUE = 7 ORDER BY 2".
	 */
	private void ok(Boolean visualizar) {
		if (!Util.isInteger(txtCodEstoque.getText())) {
			Util.mensagemAlerta("Informe o estoque");
			txtCodEstoque.requestFocus();
			return;
		}
		String where = " WHERE DA.ID_ESTOQUE = " + txtCodEstoque.getText();
		String ord = "";
		String sql="";
		// DISTINCT collapses repeated rows when a destination is linked more than once to the same
		// stock through ESTOQUE_DESTINO_ALMOXARIFADO.
		sql = " SELECT DISTINCT D.ID_DESTINO, D.NOME, E.RESPONSAVEL " +
		"FROM ESTOQUE_DESTINO D "+
		" INNER JOIN ESTOQUE_DESTINO_ALMOXARIFADO DA ON DA.ID_DESTINO = D.ID_DESTINO "+
		" INNER JOIN ESTOQUE E ON E.ID_ESTOQUE = DA.ID_ESTOQUE ";
		
		// Positional ordering: column 2 is D.NOME and column 1 is D.ID_DESTINO. The button group
		// keeps one of the two selected, so exactly one of these branches applies.
		if (rbMaterial.isSelected())
			ord = " ORDER BY 2";
		if (rbCodigo.isSelected())
			ord = " ORDER BY 1";

		System.out.println(sql + where + ord);
		
		// Report label built from both fields, e.g. code 7 and name Central give "7 - Central".
		String estoque = txtCodEstoque.getText() + " - " + txtEstoque.getText();
		// The visualizar flag comes from the button or key pressed: true for Visualizar or F7,
		// false for Imprimir or F6.
		RptDestinoEstoque rpt = new RptDestinoEstoque(acesso, visualizar, sql + where + ord, estoque, this);
		rpt.exibirRelatorio();
		// Disposes the dialog after exibirRelatorio returns, whatever the report did.
		fechar();
	}
	
	/** Retorna o nome do estoque
	 * @param id_estoque
	 * @return nome, ou vazio se nao encontrado */
	private String buscarEstoque(int id_estoque) {
		// A null result means no stock has that id; it is turned into an empty name and a false
		// flag.
		String saida = Funcao.buscarNomeEstoque(acesso, id_estoque);

		if (saida != null) {
			estoque_encontrado = true;
			return saida;
		} else {
			estoque_encontrado = false;
			return "";
		}
	}

	private void buscarEstoque(String nome) {
		// A non-null result is read as the code at index 0 and the name at index 1; a null result
		// clears both fields and sets the flag to false.
		String[] grupo = Funcao.buscarEstoque(acesso, nome, "Estoques similares", null);

		if (grupo != null) {
			estoque_encontrado = true;

			txtCodEstoque.setText(grupo[0]);
			txtEstoque.setText(grupo[1]);
		} else {
			estoque_encontrado = false;

			txtCodEstoque.setText("");
			txtEstoque.setText("");
		}
	}
}
