/*
 * Base for button-like components: a non-editable JTextField whose text and component name are
 * both the label. It takes part in the window's validation cycle with empty pre-check and check
 * steps, so it never blocks validation. It keeps the transaction manager it is configured with.
 */
package dalbetor.client.graphic;

import javax.swing.JTextField;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Button of a transaction window: a read-only field showing its label; Enter or a click acts.
 */
public abstract class DalbeTorBotaoBaseGenerico extends JTextField implements DalbeTorTransacaoComponenteManipular {

	/**
	 * Set by Configurar; it is null until then.
	 */
	public DalbeTorClientTransactionManager io_transaction_manager;

	public DalbeTorBotaoBaseGenerico(String as_label) {
		super(as_label);
		setName(as_label);
		setEditable(false);
	}

	@Override
	public void Configurar(DalbeTorClientTransactionManager ao_transaction_manager) {
		this.io_transaction_manager = ao_transaction_manager;
	}

	@Override
	public DalbeTorClientTransactionManager TransactionManagerGet() {
		return io_transaction_manager;
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
	}
}
