/*
 * Strict dd/MM/yyyy date field stored in tag transacao_data, for the original transaction.
 */
package dalbetor.client.graphic.transacao;

/** Original's date. */
public class DalbeTorCampoDataTransacaoOriginal extends DalbeTorCampoTransacaoDataGenerico {
	public DalbeTorCampoDataTransacaoOriginal() {
		super("transacao_data", "Data da transação original");
	}
}
