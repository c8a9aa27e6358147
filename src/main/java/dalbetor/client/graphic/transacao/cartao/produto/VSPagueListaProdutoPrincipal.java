/*
 * List for the current item's main product, stored in is_principal of the item that
 * ProdutoItemGet(false) returns.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoGenerica;

/** Main product of the product item being filled (no configuration filter). */
public class VSPagueListaProdutoPrincipal extends DalbeTorListaTransacaoGenerica {

	public VSPagueListaProdutoPrincipal() {
		super("transacao_produto_principal", "produto_principal", "Produto principal");
	}

	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().ProdutoItemGet(false).is_principal = as_dado;
	}

	@Override
	public void DadoGravar() {
		// Stores the selection directly through DadoSet, without calling the inherited DadoGravar.
		DadoSet(io_lt_list.getSelectedItem());
	}
}
