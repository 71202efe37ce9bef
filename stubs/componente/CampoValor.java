/* Stand-in for componente.CampoValor, an outside class the first commit imports but does not hold:
   a value paired with a column name or key. As a combo item it shows the value, and getId gives
   the key; in camposExtrasInserir/Salvar it is a value for the named column. */
package componente;

public class CampoValor {

    private String valor;
    private String campo;

    public CampoValor() {
    }

    public CampoValor(String valor, String campo) {
        this.valor = valor;
        this.campo = campo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getCampo() {
        return campo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    public String getId() {
        return campo;
    }

    @Override
    public String toString() {
        return valor;
    }
}
