/*
 * Carries keyword=value text messages both ways over one socket. A daemon reader thread cuts the
 * input into blocks at empty lines, parses each block into a DalbeTorClientToAutomation and queues
 * it, then adds an end marker when input stops. Consumers drain that one queue through Proxima, so
 * a message taken by one caller is never seen by another. Send stamps a rising sequencial on
 * outgoing collection messages and can wait for the echo of that sequencial, parking it in
 * io_resposta for RespostaAplicacaoComercialConsistir to take once. All writing goes through the
 * synchronized Escrever.
 */
package dalbetor.automation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lib.type.VeSInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalbetor.exception.DalbeTorClientException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * The connection with the automation: keyword=value messages ended by an empty line. A reader thread queues
 * what arrives; requests are taken by RequisicaoReceber, collection answers by Send.
 */
public class VSPagueClientAutomationInteractionDriver {

	private static final Logger LOGGER = LoggerFactory.getLogger(VSPagueClientAutomationInteractionDriver.class);

	/* End of the connection, kept in the queue once reached */
	private static final Object FIM = new Object();

	/**
	 * Filled only by the reader thread and drained only through Proxima; it holds parsed messages
	 * and, at the end, FIM.
	 */
	private final BlockingQueue<Object> io_fila = new LinkedBlockingQueue<>();
	private final Writer io_saida;
	private final boolean ib_trace;
	/**
	 * Pre-incremented in Send, so the first collection message on a connection carries 1.
	 */
	private long in_sequencial;
	/**
	 * The answer matched by the last Send, or null; it is cleared by each Send and by
	 * RespostaAplicacaoComercialConsistir, so it can be read at most once.
	 */
	private DalbeTorClientToAutomation io_resposta;

	public VSPagueClientAutomationInteractionDriver(Socket ao_socket, boolean ab_trace) throws IOException {
		ib_trace = ab_trace;
		io_saida = new OutputStreamWriter(ao_socket.getOutputStream(), StandardCharsets.UTF_8);
		final BufferedReader lo_entrada = new BufferedReader(new InputStreamReader(ao_socket.getInputStream(), StandardCharsets.UTF_8));
		final Thread lo_leitor = new Thread(() -> Ler(lo_entrada), "automacao-" + ao_socket.getPort());
		// Daemon, so a blocked read does not keep the JVM alive.
		lo_leitor.setDaemon(true);
		lo_leitor.start();
	}

	private void Ler(BufferedReader ao_entrada) {
		try {
			final StringBuilder lo_texto = new StringBuilder();
			for (String ls_linha; (ls_linha = ao_entrada.readLine()) != null;) {
				if (!ls_linha.isEmpty()) {
					lo_texto.append(ls_linha).append('\n');
					continue;
				}
				// Consecutive empty lines would otherwise queue empty messages.
				if (lo_texto.length() == 0)
					continue;
				if (ib_trace)
					LOGGER.info("automacao -> client\n{}", lo_texto);
				try {
					io_fila.add(new DalbeTorClientToAutomation(lo_texto.toString()));
				} catch (IllegalArgumentException ex) {
					LOGGER.warn("Mensagem da automação ignorada: {}", ex.getMessage());
				}
				lo_texto.setLength(0);
			}
		} catch (IOException ex) {
			LOGGER.debug("Conexão com a automação encerrada: {}", ex.toString());
		} finally {
			// Reached on end of stream, on an IOException and on any runtime failure, so a
			// consumer blocked in Proxima always wakes.
			io_fila.add(FIM);
		}
	}

	/* Next message; null at the end of the connection or when the wait (ms, 0 = none) ran out */
	private DalbeTorClientToAutomation Proxima(long an_timeout_ms) {
		try {
			// A wait of 0 blocks until something arrives; a positive wait returns null when it
			// runs out.
			final Object lo_objeto = an_timeout_ms > 0 ? io_fila.poll(an_timeout_ms, TimeUnit.MILLISECONDS) : io_fila.take();
			if (lo_objeto == FIM)
				io_fila.add(FIM);
			return lo_objeto instanceof DalbeTorClientToAutomation ? (DalbeTorClientToAutomation) lo_objeto : null;
		} catch (InterruptedException ex) {
			// The interrupt flag is restored and the caller sees null, as at the end of the
			// connection.
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/* Next request; null at the end of the connection */
	public DalbeTorClientToAutomation RequisicaoReceber() {
		// Messages that carry a collection sequencial, such as answers that arrive after Send
		// stopped waiting, are skipped and lost.
		for (DalbeTorClientToAutomation lo_mensagem; (lo_mensagem = Proxima(0)) != null;)
			if (lo_mensagem.automacao_coleta_sequencial == null)
				return lo_mensagem;
		return null;
	}

	/* The final answer of a request */
	public void RespostaEnviar(DalbeTorClientToAutomation ao_resposta) {
		Escrever(ao_resposta);
	}

	public void Send(DalbeTorClientToAutomation ao_mensagem, Integer an_timeout_ms, boolean ab_coleta, DalbeTorTransacao ao_transacao) {
		Send(ao_mensagem, an_timeout_ms, ab_coleta, ao_transacao, null);
	}

	/* A collection message; with a wait (ms, 0 = no limit) it reads until the answer of the same sequencial */
	public void Send(DalbeTorClientToAutomation ao_mensagem, Integer an_timeout_ms, boolean ab_coleta, DalbeTorTransacao ao_transacao, Throwable ao_problema) {
		ao_mensagem.automacao_coleta_sequencial = new VeSInteger(++in_sequencial);
		if (an_timeout_ms != null)
			ao_mensagem.automacao_coleta_timeout = Long.toString(an_timeout_ms / 1000);
		// Cleared before writing, so an answer left over from an earlier Send cannot be mistaken
		// for this one.
		io_resposta = null;
		Escrever(ao_mensagem);
		if (an_timeout_ms == null)
			return;
		final long ln_fim = System.currentTimeMillis() + an_timeout_ms;
		for (;;) {
			long ln_espera = 0;
			// With no limit ln_espera stays 0 and Proxima blocks. With a limit it is the time
			// left: a 5000 ms wait after 4800 ms have passed waits 200 ms more.
			if (an_timeout_ms > 0 && (ln_espera = ln_fim - System.currentTimeMillis()) <= 0)
				return;
			final DalbeTorClientToAutomation lo_mensagem = Proxima(ln_espera);
			// A timeout, the end of the connection and an interrupt all return with io_resposta
			// still null.
			if (lo_mensagem == null)
				return;
			if (ao_mensagem.automacao_coleta_sequencial.equals(lo_mensagem.automacao_coleta_sequencial)) {
				io_resposta = lo_mensagem;
				return;
			}
			// Any other message, including a new request, which has no sequencial, is dropped from
			// the queue here.
			LOGGER.warn("Mensagem da automação fora de sequência ignorada (sequencial {}).", lo_mensagem.automacao_coleta_sequencial);
		}
	}

	/* The answer Send waited for, when it has this sequencial and this retorno; otherwise the automation cancelled */
	public DalbeTorClientToAutomation RespostaAplicacaoComercialConsistir(VeSInteger an_sequencial, VeSInteger an_retorno) throws DalbeTorClientException {
		final DalbeTorClientToAutomation lo_resposta = io_resposta;
		io_resposta = null;
		// Objects.equals makes a null argument match only a null field. A missing answer counts as
		// a cancellation as well.
		if (lo_resposta == null || !Objects.equals(an_sequencial, lo_resposta.automacao_coleta_sequencial) || !Objects.equals(an_retorno, lo_resposta.automacao_coleta_retorno))
			throw new DalbeTorClientException("Operação cancelada pela automação comercial.");
		return lo_resposta;
	}

	/**
	 * Synchronized, so two threads writing at once cannot interleave their texts.
	 */
	private synchronized void Escrever(DalbeTorClientToAutomation ao_mensagem) {
		String ls_texto = ao_mensagem.Get();
		if (!ls_texto.endsWith("\n"))
			ls_texto += "\n";
		if (ib_trace)
			LOGGER.info("client -> automacao\n{}", ls_texto);
		try {
			// The extra '\n' adds the empty line the reader uses as a terminator: "a=1" goes out
			// as "a=1\n\n".
			io_saida.write(ls_texto + "\n");
			io_saida.flush();
		} catch (IOException ex) {
			// A write failure is only logged, and the caller is not told.
			LOGGER.warn("Falha ao enviar à automação: {}", ex.toString());
		}
	}
}
