package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Form of the Cadastro screens (stocks, groups, materials, destinations, suppliers), laid out like
 * UnidadeMedidaCad: title, one label and field per line, and Salvar & Novo, Salvar & Fechar and
 * Cancelar. Fields are bound to the columns of their names. A null key opens it for insertion, with
 * the key made in antesInserir (MAX + 1 unless gerarCodigo says otherwise); the rows that go with
 * this one are written by gravar in the same transaction. The callback runs when it closes.
 */
public abstract class FormCadastro extends ModeloCadastro {

    protected final Acesso acesso;
    protected final JPanel pnlCentro = new JPanel(new GridBagLayout());
    /** Value of the first key column of the row being edited or saved. */
    protected String codigo;
    private final String tabela, colunaChave;
    private final List<JComponent> obrigatorios = new ArrayList<JComponent>();
    private Callback callback;

    public FormCadastro(Acesso acesso, String titulo, String tabela, String... chave) {
        super(acesso, tabela, chave, null);
        this.acesso = acesso;
        this.tabela = tabela;
        colunaChave = chave[0];
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setForeground(new Color(0, 102, 204));
        add(lblTitulo, BorderLayout.NORTH);
        pnlCentro.setBackground(Color.WHITE);
        JPanel pnlMeio = new JPanel(new BorderLayout());
        pnlMeio.setBackground(Color.WHITE);
        pnlMeio.add(pnlCentro, BorderLayout.NORTH);
        add(pnlMeio, BorderLayout.CENTER);
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBaixo.setBackground(Color.WHITE);
        botao(pnlBaixo, "Salvar & Novo", 'O', Boolean.TRUE);
        botao(pnlBaixo, "Salvar & Fechar", 'F', Boolean.FALSE);
        botao(pnlBaixo, "Cancelar", 'C', null);
        add(pnlBaixo, BorderLayout.SOUTH);
        addContainer(pnlCentro);
    }

    private void botao(JPanel painel, String texto, char mnemonico, final Boolean inserirNovo) {
        JButton btn = new JButton(texto);
        btn.setMnemonic(mnemonico);
        btn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (inserirNovo == null) {
                    fechar();
                } else {
                    salvarRegistro(inserirNovo);
                }
            }
        });
        painel.add(btn);
    }

    /** Adds a line with the label and the field bound to coluna (null: not bound); a required one must be filled to save. */
    protected <T extends JComponent> T campo(String rotulo, T campo, String coluna, boolean obrigatorio) {
        JLabel lbl = new JLabel(rotulo);
        lbl.setFont(new Font("Dialog", 0, 11));
        lbl.setLabelFor(campo);
        campo.setName(coluna);
        if (campo instanceof JCheckBox) {
            campo.setOpaque(false);
        }
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = pnlCentro.getComponentCount() / 2;
        g.insets = new Insets(3, 8, 3, 8);
        g.anchor = GridBagConstraints.WEST;
        pnlCentro.add(lbl, g);
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        pnlCentro.add(campo, g);
        if (obrigatorio) {
            obrigatorios.add(campo);
        }
        return campo;
    }

    /** Shows or hides the fields with their labels; hidden fields are neither read nor written. */
    protected void exibir(boolean exibir, JComponent... campos) {
        List<JComponent> lista = Arrays.asList(campos);
        for (Component c : pnlCentro.getComponents()) {
            if (lista.contains(c) || c instanceof JLabel && lista.contains(((JLabel) c).getLabelFor())) {
                c.setVisible(exibir);
            }
        }
    }

    /** Fills the combo with the rows (code, name) of sql, each bound by its code; opcional starts with a blank item. */
    protected JComboBox combo(JComboBox combo, boolean opcional, String sql, Object... parametros) {
        combo.removeAllItems();
        if (opcional) {
            combo.addItem(new CampoValor("", ""));
        }
        try (PreparedStatement ps = preparar(acesso.getConexao(), sql, parametros); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                String id = Util.extrairStr(rs.getString(1)).trim();
                combo.addItem(new CampoValor(id + " - " + rs.getString(2), id));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar a lista.", e);
        }
        combo.setSelectedIndex(opcional ? 0 : -1);
        return combo;
    }

    /** Code of the selected item, "" when none. */
    protected static String valor(JComboBox combo) {
        return combo.getSelectedItem() == null ? "" : ((CampoValor) combo.getSelectedItem()).getCampo();
    }

    static PreparedStatement preparar(Connection c, String sql, Object... parametros) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < parametros.length; i++) {
            ps.setObject(i + 1, parametros[i]);
        }
        return ps;
    }

    /** Runs the statement on the connection, leaving commit to the caller. */
    static void executar(Connection c, String sql, Object... parametros) {
        try (PreparedStatement ps = preparar(c, sql, parametros)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** The first row of the query, null when there is none. */
    protected Object[] consultar(String sql, Object... parametros) {
        try (PreparedStatement ps = preparar(getTransacao(), sql, parametros); ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            Object[] linha = new Object[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < linha.length; i++) {
                linha[i] = rs.getObject(i + 1);
            }
            return linha;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    protected void executar(String sql, Object... parametros) {
        executar(getTransacao(), sql, parametros);
    }

    /** Call last in the subclass constructor, once the fields exist. */
    protected void iniciarCadastro(String[] valorChavePrimaria) {
        setValor(valorChavePrimaria);
        if (valorChavePrimaria != null) {
            codigo = valorChavePrimaria[0];
            preencherCampos(true);
        }
    }

    @Override
    protected boolean salvar() {
        for (JComponent c : obrigatorios) {
            if (c.isVisible() && (c instanceof JComboBox ? valor((JComboBox) c) : ((JTextComponent) c).getText()).trim().isEmpty()) {
                for (Component l : pnlCentro.getComponents()) {
                    if (l instanceof JLabel && ((JLabel) l).getLabelFor() == c) {
                        Util.mensagemAlerta("Preencha o campo " + ((JLabel) l).getText().replace(":", "") + "!");
                    }
                }
                c.requestFocus();
                return false;
            }
        }
        return true;
    }

    protected String gerarCodigo() {
        return String.valueOf(acesso.gerarChave(tabela, colunaChave, ""));
    }

    /** Writes the rows that go with this one, in the form's transaction. */
    protected void gravar() {
    }

    @Override
    protected void antesInserir() {
        codigo = gerarCodigo();
        gravar();
    }

    @Override
    protected void antesAlterar() {
        gravar();
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        return new CampoValor[]{new CampoValor(codigo, colunaChave)};
    }

    /** After an insert with inserirNovo the form stays open, emptied, for the next one. */
    public void salvarRegistro(boolean inserirNovo) {
        if (!aplicar()) {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar registro.", getUltimaMsgErro());
            }
        } else if (inserirNovo) {
            setValor(null);
            Util.limparCampos(pnlCentro);
        } else {
            fechar();
        }
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
