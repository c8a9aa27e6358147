/* Stand-in for the maker's utility library: number formatting. */
package lib.type;

import java.text.DecimalFormat;

public final class VeSNumber {
	private VeSNumber() {}

	public static String format(Number an_valor, String as_padrao) { return new DecimalFormat(as_padrao).format(an_valor); }
}
