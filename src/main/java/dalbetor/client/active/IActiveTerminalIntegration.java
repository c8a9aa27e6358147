package dalbetor.client.active;

/* Serviço de ativação de terminais: consulta da assinatura e ativação do terminal. */
public interface IActiveTerminalIntegration {

	ActiveResponse getTerminalSubscription(String documento, String codigoAssinatura);

	/**
	 * ActiveClientIntegration returns failures as an error response instead of throwing.
	 */
	ActiveResponse postActiveTerminal(String documento, String codigoAssinatura, String hostName, String hostMac,
			String osName, String tipoTerminal, String modoProcessamento, String versaoAplicacao);
}
