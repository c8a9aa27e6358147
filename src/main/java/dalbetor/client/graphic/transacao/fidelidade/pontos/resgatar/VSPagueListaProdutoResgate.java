/*
 * List of redeemable product descriptions. When a product type has already been chosen, only
 * products of that type are shown; otherwise all are shown. Confirming a choice looks the product
 * up by description, and by type when set. It then writes the product code, value format and, when
 * present, the value into the loyalty record. The list is collected only when the record holds at
 * least one redeemable product.
 */
package dalbetor.client.graphic.transacao.fidelidade.pontos.resgatar;

import java.util.Arrays;
import java.util.Optional;

import javax.swing.JScrollPane;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.VSPagueProdutoConsultaFidelidade;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

public final
class VSPagueListaProdutoResgate
extends DalbeTorListaBaseGenerica
{

	public VSPagueListaProdutoResgate()
	{
		super("Produto resgate");
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		// The selected entry's text is matched back to a product by `DadoSet`.
		this.DadoSet(io_lt_list.getSelectedValue().toString());
	}

	@Override
	protected void DadoSet(String dados) {
		if(dados != null){
			// Matched by description within the chosen product type, as the list was filled.
			final String tipoEscolhido = this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getTipoProduto();
			// If no product matches, nothing is written.
			Optional<VSPagueProdutoConsultaFidelidade> tipoProduto = Arrays.stream(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getProdutoDisponivelResgate())
					.filter(item -> item.getDescricaoProduto().equals(dados) && (tipoEscolhido == null || item.getTipoProduto().equals(tipoEscolhido))).findAny();
			if (tipoProduto.isPresent()){
				DalbeTorTransacao.TransacaoFidelidade fidelidade = this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet();
				fidelidade.setCodigoProduto(tipoProduto.get().getCodigoProduto());
				// A product without a value keeps the existing amount; with a prior amount of 50
				// and a null product value, 50 remains.
				fidelidade.in_valor_operacao = tipoProduto.get().getValor() != null ? tipoProduto.get().getValor() : fidelidade.in_valor_operacao;
				fidelidade.setFormatoValor(tipoProduto.get().getFormatoValor());
			}
		}
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		super.DadoConsistir();
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		// Horizontal scrolling is turned off.
		this.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		String[] tipoProdutoDisponivel;
		// The type written by the type list restricts the entries to that type's product
		// descriptions.
		if(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getTipoProduto() != null) {
			tipoProdutoDisponivel = Arrays.stream(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getProdutoDisponivelResgate())
					.filter(item -> item.getTipoProduto().equals(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getTipoProduto()))
					.map(item -> item.getDescricaoProduto()).toArray(i -> new String[i]);
		} else {
			tipoProdutoDisponivel = Arrays.stream(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getProdutoDisponivelResgate())
					.map(item -> item.getDescricaoProduto()).toArray(i -> new String[i]);
		}
		io_lt_list.setListData(tipoProdutoDisponivel);
		// With a visible client the first entry, if any, is preselected before the base
		// pre-consistency runs.
		if( DalbeTorClient.VISIBLE )
		{
			if( io_lt_list.getModel().getSize() >= 1 )
				io_lt_list.setSelectedIndex( 0 );
			super.PreConsistenciaFazer();
		}
		else if( this.isCollect() )
		{
			this.setVisible( false );
			DadoColetar( null, null);
		}
	}

	@Override
	public boolean isCollect() {
		DalbeTorTransacao.TransacaoFidelidade fidelidade = this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet();
		// A missing record, a null product array or an empty one all give false.
		if(fidelidade != null && fidelidade.getProdutoDisponivelResgate() != null && fidelidade.getProdutoDisponivelResgate().length > 0){
			return true;
		}
		return false;
	}

	@Override
	protected Object FixedValueGet() {
		return null;
	}
}
