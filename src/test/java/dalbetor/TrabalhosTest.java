/*
 * Runs each job type end to end in background mode. In Pedir, a thread accepts one automation
 * connection, receives the request through VSPagueClientAutomationInteractionDriver and passes it
 * to io_client.RequisicaoProcessar. Meanwhile AutomacaoComercial.Executar sends the request,
 * answers each prompt from the scripted lines and returns the final answer. The TEF stub and the
 * client are static and shared by all tests, so state the stub keeps, such as loyalty balances,
 * carries over between requests. digitalTempoEsgotado swaps io_client for a slower stub and
 * restores it afterwards.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lib.comm.structure.VeSCommSocketConfiguration;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.automation.VSPagueClientAutomationInteractionDriver;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.interaction.DalbeTorClientToServer;
import stubs.AutomacaoComercial;
import stubs.ServidorTef;

/* Each job in background mode: the automation stand-in sends the request through the automation socket, the client
 * runs the window of its type against the TEF server stand-in. */
class TrabalhosTest {

	static ServidorTef io_tef;

	static DalbeTorClient io_client;

	/**
	 * The console text of the most recent Pedir call only, so any assertion on it must follow the
	 * call it is about.
	 */
	static String is_saida;

	@BeforeAll
	static void Iniciar() throws Exception {
		// Set before the client is built, so its windows run without being shown.
		DalbeTorClient.VISIBLE = false;
		io_tef = ServidorTef.Iniciar(0);
		io_client = new DalbeTorClient("000001", "0001", "PDV00001", null, new DalbeTorClientToServer(new VeSCommSocketConfiguration("localhost", io_tef.PortaGet())));
	}

	@AfterAll
	static void Encerrar() throws Exception {
		io_tef.close();
	}

	/* One request (tag=value lines); the operator's answers, one a line; the final answer */
	static DalbeTorClientToAutomation Pedir(String as_requisicao, String... as_respostas) throws Exception {
		// Port 0 picks a free port; the accept happens on the client thread, and the automation
		// side connects from this one.
		try (ServerSocket lo_porta = new ServerSocket(0)) {
			final Thread lo_client = new Thread(() -> {
				try (Socket lo_socket = lo_porta.accept()) {
					final VSPagueClientAutomationInteractionDriver lo_automacao = new VSPagueClientAutomationInteractionDriver(lo_socket, false);
					// RequisicaoReceber is evaluated first, and the request it returns drives
					// which window the client runs.
					io_client.RequisicaoProcessar(lo_automacao, lo_automacao.RequisicaoReceber());
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			});
			lo_client.start();
			final StringWriter lo_saida = new StringWriter();
			// Expands the shorthand: "'" becomes a double quote and " | " a newline. For example,
			// transacao='Cartao Vender' | transacao_valor='150.00' becomes two tag="value" lines.
			// The answers are joined one per line into a reader.
			final DalbeTorClientToAutomation lo_resposta = AutomacaoComercial.Executar(lo_porta.getLocalPort(), as_requisicao.replace("'", "\"").replace(" | ", "\n"),
					new BufferedReader(new StringReader(String.join("\n", as_respostas))), new PrintWriter(lo_saida));
			// Waits up to 10 s for the client thread before the captured output is taken.
			lo_client.join(10000);
			is_saida = lo_saida.toString();
			return lo_resposta;
		}
	}

	static final String CARTAO = "transacao='Cartao Vender' | transacao_valor='150.00'";

	@Test
	void cartao() throws Exception {
		// The scripted answers are used in the order the prompts arrive.
		final DalbeTorClientToAutomation lo_resposta = Pedir(CARTAO, "1", "4111111111111111", "Credito", "12/30", "123", "A Vista");
		assertEquals(0, lo_resposta.retorno.intValue(), lo_resposta.mensagem[0]);
		assertNotNull(lo_resposta.transacao_nsu);
		assertEquals("REDE A", lo_resposta.transacao_rede);
		// Only the last four card digits are expected on the receipt, and the amount appears with
		// a decimal comma.
		assertTrue(lo_resposta.transacao_comprovante_1via.contains("************1111"), lo_resposta.transacao_comprovante_1via);
		assertTrue(lo_resposta.transacao_comprovante_1via.contains("150,00"), lo_resposta.transacao_comprovante_1via);
	}

	@Test
	void cartaoRecusadoOuCancelado() throws Exception {
		// Network, security code and card number come in the request, so the script only has to
		// answer "Debito".
		final String ls_cartao = CARTAO + " | transacao_rede='REDE A' | transacao_cartao_codigo_seguranca='123' | transacao_cartao_numero=";
		assertEquals("Cartão inválido", Pedir(ls_cartao + "'4111111111111112' | transacao_cartao_validade='1230'", "Debito").mensagem[0]);
		// A tag already supplied by the request must not be asked for again.
		assertFalse(is_saida.contains("palavra-chave: transacao_cartao_numero"), "a tag da requisição não é pedida de novo");
		assertEquals("Cartão vencido", Pedir(ls_cartao + "'4111111111111111' | transacao_cartao_validade='0120'", "Debito").mensagem[0]);
		assertEquals("Operação cancelada pela automação comercial.", Pedir(CARTAO, "1", "CANCELAR").mensagem[0]);
		// Five digits fall short of the 13-digit minimum, which gives code 30101.
		final DalbeTorClientToAutomation lo_resposta = Pedir(CARTAO, "1", "41111");
		assertEquals(30101, lo_resposta.retorno.intValue());
		assertEquals("Campo Número do cartão deve conter no mínimo 13 caracteres.", lo_resposta.mensagem[0]);
	}

	/* REDE D: the store credit plan and its installments, the card check and the currency conversion; its bin routes 4111 cards only */
	@Test
	void cartaoConsultas() throws Exception {
		final String ls_cartao = CARTAO.replace("150.00", "300.00") + " | transacao_rede='REDE D' | transacao_cartao_numero=";
		final DalbeTorClientToAutomation lo_resposta = Pedir(ls_cartao + "'4111111111111111'", "12/30", "123", "3", "1", "1", "1", "1");
		assertEquals(0, lo_resposta.retorno.intValue(), lo_resposta.mensagem[0]);
		// 3 × 105,04 = 315,12, the installment total shown for the 300,00 sale on REDE D.
		assertTrue(is_saida.contains("3 x R$ 105,04 = R$ 315,12 (juros 2.5% a.m.)\n   1: R$ 105,04 em "), is_saida);
		assertTrue(is_saida.contains("Valor em USD: 55.50"), is_saida);
		// A card outside the 4111 range has no routing on REDE D, and the message shows an empty
		// bin.
		assertEquals("Terminal não configurado para bin \"\".", Pedir(ls_cartao + "'5555555555554444'").mensagem[0]);
	}

	/* transacao_vendedor: groups of TRANSACAO_VENDEDOR_LENGTH entries, one an item */
	static String Vendedor(String as_sub, String as_item, String as_valor) {
		// Each call adds one group of 12 transacao_vendedor lines, with the sub-seller id, item id
		// and value in the 5th, 6th and 8th positions.
		return " | transacao_vendedor=" + String.join(" | transacao_vendedor=", "'V1'", "'VENDA1'", "''", "''", as_sub, as_item, "'Item'", as_valor, "''", "''", "'0'", "'0'");
	}

	@Test
	void splitDaAutomacao() throws Exception {
		// Two groups of 60.00 and 40.00 add up to the 100.00 transaction value.
		final String ls_split = "transacao='Cartao Vender' | transacao_valor='100.00' | transacao_cartao_numero='4111111111111111' | transacao_cartao_validade='1230'"
				+ " | transacao_cartao_codigo_seguranca='123'" + Vendedor("'SV1'", "'I1'", "'60.00'") + Vendedor("'SV2'", "'I2'", "'40.00'");
		final DalbeTorClientToAutomation lo_resposta = Pedir(ls_split + " | transacao_rede='REDE B'", "Debito");
		assertEquals(0, lo_resposta.retorno.intValue(), lo_resposta.mensagem[0]);
		assertNotNull(lo_resposta.transacao_vendedor_identificador_pagamento);
		assertNotNull(lo_resposta.transacao_vendedor_identificador_transacao);
		assertFalse(is_saida.contains("Utilizar Split"), "o split da automação não é perguntado");
		// The same split request sent to REDE A is refused, so the split is enabled per network.
		assertEquals("Transação de SPLIT de pagamento não habilitada para este terminal.", Pedir(ls_split + " | transacao_rede='REDE A'").mensagem[0]);
	}

	@Test
	void digital() throws Exception {
		final DalbeTorClientToAutomation lo_resposta = Pedir("transacao='Digital Pagar' | transacao_valor='25.00'", "PIX");
		assertEquals(0, lo_resposta.retorno.intValue(), lo_resposta.mensagem[0]);
		assertNotNull(lo_resposta.transacao_nsu);
		// The payment code goes to the automation as a collection message of type Q, seen in the
		// console text.
		assertTrue(is_saida.contains("tipo Q"), "o código vai à automação numa mensagem de coleta");
		// 1500.00 is refused with response code 051, and no "go on waiting" question may appear.
		final DalbeTorClientToAutomation lo_recusada = Pedir("transacao='Digital Pagar' | transacao_valor='1500.00'", "PIX");
		assertEquals("Pagamento recusado pelo banco do pagador", lo_recusada.mensagem[0]);
		assertEquals("051", lo_recusada.transacao_resposta);
		assertFalse(is_saida.contains("Continuar aguardando a resposta?"), "a recusa não é tratada como tempo esgotado");
	}

	/* The approval later than the configured 10 s: the client asks whether to go on waiting */
	@Test
	void digitalTempoEsgotado() throws Exception {
		// The shared client is kept and put back in finally, so later tests use the normal stub
		// again.
		final DalbeTorClient lo_client = io_client;
		// Set before the slow stub starts, and cleared in finally so other stubs run without the
		// delay.
		System.setProperty("digital.atraso", "12");
		try (ServidorTef lo_lento = ServidorTef.Iniciar(0)) {
			io_client = new DalbeTorClient("000001", "0001", "PDV00001", null, new DalbeTorClientToServer(new VeSCommSocketConfiguration("localhost", lo_lento.PortaGet())));
			// "Sim" answers the "go on waiting" question, and the late approval is accepted.
			assertEquals(0, Pedir("transacao='Digital Pagar' | transacao_valor='25.00'", "PIX", "Sim").retorno.intValue());
			assertTrue(is_saida.contains("Continuar aguardando a resposta?"));
			assertEquals("Pagamento recusado pelo banco do pagador", Pedir("transacao='Digital Pagar' | transacao_valor='1500.00'", "PIX", "Sim").mensagem[0]);
			// "Não" stops the wait, so the answer carries the timeout message and no NSU.
			final DalbeTorClientToAutomation lo_cancelada = Pedir("transacao='Digital Pagar' | transacao_valor='25.00'", "PIX", "Não");
			assertEquals("Tempo de espera da resposta esgotado.", lo_cancelada.mensagem[0]);
			assertNull(lo_cancelada.transacao_nsu, "o NSU da resposta do código não vai com o cancelamento");
		} finally {
			System.clearProperty("digital.atraso");
			io_client = lo_client;
		}
	}

	static final String FIDELIDADE = " | transacao_fidelidade_cpf_portador='52998224725' | transacao_fidelidade_codigo_funcionario='77'";

	static int Saldo(DalbeTorClientToAutomation ao_resposta) {
		assertEquals(0, ao_resposta.retorno.intValue(), ao_resposta.mensagem[0]);
		// Requires success, then takes the digits after "Saldo: ". For example, "... Saldo: 450
		// ..." gives 450.
		return Integer.parseInt(ao_resposta.transacao_informacao.replaceAll(".*Saldo: (\\d+).*", "$1"));
	}

	static DalbeTorClientToAutomation Acumular(String as_cpf) throws Exception {
		// Adds points for 150.00 with employee code 77. The three answers come in prompt order,
		// and the CPF is the second.
		return Pedir("transacao='Fidelidade Pontos Acumular' | transacao_valor='150.00' | transacao_fidelidade_codigo_funcionario='77'", "Loja", as_cpf, "11987654321");
	}

	@Test
	void fidelidadeAcumular() throws Exception {
		final int ln_saldo = Saldo(Acumular("52998224725"));
		// Plain and punctuated forms of the same CPF share one balance, which grows by 150 per
		// 150.00 sale.
		assertEquals(ln_saldo + 150, Saldo(Acumular("529.982.247-25")));
		assertEquals("Campo CPF inválido.", Acumular("52998224700").mensagem[0]);
	}

	@Test
	void fidelidadeEstornar() throws Exception {
		final DalbeTorClientToAutomation lo_acumulo = Acumular("52998224725");
		final int ln_saldo = Saldo(lo_acumulo);
		final String ls_estorno = "transacao='Fidelidade Pontos Estornar' | transacao_valor='150.00'" + FIDELIDADE;
		// The NSU from the accumulation is typed as the answer, and reversing 150.00 takes the
		// balance back down by 150.
		assertEquals(ln_saldo - 150, Saldo(Pedir(ls_estorno, lo_acumulo.transacao_nsu.toString())));
		assertEquals("Documento original não encontrado", Pedir(ls_estorno + " | transacao_nsu='999999'").mensagem[0]);
	}

	@Test
	void fidelidadeResgatar() throws Exception {
		final int ln_saldo = Saldo(Acumular("52998224725"));
		// The prize answers "Brinde" then "Caneca" are expected to cost 500 points.
		assertEquals(ln_saldo - 500, Saldo(Pedir("transacao='Fidelidade Pontos Resgatar'" + FIDELIDADE, "Brinde", "Caneca")));
		// A CPF without enough points is refused with the insufficient-balance message.
		assertEquals("Saldo insuficiente", Pedir("transacao='Fidelidade Pontos Resgatar'" + FIDELIDADE.replace("52998224725", "11144477735"), "Vale compras", "Vale compras R$ 50").mensagem[0]);
	}
}
