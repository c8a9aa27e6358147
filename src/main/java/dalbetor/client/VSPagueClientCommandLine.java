/*
 * Finds options in the program's argument list by exact token match; an option's value is simply
 * the token that follows it.
 */
package dalbetor.client;

import java.util.Arrays;
import java.util.List;

/* Argumentos da linha de comando: "-nome valor" ou só "-nome". */
public final class VSPagueClientCommandLine {

	private final List<String> io_argumentos;

	public VSPagueClientCommandLine(String[] as_argumentos) {
		// A null array becomes an empty list, so every lookup then reports absence.
		io_argumentos = Arrays.asList(as_argumentos == null ? new String[0] : as_argumentos);
	}

	public boolean ArgumentExists(String as_nome) { return io_argumentos.contains(as_nome); }

	public String ValueGet(String as_nome) {
		int ln_indice = io_argumentos.indexOf(as_nome);
		// indexOf uses the first occurrence. For "-porta 9000", ValueGet("-porta") gives "9000";
		// an option given as the last token gives null.
		return ln_indice < 0 || ln_indice + 1 >= io_argumentos.size() ? null : io_argumentos.get(ln_indice + 1);
	}

	/* Valor: ESTABELECIMENTO,LOJA,TERMINAL (modo background). */
	public String EstabelecimentoLojaTerminal() { return "-elt"; }

	public String MerchantApplicationTraceArgumentGet() { return "-trace"; }

	public String ambienteHomologacao() { return "-hml"; }

	public boolean manterClientConectado() { return ArgumentExists("-keep"); }
}
