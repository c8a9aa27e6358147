package dalbetor.client.graphic.transacao.cartao;

/** Store credit installments query: each installment's value and due date. */
public class VSPagueClientTransacaoCartaoConsultaCrediarioParcelas extends VSPagueCampoBotaoConsultarGenerico {
	public VSPagueClientTransacaoCartaoConsultaCrediarioParcelas() {
		// Tag transacao_consulta_crediario_parcelas both triggers the query and receives its
		// answer.
		super("transacao_consulta_crediario_parcelas", "Parcelas do crediário");
	}
}
