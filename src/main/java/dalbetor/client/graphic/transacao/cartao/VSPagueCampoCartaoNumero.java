/*
 * Text field whose DadoSet puts the entered text into is_numero of the transaction's card part,
 * where VSPagueCampoRoteamento later reads it to choose a bin.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Card number: the card part of the transaction. */
public class VSPagueCampoCartaoNumero extends DalbeTorCampoTransacaoTextoGenerico {
	public VSPagueCampoCartaoNumero() {
		super("transacao_cartao_numero", 13, 19, "Número do cartão");
	}

	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_numero = as_dado;
	}
}
