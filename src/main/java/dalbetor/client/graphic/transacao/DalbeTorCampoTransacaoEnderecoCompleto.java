/*
 * Text field for tag transacao_endereco_completo, taking 1 to 100 characters.
 */
package dalbetor.client.graphic.transacao;

/** Street address. */
public class DalbeTorCampoTransacaoEnderecoCompleto extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoEnderecoCompleto() {
		super("transacao_endereco_completo", 1, 100, "Endereço");
	}
}
