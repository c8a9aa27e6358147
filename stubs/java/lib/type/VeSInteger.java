/* Stand-in for the maker's utility library: a whole number. */
package lib.type;

import java.io.Serializable;

public class VeSInteger extends Number implements Serializable {
	private final long in_valor;

	public VeSInteger(long an_valor) { in_valor = an_valor; }
	public VeSInteger(String as_valor) { this(Long.parseLong(as_valor.trim())); }

	public int intValue() { return (int) in_valor; }
	public long longValue() { return in_valor; }
	public float floatValue() { return in_valor; }
	public double doubleValue() { return in_valor; }
	public String toString() { return Long.toString(in_valor); }
	public boolean equals(Object ao) { return ao instanceof VeSInteger && ((VeSInteger) ao).in_valor == in_valor; }
	public int hashCode() { return Long.hashCode(in_valor); }
}
