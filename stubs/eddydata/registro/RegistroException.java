/* Stand-in for eddydata.registro.RegistroException, an outside class the first commit imports but does not hold: the
   licence check's refusal, whose message Main shows. */
package eddydata.registro;

public class RegistroException extends Exception {

    public RegistroException(String mensagem) {
        super(mensagem);
    }
}
