/*
 * Generic text field under the tag transacao_parcela_dias; with no DadoSet override, the generic
 * field decides how the value is stored.
 */
package dalbetor.client.graphic.transacao;

/** Days to the first installment. */
public class VSPagueCampoTransacaoPrimeiraParcelaDias extends DalbeTorCampoTransacaoTextoGenerico {
	public VSPagueCampoTransacaoPrimeiraParcelaDias() {
		super("transacao_parcela_dias", 1, 3, "Dias até a primeira parcela");
	}
}
