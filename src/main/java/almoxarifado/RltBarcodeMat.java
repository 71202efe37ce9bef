/*
 * Lets the user pick stock materials and send their codes to a barcode label report. The
 * constructor builds the form and loads the group combo for the current stock, and only then
 * clears the loading flag, so combo events raised during that fill start no search. Choosing a
 * group, or pressing Enter in the name or code field, runs fillGrid. fillGrid queries
 * ESTOQUE_MATERIAL on a background thread and shows "code | name" rows in listaTotal. The arrow
 * label copies the selected rows into vectorParcial and the Delete key removes them. ok cuts each
 * row down to its code and hands the list to RptBarcodeMat for preview or printing.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.sql.Valor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The F5, F6 and F7 hooks overridden below do the same as the Cancelar, Imprimir and Visualizar
 * buttons.
 */
public class RltBarcodeMat extends HotkeyDialog
{

	/**
	 * F7 previews the labels, the same as the Visualizar button.
	 */
	protected void eventoF7()
	{
		ok(true);
	}

	private String[] ListaTotal;

	/**
	 * Carries the query text, the target vector and the progress dialog into the worker thread.
	 * fillGrid supplies run() through an anonymous subclass.
	 */
	public class ThreadManMaterial extends Thread
	{
		Vector vector;
		String sql;
		DlgProgresso dlgProgress;

		public ThreadManMaterial(Vector vector, String sql,
				DlgProgresso dlgProgress)
		{
			this.vector = vector;
			this.sql = sql;
			this.dlgProgress = dlgProgress;
		}
	}

	private Vector ListaParcial = new Vector();
	private Hashtable indice = new Hashtable();

	/**
	 * Rows shown in listaTotal, each in the form "ID_MATERIAL | NOME". The vector is cleared on
	 * the calling thread and refilled by the fillGrid worker.
	 */
	private Vector<String> vectorGrid = new Vector();
	private DlgProgresso dlgProgress;
	private ThreadManMaterial t1;
	private Hashtable htGroupCombo = new Hashtable();
	/**
	 * Stays true until the constructor has finished fillCombos. cmbGroupActionPerformed ignores
	 * combo events while it is set.
	 */
	private boolean loading = true;
	/**
	 * Rows chosen for printing, in the order they were added. Duplicates are kept, and ok turns
	 * each row into one label code.
	 */
	private Vector<String> vectorParcial = new Vector<String>();

	private void fillGrid(Integer id_group, String description,
			String id_material)
	{
		// Cleared before the worker starts, so a new search does not append to the rows of the
		// previous one.
		vectorGrid.clear();
		boolean where_started = false;
		String sql = "SELECT ID_MATERIAL, NOME, UNIDADE FROM ESTOQUE_MATERIAL";
		if (id_group != null && id_group != -1)
		{
			sql += " WHERE ID_GRUPO = " + id_group;
			where_started = true;
		}

		// The name filter matches anywhere in NOME and ignores case. The code filter below matches
		// only at the start of ID_MATERIAL.
		if (description != null)
		{
			if (where_started)
			{
				sql += " AND ";
			}
			else
			{
				sql += " WHERE ";
				where_started = true;
			}
			// aspas simples duplicadas para não quebrar o literal SQL
			sql += " UPPER(NOME) LIKE UPPER('%" + description.replace("'", "''") + "%')";
		}
		if (id_material != null)
		{
			if (where_started)
			{
				sql += " AND ";
			}
			else
			{
				sql += " WHERE ";
				where_started = true;
			}
			// Prefix match: "12" finds 12, 120, 1234567 and so on. Quotes are doubled here just as
			// in the name filter.
			sql += " ID_MATERIAL LIKE '" + id_material.replace("'", "''") + "%'";
		}

		// Sorts by the second selected column, NOME.
		sql += " ORDER BY 2";

		// The worker disposes this indeterminate dialog once the query ends, whether the query
		// succeeded or failed.
		dlgProgress = new DlgProgresso(null, 0, 0);

		dlgProgress.setIndeterminado(true);
		dlgProgress.setVisible(true);
		dlgProgress.getLabel().setText("Executando Busca");
		// The query text and the progress dialog reach the worker through the ThreadManMaterial
		// constructor. The rows go straight into vectorGrid.
		t1 = new ThreadManMaterial(vectorGrid, sql, dlgProgress)
		{
			public void run()
			{
				try
				{
					ResultSet qry = transacao.createStatement().executeQuery(
							sql);
					while (qry.next())
					{
						// Each row becomes "ID_MATERIAL | NOME", for example "1234567 | PARAFUSO".
						// ok later takes the first seven characters of each row as the code.
						// UNIDADE is selected but not shown.
						vectorGrid.add(qry.getString(1) + " | "
								+ qry.getString(2));
					}
					// The statement is reached through the result set because it was never kept in
					// a variable.
					qry.getStatement().close();
					qry.close();
				}
				catch (Exception e)
				{
					// A failed query is only printed. The steps below still run, so the list shows
					// whatever rows were read before the failure.
					e.printStackTrace();
				}

				if (dlgProgress != null)
				{
					dlgProgress.dispose();
				}

				// Swapping in vectorGrid as the list data is what makes the new results appear in
				// listaTotal.
				listaTotal.setListData(vectorGrid);

				currentThread().interrupt();
			}
		};
		t1.start();
	}

	private void fillCombos()
	{

		// Group
		htGroupCombo.clear();

		Valor v1 = new Valor();
		v1.setAlias("TODOS");
		v1.setValor(-1);
		cmbGroup.addItem(v1);

		String sql = "SELECT eg.ID_GRUPO, eg.NOME FROM ESTOQUE_GRUPO eg inner join estoque_grupo_almoxarifado ega on eg.id_grupo=ega.id_grupo  where ega.id_estoque="
				+ Global.id_estoque + " ORDER BY eg.NOME ";

		int i = 1;

		try
		{
			ResultSet qry = transacao.createStatement().executeQuery(sql);

			while (qry.next())
			{
				Valor v = new Valor();
				v.setAlias(qry.getString(2));
				v.setValor(qry.getInt(1));

				cmbGroup.addItem(v);
				htGroupCombo.put(qry.getInt(1), i++);
			}
			qry.getStatement().close();
			qry.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private ButtonGroup Group;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	private JComboBox cmbGroup;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel5;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	public EddyLinkLabel labTotalParcial;
	public EddyLinkLabel labTotalParcial1;
	private JList listaParcial;
	private JList listaTotal;
	private JPanel pnlCorpo;
	private JTextField txtCode;
	private JTextField txtDescription;
	private Acesso acesso;

	/** Initializes the Form */
	private void initComponents()
	{

		// The header panel goes NORTH, the button bar SOUTH and the filter and list body CENTER of
		// the content pane.
		Group = new ButtonGroup();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();
		btnVisualizar = new JButton();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		cmbGroup = new JComboBox();
		labTotalParcial = new EddyLinkLabel();
		jLabel8 = new JLabel();
		jLabel5 = new JLabel();
		txtDescription = new JTextField();
		txtCode = new JTextField();
		jPanel3 = new JPanel();
		jScrollPane1 = new JScrollPane();
		listaTotal = new JList();
		jPanel5 = new JPanel();
		jScrollPane2 = new JScrollPane();
		listaParcial = new JList();
		labTotalParcial1 = new EddyLinkLabel();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");

		jPanel1.setBackground(new java.awt.Color(250, 250, 250));
		jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

		labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
		labTitulo.setText("ETIQUETA DE IDENTIFICAÇÃO - MATERIAIS");

		jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel2.setText("Selecione as opções para a impressão - PADRÃO A4 COM ETIQUETAS DE 38,1x21,2mm (65 ETIQUETAS POR PÁGINA)");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);

		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(labTitulo).add(jLabel2))
						.addContainerGap(98, Short.MAX_VALUE)));

		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.add(labTitulo)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel2).addContainerGap(15, Short.MAX_VALUE)));

		getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanel4.setBackground(new java.awt.Color(237, 237, 237));
		jPanel4.setOpaque(false);

		// Each button caption names the function key that the matching eventoF5, eventoF6 or
		// eventoF7 hook also handles.
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelarActionPerformed(evt);
			}
		});

		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F6 - Imprimir");
		btnImprimir.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnImprimirActionPerformed(evt);
			}
		});

		jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

		btnVisualizar.setMnemonic('V');
		btnVisualizar.setText("F7 - Visualizar");
		btnVisualizar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnVisualizarActionPerformed(evt);
			}
		});

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);

		jPanel4Layout
				.setHorizontalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jSeparator3, GroupLayout.DEFAULT_SIZE, 795,
								Short.MAX_VALUE)
						.add(jPanel4Layout
								.createSequentialGroup()
								.add(213, 213, 213)
								.add(btnImprimir)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(btnVisualizar)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(btnCancelar).addContainerGap(248,
										Short.MAX_VALUE)));

		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				jPanel4Layout
						.createSequentialGroup()
						.add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel4Layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(btnVisualizar, GroupLayout.PREFERRED_SIZE,
										25, GroupLayout.PREFERRED_SIZE)
								.add(btnCancelar, GroupLayout.PREFERRED_SIZE,
										25, GroupLayout.PREFERRED_SIZE)
								.add(btnImprimir, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(
								9, 9, 9)));

		jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

		jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
		jSeparator1
				.setForeground(new java.awt.Color(183, 206, 228));

		jLabel1.setText("Grupo:");

		// Fires on every selection change, including the one addItem causes when fillCombos puts
		// the first item into the empty combo. The loading flag filters those events out.
		cmbGroup.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmbGroupActionPerformed(evt);
			}
		});

		labTotalParcial.setBackground(new java.awt.Color(255, 255, 255));
		labTotalParcial.setFont(new java.awt.Font("Dialog", 1, 11));
		labTotalParcial.setName("FORNECEDOR");
		labTotalParcial.setOpaque(false);
		labTotalParcial.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				labTotalParcialMouseClicked(evt);
			}
		});

		jLabel8.setText("Filtragem - Nome:");

		jLabel5.setText("Filtragem - Código:");

		// Enter in this field runs a search by name alone.
		txtDescription.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtDescriptionActionPerformed(evt);
			}
		});

		// Enter in this field runs a search by code prefix alone.
		txtCode.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtCodeActionPerformed(evt);
			}
		});

		jPanel3.setBorder(BorderFactory
				.createTitledBorder("Materiais cadastrados"));

		jScrollPane1.setViewportView(listaTotal);

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);

		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel3Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jScrollPane1, GroupLayout.DEFAULT_SIZE,
										333, Short.MAX_VALUE)
								.addContainerGap()));

		jPanel3Layout.setVerticalGroup(jPanel3Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel3Layout
						.createSequentialGroup()
						.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 269,
								Short.MAX_VALUE).addContainerGap()));

		jPanel5.setBorder(BorderFactory
				.createTitledBorder("Etiquetas a serem impressas"));

		// The Delete key removes the selected rows from the print list.
		listaParcial.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				listaParcialKeyPressed(evt);
			}
		});
		jScrollPane2.setViewportView(listaParcial);

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);

		jPanel5Layout
				.setHorizontalGroup(jPanel5Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel5Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jScrollPane2, GroupLayout.DEFAULT_SIZE,
										331, Short.MAX_VALUE)
								.addContainerGap()));

		jPanel5Layout.setVerticalGroup(jPanel5Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel5Layout
						.createSequentialGroup()
						.add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 269,
								Short.MAX_VALUE).addContainerGap()));

		// This arrow label is the control that moves the selected materials into the print list,
		// through labTotalParcial1MouseClicked.
		labTotalParcial1.setBackground(new java.awt.Color(255, 255, 255));
		labTotalParcial1
				.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/img/rightArrow.gif")));
		labTotalParcial1.setFont(new java.awt.Font("Dialog", 1, 11));
		labTotalParcial1.setName("FORNECEDOR");
		labTotalParcial1.setOpaque(false);
		labTotalParcial1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				labTotalParcial1MouseClicked(evt);
			}
		});

		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);

		pnlCorpoLayout
				.setHorizontalGroup(pnlCorpoLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, jSeparator1,
								GroupLayout.DEFAULT_SIZE, 795,
								Short.MAX_VALUE)
						.add(pnlCorpoLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(pnlCorpoLayout
										.createParallelGroup(
												GroupLayout.TRAILING)
										.add(labTotalParcial,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.add(GroupLayout.LEADING,
												pnlCorpoLayout
												.createSequentialGroup()
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(jPanel3,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(labTotalParcial1,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														LayoutStyle.RELATED,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(jPanel5,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.addContainerGap())
						.add(pnlCorpoLayout
								.createSequentialGroup()
								.add(pnlCorpoLayout
										.createParallelGroup(
												GroupLayout.TRAILING, false)
										.add(pnlCorpoLayout
												.createSequentialGroup()
												.addContainerGap(
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(jLabel1))
										.add(GroupLayout.LEADING,
												pnlCorpoLayout
												.createSequentialGroup()
												.addContainerGap()
												.add(pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.TRAILING)
														.add(jLabel8)
														.add(jLabel5))))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(pnlCorpoLayout
										.createParallelGroup(GroupLayout.LEADING)
										.add(cmbGroup, 0, 655, Short.MAX_VALUE)
										.add(txtDescription,
												GroupLayout.DEFAULT_SIZE, 655,
												Short.MAX_VALUE)
										.add(txtCode, GroupLayout.PREFERRED_SIZE,
												85, GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		pnlCorpoLayout
				.setVerticalGroup(pnlCorpoLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(pnlCorpoLayout
								.createSequentialGroup()
								.add(jSeparator1, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(pnlCorpoLayout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jLabel1)
										.add(cmbGroup,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(pnlCorpoLayout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jLabel8)
										.add(txtDescription,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.add(pnlCorpoLayout
										.createParallelGroup(GroupLayout.LEADING)
										.add(
												pnlCorpoLayout
														.createSequentialGroup()
														.add(6, 6, 6)
														.add(
																pnlCorpoLayout
																		.createParallelGroup(
																				GroupLayout.BASELINE)
																		.add(
																				jLabel5)
																		.add(
																				txtCode,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(
																LayoutStyle.RELATED)
														.add(
																pnlCorpoLayout
																		.createParallelGroup(
																				GroupLayout.LEADING,
																				false)
																		.add(
																				GroupLayout.TRAILING,
																				jPanel3,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.add(
																				GroupLayout.TRAILING,
																				jPanel5,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))
														.add(102, 102, 102)
														.add(labTotalParcial,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.add(
												pnlCorpoLayout
														.createSequentialGroup()
														.add(175, 175, 175)
														.add(
																labTotalParcial1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));

		getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

		// pack sizes the dialog here, but centralizar_form then resets the size to 800x600.
		pack();
	}

	/**
	 * Removes the selected rows from vectorParcial. getSelectedIndices returns the indices in
	 * ascending order, and each removal shifts the later rows up by one, so the j-th index is
	 * reduced by j. Example: selecting {1, 3} removes index 1, then index 2, which now holds what
	 * was row 3.
	 */
	private void listaParcialKeyPressed(java.awt.event.KeyEvent evt)
	{
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE)
		{
			int[] aux_vector = (int[]) listaParcial.getSelectedIndices()
					.clone();
			for (int j = 0; j < aux_vector.length; j++)
			{
				vectorParcial.removeElementAt(aux_vector[j] - j);
			}
			// Setting the data again rebuilds the list model so that the removals show on screen.
			listaParcial.setListData(vectorParcial);

		}
	}

	private void labTotalParcialMouseClicked(java.awt.event.MouseEvent evt)
	{
		int aux_pointer = ListaParcial.size();
		for (int j = 0; j < listaTotal.getSelectedValues().length; j++)
		{
			ListaParcial.add(listaTotal.getSelectedValues()[j]);
		}
		listaParcial.setListData(ListaParcial);
	}

	private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt)
	{
		ok(true);
	}

	/** Cancelar o form */
	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt)
	{
		fechar();
	}

	private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt)
	{
		ok(false);
	}

	/**
	 * Appends every selected listaTotal row to vectorParcial in list order. It does not check for
	 * rows already present, so a material added twice yields two labels.
	 */
	private void labTotalParcial1MouseClicked(java.awt.event.MouseEvent evt)
	{
		for (int j = 0; j < listaTotal.getSelectedValues().length; j++)
		{
			vectorParcial.add((String) listaTotal.getSelectedValues()[j]);
		}
		listaParcial.setListData(vectorParcial);
	}

	/**
	 * Ignored while the constructor is still filling the combo. Otherwise it searches by the
	 * selected group alone, so any text in the name and code fields is not applied.
	 */
	private void cmbGroupActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!loading)
		{
			fillGrid((Integer) ((Valor) cmbGroup.getSelectedItem()).getValor(), null, null);
		}
	}

	/**
	 * Searches by name only; the selected group and the code field are not applied.
	 */
	private void txtDescriptionActionPerformed(java.awt.event.ActionEvent evt)
	{
		fillGrid(null, txtDescription.getText(), null);
	}

	/**
	 * Searches by code prefix only; the selected group and the name field are not applied.
	 */
	private void txtCodeActionPerformed(java.awt.event.ActionEvent evt)
	{
		fillGrid(null, null, txtCode.getText());
	}

	/**
	 * F5 closes the dialog, like Cancelar.
	 */
	protected void eventoF5()
	{
		fechar();
	}

	/**
	 * F6 sends the labels straight to printing without a preview, like Imprimir.
	 */
	protected void eventoF6()
	{
		ok(false);
	}

	/** Variável booleana que indica que a janela terminou de ser inicializada */
	private boolean inicializado = false;
	/** Transação a ser utilizada */
	private Connection transacao;

	/** Construtor padrão */
	public RltBarcodeMat(Acesso acesso, Callback callback)
	{
		// The order of these steps matters. cmbGroup must exist before fillCombos adds items to
		// it, and loading is cleared only after the fill so that filling starts no search.
		super(null, true);
		this.acesso = acesso;
		// This one connection serves fillCombos and every fillGrid worker.
		transacao = acesso.getConexao();
		initComponents();
		centralizar_form();
		inicializado = true;
		fillCombos();
		loading = false;
	}

	/** Cancelar a janela */
	private void fechar()
	{
		dispose();
	}

	/** Centralizar o form na tela */
	public void centralizar_form()
	{
		// Fixes the size at 800x600 and then centres the dialog. On a 1920x1080 screen, x = (1920
		// - 800) / 2 = 560 and y = (1080 - 600) / 2 = 240.
		this.setSize(800, 600);
		java.awt.Dimension dimension = getToolkit().getScreenSize();
		int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
		int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
		setLocation(x, y);
	}

	/**
	 * Does nothing while the print list is empty, so the dialog stays open. Otherwise it builds
	 * the report from the codes, shows or prints it, and then closes this dialog.
	 */
	private void ok(Boolean visualizar)
	{

		String sql = "";

		if (vectorParcial.size() > 0)
		{
			
			Vector<String> vectorCodes = new Vector<String>();
			// Example: the row "1234567 | PARAFUSO" gives the code "1234567".
			for (int i = 0; i < vectorParcial.size(); i++)
            {
				// os 7 primeiros caracteres do item são o código do material
				vectorCodes.add(vectorParcial.get(i).substring(0,7));		
            }
			
			// When visualizar is true the report opens in a preview window; when false the labels
			// go straight to the printer.
			RptBarcodeMat rpt = new RptBarcodeMat(this.acesso, visualizar, vectorCodes, this);
			rpt.exibirRelatorio();
			// Disposing this dialog does not close the preview window, which exibirRelatorio
			// opened as its own window.
			this.fechar();
		}

	}

}
