/*
 * Hidden button that runs a server query when the datastore marks its tag for collection.
 * DadoGravar first finalizes the datastore transaction. It then temporarily turns the current
 * transaction into a card query that names its tag under TAG_CONSULTA, and sends it through
 * ProcessAdd and TransactionSendReceive. The transaction is restored whatever the outcome. The
 * answer text is stored under the button's own tag and shown to the operator, and cancelling that
 * message aborts the transaction. Subclasses only supply another tag and label.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.graphic.window.VBIWindowMessage;
import lib.type.VeSMethod;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.VBIMensagem;

/**
 * Query to the TEF server (hidden), made when the configuration asks for its tag: shows the answer and keeps
 * it in the tag. This one checks the card; the subclasses name other queries.
 */
public class VSPagueCampoBotaoConsultarGenerico extends DalbeTorBotaoBaseGenerico {

	public static final String TRANSACAO_TIPO_CARTAO_CONSULTAR = "Cartao Consultar";

	/* Tag of the query transaction that names the query asked */
	public static final String TAG_CONSULTA = "consulta";

	protected final String is_tag;

	public VSPagueCampoBotaoConsultarGenerico() {
		this("transacao_consulta", "Consultar");
	}

	protected VSPagueCampoBotaoConsultarGenerico(String as_tag, String as_label) {
		super(as_label);
		this.is_tag = as_tag;
		setVisible(false);
	}

	@Override
	public boolean isCollect() {
		return io_transaction_manager.DatastoreGet().CampoColetar(is_tag);
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		final DalbeTorTransacao lo_transacao = io_transaction_manager.TransactionGet();
		final String ls_tipo = lo_transacao.is_tipo;
		final DalbeTorTransacao lo_resposta;
		io_transaction_manager.DatastoreGet().TransacaoFinalizar(io_transaction_manager.io_client, io_transaction_manager.io_client.PinpadGet());
		// The real type is kept in is_tipo_original while is_tipo marks a query, so the
		// transaction that is sent carries both.
		lo_transacao.is_tipo_original = ls_tipo;
		lo_transacao.is_tipo = TRANSACAO_TIPO_CARTAO_CONSULTAR;
		lo_transacao.TagSet(TAG_CONSULTA, is_tag);
		try {
			lo_resposta = (DalbeTorTransacao) io_transaction_manager.ProcessAdd(
					new VeSMethod(io_transaction_manager.io_client_to_server, "TransactionSendReceive", new Class[] { DalbeTorTransacao.class }),
					new Object[] { lo_transacao }, Boolean.FALSE, "CONSULTANDO, AGUARDE ...", null);
		} catch (Exception ex) {
			// Any other failure is wrapped, so callers only ever see
			// DalbeTorProcessamentoException.
			throw ex instanceof DalbeTorProcessamentoException ? (DalbeTorProcessamentoException) ex : new DalbeTorProcessamentoException(ex);
		} finally {
			// Runs even when the send fails, so the transaction leaves with its own type, no
			// original type and no query tag.
			lo_transacao.is_tipo = ls_tipo;
			lo_transacao.is_tipo_original = null;
			lo_transacao.TagSet(TAG_CONSULTA, null);
		}
		// A problem in the answer aborts before anything is written to the tag.
		if (lo_resposta.io_problem != null)
			throw new DalbeTorProcessamentoException(lo_resposta.io_problem);
		lo_transacao.TagSet(is_tag, lo_resposta.is_resposta_mensagem);
		final VBIMensagem lo_mensagem = new VBIMensagem(1, VBIWindowMessage.OK_OPTIONS);
		lo_mensagem.setTitulo(getName());
		lo_mensagem.setMensagem(lo_resposta.is_resposta_mensagem);
		lo_mensagem.setOpcaoPadrao(VBIWindowMessage.OK_OPTION);
		// A null result from mensagemOperador is taken as the operator cancelling.
		if (mensagemOperador(lo_mensagem) == null)
			throw new DalbeTorProcessamentoException("Transação cancelada.");
	}
}
