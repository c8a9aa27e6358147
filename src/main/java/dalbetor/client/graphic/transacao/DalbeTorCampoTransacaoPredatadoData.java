/*
 * Strict dd/MM/yyyy date field stored in tag transacao_vencimento.
 */
package dalbetor.client.graphic.transacao;

/** Post-dated date. */
public class DalbeTorCampoTransacaoPredatadoData extends DalbeTorCampoTransacaoDataGenerico {
	public DalbeTorCampoTransacaoPredatadoData() {
		super("transacao_vencimento", "Data do pré-datado");
	}
}
