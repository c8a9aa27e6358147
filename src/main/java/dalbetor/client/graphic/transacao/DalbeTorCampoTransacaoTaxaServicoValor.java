/*
 * Money field for tag transacao_valor_taxa_servico, passing a null minimum.
 */
package dalbetor.client.graphic.transacao;

/** Service fee. */
public class DalbeTorCampoTransacaoTaxaServicoValor extends DalbeTorCampoTransacaoDinheiroGenerico {
	public DalbeTorCampoTransacaoTaxaServicoValor() {
		super("transacao_valor_taxa_servico", null, "Taxa de serviço");
	}
}
