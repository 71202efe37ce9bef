/*
 * Routes a scheduler call to the stock-conference cache refresh. The four-argument method stores
 * acesso and config and scans args for any entry containing "processo". It then delegates to the
 * two-argument method, which looks for "atualizar-estoque-conferencia" and runs the refresh with
 * the stored acesso. Null is returned when nothing matches.
 */
package almoxarifado;

import agendador.AtualizarEstoqueConferencia;

import componente.Acesso;

import eddydata.agendador.ExecutarInterf;

public class AgendadorProcesso implements ExecutarInterf{

	private Acesso acesso;
	private Object config_xml;
	private ClassLoader classLoader;

	public void AgendadorProcesso() {
	}

	public String executarProcesso(ClassLoader classLoader,
			String[] args) {
		// Matching is a case-insensitive substring test, so "--Atualizar-Estoque-Conferencia" also
		// matches.
		for (int i=0;i<args.length;i++) {
			String s = args[i];
			if (s != null
					&& s.toLowerCase().indexOf("atualizar-estoque-conferencia")!=(-1)) {
				Integer id_processo = null;
		        // The argument after the match is parsed as an integer. A missing or non-numeric
		        // value only prints a message, and the refresh still runs.
		        try {
		            id_processo=
		                new Integer(args[i + 1].trim());
		        } catch (Exception ex) {
		            System.out.println("Parâmetro inválido.");
		        }
		        return new AtualizarEstoqueConferencia(acesso).executar();
			}
		}
		return null;
	}
	
	
	public String executarProcesso(ClassLoader classLoader, Acesso acesso, Object config, String[] args) {
		// The two-argument method reads only this field, so it must be set here first.
		this.acesso = acesso;
		this.config_xml = config;
		for (String s : args) {
			if (s != null
					&& s.toLowerCase().indexOf("processo")!=(-1)) {
				return executarProcesso(classLoader, args);
			}
		}
		return null;
	}
}
