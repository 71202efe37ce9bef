/*
 * Holds application-wide state as static fields: version numbers, the configuration file name, the
 * session's user, órgão and competência, and many boolean settings that other screens read, such
 * as EstornoDevolucao.mesEncerrado reading Orgao.id, exercicio, id_estoque and Competencia.mes.
 * Fields default to Java's zero values or the literals shown until other code sets them.
 * Competencia turns a month and year into text or an integer, testDate checks a dd/MM/yyyy string,
 * and getParceiro creates a default Parceiro on first use.
 */
package almoxarifado;

import componente.Acesso;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import java.awt.Frame;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Global {

    public static Versao versao = new Versao(24, 5, 1);
    public static Versao versaoMinima = new Versao(11, 3, 2);
    public final static String id_aplicativo = "ALMOXARIFADO";
    public static String entidade;
    public static Propriedades propriedades;
    public final static String arquivoConfiguracao = "acesso.ini";
    public static boolean cadgrupo;
    public static int exercicio;
    public static int id_estoque;
    public static boolean administrador;
    public static boolean liberarOF;
    public static boolean desconto;
    public static boolean lembrarsaida;
    public static boolean bloquearentrada;
    public static boolean bloquearcadmaterial;
    public static boolean bloquearExclEntrada;
    public static boolean bloquearExclEntradaLiq;
    public static boolean liberaEntradaNotaIgual;
    public static boolean verSaldoEntrada;
    public static boolean pesquisarLote;
    public static boolean liberaElementos;
    public static boolean listaSomenteSaldo;
    public static boolean listaSaidaSaldo;
    public static boolean inserirPatrimonio;
    public static boolean exigeIncorpGrupo;
    public static boolean camposComplementares;
    public static boolean cadastroFornecedor;
    public static boolean placaAutomatica;
    public static boolean listaRRM;
    private static Parceiro parceiro;
    /**
     * Only field here initialised to true; every other boolean starts false until set.
     */
    public static boolean podeFecharJanelaPrincipal = true;
    public static Frame principal;
    public static Acesso acessoSys;
    public static boolean conferenciaTempoReal;
    public static boolean habilitaVeiculo;
    public static boolean inserirManuFrota;
    public static boolean grupoGratuito;
    public static boolean dataOfObrigatoria;
    public static boolean compraAutomatica;
    public static boolean saidaAutomaticaEstorno;
    public static boolean custoMedioPonderado;
    public static boolean ofDestinoSaida;
    /**
     * Indexed settings for registration form fields, left null until assigned.
     */
    public static Integer[] confCad; // Configurações para campos de cadastro.
    public static boolean apenasAdminsReabrem;
    public static boolean saldoAnterior;

    /**
     * Returns today as dd/MM/yyyy text, typed as Object; a new SimpleDateFormat is made per call.
     */
    public static Object getDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        java.util.Date date = new java.util.Date();
        return dateFormat.format(date);
    }

    public static class Usuario {

        public static String nome = "";
        public static String login = "";
        public static int perfil = -1;
    }

    public static class Orgao {

        public static String id = "";
        public static byte tipo = 0;
        public static String nome = "";
    }

    public static class Competencia {

        public static int ano = 0;
        public static byte mes = 0;

        /**
         * Two-digit month followed by four-digit year from the static fields: mes 3 and ano 15
         * give "030015".
         */
        public static String obterCompetencia() {
            DecimalFormat format = new DecimalFormat();

            format.applyPattern("00");
            String smes = format.format(mes);

            format.applyPattern("0000");
            String sano = format.format(ano);

            return smes + sano;
        }
        
        
        /**
         * Same month-then-year text for a given date, but the year is plain string concatenation,
         * so the "0000" pattern applied before it has no effect and a year below 1000 is not
         * padded.
         */
        public static String obterCompetencia(Date data) {
            DecimalFormat format = new DecimalFormat();

            format.applyPattern("00");
            String smes = format.format(Util.getMes(data));

            format.applyPattern("0000");
            String sano = Util.getAno(data)+ "";

            return smes + sano;
        }

        /**
         * Year before month as one integer, so values sort by period: ano 15 and mes 3 give
         * "0015"+"03", parsed to 1503.
         */
        public static int getValue() {
            DecimalFormat format = new DecimalFormat();

            format.applyPattern("00");
            String smes = format.format(mes);

            format.applyPattern("0000");
            String sano = format.format(ano);

            return Integer.parseInt(sano + smes);
        }

        /**
         * Same year-then-month integer as getValue() for the given month and year instead of the
         * static fields.
         */
        public static int getValue(byte mes, int ano) {
            DecimalFormat format = new DecimalFormat();

            format.applyPattern("00");
            String smes = format.format(mes);

            format.applyPattern("0000");
            String sano = format.format(ano);

            return Integer.parseInt(sano + smes);
        }
    }

    /**
     * Created lazily with the eddydata partnership when nothing has been set through setParceiro.
     */
    public static Parceiro getParceiro() {
        if (parceiro == null) {
            parceiro = new Parceiro(Parceiro.Parceiria.eddydata);
        }
        return parceiro;
    }

    public static void setParceiro(Parceiro aParceiro) {
        parceiro = aParceiro;
    }

    /**
     * Checks a dd/MM/yyyy string: SimpleDateFormat is lenient by default, so "31/02/..." parses
     * and rolls over into March; comparing each typed part with the parsed calendar rejects such
     * dates. A parse error or fewer than three parts throws, which shows "Data incorreta!!" and
     * returns false.
     */
    public static boolean testDate(String dateStr) {
        try {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = new GregorianCalendar();
            cal.setTime(df.parse(dateStr));
            String[] data = dateStr.split("/");
            String dia = data[0];
            String mes = data[1];
            String ano = data[2];

            if (new Integer(dia).intValue() != new Integer(cal.get(Calendar.DAY_OF_MONTH)).intValue()) {
                return false;
            }
            // Calendar.MONTH counts from zero, hence the +1 before comparing with the typed month.
            if (new Integer(mes).intValue() != new Integer(cal.get(Calendar.MONTH) + 1).intValue()) {
                return false;
            }
            if (new Integer(ano).intValue() != new Integer(cal.get(Calendar.YEAR)).intValue()) {
                return false;
            }

        } catch (Exception e) {
            Util.mensagemErro("Data incorreta!!");
            return false;
        }
        return true;
    }

    /**
     * Footer text comes from the partner, creating the default one when none has been set.
     */
    public static String getRodape() {
        return getParceiro().toString();
    }
}
