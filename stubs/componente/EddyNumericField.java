/* Stand-in for componente.EddyNumericField, an outside class the first commit imports but does not hold:
   a numeric field in Brazilian form ("1.234,56"). The decimal pattern (default "#,##0.00", "" for plain
   integers) formats the value when it is set or the field loses focus; getText gives that text. */
package componente;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class EddyNumericField extends JFormattedTextField {

    private DecimalFormat formato;
    private boolean inteiro;
    private boolean selecionarTudo = true;

    public EddyNumericField() {
        setHorizontalAlignment(RIGHT);
        setDecimalFormat("#,##0.00");
        setFormatterFactory(new DefaultFormatterFactory(new DefaultFormatter() {
            public Object stringToValue(String s) throws ParseException {
                return s == null || s.trim().length() == 0 ? null : parse(s.trim());
            }

            public String valueToString(Object v) {
                return v == null ? "" : formato.format(v);
            }
        }));
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (selecionarTudo) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            selectAll();
                        }
                    });
                }
            }
        });
    }

    private Number parse(String s) throws ParseException {
        ParsePosition p = new ParsePosition(0);
        Number n = formato.parse(s, p);
        if (n == null || p.getIndex() != s.length() || (inteiro && n.doubleValue() != Math.rint(n.doubleValue()))) {
            throw new ParseException(s, p.getIndex());
        }
        return inteiro ? (Number) n.longValue() : (Number) n.doubleValue();
    }

    public void setDecimalFormat(String padrao) {
        formato = new DecimalFormat(padrao.length() == 0 ? "0" : padrao, new DecimalFormatSymbols(new Locale("pt", "BR")));
        if (inteiro) {
            formato.setMaximumFractionDigits(0);
        }
    }

    public void setIntegerOnly(boolean inteiro) {
        this.inteiro = inteiro;
        if (inteiro) {
            formato.setMaximumFractionDigits(0);
        }
    }

    public void setMaximumFractionDigits(int digitos) {
        formato.setMaximumFractionDigits(digitos);
    }

    public void setSelectAllOnFocus(boolean selecionar) {
        selecionarTudo = selecionar;
    }

    /** The number typed, 0 when the field is empty or holds no valid number. */
    public Double getDoubleValue() {
        try {
            String s = getText().trim();
            return s.length() == 0 ? 0.0 : parse(s).doubleValue();
        } catch (ParseException e) {
            return 0.0;
        }
    }
}
