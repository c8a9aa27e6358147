/*
 * Money field for tag transacao_valor_taxa_embarque, passing a null minimum.
 */
package dalbetor.client.graphic.transacao;

/** Boarding fee. */
public class DalbeTorCampoTransacaoTaxaEmbarqueValor extends DalbeTorCampoTransacaoDinheiroGenerico {
	public DalbeTorCampoTransacaoTaxaEmbarqueValor() {
		super("transacao_valor_taxa_embarque", null, "Taxa de embarque");
	}
}
