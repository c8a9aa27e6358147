/*
 * Text field for tag transacao_parcela, taking 1 to 2 characters; only 2 or more is accepted.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.exception.DalbeTorProcessamentoException;

/** Installments, at least 2. */
public class DalbeTorCampoTransacaoParcelas extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoParcelas() {
		super("transacao_parcela", 1, 2, "Parcelas");
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		// Accepts 2 to 99, with an optional leading zero below 10: 02 and 12 pass, while 1, 01 and
		// 00 fail.
		if (!getTextTrim().matches("0?[2-9]|[1-9][0-9]"))
			throw new DalbeTorProcessamentoException("Campo Parcelas deve ser no mínimo 2.", 30101);
	}
}
