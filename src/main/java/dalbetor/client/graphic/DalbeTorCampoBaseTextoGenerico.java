/*
 * Base for text input fields in the validation cycle. A fixed value may replace the typed text,
 * the trimmed text must reach a minimum length, and the trimmed text, or null when blank, is
 * handed to the subclass through DadoSet.
 */
package dalbetor.client.graphic;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Text field of a transaction window; the label is its name.
 */
public abstract class DalbeTorCampoBaseTextoGenerico extends JTextField implements DalbeTorTransacaoComponenteManipular {

	public DalbeTorClientTransactionManager io_transaction_manager;

	private final int in_minimo;

	public DalbeTorCampoBaseTextoGenerico(int an_buffer, int an_minimo, int an_maximo, int an_linha, int an_coluna, String as_label) {
		// The maximum only sets the visible width in columns; it does not limit the input.
		super(an_maximo);
		this.in_minimo = an_minimo;
		setName(as_label);
		setBorder(BorderFactory.createTitledBorder(as_label));
	}

	public DalbeTorCampoBaseTextoGenerico(int an_buffer, int an_tamanho, String as_mascara, String as_label) {
		// The mask's length is the width: a mask of 7 characters gives 7 columns, and an_tamanho
		// becomes the minimum length.
		this(an_buffer, an_tamanho, as_mascara.length(), 0, 0, as_label);
	}

	protected abstract String FixedValueGet();

	protected abstract void DadoSet(String as_dado);

	@Override
	public void Configurar(DalbeTorClientTransactionManager ao_transaction_manager) {
		this.io_transaction_manager = ao_transaction_manager;
	}

	@Override
	public DalbeTorClientTransactionManager TransactionManagerGet() {
		return io_transaction_manager;
	}

	public String getTextTrim() {
		return getText().trim();
	}

	public int MinimoColunasGet() {
		return in_minimo;
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		if (FixedValueGet() != null)
			setText(FixedValueGet());
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		// Surrounding spaces don't count: with a minimum of 3, " ab " fails with code 30101 and
		// message 6, formatted with the field name and the minimum.
		if (getTextTrim().length() < in_minimo)
			throw new DalbeTorProcessamentoException(DalbeTorMessageOld.MessageGet(6).toString(new Object[] { getName(), Integer.toString(in_minimo) }), 30101);
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		// A blank field stores null rather than an empty string.
		DadoSet(getTextTrim().isEmpty() ? null : getTextTrim());
	}
}
