/* Stand-in for componente.Util, an outside class the first commit imports but does not hold:
   SQL quoting, # masks, Brazilian dates (dd/MM/yyyy) and numbers (1.234,56) both ways, null-safe
   conversions, and the message dialogs. Every message and question goes through the one field
   dialogo, which a test can replace so that nothing blocks. */
package componente;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public class Util {

    private static final DecimalFormatSymbols BR = new DecimalFormatSymbols(new Locale("pt", "BR"));
    private static final String[] MESES = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho",
        "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

    /** Shows a text of a JOptionPane message type; QUESTION_MESSAGE asks yes/no and gives the answer. */
    public static BiPredicate<String, Integer> dialogo = (texto, tipo) -> {
        if (tipo == JOptionPane.QUESTION_MESSAGE) {
            return JOptionPane.showConfirmDialog(null, texto, "Confirmação", JOptionPane.YES_NO_OPTION, tipo) == JOptionPane.YES_OPTION;
        }
        JOptionPane.showMessageDialog(null, texto, tipo == JOptionPane.ERROR_MESSAGE ? "Erro"
                : tipo == JOptionPane.WARNING_MESSAGE ? "Atenção" : "Informação", tipo);
        return true;
    };

    public static void mensagemAlerta(String texto) {
        dialogo.test(texto, JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemErro(String texto) {
        dialogo.test(texto, JOptionPane.ERROR_MESSAGE);
    }

    public static void mensagemInformacao(String texto) {
        dialogo.test(texto, JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean confirmado(String pergunta) {
        return dialogo.test(pergunta, JOptionPane.QUESTION_MESSAGE);
    }

    public static void erro(String texto, Exception e) {
        e.printStackTrace();
        erro(texto, e.getMessage());
    }

    public static void erro(String texto, String detalhe) {
        mensagemErro(detalhe == null || detalhe.isEmpty() ? texto : texto + "\n" + detalhe);
    }

    /** An SQL literal: 'text' with inner quotes doubled, or NULL. */
    public static String quotarStr(Object valor) {
        return valor == null ? "NULL" : "'" + valor.toString().replace("'", "''") + "'";
    }

    /** Fills each # of the mask with the next character: ("###.####", "0010023") gives "001.0023". */
    public static String mascarar(String mascara, String valor) {
        String v = extrairStr(valor).trim();
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < mascara.length() && j < v.length(); i++) {
            char c = mascara.charAt(i);
            sb.append(c == '#' ? v.charAt(j++) : c);
        }
        return sb.append(v.substring(j)).toString();
    }

    /** Drops every character that is a literal of the mask: ("###.####", "001.0023") gives "0010023". */
    public static String desmascarar(String mascara, String valor) {
        StringBuilder sb = new StringBuilder();
        for (char c : extrairStr(valor).toCharArray()) {
            if (c == '#' || mascara.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** null gives "", anything else its toString. */
    public static String extrairStr(Object valor) {
        return valor == null ? "" : valor.toString();
    }

    /** null and blank give 0. */
    public static int extrairInteiro(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).intValue();
        }
        String s = extrairStr(valor).trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** null and blank give 0; text with a comma is read in the Brazilian form, other text as Java reads it. */
    public static double extrairDouble(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).doubleValue();
        }
        String s = extrairStr(valor).trim();
        return s.isEmpty() ? 0 : s.indexOf(',') >= 0 ? parseBrStrToDouble(s) : Double.parseDouble(s);
    }

    /** As extrairDouble, with 0 for text that is not a number. */
    public static double tentarExtrairDouble(String valor) {
        try {
            return extrairDouble(valor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isInteger(String valor) {
        try {
            Integer.parseInt(valor.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isFloat(String valor) {
        try {
            parseBrStrToDouble(valor);
            return !valor.trim().isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** "1.234,56" gives 1234.56; blank gives 0. */
    public static double parseBrStrToDouble(String valor) {
        String s = brToJavaFloat(valor);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** "1.234,56" gives "1234.56". */
    public static String brToJavaFloat(String valor) {
        return extrairStr(valor).trim().replace(".", "").replace(',', '.');
    }

    public static String formatarDecimal(String padrao, double valor) {
        return new DecimalFormat(padrao, BR).format(valor);
    }

    public static String formatar(String padrao, Object valor) {
        return formatarDecimal(padrao, extrairDouble(valor));
    }

    /** A number, or its SQL text, in the Brazilian form with two decimals: 1234.5 gives "1.234,50". */
    public static String parseSqlToBrFloat(Object valor) {
        return formatar("#,##0.00", valor);
    }

    /** Cuts, without rounding, to the given number of decimals: (2.66669, 4) gives 2.6666. */
    public static double truncarValor(double valor, int casas) {
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.DOWN).doubleValue();
    }

    private static String formatarData(Date data, String padrao) {
        return new SimpleDateFormat(padrao).format(data);
    }

    /** A date typed as dd/MM/yyyy, or null when the text is not a valid date. */
    public static Date parseBrStrToDate(String texto) {
        if (texto == null || !texto.trim().matches("\\d{2}/\\d{2}/\\d{4}")) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setLenient(false);
        try {
            return f.parse(texto.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date extrairDate(String texto) {
        return parseBrStrToDate(texto);
    }

    public static boolean isDate(String texto) {
        return parseBrStrToDate(texto) != null;
    }

    /** "31/12/2024" gives "2024-12-31"; text that is not a date gives null (NULL once quoted). */
    public static String brToJavaDate(String texto) {
        Date d = parseBrStrToDate(texto);
        return d == null ? null : parseDateToXML(d);
    }

    /** An SQL date literal ('2024-12-31') from a Date or from dd/MM/yyyy text; NULL when there is no date. */
    public static String parseSqlDate(Object data) {
        return quotarStr(data instanceof Date ? parseDateToXML((Date) data) : brToJavaDate(extrairStr(data)));
    }

    /** A Date, or text starting yyyy-MM-dd, as dd/MM/yyyy; null gives "" and other text is returned as is. */
    public static String parseSqlToBrDate(Object data) {
        if (data instanceof Date) {
            return formatarData((Date) data, "dd/MM/yyyy");
        }
        String s = extrairStr(data).trim();
        return s.matches("\\d{4}-\\d{2}-\\d{2}.*") ? s.substring(8, 10) + "/" + s.substring(5, 7) + "/" + s.substring(0, 4) : s;
    }

    public static String parseSqlToBrTimestamp(Date data) {
        return formatarData(data, "dd/MM/yyyy HH:mm:ss");
    }

    public static String parseSqlToBrTime(Date data) {
        return formatarData(data, "HH:mm:ss");
    }

    public static String parseDateToXML(Date data) {
        return formatarData(data, "yyyy-MM-dd");
    }

    public static Date hoje() {
        return new Date();
    }

    public static Date addDay(Date data, int dias) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.add(Calendar.DAY_OF_MONTH, dias);
        return c.getTime();
    }

    private static int campo(Date data, int campo) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(campo);
    }

    public static int getAno(Date data) {
        return campo(data, Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMes(Date data) {
        return campo(data, Calendar.MONTH) + 1;
    }

    public static int getDia(Date data) {
        return campo(data, Calendar.DAY_OF_MONTH);
    }

    /** 1 gives "Janeiro"; a number outside 1 to 12 gives "". */
    public static String getNomeMes(int mes) {
        return mes >= 1 && mes <= 12 ? MESES[mes - 1] : "";
    }

    /** Last day of the month (0-based, as Calendar) as an SQL date literal: (1, 2024) gives '2024-02-29'. */
    public static String getUltimoDiaMes(int mes, int ano) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ano, mes, 1);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return quotarStr(parseDateToXML(c.getTime()));
    }

    public static boolean cnpjValido(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || cnpj.chars().distinct().count() == 1) {
            return false;
        }
        for (int n = 12; n <= 13; n++) {
            int soma = 0;
            for (int i = 0; i < n; i++) {
                soma += (cnpj.charAt(i) - '0') * ((n - 1 - i) % 8 + 2);
            }
            int dv = soma % 11 < 2 ? 0 : 11 - soma % 11;
            if (cnpj.charAt(n) - '0' != dv) {
                return false;
            }
        }
        return true;
    }

    private static String ler(InputStream in, List<String> linhas) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                linhas.add(l);
                sb.append(l).append('\n');
            }
        }
        return sb.toString();
    }

    /** The text of a resource beside the class. */
    public static String lerTxt(String recurso, Class classe) throws IOException {
        InputStream in = classe.getResourceAsStream(recurso);
        if (in == null) {
            throw new FileNotFoundException(recurso);
        }
        return ler(in, new ArrayList<>());
    }

    /** Adds the lines of the file to the list and returns its text. */
    public static String lerTxt(String arquivo, List<String> linhas) throws IOException {
        return ler(new FileInputStream(arquivo), linhas);
    }

    /** Empties every text field inside the panel. */
    public static void limparCampos(Container painel) {
        for (Component f : painel.getComponents()) {
            if (f instanceof JTextComponent) {
                ((JTextComponent) f).setText("");
            } else if (f instanceof Container) {
                limparCampos((Container) f);
            }
        }
    }

    public static void abrirURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url.replace(" ", "%20")));
        } catch (Exception e) {
            erro("Falha ao abrir " + url, e);
        }
    }
}
