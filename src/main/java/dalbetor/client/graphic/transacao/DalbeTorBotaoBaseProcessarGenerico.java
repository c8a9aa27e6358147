/*
 * When saved, this button calls the datastore's TransacaoFinalizar, sends the transaction to the
 * server and reports the outcome. With ib_transaction_wait set, the exchange runs through the
 * manager's ProcessAdd with a wait message, and the answer replaces the manager's transaction.
 * Without it, the transaction is only sent. Subclasses check the answer in
 * TransactionReceivedVerify. Any exception, or a problem recorded on the transaction, becomes the
 * failure that is reported and rethrown as a processing exception.
 */
package dalbetor.client.graphic.transacao;

import lib.graphic.window.VBIWindowMessage;
import lib.type.VeSException;
import lib.type.VeSMethod;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Process button: sends the transaction to the TEF server, verifies and reports the answer.
 */
public abstract class DalbeTorBotaoBaseProcessarGenerico extends DalbeTorBotaoBaseGenerico {

	protected boolean ib_transaction_wait;

	protected boolean ib_transaction_received;

	protected boolean ib_transacao_aprovada;

	/**
	 * When false, DadoColetar reports nothing for failures; approvals are still reported.
	 */
	private boolean ib_apresenta_mensagem_cancelada = true;

	public DalbeTorBotaoBaseProcessarGenerico() {
		super("Processar");
	}

	public void setApresentaMensagemCancelada(boolean ab_apresenta) {
		this.ib_apresenta_mensagem_cancelada = ab_apresenta;
	}

	protected void TransactionToServerSendAndReceive() throws Exception {
		final DalbeTorTransacao lo_transacao = io_transaction_manager.TransactionGet();
		io_transaction_manager.DatastoreGet().TransacaoFinalizar(io_transaction_manager.io_client, io_transaction_manager.io_client.PinpadGet());
		if (!ib_transaction_wait) {
			io_transaction_manager.io_client_to_server.TransactionSend(lo_transacao);
			return;
		}
		final DalbeTorTransacao lo_resposta = (DalbeTorTransacao) io_transaction_manager.ProcessAdd(
				new VeSMethod(io_transaction_manager.io_client_to_server, "TransactionSendReceive", new Class[] { DalbeTorTransacao.class }),
				new Object[] { lo_transacao }, Boolean.FALSE, "PROCESSANDO, AGUARDE ...", null);
		io_transaction_manager.TransactionSet(lo_resposta);
		ib_transaction_received = true;
		// This only reflects a problem-free answer; DadoGravar recomputes the flag after
		// verification.
		ib_transacao_aprovada = lo_resposta.io_problem == null;
	}

	protected abstract void TransactionReceivedVerify() throws Exception;

	/* Informa o resultado: na tela a aprovacao (o erro a janela mostra), senao a automacao comercial, sem aguardar */
	public void DadoColetar(String as_mensagem_video, Throwable ao_throwable) {
		if (ao_throwable != null && !ib_apresenta_mensagem_cancelada)
			return;
		// The transaction's reply message comes first, then the failure's message, then the fixed
		// approval text.
		final String ls_mensagem = as_mensagem_video != null ? as_mensagem_video : ao_throwable != null ? VeSException.MessageGet(ao_throwable) : "Transação aprovada";
		if (DalbeTorClient.VISIBLE) {
			// On screen only an approval is shown here; a failure is rethrown by DadoGravar for
			// the window to handle.
			if (ao_throwable == null)
				VBIWindowMessage.Show(ParametersGet().is_tipo, ls_mensagem, 1, VBIWindowMessage.OK_OPTIONS, VBIWindowMessage.OK_OPTION);
			return;
		}
		final DalbeTorClientToAutomation lo_send = new DalbeTorClientToAutomation();
		lo_send.automacao_coleta_retorno = ao_throwable == null ? DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION : DalbeTorClientUtil.RETURN_CODE_ERROR_INDEFINED;
		lo_send.automacao_coleta_mensagem = new String[] { ls_mensagem };
		io_transaction_manager.io_client_to_server.io_client_automation_interaction.Send(lo_send, null, true, ParametersGet(), ao_throwable);
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		Throwable lo_problema;
		try {
			TransactionToServerSendAndReceive();
			TransactionReceivedVerify();
			// A problem recorded on the transaction counts as a failure even when no exception was
			// thrown.
			lo_problema = io_transaction_manager.TransactionGet().io_problem;
		} catch (Exception ex) {
			lo_problema = ex;
		}
		ib_transacao_aprovada = lo_problema == null;
		// TransactionGet is read again because, after a waited exchange, it holds the server's
		// answer.
		DadoColetar(io_transaction_manager.TransactionGet().is_resposta_mensagem, lo_problema);
		// A processing exception is rethrown as is, keeping its message and code; anything else is
		// wrapped.
		if (lo_problema instanceof DalbeTorProcessamentoException)
			throw (DalbeTorProcessamentoException) lo_problema;
		if (lo_problema != null)
			throw new DalbeTorProcessamentoException(lo_problema);
	}
}
