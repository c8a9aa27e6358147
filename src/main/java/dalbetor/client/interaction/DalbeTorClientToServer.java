/*
 * Keeps one socket to the TEF server at a time. Each send writes a service name and then the
 * transaction under a lock. Each connection's daemon reader queues every received
 * DalbeTorTransacao, and queues FIM when its stream ends. A receiver that finds FIM reports the
 * disconnection and puts FIM back; the next send that sees it opens a new socket with a fresh
 * queue. TransactionSendReceive matches answers by in_sequencial within a single 60-second
 * deadline, while consultarDigitalPagar only sends.
 */
package dalbetor.client.interaction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lib.comm.structure.VeSCommSocketConfiguration;
import lib.type.VBIDatetime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalbetor.automation.VSPagueClientAutomationInteractionDriver;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.exception.ClientDisconnectedServer;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * The connection with the TEF server: object streams, the service name then the transaction; a reader thread
 * queues the transactions the server writes. A dropped connection is made again on the next send.
 */
public class DalbeTorClientToServer {

	private static final Logger LOGGER = LoggerFactory.getLogger(DalbeTorClientToServer.class);

	/* End of the connection, kept in the queue once reached */
	private static final Object FIM = new Object();

	/**
	 * The whole wait of TransactionSendReceive, shared across any answers it discards.
	 */
	private static final int TIMEOUT_MS = 60000;

	public VSPagueClientAutomationInteractionDriver io_client_automation_interaction;

	private final VeSCommSocketConfiguration io_configuracao;
	private Socket io_socket;
	private ObjectOutputStream io_saida;
	/**
	 * Replaced by Conectar under Enviar's lock while receivers read it without locking, hence
	 * volatile.
	 */
	private volatile BlockingQueue<Object> io_fila;

	public DalbeTorClientToServer(VeSCommSocketConfiguration ao_configuracao) throws IOException {
		io_configuracao = ao_configuracao;
		Conectar();
	}

	private void Conectar() throws IOException {
		final Socket lo_socket = new Socket(io_configuracao.HostGet(), io_configuracao.PortGet());
		io_saida = new ObjectOutputStream(lo_socket.getOutputStream());
		// The stream header is flushed at once, and the input stream is opened only inside the
		// reader thread, because ObjectInputStream's constructor blocks until the peer's header
		// arrives.
		io_saida.flush();
		// A fresh queue per connection, so a marker from an old reader never reaches the new
		// queue.
		final BlockingQueue<Object> lo_fila = new LinkedBlockingQueue<>();
		final Thread lo_leitor = new Thread(() -> {
			try (ObjectInputStream lo_entrada = new ObjectInputStream(lo_socket.getInputStream())) {
				for (;;) {
					final Object lo_objeto = lo_entrada.readObject();
					if (lo_objeto instanceof DalbeTorTransacao)
						lo_fila.add(lo_objeto);
				}
			} catch (IOException | ClassNotFoundException ex) {
				LOGGER.warn("Conexão com o servidor TEF encerrada: {}", ex.toString());
			} finally {
				// Added on every exit of the reader, so waiting receivers wake at once instead of
				// running out their timeout.
				lo_fila.add(FIM);
			}
		}, "servidor-tef");
		lo_leitor.setDaemon(true);
		lo_leitor.start();
		io_socket = lo_socket;
		io_fila = lo_fila;
		LOGGER.info("Conectado ao servidor TEF {}:{}", io_configuracao.HostGet(), io_configuracao.PortGet());
	}

	/**
	 * Synchronized so the service names and transactions of two callers never interleave on the
	 * stream; the contains check scans the whole queue for FIM.
	 */
	private synchronized void Enviar(String as_servico, DalbeTorTransacao ao_transacao) throws DalbeTorClientException {
		try {
			if (io_fila.contains(FIM))
				Conectar();
			io_saida.writeObject(as_servico);
			io_saida.writeObject(ao_transacao);
			// the same transaction goes again later (leg 3): no back-references to its old state
			io_saida.reset();
			io_saida.flush();
		} catch (IOException ex) {
			// Closing the socket makes the reader's readObject fail, so FIM is queued and the next
			// send reconnects.
			try {
				io_socket.close();
			} catch (IOException ex_fechar) {
			}
			throw new DalbeTorClientException(new ClientDisconnectedServer("Conexão com o servidor encerrada."));
		}
	}

	public void TransactionSend(DalbeTorTransacao ao_transacao) throws DalbeTorClientException {
		Enviar(DalbeTorClientUtil.SERVICE_DALBETOR_TRANSACAO, ao_transacao);
	}

	/* Sends and waits for the answer with the same in_sequencial; answers of other transactions are dropped */
	public DalbeTorTransacao TransactionSendReceive(DalbeTorTransacao ao_transacao) throws DalbeTorClientException {
		TransactionSend(ao_transacao);
		// One deadline covers the whole loop: after a discarded answer at 59,500 ms, the next poll
		// waits 500 ms, and once the deadline has passed, Math.max still gives a 1 ms poll.
		final long ln_fim = System.currentTimeMillis() + TIMEOUT_MS;
		for (;;) {
			final DalbeTorTransacao lo_resposta = transactionReceive(ao_transacao.is_tipo, DalbeTorClientUtil.SERVICE_DALBETOR_TRANSACAO, (int) Math.max(1, ln_fim - System.currentTimeMillis()));
			// A transaction without in_sequencial takes the first answer that arrives.
			if (ao_transacao.in_sequencial == null || ao_transacao.in_sequencial.equals(lo_resposta.in_sequencial))
				return lo_resposta;
			LOGGER.info("Resposta do servidor de outro sequencial ({}) descartada.", lo_resposta.in_sequencial);
		}
	}

	public DalbeTorTransacao transactionReceive(String as_tipo, String as_servico, int an_timeout_ms) throws DalbeTorClientException {
		// Read once, so the marker is put back on the queue that was polled, even if a reconnect
		// swaps io_fila in the meantime.
		final BlockingQueue<Object> lo_fila = io_fila;
		final Object lo_objeto;
		try {
			lo_objeto = lo_fila.poll(an_timeout_ms, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new DalbeTorClientException(ex);
		}
		if (lo_objeto == null)
			throw new DalbeTorClientException("Tempo de espera da resposta esgotado.");
		if (lo_objeto == FIM) {
			// Put back so that other receivers and Enviar's contains check still see the
			// connection as ended.
			lo_fila.add(FIM);
			throw new DalbeTorClientException(new ClientDisconnectedServer("Conexão com o servidor encerrada."));
		}
		final DalbeTorTransacao lo_transacao = (DalbeTorTransacao) lo_objeto;
		lo_transacao.id_client_recebido_data_hora = new VBIDatetime();
		return lo_transacao;
	}

	/* Asks the server for a pending digital payment; is_resposta goes as the given code ("TO", "EX") */
	public void consultarDigitalPagar(DalbeTorTransacao ao_transacao, String as_codigo_resposta) throws DalbeTorClientException {
		final String ls_resposta = ao_transacao.is_resposta;
		// Swapped only for this send and restored in the finally block, even when Enviar throws;
		// no answer is awaited here.
		ao_transacao.is_resposta = as_codigo_resposta;
		try {
			Enviar(DalbeTorClientUtil.SERVICE_DALBETOR_CONSULTAR, ao_transacao);
		} finally {
			ao_transacao.is_resposta = ls_resposta;
		}
	}
}
