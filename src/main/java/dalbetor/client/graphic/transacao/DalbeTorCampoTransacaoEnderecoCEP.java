/*
 * Text field for tag transacao_endereco_cep, 8 to 9 characters.
 */
package dalbetor.client.graphic.transacao;

/** Postal code. */
public class DalbeTorCampoTransacaoEnderecoCEP extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoEnderecoCEP() {
		super("transacao_endereco_cep", 8, 9, "CEP");
	}
}
