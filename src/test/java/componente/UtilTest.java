/*
 * Checks Util's conversions between Brazilian text and Java or SQL values in both directions:
 * dd/MM/yyyy dates, numbers with a dot for thousands and a comma for decimals, masks built from #
 * placeholders, quoting for SQL, and truncation. Every call is static and needs no database.
 */
package componente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import org.junit.Test;

public class UtilTest {

    @Test
    public void datasBrasileirasNosDoisSentidos() {
        assertEquals("2024-12-31", Util.brToJavaDate("31/12/2024"));
        // An impossible date such as 31 February gives null and is not rolled over into March.
        assertNull(Util.brToJavaDate("31/02/2024"));
        assertEquals("'2024-03-05'", Util.parseSqlDate("05/03/2024"));
        // A date field holding only its mask separators becomes the unquoted SQL literal NULL.
        assertEquals("NULL", Util.parseSqlDate("  /  /    "));
        // GregorianCalendar counts months from zero, so 2 here is March.
        assertEquals("'2024-03-05'", Util.parseSqlDate(new GregorianCalendar(2024, 2, 5).getTime()));
        assertEquals("05/03/2024", Util.parseSqlToBrDate("2024-03-05"));
        assertEquals("05/03/2024", Util.parseSqlToBrDate(java.sql.Timestamp.valueOf("2024-03-05 10:20:30")));
        assertEquals("", Util.parseSqlToBrDate(null));
        assertTrue(Util.isDate("29/02/2024"));
        // 2024 is a leap year and 2023 is not, so only the first 29 February is accepted.
        assertFalse(Util.isDate("29/02/2023"));
        assertEquals(3, Util.getMes(Util.parseBrStrToDate("05/03/2024")));
        // The month argument of getUltimoDiaMes counts from zero here, so 1 gives February 2024
        // with its 29th day. desmascarar drops the mask's literal characters, in this case the
        // quotes.
        assertEquals("2024-02-29", Util.desmascarar("'##########'", Util.getUltimoDiaMes(1, 2024)));
        assertEquals("Março", Util.getNomeMes(3));
    }

    @Test
    public void numerosBrasileirosNosDoisSentidos() {
        assertEquals(1234.56, Util.parseBrStrToDouble("1.234,56"), 0);
        assertEquals("1234.56", Util.brToJavaFloat("1.234,56"));
        assertEquals("1.234,50", Util.parseSqlToBrFloat(1234.5));
        assertEquals("1.234,50", Util.parseSqlToBrFloat("1234.5"));
        assertEquals("03", Util.formatarDecimal("00", 3));
        assertEquals("1.234,5000", Util.formatar("#,##0.0000", 1234.5));
        assertEquals(1.5, Util.extrairDouble("1,5"), 0);
        // extrairDouble accepts either a comma or a dot as the decimal separator.
        assertEquals(1.5, Util.extrairDouble("1.5"), 0);
        assertEquals(0, Util.extrairInteiro(null));
        assertTrue(Util.isFloat("1.234,56"));
        assertFalse(Util.isInteger("12a"));
    }

    @Test
    public void mascarasEAspas() {
        // mascarar fills the # positions in order with the given digits.
        assertEquals("001.0023", Util.mascarar("###.####", "0010023"));
        assertEquals("01.01.01", Util.mascarar("##.##.##", "010101"));
        assertEquals("0010023", Util.desmascarar("###.####", "001.0023"));
        // The mask's only literal is the dot, so the quotes added by quotarStr survive unmasking.
        assertEquals("'0010023'", Util.desmascarar("###.####", Util.quotarStr("001.0023")));
        // An embedded single quote is doubled for SQL, and null becomes the unquoted literal NULL.
        assertEquals("'D''AVILA'", Util.quotarStr("D'AVILA"));
        assertEquals("NULL", Util.quotarStr(null));
        assertEquals("", Util.extrairStr(null));
    }

    @Test
    public void truncarValorCortaSemArredondar() {
        // The added 0.00005 shows that no rounding happens. 2.66669 is cut to 2.6666 and 2.66671
        // to 2.6667; the negative case cuts towards zero, and the floating-point residue of 0.1 +
        // 0.2 - 0.3 becomes 0.
        assertEquals(2.6666, Util.truncarValor(2.66664 + 0.00005, 4), 0);
        assertEquals(2.6667, Util.truncarValor(2.66666 + 0.00005, 4), 0);
        assertEquals(-1.23, Util.truncarValor(-1.239, 2), 0);
        assertEquals(0, Util.truncarValor(0.1 + 0.2 - 0.3, 2), 0);
    }
}
