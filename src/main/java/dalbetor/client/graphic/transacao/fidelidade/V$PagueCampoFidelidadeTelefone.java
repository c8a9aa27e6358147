/*
 * One field collects both the DDD and the number; the DDD goes to its own tag and the rest goes to
 * the field's number tag.
 */
package dalbetor.client.graphic.transacao.fidelidade;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

/* Telefone com DDD (10 ou 11 digitos) num campo so: grava as tags do DDD e do numero */
public class V$PagueCampoFidelidadeTelefone extends DalbeTorCampoTransacaoTextoGenerico {

	private static final String TAG_DDD = "transacao_telefone_ddd";

	public V$PagueCampoFidelidadeTelefone() {
		super("transacao_telefone_numero", 10, 15, "Telefone com DDD");
	}

	@Override
	protected String FixedValueGet() {
		final String ls_numero = ParametersGet().TagGet(is_tag);
		// There is no preset when no number is stored; a missing DDD leaves the number on its own.
		return ls_numero == null ? null : (ParametersGet().TagGet(TAG_DDD) == null ? "" : ParametersGet().TagGet(TAG_DDD)) + ls_numero;
	}

	@Override
	protected void DadoSet(String as_dado) {
		// Assumes DadoConsistir has passed. For example, (21) 3456-7890 becomes 2134567890, which
		// splits into DDD 21 and number 34567890.
		final String ls_digitos = as_dado.replaceAll("\\D", "");
		io_transaction_manager.TransactionGet().TagSet(TAG_DDD, ls_digitos.substring(0, 2));
		super.DadoSet(ls_digitos.substring(2));
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		// Non-digits are dropped before counting, so punctuation is allowed, but the digit count
		// must be 10 or 11.
		if (!getTextTrim().replaceAll("\\D", "").matches("\\d{10,11}"))
			throw new DalbeTorProcessamentoException("Campo Telefone inválido.", 30107);
	}
}
