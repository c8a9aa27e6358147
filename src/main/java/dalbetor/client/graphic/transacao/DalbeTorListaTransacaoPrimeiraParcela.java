/*
 * List for tag transacao_primeira_parcela, filled from configuration column primeira_parcela.
 */
package dalbetor.client.graphic.transacao;

/** First installment option. */
public class DalbeTorListaTransacaoPrimeiraParcela extends DalbeTorListaTransacaoGenerica {
	public DalbeTorListaTransacaoPrimeiraParcela() {
		super("transacao_primeira_parcela", "primeira_parcela", "Primeira parcela");
	}
}
