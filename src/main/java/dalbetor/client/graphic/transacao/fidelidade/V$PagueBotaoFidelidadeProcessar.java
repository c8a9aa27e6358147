/*
 * Processing button for loyalty transactions that, when a PIN pad is present and the transaction
 * type is points reversal or points redemption, asks the cardholder for a six-digit password on
 * the pad before the standard pre-consistency runs. The text shown on the pad is built from the
 * loyalty operation value. It is formatted as a money value when a value format exists and as
 * points otherwise. In non-graphic mode an informational message is first sent to the automation
 * integrator through DadoColetarInternal. Afterwards the network's promotional platform name is
 * copied into the transaction and the base class consistency runs.
 */
package dalbetor.client.graphic.transacao.fidelidade;

import lib.type.VeSException;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfirmacaoPositiva;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Possui especialização para solicitar senha do cartão dependendo da transação fidelidade.
 * Estas transações são somente dois tipos: Estorno Pontos e Consumo com Negociação de Pontos
 */
public final class V$PagueBotaoFidelidadeProcessar extends DalbeTorBotaoBaseProcessarGenerico {
	/**
	 * Sent to the automation integrator just before the PIN pad prompt, and only when the client
	 * is not in graphic mode.
	 */
	private static final String MENSAGEM_SENHA_DIGITAR = "Digite a senha:";
	/**
	 * Written into the PIN pad's is_cartao_numero right before FidelidadeSenhaPerguntar, replacing
	 * whatever number the pad held.
	 */
	private static final String CARTAO_NUMERO_ESPECIFICO = "1234567891234567";

	public V$PagueBotaoFidelidadeProcessar() {
		setEditable(false); // A ideia eh visualizar, nao editar
	}

	@Override
	protected final void TransactionToServerSendAndReceive() throws Exception {
		// The flag is set before delegating, so the base send/receive always runs with it on for
		// this button.
		this.ib_transaction_wait = true;
		super.TransactionToServerSendAndReceive();
	}

	@Override
	protected final void TransactionReceivedVerify() throws Exception {
		
	}

	@Override
	public final void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		// Without a PIN pad the password step is skipped entirely, but the platform name and the
		// base consistency still run.
		if ( this.io_transaction_manager.io_client.PinpadGet() != null ) {
			if (	DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_ESTORNAR.equals( this.io_transaction_manager.TransactionGet().is_tipo) ||
					DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_RESGATAR.equals( this.io_transaction_manager.TransactionGet().is_tipo) 
			) {
				// A senha se mostra necessaria - comando especifico no pinpad
				try {
					// Exige o fornecimento da senha do usuario
					this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad = new DalbeTorConfirmacaoPositiva[1];
					// A single confirmation entry with code 999 carries the prompt text and the
					// length limits that are handed to the pad.
					this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[0] = new DalbeTorConfirmacaoPositiva();
					this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[0].in_codigo = new VeSInteger(999L);
					// Caps the usable display width at 16 columns: a 20-column pad gives 16, while
					// a 12-column pad stays at 12.
					int ln_coluna_quantidade = this.io_transaction_manager.io_client.PinpadGet().Visor_Colunas.intValue() > 16 ? 16 : this.io_transaction_manager.io_client.PinpadGet().Visor_Colunas.intValue();
					String ls_mensagem_visor = "";
					DalbeTorTransacao.TransacaoFidelidade lo_fidelidade = this.io_transaction_manager.io_datastore.TransacaoGet().TransacaoFidelidadeGet();
					if (lo_fidelidade.getFormatoValor() != null) {
						// Align gets the width left after the 6-character "VALOR:" prefix, so on a
						// 16-column pad the formatted value is aligned in 10 columns before
						// "SENHA:" is appended.
						ls_mensagem_visor = "VALOR:"+ VeSString.Align(lo_fidelidade.in_valor_operacao.format(lo_fidelidade.getFormatoValor()), ln_coluna_quantidade - 6, 2);
					} else {
						// Same layout with the 7-character "PONTOS:" prefix, which leaves 9
						// columns on a 16-column pad.
						ls_mensagem_visor = "PONTOS:"+ VeSString.Align(lo_fidelidade.in_valor_operacao.toString(), ln_coluna_quantidade - 7, 2);
					}
					// Complementa coma senha do cartao
					ls_mensagem_visor += "SENHA:";
					this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[0].is_pergunta = ls_mensagem_visor;
					// Minimum and maximum share one VeSInteger of 6, so the password must be
					// exactly six digits.
					this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[0].in_tamanho_minimo = this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[0].in_tamanho_maximo = new VeSInteger(6L);
					// Garante quem será o cartão acionado pelo fluxo
					this.io_transaction_manager.io_client.PinpadGet().is_cartao_numero = CARTAO_NUMERO_ESPECIFICO;
				    //Exibe msgm de digitar senha
					if(!DalbeTorClient.VISIBLE)
						DadoColetarInternal(MENSAGEM_SENHA_DIGITAR);
					// De fato, pergunta a senha
					this.io_transaction_manager.io_client.PinpadGet().FidelidadeSenhaPerguntar( this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad );
				} catch (Exception ae) {
					// Any failure while building the prompt or asking for the password is wrapped
					// here. Because of that, the platform name and the base consistency below are
					// not reached.
					throw new DalbeTorProcessamentoException( ae );
				}
			}
		}
		// Determina o nome da plataforma promocional da rede
		this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().setNomePlataformaPromocional( this.io_transaction_manager.DatastoreGet().getNomePlataformaPromocionalRede() );
		// Requisita a consistencia padrao
		super.PreConsistenciaFazer();
	}

	@Override
	public final boolean isCollect() {
		// This button always takes part in collection.
		return true;
	}


	/**
	 * Sends a single message to the automation integrator with the success confirmation code, then
	 * checks the integrator's reply against the sequence number assigned to the sent packet.
	 */
	private final void DadoColetarInternal( String as_message ) throws DalbeTorProcessamentoException {
		DalbeTorClientToAutomation lo_automation_send = new DalbeTorClientToAutomation("");

		lo_automation_send.automacao_coleta_retorno = DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION;
		
		// Mensagem
		lo_automation_send.automacao_coleta_mensagem = new String[]{ as_message };

		// Envia interacao com o integrador
		this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.Send(lo_automation_send, 0, true, null);
		
		// Recebe interacao com o integrador
		try {
			this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.RespostaAplicacaoComercialConsistir (lo_automation_send.automacao_coleta_sequencial, DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION);
		} catch (Exception ae) {
			// A failed reply check is not rethrown: an exception window is shown, the processing
			// window's components are cleared, and the method returns normally.
			this.io_transaction_manager.io_client.new V$PagueClientWindowException(null, VeSException.MessageGet(ae), false, null);
			this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
		} 
	}
}
