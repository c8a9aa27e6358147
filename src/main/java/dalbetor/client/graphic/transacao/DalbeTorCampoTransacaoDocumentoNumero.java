/*
 * Text field for tag transacao_documento_numero, taking 1 to 12 characters.
 */
package dalbetor.client.graphic.transacao;

/** Original's document number. */
public class DalbeTorCampoTransacaoDocumentoNumero extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoDocumentoNumero() {
		super("transacao_documento_numero", 1, 12, "Número do documento");
	}
}
