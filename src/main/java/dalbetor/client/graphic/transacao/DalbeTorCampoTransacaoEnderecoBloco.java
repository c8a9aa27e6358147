/*
 * Text field for tag transacao_endereco_bloco, 1 to 6 characters.
 */
package dalbetor.client.graphic.transacao;

/** Block. */
public class DalbeTorCampoTransacaoEnderecoBloco extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoEnderecoBloco() {
		super("transacao_endereco_bloco", 1, 6, "Bloco");
	}
}
