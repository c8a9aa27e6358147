/*
 * Mutable record of one transaction, passed by reference among the code that fills it. It has
 * public fields for the core values and optional card, loyalty, original-sequence and
 * split-payment parts. A map holds extra tags, and an array of product items grows as items are
 * added. Each optional part is null until its Instanciar or Add method creates it, and calling
 * that again replaces the earlier part with an empty one.
 */
package dalbetor.structure;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import lib.type.VBIDatetime;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import dalbetor.common.type.VSPagueProdutoConsultaFidelidade;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento;

/** The transaction: built from the automation's request, filled by the windows, sent to the TEF server. */
public class DalbeTorTransacao implements Serializable {

	public String is_tipo, is_tipo_original;
	public VeSDecimal in_valor;
	public VeSInteger in_sequencial, in_sequencial_client, in_bits_sequencial, in_parametro_sequencial,
		in_nsu, in_nsu_original, in_perna, in_codigo_barra;
	public String is_resposta, is_resposta_video, is_resposta_video_cliente, is_resposta_mensagem,
		is_codigo_barra, ih_codigo_barra, is_autorizacao, is_comprovante_1via, is_comprovante_2via,
		is_rede, is_estabelecimento, is_loja, is_terminal, is_identificador_pagamento, is_identificador_transacao;
	public Throwable io_problem;
	public VBIDatetime id_server_enviado_data_hora, id_client_recebido_data_hora;
	public DalbeTorConfirmacaoPositiva[] io_transacao_confirmacao_positiva_pinpad;

	private TransacaoCartao io_cartao;
	private TransacaoFidelidade io_fidelidade;
	private TransacaoOriginal io_original;
	private TransacaoSplitPagamento io_split_pagamento;
	private boolean ib_coletar_dados_split_pagamento;
	/**
	 * Starts empty rather than null; ProdutoItemGet and ProdutoValorTotalGet read its length and
	 * elements directly.
	 */
	public ProdutoItem[] io_produto_item = {};
	/* Tags da automacao sem campo proprio: as da requisicao e as coletadas nas janelas */
	private final HashMap<String, String> io_tags = new HashMap<>();

	public String TagGet(String as_tag) {
		// Null for a tag never set; TagSet on an existing tag overwrites it.
		return io_tags.get(as_tag);
	}

	public void TagSet(String as_tag, String as_valor) {
		io_tags.put(as_tag, as_valor);
	}

	public TransacaoCartao TransacaoCartaoGet() {
		return io_cartao;
	}

	public TransacaoCartao TransacaoCartaoInstanciar() {
		// Replaces any earlier card part, dropping its data.
		return io_cartao = new TransacaoCartao();
	}

	public TransacaoFidelidade TransacaoFidelidadeGet() {
		return io_fidelidade;
	}

	public TransacaoFidelidade TransacaoFidelidadeAdd() {
		return io_fidelidade = new TransacaoFidelidade();
	}

	public TransacaoOriginal TransacaoOriginalGet() {
		return io_original;
	}

	public void TransacaoOriginalSet(TransacaoOriginal ao_original) {
		io_original = ao_original;
	}

	public TransacaoSplitPagamento getTransacaoSplitPagamento() {
		return io_split_pagamento;
	}

	public TransacaoSplitPagamento transacaoSplitPagamentoInstanciar() {
		return io_split_pagamento = new TransacaoSplitPagamento();
	}

	public boolean isColetarDadosSplitPagamento() {
		return ib_coletar_dados_split_pagamento;
	}

	public void setColetarDadosSplitPagamento(boolean ab_coletar) {
		ib_coletar_dados_split_pagamento = ab_coletar;
	}

	/* O item sendo preenchido, o ultimo; ab_novo (ou nenhum ainda) acrescenta um */
	public ProdutoItem ProdutoItemGet(boolean ab_novo) {
		// Example: with no items, ProdutoItemGet(false) adds and returns item 1; another
		// ProdutoItemGet(false) returns that same item; ProdutoItemGet(true) then adds item 2 and
		// returns it.
		if (ab_novo || io_produto_item.length == 0) {
			// Grows by copying into an array one longer, so each new item costs a full copy.
			io_produto_item = Arrays.copyOf(io_produto_item, io_produto_item.length + 1);
			io_produto_item[io_produto_item.length - 1] = new ProdutoItem();
		}
		return io_produto_item[io_produto_item.length - 1];
	}

	public BigDecimal ProdutoValorTotalGet() {
		// Sums every item's in_valor_total; no items gives zero, and each item needs its total
		// set, since BigDecimal.add rejects null.
		return Arrays.stream(io_produto_item).map(lo_item -> (BigDecimal) lo_item.in_valor_total).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/** Product item of a card sale. */
	public static class ProdutoItem implements Serializable {
		public String is_atividade, is_principal, is_secundario;
		public VeSDecimal in_quantidade, in_valor_unitario, in_percentual_imposto, in_valor_total;
	}

	/**
	 * Card part; it exists only after TransacaoCartaoInstanciar.
	 */
	public static class TransacaoCartao implements Serializable {
		public String is_numero, is_validade, is_codigo_seguranca;
	}

	/**
	 * Loyalty part: the operator data and value are public, while the redemption product and
	 * platform name go through accessors; it exists only after TransacaoFidelidadeAdd.
	 */
	public static class TransacaoFidelidade implements Serializable {
		public String is_cpf_portador, is_codigo_funcionario;
		public VeSDecimal in_valor_operacao;
		/**
		 * Products offered for redemption, stored as the array given.
		 */
		private VSPagueProdutoConsultaFidelidade[] io_produto_disponivel_resgate;
		private String is_tipo_produto, is_codigo_produto, is_formato_valor, is_nome_plataforma_promocional;

		public VSPagueProdutoConsultaFidelidade[] getProdutoDisponivelResgate() {
			return io_produto_disponivel_resgate;
		}

		public void setProdutoDisponivelResgate(VSPagueProdutoConsultaFidelidade[] ao_produtos) {
			io_produto_disponivel_resgate = ao_produtos;
		}

		public String getTipoProduto() {
			return is_tipo_produto;
		}

		public void setTipoProduto(String as_tipo) {
			is_tipo_produto = as_tipo;
		}

		public String getCodigoProduto() {
			return is_codigo_produto;
		}

		public void setCodigoProduto(String as_codigo) {
			is_codigo_produto = as_codigo;
		}

		public String getFormatoValor() {
			return is_formato_valor;
		}

		public void setFormatoValor(String as_formato) {
			is_formato_valor = as_formato;
		}

		public String getNomePlataformaPromocional() {
			return is_nome_plataforma_promocional;
		}

		public void setNomePlataformaPromocional(String as_nome) {
			is_nome_plataforma_promocional = as_nome;
		}
	}

	/** Sequence numbers of a transaction put aside while another one (the product query) is sent. */
	public static class TransacaoOriginal implements Serializable {
		/**
		 * Final fields: the numbers stay as captured at construction.
		 */
		private final VeSInteger in_bits, in_parametro, in_sequencial_client;

		/**
		 * Argument order is bits, parameter, client sequence, matching the getters below.
		 */
		public TransacaoOriginal(VeSInteger an_bits, VeSInteger an_parametro, VeSInteger an_sequencial_client) {
			in_bits = an_bits;
			in_parametro = an_parametro;
			in_sequencial_client = an_sequencial_client;
		}

		public VeSInteger BitsSequencialGet() {
			return in_bits;
		}

		public VeSInteger ParametrosSequencialGet() {
			return in_parametro;
		}

		public VeSInteger SequencialOriginalGet() {
			return in_sequencial_client;
		}
	}
}
