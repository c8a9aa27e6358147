/*
 * Text field of exactly 10 characters, bound to a tag, that accepts only a real calendar date
 * written dd/MM/yyyy.
 */
package dalbetor.client.graphic.transacao;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

import dalbetor.exception.DalbeTorProcessamentoException;

/** Date field (dd/MM/yyyy); an invalid date is refused. */
public class DalbeTorCampoTransacaoDataGenerico extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoDataGenerico(String as_tag, String as_label) {
		super(as_tag, 10, 10, as_label);
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		try {
			// STRICT with uuuu rejects impossible dates: 31/02 fails in any year, and 29/02 passes
			// only in leap years.
			LocalDate.parse(getTextTrim(), DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT));
		} catch (RuntimeException ex) {
			throw new DalbeTorProcessamentoException("Campo " + getName() + " com data inválida.", 30101);
		}
	}
}
