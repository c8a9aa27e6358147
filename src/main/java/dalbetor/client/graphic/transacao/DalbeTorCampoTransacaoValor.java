/*
 * Money field whose fixed value and stored value are the in_valor field, not a tag.
 * transacao_valor still decides, through isCollect, whether the field is collected.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

/** Transaction value: in_valor of the transaction. */
public class DalbeTorCampoTransacaoValor extends DalbeTorCampoTransacaoDinheiroGenerico {
	public DalbeTorCampoTransacaoValor() {
		super("transacao_valor", new VeSDecimal("0.01"), "Valor");
	}

	@Override
	protected VeSDecimal FixedValueGet() {
		return ParametersGet().in_valor;
	}

	@Override
	protected void DadoSet(VeSDecimal an_dado) {
		io_transaction_manager.TransactionGet().in_valor = an_dado;
	}
}
