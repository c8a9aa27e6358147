package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Item number of a private label card sale. */
public class DalbeTorCampoTransacaoPrivateLabelNumeroItem extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoPrivateLabelNumeroItem() {
		// Kept in its tag, from 1 to 10 characters.
		super("transacao_private_label_numero_item", 1, 10, "Número do item");
	}
}
