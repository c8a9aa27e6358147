/* Stand-in for the maker's utility library: text helpers. */
package lib.type;

public final class VeSString {
	private VeSString() {}

	public static String Align(String as_texto, int an_largura, int an_modo) { return Align(as_texto, an_largura, an_modo, " "); }

	/* Mode 1 left, 2 right; padded or cut to the width */
	public static String Align(String as_texto, int an_largura, int an_modo, String as_preenchimento) {
		String ls = as_texto == null ? "" : as_texto;
		an_largura = Math.max(0, an_largura);
		if (ls.length() >= an_largura)
			return ls.substring(0, an_largura);
		String ls_pad = as_preenchimento.substring(0, 1).repeat(an_largura - ls.length());
		return an_modo == 2 ? ls_pad + ls : ls + ls_pad;
	}
}
