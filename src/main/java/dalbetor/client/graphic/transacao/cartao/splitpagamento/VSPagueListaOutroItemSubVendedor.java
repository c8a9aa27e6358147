/*
 * Drives a yes/no list that decides whether another item is added to the newest sub-seller in the
 * split-payment data. PreConsistenciaFazer compares the sum of that sub-seller's item values with
 * the sub-seller value. While a fresh item has no value both options are offered, a shortfall
 * leaves only yes, and an exact match shows a confirmation dialog listing the items. On yes,
 * DadoGravar steps the window back to the item identifier field and appends an empty item, which
 * the item fields fill because they write to the last element.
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
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento;

public class VSPagueListaOutroItemSubVendedor extends DalbeTorListaBaseGenerica {

	private static final String QUESTION_YES = "1-Sim";
	private static final String QUESTION_NO = "2-Não";

	public static final String NAME_DEFAULT = "Adicionar mais itens?";

	public VSPagueListaOutroItemSubVendedor() {
		super(200, NAME_DEFAULT);
	}

	@Override
	protected void DadoSet(String dado) {
	
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {

		boolean coletar = this.isCollect();
		// Visible only when DalbeTorClient.VISIBLE is true and there is a current sub-seller to
		// collect for.
		this.setVisible(DalbeTorClient.VISIBLE && coletar);

		// Both options are restored on every pass, so a list reduced to one option earlier does
		// not carry over.
		this.io_lt_list.setListData(new String[] { QUESTION_YES,
				QUESTION_NO });

		/**
		 * Caso o item atual ainda não tenha valor, manter os dois
		 * itens "SIM"/"NÃO"
		 **/
		if (coletar && this.getItemSubVendedorAtual().getValorItem() == null) {
			this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			if (this.isVisible()) {
				if (this.io_lt_list.getModel().getSize() >= 1) {
					this.io_lt_list.setSelectedIndex(0);
				}
				super.PreConsistenciaFazer();
			}
		}
		/**
		 * Ja possuimos itens dentro do subvendedor
		 **/
		else if (coletar
				&& this.getSubVendedorAtual().getItemSubVendedor() != null
				&& this.getItemSubVendedorAtual().getValorItem() != null) {

			this.setVisible(false);

			// A shortfall leaves only yes, forcing another item; example: sub-seller 100, items 30
			// and 20 sum to 50.
			if (this.ValorTransacaoVerificar()) {
				RemoverOpcaoNaoLista();
				super.PreConsistenciaFazer();
			} else {
				/** Montar mensagem de Confirmação. **/
				String titulo = "Confirma itens Adicionados";
				// Reached when the item sum equals the sub-seller value, e.g. items 60 and 40 for
				// 100, since a larger sum throws inside ValorTransacaoVerificar.
				String mensagem = "Você adicionou os seguintes itens:\r\n";
				
				for (ItemSubVendedorSplitPagamento item : this.getSubVendedorAtual().getItemSubVendedor()) {
					mensagem += VeSString.Align(item.getDescricaoItem(), 19, 1, " ") + "|" +
							VeSString.Align("R$ " + VeSNumber.format(item.getValorItem().doubleValue(), "#,##0.00") , 10, 2, " ")
							+ "\r\n";
				}
				
				mensagem += VeSString.Align("Valor Total: R$ " + VeSNumber.format(this.getSubVendedorAtual().getValorSubVendedor().doubleValue(), "#,##0.00"), 32, 1, " ")
							+ "\r\n";
				mensagem += "Confirma operação?";
				


				// Without a visible client no dialog is shown and the list stays as rebuilt above.
				if (DalbeTorClient.VISIBLE) {
					Object resposta = VBIWindowMessage.Show(titulo, mensagem,
							0,
							VBIWindowMessage.YES_NO_OPTIONS,
							VBIWindowMessage.YES_OPTION);
					// Declining aborts the transaction; accepting leaves only no selected, so no
					// further item is added.
					if (VBIWindowMessage.NO_OPTION == resposta) {
						throw new DalbeTorProcessamentoException(
								"Operação cancelada, abortando a transação.");
					} else {
						RemoverOpcaoSimLista();
						this.setVisible(false);
					}
				}
				return;
			}

		}

	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		
		if (this.getSubVendedorAtual() != null ) {
			// Called for its exceptions only; the boolean result is ignored here.
			this.ValorTransacaoVerificar();
			// On yes the window returns to the identifier field, and the new empty item is then
			// appended so the sub-seller's item array ends with it.
			if (QUESTION_YES.equals(this.io_lt_list.getSelectedItem())) {
				
				/** Retroceder tela **/
				this.io_transaction_manager.io_wn_processar.ComponenteRetroceder(VSPagueCampoIdentificadorItemSplitPagamento.class);
				
				/** Adicionar um outro item **/
				this.getSubVendedorAtual().setItemSubVendedor(
						(ItemSubVendedorSplitPagamento[]) VeSUtil.ArrayConcatenate(this.getSubVendedorAtual().getItemSubVendedor(), new ItemSubVendedorSplitPagamento[] {
								new ItemSubVendedorSplitPagamento()
								})
						);
			}
		}
	}
	
	@Override
	protected Object FixedValueGet() {
		return null;
	}
	
	/**
	 * Collection needs the split-payment flag and a current sub-seller.
	 */
	@Override
	public boolean isCollect() {
		
		/**
		 * Retorna true caso exista um subvendedor atual
		 **/
		return (this.ParametersGet().isColetarDadosSplitPagamento()
				&& this.getSubVendedorAtual() != null);
	}

	/**
	 * Unlike the field classes, this tolerates a missing split transaction as well as a null or
	 * empty sub-seller array, returning null in each case.
	 */
	private SubVendedorSplitPagamento getSubVendedorAtual() {
		SubVendedorSplitPagamento[] subVendedor = (this.ParametersGet()
				.getTransacaoSplitPagamento() == null) ? null
				: this.ParametersGet().getTransacaoSplitPagamento()
						.getSubVendedor();
		return (subVendedor != null && subVendedor.length > 0) ? subVendedor[subVendedor.length - 1]
				: null;
	}

	/**
	 * Last item of the current sub-seller, or null for a null or empty item array; a current
	 * sub-seller must exist.
	 */
	private ItemSubVendedorSplitPagamento getItemSubVendedorAtual() {
		ItemSubVendedorSplitPagamento[] item = this.getSubVendedorAtual()
				.getItemSubVendedor();
		return (item != null && item.length > 0) ? item[item.length - 1] : null;
	}

	/**
	 * Returns false when the current item has no value yet or the sum equals the sub-seller value,
	 * and true on a shortfall. Throws when the sum is larger, or when no is chosen while a
	 * shortfall remains.
	 */
	private boolean ValorTransacaoVerificar() throws DalbeTorProcessamentoException {
		
		if ((this.getItemSubVendedorAtual() == null || 
				this.getItemSubVendedorAtual().getValorItem() == null)) {
			return false;
		}

		/** Recuperar os itens do subvendedor **/
		ItemSubVendedorSplitPagamento[] itens = this
				.getSubVendedorAtual().getItemSubVendedor();
		
		BigDecimal valorTotalPorItemSubVendedor = VeSDecimal.ZERO;
		
		if (itens != null) {
			for (ItemSubVendedorSplitPagamento item : itens) {
				// Every item is counted, the last one included.
				valorTotalPorItemSubVendedor = valorTotalPorItemSubVendedor.add(item.getValorItem());
			}
		}
		
		/** Valor maior do que o valor do subvendedor **/
		if (valorTotalPorItemSubVendedor.compareTo(this.getSubVendedorAtual().getValorSubVendedor()) > 0) {
			throw new DalbeTorProcessamentoException("Valor para cada item maior que o valor da transação.");
		}
		/** Valor menor do que o valor do subvendedor manter interação **/
		else if (this.io_lt_list.getSelectedItem() != null 
				&& QUESTION_NO.equals(this.io_lt_list.getSelectedItem())
				&& valorTotalPorItemSubVendedor.compareTo(this.getSubVendedorAtual().getValorSubVendedor()) < 0) {
			
			// Before the error the list is cut to yes alone, so the next answer can only add an
			// item.
			this.io_lt_list.setListData(
					new String[] { QUESTION_YES }
					);
			this.io_lt_list.setSelectedIndex(0);
			
			throw new DalbeTorProcessamentoException("Valor para cada item menor que valor da transação.");
		}
		/** Remover a opção NÃO **/
		else if (valorTotalPorItemSubVendedor.compareTo(this.getSubVendedorAtual().getValorSubVendedor()) < 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Leaves only no and runs the base step here, whereas RemoverOpcaoNaoLista leaves that step to
	 * its caller.
	 */
	private void RemoverOpcaoSimLista() throws DalbeTorProcessamentoException {
		this.io_lt_list.setListData(new String[] { QUESTION_NO });
		this.io_lt_list.setSelectedIndex(0);
		
		super.PreConsistenciaFazer();
	}
	
	private void RemoverOpcaoNaoLista() throws DalbeTorProcessamentoException {
		this.io_lt_list.setListData(new String[] { QUESTION_YES });
		this.io_lt_list.setSelectedIndex(0);
	}
	
}
