/* Stand-in for the maker's utility library: a message dialog with options. */
package lib.graphic.window;

import javax.swing.JOptionPane;

public final class VBIWindowMessage {
	public static final Object YES_OPTION = "Sim", NO_OPTION = "Não", OK_OPTION = "OK";
	public static final Object[] YES_NO_OPTIONS = { YES_OPTION, NO_OPTION }, OK_OPTIONS = { OK_OPTION };

	private VBIWindowMessage() {}

	/* an_tipo as JOptionPane's message types; returns the chosen element of ao_opcoes (the same object), null when closed */
	public static Object Show(String as_titulo, String as_mensagem, int an_tipo, Object ao_opcoes, Object ao_padrao) {
		Object[] lo_opcoes = ao_opcoes instanceof Object[] ? (Object[]) ao_opcoes : new Object[] { ao_opcoes == null ? OK_OPTION : ao_opcoes };
		int ln = JOptionPane.showOptionDialog(null, as_mensagem, as_titulo, JOptionPane.DEFAULT_OPTION, an_tipo, null, lo_opcoes, ao_padrao);
		return ln >= 0 ? lo_opcoes[ln] : null;
	}
}
