/*
 * Binds a money-formatted input, bounded from 0 to 100, to the fee percentage of the newest item
 * of the newest sub-seller in the split-payment data. It is shown only when the transaction
 * collects split-payment data and DalbeTorClient.VISIBLE is true. It has no fixed value.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento;

public final class VSPagueCampoPorcentagemTaxaItemSubVendedor extends DalbeTorCampoBaseDinheiroGenerico {
	
	public VSPagueCampoPorcentagemTaxaItemSubVendedor() {
		super(new VeSDecimal(0.0), new VeSDecimal(100.0), 
				null, "Taxa %", "#,##0.00");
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
		// A null entry leaves the stored percentage unchanged; otherwise it goes to the last
		// element of the item array, the same element the other item fields write to.
		if (dado != null) {
			this.getSubVendedorAtual().
			getItemSubVendedor()
			[this.getSubVendedorAtual().getItemSubVendedor().length - 1].setPorcentagemTaxaItem(dado);
		}
	}
	
	/**
	 * The current sub-seller is the last array element; a null or empty array yields null.
	 */
	private SubVendedorSplitPagamento getSubVendedorAtual() {
		SubVendedorSplitPagamento[] subVendedor = this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
		return (subVendedor != null && subVendedor.length > 0) ? 
				subVendedor[subVendedor.length - 1] : null;
	}
	
}
