/*
 * Generic transaction list under tag transacao_opcao with no overrides, so all its behaviour
 * follows DalbeTorListaTransacaoGenerica.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoGenerica;

/** Transaction option: the configuration's opcao column. */
public class VSPagueListaTransacaoOpcao extends DalbeTorListaTransacaoGenerica {
	public VSPagueListaTransacaoOpcao() {
		super("transacao_opcao", "opcao", "Opção");
	}
}
