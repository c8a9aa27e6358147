/*
 * This is the contract the transaction window drives on each component. Configurar hands over the
 * transaction manager, then PreConsistenciaFazer runs; DadoConsistir and DadoGravar follow only
 * when isCollect is true. The default methods give every component shared behavior: finding the
 * parameters of its enclosing window and, when VISIBLE is false, asking the commercial automation
 * for a value instead of the operator, through AutomacaoPerguntar. Those defaults cast this to
 * Component or JTextComponent, so implementors must be Swing components.
 */
package dalbetor.client.graphic;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lib.graphic.window.VBIWindowMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.automation.VSPagueClientAutomationInteractionDriver;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.VBIMensagem;

/**
 * What the transaction window calls on each of its components, and the part all component bases share.
 */
public interface DalbeTorTransacaoComponenteManipular {

	Logger LOGGER = LoggerFactory.getLogger(DalbeTorTransacaoComponenteManipular.class);

	void Configurar(DalbeTorClientTransactionManager ao_transaction_manager);

	void PreConsistenciaFazer() throws DalbeTorProcessamentoException;

	void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign;

	void DadoGravar() throws DalbeTorProcessamentoException;

	boolean isCollect();

	DalbeTorClientTransactionManager TransactionManagerGet();

	String getName();

	boolean isVisible();

	/* Parametros da janela do componente; sem janela, a transacao corrente */
	default DalbeTorTransacao ParametersGet() {
		final DalbeTorWindowTransacaoProcessar lo_janela = (DalbeTorWindowTransacaoProcessar) SwingUtilities.getAncestorOfClass(DalbeTorWindowTransacaoProcessar.class, (Component) this);
		// Falls back to the manager's current transaction when the component is not inside a
		// DalbeTorWindowTransacaoProcessar or that window has no parameters.
		return lo_janela != null && lo_janela.io_parameters != null ? lo_janela.io_parameters : TransactionManagerGet().TransactionGet();
	}

	/* O componente que falta coletar: na tela aparece, sem tela e perguntado a automacao comercial */
	default void ColetaPreparar(boolean ab_perguntar, String as_palavra_chave, String as_mascara) throws DalbeTorProcessamentoException {
		((Component) this).setVisible(DalbeTorClient.VISIBLE && ab_perguntar);
		// Without a screen, a needed value is fetched here at once, so the field already holds the
		// automation's answer when DadoConsistir runs. On screen, the component is only made
		// visible and waits for the operator.
		if (ab_perguntar && !DalbeTorClient.VISIBLE)
			DadoColetar(as_palavra_chave, as_mascara);
	}

	/* Coleta o dado pela automacao comercial: digitado no campo ou item escolhido na lista */
	default void DadoColetar(String as_palavra_chave, String as_mascara) throws DalbeTorProcessamentoException {
		// Only list components have options; for any other component the options stay null and the
		// answer is taken as text.
		final DalbeTorListaBaseGenerica.Lista lo_lista = this instanceof DalbeTorListaBaseGenerica ? ((DalbeTorListaBaseGenerica) this).io_lt_list : null;
		String[] ls_opcoes = null;
		if (lo_lista != null) {
			ls_opcoes = new String[lo_lista.getModel().getSize()];
			for (int ln_index = 0; ln_index < ls_opcoes.length; ln_index++)
				ls_opcoes[ln_index] = lo_lista.getModel().getElementAt(ln_index);
		}
		final String ls_informacao;
		try {
			// The type code sent is X for a list, D for a money field and A for any other field.
			ls_informacao = AutomacaoPerguntar(getName(), ls_opcoes, lo_lista != null ? "X" : this instanceof DalbeTorCampoBaseDinheiroGenerico ? "D" : "A", as_palavra_chave, as_mascara);
		} catch (DalbeTorClientException ex) {
			// The client exception is wrapped so the window receives a processing error, which
			// ends its run.
			throw new DalbeTorProcessamentoException(ex);
		}
		if (lo_lista == null) {
			((JTextComponent) this).setText(ls_informacao);
			return;
		}
		// The answer may be an option's text or its 1-based position: with options Credito and
		// Debito, both "Debito" and "2" select index 1.
		final int ln_opcao = OpcaoIndexGet(ls_opcoes, ls_informacao);
		if (ln_opcao < 0)
			throw new DalbeTorProcessamentoException("Opção inválida.");
		lo_lista.setSelectedIndex(ln_opcao);
	}

	/* Pergunta ao operador (VISIBLE) ou a automacao comercial; devolve a opcao escolhida, o mesmo objeto de VBIWindowMessage */
	default Object mensagemOperador(VBIMensagem ao_mensagem) {
		// On screen, the dialog's return value is passed through unchanged.
		if (DalbeTorClient.VISIBLE)
			return VBIWindowMessage.Show(ao_mensagem.TituloGet(), ao_mensagem.MensagemGet(), ao_mensagem.TipoGet(), ao_mensagem.OpcoesGet(), ao_mensagem.OpcaoPadraoGet());
		// Without a screen, options are sent as text, and the matching original option object is
		// returned. Null is returned when the answer matches none or the automation call fails.
		final Object[] lo_opcoes = (Object[]) ao_mensagem.OpcoesGet();
		final String[] ls_opcoes = new String[lo_opcoes.length];
		for (int ln_index = 0; ln_index < lo_opcoes.length; ln_index++)
			ls_opcoes[ln_index] = String.valueOf(lo_opcoes[ln_index]);
		try {
			final int ln_opcao = OpcaoIndexGet(ls_opcoes, AutomacaoPerguntar(ao_mensagem.MensagemGet(), ls_opcoes, "X", null, null));
			return ln_opcao < 0 ? null : lo_opcoes[ln_opcao];
		} catch (DalbeTorClientException ex) {
			LOGGER.info("{} pergunta cancelada pela automacao: {}", TransactionManagerGet().getTransactionId(), ex.getMessage());
			return null;
		}
	}

	/**
	 * Builds one collection request with the message as its only line and passes 120000 as Send's
	 * wait argument. It then checks the answer against the request's sequential number and returns
	 * the collected information.
	 */
	private String AutomacaoPerguntar(String as_mensagem, String[] as_opcoes, String as_tipo, String as_palavra_chave, String as_mascara) throws DalbeTorClientException {
		final VSPagueClientAutomationInteractionDriver lo_automacao = TransactionManagerGet().io_client_to_server.io_client_automation_interaction;
		final DalbeTorClientToAutomation lo_send = new DalbeTorClientToAutomation();
		lo_send.automacao_coleta_retorno = DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION;
		lo_send.automacao_coleta_mensagem = new String[] { as_mensagem };
		lo_send.automacao_coleta_opcao = as_opcoes;
		lo_send.automacao_coleta_tipo = as_tipo;
		lo_send.automacao_coleta_palavra_chave = as_palavra_chave;
		lo_send.automacao_coleta_mascara = as_mascara;
		lo_automacao.Send(lo_send, 120000, true, ParametersGet());
		// automacao_coleta_sequencial is read only after Send has run on the same request object.
		return lo_automacao.RespostaAplicacaoComercialConsistir(lo_send.automacao_coleta_sequencial, DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION).automacao_coleta_informacao;
	}

	/* A opcao pelo texto ou pelo numero (1, 2, ...); -1 quando nenhuma */
	private static int OpcaoIndexGet(String[] as_opcoes, String as_resposta) {
		// The first index whose text or position matches wins. With options "2" and "1", the
		// answer "1" selects index 0 by position, not index 1 by text. A null answer matches
		// nothing and gives -1.
		for (int ln_index = 0; ln_index < as_opcoes.length; ln_index++)
			if (as_opcoes[ln_index].equals(as_resposta) || Integer.toString(ln_index + 1).equals(as_resposta))
				return ln_index;
		return -1;
	}
}
