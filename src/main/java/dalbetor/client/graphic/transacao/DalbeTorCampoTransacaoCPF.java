/*
 * Text field for tag transacao_cnpj_cpf, taking 11 to 14 characters; it is refused unless
 * VeSUtil.CnpjCpfConsistir accepts the trimmed text.
 */
package dalbetor.client.graphic.transacao;

import lib.VeSUtil;

import dalbetor.exception.DalbeTorProcessamentoException;

/** Customer's CPF, checked by its digits. */
public class DalbeTorCampoTransacaoCPF extends DalbeTorCampoTransacaoTextoGenerico {
	public DalbeTorCampoTransacaoCPF() {
		super("transacao_cnpj_cpf", 11, 14, "CPF");
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		try {
			VeSUtil.CnpjCpfConsistir(getTextTrim());
		} catch (Exception ex) {
			// Every failure of the check gives the same message and code 30101.
			throw new DalbeTorProcessamentoException("Campo CPF inválido.", 30101);
		}
	}
}
