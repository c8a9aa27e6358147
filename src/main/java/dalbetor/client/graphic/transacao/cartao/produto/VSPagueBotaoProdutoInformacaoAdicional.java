/*
 * Hidden confirmation step that lists every product item and asks the operator to confirm it. It
 * is collected only in visible mode and when the configuration collects the product item tag.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import lib.graphic.window.VBIWindowMessage;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.exception.DalbeTorProcessamentoException;

/** On screen the operator confirms the list of product items (no cancels the transaction). */
public class VSPagueBotaoProdutoInformacaoAdicional extends DalbeTorBotaoBaseGenerico {

	public VSPagueBotaoProdutoInformacaoAdicional() {
		super("Informação adicional dos produtos");
		setVisible(false);
	}

	@Override
	public boolean isCollect() {
		return DalbeTorClient.VISIBLE && io_transaction_manager.DatastoreGet().CampoColetar(VSPagueCampoProdutoValorTotal.TAG);
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		String ls_texto = "";
		// Builds one line per item from its main product, quantity, unit value and total; with no
		// items, only the question is shown.
		for (final var lo_item : io_transaction_manager.TransactionGet().io_produto_item)
			ls_texto += lo_item.is_principal + " " + lo_item.in_quantidade + " x " + lo_item.in_valor_unitario + ": R$ " + lo_item.in_valor_total + "\n";
		// Any answer other than YES_OPTION throws, which aborts the transaction.
		if (VBIWindowMessage.Show(getName(), ls_texto + "Confirma?", 3, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.YES_OPTION) != VBIWindowMessage.YES_OPTION)
			throw new DalbeTorProcessamentoException("Operação cancelada, abortando a transação.");
	}
}
