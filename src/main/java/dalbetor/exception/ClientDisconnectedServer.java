/*
 * Checked exception carrying only a message, outside the DalbeTorException hierarchy.
 */
package dalbetor.exception;

public class ClientDisconnectedServer extends Exception {

	public ClientDisconnectedServer(String as_mensagem) {
		super(as_mensagem);
	}
}
