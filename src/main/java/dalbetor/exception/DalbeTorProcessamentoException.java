/*
 * Processing-error DalbeTorException with a public numeric code that is given directly, copied
 * from a wrapped processing or client exception, or left at 0.
 */
package dalbetor.exception;

import lib.type.VeSException;

public class DalbeTorProcessamentoException extends DalbeTorException {

	public int in_code;

	public DalbeTorProcessamentoException(String as_mensagem) {
		super(as_mensagem);
	}

	public DalbeTorProcessamentoException(String as_mensagem, int an_code) {
		super(as_mensagem);
		in_code = an_code;
	}

	// Keeps the code of a wrapped processing or client exception.
	public DalbeTorProcessamentoException(Throwable ao_causa) {
		super(VeSException.MessageGet(ao_causa), ao_causa);
		// A cause of any other type leaves the code at 0; the message comes from
		// VeSException.MessageGet of the cause.
		if (ao_causa instanceof DalbeTorProcessamentoException)
			in_code = ((DalbeTorProcessamentoException) ao_causa).in_code;
		else if (ao_causa instanceof DalbeTorClientException)
			in_code = ((DalbeTorClientException) ao_causa).in_code;
	}
}
