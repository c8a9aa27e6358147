/*
 * Money field for tag transacao_valor_saque, passing 0.01 as the minimum.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

/** Withdrawal value. */
public class DalbeTorCampoTransacaoSaqueValor extends DalbeTorCampoTransacaoDinheiroGenerico {
	public DalbeTorCampoTransacaoSaqueValor() {
		super("transacao_valor_saque", new VeSDecimal("0.01"), "Valor do saque");
	}
}
