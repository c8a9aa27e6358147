/*
 * List for tag transacao_garantia, filled from configuration column garantia.
 */
package dalbetor.client.graphic.transacao;

/** Guarantee of the sale. */
public class DalbeTorListaTransacaoGarantia extends DalbeTorListaTransacaoGenerica {
	public DalbeTorListaTransacaoGarantia() {
		super("transacao_garantia", "garantia", "Garantia");
	}
}
