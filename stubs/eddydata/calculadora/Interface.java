/* Stand-in for eddydata.calculadora.Interface, an outside class the first commit imports but does not hold: a small
   calculator window. Enter computes the expression typed (numbers with comma or point, + - * /, parentheses) and
   leaves the result in the field for the next calculation. */
package eddydata.calculadora;

import componente.Util;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Interface extends JDialog {

    private final JTextField txtConta = new JTextField(20);
    private final JLabel lblConta = new JLabel(" ");
    private String s;
    private int p;

    public Interface() {
        setTitle("Calculadora");
        txtConta.setName("CONTA");
        txtConta.setHorizontalAlignment(JTextField.RIGHT);
        txtConta.addActionListener(e -> calcular());
        add(lblConta, BorderLayout.NORTH);
        add(txtConta);
        pack();
    }

    private void calcular() {
        String conta = txtConta.getText();
        try {
            s = conta.replaceAll("\\s", "").replace(',', '.');
            p = 0;
            double r = soma();
            if (p < s.length() || Double.isInfinite(r) || Double.isNaN(r)) {
                throw new NumberFormatException();
            }
            lblConta.setText(conta + " =");
            txtConta.setText(Util.formatarDecimal("0.##########", r));
        } catch (NumberFormatException e) {
            lblConta.setText("Expressão inválida");
        }
        txtConta.selectAll();
    }

    private boolean le(char c) {
        if (p < s.length() && s.charAt(p) == c) {
            p++;
            return true;
        }
        return false;
    }

    private double soma() {
        double v = produto();
        while (true) {
            if (le('+')) {
                v += produto();
            } else if (le('-')) {
                v -= produto();
            } else {
                return v;
            }
        }
    }

    private double produto() {
        double v = fator();
        while (true) {
            if (le('*')) {
                v *= fator();
            } else if (le('/')) {
                v /= fator();
            } else {
                return v;
            }
        }
    }

    private double fator() {
        if (le('-')) {
            return -fator();
        } else if (le('(')) {
            double v = soma();
            if (!le(')')) {
                throw new NumberFormatException();
            }
            return v;
        }
        int i = p;
        while (p < s.length() && (Character.isDigit(s.charAt(p)) || s.charAt(p) == '.')) {
            p++;
        }
        return Double.parseDouble(s.substring(i, p));
    }
}
