/*
 * Runs transaction windows in background mode and checks what their components leave on the
 * DalbeTorTransacao. Executar resets the manager's datastore, installs the transaction, builds a
 * processing window over the given components and returns the transaction the manager then holds.
 * Split feeds the split-payment fields with preset text and checks the sum rules. Coletar connects
 * a DalbeTorClientToServer to a local socket pair, where Responder plays the automation and
 * answers each collection message. A refusal is read from io_problem as a message or as a
 * DalbeTorProcessamentoException code.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lib.comm.structure.VeSCommSocketConfiguration;
import lib.type.VeSDecimal;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.automation.VSPagueClientAutomationInteractionDriver;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.*;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCPF;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCodigoFuncionario;
import dalbetor.client.interaction.DalbeTorClientToServer;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento;
import stubs.ServidorTef;

/* The run of a window's components in background mode, and the collection exchange with the automation. */
class ExecucaoComponentesTest {

	@BeforeAll
	static void background() {
		// A static flag shared by every test, set before any DalbeTorClient or window is built.
		DalbeTorClient.VISIBLE = false;
	}

	/* A window made here, that sets itself as the processing window before the run, as the card window does */
	static DalbeTorTransacao Executar(DalbeTorClient ao_client, DalbeTorTransacao ao_transacao, DalbeTorTransacaoComponenteManipular... ao_componentes) {
		// The datastore is reset with the transaction before it becomes the manager's current one.
		ao_client.io_transaction_manager.DatastoreGet().Reset(ao_transacao);
		ao_client.io_transaction_manager.TransactionSet(ao_transacao);
		// Nothing is called on the window after construction and the result is read at once, so
		// the components are expected to have run by the time the constructor returns.
		new DalbeTorWindowTransacaoProcessar("teste", 600, 50, 180, 10, ao_client.io_transaction_manager, ao_transacao, ao_componentes) {
			@Override
			protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista) {
				// Assigned before super.Inicializar, so the components that run inside it can
				// already reach this window through the manager.
				io_transaction_manager.io_wn_processar = this;
				super.Inicializar(ao_lista);
			}
		};
		return ao_client.io_transaction_manager.TransactionGet();
	}

	/**
	 * Generic, so the same field comes back with its own type and can go straight into a component
	 * list.
	 */
	static <T extends JTextField> T Texto(T ao_campo, String as_texto) {
		ao_campo.setText(as_texto);
		return ao_campo;
	}

	/* Each sub-seller and each item typed once: the "add another?" lists go back until the sums match */
	static DalbeTorTransacao Split(String as_valor, String as_sub, String as_item) {
		final DalbeTorTransacao lo_transacao = new DalbeTorTransacao();
		lo_transacao.is_tipo = DalbeTorClientUtil.TRANSACAO_TIPO_CARTAO_VENDER;
		lo_transacao.in_valor = new VeSDecimal(as_valor);
		// Turns on collection of split data, which the split components below fill in.
		lo_transacao.setColetarDadosSplitPagamento(true);
		// The client has a null server connection, so the split run uses no network.
		return Executar(new DalbeTorClient("1", "1", "1", null, null), lo_transacao,
				Texto(new VSPagueCampoIdentificadorVendedorSplitPagamento(), "V1"), Texto(new VSPagueCampoIdentificadorVendaSplitPagamento(), "S1"),
				Texto(new VSPagueCampoIdentificadorSubVendedorSplitPagamento(), "SV"), Texto(new VSPagueCampoValorSubVendedor(), as_sub),
				Texto(new VSPagueCampoIdentificadorItemSplitPagamento(), "IT"), Texto(new VSPagueCampoDescricaoItemSplitPagamento(), "Item"),
				Texto(new VSPagueCampoValorItemSubVendedor(), as_item), Texto(new VSPagueCampoValorTaxaItemSubVendedor(), "0"),
				Texto(new VSPagueCampoPorcentagemTaxaItemSubVendedor(), "0"), new VSPagueListaOutroItemSubVendedor(), new VSPagueListaOutroSubVendedor());
	}

	@Test
	void splitVoltaAteAsSomasFecharem() {
		// Item 15 fills half of sub-seller 30, and sub-seller 30 fills half of 60. Each "another?"
		// list therefore repeats once, giving 2 sub-sellers with 2 items each.
		final DalbeTorTransacao lo_transacao = Split("60", "30", "15");
		assertNull(lo_transacao.io_problem);
		assertEquals("V1", lo_transacao.getTransacaoSplitPagamento().getIdentificadorVendedor());
		final SubVendedorSplitPagamento[] lo_subs = lo_transacao.getTransacaoSplitPagamento().getSubVendedor();
		assertEquals(2, lo_subs.length);
		for (SubVendedorSplitPagamento lo_sub : lo_subs) {
			assertEquals(0, lo_sub.getValorSubVendedor().compareTo(new VeSDecimal("30")));
			assertEquals(2, lo_sub.getItemSubVendedor().length);
			assertEquals("Item", lo_sub.getItemSubVendedor()[1].getDescricaoItem());
		}
	}

	@Test
	void splitSomasAcimaDoValorRecusadas() {
		// An item of 40 exceeds the sub-seller's 30; a sub-seller of 70 exceeds the transaction's
		// 60.
		assertEquals("Valor dos itens são maiores do que o valor do subvendedor.", Split("60", "30", "40").io_problem.getMessage());
		assertEquals("Valor dos subvendedores maior do que o valor da transação.", Split("60", "70", "10").io_problem.getMessage());
		// An empty item value is refused with processing code 30102 instead of a sum message.
		assertEquals(30102, ((dalbetor.exception.DalbeTorProcessamentoException) Split("60", "30", "").io_problem).in_code);
	}

	/* Loyalty fields asked to an automation played here: an empty employee code is asked again; a cancel ends the run */
	static DalbeTorTransacao Coletar(List<String> ao_mensagens, String... as_respostas) throws Exception {
		// Four resources are opened: the TEF stub, a listening port, the automation-side socket
		// connected to it, and the accepted socket that the client's driver uses.
		try (ServidorTef lo_tef = ServidorTef.Iniciar(0); ServerSocket lo_porta = new ServerSocket(0); Socket lo_automacao = new Socket("localhost", lo_porta.getLocalPort());
				Socket lo_conexao = lo_porta.accept()) {
			final DalbeTorClientToServer lo_servidor = new DalbeTorClientToServer(new VeSCommSocketConfiguration("localhost", lo_tef.PortaGet()));
			lo_servidor.io_client_automation_interaction = new VSPagueClientAutomationInteractionDriver(lo_conexao, false);
			// A separate thread, because Executar blocks while the client waits for each
			// collection answer.
			final Thread lo_respondedor = new Thread(() -> Responder(lo_automacao, ao_mensagens, as_respostas));
			lo_respondedor.start();
			final DalbeTorTransacao lo_transacao = new DalbeTorTransacao();
			lo_transacao.is_tipo = DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_RESGATAR;
			// Creates the loyalty data that the two fields write into.
			lo_transacao.TransacaoFidelidadeAdd();
			Executar(new DalbeTorClient("1", "1", "1", null, lo_servidor), lo_transacao, new V$PagueCampoFidelidadeCodigoFuncionario(), new V$PagueCampoFidelidadeCPF());
			// The wait is bounded at 5 s. The object passed in is returned, because the fields
			// write into it.
			lo_respondedor.join(5000);
			return lo_transacao;
		}
	}

	/* Each answer "retorno;informacao" goes to the next message that waits for one */
	static void Responder(Socket ao_socket, List<String> ao_mensagens, String... as_respostas) {
		// Reads one message up to its blank line and records "keyword|first message". It then
		// answers with the same automacao_coleta_sequencial, the return code before ';' and the
		// text after it. Any I/O failure ends the thread with an IllegalStateException.
		try {
			final BufferedReader lo_entrada = new BufferedReader(new InputStreamReader(ao_socket.getInputStream(), StandardCharsets.UTF_8));
			final PrintWriter lo_saida = new PrintWriter(ao_socket.getOutputStream(), true, StandardCharsets.UTF_8);
			for (String ls_resposta : as_respostas) {
				final StringBuilder lo_texto = new StringBuilder();
				// An empty line ends a message. A closed connection makes readLine return null,
				// which fails here and is wrapped below.
				for (String ls_linha; !(ls_linha = lo_entrada.readLine()).isEmpty();)
					lo_texto.append(ls_linha).append('\n');
				final DalbeTorClientToAutomation lo_mensagem = new DalbeTorClientToAutomation(lo_texto.toString());
				ao_mensagens.add(lo_mensagem.automacao_coleta_palavra_chave + "|" + lo_mensagem.automacao_coleta_mensagem[0]);
				final DalbeTorClientToAutomation lo_resposta = new DalbeTorClientToAutomation();
				lo_resposta.automacao_coleta_sequencial = lo_mensagem.automacao_coleta_sequencial;
				lo_resposta.automacao_coleta_retorno = new lib.type.VeSInteger(ls_resposta.split(";")[0]);
				// The limit of 2 keeps any later ';' inside the text. "9;" gives code 9 with empty
				// text, and "0;123" gives 0 and "123".
				lo_resposta.automacao_coleta_informacao = ls_resposta.split(";", 2)[1];
				// The record is followed by an empty line, the same terminator this reader expects
				// from the client.
				lo_saida.print(lo_resposta.Get() + "\n\n");
				lo_saida.flush();
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Test
	void coletaPelaAutomacao() throws Exception {
		final List<String> lo_mensagens = new ArrayList<>();
		// The empty first answer makes the client ask for the employee code a second time. "123"
		// is accepted, and the CPF comes last, giving three messages in that order.
		final DalbeTorTransacao lo_transacao = Coletar(lo_mensagens, "0;", "0;123", "0;529.982.247-25");
		assertNull(lo_transacao.io_problem);
		assertEquals("123", lo_transacao.TransacaoFidelidadeGet().is_codigo_funcionario);
		assertEquals("529.982.247-25", lo_transacao.TransacaoFidelidadeGet().is_cpf_portador);
		assertEquals(List.of("transacao_fidelidade_codigo_funcionario|Código do Funcionário", "transacao_fidelidade_codigo_funcionario|Código do Funcionário",
				"transacao_fidelidade_cpf_portador|CPF"), lo_mensagens);
	}

	/* On screen the request's employee code is shown in the field: the operator's correction is what is stored */
	@Test
	void codigoFuncionarioCorrigido() throws Exception {
		// No window here: the field is configured by hand, PreConsistenciaFazer loads the stored
		// "77" into it, and DadoGravar writes the typed "78" back.
		final DalbeTorClient lo_client = new DalbeTorClient("1", "1", "1", null, null);
		final DalbeTorTransacao lo_transacao = new DalbeTorTransacao();
		lo_transacao.is_tipo = DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_RESGATAR;
		lo_transacao.TransacaoFidelidadeAdd().is_codigo_funcionario = "77";
		lo_client.io_transaction_manager.DatastoreGet().Reset(lo_transacao);
		lo_client.io_transaction_manager.TransactionSet(lo_transacao);
		final V$PagueCampoFidelidadeCodigoFuncionario lo_campo = new V$PagueCampoFidelidadeCodigoFuncionario();
		lo_campo.Configurar(lo_client.io_transaction_manager);
		lo_campo.PreConsistenciaFazer();
		assertEquals("77", lo_campo.getText());
		Texto(lo_campo, "78").DadoGravar();
		assertEquals("78", lo_transacao.TransacaoFidelidadeGet().is_codigo_funcionario);
	}

	@Test
	void coletaCanceladaOuInvalida() throws Exception {
		// Code 9 ends the run at the first question. A CPF differing from the accepted one in its
		// last two digits is refused after the employee code.
		assertEquals("Operação cancelada pela automação comercial.", Coletar(new ArrayList<>(), "9;").io_problem.getMessage());
		assertEquals("Campo CPF inválido.", Coletar(new ArrayList<>(), "0;123", "0;52998224700").io_problem.getMessage());
	}
}
