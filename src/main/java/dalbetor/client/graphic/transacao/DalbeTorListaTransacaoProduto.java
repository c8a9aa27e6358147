package dalbetor.client.graphic.transacao;

/** Card product (the request has it as an array: chosen only). */
public class DalbeTorListaTransacaoProduto extends DalbeTorListaTransacaoGenerica {
	public DalbeTorListaTransacaoProduto() {
		// Tag transacao_produto, listing the produto column.
		super("transacao_produto", "produto", "Produto");
	}
}
