/*
 * List for tag transacao_financiado, filled from configuration column financiado.
 */
package dalbetor.client.graphic.transacao;

/** Financed by. */
public class DalbeTorListaTransacaoFinanciado extends DalbeTorListaTransacaoGenerica {
	public DalbeTorListaTransacaoFinanciado() {
		super("transacao_financiado", "financiado", "Financiado");
	}
}
