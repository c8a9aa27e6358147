/*
 * Computes, stores and shows the total of the current product item. Its tag, when collected, also
 * enables the extra-products question and the confirmation step. The field is read-only and its
 * text always comes from FixedValueGet.
 */
package dalbetor.client.graphic.transacao.cartao.produto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDinheiroGenerico;

/** Total of the product item being filled: quantity x unit value + tax %, computed and shown. */
public class VSPagueCampoProdutoValorTotal extends DalbeTorCampoTransacaoDinheiroGenerico {

	/* Na coluna coleta, liga os itens de produto */
	static final String TAG = "transacao_produto_item";

	public VSPagueCampoProdutoValorTotal() {
		this("Valor total do produto");
	}

	protected VSPagueCampoProdutoValorTotal(String as_label) {
		super(TAG, null, as_label);
		setEditable(false);
	}

	@Override
	protected VeSDecimal FixedValueGet() {
		// Needs the unit value and quantity to be set already; the rate is a percentage, e.g. 3.33
		// x 3 x (1 + 5/100) = 10.4895, rounded half up to 10.49.
		final var lo_item = io_transaction_manager.TransactionGet().ProdutoItemGet(false);
		return new VeSDecimal(lo_item.in_valor_unitario.multiply(lo_item.in_quantidade)
				.multiply(BigDecimal.ONE.add(Objects.requireNonNullElse(lo_item.in_percentual_imposto, BigDecimal.ZERO).movePointLeft(2))).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	@Override
	protected void DadoSet(VeSDecimal an_dado) {
		io_transaction_manager.TransactionGet().ProdutoItemGet(false).in_valor_total = an_dado;
	}

	@Override
	public void PreConsistenciaFazer() {
		setVisible(DalbeTorClient.VISIBLE && isCollect());
		// The text is refreshed whenever the tag is collected, even when the field stays hidden
		// outside visible mode.
		if (isCollect())
			setText(FixedValueGet().toPlainString());
	}
}
