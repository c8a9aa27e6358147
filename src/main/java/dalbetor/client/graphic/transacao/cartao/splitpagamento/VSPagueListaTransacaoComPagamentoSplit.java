/*
 * Offers a Yes/No choice of whether the transaction uses payment split, gated by the datastore's
 * split-enable setting. PreConsistenciaFazer shows the choice, pre-answers it, or hides it.
 * DadoSet turns the answer into the transaction's collect flag, creating the split structure and
 * filtering the datastore on Yes.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import javax.swing.JScrollPane;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class VSPagueListaTransacaoComPagamentoSplit extends DalbeTorListaBaseGenerica {

	private final String RESPOSTA_SIM = "Sim";
	private final String RESPOSTA_NAO = "Não";
	
    public VSPagueListaTransacaoComPagamentoSplit() {
        super("Utilizar Split");
    }
	
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		io_lt_list.setListData(new String[] { RESPOSTA_SIM,  RESPOSTA_NAO });
		// When split is enabled and there is no visible client, the fixed value is applied, and
		// FixedValueGet gives No if split data already exists. With a visible client, No is preset
		// in that same case.
		if(this.isCollect()){
			if(!DalbeTorClient.VISIBLE)
				this.FixedValueSet();
			else {
				if(ParametersGet().getTransacaoSplitPagamento() != null) 
					this.DadoSet(RESPOSTA_NAO);
				else
					this.DadoSet(null);
				super.PreConsistenciaFazer();
			}
		} else {
			// Split is disabled here: a transaction that already carries split data cannot
			// proceed; otherwise the step is hidden and collection is switched off.
			if(ParametersGet().getTransacaoSplitPagamento() != null) 
				throw new DalbeTorProcessamentoException("Transação de SPLIT de pagamento não habilitada para este terminal.");
			this.setVisible(false);
			this.io_transaction_manager.TransactionGet().setColetarDadosSplitPagamento(false);
		}
	}

	@Override
	protected Object FixedValueGet() {
		return (ParametersGet().getTransacaoSplitPagamento() != null) ? RESPOSTA_NAO : null  ;
	}

	@Override
	protected void DadoSet(String dado){
		// A null value is ignored, and any value other than Sim, including Não, clears the collect
		// flag. A configuration-lookup failure while filtering is logged and not rethrown.
		if(dado != null){
			try {
				if((RESPOSTA_SIM.equals(dado))){
					this.io_transaction_manager.TransactionGet().setColetarDadosSplitPagamento(true);
					this.io_transaction_manager.TransactionGet().transacaoSplitPagamentoInstanciar();
					this.io_transaction_manager.DatastoreGet().transacaoSplitPagamentoFiltrar();
				} else {
					this.io_transaction_manager.TransactionGet().setColetarDadosSplitPagamento(false);
				}
			} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ex) {
				LOGGER.error("Erro na filtragem da transacao.", ex);
			}
		}
	}

	@Override
	public boolean isCollect(){
		return io_transaction_manager.DatastoreGet().isSplitPagamentoHabilitar();
	}
}
