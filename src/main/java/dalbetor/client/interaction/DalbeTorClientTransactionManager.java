package dalbetor.client.interaction;

import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSMethod;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

/** What the components of a transaction window share: the client, the server connection, the datastore and the transaction. */
public class DalbeTorClientTransactionManager {

	/**
	 * Never reassigned; all windows of one transaction see the same client, connection and
	 * datastore.
	 */
	public final DalbeTorClient io_client;
	public final DalbeTorClientToServer io_client_to_server;
	public final DalbeTorConfiguracaoPesquisar io_datastore;
	public DalbeTorWindowTransacaoProcessar io_wn_processar;
	/**
	 * Null until TransactionSet. getTransactionId copes with that, but ProcessAdd on a visible
	 * client reads its type.
	 */
	private DalbeTorTransacao io_transacao;

	public DalbeTorClientTransactionManager(DalbeTorClient ao_client, DalbeTorClientToServer ao_client_to_server, DalbeTorConfiguracaoPesquisar ao_datastore) {
		io_client = ao_client;
		io_client_to_server = ao_client_to_server;
		io_datastore = ao_datastore;
	}

	public DalbeTorTransacao TransactionGet() {
		return io_transacao;
	}

	public void TransactionSet(DalbeTorTransacao ao_transacao) {
		io_transacao = ao_transacao;
	}

	public DalbeTorConfiguracaoPesquisar DatastoreGet() {
		return io_datastore;
	}

	/* Runs the call, behind a progress window with the message on screen; returns its result */
	public Object ProcessAdd(VeSMethod ao_metodo, Object[] ao_argumentos, Boolean ab_cancelar, String as_mensagem, Object ao_pai) throws Exception {
		// With the client hidden there is no window to show, so the call runs directly and its
		// result or exception passes straight through.
		if (!DalbeTorClient.VISIBLE)
			return ao_metodo.Invoke(ao_argumentos);
		// A transaction must already be set here, because its type is handed to the progress
		// window.
		return new VeSWindowProgress(io_transacao.is_tipo, null, as_mensagem, false, true).MethodExecute(ao_metodo, ao_argumentos);
	}

	/* The transaction in the logs */
	public String getTransactionId() {
		// Example: type "Cartao Vender" with client sequence 42 gives "[Cartao Vender 42]". With
		// no transaction the result is "[-]".
		return io_transacao == null ? "[-]" : "[" + io_transacao.is_tipo + " " + io_transacao.in_sequencial_client + "]";
	}

	/**
	 * True whenever the client runs without its windows.
	 */
	public boolean isTefOculto() {
		return !DalbeTorClient.VISIBLE;
	}
}
