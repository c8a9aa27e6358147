/*
 * Entry point of the client. It works out the terminal identity from the -elt argument, from an
 * activation or from configuration, then opens a server socket for the automation. Each accepted
 * connection is wrapped in the interaction driver, and its requests are handled one by one. A
 * request becomes a DalbeTorTransacao through reflection over its tags plus loyalty and
 * split-payment data, then runs in the window for its type, on the Swing thread when on screen.
 * Every request gets exactly one final answer built from the transaction's outcome.
 */
package dalbetor.client.graphic;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Objects;

import javax.swing.SwingUtilities;

import lib.VeSUtil;
import lib.comm.structure.VeSCommSocketConfiguration;
import lib.graphic.window.VBIWindowMessage;
import lib.type.VeSDecimal;
import lib.type.VeSException;
import lib.type.VeSInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.automation.VSPagueClientAutomationInteractionDriver;
import dalbetor.client.VSPagueClientCommandLine;
import dalbetor.client.active.ActiveClientIntegration;
import dalbetor.client.active.ActiveDataIntegration;
import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.graphic.transacao.digital.DalbeTorWindowTransacaoDigitalProcessar;
import dalbetor.client.graphic.transacao.fidelidade.pontos.acumular.V$PagueWindowFidelidadeAcumular;
import dalbetor.client.graphic.transacao.fidelidade.pontos.estornar.V$PagueWindowFidelidadeEstornar;
import dalbetor.client.graphic.transacao.fidelidade.pontos.resgatar.V$PagueWindowFidelidadeResgatar;
import dalbetor.client.interaction.DalbeTorClientToServer;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento;

import static dalbetor.automation.DalbeTorClientToAutomation.*;
import static dalbetor.common.DalbeTorClientUtil.ConfiguracaoGet;

/**
 * The client: listens on the automation port and, for each request, runs the window of its type (on screen,
 * or in background mode asking the automation) and answers with the result.
 */
public class DalbeTorClient {

	private static final Logger LOGGER = LoggerFactory.getLogger(DalbeTorClient.class);

	/**
	 * Set once in Iniciar and read statically: by AutomacaoAtender to choose the Swing thread and
	 * by V$PagueClientWindowException to choose a dialog or a log line.
	 */
	public static boolean VISIBLE = true;

	private final String is_estabelecimento, is_loja, is_terminal;
	private final DalbeTorPinpad io_pinpad;
	public final DalbeTorClientTransactionManager io_transaction_manager;

	public DalbeTorClient(String as_estabelecimento, String as_loja, String as_terminal, DalbeTorPinpad ao_pinpad, DalbeTorClientToServer ao_client_to_server) {
		is_estabelecimento = as_estabelecimento;
		is_loja = as_loja;
		is_terminal = as_terminal;
		io_pinpad = ao_pinpad;
		io_transaction_manager = new DalbeTorClientTransactionManager(this, ao_client_to_server, new DalbeTorConfiguracaoPesquisar());
	}

	public DalbeTorPinpad PinpadGet() {
		return io_pinpad;
	}

	public String EstabelecimentoGet() {
		return is_estabelecimento;
	}

	public String LojaGet() {
		return is_loja;
	}

	public String TerminalGet() {
		return is_terminal;
	}

	public static void main(String[] as_argumentos) {
		try {
			Iniciar(new VSPagueClientCommandLine(as_argumentos));
		} catch (Exception ex) {
			LOGGER.error("Client encerrado: {}", MensagemGet(null, ex), ex);
			System.exit(1);
		}
	}

	private static void Iniciar(VSPagueClientCommandLine ao_linha) throws Exception {
		final String ls_porta = ao_linha.ValueGet("-porta");
		final VeSCommSocketConfiguration lo_servidor = new VeSCommSocketConfiguration(ConfiguracaoGet("servidor.host"), Integer.parseInt(ConfiguracaoGet("servidor.porta")));
		// -porta overrides the configured automation port.
		final VSPagueClientArguments lo_argumentos = new VSPagueClientArguments(ao_linha, new VeSInteger(ls_porta != null ? ls_porta : ConfiguracaoGet("automacao.porta")), lo_servidor);
		VISIBLE = !lo_argumentos.isBackground();
		final String[] ls_identidade;
		if (lo_argumentos.isBackground()) {
			final String ls_elt = ao_linha.ValueGet(ao_linha.EstabelecimentoLojaTerminal());
			// The -1 limit keeps empty parts, so "1,2," gives three parts with an empty terminal.
			// "1,2" gives two parts and is rejected.
			ls_identidade = ls_elt == null ? new String[0] : ls_elt.split(",", -1);
			if (ls_identidade.length != 3)
				throw new IllegalArgumentException("Use -elt ESTABELECIMENTO,LOJA,TERMINAL.");
		} else if (lo_argumentos.isAtivacaoSilenciosa()) {
			LOGGER.info("Aguardando a ativação do terminal (.active/request.atv).");
			final ActiveDataIntegration lo_ativacao = new ClientBackgroundActivePdv(new ActiveClientIntegration(
					ConfiguracaoGet(lo_argumentos.isAmbienteHomologacao() ? "ativacao.url.homologacao" : "ativacao.url"))).awaitActive();
			if (lo_ativacao == null)
				throw new IllegalStateException("Ativação do terminal não concluída.");
			ls_identidade = new String[] { lo_ativacao.getMerchant(), lo_ativacao.getStore(), lo_ativacao.getTerminal() };
		} else
			ls_identidade = new String[] { ConfiguracaoGet("estabelecimento"), ConfiguracaoGet("loja"), ConfiguracaoGet("terminal") };
		LOGGER.info("Terminal {}/{}/{}, {}.", ls_identidade[0], ls_identidade[1], ls_identidade[2], VISIBLE ? "em tela" : "em background");
		// Boolean.parseBoolean accepts only "true", ignoring case; any other value or a missing
		// one leaves the pinpad null.
		final DalbeTorPinpad lo_pinpad = Boolean.parseBoolean(ConfiguracaoGet("pinpad.conectado")) ? new DalbeTorPinpad() : null;
		new DalbeTorClient(ls_identidade[0], ls_identidade[1], ls_identidade[2], lo_pinpad, new DalbeTorClientToServer(lo_servidor)).AutomacaoAtender(lo_argumentos);
	}

	/* One automation connection at a time; without -keep it closes after the final answer */
	private void AutomacaoAtender(VSPagueClientArguments ao_argumentos) throws IOException {
		// Failing to open the port propagates to main, which exits with status 1.
		try (ServerSocket lo_servidor = new ServerSocket(ao_argumentos.ApplicationPortGet().intValue())) {
			LOGGER.info("Aguardando a automação comercial na porta {}.", lo_servidor.getLocalPort());
			for (;;) {
				// The next accept happens only after this connection is finished and closed, so a
				// second automation waits in the backlog.
				try (Socket lo_socket = lo_servidor.accept()) {
					LOGGER.info("Automação conectada: {}.", lo_socket.getRemoteSocketAddress());
					final VSPagueClientAutomationInteractionDriver lo_automacao = new VSPagueClientAutomationInteractionDriver(lo_socket, ao_argumentos.ApplicationTraceEnable());
					for (DalbeTorClientToAutomation lo_requisicao; (lo_requisicao = lo_automacao.RequisicaoReceber()) != null;) {
						final DalbeTorClientToAutomation lo_pedido = lo_requisicao;
						if (VISIBLE)
							SwingUtilities.invokeAndWait(() -> RequisicaoProcessar(lo_automacao, lo_pedido));
						else
							RequisicaoProcessar(lo_automacao, lo_pedido);
						// Without -keep the loop ends after the first answer, and the
						// try-with-resources closes the socket.
						if (!ao_argumentos.manterClientConectado())
							break;
					}
				} catch (IOException | InterruptedException | InvocationTargetException ex) {
					// A failed connection is logged and the loop accepts the next one.
					LOGGER.warn("Falha na conexão com a automação: {}", ex.toString());
				}
				LOGGER.info("Conexão com a automação encerrada.");
			}
		}
	}

	/* One request: the transaction from its tags, the window of its type, the final answer */
	public void RequisicaoProcessar(VSPagueClientAutomationInteractionDriver ao_automacao, DalbeTorClientToAutomation ao_requisicao) {
		final DalbeTorClientTransactionManager lo_manager = io_transaction_manager;
		// Later collection messages from this transaction go out through this connection's driver.
		lo_manager.io_client_to_server.io_client_automation_interaction = ao_automacao;
		final DalbeTorTransacao lo_transacao = TransacaoCriar(ao_requisicao);
		LOGGER.info("Requisição {} da automação: {}.", ao_requisicao.sequencial, lo_transacao.is_tipo);
		lo_manager.TransactionSet(lo_transacao);
		lo_manager.io_wn_processar = null;
		try {
			lo_manager.DatastoreGet().Reset(lo_transacao);
			final DalbeTorWindowTransacaoProcessar lo_janela = JanelaCriar(lo_transacao);
			if (lo_janela == null)
				lo_transacao.io_problem = new DalbeTorProcessamentoException("Transação " + lo_transacao.is_tipo + " sem janela neste terminal.");
			else {
				lo_manager.io_wn_processar = lo_janela;
				lo_janela.InternalShow();
			}
		} catch (Exception ex) {
			LOGGER.error("{} Falha no processamento.", lo_manager.getTransactionId(), ex);
			final DalbeTorTransacao lo_atual = Objects.requireNonNullElse(lo_manager.TransactionGet(), lo_transacao);
			if (lo_atual.io_problem == null)
				lo_atual.io_problem = ex instanceof RuntimeException && ex.getCause() != null ? ex.getCause() : ex;
		}
		// Sent on every path, including failures, so the automation always gets a final answer.
		ao_automacao.RespostaEnviar(RespostaMontar(ao_requisicao, Objects.requireNonNullElse(lo_manager.TransactionGet(), lo_transacao)));
		lo_manager.io_wn_processar = null;
	}

	/* The window of the transaction's type (in background it runs already in its constructor); null = none */
	protected DalbeTorWindowTransacaoProcessar JanelaCriar(DalbeTorTransacao ao_transacao) throws Exception {
		final DalbeTorClientTransactionManager lo_manager = io_transaction_manager;
		// String.valueOf turns a null type into "null", which reaches default, so a request
		// without a type gets no window instead of a NullPointerException.
		return switch (String.valueOf(ao_transacao.is_tipo)) {
			case DalbeTorClientUtil.TRANSACAO_TIPO_CARTAO_VENDER -> new DalbeTorWindowTransacaoCartaoProcessar("Cartão", lo_manager, ao_transacao);
			case DalbeTorClientUtil.TRANSACAO_TIPO_DIGITAL_PAGAR -> new DalbeTorWindowTransacaoDigitalProcessar(lo_manager, ao_transacao);
			case DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_ACUMULAR -> new V$PagueWindowFidelidadeAcumular(lo_manager, ao_transacao);
			case DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_ESTORNAR -> new V$PagueWindowFidelidadeEstornar(lo_manager, ao_transacao);
			case DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_RESGATAR -> new V$PagueWindowFidelidadeResgatar(lo_manager, ao_transacao);
			default -> null;
		};
	}

	private static DalbeTorTransacao TransacaoCriar(DalbeTorClientToAutomation ao_requisicao) {
		final DalbeTorTransacao lo_transacao = new DalbeTorTransacao();
		// Only the first entry of the transacao array names the type.
		lo_transacao.is_tipo = ao_requisicao.transacao != null && ao_requisicao.transacao.length > 0 ? ao_requisicao.transacao[0] : null;
		lo_transacao.in_valor = ao_requisicao.transacao_valor;
		lo_transacao.is_rede = ao_requisicao.transacao_rede;
		lo_transacao.in_nsu_original = ao_requisicao.transacao_nsu;
		// Every public instance field of the request that has a value and is not an array is
		// copied as a tag, under the field's name, with toString. Arrays such as transacao and
		// transacao_vendedor are left out.
		for (final Field lo_campo : DalbeTorClientToAutomation.class.getFields())
			try {
				if (!Modifier.isStatic(lo_campo.getModifiers()) && !lo_campo.getType().isArray() && lo_campo.get(ao_requisicao) != null)
					lo_transacao.TagSet(lo_campo.getName(), lo_campo.get(ao_requisicao).toString());
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		// Only types starting with "Fidelidade" get a loyalty record; its operation value is the
		// request's transaction value.
		if (lo_transacao.is_tipo != null && lo_transacao.is_tipo.startsWith("Fidelidade")) {
			final DalbeTorTransacao.TransacaoFidelidade lo_fidelidade = lo_transacao.TransacaoFidelidadeAdd();
			lo_fidelidade.is_cpf_portador = ao_requisicao.transacao_fidelidade_cpf_portador;
			lo_fidelidade.is_codigo_funcionario = ao_requisicao.transacao_fidelidade_codigo_funcionario;
			lo_fidelidade.in_valor_operacao = ao_requisicao.transacao_valor;
		}
		SplitMontar(lo_transacao, ao_requisicao.transacao_vendedor);
		return lo_transacao;
	}

	/* transacao_vendedor: one group of TRANSACAO_VENDEDOR_LENGTH entries per item; consecutive items of a sub-seller make one sub-seller */
	private static void SplitMontar(DalbeTorTransacao ao_transacao, String[] as_vendedor) {
		// Fewer entries than one group means there is no split payment at all.
		if (as_vendedor == null || as_vendedor.length < TRANSACAO_VENDEDOR_LENGTH)
			return;
		final TransacaoSplitPagamento lo_split = ao_transacao.transacaoSplitPagamentoInstanciar();
		// Seller and sale code are read from the first group only.
		lo_split.setIdentificadorVendedor(as_vendedor[TRANSACAO_VENDEDOR]);
		lo_split.setIdentificadorVenda(as_vendedor[TRANSACAO_VENDEDOR_VENDA_CODIGO]);
		SubVendedorSplitPagamento lo_sub = null;
		// A trailing partial group is ignored, because the loop needs a full group.
		for (int ln_inicio = 0; ln_inicio + TRANSACAO_VENDEDOR_LENGTH <= as_vendedor.length; ln_inicio += TRANSACAO_VENDEDOR_LENGTH) {
			// Only a change from the previous group's sub-seller starts a new one. In A, A, B, A,
			// the second A run becomes a separate sub-seller entry.
			if (lo_sub == null || !Objects.equals(lo_sub.getIdentificadorSubVendedor(), as_vendedor[ln_inicio + TRANSACAO_VENDEDOR_SUBVENDEDOR])) {
				lo_sub = new SubVendedorSplitPagamento();
				lo_sub.setIdentificadorSubVendedor(as_vendedor[ln_inicio + TRANSACAO_VENDEDOR_SUBVENDEDOR]);
				lo_split.setSubVendedor((SubVendedorSplitPagamento[]) VeSUtil.ArrayConcatenate(lo_split.getSubVendedor(), new SubVendedorSplitPagamento[] { lo_sub }));
			}
			final ItemSubVendedorSplitPagamento lo_item = new ItemSubVendedorSplitPagamento();
			lo_item.setIdentificadorItem(as_vendedor[ln_inicio + TRANSACAO_VENDEDOR_PRODUTO]);
			lo_item.setDescricaoItem(as_vendedor[ln_inicio + TRANSACAO_VENDEDOR_DESCRICAO]);
			lo_item.setValorItem(DecimalGet(as_vendedor[ln_inicio + TRANSACAO_VENDEDOR_VALOR]));
			lo_item.setValorTaxaItem(DecimalGet(as_vendedor[ln_inicio + TRANSACAO_VENDEDOR_TAXA_VALOR]));
			lo_item.setPorcentagemTaxaItem(DecimalGet(as_vendedor[ln_inicio + TRANSACAO_VENDEDOR_TAXA_PERCENTUAL]));
			lo_sub.setItemSubVendedor((ItemSubVendedorSplitPagamento[]) VeSUtil.ArrayConcatenate(lo_sub.getItemSubVendedor(), new ItemSubVendedorSplitPagamento[] { lo_item }));
			// Items without a value add nothing. Items of 10.00 and "5,50" for one sub-seller give
			// a sub-seller value of 15.50.
			if (lo_item.getValorItem() != null)
				lo_sub.setValorSubVendedor(new VeSDecimal((lo_sub.getValorSubVendedor() == null ? BigDecimal.ZERO : lo_sub.getValorSubVendedor()).add(lo_item.getValorItem()).toPlainString()));
		}
	}

	private static VeSDecimal DecimalGet(String as_texto) {
		// A blank entry gives null, and a comma becomes the decimal point: " 3,5 " gives 3.5.
		return as_texto == null || as_texto.isBlank() ? null : new VeSDecimal(as_texto.trim().replace(',', '.'));
	}

	private static DalbeTorClientToAutomation RespostaMontar(DalbeTorClientToAutomation ao_requisicao, DalbeTorTransacao ao_transacao) {
		final DalbeTorClientToAutomation lo_resposta = new DalbeTorClientToAutomation();
		lo_resposta.sequencial = ao_requisicao.sequencial;
		lo_resposta.transacao = ao_requisicao.transacao;
		final String ls_mensagem;
		// Approval needs both no problem and response "000"; anything else takes the error branch.
		if (ao_transacao.io_problem == null && "000".equals(ao_transacao.is_resposta)) {
			lo_resposta.retorno = DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION;
			ls_mensagem = ao_transacao.is_resposta_mensagem != null ? ao_transacao.is_resposta_mensagem : "Transação aprovada";
			// loyalty: the server's message is the points balance
			if (ao_transacao.TransacaoFidelidadeGet() != null)
				lo_resposta.transacao_informacao = ao_transacao.is_resposta_mensagem;
			// NSU, receipts and identifiers only with the approval (a cancelled digital payment still holds its code answer's)
			lo_resposta.transacao_nsu = ao_transacao.in_nsu;
			lo_resposta.transacao_autorizacao = ao_transacao.is_autorizacao;
			lo_resposta.transacao_comprovante_1via = ao_transacao.is_comprovante_1via;
			lo_resposta.transacao_comprovante_2via = ao_transacao.is_comprovante_2via;
			lo_resposta.transacao_vendedor_identificador_pagamento = ao_transacao.is_identificador_pagamento;
			lo_resposta.transacao_vendedor_identificador_transacao = ao_transacao.is_identificador_transacao;
		} else {
			// A DalbeTorProcessamentoException built with code 30102 gives retorno 30102. Code 0,
			// another exception type or no problem at all gives RETURN_CODE_ERROR_INDEFINED.
			final int ln_code = ao_transacao.io_problem instanceof DalbeTorProcessamentoException ? ((DalbeTorProcessamentoException) ao_transacao.io_problem).in_code : 0;
			lo_resposta.retorno = ln_code != 0 ? new VeSInteger(ln_code) : DalbeTorClientUtil.RETURN_CODE_ERROR_INDEFINED;
			ls_mensagem = ao_transacao.io_problem != null ? MensagemGet(null, ao_transacao.io_problem) : "Transação cancelada";
		}
		// Line breaks and the spaces around them collapse into one space: "Falha\n  no host"
		// becomes "Falha no host".
		lo_resposta.mensagem = new String[] { ls_mensagem.replaceAll("\\s*\\R\\s*", " ") };
		// These fields are filled for approvals and errors alike.
		lo_resposta.transacao_resposta = ao_transacao.is_resposta;
		lo_resposta.transacao_rede = ao_transacao.is_rede;
		lo_resposta.transacao_codigo_barras = ao_transacao.is_codigo_barra;
		return lo_resposta;
	}

	private static String MensagemGet(String as_mensagem, Throwable ao_problema) {
		// Precedence: the given text, then the message extracted from the problem, then the
		// problem's toString, then a fixed text.
		final String ls_mensagem = as_mensagem != null ? as_mensagem : ao_problema != null ? VeSException.MessageGet(ao_problema) : null;
		return ls_mensagem != null ? ls_mensagem : ao_problema != null ? ao_problema.toString() : "Erro não identificado.";
	}

	/* Shows an error: a dialog on screen, one log line in background. Made for that, never thrown. */
	public class V$PagueClientWindowException extends Exception {

		public V$PagueClientWindowException(Throwable ao_problema) {
			this(null, null, false, ao_problema);
		}

		public V$PagueClientWindowException(String as_titulo, String as_mensagem, boolean ab_detalhe, Throwable ao_problema) {
			// It is an inner class, so the log line can reach the enclosing client's transaction
			// manager for the transaction id.
			super(MensagemGet(as_mensagem, ao_problema), ao_problema);
			if (VISIBLE)
				VBIWindowMessage.Show(as_titulo != null ? as_titulo : "Erro", getMessage(), 0, VBIWindowMessage.OK_OPTIONS, VBIWindowMessage.OK_OPTION);
			else
				LOGGER.error("{} {}", io_transaction_manager.getTransactionId(), getMessage().replaceAll("\\s*\\R\\s*", " "));
		}
	}
}
