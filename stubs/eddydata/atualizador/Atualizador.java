/* Stand-in for eddydata.atualizador.Atualizador, an outside class the first commit imports but does not hold: the updater
   the login sets up. No update server exists here: the registered files stay as they are, possuiAtualizacaoWeb answers
   false, and the version notes are kept as given. */
package eddydata.atualizador;

import componente.Acesso;
import componente.Versao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Atualizador {

    private final Acesso acesso;
    private final Versao versao;
    private final List<AtualizacaoBd> atualizacoes = new ArrayList<AtualizacaoBd>();
    private Connection transacao;
    private String notaVersao;

    public Atualizador(Acesso acesso, Versao versao) {
        this.acesso = acesso;
        this.versao = versao;
    }

    public Connection getTransacao() {
        return transacao = acesso.aberta(transacao);
    }

    public void setNotaVersao(String notaVersao) {
        this.notaVersao = notaVersao;
    }

    public void addAtualizacao(AtualizacaoBd atualizacao) {
        atualizacoes.add(atualizacao);
    }

    /** With no update source there is nothing to fetch; the transaction the files were registered on is ended. */
    public void atualizar() throws SQLException, IOException {
        if (transacao != null) {
            transacao.commit();
            transacao.close();
            transacao = null;
        }
    }

    public boolean possuiAtualizacaoWeb() {
        return false;
    }

    public void atualizarViaWeb() throws IOException {
        throw new IOException("Não há servidor de atualização neste ambiente (versão " + versao.getVersao() + ").");
    }
}
