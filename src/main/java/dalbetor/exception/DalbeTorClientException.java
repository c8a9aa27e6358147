/*
 * Client-side DalbeTorException with a public numeric code, which the processing exception copies
 * when wrapping it; it stays 0 unless set.
 */
package dalbetor.exception;

import lib.type.VeSException;

public class DalbeTorClientException extends DalbeTorException {

	public int in_code;

	public DalbeTorClientException(String as_mensagem) {
		super(as_mensagem);
	}

	public DalbeTorClientException(Throwable ao_causa) {
		super(VeSException.MessageGet(ao_causa), ao_causa);
	}
}
