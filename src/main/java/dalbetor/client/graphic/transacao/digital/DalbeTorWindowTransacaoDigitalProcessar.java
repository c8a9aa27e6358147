/*
 * Digital payment window with a fixed set of three components in this order: the network list, the
 * value field and the digital process button. Its only addition to the base window is that it
 * registers itself with the transaction manager when the client is not visible.
 */
package dalbetor.client.graphic.transacao.digital;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValor;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoRede;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/* Pagamento digital: rede, valor e o botao que mostra o codigo e aguarda o pagamento */
public class DalbeTorWindowTransacaoDigitalProcessar extends DalbeTorWindowTransacaoProcessar {

	public DalbeTorWindowTransacaoDigitalProcessar(DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters) {
		super("Pagamento Digital", 600, 50, 180, 10, ao_transaction_manager, ao_parameters, new DalbeTorTransacaoComponenteManipular[] {
			new DalbeTorListaTransacaoRede(), new DalbeTorCampoTransacaoValor(), new VSPagueBotaoDigitalProcessar() });
	}

	@Override
	protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) {
		// Runs inside the base constructor, after io_transaction_manager is set, so that without a
		// screen the manager can still reach this window through io_wn_processar.
		if (!DalbeTorClient.VISIBLE)
			io_transaction_manager.io_wn_processar = this;
		super.Inicializar(ao_lista_componentes);
	}
}
