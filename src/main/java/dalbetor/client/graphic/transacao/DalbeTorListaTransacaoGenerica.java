package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * List of the values of one configuration column among the remaining rows, bound to one automation tag:
 * asked only when there are several and the request gave none; the choice filters the configuration.
 */
public class DalbeTorListaTransacaoGenerica extends DalbeTorListaBaseGenerica {

	protected final String is_tag;

	protected final String is_coluna;

	public DalbeTorListaTransacaoGenerica(String as_tag, String as_coluna, String as_label) {
		super(as_label);
		this.is_tag = as_tag;
		this.is_coluna = as_coluna;
	}

	@Override
	protected Object FixedValueGet() {
		return ParametersGet().TagGet(is_tag);
	}

	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().TagSet(is_tag, as_dado);
	}

	@Override
	public boolean isCollect() {
		// Collected whenever the column has any value left, even a single one.
		return io_transaction_manager.DatastoreGet().ValoresGet(is_coluna).length > 0;
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		final String[] ls_itens = io_transaction_manager.DatastoreGet().ValoresGet(is_coluna);
		io_lt_list.setListData(ls_itens);
		// A single value is preselected, so nobody is asked for it.
		if (ls_itens.length == 1)
			io_lt_list.setSelectedIndex(0);
		// Asked only when there are several values and the request gave none.
		ColetaPreparar(ls_itens.length > 1 && FixedValueGet() == null, is_tag, null);
		super.PreConsistenciaFazer();
	}

	/* Grava a escolha (ou o valor da requisicao) e deixa so as linhas da configuracao com ela */
	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		// Without a selection, the request's value is recorded and used as the filter. Filtering
		// narrows the rows that later lists read, so the order of the lists matters.
		final String ls_valor = io_lt_list.getSelectedItem() != null ? io_lt_list.getSelectedItem() : (String) FixedValueGet();
		DadoSet(ls_valor);
		io_transaction_manager.DatastoreGet().Filtrar(is_coluna, ls_valor);
	}
}
