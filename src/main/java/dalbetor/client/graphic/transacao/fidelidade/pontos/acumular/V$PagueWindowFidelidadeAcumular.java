/*
 * Window for accumulating loyalty points. Its components, in order, are the network list, amount,
 * employee code, local list, CPF, phone and process button. `Inicializar` makes sure the
 * transaction has a loyalty record and binds each component to the transaction manager. It then
 * replaces the previous components and registers the window as the processing window when headless
 * or when TEF is hidden. Finally it filters the datastore by the parameters' transaction type and
 * hands over to the base initialisation. `InternalShow` shows the window only while a component is
 * current and the state is not finished.
 */
package dalbetor.client.graphic.transacao.fidelidade.pontos.acumular;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoRede;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueBotaoFidelidadeProcessar;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCPF;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCodigoFuncionario;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeTelefone;
import dalbetor.client.graphic.transacao.fidelidade.pontos.V$PagueCampoFidelidadeValor;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Window de fidelidade - pontos acumular
 */
public final
class V$PagueWindowFidelidadeAcumular
extends DalbeTorWindowTransacaoCartaoProcessar
{

	/**Constructor
	 * @param ao_transaction_manager {@link DalbeTorClientTransactionManager}
	 * @param ao_transaction {@link DalbeTorTransacao}
	 */
	public V$PagueWindowFidelidadeAcumular(
			DalbeTorClientTransactionManager ao_transaction_manager,
			DalbeTorTransacao ao_transaction
			)
	{super(
		/* is_nme_window		*/	"Pontos Acumular"
		,/* ao_lt_components	*/	new DalbeTorTransacaoComponenteManipular[ ]
		{
			 new DalbeTorListaTransacaoRede( )
			,new V$PagueCampoFidelidadeValor()
			,new V$PagueCampoFidelidadeCodigoFuncionario()
			,new V$PagueListaFidelidadeLocal()
			,new V$PagueCampoFidelidadeCPF()
			,new V$PagueCampoFidelidadeTelefone()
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

		// The loyalty record must exist before the components run, since fields such as the amount
		// read and write it directly through `TransacaoFidelidadeGet()`.
		lo_transaction = io_transaction_manager.TransactionGet();
		if( lo_transaction.TransacaoFidelidadeGet() == null )
			lo_transaction.TransacaoFidelidadeAdd();
		// Every component receives the transaction manager before the base initialisation uses
		// them.
		for( ln_index = 0; ln_index < ao_lista_componentes.length; ln_index++ )
			ao_lista_componentes[ ln_index ].Configurar( io_transaction_manager );
		// Previous components are removed before the new array becomes `io_lista_componentes`.
		TodosComponentesRemover();
		io_lista_componentes = ao_lista_componentes;
		// Without a visible client, or with TEF hidden, the manager is pointed at this window for
		// processing.
		if( !DalbeTorClient.VISIBLE || io_transaction_manager.isTefOculto() )
			io_transaction_manager.io_wn_processar = this;

		// Any exception from the type filter is wrapped in a `RuntimeException`, so initialisation
		// stops unchecked.
		try
		{io_transaction_manager.io_datastore.TransacaoTipoFiltrar( io_parameters.is_tipo );
		}catch( Exception ex ){throw new RuntimeException( ex );}
		// This window calls the two-argument base form with true; the refund and redeem windows
		// use the one-argument form.
		super.Inicializar( io_lista_componentes, true );
	}

	@Override
	public void InternalShow()
	{
		// The finished state or the lack of a current component means there is nothing to show, so the window
		// is not displayed.
		if
		( EstadoAtualGet() != ESTADO_FINALIZADO
		&&	ComponentAtualGet() != null
		)
			super.InternalShow();
	}

}
