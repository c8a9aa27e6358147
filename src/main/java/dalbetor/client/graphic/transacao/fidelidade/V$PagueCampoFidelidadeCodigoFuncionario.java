/*
 * Text field for the employee code of a loyalty transaction, 1 to 8 characters long. It is shown
 * in graphic mode when the datastore requires it, and is otherwise collected from the automation
 * integrator unless a value is already set. The value is stored in the transaction's loyalty
 * record and filtered by the datastore on save.
 */
package dalbetor.client.graphic.transacao.fidelidade;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;

public class V$PagueCampoFidelidadeCodigoFuncionario extends DalbeTorCampoBaseTextoGenerico {

	public V$PagueCampoFidelidadeCodigoFuncionario(){
		super(
				70,          // Tamanho do buffer do dado
				1,           // Tamanho minimo do dado a ser coletado
				8,           // Tamanho maximo do dado a ser coletado
				1,           // Linha no formulario
				0,           // Coluna no formulario
				"Código do Funcionário"     // Label
		);
	}

	@Override
	protected final void DadoSet(String as_dado) {
		this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().is_codigo_funcionario = as_dado;
	}
	
	@Override
	public final void DadoConsistir() throws DalbeTorProcessamentoException , DalbeTorNoFocusChangeSign {
		// Blank input skips base consistency and raises the no-focus-change sign.
		if (getTextTrim().length() > 0) {
			// Cai na consistencia padrao...
			super.DadoConsistir();
		} else {
			throw new DalbeTorNoFocusChangeSign();
		}
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		boolean lb_coletar = isCollect();

		if ( DalbeTorClient.VISIBLE ) {
			this.setVisible( lb_coletar );
		} else {
			this.setVisible( false );
		}

		if ( lb_coletar ) {
			// Asks the integrator only when the field is hidden and no code is already present in
			// the transaction.
			if(!isVisible() && FixedValueGet() == null){
				DadoColetar("transacao_fidelidade_codigo_funcionario", null);
				this.transferFocus();
			}
			super.PreConsistenciaFazer();
		}
	}

	@Override
	public final void DadoGravar() throws DalbeTorProcessamentoException {
		super.DadoGravar();
		// Filtra o dado, tarefa comum a muitos campos...
		this.io_transaction_manager.io_datastore.FidelidadeCodigoFuncionarioFiltrar();
	}

	@Override
	public boolean isCollect() {
		return this.io_transaction_manager.io_datastore.FidelidadeCodigoFuncionarioVerificar();
	}

	@Override
	protected String FixedValueGet() {
		// Reads the current transaction, so a code already set through DadoSet also counts as
		// fixed and stops collection from the integrator.
		return this.io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().is_codigo_funcionario;
	}

}
