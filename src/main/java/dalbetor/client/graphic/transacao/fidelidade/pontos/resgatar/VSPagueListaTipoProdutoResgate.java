/*
 * List of the distinct product-type descriptions among the redeemable products. Confirming a
 * choice stores the matching type code on the loyalty record. The product list then uses that code
 * to narrow its entries. The list is collected only when at least one redeemable product exists.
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
class VSPagueListaTipoProdutoResgate
extends DalbeTorListaBaseGenerica
{
	public VSPagueListaTipoProdutoResgate()
	{
		super("Tipo produto");
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		// The selected entry's text is matched back to a product type by `DadoSet`.
		this.DadoSet(io_lt_list.getSelectedValue().toString());
	}

	@Override
	protected void DadoSet(String dados) {
		if(dados != null) {
			// The first product with that type description supplies the type code; if none
			// matches, the type is left unchanged.
			Optional<VSPagueProdutoConsultaFidelidade> tipoProduto = Arrays.stream(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getProdutoDisponivelResgate())
					.filter(item -> item.getDescricaoTipoProduto().equals(dados)).findFirst();
			if (tipoProduto.isPresent()) {
				this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().setTipoProduto(tipoProduto.get().getTipoProduto());
			}
		}
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		super.DadoConsistir();
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		this.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		// Duplicate descriptions are removed, so products typed A, A and B give the entries A and
		// B.
		String[] tipoProdutoDisponivel = Arrays.stream(this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().getProdutoDisponivelResgate())
				.map(item -> item.getDescricaoTipoProduto()).distinct().toArray(i -> new String[i]);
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
