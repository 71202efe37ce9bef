/* Stand-in for eddydata.modelo.tabela.StatusTabela, an outside enum the first commit imports but does not hold:
   whether a grid driven by ModeloTeclas is browsing or has a row in edit. */
package eddydata.modelo.tabela;

public enum StatusTabela {
    NAVEGACAO, ALTERACAO
}
