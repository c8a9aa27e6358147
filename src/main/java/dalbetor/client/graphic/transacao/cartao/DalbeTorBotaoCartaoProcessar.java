/*
 * Card processing step that is always collected, sets ib_transaction_wait and adds a check on the
 * received answer.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

/** Card process button: sends the card transaction and waits for the answer. */
public class DalbeTorBotaoCartaoProcessar extends DalbeTorBotaoBaseProcessarGenerico {
	public DalbeTorBotaoCartaoProcessar() {
		ib_transaction_wait = true;
	}

	@Override
	protected void TransactionReceivedVerify() throws Exception {
		// An approved answer must carry in_nsu; a declined one passes whether or not it has one.
		if (ib_transacao_aprovada && io_transaction_manager.TransactionGet().in_nsu == null)
			throw new DalbeTorProcessamentoException("Transação aprovada sem NSU.");
	}

	@Override
	public boolean isCollect() {
		return true;
	}
}
