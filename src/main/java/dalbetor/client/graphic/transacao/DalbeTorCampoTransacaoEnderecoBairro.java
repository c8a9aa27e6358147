/*
 * Text field for tag transacao_endereco_bairro, 1 to 40 characters.
 */
package dalbetor.client.graphic.transacao;

/** District. */
public class DalbeTorCampoTransacaoEnderecoBairro extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoEnderecoBairro() {
		super("transacao_endereco_bairro", 1, 40, "Bairro");
	}
}
