package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.IntFunction;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

/**
 * Common frame of the print dialogs written for the Relatório, Estatística and Balanço menus, in
 * the look of their siblings: title header, option rows, and F6 Imprimir, F7 Visualizar and F5
 * Cancelar. relatorio builds the report from the options, or tells the user why not and returns
 * null, which keeps the dialog open.
 */
abstract class DlgImpressao extends HotkeyDialog {

    protected final Acesso acesso;
    protected final EddyFormattedTextField txtData1 = new EddyFormattedTextField();
    protected final EddyFormattedTextField txtData2 = new EddyFormattedTextField();
    private final JPanel pnlCorpo = new JPanel(new GridLayout(0, 1));

    DlgImpressao(Acesso acesso, String titulo) {
        super(null, true);
        this.acesso = acesso;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        JLabel labTitulo = new JLabel(titulo);
        labTitulo.setFont(new Font("Dialog", 1, 14));
        JPanel topo = new JPanel(new GridLayout(2, 1));
        topo.setBackground(new Color(237, 237, 237));
        topo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        topo.add(labTitulo);
        topo.add(new JLabel("Selecione as opções para a impressão"));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(botao("F6 - Imprimir", e -> eventoF6()));
        botoes.add(botao("F7 - Visualizar", e -> eventoF7()));
        botoes.add(botao("F5 - Cancelar", e -> eventoF5()));
        pnlCorpo.setBackground(Color.WHITE);
        pnlCorpo.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        for (EddyFormattedTextField data : new EddyFormattedTextField[]{txtData1, txtData2}) {
            data.setMask("##/##/####");
            data.setColumns(7);
        }
    }

    private static JButton botao(String texto, ActionListener acao) {
        JButton b = new JButton(texto);
        b.setFont(new Font("Dialog", 0, 11));
        b.addActionListener(acao);
        return b;
    }

    /** Adds an option row: a bold caption followed by its fields. */
    protected void linha(String rotulo, JComponent... campos) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setOpaque(false);
        JLabel l = new JLabel(rotulo);
        l.setFont(new Font("Dialog", 1, 11));
        p.add(l);
        for (JComponent c : campos) {
            if (c instanceof AbstractButton) {
                c.setOpaque(false);
            }
            p.add(c);
        }
        pnlCorpo.add(p);
    }

    protected void linhaPeriodo() {
        linha("Período:", txtData1, new JLabel("à"), txtData2);
    }

    /** The report runs only when both ends of the period are valid dates. */
    protected boolean periodoValido() {
        if (Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText())) {
            return true;
        }
        Util.mensagemAlerta("Selecione o período corretamente!");
        return false;
    }

    protected String periodo() {
        return txtData1.getText() + " à " + txtData2.getText();
    }

    /** Condition on the movements m of the session's organ and stock dated in the period typed. */
    protected String movimentos(String m) {
        return m + ".ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND " + m + ".ID_ESTOQUE = " + Global.id_estoque
                + " AND " + m + ".DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
    }

    /** "AND campo = code" when a code is typed, else nothing. */
    protected static String filtro(String campo, EddyNumericField codigo) {
        return Util.isInteger(codigo.getText()) ? "AND " + campo + " = " + Integer.parseInt(codigo.getText()) + '\n' : "";
    }

    /** Radio buttons of one group, the first one selected. */
    protected static JRadioButton[] opcoes(String... nomes) {
        ButtonGroup grupo = new ButtonGroup();
        JRadioButton[] rb = new JRadioButton[nomes.length];
        for (int i = 0; i < nomes.length; i++) {
            rb[i] = new JRadioButton(nomes[i], i == 0);
            rb[i].setFont(new Font("Dialog", 0, 11));
            grupo.add(rb[i]);
        }
        return rb;
    }

    /** ENTRADA codes of a Todas / Normal / Transferência choice. */
    protected static String entrada(JRadioButton[] tipo, String normal, String transferencia) {
        return tipo[1].isSelected() ? "'" + normal + "'" : tipo[2].isSelected() ? "'" + transferencia + "'"
                : "'" + normal + "', '" + transferencia + "'";
    }

    /** Integer-only code field whose name, found by busca, shows in nome when focus leaves it. */
    protected static EddyNumericField codigo(JLabel nome, IntFunction<String> busca) {
        EddyNumericField txt = new EddyNumericField();
        txt.setDecimalFormat("");
        txt.setIntegerOnly(true);
        txt.setColumns(5);
        txt.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                String s = Util.isInteger(txt.getText()) ? busca.apply(Integer.parseInt(txt.getText())) : null;
                nome.setText(s == null ? "" : s);
            }
        });
        return txt;
    }

    protected abstract Object relatorio(Boolean visualizar);

    /**
     * The report classes share exibirRelatorio but no type, so it is called by name. The dialog
     * closes once the report was shown or printed.
     */
    private void ok(Boolean visualizar) {
        Object rpt = relatorio(visualizar);
        if (rpt == null) {
            return;
        }
        try {
            rpt.getClass().getMethod("exibirRelatorio").invoke(rpt);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        dispose();
    }

    protected void eventoF5() {
        dispose();
    }

    protected void eventoF6() {
        ok(false);
    }

    protected void eventoF7() {
        ok(true);
    }
}
