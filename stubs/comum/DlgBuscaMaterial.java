/* Stand-in for comum.DlgBuscaMaterial, an outside class the first commit imports but does not hold: a modal search
 * over the materials enabled in a stock (ESTOQUE_SALDO), by code or name, with their balance. Enter or a double click
 * hands the chosen material to the callback; Esc or closing hands it null. */
package comum;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

public class DlgBuscaMaterial extends JDialog {

    public static abstract class Callback {

        public abstract void acao(Material material);
    }

    public static class Material {

        private final String id_material, nome, unidade;

        public Material(String id_material, String nome, String unidade) {
            this.id_material = id_material;
            this.nome = nome;
            this.unidade = unidade;
        }

        public String getId_material() {
            return id_material;
        }

        public String getNome() {
            return nome;
        }

        public String getUnidade() {
            return unidade;
        }
    }

    protected final Acesso acesso;
    protected final JTextField txtBusca = new JTextField();
    private final DefaultTableModel modelo;
    protected final JTable tabela;
    private final List<Object[]> linhas = new ArrayList<Object[]>();
    protected final int estoque, grupo, exercicio;
    protected final String orgao;
    private final boolean somenteSaldo;
    private Callback callback;

    /** id_grupo -1 is every group; somenteSaldo lists only materials with balance, on the exit screen (saida). */
    public DlgBuscaMaterial(Acesso acesso, int id_estoque, int id_grupo, Callback callback, int exercicio, String orgao,
            String filtro, boolean somenteSaldo, boolean saida) {
        this(acesso, id_estoque, id_grupo, exercicio, orgao, somenteSaldo && saida, "Pesquisar material", "Código", "Material", "Unid.", "Saldo");
        this.callback = callback;
        iniciar(filtro);
    }

    protected DlgBuscaMaterial(Acesso acesso, int id_estoque, int id_grupo, int exercicio, String orgao, boolean somenteSaldo,
            String titulo, String... colunas) {
        super((Frame) null, titulo, true);
        this.acesso = acesso;
        this.estoque = id_estoque;
        this.grupo = id_grupo;
        this.exercicio = exercicio;
        this.orgao = orgao;
        this.somenteSaldo = somenteSaldo;
        modelo = new DefaultTableModel(colunas, 0) {
            public boolean isCellEditable(int l, int c) {
                return false;
            }
        };
        tabela = new JTable(modelo);
        tabela.getColumnModel().getColumn(1).setPreferredWidth(400);
        add(txtBusca, BorderLayout.NORTH);
        add(new JScrollPane(tabela));
        txtBusca.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                buscar();
            }

            public void removeUpdate(DocumentEvent e) {
                buscar();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        txtBusca.addActionListener(e -> escolher());
        tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "escolher");
        tabela.getActionMap().put("escolher", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                escolher();
            }
        });
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "fechar");
        getRootPane().getActionMap().put("fechar", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fechar(null);
            }
        });
        tabela.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    escolher();
                }
            }
        });
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                fechar(null);
            }
        });
        setSize(750, 450);
        setLocationRelativeTo(null);
    }

    protected void iniciar(String filtro) {
        txtBusca.setText(filtro == null ? "" : filtro);
        buscar();
    }

    /** Rows of {id, name, unit, balance}; the text is matched against the start of the code or anywhere in the name. */
    protected List<Object[]> consultar(String texto) {
        return Funcao.linhas(acesso.getConexao(), "SELECT X.ID_MATERIAL, X.NOME, X.UNIDADE, (" + Funcao.soma("QUANTIDADE")
                + " AND I.ID_MATERIAL = X.ID_MATERIAL AND I.ID_ESTOQUE = S.ID_ESTOQUE) FROM ESTOQUE_MATERIAL X "
                + "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = X.ID_MATERIAL WHERE S.ID_ESTOQUE = ? AND COALESCE(X.INATIVO, 'N') <> 'S' "
                + "AND (? = -1 OR X.ID_GRUPO = ?) AND (X.ID_MATERIAL STARTING WITH ? OR X.NOME CONTAINING ?) ORDER BY X.NOME",
                orgao, exercicio, estoque, grupo, grupo, Funcao.mat(texto), texto);
    }

    protected Object[] exibir(Object[] l) {
        return new Object[]{Util.mascarar("###.####", Util.extrairStr(l[0]).trim()), l[1], l[2], Util.parseSqlToBrFloat(l[3])};
    }

    protected void entregar(Object[] l) {
        callback.acao(l == null ? null : new Material(Util.extrairStr(l[0]).trim(), Util.extrairStr(l[1]).trim(), Util.extrairStr(l[2]).trim()));
    }

    /** With somenteSaldo only the rows whose balance, the last column, is above zero. */
    protected void buscar() {
        linhas.clear();
        modelo.setRowCount(0);
        for (Object[] l : consultar(txtBusca.getText().trim())) {
            if (!somenteSaldo || ((Number) l[l.length - 1]).doubleValue() > 0) {
                linhas.add(l);
                modelo.addRow(exibir(l));
            }
        }
        if (!linhas.isEmpty()) {
            tabela.setRowSelectionInterval(0, 0);
        }
    }

    private void escolher() {
        int i = tabela.getSelectedRow();
        if (i >= 0 && i < linhas.size()) {
            fechar(linhas.get(i));
        }
    }

    private void fechar(Object[] l) {
        dispose();
        entregar(l);
    }
}
