/*
 * Window for redeeming loyalty points against products. The array puts the hidden query button
 * ahead of the type and product lists, which read the redeemable products that the button stores.
 * The product list comes before the amount field, whose `isCollect` returns false once the product
 * list has set an amount. `Inicializar` ensures a loyalty record, binds and installs the
 * components, and registers the window for processing when the client is not visible.
 * `InternalShow` shows the window only while a component is current and the state is not finished.
 */
package dalbetor.client.graphic.transacao.fidelidade.pontos.resgatar;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoRede;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueBotaoFidelidadeProcessar;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCPF;
import dalbetor.client.graphic.transacao.fidelidade.V$PagueCampoFidelidadeCodigoFuncionario;
import dalbetor.client.graphic.transacao.fidelidade.pontos.V$PagueCampoFidelidadeValor;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Window de fidelidade - pontos resgatar
 */
public final
class V$PagueWindowFidelidadeResgatar
extends DalbeTorWindowTransacaoCartaoProcessar
{
	/**
	 * Constructor
	 *
	 * @param transactionManager {@link DalbeTorClientTransactionManager}
	 * @param transacao {@link DalbeTorTransacao}
	 */
	public V$PagueWindowFidelidadeResgatar(
			final DalbeTorClientTransactionManager transactionManager,
			final DalbeTorTransacao transacao
			)
	{super(
		/* is_nme_window		*/	"Pontos Resgatar"
		,/* ao_lt_components	*/	new DalbeTorTransacaoComponenteManipular[ ]
		{
			 new DalbeTorListaTransacaoRede( )
			,new VSPagueBotaoFidelidadeProdutosConsultar()
			,new VSPagueListaTipoProdutoResgate()
			,new VSPagueListaProdutoResgate()
			,new V$PagueCampoFidelidadeCodigoFuncionario()
			,new V$PagueCampoFidelidadeCPF()
			,new V$PagueCampoFidelidadeValor()
			,new V$PagueBotaoFidelidadeProcessar()
		}
		,transactionManager
		,transacao
		);
	}

	@Override
	protected final void Inicializar(
			final DalbeTorTransacaoComponenteManipular[] listaComponentes
			)throws IllegalStateException
	{
		int ln_index;
		DalbeTorTransacao transacao;

		// The loyalty record must exist before any component reads the products or the amount from
		// it.
		transacao = io_transaction_manager.TransactionGet();
		if( transacao.TransacaoFidelidadeGet() == null )
			transacao.TransacaoFidelidadeAdd();
		// Each component is bound to the manager before the base initialisation runs.
		for( ln_index = 0; ln_index < listaComponentes.length; ln_index++ )
			listaComponentes[ ln_index ].Configurar( io_transaction_manager );
		// Old components are removed before the new array replaces them.
		TodosComponentesRemover();
		io_lista_componentes = listaComponentes;
		// Only a client that is not visible makes this window the manager's processing window.
		if( !DalbeTorClient.VISIBLE )
			io_transaction_manager.io_wn_processar = this;
		super.Inicializar( io_lista_componentes );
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
