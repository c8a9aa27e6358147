/*
 * Strict dd/MM/yyyy date field stored in tag transacao_parcela_vencimento, for the first
 * installment.
 */
package dalbetor.client.graphic.transacao;

/** First installment date. */
public class DalbeTorCampoTransacaoPrimeiraParcelaData extends DalbeTorCampoTransacaoDataGenerico {
	public DalbeTorCampoTransacaoPrimeiraParcelaData() {
		super("transacao_parcela_vencimento", "Data da primeira parcela");
	}
}
