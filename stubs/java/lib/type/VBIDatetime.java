/* Stand-in for the maker's utility library: a date and time to the second. */
package lib.type;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class VBIDatetime implements Serializable {
	private static final DateTimeFormatter FORMATO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final LocalDateTime id_valor;

	public static class Diferenca {
		public long in_seconds;
	}

	public VBIDatetime() { id_valor = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS); }
	public VBIDatetime(String as_valor) { id_valor = LocalDateTime.parse(as_valor.trim(), FORMATO); }

	/* this minus the argument */
	public Diferenca Difference(VBIDatetime ao_outro) {
		Diferenca lo = new Diferenca();
		lo.in_seconds = Duration.between(ao_outro.id_valor, id_valor).getSeconds();
		return lo;
	}

	public String toString() { return id_valor.format(FORMATO); }
	public boolean equals(Object ao) { return ao instanceof VBIDatetime && ((VBIDatetime) ao).id_valor.equals(id_valor); }
	public int hashCode() { return id_valor.hashCode(); }
}
