/*
 * Checked base exception for client and processing errors, built from a message, a cause, or both.
 */
package dalbetor.exception;

public class DalbeTorException extends Exception {

	public DalbeTorException(String as_mensagem) {
		super(as_mensagem);
	}

	public DalbeTorException(Throwable ao_causa) {
		super(ao_causa);
	}

	public DalbeTorException(String as_mensagem, Throwable ao_causa) {
		super(as_mensagem, ao_causa);
	}
}
