/*
 * Money field for tag transacao_valor_entrada, passing a null minimum.
 */
package dalbetor.client.graphic.transacao;

/** Down payment. */
public class DalbeTorCampoTransacaoValorEntrada extends DalbeTorCampoTransacaoDinheiroGenerico {
	public DalbeTorCampoTransacaoValorEntrada() {
		super("transacao_valor_entrada", null, "Valor de entrada");
	}
}
