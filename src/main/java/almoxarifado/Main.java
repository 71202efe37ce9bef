/*
 * Starts the warehouse desktop application and fills the static Global state it runs on. main
 * checks the registration, sends standard error to an error log file that also echoes to standard
 * output, loads acesso.ini and shows a splash image chosen by partner; the splash callback then
 * opens the login window. The anonymous Login2 subclass registers and runs database-recorded file
 * updates once connected, and after a successful login it stores user, exercise, stock and organ
 * in Global, calls inicializarGlobal to load parameter flags, and finally opens FrmPrincipal.
 * inicializarGlobal depends on Global.Orgao.id, Global.exercicio and Global.id_estoque, which
 * aposLogar sets before calling it.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.InfoComponente;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;

import comum.basedados.Atualizacoes2;

import eddydata.atualizador.AtualizacaoBd;
import eddydata.atualizador.Atualizador;
import eddydata.errorlog.ErrorLog;
import eddydata.modelo.Login2;
import eddydata.modelo.Splash;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import eddydata.registro.Registro;
import eddydata.registro.RegistroException;

import ireport_lib.Info;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Main {

	/**
	 * Command-line arguments, stored by main before the splash callback runs exibirLogin, which
	 * hands them to Login2.
	 */
	private static String[] param;

	/**
	 * Loads yes/no parameters from five parameter tables into Global flags, one query at a time,
	 * closing each statement before the next; any SQLException propagates to the caller.
	 */
	public static void inicializarGlobal (Connection transacao) throws SQLException {
		//carrega as variaveis globais comuns de parametro
		String sql = " SELECT CAD_GRUPO, LIBERAR_OF, DESCONTO, LEMBRAR_SAIDA, " +
				" BLOQUEAR_ENTRADA, BLOQUEAR_CADMATERIAL, BLOQUEAR_EXCLUIRENTRADA, " +
				" VISUALIZAR_SALDO_ENTRADA, PESQUISA_LOTE, " +
				" LISTA_SOMENTE_SALDO, " +
				" INSERIR_PATRIMONIO, CONFERENCIA_TEMPO_REAL, LISTA_RRM, " +
				" BLOQUEAR_EXCLUIRENTRADALIQ, LIBERAR_ENTRADA_NOTA_IGUAL, HABILITA_VEICULO, INSERIR_MANUTENCAO_FROTA, LISTA_SAIDA_SALDO, " +
				" LIBERA_ENTRADA_ELEMENTOS, ID_GRUPO_GRATUITO, DATA_OF_OBRIGATORIA," +
				" SAIDA_AUTOMATICA_ESTORNO, CUSTO_MEDIO_ENTRADA, OF_DESTINO_SAIDA, REABERTURA_LIBERADA,GRUPO_PADRAO_SALDO,CADASTRO_FORNECEDOR "+
				" FROM ESTOQUE_PARAMETRO " +
				" WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				" AND ID_EXERCICIO = " + Global.exercicio +
				" AND ID_ESTOQUE = " + Global.id_estoque;

		// The filter uses the organ, exercise and stock already set in Global, so calling this
		// before login has set them reads the wrong row or none.
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		// When ESTOQUE_PARAMETRO has no row for this organ, exercise and stock, none of the flags
		// in this block is assigned and each keeps its previous value.
		if (rs.next()) {
			// Each flag here is true only if the extracted text starts with an uppercase 'S': "S"
			// or "SIM" give true, "s" or "N" give false, and an empty string gives false before
			// charAt is reached.
			String tmp = Util.extrairStr(rs.getString(1));
			if (tmp.length() == 0) {
				Global.cadgrupo = false;
			} else {
				Global.cadgrupo = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(2));
			if (tmp.length() == 0) {
				Global.liberarOF = false;
			} else {
				Global.liberarOF = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(3));
			if (tmp.length() == 0) {
				Global.desconto = false;
			} else {
				Global.desconto = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(4));
			if (tmp.length() == 0) {
				Global.lembrarsaida = false;
			} else {
				Global.lembrarsaida = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(5));
			if (tmp.length() == 0) {
				Global.bloquearentrada = false;
			} else {
				Global.bloquearentrada = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(6));
			if (tmp.length() == 0) {
				Global.bloquearcadmaterial = false;
			} else {
				Global.bloquearcadmaterial = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(7));
			if (tmp.length() == 0) {
				Global.bloquearExclEntrada = false;
			} else {
				Global.bloquearExclEntrada = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(8));
			if (tmp.length() == 0) {
				Global.verSaldoEntrada = false;
			} else {
				Global.verSaldoEntrada = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(9));
			if (tmp.length() == 0) {
				Global.pesquisarLote = false;
			} else {
				Global.pesquisarLote = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(10));
			if (tmp.length() == 0) {
				Global.listaSomenteSaldo = false;
			} else {
				Global.listaSomenteSaldo = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(11));
			if (tmp.length() == 0) {
				Global.inserirPatrimonio = false;
			} else {
				Global.inserirPatrimonio = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(12));
			if (tmp.length() == 0) {
				Global.conferenciaTempoReal = false;
			} else {
				Global.conferenciaTempoReal = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(13));
			if (tmp.length() == 0) {
				Global.listaRRM = false;
			} else {
				Global.listaRRM = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(14));
			if (tmp.length() == 0) {
				Global.bloquearExclEntradaLiq = false;
			} else {
				Global.bloquearExclEntradaLiq = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(15));
			if (tmp.length() == 0) {
				Global.liberaEntradaNotaIgual = false;
			} else {
				Global.liberaEntradaNotaIgual = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(16));
			if (tmp.length() == 0) {
				Global.habilitaVeiculo = false;
			} else {
				Global.habilitaVeiculo = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(17));
			if (tmp.length() == 0) {
				Global.inserirManuFrota = false;
			} else {
				Global.inserirManuFrota = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(18));
			if (tmp.length() == 0) {
				Global.listaSaidaSaldo = false;
			} else {
				Global.listaSaidaSaldo = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(19));
			if (tmp.length() == 0) {
				Global.liberaElementos = false;
			} else {
				Global.liberaElementos = tmp.charAt(0) == 'S';
			}
			
			tmp = Util.extrairStr(rs.getString(20));
			if (tmp.length() == 0) {
				Global.grupoGratuito = false;
			} else {
				Global.grupoGratuito = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(21));
			if (tmp.length() == 0) {
				Global.dataOfObrigatoria = false;
			} else {
				Global.dataOfObrigatoria = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(22));
			if (tmp.length() == 0) {
				Global.saidaAutomaticaEstorno = false;
			} else {
				Global.saidaAutomaticaEstorno = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(23));
			if (tmp.length() == 0) {
				Global.custoMedioPonderado = false;
			} else {
				Global.custoMedioPonderado = tmp.charAt(0) == 'S';
			}
			tmp = Util.extrairStr(rs.getString(24));
			if (tmp.length() == 0) {
				Global.ofDestinoSaida = false;
			} else {
				Global.ofDestinoSaida = tmp.charAt(0) == 'S';
			}
			// These three columns use an exact match instead of the first-character rule: "S"
			// gives true, but "SIM" or a null column give false.
			Global.apenasAdminsReabrem = "S".equals(rs.getString("REABERTURA_LIBERADA"));
			Global.saldoAnterior = "S".equals(rs.getString("GRUPO_PADRAO_SALDO"));
			Global.cadastroFornecedor = "S".equals(rs.getString("CADASTRO_FORNECEDOR"));
		}
		// Closing the statement also closes its result set, as JDBC specifies, before rs is reused
		// for the next query.
		rs.getStatement().close();
		
		// verifica se o grupo patrimonial deve ser obrigatoriamente preenchido
		sql = " SELECT EXIGE_INCORP_GRUPO " +
				" FROM COMPRA_PARAMETRO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				" AND ID_EXERCICIO = " + Global.exercicio;
		// Unlike the stock parameters, a missing COMPRA_PARAMETRO row sets the flag to false
		// explicitly.
		rs = transacao.createStatement().executeQuery(sql);
		if (rs.next()) {
			String tmp = Util.extrairStr(rs.getString(1));
			if (tmp.length() == 0) {
				Global.exigeIncorpGrupo = false;
			} else {
				Global.exigeIncorpGrupo = tmp.charAt(0) == 'S';
			}
				
		} else {
			Global.exigeIncorpGrupo = false;
		}
		rs.getStatement().close();
		// verifica se o número da placa deve ser gerado automaticamente
		sql = " SELECT PLACA_AUTOMATICA " +
				" FROM PATRIMONIO_PARAMETRO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				" AND ID_EXERCICIO = " + Global.exercicio;
		// Same pattern as above: placaAutomatica is false when the row is missing, the column is
		// empty or it does not start with 'S'.
		rs = transacao.createStatement().executeQuery(sql);
		if (rs.next()) {
			String tmp = Util.extrairStr(rs.getString(1));
			if (tmp.length() == 0) {
				Global.placaAutomatica = false;
			} else {
				Global.placaAutomatica = tmp.charAt(0) == 'S';
			}
				
		} else {
			Global.placaAutomatica = false;
		}
		rs.getStatement().close();
		
		// verifica se a geração de compras é automática
		sql = " SELECT COMPRA_AUTOMATICA " +
				" FROM RCMS_PARAMETRO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				" AND ID_EXERCICIO = " + Global.exercicio;
		// compraAutomatica follows the same rule, with false on a missing row.
		rs = transacao.createStatement().executeQuery(sql);
		if (rs.next()) {
			String tmp = Util.extrairStr(rs.getString(1));
			if (tmp.length() == 0) {
				Global.compraAutomatica = false;
			} else {
				Global.compraAutomatica = tmp.charAt(0) == 'S';
			}
		} else {
                    Global.compraAutomatica = false;
                    }
		rs.getStatement().close();
                // campos complementares no cadastro de fornecedor
                sql = "SELECT CAMPOS_COMP_FORNECEDOR\n" +
                " FROM CONTABIL_PARAMETRO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                "AND ID_EXERCICIO = "+Global.exercicio;
                rs = transacao.createStatement().executeQuery(sql);
                
                // With no CONTABIL_PARAMETRO row, camposComplementares is not assigned and keeps
                // its prior value; with a row, only the exact text "S" makes it true.
                if (rs.next()) {
                    Global.camposComplementares = Util.extrairStr(rs.getString(1)).equals("S");
                }
                rs.getStatement().close();
	}

	/**
	 * Builds the structure-update hook and the Login2 subclass whose overridden callbacks drive
	 * the rest of startup; the Login2 instance is held only in an unused local.
	 */
	public static void exibirLogin(Propriedades propriedades) {
		ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd = new ModeloAtualizarEstruturaBdAbstrato() {
			// Keeps a clone of the connection data in Global.acessoSys before running the
			// structure updates; any failure is shown as an error message and not rethrown.
			public void atualizar(Acesso acesso) {
				try {
					Global.acessoSys = acesso.clone();
					@SuppressWarnings("unused")
					Atualizacoes2 at = new Atualizacoes2(acesso);
				} catch (Exception e) {
					Util.mensagemErro(e.getMessage());
				}
			}
		};
		@SuppressWarnings("unused")
		Login2 l = new Login2("Sistemax Almoxarifado", propriedades, "ALMOXARIFADO", Global.versao, Global.versaoMinima, atualizarEstruturaBd, param) {

			// Created in aposInstanciar and used by aposConectar, permitirLogar and aposLogar.
			private CorpoLogin corpoLogin;
			// Assigned in atualizar, which runs from aposConectar; the update thread in aposLogar
			// reads it, so it relies on aposConectar having run first.
			private Atualizador atualizador;

			/**
			 * Cria os ajustes para o atualizador.
			 */
			private void atualizar(Acesso acesso) {

				// Each AtualizacaoBd added below pairs an application id, a local file path and a
				// version number, and all share the updater's transaction.
				atualizador = new Atualizador(acesso, Global.versao);
				try {
					// A missing or unreadable release-notes resource only prints a message; the
					// update setup goes on without notes.
					atualizador.setNotaVersao(Util.lerTxt("/almoxarifado/notasversao/" +Global.versao.getIntValue() + ".txt", this.getClass()));
				} catch (Exception ex) {
					System.out.println("Versão não possui nota de versão.");
				}
				AtualizacaoBd upt = new AtualizacaoBd(atualizador.getTransacao(), "ALMOXARIFADO", "./almoxarifado.jar", Global.versao.getIntValue());
				atualizador.addAtualizacao(upt);
				upt = new AtualizacaoBd(atualizador.getTransacao(), InfoComponente.getId_aplicativo(), "./lib/componente.jar", InfoComponente.getVersaoComponente().getIntValue());
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), "ALMOXARIFADO", "./lib/comum_administracao.jar", Global.versao.getIntValue());
				atualizador.addAtualizacao(upt);

				// If the system class loader cannot find ireport_lib.Info, the version becomes -1,
				// and that value is used for the whole report library group below.
				Integer versao_ireport = null;
				String idIREPORT = "IREPORT";
				try {
					ClassLoader.getSystemClassLoader().loadClass("ireport_lib.Info");
					versao_ireport = Info.getVersaoIReport().getIntValue();
				} catch (ClassNotFoundException ex) {
					versao_ireport = -1;
				}
				// Every jar from here on is registered under the same IREPORT id and the same
				// version, so they are updated as one group.
				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/ireport_lib.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/barbecue-1.5-beta1.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-beanutils-1.8.0.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-collections-3.2.1.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-digester-1.7.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-javaflow-20060411.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-logging-1.1.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/iText-2.1.0.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jasperreports-3.6.0.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jcommon-1.0.15.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jdt-compiler-3.1.1.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jfreechart-1.0.12.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/poi-3.2-FINAL-20081019.jar", versao_ireport);
				atualizador.addAtualizacao(upt);

				// SQL or IO failures from running the updates are swallowed, so login continues
				// even if an update fails.
				try {
					atualizador.atualizar();
				} catch (SQLException | IOException e) {
				}
			}

			@Override
			public void aposConectar(Acesso acesso, Connection transacao) {
				// Updates run before the combos are filled, so the combos are read after any
				// database changes those updates make.
				atualizar(acesso);
				corpoLogin.preencherCombos(transacao);
				super.iniciarAnimacao();
			}

			@Override
			public boolean permitirLogar() {
				// Checks stop at the first missing choice and return false with an alert; a month
				// value of 0 counts as no month selected.
				if (corpoLogin.getOrgao() == null) {
					Util.mensagemAlerta("Selecione um órgão!");
					return false;
				} else if (corpoLogin.getExercicio() == null) {
					Util.mensagemAlerta("Selecione um exercício!");
					return false;
				} else if (corpoLogin.getMes() == 0) {
					Util.mensagemAlerta("Selecione um mês de trabalho!");
					return false;
				}
				return true;
			}

			@Override
			protected void aposInstanciar() {
				// The login body is attached as an extra panel and the window height is grown by
				// its height before pack.
				corpoLogin = new CorpoLogin(this);
				setExtra(corpoLogin);
				corpoLogin.setVisible(true);
				setSize(getWidth(), getHeight() + corpoLogin.getHeight());
				pack();
				super.aposInstanciar();
			}

			@Override
			public void aposLogar(Acesso acesso, Connection c, int id_usuario, int id_perfil) {
				// testa e atualiza via web caso necessário
				new Thread() {

					@Override
					public void run() {
						// Runs on its own thread so login continues while the web version is
						// checked; any exception is only printed.
						try {
							if (atualizador.possuiAtualizacaoWeb())
								if (Util.confirmado("Existe uma nova versão do sistema disponível na Web! Deseja atualizar agora?"))
									atualizador.atualizarViaWeb();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}.start();

				// The user's choices are saved before Global is filled.
				corpoLogin.salvarPropriedades();
				// Profile ids of zero or below mark an administrator, e.g. 0 or -1 give true and 1
				// gives false.
				Global.administrador = id_perfil <= 0;
				Global.Usuario.perfil = id_perfil;

				String sql = "select NOME, LOGIN from USUARIO where ID_USUARIO = " + id_usuario;
				ResultSet rs;
				try {
					rs = c.createStatement().executeQuery(sql);
					rs.next();
					Global.Usuario.nome = rs.getString(1);
					Global.Usuario.login = rs.getString(2);
					rs.getStatement().close();
				} catch (SQLException ex) {
					// SQL errors while reading the user are rethrown unchecked, which stops
					// aposLogar before the main window opens.
					throw new RuntimeException(ex);
				}

				// The exercise must be in Global before the stock query below and before
				// inicializarGlobal, both of which filter by it.
				Global.exercicio = (Integer) corpoLogin.getExercicio();

				try {

					sql = "select ID_ESTOQUE, ID_UNIDADE from ADMINISTRACAO_USUARIO where ID_USUARIO = " + id_usuario
							+ " and ID_EXERCICIO = " + Global.exercicio;
					rs = c.createStatement().executeQuery(sql);
					// With no row for this user and exercise, id_estoque is not assigned and keeps
					// its previous value.
					if (rs.next()) {
						Global.id_estoque = rs.getInt("ID_ESTOQUE");
					}
					// A stock id of zero or below only triggers a warning; login goes on and
					// inicializarGlobal then queries with that id.
					if (Global.id_estoque <= 0) {
						Util.mensagemAlerta("Atenção, usuário sem estoque definido!");
					}
					rs.getStatement().close();

					// The organ id is set before the name lookup and before inicializarGlobal,
					// which both quote it into their filters.
					Global.Orgao.id = corpoLogin.getOrgao().toString();
					sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
					rs = c.createStatement().executeQuery(sql);
					if (rs.next()) {
						Global.Orgao.nome = rs.getString(1);
					}
					rs.getStatement().close();
					// Carrega variáveis globais
					Main.inicializarGlobal(c);

				} catch (SQLException ex) {
					throw new RuntimeException(ex);
				}

				// The working month is narrowed to a byte, and the competence year is taken from
				// the exercise, not chosen separately.
				Global.Competencia.mes = (byte) corpoLogin.getMes();
				Global.Competencia.ano = Global.exercicio;

				// The main window is created last, after every Global value it may read has been
				// filled.
				FrmPrincipal principal = new FrmPrincipal(acesso);
				Global.principal = principal;

				principal.setVisible(true);
			}
		};
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		param = args;
		try {
			// Any registration failure shows its cause and ends the process with exit code 0
			// before anything else starts.
			Registro reg = new Registro(456343, "almoxarifado", 85);
                        Global.entidade = reg.getNomeEntidade();
                        // The partner id from the registration is used as an index into the
                        // Parceiria enum values, in declaration order.
                        Global.setParceiro( new Parceiro( Parceiro.Parceiria.values()[ reg.getIdParceiro() ] ));

		} catch (RegistroException ex) {
			Util.mensagemErro("Falha no registro do sistema.\n\nCausa: '" + ex.getMessage() + "'");
			System.exit(0);
		}

		try {
			// If the error log cannot be started, the exception is printed and standard error
			// stays as it was.
			FileOutputStream fos = ErrorLog.iniciarErrorlog("ALMOXARIFADO", Global.versao, Global.entidade, null);
			System.setErr(new PrintStream(fos) {

				// Each byte block written to the new standard error goes first to the log file and
				// then to standard output.
				@Override
				public void write(byte[] buf, int off, int len) {
					super.write(buf, off, len);
					System.out.write(buf, off, len);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		final Propriedades propriedades = new Propriedades("acesso.ini");
		try {
			// A load failure is only printed; Global.propriedades is set to the same object either
			// way.
			propriedades.carregar();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		Global.propriedades = propriedades;

		// Login is opened only from this callback, which Splash receives alongside its image and
		// the number 3000.
		Callback aposExibirSplash = new Callback() {

			@Override
			public void acao() {
				Main.exibirLogin(propriedades);
			}
		};
		String caminhoSplash;
		// Picks the splash image by partner; partners other than inSystem and aton use the default
		// image.
		switch (Global.getParceiro().getParceiria()) {
			case inSystem:
				caminhoSplash = "/img/splash_insystem.jpg";
				break;
			case aton:
				caminhoSplash = "/img/splash_aton.png";
				break;
			default:
				caminhoSplash = "/img/splash.png";
		}
		Splash splash = new Splash(caminhoSplash, 3000, aposExibirSplash);
		splash.setVisible(true);
	}
}
