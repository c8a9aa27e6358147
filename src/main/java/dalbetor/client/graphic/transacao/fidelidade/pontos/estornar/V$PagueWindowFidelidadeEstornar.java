/*
 * Window for refunding loyalty points. Its components, in order, are employee code, amount,
 * document number, CPF and the process button. `Inicializar` creates the transaction's loyalty
 * record when absent and binds each component to the transaction manager. It then swaps in the new
 * component array, registers itself as the processing window when the client is not visible, and
 * defers to the base initialisation.
 */
package dalbetor.client.graphic.transacao.fidelidade.pontos.estornar;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueBotaoFidelidadeProcessar;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCPF;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCodigoFuncionario;
import dalbetor.client.graphic.transacao.fidelidade.pontos.V$PagueCampoFidelidadeValor;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Window de fidelidade - pontos estornar
 */
public final
class V$PagueWindowFidelidadeEstornar
extends DalbeTorWindowTransacaoCartaoProcessar
{

	/**Constructor
	 * @param ao_transaction_manager {@link DalbeTorClientTransactionManager}
	 * @param ao_transaction {@link DalbeTorTransacao}
	 */
	public V$PagueWindowFidelidadeEstornar(
			DalbeTorClientTransactionManager ao_transaction_manager,
			DalbeTorTransacao ao_transaction
			)
	{super(
		/* is_nme_window		*/	"Pontos Estornar"
		,/* ao_lt_components	*/	new DalbeTorTransacaoComponenteManipular[ ]
		{
			 new V$PagueCampoFidelidadeCodigoFuncionario()
			,new V$PagueCampoFidelidadeValor()
			,new V$PagueCampoFidelidadeDocumentoNumero()
			,new V$PagueCampoFidelidadeCPF()
			,new V$PagueBotaoFidelidadeProcessar()
		}
		,ao_transaction_manager
		,ao_transaction
		);
	}

	@Override
	protected final void Inicializar(
			DalbeTorTransacaoComponenteManipular[] ao_lista_componentes
			) throws IllegalStateException
	{
		int ln_index;
		DalbeTorTransacao lo_transaction;

		// The loyalty record is created here because the amount field reads and writes its
		// `in_valor_operacao` without checking for null.
		lo_transaction = io_transaction_manager.TransactionGet();
		if( lo_transaction.TransacaoFidelidadeGet() == null )
			lo_transaction.TransacaoFidelidadeAdd();
		// Each component gets the manager before the base initialisation touches it.
		for( ln_index = 0; ln_index < ao_lista_componentes.length; ln_index++ )
			ao_lista_componentes[ ln_index ].Configurar( io_transaction_manager );
		// Old components are cleared before the array is replaced.
		TodosComponentesRemover();
		io_lista_componentes = ao_lista_componentes;
		// Only a client that is not visible sets this window as the manager's processing window.
		if( !DalbeTorClient.VISIBLE )
			io_transaction_manager.io_wn_processar = this;
		// The one-argument base form is used, with no type filter at this level.
		super.Inicializar( io_lista_componentes );
	}

}
