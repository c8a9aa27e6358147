package dalbetor.client.graphic.transacao.cartao;

/** Store credit query: the plan for the value and installments. */
public class VSPagueClientTransacaoCartaoConsultaCrediario extends VSPagueCampoBotaoConsultarGenerico {
	public VSPagueClientTransacaoCartaoConsultaCrediario() {
		// Tag transacao_consulta_crediario both triggers the query and receives its answer.
		super("transacao_consulta_crediario", "Consulta crediário");
	}
}
