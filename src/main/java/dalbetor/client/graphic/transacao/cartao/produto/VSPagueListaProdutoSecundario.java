/*
 * List for the current item's secondary product, stored in is_secundario of the item that
 * ProdutoItemGet(false) returns.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoGenerica;

/** Secondary product of the product item being filled (no configuration filter). */
public class VSPagueListaProdutoSecundario extends DalbeTorListaTransacaoGenerica {

	public VSPagueListaProdutoSecundario() {
		super("transacao_produto_secundario", "produto_secundario", "Produto secundário");
	}

	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().ProdutoItemGet(false).is_secundario = as_dado;
	}

	@Override
	public void DadoGravar() {
		// Stores the selection directly through DadoSet, without calling the inherited DadoGravar.
		DadoSet(io_lt_list.getSelectedItem());
	}
}
