/*
 * Text field whose DadoSet writes the entered text into is_codigo_seguranca of the transaction's
 * card part, which it fetches through TransacaoCartaoGet on each call.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Card security code: the card part of the transaction. */
public class DalbeTorCampoCartaoCodigoSeguranca extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoCartaoCodigoSeguranca() {
		super("transacao_cartao_codigo_seguranca", 3, 4, "Código de segurança");
	}

	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_codigo_seguranca = as_dado;
	}
}
