package dalbetor.client.graphic.transacao.fidelidade.pontos.acumular;

import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoGenerica;

/* Local do acumulo de pontos, da coluna "local" da configuracao */
public class V$PagueListaFidelidadeLocal extends DalbeTorListaTransacaoGenerica {

	public V$PagueListaFidelidadeLocal() {
		// Kept in tag transacao_fidelidade_local. The choices come from the local column.
		super("transacao_fidelidade_local", "local", "Local");
	}
}
