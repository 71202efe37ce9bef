/*
 * Builds a modal dialog that collects filters for a material consumption report, turns them into
 * one SQL statement and hands that statement to RptConsumoMedio for printing or preview.
 * initComponents lays out the form: the Almoxarifado, Grupo and Destino checkboxes unlock pairs of
 * code and name fields. In those pairs, typing a code looks up the name and sets a found flag,
 * which the focus-lost handler then checks to clear unmatched input. The buttons and the F5/F6/F7
 * hooks route to fechar or ok. ok validates the inputs, concatenates SELECT, WHERE, a fixed tail
 * and ORDER BY, resolves the stock label and the month count, runs the report and disposes the
 * dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptConsumoMedio;

public class DlgConsumoMedio extends HotkeyDialog {

	/**
	 * Set inside ok from the value radio buttons, before the ORDER BY clause is chosen; it selects
	 * the ordering form and is also passed to the report.
	 */
	private boolean seValAcumulado = false;

	private JCheckBox CbConsumoMes;
	private JCheckBox CbConsumoSaida;
	private JCheckBox CbGrupo;
	/**
	 * Holds the Espécie radios (Todas, Baixa, Doação, Transferencia, Troca), so exactly one
	 * MO.TIPO filter branch in ok applies.
	 */
	private ButtonGroup GroupEntrada;
	private ButtonGroup GroupOrdem;
	private JButton btnCancelar2;
	private JButton btnImprimir1;
	private JButton btnVisualizar;
	/**
	 * Holds the four ordering radios; ok resets ord in each branch, so only the selected one
	 * decides the ORDER BY clause.
	 */
	private ButtonGroup buttonGroup;
	/**
	 * Groups two JCheckBoxes, so they behave like radios: selecting one clears the other, and ok
	 * reads which one is on to set opcao.
	 */
	private ButtonGroup buttonGroup1;
	/**
	 * Chooses between the averaged query and the accumulated query in ok.
	 */
	private ButtonGroup buttonGroup2;
	private JCheckBox cbAlmoxarifado;
	private JCheckBox cbDestino;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel5;
	private JSeparator jSeparator1;
	private JSeparator jSeparator10;
	private JSeparator jSeparator3;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	private JSeparator jSeparator7;
	private JSeparator jSeparator8;
	private JSeparator jSeparator9;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private JRadioButton rbBaixa;
	private JRadioButton rbData;
	private JRadioButton rbDoacao;
	private JRadioButton rbMedio;
	private JRadioButton rbOf;
	private JRadioButton rbQtde;
	private JRadioButton rbTodas;
	private JRadioButton rbTransferencia;
	private JRadioButton rbTroca;
	private JRadioButton rdVlAcumulado;
	private JRadioButton rdVlMedio;
	private JTextField txtAlmoxarifado;
	private EddyNumericField txtCodAlmoxarifado;
	private EddyNumericField txtCodDestino;
	private EddyNumericField txtCodGrupo;
	private EddyFormattedTextField txtData1;
	private EddyFormattedTextField txtData2;
	private JTextField txtDestino;
	private JTextField txtGrupo;

	/**
	 * Creates every widget, wires its listener to the handler methods below, and arranges three
	 * areas: a header (jPanel1, NORTH), the button bar (jPanel2/jPanel5, SOUTH) and the filter
	 * form (pnlCorpo, CENTER). The constructor must call this before touching any field, because
	 * all component fields stay null until here.
	 */
	private void initComponents() {

		buttonGroup = new ButtonGroup();
		GroupOrdem = new ButtonGroup();
		GroupEntrada = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jLabel6 = new JLabel();
		jPanel2 = new JPanel();
		jPanel5 = new JPanel();
		btnCancelar2 = new JButton();
		btnImprimir1 = new JButton();
		jSeparator3 = new JSeparator();
		btnVisualizar = new JButton();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		txtData1 = new EddyFormattedTextField();
		jLabel3 = new JLabel();
		txtData2 = new EddyFormattedTextField();
		jSeparator5 = new JSeparator();
		jLabel5 = new JLabel();
		rbData = new JRadioButton();
		rbOf = new JRadioButton();
		jLabel7 = new JLabel();
		jSeparator6 = new JSeparator();
		jLabel8 = new JLabel();
		rbBaixa = new JRadioButton();
		rbDoacao = new JRadioButton();
		rbTodas = new JRadioButton();
		rbTransferencia = new JRadioButton();
		jSeparator7 = new JSeparator();
		rbTroca = new JRadioButton();
		CbConsumoMes = new JCheckBox();
		CbConsumoSaida = new JCheckBox();
		jSeparator8 = new JSeparator();
		jLabel4 = new JLabel();
		txtCodGrupo = new EddyNumericField();
		txtGrupo = new JTextField();
		rbMedio = new JRadioButton();
		rbQtde = new JRadioButton();
		cbAlmoxarifado = new JCheckBox();
		CbGrupo = new JCheckBox();
		jSeparator9 = new JSeparator();
		jLabel9 = new JLabel();
		txtCodAlmoxarifado = new EddyNumericField();
		txtAlmoxarifado = new JTextField();
		cbDestino = new JCheckBox();
		jSeparator10 = new JSeparator();
		jLabel10 = new JLabel();
		txtCodDestino = new EddyNumericField();
		txtDestino = new JTextField();
		rdVlMedio = new JRadioButton();
		rdVlAcumulado = new JRadioButton();

		// DISPOSE_ON_CLOSE makes the window close button behave like fechar, which also disposes.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		jPanel1.setBackground(new Color(250, 250, 250));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setFont(new Font("Dialog", 1, 14));
		labTitulo.setText("IMPRIMIR");

		jLabel2.setFont(new Font("Dialog", 0, 12));
		jLabel2.setText("Selecione as opções para a impressão");

		jLabel6
				.setIcon(new ImageIcon(getClass().getResource(
						"/img/imprimir_48.png")));

		// GroupLayout for the header: title and subtitle stacked on the left, icon pushed right by
		// a stretchable gap.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(labTitulo).add(
																jLabel2))
										.addPreferredGap(
												LayoutStyle.RELATED, 134,
												Short.MAX_VALUE).add(jLabel6)
										.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																jPanel1Layout
																		.createSequentialGroup()
																		.add(
																				labTitulo)
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				jLabel2))
														.add(
																GroupLayout.TRAILING,
																jLabel6,
																GroupLayout.DEFAULT_SIZE,
																41,
																Short.MAX_VALUE))
										.addContainerGap()));
		getContentPane().add(jPanel1, BorderLayout.NORTH);

		jPanel2.setPreferredSize(new Dimension(100, 50));
		jPanel2.setLayout(new BorderLayout());

		jPanel5.setBackground(new Color(237, 237, 237));
		jPanel5.setOpaque(false);
		btnCancelar2.setFont(new Font("Dialog", 0, 11));
		btnCancelar2.setMnemonic('C');
		btnCancelar2.setText("F5 - Cancelar");
		// Each button delegates to the same method its function key uses, so clicking and pressing
		// F5/F6/F7 behave the same.
		btnCancelar2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		btnImprimir1.setFont(new Font("Dialog", 0, 11));
		btnImprimir1.setMnemonic('O');
		btnImprimir1.setText("F6 - Imprimir");
		btnImprimir1.addActionListener(new ActionListener() {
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
				btnVizualizarActionPerformed(evt);
			}
		});

		// The button bar right-aligns the three buttons after a stretchable leading gap, with a
		// thin separator above them.
		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				jPanel5Layout
						.createSequentialGroup()
						.addContainerGap(49, Short.MAX_VALUE).add(
								btnImprimir1)
						.addPreferredGap(LayoutStyle.RELATED).add(
								btnVisualizar).addPreferredGap(
								LayoutStyle.RELATED).add(btnCancelar2)
						.addContainerGap()).add(jSeparator3,
				GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				jPanel5Layout
						.createSequentialGroup()
						.add(jSeparator3, GroupLayout.PREFERRED_SIZE, 4,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED).add(
								jPanel5Layout.createParallelGroup(
										GroupLayout.BASELINE).add(btnVisualizar,
										GroupLayout.PREFERRED_SIZE, 25,
										GroupLayout.PREFERRED_SIZE).add(
										btnCancelar2, GroupLayout.PREFERRED_SIZE,
										25, GroupLayout.PREFERRED_SIZE).add(
										btnImprimir1, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)).addContainerGap()));

		jPanel2.add(jPanel5, BorderLayout.CENTER);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		pnlCorpo.setBackground(new Color(255, 255, 255));
		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));
		txtData1.setForeground(new Color(0, 0, 255));
		txtData1.setFont(new Font("Dialog", 1, 11));
		// Masked date input; when nothing has been typed, the text is the mask's blank form, and
		// ok compares against that blank form to detect an empty period.
		txtData1.setMask("##/##/####");
		txtData1.setName(""); // NOI18N

		jLabel3.setFont(new Font("Dialog", 0, 11));
		jLabel3.setText("à");

		txtData2.setForeground(new Color(0, 0, 255));
		txtData2.setFont(new Font("Dialog", 1, 11));
		txtData2.setMask("##/##/####");
		txtData2.setName(""); // NOI18N

		jLabel5.setFont(new Font("Dialog", 1, 11));
		jLabel5.setText("Informe o período:");

		rbData.setBackground(new Color(255, 255, 255));
		buttonGroup.add(rbData);
		rbData.setFont(new Font("Dialog", 0, 11));
		rbData.setText("Código do Material");
		rbData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbData.setMargin(new Insets(0, 0, 0, 0));
		rbData.setOpaque(false);
		rbData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbDataActionPerformed(evt);
			}
		});

		rbOf.setBackground(new Color(255, 255, 255));
		buttonGroup.add(rbOf);
		rbOf.setFont(new Font("Dialog", 0, 11));
		// Name ordering is the default, so unless changed ok appends ORDER BY 2 (the material name
		// column).
		rbOf.setSelected(true);
		rbOf.setText("Nome do Material");
		rbOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbOf.setMargin(new Insets(0, 0, 0, 0));
		rbOf.setOpaque(false);

		jLabel7.setFont(new Font("Dialog", 1, 11));
		jLabel7.setText("Imprimir por ordem de:");

		jLabel8.setFont(new Font("Dialog", 1, 11));
		jLabel8.setText("Espécie:");

		rbBaixa.setBackground(new Color(255, 255, 255));
		GroupEntrada.add(rbBaixa);
		rbBaixa.setFont(new Font("Dialog", 0, 11));
		rbBaixa.setText("Baixa");
		rbBaixa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbBaixa.setMargin(new Insets(0, 0, 0, 0));
		rbBaixa.setOpaque(false);
		rbBaixa.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbBaixaActionPerformed(evt);
			}
		});

		rbDoacao.setBackground(new Color(255, 255, 255));
		GroupEntrada.add(rbDoacao);
		rbDoacao.setFont(new Font("Dialog", 0, 11));
		rbDoacao.setText("Doação");
		rbDoacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbDoacao.setMargin(new Insets(0, 0, 0, 0));
		rbDoacao.setOpaque(false);

		rbTodas.setBackground(new Color(255, 255, 255));
		GroupEntrada.add(rbTodas);
		rbTodas.setFont(new Font("Dialog", 0, 11));
		// Todas is preselected, which adds no TIPO condition to the WHERE clause.
		rbTodas.setSelected(true);
		rbTodas.setText("Todas");
		rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbTodas.setMargin(new Insets(0, 0, 0, 0));
		rbTodas.setOpaque(false);
		rbTodas.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbTodasActionPerformed(evt);
			}
		});

		rbTransferencia.setBackground(new Color(255, 255, 255));
		GroupEntrada.add(rbTransferencia);
		rbTransferencia.setFont(new Font("Dialog", 0, 11));
		rbTransferencia.setText("Transferencia");
		rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
		rbTransferencia.setOpaque(false);

		rbTroca.setBackground(new Color(255, 255, 255));
		GroupEntrada.add(rbTroca);
		rbTroca.setFont(new Font("Dialog", 0, 11));
		rbTroca.setText("Troca");
		rbTroca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbTroca.setMargin(new Insets(0, 0, 0, 0));
		rbTroca.setOpaque(false);

		CbConsumoMes.setBackground(new Color(255, 255, 255));
		buttonGroup1.add(CbConsumoMes);
		// Monthly consumption is the default, so ok computes the month count and sends opcao 0
		// unless the user switches.
		CbConsumoMes.setSelected(true);
		CbConsumoMes.setText("Consumo por mês");
		CbConsumoMes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CbConsumoMesActionPerformed(evt);
			}
		});

		CbConsumoSaida.setBackground(new Color(255, 255, 255));
		buttonGroup1.add(CbConsumoSaida);
		CbConsumoSaida.setText("Consumo por saída");
		CbConsumoSaida.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CbConsumoSaidaActionPerformed(evt);
			}
		});

		jLabel4.setFont(new Font("Dialog", 1, 11));
		jLabel4.setText("Informe o grupo");

		// The lookup fields start disabled and read-only; only the CbGrupo handlers unlock them,
		// so a group filter is applied only when its checkbox is ticked.
		txtCodGrupo.setEditable(false);
		txtCodGrupo.setDecimalFormat("");
		txtCodGrupo.setEnabled(false);
		txtCodGrupo.setFont(new Font("Dialog", 1, 11));
		txtCodGrupo.setIntegerOnly(true);
		txtCodGrupo.setName("ID_FORNECEDOR"); // NOI18N
		// Losing focus clears both fields when the last code lookup found nothing, so a stale
		// unmatched code is not left behind.
		txtCodGrupo.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCodGrupoFocusLost(evt);
			}
		});
		// Lookup runs on every key release, so the name field updates while the code is typed.
		txtCodGrupo.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				txtCodGrupoKeyReleased(evt);
			}
		});

		txtGrupo.setEditable(false);
		txtGrupo.setFont(new Font("Dialog", 1, 11));
		txtGrupo.setEnabled(false);
		// Leaving the name field runs a search by name, which may fill both the code and the name.
		txtGrupo.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtGrupoFocusLost(evt);
			}
		});

		rbMedio.setBackground(new Color(255, 255, 255));
		buttonGroup.add(rbMedio);
		rbMedio.setFont(new Font("Dialog", 0, 11));
		rbMedio.setText("Consumo Médio");
		rbMedio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbMedio.setMargin(new Insets(0, 0, 0, 0));
		rbMedio.setOpaque(false);
		rbMedio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbMedioActionPerformed(evt);
			}
		});

		rbQtde.setBackground(new Color(255, 255, 255));
		buttonGroup.add(rbQtde);
		rbQtde.setFont(new Font("Dialog", 0, 11));
		rbQtde.setText("Quantidade Total");
		rbQtde.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rbQtde.setMargin(new Insets(0, 0, 0, 0));
		rbQtde.setOpaque(false);

		cbAlmoxarifado.setBackground(new Color(255, 255, 255));
		cbAlmoxarifado.setText("Almoxarifado");
		// Both a mouse listener and an action listener toggle the same fields; each reads
		// isSelected, so running both on one click gives the same result.
		cbAlmoxarifado.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				cbAlmoxarifadoMouseClicked(evt);
			}
		});
		cbAlmoxarifado.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbAlmoxarifadoActionPerformed(evt);
			}
		});

		CbGrupo.setBackground(new Color(255, 255, 255));
		CbGrupo.setText("Grupo");
		CbGrupo.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				CbGrupoMouseClicked(evt);
			}
		});
		CbGrupo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CbGrupoActionPerformed(evt);
			}
		});

		jLabel9.setFont(new Font("Dialog", 1, 11));
		jLabel9.setText("Informe o almoxarifado");

		// Same locked starting state as the group fields; cbAlmoxarifado unlocks them.
		txtCodAlmoxarifado.setEditable(false);
		txtCodAlmoxarifado.setDecimalFormat("");
		txtCodAlmoxarifado.setEnabled(false);
		txtCodAlmoxarifado.setFont(new Font("Dialog", 1, 11));
		txtCodAlmoxarifado.setIntegerOnly(true);
		txtCodAlmoxarifado.setName("ID_FORNECEDOR"); // NOI18N
		txtCodAlmoxarifado.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCodAlmoxarifadoFocusLost(evt);
			}
		});
		txtCodAlmoxarifado.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				txtCodAlmoxarifadoKeyReleased(evt);
			}
		});

		txtAlmoxarifado.setEditable(false);
		txtAlmoxarifado.setFont(new Font("Dialog", 1, 11));
		txtAlmoxarifado.setEnabled(false);
		txtAlmoxarifado.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtAlmoxarifadoFocusLost(evt);
			}
		});

		cbDestino.setBackground(new Color(255, 255, 255));
		cbDestino.setText("Destino");
		cbDestino.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				cbDestinoMouseClicked(evt);
			}
		});
		cbDestino.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbDestinoActionPerformed(evt);
			}
		});

		jLabel10.setFont(new Font("Dialog", 1, 11));
		jLabel10.setText("Informe o destino: ");

		// Same locked starting state; cbDestino unlocks this pair.
		txtCodDestino.setEditable(false);
		txtCodDestino.setDecimalFormat("");
		txtCodDestino.setEnabled(false);
		txtCodDestino.setFont(new Font("Dialog", 1, 11));
		txtCodDestino.setIntegerOnly(true);
		txtCodDestino.setName("ID_FORNECEDOR");
		txtCodDestino.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtCodDestinoActionPerformed(evt);
			}
		});
		txtCodDestino.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCodDestinoFocusLost(evt);
			}
		});
		txtCodDestino.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				txtCodDestinoKeyReleased(evt);
			}
		});

		txtDestino.setEditable(false);
		txtDestino.setFont(new Font("Dialog", 1, 11));
		txtDestino.setEnabled(false);
		txtDestino.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtDestinoFocusLost(evt);
			}
		});

		// Valor Médio is preselected, so ok builds the averaged query by default.
		rdVlMedio.setBackground(new Color(255, 255, 255));
		buttonGroup2.add(rdVlMedio);
		rdVlMedio.setFont(new Font("Dialog", 0, 11));
		rdVlMedio.setSelected(true);
		rdVlMedio.setText("Valor Médio");

		rdVlAcumulado.setBackground(new Color(255, 255, 255));
		buttonGroup2.add(rdVlAcumulado);
		rdVlAcumulado.setFont(new Font("Dialog", 0, 11));
		rdVlAcumulado.setText("Valor Acumulado");

		// The form stacks, top to bottom: period and value type, consumption mode with filter
		// checkboxes, almoxarifado, group, destination, espécie, then ordering, with separators
		// between sections.
		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(
				GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1).add(
				GroupLayout.TRAILING, jSeparator5).add(
				pnlCorpoLayout.createSequentialGroup().addContainerGap().add(
						pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
								.add(GroupLayout.TRAILING, jSeparator8).add(
										GroupLayout.TRAILING, jSeparator9).add(
										jSeparator6).add(GroupLayout.TRAILING,
										jSeparator7).add(
										pnlCorpoLayout
												.createSequentialGroup()
												.add(
														pnlCorpoLayout
																.createParallelGroup(
																		GroupLayout.LEADING)
																.add(
																		pnlCorpoLayout
																				.createSequentialGroup()
																				.add(
																						txtCodAlmoxarifado,
																						GroupLayout.PREFERRED_SIZE,
																						61,
																						GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(
																						LayoutStyle.RELATED)
																				.add(
																						txtAlmoxarifado))
																.add(
																		pnlCorpoLayout
																				.createSequentialGroup()
																				.add(
																						txtCodGrupo,
																						GroupLayout.PREFERRED_SIZE,
																						61,
																						GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(
																						LayoutStyle.RELATED)
																				.add(
																						txtGrupo))
																.add(
																		pnlCorpoLayout
																				.createSequentialGroup()
																				.add(
																						pnlCorpoLayout
																								.createParallelGroup(
																										GroupLayout.LEADING)
																								.add(
																										jLabel5)
																								.add(
																										pnlCorpoLayout
																												.createSequentialGroup()
																												.add(
																														txtData1,
																														GroupLayout.PREFERRED_SIZE,
																														80,
																														GroupLayout.PREFERRED_SIZE)
																												.addPreferredGap(
																														LayoutStyle.RELATED)
																												.add(
																														jLabel3,
																														GroupLayout.PREFERRED_SIZE,
																														6,
																														GroupLayout.PREFERRED_SIZE)
																												.addPreferredGap(
																														LayoutStyle.RELATED)
																												.add(
																														txtData2,
																														GroupLayout.PREFERRED_SIZE,
																														80,
																														GroupLayout.PREFERRED_SIZE)))
																				.addPreferredGap(
																						LayoutStyle.RELATED,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.add(
																						pnlCorpoLayout
																								.createParallelGroup(
																										GroupLayout.LEADING)
																								.add(
																										rdVlMedio)
																								.add(
																										rdVlAcumulado))
																				.add(
																						6, 6, 6))
																.add(
																		pnlCorpoLayout
																				.createSequentialGroup()
																				.add(
																						txtCodDestino,
																						GroupLayout.PREFERRED_SIZE, 61,
																						GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(LayoutStyle.RELATED)
																				.add(txtDestino))
																.add(
																		pnlCorpoLayout
																				.createSequentialGroup()
																				.add(
																						pnlCorpoLayout
																								.createParallelGroup(
																										GroupLayout.LEADING)
																								.add(jLabel4)
																								.add(jLabel9)
																								.add(
																										pnlCorpoLayout
																												.createSequentialGroup()
																												.add(
																														pnlCorpoLayout
																																.createParallelGroup(
																																		GroupLayout.LEADING)
																																.add(
																																		CbConsumoMes)
																																.add(
																																		CbConsumoSaida))
																												.addPreferredGap(
																														LayoutStyle.UNRELATED)
																												.add(
																														pnlCorpoLayout
																																.createParallelGroup(
																																		GroupLayout.LEADING)
																																.add(
																																		pnlCorpoLayout
																																				.createSequentialGroup()
																																				.add(
																																						CbGrupo)
																																				.add(
																																						18,
																																						18,
																																						18)
																																				.add(
																																						cbAlmoxarifado))
																																.add(
																																		cbDestino)))
																								.add(jLabel10)
																								.add(jLabel7)
																								.add(
																										pnlCorpoLayout
																												.createSequentialGroup()
																												.add(
																														pnlCorpoLayout
																																.createParallelGroup(
																																		GroupLayout.LEADING)
																																.add(rbOf)
																																.add(rbData))
																												.add(
																														31,
																														31,
																														31)
																												.add(
																														pnlCorpoLayout
																																.createParallelGroup(
																																		GroupLayout.LEADING)
																																.add(rbQtde)
																																.add(rbMedio)))
																								.add(
																										pnlCorpoLayout
																												.createSequentialGroup()
																												.add(rbTodas)
																												.addPreferredGap(LayoutStyle.RELATED)
																												.add(
																														rbBaixa)
																												.addPreferredGap(
																														LayoutStyle.RELATED)
																												.add(
																														rbDoacao)
																												.addPreferredGap(
																														LayoutStyle.RELATED)
																												.add(
																														rbTransferencia)
																												.addPreferredGap(
																														LayoutStyle.RELATED)
																												.add(
																														rbTroca))
																								.add(jLabel8))
																				.add(0, 10, Short.MAX_VALUE)))
												.addContainerGap()).add(
										GroupLayout.TRAILING, jSeparator10))));
		// Vertical order matches the horizontal grouping; the field rows are fixed at 21 pixels
		// tall.
		pnlCorpoLayout
				.setVerticalGroup(pnlCorpoLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								pnlCorpoLayout
										.createSequentialGroup()
										.add(jSeparator1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(
												pnlCorpoLayout.createParallelGroup(
														GroupLayout.LEADING).add(
														pnlCorpoLayout
																.createSequentialGroup()
																.add(jLabel5)
																.addPreferredGap(
																		LayoutStyle.RELATED)
																.add(
																		pnlCorpoLayout
																				.createParallelGroup(
																						GroupLayout.BASELINE)
																				.add(
																						txtData1,
																						GroupLayout.PREFERRED_SIZE,
																						21,
																						GroupLayout.PREFERRED_SIZE)
																				.add(
																						jLabel3)
																				.add(
																						txtData2,
																						GroupLayout.PREFERRED_SIZE,
																						21,
																						GroupLayout.PREFERRED_SIZE)))
												.add(
														pnlCorpoLayout
																.createSequentialGroup()
																.add(rdVlMedio)
																.addPreferredGap(
																		LayoutStyle.RELATED)
																.add(
																		rdVlAcumulado)))
										.addPreferredGap(LayoutStyle.RELATED,
												7,
												Short.MAX_VALUE)
										.add(jSeparator5,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(CbConsumoMes)
														.add(cbAlmoxarifado)
														.add(CbGrupo))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(CbConsumoSaida)
														.add(cbDestino))
										.addPreferredGap(LayoutStyle.UNRELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.add(jSeparator9,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel9)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(
																txtCodAlmoxarifado,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE)
														.add(
																txtAlmoxarifado,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(jSeparator8,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel4)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(
																txtCodGrupo,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE)
														.add(
																txtGrupo,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(jSeparator10,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel10)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(
																txtCodDestino,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE)
														.add(
																txtDestino,
																GroupLayout.PREFERRED_SIZE,
																21,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jSeparator7,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(jLabel8)
										.add(3, 3, 3)
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(rbTodas).add(
																rbBaixa).add(
																rbDoacao).add(
																rbTransferencia)
														.add(rbTroca))
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(jSeparator6,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.TRAILING)
														.add(
																pnlCorpoLayout
																		.createSequentialGroup()
																		.add(
																				jLabel7)
																		.addPreferredGap(LayoutStyle.RELATED)
																		.add(
																				rbOf,
																				GroupLayout.PREFERRED_SIZE,
																				15,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(LayoutStyle.RELATED)
																		.add(
																				rbData))
														.add(
																pnlCorpoLayout
																		.createSequentialGroup()
																		.add(
																				rbQtde,
																				GroupLayout.PREFERRED_SIZE,
																				15,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(LayoutStyle.RELATED)
																		.add(
																				rbMedio)))
										.addContainerGap()));
		getContentPane().add(pnlCorpo, BorderLayout.CENTER);

		// pack sizes the dialog from the preferred sizes above, so it must come after every
		// component is added.
		pack();

	}

	private void rbTodasActionPerformed(ActionEvent evt) {
	}

	private void rbBaixaActionPerformed(ActionEvent evt) {
	}

	private void rbDataActionPerformed(ActionEvent evt) {
	}

	/**
	 * Closes without producing a report.
	 */
	private void btnCancelarActionPerformed(ActionEvent evt) {
		fechar();
	}

	/**
	 * false means print directly; the preview button passes true.
	 */
	private void btnImprimirActionPerformed(ActionEvent evt) {
		ok(false);
	}

	private void btnVizualizarActionPerformed(ActionEvent evt) {
		ok(true);
	}

	private void CbConsumoMesActionPerformed(ActionEvent evt) {
	}

	private void CbConsumoSaidaActionPerformed(ActionEvent evt) {
	}

	/**
	 * grupo_encontrado reflects the most recent lookup, made on key release or by name, so the
	 * outcome depends on that last lookup.
	 */
	private void txtCodGrupoFocusLost(FocusEvent evt) {
		if (!grupo_encontrado) {
			txtCodGrupo.setText("");
			txtGrupo.setText("");
		}
	}

	/**
	 * Non-integer text (including empty) blanks the name without a lookup, so grupo_encontrado
	 * keeps its previous value in that case.
	 */
	private void txtCodGrupoKeyReleased(KeyEvent evt) {
		if (Util.isInteger(txtCodGrupo.getText())) {
			// Example: typing "12" parses to 12 and shows whatever name buscarEstoqueGrupo
			// returns, or "" with the flag false when no group matches.
			txtGrupo.setText(buscarEstoqueGrupo(Integer
					.parseInt(txtCodGrupo.getText())));
		} else {
			txtGrupo.setText("");
		}
	}

	private void txtGrupoFocusLost(FocusEvent evt) {
		// Calls the String overload, which writes both fields itself and ignores a return value.
		buscarEstoqueGrupo(txtGrupo.getText());
	}

	private void rbMedioActionPerformed(ActionEvent evt) {
	}

	/**
	 * Enabled and editable toggle together, so when the box is off the fields cannot be focused or
	 * changed; ok also ignores them in that case.
	 */
	private void cbAlmoxarifadoActionPerformed(ActionEvent evt) {
		if (cbAlmoxarifado.isSelected()) {
			txtCodAlmoxarifado.setEnabled(true);
			txtAlmoxarifado.setEnabled(true);
			txtCodAlmoxarifado.setEditable(true);
			txtAlmoxarifado.setEditable(true);
		} else {
			txtCodAlmoxarifado.setEnabled(false);
			txtAlmoxarifado.setEnabled(false);
			txtCodAlmoxarifado.setEditable(false);
			txtAlmoxarifado.setEditable(false);
		}
	}

	private void CbGrupoActionPerformed(ActionEvent evt) {
		if (CbGrupo.isSelected()) {
			txtCodGrupo.setEnabled(true);
			txtGrupo.setEnabled(true);
			txtCodGrupo.setEditable(true);
			txtGrupo.setEditable(true);
		} else {
			txtCodGrupo.setEnabled(false);
			txtGrupo.setEnabled(false);
			txtCodGrupo.setEditable(false);
			txtGrupo.setEditable(false);
		}
	}

	private void txtCodAlmoxarifadoFocusLost(FocusEvent evt) {
		// Same clearing rule as the group pair, driven by estoque_encontrado.
		if (!estoque_encontrado) {
			txtCodAlmoxarifado.setText("");
			txtAlmoxarifado.setText("");
		}
	}

	private void txtCodAlmoxarifadoKeyReleased(KeyEvent evt) {
		// Looks the almoxarifado up by numeric code; a non-integer entry blanks the name.
		if (Util.isInteger(txtCodAlmoxarifado.getText())) {
			txtAlmoxarifado.setText(buscarEstoque(Integer
					.parseInt(txtCodAlmoxarifado.getText())));
		} else {
			txtAlmoxarifado.setText("");
		}
	}

	private void txtAlmoxarifadoFocusLost(FocusEvent evt) {
		buscarEstoque(txtAlmoxarifado.getText());
	}

	private void cbDestinoActionPerformed(ActionEvent evt) {
		if (cbDestino.isSelected()) {
			txtCodDestino.setEnabled(true);
			txtDestino.setEnabled(true);
			txtCodDestino.setEditable(true);
			txtDestino.setEditable(true);
		} else {
			txtCodDestino.setEnabled(false);
			txtDestino.setEnabled(false);
			txtCodDestino.setEditable(false);
			txtDestino.setEditable(false);
		}
	}

	private void txtCodDestinoActionPerformed(ActionEvent evt) {
	}

	private void txtCodDestinoFocusLost(FocusEvent evt) {
		// Same clearing rule, driven by destino_encontrado.
		if (!destino_encontrado) {
			txtCodDestino.setText("");
			txtDestino.setText("");
		}
	}

	private void txtCodDestinoKeyReleased(KeyEvent evt) {
		// Numeric code lookup for the destination; a non-integer entry blanks the name.
		if (Util.isInteger(txtCodDestino.getText())) {
			txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino
					.getText())));
		} else {
			txtDestino.setText("");
		}
	}

	private void txtDestinoFocusLost(FocusEvent evt) {
		// A name search that may rewrite the code field as well.
		buscarDestino(txtDestino.getText());
	}

	private void CbGrupoMouseClicked(MouseEvent evt) {
		if (CbGrupo.isSelected()) {
			txtCodGrupo.setEnabled(true);
			txtGrupo.setEnabled(true);
			txtCodGrupo.setEditable(true);
			txtGrupo.setEditable(true);
		} else {
			txtCodGrupo.setEnabled(false);
			txtGrupo.setEnabled(false);
			txtCodGrupo.setEditable(false);
			txtGrupo.setEditable(false);
		}
	}

	private void cbDestinoMouseClicked(MouseEvent evt) {
		if (cbDestino.isSelected()) {
			txtCodDestino.setEnabled(true);
			txtDestino.setEnabled(true);
			txtCodDestino.setEditable(true);
			txtDestino.setEditable(true);
		} else {
			txtCodDestino.setEnabled(false);
			txtDestino.setEnabled(false);
			txtCodDestino.setEditable(false);
			txtDestino.setEditable(false);
		}
	}

	private void cbAlmoxarifadoMouseClicked(MouseEvent evt) {
		if (cbAlmoxarifado.isSelected()) {
			txtCodAlmoxarifado.setEnabled(true);
			txtAlmoxarifado.setEnabled(true);
			txtCodAlmoxarifado.setEditable(true);
			txtAlmoxarifado.setEditable(true);
		} else {
			txtCodAlmoxarifado.setEnabled(false);
			txtAlmoxarifado.setEnabled(false);
			txtCodAlmoxarifado.setEditable(false);
			txtAlmoxarifado.setEditable(false);
		}
	}

	/**
	 * F5 hook; same effect as the Cancelar button.
	 */
	protected void eventoF5() {
		this.fechar();

	}

	/**
	 * F6 hook: print without preview.
	 */
	protected void eventoF6() {
		this.ok(false);

	}

	/**
	 * F7 hook: preview.
	 */
	protected void eventoF7() {
		ok(true);
	}

	private class EventoF3 extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
		}
	}

	private class EventoF4 extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
		}
	}

	private class EventoF5 extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			fechar();
		}
	}

	private class EventoF6 extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			ok(false);
		}
	}

	private class EventoF12 extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
		}
	}

	/**
	 * Makes Enter move focus to the next component, except when the focus owner's class is exactly
	 * JButton; the comparison is by exact class, so subclasses of JButton still pass focus on.
	 */
	private class EventoENTER extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			Component c = getFocusOwner();
			if (c.getClass() != JButton.class) {
				c.transferFocus();
			}
		}
	}

	/**
	 * Action instances registered by configurarAtalhos under the matching key names.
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
	 * Binds each key to a name in the input map and that name to an action in the action map; both
	 * entries are needed for a key to fire. Mode 2 is JComponent.WHEN_IN_FOCUSED_WINDOW.
	 */
	private void configurarAtalhos() {

		// Para que os eventos sejam ouvidos independente do foco,
		// as ações são mapeadas em WHEN_IN_FOCUSED_WINDOW.

		pnlCorpo.getInputMap(2).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		pnlCorpo.getActionMap().put("F3", evF3);

		pnlCorpo.getInputMap(2).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
		pnlCorpo.getActionMap().put("F4", evF4);

		pnlCorpo.getInputMap(2).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
		pnlCorpo.getActionMap().put("F5", evF5);

		pnlCorpo.getInputMap(2).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
		pnlCorpo.getActionMap().put("F6", evF6);

		pnlCorpo.getInputMap(2).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		pnlCorpo.getActionMap().put("F12", evF12);

		pnlCorpo.getInputMap(2).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		pnlCorpo.getActionMap().put("ENTER", evENTER);
	}

	/**
	 * Found flags: the id-based lookups set them and the focus-lost handlers read them to decide
	 * whether to clear the inputs.
	 */
	private boolean grupo_encontrado = false;
	private boolean estoque_encontrado = false;
	private boolean destino_encontrado = false;
	/**
	 * Database access passed to every lookup, to the stock query in ok and to the report.
	 */
	private componente.Acesso acesso;
	private int n_tent = 0;

	/**
	 * Only sets parent and modality; it builds no components, so it is usable only through the
	 * Acesso constructor, which calls initComponents right after.
	 */
	public DlgConsumoMedio(Frame parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * Opens modal with no parent frame. Components must exist before acesso is used or the title
	 * is read, so initComponents comes first.
	 */
	public DlgConsumoMedio(Acesso acesso) {
		this(null, true);
		initComponents();
		this.acesso = acesso;
		this.tipo = tipo;
		this.titulo = labTitulo.getText();
		labTitulo.setText(titulo);
		// Centering follows initComponents because it needs the packed size.
		centralizar();
		txtData1.requestFocus();
	}

	private void fechar() {
		this.dispose();
	}

	/**
	 * Counts whole-month steps from dt1 until it is no longer before dt2, so a partial last month
	 * counts as one. Example: 15/01 to 10/03 steps to 15/02 (1), then 15/03 (2), which is not
	 * before 10/03, giving 2. Equal dates, or dt1 after dt2, give 0.
	 */
	private int getMesesEntreDatas(Date dt1, Date dt2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(dt1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(dt2);

		int monthCount = 0;
		while (cal1.before(cal2)) {
			cal1.add(Calendar.MONTH, 1);
			monthCount++;
		}

		return monthCount;

	}

	/**
	 * Builds and runs the report. Any validation failure shows an alert and returns with the
	 * dialog still open. On success it builds SQL as sql + where + cmd + ord, runs the report,
	 * then closes the dialog.
	 */
	private void ok(Boolean visualizar) {
		// Every query is limited to the current organ; later filters are appended as AND clauses.
		String where = " WHERE MO.ID_ORGAO = "
				+ Util.quotarStr(Global.Orgao.id);
		String cmd = "";

		// Both dates are required; a field still showing the mask's blank form counts as empty.
		if (txtData1.getText().equals("  /  /    ")
				|| txtData2.getText().equals("  /  /    ")) {
			Util
					.mensagemAlerta("Favor informar o período para impressão!");
			return;
		}

		// Restricts to rows with ENTRADA 'N' inside the period and groups by the first three
		// selected columns. The string starts with AND and ends with GROUP BY, so it must follow
		// all WHERE conditions and precede the ORDER BY.
		cmd = " AND MO.ENTRADA = 'N'" + " AND MO.DATA BETWEEN "
				+ Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
				+ " AND "
				+ Util.quotarStr(Util.brToJavaDate(txtData2.getText()))
				+ " GROUP BY 1,2,3";
		String especie = "";

		String sql_estoque = "";

		// A ticked checkbox with an empty or non-numeric code aborts. Otherwise the code filters
		// movements and also picks the stock shown in the report header.
		if (cbAlmoxarifado.isSelected()) {
			if (txtCodAlmoxarifado.getText().equals("")
					|| !Util.isInteger(txtCodAlmoxarifado.getText())) {
				Util
						.mensagemAlerta("Selecione um almoxarifado para impressão!");
				return;
			} else {
				int idAlmoxarifado = Integer.parseInt(txtCodAlmoxarifado
						.getText());
				where += " AND MO.ID_ESTOQUE = " + idAlmoxarifado;
				sql_estoque = "SELECT ID_ESTOQUE||' - '||NOME, ID_ESTOQUE "
						+ "FROM ESTOQUE " + "WHERE ID_ESTOQUE = "
						+ idAlmoxarifado;
			}
		} else {
			// Without an almoxarifado filter, movements from any stock are included, while the
			// header label still comes from Global.id_estoque.
			sql_estoque = "SELECT ID_ESTOQUE||' - '||NOME, ID_ESTOQUE "
					+ "FROM ESTOQUE " + "WHERE ID_ESTOQUE = "
					+ Global.id_estoque;
		}

		// Same validate-or-abort rule; the group condition applies to the joined material table
		// (alias M).
		if (CbGrupo.isSelected()) {
			if (txtCodGrupo.getText().equals("")
					|| !Util.isInteger(txtCodGrupo.getText())) {
				Util.mensagemAlerta("Selecione um grupo para impressão!");
				return;
			} else {
				where += " AND M.ID_GRUPO = "
						+ Integer.parseInt(txtCodGrupo.getText());
			}
		}

		// Same rule for destination, filtering on the movement's ID_DESTINO.
		if (cbDestino.isSelected()) {
			if (txtCodDestino.getText().equals("")
					|| !Util.isInteger(txtCodDestino.getText())) {
				Util.mensagemAlerta("Selecione um destino para impressão!");
				return;
			} else {
				where += " AND MO.ID_DESTINO = "
						+ Integer.parseInt(txtCodDestino.getText());
			}
		}

		// The Espécie group guarantees one selected radio, so especie always ends up set to one
		// label, and at most one TIPO condition is added.
		if (rbTodas.isSelected()) {
			where += "  ";
			especie = "TODAS";

		}
		if (rbBaixa.isSelected()) {
			where += " AND MO.TIPO = 'B' ";
			especie = "BAIXA";

		}
		if (rbDoacao.isSelected()) {
			where += " AND MO.TIPO = 'D' ";
			especie = "DOAÇÃO";

		}
		if (rbTransferencia.isSelected()) {
			where += " AND MO.TIPO = 'T' ";
			especie = "TRANSFERÊNCIA";

		}
		if (rbTroca.isSelected()) {
			where += " AND MO.TIPO = 'O' ";
			especie = "TROCA";

		}
		String ord = "";

		String sql = "";

		// The averaged query returns five columns, which makes ORDER BY 4 and 5 valid positional
		// references there.
		if (rdVlMedio.isSelected()) {
			seValAcumulado = false;

			// CONSUMO_MEDIO divides the total quantity by the number of joined item rows per
			// material. Example: three item rows of 10, 20 and 30 give 60/3 = 20, and QTDE_TOTAL
			// is 60.
			sql = " SELECT I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, "
					+ " SUM(QUANTIDADE)/COUNT(MO.ID_MOVIMENTO) AS CONSUMO_MEDIO, SUM(QUANTIDADE) AS QTDE_TOTAL "
					+ " FROM ESTOQUE_MOVIMENTO MO "
					+ " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO "
					+ " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
					+ " LEFT JOIN ESTOQUE_DESTINO ED ON ED.ID_DESTINO = MO.ID_DESTINO ";

		} else if (rdVlAcumulado.isSelected()) {
			// The accumulated query selects only the three grouping columns, so the ordering below
			// uses aggregate expressions instead of column positions 4 and 5.
			seValAcumulado = true;

			sql = " SELECT I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE "
					+ " FROM ESTOQUE_MOVIMENTO MO "
					+ " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO "
					+ " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
					+ " LEFT JOIN ESTOQUE_DESTINO ED ON ED.ID_DESTINO = MO.ID_DESTINO ";
		}

		ord = "";

		System.out.println(sql + where + cmd + ord);

		// These branches rely on seValAcumulado already being set above; they pick ascending order
		// by code (column 1) or by name (column 2), or descending order by average or total
		// quantity.
		if (rbData.isSelected()) {
			ord = "";
			ord += " ORDER BY 1\n";
		}

		if (rbOf.isSelected()) {
			ord = "";
			ord += " ORDER BY 2\n";
		}
		if (rbMedio.isSelected()) {
			ord = "";
			ord += seValAcumulado ? " ORDER BY SUM(QUANTIDADE)/COUNT(MO.ID_MOVIMENTO) DESC\n"
					: " ORDER BY 4 DESC\n";
		}
		if (rbQtde.isSelected()) {
			ord = "";
			ord += seValAcumulado ? " ORDER BY SUM(QUANTIDADE) DESC\n"
					: " ORDER BY 5 DESC\n";
		}

		// Reads the stock label and id for the report header. If no row matches, the label stays
		// "" and the id stays 0.
		EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
		Integer estoque = 0;
		String estoqueTexto = "";
		if (qry_estoque.next()) {
			estoqueTexto = qry_estoque.getString(1);
			estoque = qry_estoque.getInt(2);
		}

		// Period text shown in the report, taken exactly as typed in the two masked fields.
		String periodo = txtData1.getText() + " À " + txtData2.getText();

		System.out.println(sql + where + cmd + ord);

		int opcao = 0;
		String texto_opcao = "";
		int quantidadeDeMeses = 0;
		// Monthly mode sends opcao 0 with the month count from getMesesEntreDatas. For example,
		// 01/01 to 01/04 steps 01/02, 01/03, 01/04, giving 3 and the text "3 MÊS(ES)
		// SELECIONADO(S) ".
		if (CbConsumoMes.isSelected()) {
			opcao = 0;
			Date data1 = Util.extrairDate(txtData1.getText());

			Date data2 = Util.extrairDate(txtData2.getText());

			Calendar dataInicial = Calendar.getInstance();
			Calendar dataFinal = Calendar.getInstance();

			int ano_inicial = Util.getAno(data1);
			int mes_inicial = Util.getMes(data1);
			int dia_inicial = Util.getDia(data1);
			int ano_final = Util.getAno(data2);
			int mes_final = Util.getMes(data2);
			int dia_final = Util.getDia(data2);

			System.out.println(ano_inicial);
			System.out.println(mes_inicial);
			System.out.println(dia_inicial);
			System.out.println(ano_final);
			System.out.println(mes_final);
			System.out.println(dia_final);
			// set the value to this calendar object
			dataInicial.set(ano_inicial, mes_inicial, dia_inicial);
			dataFinal.set(ano_final, mes_final, dia_final);

			// Counts months between the parsed dates. If the start is after the end, the loop
			// never runs and the count is 0.
			quantidadeDeMeses = getMesesEntreDatas(data1, data2);

			System.out.println(quantidadeDeMeses);
			texto_opcao = quantidadeDeMeses + " MÊS(ES) SELECIONADO(S) ";
		}
		// Per-exit mode sends opcao 1 and a month count of 0, leaving the report to divide by the
		// number of exits.
		if (CbConsumoSaida.isSelected()) {

			opcao = 1;
			texto_opcao = "CONSUMO CALCULADO PELA QUANTIDADE DE SAÍDAS EFETUADAS NO PERÍODO";
		}

		// Final assembly order: SELECT/FROM/JOINs, WHERE conditions, the ENTRADA/period/GROUP BY
		// tail, then ORDER BY.
		sql += where + cmd + ord;

		// The report receives the SQL and every display value. visualizar selects preview or
		// direct print, and the final date is passed on its own.
		RptConsumoMedio rpt = new RptConsumoMedio(acesso, visualizar,
				sql, periodo, txtData2.getText(), estoqueTexto, estoque,
				especie, opcao, quantidadeDeMeses, texto_opcao, 
				seValAcumulado, this);

		rpt.exibirRelatorio();
		// The dialog closes once exibirRelatorio returns, so each dialog produces one report.
		this.fechar();
	}

	/**
	 * Looks a group up by numeric id within Global.id_estoque, not within the chosen almoxarifado.
	 * A null result sets the flag false and returns "", so the name field is blanked.
	 */
	private String buscarEstoqueGrupo(int id_real) {
		String saida = Funcao.buscarNomeGrupo(acesso,
				Global.id_estoque, id_real);
		if (saida != null) {
			grupo_encontrado = true;
			return saida;
		} else {
			grupo_encontrado = false;
			return "";
		}
	}

	/**
	 * Name search: a non-null pair fills the code (index 0) and name (index 1), while null clears
	 * both fields. Either way, grupo_encontrado matches the result.
	 */
	private void buscarEstoqueGrupo(String nome) {
		String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome,
				Global.id_estoque, "Grupos similares");
		if (grupo != null) {
			grupo_encontrado = true;
			txtCodGrupo.setText(grupo[0]);
			txtGrupo.setText(grupo[1]);
		} else {
			grupo_encontrado = false;
			txtCodGrupo.setText("");
			txtGrupo.setText("");
		}
	}

	/**
	 * Id lookup for the almoxarifado; it returns "" and clears estoque_encontrado when nothing
	 * matches.
	 */
	private String buscarEstoque(int id_real) {
		String saida = Funcao.buscarNomeEstoque(acesso, id_real);
		if (saida != null) {
			estoque_encontrado = true;
			return saida;
		} else {
			estoque_encontrado = false;
			return "";
		}
	}

	/**
	 * Name search for the almoxarifado. A found pair rewrites both fields; otherwise both are
	 * emptied and the flag is cleared.
	 */
	private void buscarEstoque(String nome) {
		String[] estoque = Funcao.buscarEstoque(acesso, nome, "Estoque",
				nome);
		if (estoque != null) {
			estoque_encontrado = true;
			txtCodAlmoxarifado.setText(estoque[0]);
			txtAlmoxarifado.setText(estoque[1]);
		} else {
			estoque_encontrado = false;
			txtCodAlmoxarifado.setText("");
			txtAlmoxarifado.setText("");
		}
	}

	/**
	 * Id lookup for the destination; it sets destino_encontrado to whether a name came back.
	 */
	private String buscarDestino(int id_real) {
		String saida = Funcao.buscarNomeDestino(acesso, id_real);
		if (saida != null) {
			destino_encontrado = true;
			return saida;
		} else {
			destino_encontrado = false;
			return "";
		}
	}

	/**
	 * Name search for the destination. A result fills the code and name, while null empties both
	 * and clears destino_encontrado.
	 */
	private void buscarDestino(String nome) {
		String[] destino = Funcao.buscarDestino(acesso, nome, "Destino",
				nome);
		if (destino != null) {
			destino_encontrado = true;
			txtCodDestino.setText(destino[0]);
			txtDestino.setText(destino[1]);
		} else {
			destino_encontrado = false;
			txtCodDestino.setText("");
			txtDestino.setText("");
		}
	}

}
