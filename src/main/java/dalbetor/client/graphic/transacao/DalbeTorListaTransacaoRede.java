/*
 * List for tag transacao_rede and column rede, whose fixed value is read from is_rede instead of
 * the tag.
 */
package dalbetor.client.graphic.transacao;

/** Network list; the choice also goes to is_rede. */
public class DalbeTorListaTransacaoRede extends DalbeTorListaTransacaoGenerica {
	public DalbeTorListaTransacaoRede() {
		super("transacao_rede", "rede", "Rede");
	}

	@Override
	protected Object FixedValueGet() {
		return ParametersGet().is_rede;
	}

	@Override
	protected void DadoSet(String as_dado) {
		super.DadoSet(as_dado);
		// Both the tag and is_rede get the same value, so either one can be read later.
		io_transaction_manager.TransactionGet().is_rede = as_dado;
	}
}
