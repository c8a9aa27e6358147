/*
 * Money field bound to one tag. The request's tag value, parsed as a VeSDecimal, is the fixed
 * value, and the field's value is stored in the transaction as plain decimal text. It is
 * collected, on screen or from the automation with mask #,##0.00, only when the configuration asks
 * for the tag and the request gave no value.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Money field bound to one automation tag, as DalbeTorCampoTransacaoTextoGenerico.
 */
public class DalbeTorCampoTransacaoDinheiroGenerico extends DalbeTorCampoBaseDinheiroGenerico {

	protected final String is_tag;

	public DalbeTorCampoTransacaoDinheiroGenerico(String as_tag, VeSDecimal an_minimo, String as_label) {
		super(an_minimo, null, null, as_label, "#,##0.00");
		this.is_tag = as_tag;
	}

	@Override
	protected VeSDecimal FixedValueGet() {
		final String ls_valor = ParametersGet().TagGet(is_tag);
		return ls_valor == null ? null : new VeSDecimal(ls_valor);
	}

	@Override
	protected void FixedValueSet(VeSDecimal an_valor) {
		DadoSet(an_valor);
	}

	@Override
	protected void DadoSet(VeSDecimal an_dado) {
		io_transaction_manager.TransactionGet().TagSet(is_tag, an_dado == null ? null : an_dado.toPlainString());
	}

	@Override
	public boolean isCollect() {
		return io_transaction_manager.DatastoreGet().CampoColetar(is_tag);
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		// ColetaPreparar runs before the inherited step, so without a screen the automation's
		// answer is already in the field at that point.
		ColetaPreparar(isCollect() && FixedValueGet() == null, is_tag, "#,##0.00");
		super.PreConsistenciaFazer();
	}
}
