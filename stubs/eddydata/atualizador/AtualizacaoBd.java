/* Stand-in for eddydata.atualizador.AtualizacaoBd, an outside class the first commit imports but does not hold: one file
   of the installation (application id, path, version) registered with the Atualizador on its transaction. */
package eddydata.atualizador;

import java.sql.Connection;

public class AtualizacaoBd {

    final Connection transacao;
    final String id_aplicativo;
    final String arquivo;
    final Integer versao;

    public AtualizacaoBd(Connection transacao, String id_aplicativo, String arquivo, Integer versao) {
        this.transacao = transacao;
        this.id_aplicativo = id_aplicativo;
        this.arquivo = arquivo;
        this.versao = versao;
    }
}
