/*
 * Document number field: the preset comes from in_nsu_original of the parameters, and the entered
 * value is parsed into in_nsu_original of the current transaction.
 */
package dalbetor.client.graphic.transacao.fidelidade.pontos.estornar;

import lib.type.VeSInteger;

import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTextoGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

/* Numero do documento (NSU) do acumulo a estornar, em in_nsu_original */
public class V$PagueCampoFidelidadeDocumentoNumero extends DalbeTorCampoTransacaoTextoGenerico {

	public V$PagueCampoFidelidadeDocumentoNumero() {
		super("transacao_documento_numero", 1, 12, "Número do Documento");
	}

	@Override
	protected String FixedValueGet() {
		return ParametersGet().in_nsu_original == null ? null : ParametersGet().in_nsu_original.toString();
	}

	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().in_nsu_original = new VeSInteger(as_dado);
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		// Trims first, then requires 1 to 18 digits, so 000123 passes while 12-3 or a 19-digit
		// value fails.
		if (!getTextTrim().matches("\\d{1,18}"))
			throw new DalbeTorProcessamentoException("Campo Número do Documento inválido.", 30108);
	}
}
