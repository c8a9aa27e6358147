/*
 * Activates this terminal through a file exchange in the .active/ directory. A worker thread waits
 * for request.atv, reads the document, subscription code and processing mode from it, and deletes
 * it. It then checks the subscription with the activation client and registers the terminal. Each
 * failed attempt writes response.atv with a message and a two-digit status, and the loop waits for
 * the next request file; success writes response.atv with status 00 and ends the loop. The caller
 * of awaitActive blocks on a latch until the worker finishes, then reads the result the worker
 * stored in a shared field.
 */
package dalbetor.client.graphic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.VBIMain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalbetor.client.active.ActiveClientIntegration;
import dalbetor.client.active.ActiveDataIntegration;
import dalbetor.client.active.ActiveResponse;
import dalbetor.client.active.IActiveTerminalIntegration;
import dalbetor.common.DalbeTorClientUtil;

public class ClientBackgroundActivePdv {
	
	protected static final Logger LOGGER = LoggerFactory.getLogger(ClientBackgroundActivePdv.class);
	
	IActiveTerminalIntegration activeClient;

	ActiveDataIntegration activeDataIntegration;

	public ClientBackgroundActivePdv(ActiveClientIntegration activeClient) {
		this.activeClient = activeClient;
	}
	
	/**
	 * Returns the activation data only after a successful activation; if the worker ends on an
	 * exception, the field is left as it was, which is null on a fresh instance.
	 */
	public ActiveDataIntegration awaitActive() throws InterruptedException {

		CountDownLatch latch = new CountDownLatch(1);

		new Thread(() -> {
			
			try {

				// Stays true until an activation succeeds, so every failure produces an error
				// response and another wait for a new request file.
				boolean readFile = true;

				do {
					
					FileIntegration request = FileRequest.readFromFile();

					String mensagem = "Falha no processo de ativação";
					String tagMensagem = "error_generic";
					String hostName = VBIMain.HOST_NAME;
					String hostMac = VBIMain.HostHardwareAddressGet("00:00:00:00:00:00");

					boolean sucessoAtivacao = false;

					// A mode that is not a key of MODO_PROCESSAMENTO skips both service calls and
					// is reported as invalid_mode_processing, status 02.
					if (DalbeTorClientUtil.MODO_PROCESSAMENTO.containsKey(request.getModoProcessamento())) {

						// Null when any of the three request properties is missing; the response
						// then keeps the generic message and tag, giving status 04.
						ActiveResponse activeResponse = FileRequest.verifyTerminal(request, activeClient);
						
						if (activeResponse != null) {

							// A subscription reply without an identifier or processing types is a
							// failure, and its error message and tag are reported as received.
							if (activeResponse.getIdentifier() == null || activeResponse.getProcessingTypes() == null) {
								mensagem = activeResponse.getMessage();
								tagMensagem = activeResponse.getTagMessage();
								
							} else if (activeResponse.getProcessingTypes().contains(request.getModoProcessamento())) {
								// Receives the document as read from the file, not the digits-only
								// form used for the subscription lookup.
								activeResponse = FileRequest.addTerminal(request.getDocumento(),
										request.getCodigoAssinatura(),
										request.getModoProcessamento(),
										hostName,
										hostMac,
										VBIMain.OS_NAME,
										VBIMain.ApplicationVersionGet().toString(), 
										activeClient);

								// Registration counts as successful only when merchant, store and
								// terminal are all present.
								if (activeResponse.getMerchant() == null || activeResponse.getStore() == null || activeResponse.getTerminal() == null) {
									mensagem = activeResponse.getMessage();
									tagMensagem = activeResponse.getTagMessage();
									
								}  else {
									sucessoAtivacao = true;
								}
								
							} else {
								mensagem = "Modo de processamento não disponivel na configuração do terminal";
								tagMensagem = "invalid_configuration_mode_processing";
							}
							
						}
						
						if ((activeResponse != null) && (sucessoAtivacao)) {

							FileResponse.writeMessageSucess(
									hostName,
									hostMac,
									activeResponse.getMerchant(), 
									activeResponse.getStore(), 
									activeResponse.getTerminal(), 
									activeResponse.getMessage(),
									activeResponse.getTerminalId());
							
							// Written by the worker and read by awaitActive; countDown
							// happens-before the return from latch.await, so the caller sees this
							// assignment.
							activeDataIntegration = 
									new ActiveDataIntegration(activeResponse.getIdentifier(),
											activeResponse.getMerchant(),
											activeResponse.getStore(),
											activeResponse.getTerminal(),
											request.getModoProcessamento(),
											activeResponse.isRequireActivation(),
											activeResponse.getMessage(),
											sucessoAtivacao);

							readFile = false;

						}

					} else {
						mensagem = "Modo de processamento inválido";
						tagMensagem = "invalid_mode_processing";
					}	
					
					if (readFile) {
						FileResponse.writeMessageError(mensagem, tagMensagem);
					}
					
				} while (readFile);

			} catch (IOException | InterruptedException e) {
				// Ends the loop for good; the caller then returns whatever activeDataIntegration
				// holds.
				LOGGER.error("Erro ao ler o arquivo: ", e);
			} finally {
				// Runs however the worker ends, so awaitActive is always released once the thread
				// finishes.
				latch.countDown();
			}
		}).start();
		
		latch.await();
		
		return activeDataIntegration;
	}

	public static class FileResponse {
		
		private static final String PATH = ".active/";

		private static final String FILE_NAME = "response.atv";


		/**
		 * Maps the error tag to a status code: for example, company_not_found gives 5, formatted
		 * as 05, and any unlisted tag gives 01. Properties is a Hashtable, so message must be
		 * non-null, and the order of the written lines is not fixed.
		 */
		public static void writeMessageError(String message, String tag) throws IOException {
			
			Properties response = new Properties();
			response.put("mensagem", message);
			
			int codigoMensagem;
			switch (tag) {
	        case "subscription_not_found":
	        	codigoMensagem = 9;
	            break;
	        case "invalid_configuration_mode_processing":
	        	codigoMensagem = 3;
	            break;
	        case "invalid_mode_processing":
	        	codigoMensagem = 2;
	            break;
	        case "error_generic":
	        	codigoMensagem = 4;
	            break;
	        case "company_not_found":
	        	codigoMensagem = 5;
	            break;
	        case "terminal_activation":
	        	codigoMensagem = 6;
	        	break;
	        case "no_license_available":
	        	codigoMensagem = 7;
	        	break;
	        case "host_and_mac_already_used":
	        	codigoMensagem = 8;
	        	break;
	        default:
	        	codigoMensagem = 1;
		    	break;
		    }
			
			response.put("status", String.format("%02d", codigoMensagem));
			
			StringBuilder messageResponse = new StringBuilder();
			// Lines are joined by hand as key=value, without the escaping Properties.store would
			// apply.
			response.forEach((key, value) -> { 
				messageResponse
					.append(key)
					.append("=")
					.append(value)
					.append("\n");
			});
			
			writeToFile(messageResponse.toString());
		}
		
		// Método para escrever informações em um arquivo
		public static void writeToFile(String content) throws IOException {
			
			// The relative path resolves against the working directory, and the directory is
			// created on first use.
			File diretorio = new File(PATH);
			
			if (!diretorio.exists()) {
				 if (diretorio.mkdirs()) {
					 LOGGER.info("diretorio {} criado", diretorio.getAbsolutePath());
				 }
			}
			
			File file = new File(PATH + FILE_NAME);
			
	        // FileWriter truncates the file, so each response replaces the previous one.
	        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
	            writer.write(content);
	        }
	    }
		
		
		/**
		 * Every argument goes into a Hashtable-backed Properties, so each must be non-null; status
		 * 00 marks success for the reader of response.atv.
		 */
		public static void writeMessageSucess(String hostName, String hostMac, String merchant, String store, String terminal, String message, String terminalId)
				throws IOException {

			Properties response = new Properties();
			response.put("hostname", hostName);
			response.put("mac_address", hostMac);
			response.put("estabelecimento", merchant);
			response.put("loja", store);
			response.put("terminal", terminal);
			response.put("terminal_id", terminalId);
			response.put("mensagem", message);
			response.put("status", "00");
			
			StringBuilder messageResponse = new StringBuilder();
			response.forEach((key, value) -> { 
				messageResponse
					.append(key)
					.append("=")
					.append(value)
					.append("\n");
			});
			
			writeToFile(messageResponse.toString());
		}

	}

	public static class FileRequest {

		private static final String PATH = ".active/";

		private static final String FILE_NAME = "request.atv";

		// Aguarda o arquivo de requisicao, le suas propriedades e o apaga
		public static FileIntegration readFromFile() throws IOException, InterruptedException {

			File file = new File(PATH + FILE_NAME);
			File diretorio = new File(PATH);

			if (!diretorio.exists()) {
				if (diretorio.mkdirs()) {
					LOGGER.info("diretorio {} criado", diretorio.getAbsolutePath());
				}
			}

			// Polls about once a second: a timed wait on the current thread's own monitor acts as
			// a sleep, and an interrupt raises InterruptedException, which ends the worker.
			while (!file.exists()) {
				synchronized (Thread.currentThread()) {
					Thread.currentThread().wait(TimeUnit.SECONDS.toMillis(1l));
				}
			}

			LOGGER.info("iniciando leitura de arquivo de ativacao");

			Properties request = new Properties();

			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {

				request.load(reader);

				// Missing keys give null values, which verifyTerminal later rejects.
				String documento = request.getProperty("documento");
				String codigoAssinatura = request.getProperty("codigo_assinatura");
				String modoProcessamento = request.getProperty("modo_processamento");

				return new FileIntegration(documento, codigoAssinatura, modoProcessamento);
			} finally {
				
				// Deletes the file whether or not loading succeeded, so each request is read once
				// and the next pass blocks again until a new file appears.
				LOGGER.info("leitura finalizada {}", file.delete());
			}
		}

		public static ActiveResponse verifyTerminal(FileIntegration request, IActiveTerminalIntegration activeClient) {

			ActiveResponse activeResponse = null; 

			// All three values must be present; otherwise no service call is made and null is
			// returned.
			if (request.getDocumento() != null && request.getCodigoAssinatura() != null && request.getModoProcessamento() != null) {

				// Keeps only digits, so 12.345.678/0001-90 becomes 12345678000190.
				String documento = request.getDocumento().replaceAll("[^0-9]", "");

				activeResponse = activeClient.getTerminalSubscription(documento, request.getCodigoAssinatura());

			} 

			return activeResponse;
		}

		public static ActiveResponse addTerminal(String documento, String codigoAssinatura, String modoProcessamento, String hostName,
				String hostMac, String osName, String versaoAplicacao, IActiveTerminalIntegration activeClient) {

			// The terminal type is fixed to PDV for every registration made here.
			return activeClient.postActiveTerminal(documento, codigoAssinatura, hostName, hostMac, osName, "PDV", modoProcessamento, versaoAplicacao);
		}

	}

	/**
	 * Immutable holder for the three request properties, any of which may be null.
	 */
	public static class FileIntegration {

		private final String documento;

		private final String codigoAssinatura;

		private final String modoProcessamento;

		public FileIntegration(String documento, String codigoAssinatura, String modoProcessamento) {
			super();
			this.documento = documento;
			this.codigoAssinatura = codigoAssinatura;
			this.modoProcessamento = modoProcessamento;
		}

		public String getDocumento() {
			return documento;
		}

		public String getCodigoAssinatura() {
			return codigoAssinatura;
		}

		public String getModoProcessamento() {
			return modoProcessamento;
		}

	}
}
