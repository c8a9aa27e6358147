/*
 * Decimal field whose DadoSet writes the quantity into in_quantidade of the item returned by
 * ProdutoItemGet(false), the same item the other product fields fill; the item total multiplies it
 * by the unit value.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDinheiroGenerico;

/** Quantity of the product item being filled. */
public class VSPagueCampoProdutoQuantidade extends DalbeTorCampoTransacaoDinheiroGenerico {

	public VSPagueCampoProdutoQuantidade() {
		super("transacao_produto_quantidade", new VeSDecimal("0.01"), "Quantidade");
	}

	@Override
	protected void DadoSet(VeSDecimal an_dado) {
		io_transaction_manager.TransactionGet().ProdutoItemGet(false).in_quantidade = an_dado;
	}
}
