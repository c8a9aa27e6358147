/*
 * Decimal field for the tax rate that writes into in_percentual_imposto of the current item. It
 * passes null where the quantity and unit value fields pass 0.01, and
 * VSPagueCampoProdutoValorTotal counts a null rate as zero.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDinheiroGenerico;

/** Tax percentage of the product item being filled (empty = none). */
public class VSPagueCampoProdutoValorPercentualImposto extends DalbeTorCampoTransacaoDinheiroGenerico {

	public VSPagueCampoProdutoValorPercentualImposto() {
		super("transacao_produto_percentual_imposto", null, "Imposto (%)");
	}

	@Override
	protected void DadoSet(VeSDecimal an_dado) {
		io_transaction_manager.TransactionGet().ProdutoItemGet(false).in_percentual_imposto = an_dado;
	}
}
