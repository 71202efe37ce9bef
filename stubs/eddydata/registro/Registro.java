/* Stand-in for eddydata.registro.Registro, an outside class the first commit imports but does not hold: the licence
   check Main runs first. No licence server exists here, so the check always refuses and Main ends the program. */
package eddydata.registro;

public class Registro {

    private String nomeEntidade;
    private int idParceiro;

    public Registro(int id_sistema, String sistema, int id_produto) throws RegistroException {
        throw new RegistroException("Não há servidor de licenças neste ambiente; o sistema " + sistema + " não pode ser registrado.");
    }

    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public int getIdParceiro() {
        return idParceiro;
    }
}
