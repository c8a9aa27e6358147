/*
 * A scroll pane wrapping a string list that acts as one component of a transaction window.
 * Subclasses supply the request's fixed value (FixedValueGet) and say where a chosen text is
 * stored (DadoSet). Before checking, a fixed value is selected and stored. On screen, a non-empty
 * list with nothing selected keeps the focus. On saving, the selected text is stored if there is
 * one.
 */
package dalbetor.client.graphic;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Option list of a transaction window; the chosen item is recorded.
 */
public abstract class DalbeTorListaBaseGenerica extends JScrollPane implements DalbeTorTransacaoComponenteManipular {

	/**
	 * getSelectedItem gives list and text components a common reading method; it returns null when
	 * nothing is selected.
	 */
	public static class Lista extends JList<String> {
		public String getSelectedItem() {
			return getSelectedValue();
		}
	}

	public DalbeTorClientTransactionManager io_transaction_manager;

	protected final Lista io_lt_list = new Lista();

	public DalbeTorListaBaseGenerica(String as_label) {
		this(200, as_label);
	}

	public DalbeTorListaBaseGenerica(int an_largura, String as_label) {
		setViewportView(io_lt_list);
		setName(as_label);
		setBorder(BorderFactory.createTitledBorder(as_label));
		// The one-argument constructor passes 200 as the width; the height is always 100.
		setPreferredSize(new Dimension(an_largura, 100));
	}

	protected abstract Object FixedValueGet();

	protected abstract void DadoSet(String as_dado);

	@Override
	public void Configurar(DalbeTorClientTransactionManager ao_transaction_manager) {
		this.io_transaction_manager = ao_transaction_manager;
	}

	@Override
	public DalbeTorClientTransactionManager TransactionManagerGet() {
		return io_transaction_manager;
	}

	/* Escolhe e grava o valor fixo */
	public void FixedValueSet() {
		// FixedValueGet returns Object, so it is turned into text to match the String items by
		// equals. A value that is not among the items leaves nothing selected, yet DadoSet still
		// stores it.
		final String ls_fixo = FixedValueGet() == null ? null : FixedValueGet().toString();
		io_lt_list.setSelectedValue(ls_fixo, false);
		DadoSet(ls_fixo);
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		if (FixedValueGet() != null)
			FixedValueSet();
	}

	/**
	 * Only on screen and only when there is something to choose: an empty list, or a run without a
	 * screen, passes with no selection.
	 */
	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		// Na tela o operador precisa escolher um item
		if (isVisible() && DalbeTorClient.VISIBLE && io_lt_list.getModel().getSize() > 0 && io_lt_list.getSelectedItem() == null)
			throw new DalbeTorNoFocusChangeSign();
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
		// With nothing selected nothing is stored, so a value stored earlier by FixedValueSet
		// remains.
		if (io_lt_list.getSelectedItem() != null)
			DadoSet(io_lt_list.getSelectedItem());
	}
}
