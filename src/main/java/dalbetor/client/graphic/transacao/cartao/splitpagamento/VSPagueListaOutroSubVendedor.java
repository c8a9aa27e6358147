/*
 * Asks, after each split-payment subvendor is entered, whether another should be added. The last
 * entry of the split transaction's subvendor array is treated as the current one. While that entry
 * has no value, PreConsistenciaFazer offers Yes and No with Yes preselected. Once it has a value,
 * ValorTransacaoVerificar compares the sum of all entries with the transaction amount: below it
 * only Yes remains, at exactly the amount a confirmation lists the entries, and above it the step
 * fails. DadoGravar appends an empty entry on Yes and steps back to the identifier field, so the
 * cycle repeats.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import java.math.BigDecimal;

import javax.swing.JScrollPane;

import lib.VeSUtil;
import lib.graphic.window.VBIWindowMessage;
import lib.type.VeSDecimal;
import lib.type.VeSNumber;
import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento;

public class VSPagueListaOutroSubVendedor extends DalbeTorListaBaseGenerica {

	private static final String QUESTION_YES = "1-Sim";
	private static final String QUESTION_NO = "2-Não";
	public static final String NAME_DEFAULT = "Adicionar mais Subvendedores?";

	public VSPagueListaOutroSubVendedor() {
		super(200, VSPagueListaOutroSubVendedor.NAME_DEFAULT);
	}
	
	@Override
	protected void DadoSet(final String dado) {
	}	
	
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		final boolean collect = this.isCollect();
		this.setVisible(DalbeTorClient.VISIBLE && collect);

		this.io_lt_list.setListData(new String[] { VSPagueListaOutroSubVendedor.QUESTION_YES, VSPagueListaOutroSubVendedor.QUESTION_NO });

		// First branch: the current entry still lacks its value, so the full Yes/No choice is
		// shown, and the base pre-check runs only when the component is visible.
		if (collect && getSubVendedorAtual().getValorSubVendedor() == null) {
			this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			if (this.isVisible()) {
				if (this.io_lt_list.getModel().getSize() >= 1) {
					this.io_lt_list.setSelectedIndex(0);
				}
				super.PreConsistenciaFazer();
			}
		} else if(collect && (ParametersGet().getTransacaoSplitPagamento().getSubVendedor() != null) && (getSubVendedorAtual().getValorSubVendedor() != null)) {
			this.setVisible(false);
			// False here means the sum equals the transaction amount, since a larger sum throws;
			// for example, amount 100 with entries 60 and 40 sums to 100 and reaches this
			// confirmation.
			if(!this.ValorTransacaoVerificar()) {
				String ls_titulo = "Confirma itens Adicionados"; 
				String ls_mensagem = "Você adicionou os seguintes subvendedores:\r\n";
				for(TransacaoSplitPagamento.SubVendedorSplitPagamento subVendedor : ParametersGet().getTransacaoSplitPagamento().getSubVendedor()) {
					ls_mensagem += VeSString.Align(subVendedor.getIdentificadorSubVendedor(),20, 1," ") + "| " 
									+ VeSString.Align("R$ " + VeSNumber.format(subVendedor.getValorSubVendedor().doubleValue(), "#,##0.00"),20, 2, " ") + "\r\n";
				}
				// The total line takes its amount from the transaction manager's current
				// transaction, while the check in ValorTransacaoVerificar uses
				// ParametersGet().in_valor.
				ls_mensagem += VeSString.Align("Valor Total: R$ " + VeSNumber.format(this.io_transaction_manager.TransactionGet().in_valor, "#,##0.00"),32, 1, " ") + "\r\n";
				ls_mensagem += "Confirma operação?";
				
				if (DalbeTorClient.VISIBLE) {
					final Object lo_opcao = VBIWindowMessage.Show(ls_titulo, ls_mensagem, 0, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.YES_OPTION);		
					// Answering No aborts the whole transaction; Yes leaves only the No option in
					// the list.
					if (VBIWindowMessage.NO_OPTION == lo_opcao) {
						throw new DalbeTorProcessamentoException("Operação cancelada, abortando a transação.");
					}
					this.RemoverOpcaoSimLista();
					this.setVisible(false);		
				}
				return;
			}
			// The sum is below the amount (for example, 60 of 100), so No is removed and the
			// operator can only add another subvendor.
			this.RemoverOpcaoNaoLista();
			super.PreConsistenciaFazer();
		}
	}	

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {	
		// The check runs again so that an over-amount sum, or No with a shortfall, fails the save
		// before anything is appended.
		if(getSubVendedorAtual() != null) {
			this.ValorTransacaoVerificar();
			if(VSPagueListaOutroSubVendedor.QUESTION_YES.equals(this.io_lt_list.getSelectedItem())) {
				// The empty entry appended here becomes getSubVendedorAtual() with a null value,
				// which sends the next PreConsistenciaFazer down its first branch.
				this.io_transaction_manager.io_wn_processar.ComponenteRetroceder(VSPagueCampoIdentificadorSubVendedorSplitPagamento.class);
				ParametersGet().getTransacaoSplitPagamento().setSubVendedor((TransacaoSplitPagamento.SubVendedorSplitPagamento[]) VeSUtil.ArrayConcatenate(ParametersGet().getTransacaoSplitPagamento().getSubVendedor(), 
																			new TransacaoSplitPagamento.SubVendedorSplitPagamento[] {new TransacaoSplitPagamento.SubVendedorSplitPagamento() }));
			}				
		}
	}	

	@Override
	protected Object FixedValueGet() {
		return null;
	}

	@Override
	public boolean isCollect() {
		if(this.ParametersGet().isColetarDadosSplitPagamento() && (getSubVendedorAtual() != null))
			return true;
		return false;
	}
	
	/**
	 * Returns the last element of the subvendor array, or null when the split transaction or the
	 * array is absent or the array is empty.
	 */
	private TransacaoSplitPagamento.SubVendedorSplitPagamento getSubVendedorAtual(){
		final TransacaoSplitPagamento.SubVendedorSplitPagamento[] subVendedores = 
				(ParametersGet().getTransacaoSplitPagamento() == null) ? null : ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
		return (subVendedores != null && subVendedores.length > 0) ? subVendedores[subVendedores.length-1]: null;
	} 
	
	/**
	 * Returns true when the values sum to less than ParametersGet().in_valor, and false when they
	 * equal it or the current entry has no value. A larger sum throws, and a smaller sum with No
	 * selected resets the list to Yes only and then throws.
	 */
	private boolean ValorTransacaoVerificar() throws DalbeTorProcessamentoException {
		if (getSubVendedorAtual()  == null || getSubVendedorAtual().getValorSubVendedor() == null)  {
			return false;
		}
		
		final TransacaoSplitPagamento.SubVendedorSplitPagamento[] subVendedores = ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
		BigDecimal valorTotalPorSubVendedor = VeSDecimal.ZERO;
		
		if(subVendedores != null) {
			for(TransacaoSplitPagamento.SubVendedorSplitPagamento subVendedor : subVendedores) {
				valorTotalPorSubVendedor = valorTotalPorSubVendedor.add(subVendedor.getValorSubVendedor());
			}
		}
		if (valorTotalPorSubVendedor.compareTo(ParametersGet().in_valor) > 0) {
			throw new DalbeTorProcessamentoException("Valor dos subvendedores maior do que o valor da transação.");
		} else if(this.io_lt_list.getSelectedItem() != null && VSPagueListaOutroSubVendedor.QUESTION_NO.equals(this.io_lt_list.getSelectedItem()) && valorTotalPorSubVendedor.compareTo(ParametersGet().in_valor) < 0){
			this.io_lt_list.setListData(new String[] { VSPagueListaOutroSubVendedor.QUESTION_YES });
			this.io_lt_list.setSelectedIndex(0);
			throw new DalbeTorProcessamentoException("Valor dos subvendedores menor que valor da transação.");			
		}
		
		if (valorTotalPorSubVendedor.compareTo(ParametersGet().in_valor) < 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Leaves only No, preselected, and then runs the base pre-check itself.
	 */
	private void RemoverOpcaoSimLista() throws DalbeTorProcessamentoException {
		this.io_lt_list.setListData(new String[] { VSPagueListaOutroSubVendedor.QUESTION_NO});
		this.io_lt_list.setSelectedIndex(0);
		super.PreConsistenciaFazer();	
	}
	
	/**
	 * Leaves only Yes, preselected; unlike RemoverOpcaoSimLista it does not run the base
	 * pre-check, which its caller does next.
	 */
	private void RemoverOpcaoNaoLista() throws DalbeTorProcessamentoException {
		this.io_lt_list.setListData(new String[] { VSPagueListaOutroSubVendedor.QUESTION_YES});
		this.io_lt_list.setSelectedIndex(0);
	}
}
