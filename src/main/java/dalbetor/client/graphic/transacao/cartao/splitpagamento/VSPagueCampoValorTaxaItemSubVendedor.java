/*
 * Binds a money-formatted input to the fee amount of the newest item of the newest sub-seller in
 * the split-payment data. It is visible only when split data is collected and
 * DalbeTorClient.VISIBLE is true. It has no fixed value and ignores a null entry.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento;

public final class VSPagueCampoValorTaxaItemSubVendedor extends DalbeTorCampoBaseDinheiroGenerico {

	/**
	 * Unlike the percentage field, this uses the three-argument base constructor, so no lower or
	 * upper bound is passed here.
	 */
	public VSPagueCampoValorTaxaItemSubVendedor() {
		super(
				null,
				"Taxa R$",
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
	protected void DadoSet(VeSDecimal dado) {
		if (dado != null) {
			this.getSubVendedorAtual().
			getItemSubVendedor()
			[this.getSubVendedorAtual().getItemSubVendedor().length - 1].setValorTaxaItem(dado);
		}
	}
	
	/**
	 * Null when there is no sub-seller array or it is empty; otherwise the last one.
	 */
	private SubVendedorSplitPagamento getSubVendedorAtual() {
		SubVendedorSplitPagamento[] subVendedor = this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
		return (subVendedor != null && subVendedor.length > 0) ? 
				subVendedor[subVendedor.length - 1] : null;
	}
	
}
