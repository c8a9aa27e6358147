/*
 * A button that, on screen and when the datastore asks to collect transacao_ticket, shows that
 * tag's text from the window's parameters in a message box when saved. Without a screen it stays
 * hidden.
 */
package dalbetor.client.graphic.transacao;

import lib.graphic.window.VBIWindowMessage;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorClient;

/** On screen, shows the request's transacao_ticket text when the configuration asks for it. */
public class DalbeTorBotaoJanelaTicketAbrir extends DalbeTorBotaoBaseGenerico {
	public DalbeTorBotaoJanelaTicketAbrir() {
		super("Comprovante");
	}

	@Override
	public boolean isCollect() {
		return io_transaction_manager.DatastoreGet().CampoColetar("transacao_ticket");
	}

	@Override
	public void PreConsistenciaFazer() {
		// DadoGravar depends on this visibility, so a hidden button shows nothing.
		setVisible(DalbeTorClient.VISIBLE && isCollect());
	}

	@Override
	public void DadoGravar() {
		if (isVisible())
			VBIWindowMessage.Show(getName(), ParametersGet().TagGet("transacao_ticket"), 1, VBIWindowMessage.OK_OPTIONS, VBIWindowMessage.OK_OPTION);
	}
}
