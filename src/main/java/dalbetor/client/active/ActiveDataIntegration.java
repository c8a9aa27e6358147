/*
 * Holds eight values set once in the constructor and never changed. Only merchant, store, terminal
 * and the success flag can be read. DalbeTorClient takes the first three as the establishment,
 * store and terminal identity after an activation.
 */
package dalbetor.client.active;

/* Resultado de uma ativação bem-sucedida: a identidade que o terminal passa a usar. */
public class ActiveDataIntegration {

	private final String identifier;
	private final String merchant;
	private final String store;
	private final String terminal;
	private final String modoProcessamento;
	private final boolean requireActivation;
	private final String message;
	private final boolean sucessoAtivacao;

	public ActiveDataIntegration(String identifier, String merchant, String store, String terminal,
			String modoProcessamento, boolean requireActivation, String message, boolean sucessoAtivacao) {
		this.identifier = identifier;
		this.merchant = merchant;
		this.store = store;
		this.terminal = terminal;
		this.modoProcessamento = modoProcessamento;
		this.requireActivation = requireActivation;
		this.message = message;
		this.sucessoAtivacao = sucessoAtivacao;
	}

	public String getMerchant() { return merchant; }

	public String getStore() { return store; }

	public String getTerminal() { return terminal; }

	public boolean isSucessoAtivacao() { return sucessoAtivacao; }
}
