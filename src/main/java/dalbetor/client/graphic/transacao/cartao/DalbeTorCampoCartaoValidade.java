package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;

/** Card validity, MMAA or MM/AA: the card part of the transaction. */
public class DalbeTorCampoCartaoValidade extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoCartaoValidade() {
		// The bounds 4 and 5 fit MMAA and MM/AA.
		super("transacao_cartao_validade", 4, 5, "Validade (MMAA)");
	}

	@Override
	protected void DadoSet(String as_dado) {
		// Kept as typed, including the slash if one was entered.
		io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_validade = as_dado;
	}
}
