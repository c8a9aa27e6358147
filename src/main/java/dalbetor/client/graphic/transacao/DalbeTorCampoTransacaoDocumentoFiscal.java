/*
 * Text field for tag transacao_documento_fiscal, taking 1 to 20 characters.
 */
package dalbetor.client.graphic.transacao;

/** Fiscal document. */
public class DalbeTorCampoTransacaoDocumentoFiscal extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoDocumentoFiscal() {
		super("transacao_documento_fiscal", 1, 20, "Documento fiscal");
	}
}
