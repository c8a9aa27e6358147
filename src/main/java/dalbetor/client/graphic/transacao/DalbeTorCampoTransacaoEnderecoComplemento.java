/*
 * Text field for tag transacao_endereco_complemento, taking 1 to 40 characters.
 */
package dalbetor.client.graphic.transacao;

/** Address complement. */
public class DalbeTorCampoTransacaoEnderecoComplemento extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoEnderecoComplemento() {
		super("transacao_endereco_complemento", 1, 40, "Complemento");
	}
}
