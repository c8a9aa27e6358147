/*
 * Processes a digital payment. It sends the transaction and, when it is approved with barcode
 * data, shows the code for the remaining time. While the code is shown, TransactionReceive waits
 * for the final server answer matching the sent sequential number. On a TO failure the operator
 * may keep waiting through a payment query; otherwise the transaction is sent with in_perna 3 and
 * the failure is raised. DadoColetar reports the outcome to the automation interface.
 */
package dalbetor.client.graphic.transacao.digital;

import image.VBIImage;

import java.util.Objects;

import lib.VeSUtil;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSException;
import lib.type.VeSInteger;
import lib.type.VeSMethod;

import dalbetor.automation.VSPagueClientAutomationInteractionDriver;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.common.graphic.VSPagueCodigoBarraMostrar;
import dalbetor.exception.ClientDisconnectedServer;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.VBIMensagem;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorValorLojaRedeConfiguracao;

final class VSPagueBotaoDigitalProcessar extends DalbeTorBotaoBaseProcessarGenerico {

	private DalbeTorTransacao io_transacao;

	public VSPagueBotaoDigitalProcessar() {
		// Both the button and the cancelled-message display follow client visibility, so both are
		// off when running without a visible client.
		this.setEnabled( DalbeTorClient.VISIBLE );
		this.setApresentaMensagemCancelada( DalbeTorClient.VISIBLE );
	}

	@Override
	protected final void TransactionToServerSendAndReceive() throws Exception {
		this.ib_transaction_wait = true;
		super.TransactionToServerSendAndReceive();
		// Only an approved answer that carries at least one barcode form (number, string or base64
		// image) goes on to the code display; any other answer returns without further handling
		// here.
		if ( this.ib_transaction_received ) {
			// O Servidor retornou algum conteúdo.
			this.io_transacao = this.io_transaction_manager.TransactionGet();
			if ( this.ib_transacao_aprovada ) {
				if ( this.io_transacao.in_codigo_barra == null && this.io_transacao.is_codigo_barra == null && this.io_transacao.ih_codigo_barra == null ) {
					throw new DalbeTorProcessamentoException( "Transao \"" + this.io_transacao.is_tipo + "\" sem as informaes necessrias para continuar." );
				}
				
				VBIImage lo_qrcode_pinpad = null;
				// A base64 image is decoded into a 240x240 picture for the pinpad, and a decode
				// that yields null fails the transaction.
				int ln_qrcode_size_pinpad = 240;

				if ( this.io_transacao.ih_codigo_barra != null) {
					lo_qrcode_pinpad = VBIImage.ImageCreate(VeSUtil.Base64ToByte(this.io_transacao.ih_codigo_barra) , ln_qrcode_size_pinpad, ln_qrcode_size_pinpad);
				}
					
				if ( this.io_transacao.ih_codigo_barra != null && lo_qrcode_pinpad == null) {
					throw new DalbeTorProcessamentoException( "Transao \"" + this.io_transacao.is_tipo + "\" no realizada. Refaa a operao");
				}

				try {
					final DalbeTorValorLojaRedeConfiguracao.Configuracao configuracaoLojaRede =  io_transaction_manager.DatastoreGet().ValorLojaRedeConfiguracaoGet().io_configuracao;
					// The wait is the configured timeout, or 120 seconds, minus the seconds
					// between the server sending and the client receiving; for example, 120 with a
					// 5-second gap gives 115. Math.toIntExact throws if the gap exceeds the int
					// range.
					int timeOut = configuracaoLojaRede.in_timeout != null ? configuracaoLojaRede.in_timeout.intValue() : 120;
					final DalbeTorTransacao lo_transacao = io_transaction_manager.TransactionGet();
					if (lo_transacao.id_server_enviado_data_hora != null && lo_transacao.id_client_recebido_data_hora != null) {
						final long diferencaTempo = lo_transacao.id_client_recebido_data_hora.Difference(lo_transacao.id_server_enviado_data_hora).in_seconds;
						timeOut = timeOut - Math.toIntExact(diferencaTempo);
					}				

					final VSPagueCodigoBarraMostrar lo_codigo_barra = new VSPagueCodigoBarraMostrar(io_transaction_manager, new VeSInteger(timeOut), true, lo_qrcode_pinpad );
					// The display runs TransactionReceive by reflection and passes itself, so the
					// retry path can read its remaining countdown.
					lo_codigo_barra.Run( new VeSMethod( this, "TransactionReceive", new Class[] {  VSPagueCodigoBarraMostrar.class } ), new Object[] {  lo_codigo_barra } );
					
				} catch (VeSWindowProgress.VeSWindowProgressException ex) {
					// Ignorar o erro pois o usuario finalizou a janela de espera antes do
					// momento para receber o retorno.
					// continue sem alternar os dados para nova inclusao.
					this.io_transacao.io_problem = null;
				} 
				 
				return;
			}
		}
	}	
	
	protected final void TransactionReceive( final VSPagueCodigoBarraMostrar ao_codigo_barra_mostrar) throws DalbeTorException {		
		
		final DalbeTorTransacao lo_transacao = this.io_transaction_manager.TransactionGet();
		try {
			DalbeTorTransacao lo_transacao_resposta = null;
			final VeSInteger lo_timeout = this.io_transaction_manager.DatastoreGet().ValorLojaRedeConfiguracaoGet().io_configuracao.in_timeout;
			// Each receive waits the configured timeout (or 120) seconds times 1000. Answers whose
			// sequential number differs from the sent one are logged and discarded, so the loop
			// ends only with the matching answer.
			while(lo_transacao_resposta == null){ 
				lo_transacao_resposta = this.io_transaction_manager.io_client_to_server.transactionReceive(lo_transacao.is_tipo, DalbeTorClientUtil.SERVICE_DALBETOR_TRANSACAO, 
						((lo_timeout == null ?  120 : lo_timeout.intValue()) * 1000));
				if (lo_transacao.in_sequencial.intValue() != lo_transacao_resposta.in_sequencial.intValue()) { 
					lo_transacao_resposta = null;
					LOGGER.info("{} Client recebeu resposta da transacao com sequencial diferente. Tentando receber novamente...", this.io_transaction_manager.getTransactionId());
				}
			}
			if (lo_transacao_resposta != null) {
				LOGGER.info("{} Recebeu resposta do server com sequencial: {}, NSU: {}, Resposta: {} ", this.io_transaction_manager.getTransactionId(),
						lo_transacao_resposta.in_sequencial, lo_transacao_resposta.in_nsu, lo_transacao_resposta.is_resposta);
				// The matching answer replaces the current transaction. Without a problem it
				// counts as approved, and a connected pinpad shows the approval; a problem is
				// thrown as a processing exception.
				this.io_transaction_manager.TransactionSet(lo_transacao_resposta);
				if (lo_transacao_resposta.io_problem == null) {
					try{
						if(this.io_transaction_manager.io_client.PinpadGet() != null && this.io_transaction_manager.io_client.PinpadGet().Connected())
							this.io_transaction_manager.io_client.PinpadGet().PP_Display(this.io_transaction_manager.io_client.PinpadGet().DisplayFormatar("TRANSACAO\nAPROVADA"));
					} catch (Exception exception) {
						// falha ao exibir no pinpad nao interrompe a transacao aprovada
					}
					return;
				}
				throw new DalbeTorProcessamentoException( lo_transacao_resposta.io_problem );
			}
			return;
		} catch (Throwable ex ) {
			// The server's answer with a problem (a decline) is the result: no wait is offered for it.
			if (ex instanceof DalbeTorProcessamentoException) {
				throw (DalbeTorProcessamentoException) ex;
			}
			// Other failures are handled only when the current transaction is not already marked
			// TO; otherwise the throwable is not rethrown and the method returns normally.
			if (this.io_transaction_manager.TransactionGet() == null || this.io_transaction_manager.TransactionGet().is_resposta == null 
					|| !"TO".equals(this.io_transaction_manager.TransactionGet().is_resposta)) {
				// Client error code 30007 marks the answer 078 and goes straight to cancelling.
				// Every other failure marks it TO and asks the operator, with No as the default.
				if (( ex instanceof DalbeTorClientException ) && ( ((DalbeTorClientException)ex).in_code == 30007 )) {
					lo_transacao.is_resposta = "078";
				} else
					lo_transacao.is_resposta = "TO";
				
				Object  lo_opcao_usuario = null;
				
				if ("TO".equals(lo_transacao.is_resposta)) {
					VBIMensagem  lo_mensagem = new VBIMensagem(0, VBIWindowMessage.YES_NO_OPTIONS);
					lo_mensagem.setTitulo(this.io_transaction_manager.TransactionGet().is_tipo);
					lo_mensagem.setOpcaoPadrao(VBIWindowMessage.NO_OPTION);
					lo_mensagem.setMensagem(ex.getMessage() + "\n" +
					"Continuar aguardando a resposta?");
					
				    lo_opcao_usuario = mensagemOperador(lo_mensagem);

					
					if(VBIWindowMessage.YES_OPTION == lo_opcao_usuario) {
						try {
							final String ls_codigo_resposta;
							// To keep waiting, a payment query is sent with EX when the cause is a
							// server disconnect and TO otherwise. One more receive then follows,
							// timed by the display's remaining countdown, or 5000 when that is 0.
							if (ex.getCause() instanceof ClientDisconnectedServer) {
								ls_codigo_resposta = "EX";
							} else {
								ls_codigo_resposta = "TO";
							}
							LOGGER.info("enviando servico de transacao para consultar pagamento {} sequencial {}", lo_transacao.is_tipo, lo_transacao.in_sequencial);
							this.io_transaction_manager.io_client_to_server.consultarDigitalPagar(lo_transacao, ls_codigo_resposta);
							// tentar receber a resposta novamente
							int ln_timeout = ((int) ao_codigo_barra_mostrar.getContadorTimeout());
							if (ln_timeout == 0) {
								ln_timeout = 5000;
							}
							LOGGER.info("tempo restante para aguardo da resposta {}", ln_timeout);
							final DalbeTorTransacao lo_transacao_resposta = this.io_transaction_manager.io_client_to_server.transactionReceive(lo_transacao.is_tipo, DalbeTorClientUtil.SERVICE_DALBETOR_TRANSACAO, ln_timeout);
							// An approved "000" answer or a decline is kept as the result; anything
							// else falls through to cancelling.
							if (lo_transacao_resposta != null && ("000".equals(lo_transacao_resposta.is_resposta) || lo_transacao_resposta.io_problem != null)) {
								this.io_transaction_manager.TransactionSet(lo_transacao_resposta);
							}
							else {
								lo_opcao_usuario = null;
							}
						} catch (Exception excResponse) {
							LOGGER.error("erro durante a consulta de transacao {} sequencial {}", lo_transacao.is_tipo, lo_transacao.in_sequencial, excResponse);
							lo_opcao_usuario = null;
						}
					}
				}
				// Cancelling clears the video text and records the problem; a disconnect is
				// rewrapped as a client exception with the same message. It then sets in_perna to
				// 3 and sends the transaction before rethrowing: the original message for TO, a
				// fixed cancel text otherwise.
				if (lo_opcao_usuario == null || lo_opcao_usuario == VBIWindowMessage.NO_OPTION) {

					lo_transacao.is_resposta_video = null;
					if (ex.getCause() instanceof ClientDisconnectedServer) {
						lo_transacao.io_problem = new DalbeTorClientException( ex.getMessage() );
					} else {
						lo_transacao.io_problem = ex;
					}
					lo_transacao.in_perna = new VeSInteger( 3L );
					this.io_transaction_manager.io_client_to_server.TransactionSend(lo_transacao);

					throw new DalbeTorProcessamentoException(   Objects.equals(lo_transacao.is_resposta, "TO") ?ex.getMessage() : "Transação cancelada" );
				} 
			}					
		}
	}

	@Override
	public void DadoColetar(final String as_mensagem_video,	final Throwable ao_throwable) {
		// An error raised on an interrupted thread is rethrown unchecked and is not reported to
		// the automation interface.
		if ((ao_throwable != null) && (Thread.currentThread().isInterrupted())) {
			throw new RuntimeException(ao_throwable);
		}
		
		final DalbeTorClientToAutomation lo_automation_send = new DalbeTorClientToAutomation("");
		// The return code is success-confirmation only when approved. The message prefers the
		// video text, then the throwable's message. Option 1 is offered only for an approved
		// transaction over the driver interaction.
		lo_automation_send.automacao_coleta_retorno = this.ib_transacao_aprovada ? DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION : DalbeTorClientUtil.RETURN_CODE_ERROR_INDEFINED;		
		lo_automation_send.automacao_coleta_mensagem = new String[] { as_mensagem_video != null ? as_mensagem_video : ((ao_throwable != null) && (ao_throwable.getMessage() != null)) ? VeSException.MessageGet( ao_throwable ) : null };
		lo_automation_send.automacao_coleta_opcao = this.ib_transacao_aprovada && (this.io_transaction_manager.io_client_to_server.io_client_automation_interaction instanceof VSPagueClientAutomationInteractionDriver) ?  new String[] { "1" } : null;
		
		final boolean lb_has_throwable = (ao_throwable != null);
		
		// The timeout argument is null when there is an error, 120000 when approved, and null
		// otherwise.
		this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.Send( lo_automation_send, lb_has_throwable ? null : this.ib_transacao_aprovada ? 120000 : null, true, this.ParametersGet(), ao_throwable );
	}

	@Override
	protected void TransactionReceivedVerify() throws Exception {}
	
	@Override
	public final boolean isCollect() {
		// Always true, so this step is never skipped for lack of collection.
		return true;
	}
}
