/*
 * Text field under tag transacao_cartao_titularidade that keeps the generic field's storage, since
 * it has no DadoSet override.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Card holder (titularidade). */
public class DalbeTorCampoTransacaoCartaoTitularidade extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoCartaoTitularidade() {
		super("transacao_cartao_titularidade", 1, 40, "Titularidade do cartão");
	}
}
