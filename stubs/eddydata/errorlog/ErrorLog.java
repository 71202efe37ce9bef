/* Stand-in for eddydata.errorlog.ErrorLog, an outside class the first commit imports but does not hold: opens the error
   log, <aplicativo>.log in the folder given (the working folder when null), for appending, after a header line. */
package eddydata.errorlog;

import componente.Util;
import componente.Versao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ErrorLog {

    public static FileOutputStream iniciarErrorlog(String aplicativo, Versao versao, String entidade, Object pasta) throws IOException {
        FileOutputStream fos = new FileOutputStream(new File(pasta == null ? "." : pasta.toString(), aplicativo + ".log"), true);
        String cabecalho = "---- " + Util.parseSqlToBrTimestamp(new Date()) + " " + aplicativo + " "
                + versao.getVersao() + (entidade == null ? "" : " " + entidade) + System.lineSeparator();
        fos.write(cabecalho.getBytes("UTF-8"));
        return fos;
    }
}
