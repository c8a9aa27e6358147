/*
 * Collects the value owed to the newest sub-seller, at least 0.01. It rejects the value when all
 * sub-seller values together would exceed the transaction value in_valor. It is shown only when
 * split data is collected and DalbeTorClient.VISIBLE is true, and an accepted value is stored on
 * the last sub-seller.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import java.math.BigDecimal;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento;

public final class VSPagueCampoValorSubVendedor extends DalbeTorCampoBaseDinheiroGenerico {

	public VSPagueCampoValorSubVendedor() {
		super(new VeSDecimal(0.01),
				null,
				null,
				"Valor Subvendedor",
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
		// Null is ignored; the value lands on the last element of the sub-seller array.
		if (dado != null) {
			this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor()
			[this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor().length - 1].setValorSubVendedor(dado);
		}
	}
	
	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		// The sum check runs before the base consistency step.
		this.valorTransacaoVerificar();
		super.DadoConsistir();
	}
	
	private void valorTransacaoVerificar() throws DalbeTorProcessamentoException {
		 
		if (this.getText().trim().isEmpty()) {
			return;
		}
		
		/** Recuperar toda os subvendedores **/
		SubVendedorSplitPagamento[] subVendedores = this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
		
		//primeiro devo zerar o item para somar todos os itens depois
		subVendedores[subVendedores.length - 1].setValorSubVendedor(null);
		// Because the last sub-seller's value was just cleared, the loop below counts it once,
		// from the typed value; the clearing stays in place even when the typed value is then
		// rejected.
		BigDecimal valorTotalPorSubVendedor = this.getVeSDecimal();
		
		if (subVendedores != null) {
			for (SubVendedorSplitPagamento subVendedor : subVendedores) {
				
				if (subVendedor.getValorSubVendedor() != null) {
					valorTotalPorSubVendedor = valorTotalPorSubVendedor.add(subVendedor.getValorSubVendedor());
				}
			}
		}
		
		/** Valor maior do que o valor da transação **/
		if (valorTotalPorSubVendedor.compareTo(this.ParametersGet().in_valor) > 0) {
			// Example: transaction 100, an earlier sub-seller holding 60, typed 50 gives 110,
			// above 100, so this throws.
			throw new DalbeTorProcessamentoException("Valor dos subvendedores maior do que o valor da transação.");
		}
	}

}
