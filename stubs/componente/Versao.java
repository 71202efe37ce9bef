/* Stand-in for componente.Versao, an outside class the first commit imports but does not hold:
   a version sistema.revisao.correcao, each part 0 to 99, with getIntValue as a comparable number
   (24.5.1 gives 240501) and getVersao as text ("24.5.01"). */
package componente;

public class Versao {

    private int sistema, revisao, correcao;

    public Versao(int sistema, int revisao, int correcao) {
        this.sistema = sistema;
        this.revisao = revisao;
        this.correcao = correcao;
    }

    public int getIntValue() {
        return sistema * 10000 + revisao * 100 + correcao;
    }

    public String getVersao() {
        return sistema + "." + revisao + "." + String.format("%02d", correcao);
    }

    public int getSistema() {
        return sistema;
    }

    public void setSistema(int sistema) {
        this.sistema = sistema;
    }

    public int getRevisao() {
        return revisao;
    }

    public void setRevisao(int revisao) {
        this.revisao = revisao;
    }

    public int getCorrecao() {
        return correcao;
    }

    public void setCorrecao(int correcao) {
        this.correcao = correcao;
    }
}
