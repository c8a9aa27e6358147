/*
 * Text field for tag transacao_endereco_apartamento, 1 to 6 characters.
 */
package dalbetor.client.graphic.transacao;

/** Apartment. */
public class DalbeTorCampoTransacaoEnderecoApto extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoEnderecoApto() {
		super("transacao_endereco_apartamento", 1, 6, "Apartamento");
	}
}
