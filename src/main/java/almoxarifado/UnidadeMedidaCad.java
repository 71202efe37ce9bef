/*
 * Edits one row of ESTOQUE_UND_MEDIDA, a unit of measure keyed by an integer ID, as a form panel
 * built on ModeloCadastro. The constructor builds the widgets first, then iniciarCadastro gives
 * the base class the table, the key and the center panel, and picks insertion when no key is
 * passed or alteration, with the row loaded, when one is. Both save buttons run salvarRegistro,
 * which asks the base class for an INSERT or UPDATE, runs it in the base class's transaction and
 * commits or rolls back by the affected-row count. After a save the form either resets for another
 * insertion in a new transaction or closes, and closing ends by running the optional callback.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class UnidadeMedidaCad extends ModeloCadastro {

    /**
     * Set by the owner through setCallback and run at the end of fechar, so the owner can rebuild
     * its own view once this form is gone; null means nothing is notified.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Decides in salvarRegistro whether an INSERT or an UPDATE is generated; set in
     * iniciarCadastro and reset to insercao by novoRegistro.
     */
    private ModeloCadastro.TipoOperacao operacao;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtDescricao;
    private JTextField txtID;
    private JTextField txtUnidade;

    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel1 = new JLabel();
        txtID = new JTextField();
        jLabel2 = new JLabel();
        txtDescricao = new JTextField();
        jLabel3 = new JLabel();
        txtUnidade = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // When the form panel itself takes focus, the focus is passed on to the description field.
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 102, 204));
        jLabel8.setText("Unidade de Medida");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setName("ID_EVENTO");

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Código:");

        // The code field only shows the key, so it can be neither typed into nor tabbed to.
        txtID.setEditable(false);
        txtID.setFocusable(false);
        txtID.setName("");

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Descrição:");

        txtDescricao.setFont(new Font("Dialog", 0, 11));
        txtDescricao.setName("DESCRICAO");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Unidade: ");

        txtUnidade.setName("Unidade");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(18, 18, 18).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(txtID, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(txtUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(txtDescricao, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE).add(pnlCentroLayout.createSequentialGroup().add(jLabel2).add(0, 0, Short.MAX_VALUE))))).addContainerGap()));
        // Gives txtID and txtUnidade the same width, and the matching call below gives them the
        // same height, so the two small fields line up in one column.
        pnlCentroLayout.linkSize(new Component[]{txtID, txtUnidade}, GroupLayout.HORIZONTAL);

        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCentroLayout.createSequentialGroup().add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(txtDescricao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(pnlCentroLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtID, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(91, Short.MAX_VALUE)));
        pnlCentroLayout.linkSize(new Component[]{txtID, txtUnidade}, GroupLayout.VERTICAL);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 12));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Dialog", 0, 12));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 62, Short.MAX_VALUE).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnCancelar).add(btnSalvarNovo).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * Sends focus to txtDescricao; txtID cannot take it because it is not focusable.
     */
    private void formFocusGained(FocusEvent evt) {
        txtDescricao.requestFocus();
    }

    /**
     * Saves and keeps the form open for a new entry, whereas Salvar & Fechar passes false and
     * closes after saving.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        salvarRegistro(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        salvarRegistro(false);
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://help.example/helpwiki/index.php/Comum/Cadastro de Unidade de Medida");
    }

    /**
     * initComponents must run before iniciarCadastro, because iniciarCadastro hands pnlCentro to
     * the base class and that panel only exists after the widgets are built. A null key opens the
     * form for insertion; a key opens it for editing that row.
     */
    public UnidadeMedidaCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;

        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Configures the base class for ESTOQUE_UND_MEDIDA with a single integer key column ID, stores
     * the key value and registers the center panel, then picks the operation from whether a key
     * was passed.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("ESTOQUE_UND_MEDIDA");
        super.getChavePrimaria().addCampo("ID", Types.INTEGER, null);

        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;

        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;

            // Only in alteration is there an existing row to read, so the fields are filled from
            // the database here and left empty for insertion.
            preencherCampos(true);

        }
    }

    /**
     * Only delegates to the base class, passing the flag through unchanged.
     */
    @Override
    public void preencherCampos(boolean apenasChave) {

        super.preencherCampos(apenasChave);

    }

    /**
     * Discards anything done in the current transaction before closing. A SQLException from the
     * rollback is rethrown unchecked, so in that case fechar is not reached and the form stays
     * open.
     */
    private void cancelar() {

        try {
            getTransacao().rollback();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        fechar();
    }

    /**
     * Outcome by affected rows: 1 commits; 0 commits an insertion but fails an alteration; more
     * than 1 rolls back and fails. Every failure lands in the catch, which rolls back, shows the
     * error and returns, so the form stays open with its data.
     */
    public void salvarRegistro(boolean inserirNovo) {

        int registrosAfetados = 0;
        String sql;
        try {

            switch (operacao) {
                case insercao:
                    sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }

            if (registrosAfetados == 0) {

                // An UPDATE that matches no row means the key no longer exists, so it is treated
                // as a failed save.
                if (operacao == TipoOperacao.alteracao) {
                    throw new Exception("O registro não foi salvo.");

                } else if (operacao == TipoOperacao.insercao) {

                    getTransacao().commit();

                }
            } else if (registrosAfetados == 1) {
                getTransacao().commit();

            } else if (registrosAfetados > 1) {

                // This rollback runs before the throw, and the catch below rolls back once more;
                // the second call is what every other failure path relies on.
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");

            }
        } catch (Exception e) {
            // A failed rollback is only printed so that the original error still reaches the user
            // through Util.erro.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();

            }

            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // Reached only after a successful save.
        if (inserirNovo) {
            novoRegistro();

        } else {

            fechar();
        }
    }

    /**
     * Prepares the form for another insertion: clears the stored key so the next save generates an
     * INSERT, empties the fields of the center panel and opens a new transaction, since the one
     * used by the last save was ended there. Focus goes to txtUnidade, the first field to fill in.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);

        Util.limparCampos(pnlCentro);

        novaTransacao();

        txtUnidade.requestFocus();
    }

    /**
     * Runs the callback after the base class has closed the form, so the owner sees the form
     * already gone; reached from both cancelar and a closing save.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
