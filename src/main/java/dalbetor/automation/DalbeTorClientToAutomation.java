/*
 * Carries the named fields of one message passed from the client to the automation, and inherits
 * keyword-value handling from VeSKeywordValue; the string constructor hands parsing to the
 * inherited Set. Two reset methods split the instance fields by name. One nulls every field whose
 * name begins with automacao_coleta_, and the other nulls every other non-static field, so a
 * collection prompt can be cleared without losing transaction data and the reverse. Both walk
 * getDeclaredFields of the runtime class, so fields declared in VeSKeywordValue are not reached. A
 * field that cannot be set has its stack trace printed, and the loop moves on to the next field.
 */
package dalbetor.automation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import lib.VeSKeywordValue;
import lib.type.VBIDatetime;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * Final, so getClass() in the reset methods always returns this class, and no subclass can add
 * fields that would escape or join either reset group.
 */
public final class DalbeTorClientToAutomation extends VeSKeywordValue {
	
	/* application */
	public String aplicacao;
	public String aplicacao_tela;
	public String automacao_mcc_dinamico;
	public String automacao_soft_descriptor;
    public String automacao_loja_cnpj_cpf;
	/**
	 * Multi-valued keys use String or typed arrays; both reset methods treat arrays like any other
	 * field and set the reference to null rather than emptying it.
	 */
	public String [] automacao_pagamento_fracionado;
	public String autenticacao_xid;
	public String autenticacao_ucaf;
	public String autenticacao_eci;
	public String identificador_facilitador_pagamento;
	public String carteira_digital;
	public String identificador_carteira_digital;
	/**
	 * Deprecated fields are still ordinary instance fields, so TagTransacaoLimpar nulls them along
	 * with the rest.
	 */
	@Deprecated
	public String cartao_codigo_seguranca;
	@Deprecated
	public String cartao_numero;
	@Deprecated
	public String cartao_validade;
	public String computador_nome;
	public String computador_endereco;
	/* store */
	public String estabelecimento;
	@Deprecated
	public String estabelecimento_codigo;
	/**
	 * Numeric, date and decimal values use the library types VeSInteger, VBIDatetime and
	 * VeSDecimal rather than primitives, so they can hold null and be cleared by the reset
	 * methods.
	 */
	public VeSInteger estado;
	public String loja;
	public String [] mensagem;
	public String [] pinpad_informacao;
	public String [] pinpad_rede;
	public String [] pinpad_rede_emv_tag_mandatoria;
	public String [] pinpad_rede_emv_tag_opcional;
	public String [] pinpad_rede_master_key;
	public String [] pinpad_rede_working_key;
	public String [] pinpad_tabela_aid;
	/* Lista de certificados revogados do PINPAD */
	public String [] pinpad_tabela_certificado_revogado;
	public String [] pinpad_tabela_chave_publica;
	public VBIDatetime pinpad_tabela_versao;
	
	public VeSInteger retorno;
	public VeSInteger sequencial;
	public String servico;
	public String terminal;
	public String [] transacao;
	
	/**
	 * The group cleared by TagTransacaoLimpar is not limited to transacao_ names: application,
	 * store, pinpad, version and every other field outside the collection group are cleared too.
	 */
	public String transacao_administracao_senha;
	public String transacao_administracao_usuario;
	public String transacao_administradora;
	public VeSInteger codigo_bandeira;
	public String transacao_autorizacao;
	public String transacao_banco;
	public String [] transacao_binario;
	public String [] transacao_binario_tipo;
	public String transacao_boleto;
	public String transacao_cartao_codigo_seguranca;
	public String transacao_cartao_nome;
	public String transacao_cartao_numero;
	public String transacao_cartao_validade;
	public String transacao_cheque_cmc7;
	public VBIDatetime transacao_cheque_vencimento;
	public String transacao_cnpj_cpf;
	public String transacao_codigo_barras;
	@Deprecated
	public VeSInteger transacao_codigo_dalbetor;
	public VeSInteger transacao_codigo_vspague;
	public String [] transacao_comprovante_email;
	public String transacao_comprovante_1via;
	public String transacao_comprovante_2via;
	public String transacao_comprovante_resumido;
	public VeSInteger[] transacao_comprovante_sms;
	public VeSInteger[] transacao_concessionaria;
	public VBIDatetime[] transacao_data;
	public VBIDatetime transacao_data_extrato;
	public String transacao_documento_fiscal;
	public String transacao_endereco_apartamento;
	public String transacao_endereco_bairro;
	public String transacao_endereco_bloco;
	public String transacao_endereco_cep;
	public String transacao_endereco_complemento;
	public String transacao_endereco_completo;
	public String transacao_endereco_numero;
	public String transacao_financiado;
	public String transacao_identificacao;
	public String transacao_informacao;
	public VeSInteger transacao_linha_digitavel;
	public VeSInteger[] transacao_loja_cnpj_cpf;
	public String transacao_nome;
	public VeSInteger transacao_nsu;
	public String transacao_resposta;
	public VeSInteger transacao_nsu_rede;
	public String[] transacao_opcao;
	public String[] transacao_operadora;
	public String transacao_pagamento;
	public VeSInteger transacao_parcela;
	public VeSDecimal[] transacao_parcela_valor;
	public VBIDatetime[] transacao_parcela_vencimento;
	public VeSInteger transacao_processar;
	public String [] transacao_produto;
	public String transacao_rede;
	public String transacao_rede_versao;
	public String [] transacao_rede_cnpj;
	public String [] transacao_subadquirente_identificacao;
	public String [] transacao_subadquirente_mcc;
	public String [] transacao_subadquirente_cnpj_cpf;
	public String [] transacao_subadquirente_nome;
	public String [] transacao_subadquirente_endereco;
	public String [] transacao_subadquirente_cidade;
	public String [] transacao_subadquirente_estado;
	public String [] transacao_subadquirente_pais;
	public String [] transacao_subadquirente_cep;
	public String [] transacao_subadquirente_logradouro;
	public String transacao_submerchant_mcc;
	public String transacao_submerchant_endereco;
	public String transacao_submerchant_cep;
	public String transacao_submerchant_cnpj;
	public String transacao_submerchant_identificacao;
	public String transacao_submerchant_estado;
	public String transacao_modalidade_pagamento;
	public String transacao_fidelidade_codigo_funcionario;
	public String transacao_fidelidade_cpf_portador;
	public String [] transacao_taxa;
	public String transacao_telefone_ddd;
	public String transacao_telefone_numero;
	public String transacao_ticket;
	public String transacao_tipo_cartao;
	public VeSDecimal transacao_valor;
	public VeSDecimal transacao_valor_ajuste;
	public VeSDecimal transacao_valor_maximo;
	public VeSDecimal transacao_valor_minimo;
	public VeSDecimal transacao_valor_saque;
	public VeSDecimal transacao_valor_taxa_embarque;
	public VeSDecimal transacao_valor_taxa_servico;
	public VBIDatetime transacao_vencimento;
	public String transacao_payment_id;
	public String [] transacao_vendedor;
	public String transacao_vendedor_identificador_pagamento;
	public String transacao_vendedor_identificador_transacao;
	
	/* Indices das posicoes de transacao_vendedor */
	public static final int TRANSACAO_VENDEDOR = 0;
	/**
	 * These index constants are static, so TagTransacaoLimpar skips them and never tries a
	 * reflective write on a final field; their names lack the automacao_coleta_ prefix, so
	 * TagAutomacaoColetaLimpar leaves them alone as well.
	 */
	public static final int TRANSACAO_VENDEDOR_VENDA_CODIGO = 1;
	public static final int TRANSACAO_VENDEDOR_PAGAMENTO_CODIGO = 2;
	public static final int TRANSACAO_VENDEDOR_TRANSACAO_CODIGO = 3;
	public static final int TRANSACAO_VENDEDOR_SUBVENDEDOR = 4;
	public static final int TRANSACAO_VENDEDOR_PRODUTO = 5;
	public static final int TRANSACAO_VENDEDOR_DESCRICAO = 6;
	public static final int TRANSACAO_VENDEDOR_VALOR = 7;
	public static final int TRANSACAO_VENDEDOR_JUROS_VALOR = 8;
	public static final int TRANSACAO_VENDEDOR_JUROS_PERCENTUAL = 9;
	public static final int TRANSACAO_VENDEDOR_TAXA_VALOR = 10;
	public static final int TRANSACAO_VENDEDOR_TAXA_PERCENTUAL = 11;
	/**
	 * LENGTH is one past the last index, 11, so it gives the number of named positions, 12, for
	 * sizing or checking an array indexed by the constants above.
	 */
	public static final int TRANSACAO_VENDEDOR_LENGTH = 12;
	
	public String versao;
	/**
	 * Every field whose name starts with automacao_coleta_ belongs to the collection group;
	 * renaming one without that prefix, or giving a new field the prefix, moves it from one reset
	 * method to the other.
	 */
	public String automacao_coleta_informacao;
	public String automacao_coleta_mascara;
	public String[] automacao_coleta_mensagem;
	public String[] automacao_coleta_mensagem_tipo;
	public String[] automacao_coleta_opcao;
	public String automacao_coleta_palavra_chave;
	public VeSInteger automacao_coleta_retorno;
	public VeSInteger automacao_coleta_sequencial;
	public String automacao_coleta_tipo;
	public String automacao_coleta_transacao_resposta;
	public String automacao_coleta_timeout;

/**
 * Leaves every field of this class at null.
 */
public DalbeTorClientToAutomation() { super(); }
/**
 * Passes the whole keyword-value text to the inherited Set; any IllegalArgumentException from it
 * propagates out of the constructor.
 */
public DalbeTorClientToAutomation(
	String as_keyword_value
) throws IllegalArgumentException { super.Set(as_keyword_value); }
/* Limpa os campos automacao_coleta_* */
public final void TagAutomacaoColetaLimpar() { for(final Field lo_field : getClass().getDeclaredFields()) if (lo_field.getName().startsWith("automacao_coleta_")) try { lo_field.set(this, null); } catch (Exception ex) {	ex.printStackTrace(); }}
/* Limpa todos os campos exceto automacao_coleta_* */
public final void TagTransacaoLimpar() { for(final Field lo_field : getClass().getDeclaredFields()) if (!lo_field.getName().startsWith("automacao_coleta_") && !Modifier.isStatic(lo_field.getModifiers())) try { lo_field.set(this, null); } catch (Exception ex) {	ex.printStackTrace(); }}
}
