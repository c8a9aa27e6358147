/*
 * Immutable value for one product offered for loyalty redemption: code, description, type, type
 * description, a value and the text of its value format. The constructor sets every field once,
 * and getters only read them. Being Serializable, it can be held inside the serializable
 * transaction's loyalty part.
 */
package dalbetor.common.type;

import java.io.Serializable;

import lib.type.VeSDecimal;

/** A product the loyalty platform offers for redemption (answer of the product query). */
public class VSPagueProdutoConsultaFidelidade implements Serializable {

	private final String is_codigo_produto, is_descricao_produto, is_tipo_produto, is_descricao_tipo_produto;
	private final VeSDecimal in_valor;
	/**
	 * Format text stored as received alongside the value; this class does not apply it.
	 */
	private final String is_formato_valor;

	public VSPagueProdutoConsultaFidelidade(String as_codigo_produto, String as_descricao_produto,
			String as_tipo_produto, String as_descricao_tipo_produto, VeSDecimal an_valor, String as_formato_valor) {
		is_codigo_produto = as_codigo_produto;
		is_descricao_produto = as_descricao_produto;
		is_tipo_produto = as_tipo_produto;
		is_descricao_tipo_produto = as_descricao_tipo_produto;
		in_valor = an_valor;
		is_formato_valor = as_formato_valor;
	}

	public String getCodigoProduto() {
		return is_codigo_produto;
	}

	public String getDescricaoProduto() {
		return is_descricao_produto;
	}

	public String getTipoProduto() {
		return is_tipo_produto;
	}

	public String getDescricaoTipoProduto() {
		return is_descricao_tipo_produto;
	}

	public VeSDecimal getValor() {
		return in_valor;
	}

	public String getFormatoValor() {
		return is_formato_valor;
	}
}
