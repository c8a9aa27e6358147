/*
 * Data carrier for a split card payment: a seller and a sale identifier, plus an array of
 * sub-sellers. Each sub-seller has an identifier, a value and an array of items, and each item
 * carries an identifier, a description, a value, a fee value and a fee percentage. Every field
 * starts null and is filled through setters. The array setters keep the array passed in, so later
 * changes to it show through the getter.
 */
package dalbetor.structure.splitpagamento;

import java.io.Serializable;

import lib.type.VeSDecimal;

/** Split payment of a card sale: the seller, the sale and the sub-sellers with their items. */
public class TransacaoSplitPagamento implements Serializable {

	private String is_identificador_vendedor, is_identificador_venda;
	private SubVendedorSplitPagamento[] io_sub_vendedor;

	public String getIdentificadorVendedor() {
		return is_identificador_vendedor;
	}

	public void setIdentificadorVendedor(String as_identificador) {
		is_identificador_vendedor = as_identificador;
	}

	public String getIdentificadorVenda() {
		return is_identificador_venda;
	}

	public void setIdentificadorVenda(String as_identificador) {
		is_identificador_venda = as_identificador;
	}

	public SubVendedorSplitPagamento[] getSubVendedor() {
		return io_sub_vendedor;
	}

	public void setSubVendedor(SubVendedorSplitPagamento[] ao_sub_vendedor) {
		io_sub_vendedor = ao_sub_vendedor;
	}

	/**
	 * One sub-seller's share, with its value and items stored independently; no sum is computed
	 * between them.
	 */
	public static class SubVendedorSplitPagamento implements Serializable {
		private String is_identificador_sub_vendedor;
		private VeSDecimal in_valor_sub_vendedor;
		private ItemSubVendedorSplitPagamento[] io_item_sub_vendedor;

		public String getIdentificadorSubVendedor() {
			return is_identificador_sub_vendedor;
		}

		public void setIdentificadorSubVendedor(String as_identificador) {
			is_identificador_sub_vendedor = as_identificador;
		}

		public VeSDecimal getValorSubVendedor() {
			return in_valor_sub_vendedor;
		}

		public void setValorSubVendedor(VeSDecimal an_valor) {
			in_valor_sub_vendedor = an_valor;
		}

		public ItemSubVendedorSplitPagamento[] getItemSubVendedor() {
			return io_item_sub_vendedor;
		}

		public void setItemSubVendedor(ItemSubVendedorSplitPagamento[] ao_itens) {
			io_item_sub_vendedor = ao_itens;
		}

		/**
		 * One item of a sub-seller; the fee value and fee percentage are both stored as given, and
		 * neither is derived from the other here.
		 */
		public static class ItemSubVendedorSplitPagamento implements Serializable {
			private String is_identificador_item, is_descricao_item;
			private VeSDecimal in_valor_item, in_valor_taxa_item, in_porcentagem_taxa_item;

			public String getIdentificadorItem() {
				return is_identificador_item;
			}

			public void setIdentificadorItem(String as_identificador) {
				is_identificador_item = as_identificador;
			}

			public String getDescricaoItem() {
				return is_descricao_item;
			}

			public void setDescricaoItem(String as_descricao) {
				is_descricao_item = as_descricao;
			}

			public VeSDecimal getValorItem() {
				return in_valor_item;
			}

			public void setValorItem(VeSDecimal an_valor) {
				in_valor_item = an_valor;
			}

			public VeSDecimal getValorTaxaItem() {
				return in_valor_taxa_item;
			}

			public void setValorTaxaItem(VeSDecimal an_valor) {
				in_valor_taxa_item = an_valor;
			}

			public VeSDecimal getPorcentagemTaxaItem() {
				return in_porcentagem_taxa_item;
			}

			public void setPorcentagemTaxaItem(VeSDecimal an_porcentagem) {
				in_porcentagem_taxa_item = an_porcentagem;
			}
		}
	}
}
