/*
 * Money field for tag transacao_parcela_valor, passing 0.01 as the minimum to the money base.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

/** First installment value. */
public class DalbeTorCampoTransacaoPrimeiraParcelaValor extends DalbeTorCampoTransacaoDinheiroGenerico {
	public DalbeTorCampoTransacaoPrimeiraParcelaValor() {
		super("transacao_parcela_valor", new VeSDecimal("0.01"), "Valor da primeira parcela");
	}
}
