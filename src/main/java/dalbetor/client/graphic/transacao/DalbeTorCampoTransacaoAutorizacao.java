/*
 * Text field for tag transacao_autorizacao, taking 1 to 12 characters.
 */
package dalbetor.client.graphic.transacao;

/** Authorization code. */
public class DalbeTorCampoTransacaoAutorizacao extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoAutorizacao() {
		super("transacao_autorizacao", 1, 12, "Autorização");
	}
}
