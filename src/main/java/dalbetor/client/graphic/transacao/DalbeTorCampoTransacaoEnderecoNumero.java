/*
 * Text field for tag transacao_endereco_numero, 1 to 6 characters.
 */
package dalbetor.client.graphic.transacao;

/** Address number. */
public class DalbeTorCampoTransacaoEnderecoNumero extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoEnderecoNumero() {
		super("transacao_endereco_numero", 1, 6, "Número");
	}
}
