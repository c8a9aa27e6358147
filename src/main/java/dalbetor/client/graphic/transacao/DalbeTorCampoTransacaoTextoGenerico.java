package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Text field bound to one automation tag: the request's value is fixed, the value goes to the transaction,
 * and it is collected when the configuration asks for the tag (on screen, or asking the automation).
 */
public class DalbeTorCampoTransacaoTextoGenerico extends DalbeTorCampoBaseTextoGenerico {

	protected final String is_tag;

	public DalbeTorCampoTransacaoTextoGenerico(String as_tag, int an_minimo, int an_maximo, String as_label) {
		super(an_maximo, an_minimo, an_maximo, 0, 0, as_label);
		this.is_tag = as_tag;
	}

	@Override
	protected String FixedValueGet() {
		// Any value in the request's tag makes the field fixed, so it is not asked.
		return ParametersGet().TagGet(is_tag);
	}

	@Override
	protected void DadoSet(String as_dado) {
		// Written to the transaction being built, not to the request's parameters.
		io_transaction_manager.TransactionGet().TagSet(is_tag, as_dado);
	}

	@Override
	public boolean isCollect() {
		return io_transaction_manager.DatastoreGet().CampoColetar(is_tag);
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		// Asked only when the configuration wants the tag and the request gave no value for it.
		ColetaPreparar(isCollect() && FixedValueGet() == null, is_tag, null);
		super.PreConsistenciaFazer();
	}
}
