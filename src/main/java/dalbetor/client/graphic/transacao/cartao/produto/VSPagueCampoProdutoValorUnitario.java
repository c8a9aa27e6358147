/*
 * Decimal field for the unit value, written into in_valor_unitario of the current item; the item
 * total multiplies it by the quantity and the tax factor.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDinheiroGenerico;

/** Unit value of the product item being filled. */
public class VSPagueCampoProdutoValorUnitario extends DalbeTorCampoTransacaoDinheiroGenerico {

	public VSPagueCampoProdutoValorUnitario() {
		super("transacao_produto_valor_unitario", new VeSDecimal("0.01"), "Valor unitário");
	}

	@Override
	protected void DadoSet(VeSDecimal an_dado) {
		io_transaction_manager.TransactionGet().ProdutoItemGet(false).in_valor_unitario = an_dado;
	}
}
