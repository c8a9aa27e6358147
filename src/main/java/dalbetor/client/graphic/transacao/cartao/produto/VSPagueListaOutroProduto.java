/*
 * Yes/no list shown after a product item, only when the product item tag is collected and the
 * items sum to less than the transaction value.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;

/** Asked while the items sum less than the value; yes appends an item and goes back. */
public class VSPagueListaOutroProduto extends DalbeTorListaBaseGenerica {

	private static final String SIM = "1-Sim";

	public VSPagueListaOutroProduto() {
		super("Adicionar mais produtos?");
	}

	@Override
	protected Object FixedValueGet() {
		return null;
	}

	@Override
	protected void DadoSet(String as_dado) {
	}

	@Override
	public boolean isCollect() {
		return io_transaction_manager.DatastoreGet().CampoColetar(VSPagueCampoProdutoValorTotal.TAG);
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		io_lt_list.setListData(new String[] { SIM, "2-Não" });
		// For example, with a value of 100.00, items summing to 60.00 ask again, while a sum of
		// 100.00 or more skips the question and leaves any mismatch to the products total check.
		ColetaPreparar(isCollect() && io_transaction_manager.TransactionGet().ProdutoValorTotalGet().compareTo(io_transaction_manager.TransactionGet().in_valor) < 0,
				"transacao_produto_outro", null);
	}

	@Override
	public void DadoGravar() {
		// Only the exact SIM entry acts: the window steps back to the activity list, then
		// ProdutoItemGet(true) is called. Any other choice leaves the items as they are.
		if (SIM.equals(io_lt_list.getSelectedItem())) {
			io_transaction_manager.io_wn_processar.ComponenteRetroceder(VSPagueListaProdutoAtividade.class);
			io_transaction_manager.TransactionGet().ProdutoItemGet(true);
		}
	}
}
