/*
 * Read-only field showing the sum of all product items; it reuses the item total field's display
 * through an overridden FixedValueGet.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import lib.type.VeSDecimal;

import dalbetor.exception.DalbeTorProcessamentoException;

/** Sum of the product items, shown; a sum other than the transaction value is refused. */
public class VSPagueCampoProdutoTransacaoValorTotal extends VSPagueCampoProdutoValorTotal {

	public VSPagueCampoProdutoTransacaoValorTotal() {
		super("Valor total dos produtos");
	}

	@Override
	protected VeSDecimal FixedValueGet() {
		return new VeSDecimal(io_transaction_manager.TransactionGet().ProdutoValorTotalGet().toPlainString());
	}

	/**
	 * Left empty so that the sum is never written into the current item's in_valor_total.
	 */
	@Override
	protected void DadoSet(VeSDecimal an_dado) {
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		// compareTo ignores scale, so 100.0 and 100.00 match, while 99.99 against 100.00 is
		// refused.
		if (FixedValueGet().compareTo(io_transaction_manager.TransactionGet().in_valor) != 0)
			throw new DalbeTorProcessamentoException("Valor total dos produtos diferente do valor da transação.");
	}
}
