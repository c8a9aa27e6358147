/*
 * Collects the monetary value of the newest item of the newest sub-seller, with a minimum of 0.01.
 * It rejects the value when the item values of that sub-seller would exceed the sub-seller's own
 * value. Visibility follows the other split-payment fields: shown only when split data is
 * collected and DalbeTorClient.VISIBLE is true. A value that passes is written into the last item
 * by DadoSet.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import java.math.BigDecimal;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento;

public final class VSPagueCampoValorItemSubVendedor extends DalbeTorCampoBaseDinheiroGenerico {

	public VSPagueCampoValorItemSubVendedor() {
		super(new VeSDecimal(0.01),
				null,
				null,
				"Valor item",
				/** Mascara **/
				"#,##0.00");
	}

	@Override
	public boolean isCollect() {
		return this.io_transaction_manager.TransactionGet().isColetarDadosSplitPagamento();
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		
		boolean coletar = this.isCollect();
		if (!DalbeTorClient.VISIBLE && coletar) {
			this.setVisible(false);
			
			return;
		}
		
		this.setVisible(coletar);
	}

	@Override
	protected VeSDecimal FixedValueGet() {
		return null;
	}

	@Override
	protected void FixedValueSet(VeSDecimal valor) {
		
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		// The sum check runs first, so an over-limit value fails with its own message before the
		// base class consistency step.
		this.valorItemSubvendedorConsistir();
		super.DadoConsistir();
	}
	
	private void valorItemSubvendedorConsistir() throws DalbeTorProcessamentoException {
		 
		// A blank field skips the sum check.
		if (this.getText().trim().isEmpty()) {
			return;
		}
		
		/** Recuperar os itens do subvendedor **/
		ItemSubVendedorSplitPagamento[] itensSubvendedor = this.getSubVendedorAtual().getItemSubVendedor();
		
		// The stored value of the current item is left out of the sum, so it is counted once, from the
		// typed value, instead of twice, and is kept if the typed value is rejected. Example: items
		// 30 and 20 stored, the last one retyped as 25, gives 30 + 25 = 55, not 75.
		BigDecimal valorTotalPorSubVendedor = this.getVeSDecimal();
		
		// With no item array the total is just the typed value.
		if (itensSubvendedor != null) {
			for (ItemSubVendedorSplitPagamento itemSubVendedorSplitPagamento : itensSubvendedor) {
				
				// The last item is skipped by reference comparison, and items with no value yet
				// add nothing.
				if (itemSubVendedorSplitPagamento != itensSubvendedor[itensSubvendedor.length - 1] && itemSubVendedorSplitPagamento.getValorItem() != null) {
					valorTotalPorSubVendedor = valorTotalPorSubVendedor.add(itemSubVendedorSplitPagamento.getValorItem());
				}
			}
		}
		
		/** Valor maior do que o valor do subvendedor **/
		if (valorTotalPorSubVendedor.compareTo(this.getSubVendedorAtual().getValorSubVendedor()) > 0) {
			// Example: sub-seller value 50, stored items 30 and 20, last one retyped as 25 gives
			// 30 + 25 = 55, which is above 50 and is rejected.
			throw new DalbeTorProcessamentoException("Valor dos itens são maiores do que o valor do subvendedor.");
		}
	}
	
	@Override
	protected void DadoSet(VeSDecimal dado) {
		if (dado != null) {
			this.getSubVendedorAtual().
			getItemSubVendedor()
			[this.getSubVendedorAtual().getItemSubVendedor().length - 1].setValorItem(dado);
		}
	}
	
	private SubVendedorSplitPagamento getSubVendedorAtual() {
		SubVendedorSplitPagamento[] subVendedor = this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
		return (subVendedor != null && subVendedor.length > 0) ? 
				subVendedor[subVendedor.length - 1] : null;
	}

}
