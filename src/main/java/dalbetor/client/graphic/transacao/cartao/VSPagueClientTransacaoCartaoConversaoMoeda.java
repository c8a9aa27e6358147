package dalbetor.client.graphic.transacao.cartao;

/** Currency conversion query: the value in the card's currency. */
public class VSPagueClientTransacaoCartaoConversaoMoeda extends VSPagueCampoBotaoConsultarGenerico {
	public VSPagueClientTransacaoCartaoConversaoMoeda() {
		// Tag transacao_conversao_moeda both triggers the query and receives its answer.
		super("transacao_conversao_moeda", "Conversão de moeda");
	}
}
