/*
 * List for the current item's activity, stored in is_atividade of the item that
 * ProdutoItemGet(false) returns.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoGenerica;

/** Activity of the product item being filled (no configuration filter). */
public class VSPagueListaProdutoAtividade extends DalbeTorListaTransacaoGenerica {

	public VSPagueListaProdutoAtividade() {
		super("transacao_produto_atividade", "produto_atividade", "Atividade");
	}

	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().ProdutoItemGet(false).is_atividade = as_dado;
	}

	@Override
	public void DadoGravar() {
		// Stores the selection directly through DadoSet, without calling the inherited DadoGravar.
		DadoSet(io_lt_list.getSelectedItem());
	}
}
