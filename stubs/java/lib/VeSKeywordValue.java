/* Stand-in for the maker's utility library: a record read from and written to keyword="value" lines. */
package lib;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import lib.type.VBIDatetime;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

public class VeSKeywordValue implements Serializable {

	public VeSKeywordValue() {}

	/* Lines keyword="value" or keyword=value; a repeated keyword adds to an array field; unknown keywords are skipped */
	public void Set(String as_texto) throws IllegalArgumentException {
		if (as_texto == null)
			return;
		for (String ls_linha : as_texto.split("\\R")) {
			if (ls_linha.isBlank())
				continue;
			int ln_igual = ls_linha.indexOf('=');
			if (ln_igual < 0)
				throw new IllegalArgumentException("Linha sem '=': " + ls_linha);
			String ls_nome = ls_linha.substring(0, ln_igual).trim(), ls_valor = Valor(ls_linha.substring(ln_igual + 1).trim());
			Field lo_campo = Campo(ls_nome);
			if (lo_campo == null)
				continue;
			Class<?> lo_tipo = lo_campo.getType().isArray() ? lo_campo.getType().getComponentType() : lo_campo.getType();
			if (ls_valor.isEmpty() && lo_tipo != String.class)
				continue;
			try {
				Object lo_valor = lo_tipo == VeSInteger.class ? new VeSInteger(ls_valor) : lo_tipo == VeSDecimal.class ? new VeSDecimal(ls_valor)
						: lo_tipo == VBIDatetime.class ? new VBIDatetime(ls_valor) : ls_valor;
				if (lo_campo.getType().isArray()) {
					Object[] lo_novo = (Object[]) Array.newInstance(lo_tipo, 1);
					lo_novo[0] = lo_valor;
					lo_valor = VeSUtil.ArrayConcatenate((Object[]) lo_campo.get(this), lo_novo);
				}
				lo_campo.set(this, lo_valor);
			} catch (RuntimeException | IllegalAccessException e) {
				throw new IllegalArgumentException("Valor inválido para " + ls_nome + ": " + ls_valor, e);
			}
		}
	}

	/* Every non-null field, one name="value" line each (arrays one line per element), joined with \n */
	public String Get() {
		List<String> lo_linhas = new ArrayList<>();
		try {
			for (Field lo_campo : getClass().getFields()) {
				Object lo_valor = lo_campo.get(this);
				if (Modifier.isStatic(lo_campo.getModifiers()) || lo_valor == null)
					continue;
				for (Object lo_item : lo_valor instanceof Object[] ? (Object[]) lo_valor : new Object[] { lo_valor })
					if (lo_item != null)
						lo_linhas.add(lo_campo.getName() + "=\"" + lo_item.toString().replace("\\", "\\\\").replace("\"", "\\\"")
								.replace("\n", "\\n").replace("\r", "\\r") + "\"");
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return String.join("\n", lo_linhas);
	}

	private Field Campo(String as_nome) {
		try {
			Field lo_campo = getClass().getField(as_nome);
			return Modifier.isStatic(lo_campo.getModifiers()) ? null : lo_campo;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/* A quoted value loses its quotes and escapes (\n, \r, \", \\); an unquoted one is taken as it is */
	private static String Valor(String as_valor) {
		if (!as_valor.startsWith("\""))
			return as_valor;
		StringBuilder lo = new StringBuilder();
		for (int ln = 1; ln < as_valor.length(); ln++) {
			char lc = as_valor.charAt(ln);
			if (lc == '"' && ln == as_valor.length() - 1)
				return lo.toString();
			if (lc == '\\' && ln + 1 < as_valor.length()) {
				lc = as_valor.charAt(++ln);
				lc = lc == 'n' ? '\n' : lc == 'r' ? '\r' : lc;
			}
			lo.append(lc);
		}
		throw new IllegalArgumentException("Aspas sem fim: " + as_valor);
	}
}
