package dalbetor.client.graphic.transacao.cartao;

/** Query of the state of a digital payment by its code (transacao_codigo_barras). */
public class VSPagueBotaoTransacaoQrCodeConsultar extends VSPagueCampoBotaoConsultarGenerico {
	public VSPagueBotaoTransacaoQrCodeConsultar() {
		// This tag both triggers the query and receives its answer.
		super("transacao_consulta_qrcode", "Consultar QR code");
	}
}
