/*
 * Looks up a message text by number and fills its {n} placeholders with MessageFormat; only number
 * 6 is defined, and any other number is refused with IllegalArgumentException.
 */
package dalbetor.common.type;

import java.text.MessageFormat;
import java.util.Map;

/** Numbered message texts with {n} parameters. */
public class DalbeTorMessageOld {

	private static final Map<Integer, String> MENSAGENS = Map.of(
		6, "Campo {0} deve conter no mínimo {1} caracteres.");

	private final String is_texto;

	private DalbeTorMessageOld(String as_texto) {
		is_texto = as_texto;
	}

	public static DalbeTorMessageOld MessageGet(int an_numero) {
		String ls_texto = MENSAGENS.get(an_numero);
		if (ls_texto == null)
			throw new IllegalArgumentException("Mensagem " + an_numero + " inexistente.");
		return new DalbeTorMessageOld(ls_texto);
	}

	public String toString(Object[] ao_parametros) {
		// Example: MessageGet(6).toString(new Object[] {"CPF", 11}) yields "Campo CPF deve conter
		// no mínimo 11 caracteres."
		return MessageFormat.format(is_texto, ao_parametros);
	}
}
