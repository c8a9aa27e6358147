/*
 * Text field under tag transacao_private_label_plano with no overrides; collecting and storing
 * follow the generic text field.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Plan of a private label card. */
public class DalbeTorCampoTransacaoPrivateLabelPlano extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoPrivateLabelPlano() {
		super("transacao_private_label_plano", 1, 4, "Plano");
	}
}
