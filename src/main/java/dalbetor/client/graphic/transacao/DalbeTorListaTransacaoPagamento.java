/*
 * List for tag transacao_pagamento, filled from configuration column pagamento.
 */
package dalbetor.client.graphic.transacao;

/** Payment form. */
public class DalbeTorListaTransacaoPagamento extends DalbeTorListaTransacaoGenerica {
	public DalbeTorListaTransacaoPagamento() {
		super("transacao_pagamento", "pagamento", "Pagamento");
	}
}
