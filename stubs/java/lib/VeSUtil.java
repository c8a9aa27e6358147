/* Stand-in for the maker's utility library: assorted helpers. */
package lib;

import java.util.Arrays;
import java.util.Base64;

public final class VeSUtil {
	private VeSUtil() {}

	public static byte[] Base64ToByte(String as_base64) { return Base64.getMimeDecoder().decode(as_base64); }

	/* An array of a's component type (b's when a is null) */
	public static Object[] ArrayConcatenate(Object[] ao_a, Object[] ao_b) {
		if (ao_a == null)
			return ao_b == null ? null : ao_b.clone();
		Object[] lo = Arrays.copyOf(ao_a, ao_a.length + (ao_b == null ? 0 : ao_b.length));
		if (ao_b != null)
			System.arraycopy(ao_b, 0, lo, ao_a.length, ao_b.length);
		return lo;
	}

	/* CPF (11 digits) or CNPJ (14 digits) by their mod-11 check digits; returns the digits */
	public static String CnpjCpfConsistir(String as_documento) throws Exception {
		String ls = as_documento == null ? "" : as_documento.replaceAll("[^0-9]", "");
		int ln = ls.length();
		if ((ln != 11 && ln != 14) || ls.chars().distinct().count() == 1 || Digito(ls, ln - 2) != ls.charAt(ln - 2) - '0'
				|| Digito(ls, ln - 1) != ls.charAt(ln - 1) - '0')
			throw new IllegalArgumentException("CPF/CNPJ inválido");
		return ls;
	}

	/* Check digit of the first an_quantidade digits: weights 2, 3, ... from the right (CNPJ: 2 to 9 over again) */
	private static int Digito(String as_digitos, int an_quantidade) {
		int ln_soma = 0;
		for (int ln = 0; ln < an_quantidade; ln++)
			ln_soma += (as_digitos.charAt(an_quantidade - 1 - ln) - '0') * (2 + (as_digitos.length() == 14 ? ln % 8 : ln));
		return ln_soma % 11 < 2 ? 0 : 11 - ln_soma % 11;
	}
}
