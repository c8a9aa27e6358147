/* Stand-in for the maker's utility library: a decimal number. */
package lib.type;

import java.math.BigDecimal;

public class VeSDecimal extends BigDecimal {
	public VeSDecimal(double an_valor) { super(Double.toString(an_valor)); }
	public VeSDecimal(String as_valor) { super(as_valor.trim()); }

	public int compareTo(long an_valor) { return compareTo(BigDecimal.valueOf(an_valor)); }
	public String format(String as_padrao) { return VeSNumber.format(this, as_padrao); }
}
