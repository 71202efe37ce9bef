/* Stand-in for componente.EddyFormattedTextField, an outside class the first commit imports but does not hold:
   a text field with an input mask where # stands for a digit, e.g. "##/##/####". getText gives the text with the
   mask's literals and blanks for digits not typed, so an untouched date reads "  /  /    ". */
package componente;

import java.text.ParseException;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class EddyFormattedTextField extends JFormattedTextField {

    public EddyFormattedTextField() {
        setFocusLostBehavior(COMMIT);
    }

    public void setMask(String mask) {
        try {
            MaskFormatter f = new MaskFormatter(mask);
            f.setPlaceholderCharacter(' ');
            f.setValueContainsLiteralCharacters(true);
            setFormatterFactory(new DefaultFormatterFactory(f));
        } catch (ParseException e) {
            throw new IllegalArgumentException(mask, e);
        }
    }
}
