/*
 * Text field for the cardholder's CPF in loyalty transactions. It is shown only in graphic mode
 * and only when the datastore says a CPF must be collected. The value can come from the
 * transaction parameters, from the operator's typing, from the automation integrator or from the
 * PIN pad, and each path strips non-digits and validates with VeSUtil.CnpjCpfConsistir. When typed
 * text or the integrator's reply is empty, collection falls back to the PIN pad through
 * coletaPinpad, which retries after invalid entries and reports them to the operator or the
 * integrator. The accepted value lands in the transaction's loyalty record and is filtered by the
 * datastore on save.
 */
package dalbetor.client.graphic.transacao.fidelidade;

import java.util.concurrent.TimeUnit;

import lib.VeSUtil;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSMethod;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.VBIMensagem;

public final class V$PagueCampoFidelidadeCPF extends DalbeTorCampoBaseTextoGenerico {

	private static final String MENSAGEM_CPF_SOLICITAR          = "Solicite a verificação do CPF ao cliente e logo após a confirmação.";
	private static final String MENSAGEM_TRANSACAO_CANCELADA    = "Transação cancelada pelo portador do cartão.";	
	private static final String MENSAGEM_CONECT_PINPAD          = "Conecte o PIN-Pad para efetuar esta transação.";
	private static final String MENSAGEM_CPF_INVALIDO           = "Campo CPF deve conter no mínimo 11 dígitos.";
	
	/**
	 * Eleven digit slots; it is used both for the field and for the mask sent to the integrator.
	 */
	private static String getMaskDefault() {
		return "###.###.###-##";
	}
	
	public V$PagueCampoFidelidadeCPF() {
		super(117, 11, getMaskDefault(), "CPF");
	}

	@Override
	protected final void DadoSet(String as_dado) {
		this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().is_cpf_portador = as_dado;
	}

	@Override
	public final void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		// Strips everything but digits, so "123.456.789-09" becomes "12345678909".
		String numeroCPF = getTextTrim().replaceAll("[^0-9]", "");
			
		// Typed digits are validated and then go through base consistency. An empty field starts
		// PIN pad collection instead of failing.
		if(numeroCPF.length() > 0) {
			consisteNumeroCpf(numeroCPF);
			super.DadoConsistir();
		} else {
			coletaPinpadModoGrafico();
		}
	}

	@Override
	public final void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		boolean lb_coletar = isCollect();

		// Outside graphic mode the field is always hidden, which routes collection through the
		// automation integrator below.
		if ( DalbeTorClient.VISIBLE ) {
			this.setVisible( lb_coletar );
		} else {
			this.setVisible( false );
		}

		if ( lb_coletar ) {
			// A preset value from the parameters is only validated, never collected again.
			if (this.FixedValueGet() != null) {
				consisteNumeroCpf(FixedValueGet());
			} else if(!isVisible()) {
				// Hidden and without a preset value: the CPF is asked from the integrator under
				// this keyword, and focus then moves on.
				DadoColetar("transacao_fidelidade_cpf_portador", null);
				this.transferFocus();
			}
			super.PreConsistenciaFazer();
		}
	}

	@Override
	public final void DadoGravar() throws DalbeTorProcessamentoException {
		super.DadoGravar();
		// Filtra o dado, tarefa comum a muitos campos...
		if(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().is_cpf_portador != null)
			this.io_transaction_manager.io_datastore.FidelidadeCPFFiltrar();
	}

	@Override
	public final boolean isCollect() {
		return  this.io_transaction_manager.io_datastore.FidelidadeCPFVerificar();
	}

	@Override
	protected final String FixedValueGet() {
		// Reads the parameters' loyalty record, not the current transaction, so only a CPF
		// supplied up front counts as fixed.
		return ParametersGet().TransacaoFidelidadeGet().is_cpf_portador;
	}

	
	@Override
	public void DadoColetar( String keyword, String mascara ) throws DalbeTorProcessamentoException {
        try {
			boolean coletaFinalizada = false;			
			// Repeats until the integrator returns a CPF or the PIN pad yields one. Each time the
			// PIN pad returns false, the integrator is asked again.
			while( !coletaFinalizada ) {
				DalbeTorClientToAutomation pacoteAutomacaoSend     = new DalbeTorClientToAutomation( "" );
				DalbeTorClientToAutomation pacoteAutomacaoReceive;

				pacoteAutomacaoSend.automacao_coleta_retorno            = DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION;
				pacoteAutomacaoSend.automacao_coleta_mensagem           = ( new String[] { getName() } );
				pacoteAutomacaoSend.automacao_coleta_tipo               = "N";
				pacoteAutomacaoSend.automacao_coleta_mascara            = getMaskDefault();

				// A palavra-chave padrao para o campo deve ser somente o seu proprio nome?
				if ( keyword != null ) {
					// A keyword equal to the field's own name is dropped with a warning, so the
					// packet goes out without a keyword.
					if ( !keyword.equals( getName() ) ) {
						pacoteAutomacaoSend.automacao_coleta_palavra_chave = keyword;
					} else {
						LOGGER.warn( "Campo \""+ getClass().getCanonicalName() +"\" está passando novamente o título do campo ao invés da palavra-chave" );
					}
				}
				
				// Waits up to 120 seconds (120000 ms) for the integrator.
				this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.Send( pacoteAutomacaoSend, ( int ) TimeUnit.SECONDS.toMillis(120), true, null );
				pacoteAutomacaoReceive = this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.RespostaAplicacaoComercialConsistir ( pacoteAutomacaoSend.automacao_coleta_sequencial, DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION );
				
				// A non-empty reply is put in the field and validated through DadoConsistir. An
				// invalid CPF raises a processing exception that leaves the loop.
				if ( pacoteAutomacaoReceive.automacao_coleta_informacao != null && ! pacoteAutomacaoReceive.automacao_coleta_informacao.isEmpty() ) {
					// Atribui a informacao veio de coleta manual
					setEnabled( false );
					// informacao coletada durante a conversa
					setText( pacoteAutomacaoReceive.automacao_coleta_informacao );
					// Consistencia/gravacao do dado coletado	
					DadoConsistir();
					// Coletado, segue... Setando true, escapo do loop
					coletaFinalizada = true;
				} else {
						try{
							// Nenhum dado coletado, entao vai para o pinpad
							coletaFinalizada = coletaPinpad();
						} catch (Exception ae) {
							throw new DalbeTorClientException( ae );
						}
					}
				}
        } catch ( DalbeTorClientException | DalbeTorNoFocusChangeSign ae ) {
        	// Both PIN pad failures and the no-focus-change sign reach callers as a processing
        	// exception.
        	throw new DalbeTorProcessamentoException( ae );
        }
	}

	
	@SuppressWarnings("unused")
	private boolean coletaPinpad() throws Exception{
		DalbeTorPinpad pinpad = this.io_transaction_manager.io_client.PinpadGet();
		if(pinpad != null && pinpad.is_pinpad_especificacao_versao.charAt(0) > '1') {
			int minDigitos = 11;
			int maxDigitos = 11;
			int timeout = 60;
			String dadoColetado = null;
			
			mensagemInformacao("Coletando CPF para acumulo de pontos");
			
			while(dadoColetado == null) {
				try {
					// Asks the pad for exactly 11 digits with a 60-second timeout.
					dadoColetado = pinpad.servicoColetar("0007", minDigitos, maxDigitos, timeout);
				} catch(Exception e) {
					throw new Exception(e.getMessage());
				}			
				if(dadoColetado == null) {					
					return false;
				} 
				try {
					if(dadoColetado.length() > 0) {
						// A valid CPF is stored in the parameters' loyalty record and shown in the
						// field, which ends collection.
						if(!VeSUtil.CnpjCpfConsistir(dadoColetado).isEmpty()) {
							ParametersGet().TransacaoFidelidadeGet().is_cpf_portador = dadoColetado;
							setText(dadoColetado);
							return true;
						}
					}
				} catch(Exception ex) {
					// Clearing the value keeps the loop going, so the pad asks again after the
					// error is shown.
					dadoColetado = null;
					pinpad.PP_Display("CPF INVALIDO");					
					if ( DalbeTorClient.VISIBLE ) {
						VBIMensagem mensagem = new VBIMensagem(2, VBIWindowMessage.OK_OPTIONS);
						mensagem.setOpcaoPadrao(VBIWindowMessage.OK_OPTIONS);
						mensagem.setMensagem("CPF inválido, tente novamente");
						mensagemOperador(mensagem);
					} else {
						DalbeTorClientToAutomation automationSend = new DalbeTorClientToAutomation("");
						automationSend.automacao_coleta_retorno = DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION;
						// Mensagem
						automationSend.automacao_coleta_mensagem = new String[] { "CPF inválido, tente novamente" };
						this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.Send(automationSend, 0, true, null);	
						this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.RespostaAplicacaoComercialConsistir (automationSend.automacao_coleta_sequencial, DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION);						
					}
				}
			}	
			// Reached when the pad returned an empty string or validation returned an empty
			// result; in both cases no CPF is stored.
			return true;
		}
		return false;
	}	
	
	private void coletaPinpadModoGrafico() throws DalbeTorNoFocusChangeSign, DalbeTorProcessamentoException {
		// Runs only while the field is visible, which means only in graphic mode.
		if(isVisible()) {
			VeSWindowProgress window = null;
			try {
				window = new VeSWindowProgress( ParametersGet().is_tipo, null, "Coletando CPF para acumulo de pontos" , false, isVisible() );

				VeSMethod metodoColetaInformacoesPinpad = new VeSMethod( this, "coletaPinpad", null );
				
				try {
					window.MethodExecute( metodoColetaInformacoesPinpad, null );
				} catch(Exception e) {
					if ( DalbeTorClient.VISIBLE ) {
						this.io_transaction_manager.io_client.new V$PagueClientWindowException(e);
						// In graphic mode a pad failure shows the error and aborts and closes the
						// processing window.
						coletaEncerrar();
					} else {
						this.io_transaction_manager.io_client.new V$PagueClientWindowException(null, "Transação cancelada", false, null);
						this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();						
					}
				}
			} finally {
				// The progress window is closed whether collection succeeded or failed.
				window.WindowClose();
			}
		}
	}

	private void mensagemInformacao( String as_message ) {
		// Only sends the message in non-graphic mode; failures are shown and the window is
		// cleared, not rethrown.
		if(!isVisible()) {
			DalbeTorClientToAutomation sendAutomacao = new DalbeTorClientToAutomation("");
			sendAutomacao.automacao_coleta_retorno = DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION;
			// Mensagem
			sendAutomacao.automacao_coleta_mensagem = new String[] { as_message };
			try {
				this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.Send(sendAutomacao, 0, true, null);
				this.io_transaction_manager.io_client_to_server.io_client_automation_interaction.RespostaAplicacaoComercialConsistir (sendAutomacao.automacao_coleta_sequencial,DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION);
			} catch (Exception ae) {
				this.io_transaction_manager.io_client.new V$PagueClientWindowException(ae);
				this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
			}			
		}
	}	
	
	private void consisteNumeroCpf(String cpf) throws DalbeTorProcessamentoException {
		String numeroCPF = cpf.replaceAll("[^0-9]", "");
		try {
			// An empty number passes without validation.
			if(numeroCPF.length() > 0) {
				// Assiste a consistencia do campo
				VeSUtil.CnpjCpfConsistir( numeroCPF );
			}
		} catch (Exception e) {
			// Consistencia falhou, portanto, campo invalido..
			throw new DalbeTorProcessamentoException( "Campo CPF inválido." , 30106 );
		}
	}
	
	private void coletaEncerrar() {
        DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow( this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW );
	}
}
