/* Stand-in for eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato, an outside class the first commit imports
   but does not hold: the hook Login2 runs once it has connected, before aposConectar, to bring the database up to date. */
package eddydata.modelo.abstrato;

import componente.Acesso;

public abstract class ModeloAtualizarEstruturaBdAbstrato {

    public abstract void atualizar(Acesso acesso);
}
