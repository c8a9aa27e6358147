/*
 * Base for money input fields in the validation cycle. PreConsistenciaFazer may replace the text
 * with a fixed value, DadoConsistir checks the parsed amount against optional bounds, and
 * DadoGravar hands the amount to the subclass through DadoSet. Parsing accepts both the
 * comma-decimal and the dot-decimal forms.
 */
package dalbetor.client.graphic;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import lib.type.VeSDecimal;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Money field of a transaction window; minimum and maximum are checked when not null.
 */
public abstract class DalbeTorCampoBaseDinheiroGenerico extends JTextField implements DalbeTorTransacaoComponenteManipular {

	public DalbeTorClientTransactionManager io_transaction_manager;

	private final VeSDecimal in_minimo;

	private final VeSDecimal in_maximo;

	private final String is_mascara;

	public DalbeTorCampoBaseDinheiroGenerico(String as_label) {
		// With no bounds, any amount passes DadoConsistir.
		this(null, null, null, as_label, "#,##0.00");
	}

	public DalbeTorCampoBaseDinheiroGenerico(VeSDecimal an_livre, String as_label, String as_mascara) {
		this(null, null, an_livre, as_label, as_mascara);
	}

	public DalbeTorCampoBaseDinheiroGenerico(VeSDecimal an_minimo, VeSDecimal an_maximo, VeSDecimal an_livre, String as_label, String as_mascara) {
		// 12 is the field width in columns.
		super(12);
		this.in_minimo = an_minimo;
		this.in_maximo = an_maximo;
		this.is_mascara = as_mascara;
		setName(as_label);
		setBorder(BorderFactory.createTitledBorder(as_label));
	}

	protected abstract VeSDecimal FixedValueGet();

	protected abstract void FixedValueSet(VeSDecimal an_valor);

	protected abstract void DadoSet(VeSDecimal an_dado);

	@Override
	public void Configurar(DalbeTorClientTransactionManager ao_transaction_manager) {
		this.io_transaction_manager = ao_transaction_manager;
	}

	@Override
	public DalbeTorClientTransactionManager TransactionManagerGet() {
		return io_transaction_manager;
	}

	/* Texto vazio ou sem numero vale zero; aceita "1.234,56" e "1234.56" */
	public VeSDecimal getVeSDecimal() {
		String ls_texto = getText().trim();
		// When a comma is present, dots are taken as thousands separators: "1.234,56" becomes
		// "1234,56" and then "1234.56".
		if (ls_texto.indexOf(',') >= 0)
			ls_texto = ls_texto.replace(".", "").replace(',', '.');
		try {
			return new VeSDecimal(ls_texto);
		} catch (NumberFormatException ex) {
			// Any text that does not parse, such as "abc", becomes zero and passes a zero minimum.
			return new VeSDecimal(0.0);
		}
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		final VeSDecimal ln_fixo = FixedValueGet();
		// A fixed value overwrites whatever was typed and is stored back through FixedValueSet.
		if (ln_fixo != null) {
			setText(ln_fixo.toPlainString());
			FixedValueSet(ln_fixo);
		}
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		final VeSDecimal ln_valor = getVeSDecimal();
		// Each bound is checked only when set. With minimum 10 and an empty field, the value 0 is
		// below 10 and fails with code 30102.
		if ((in_minimo != null && ln_valor.compareTo(in_minimo) < 0) || (in_maximo != null && ln_valor.compareTo(in_maximo) > 0))
			throw new DalbeTorProcessamentoException("Campo " + getName() + " fora dos limites: mínimo " + (in_minimo == null ? "-" : in_minimo.format(is_mascara))
					+ ", máximo " + (in_maximo == null ? "-" : in_maximo.format(is_mascara)) + ".", 30102);
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		// A blank field stores null rather than zero; any other text goes through getVeSDecimal.
		DadoSet(getText().trim().isEmpty() ? null : getVeSDecimal());
	}
}
