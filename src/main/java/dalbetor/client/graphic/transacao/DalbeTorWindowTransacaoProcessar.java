/*
 * Sets up a transaction window: each component is configured with the transaction manager, the
 * datastore is narrowed to the current transaction's type, and only then are the components
 * started. Problems are recorded on the manager's current transaction; in visible mode a
 * component's problem is also shown in the client's exception window.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Transaction window: filters the terminal's configuration by the transaction type and runs its components
 * against the transaction manager.
 */
public class DalbeTorWindowTransacaoProcessar extends DalbeTorWindowProcessar {

	public DalbeTorClientTransactionManager io_transaction_manager;

	public DalbeTorTransacao io_parameters;

	public DalbeTorWindowTransacaoProcessar(String as_titulo, int an_largura, int an_altura_linha, int an_largura_rotulo, int an_margem,
			DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters, DalbeTorTransacaoComponenteManipular[] ao_componentes) {
		super(as_titulo, an_largura, an_margem);
		// Both fields are set before Inicializar runs, because overrides such as the digital
		// window's run inside this constructor and read io_transaction_manager.
		this.io_transaction_manager = ao_transaction_manager;
		this.io_parameters = ao_parameters;
		Inicializar(ao_componentes);
	}

	protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) throws IllegalStateException {
		Inicializar(ao_lista_componentes, false);
	}

	protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes, boolean ab_tipo_filtrado) throws IllegalStateException {
		for (final DalbeTorTransacaoComponenteManipular lo_componente : ao_lista_componentes)
			lo_componente.Configurar(io_transaction_manager);
		// Skipped when the caller has already filtered by type. A failed filter counts as a
		// component problem and leaves the components unstarted.
		if (!ab_tipo_filtrado)
			try {
				io_transaction_manager.DatastoreGet().TransacaoTipoFiltrar(io_transaction_manager.TransactionGet().is_tipo);
			} catch (DalbeTorProcessamentoException ex) {
				ProblemaRegistrar(ex, true);
				return;
			}
		ComponentesIniciar(ao_lista_componentes);
	}

	@Override
	protected void ProblemaRegistrar(Throwable ao_problema, boolean ab_do_componente) {
		final DalbeTorTransacao lo_transacao = io_transaction_manager.TransactionGet();
		// A component problem always replaces io_problem; any other problem only fills it when it
		// is empty, so the first one is kept.
		if (ab_do_componente || lo_transacao.io_problem == null)
			lo_transacao.io_problem = ao_problema;
		if (ab_do_componente && DalbeTorClient.VISIBLE)
			io_transaction_manager.io_client.new V$PagueClientWindowException(ao_problema);
	}
}
