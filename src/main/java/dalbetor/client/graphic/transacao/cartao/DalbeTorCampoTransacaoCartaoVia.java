/*
 * Text field under tag transacao_cartao_via; it overrides nothing, so it stores its value the
 * generic way.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Copy number (via) of the card. */
public class DalbeTorCampoTransacaoCartaoVia extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoCartaoVia() {
		super("transacao_cartao_via", 1, 2, "Via do cartão");
	}
}
