/*
 * Text field under tag transacao_private_label_ciclos with no overrides, so the generic text field
 * decides how the value is stored.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Cycles of a private label card. */
public class DalbeTorCampoTransacaoPrivateLabelCiclos extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoPrivateLabelCiclos() {
		super("transacao_private_label_ciclos", 1, 2, "Ciclos");
	}
}
