package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSInteger;

/** A question shown on the PIN-pad and the answer the cardholder keyed (e.g. the loyalty password). */
public class DalbeTorConfirmacaoPositiva implements Serializable {
	/**
	 * The size limits apply to the answer keyed into is_resposta.
	 */
	public VeSInteger in_codigo, in_tamanho_minimo, in_tamanho_maximo;
	public String is_pergunta, is_resposta;
}
