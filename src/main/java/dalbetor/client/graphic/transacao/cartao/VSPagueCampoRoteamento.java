/*
 * Hidden step, collected only when the datastore holds bin values, that narrows the configuration
 * to the bin chosen from the card number.
 */
package dalbetor.client.graphic.transacao.cartao;

import java.util.Objects;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

/** Card routing (hidden): keeps the configuration rows of the longest bin that prefixes the card number, or those without bin. */
public class VSPagueCampoRoteamento extends DalbeTorBotaoBaseGenerico {
	private VSPagueCampoRoteamento() {
		super("Roteamento");
		setVisible(false);
	}

	public static VSPagueCampoRoteamento getComponente() {
		return new VSPagueCampoRoteamento();
	}

	@Override
	public boolean isCollect() {
		return io_transaction_manager.DatastoreGet().ValoresGet("bin").length > 0;
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		// A null card number becomes empty, and no non-empty bin is a prefix of an empty string.
		final String ls_numero = Objects.toString(io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_numero, "");
		String ls_bin = "";
		// Keeps the strictly longest matching bin, and the first one on ties. For example, number
		// 4111222233334444 with bins 4, 411 and 52 gives 411; with no match, the filter runs with
		// an empty bin.
		for (final String ls_valor : io_transaction_manager.DatastoreGet().ValoresGet("bin"))
			if (ls_numero.startsWith(ls_valor) && ls_valor.length() > ls_bin.length())
				ls_bin = ls_valor;
		io_transaction_manager.DatastoreGet().Filtrar("bin", ls_bin);
	}
}
