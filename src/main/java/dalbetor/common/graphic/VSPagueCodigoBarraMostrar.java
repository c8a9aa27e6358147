/*
 * Shows a transaction's payment code while a supplied method runs, and returns that method's
 * result. The constructor fixes a deadline from a timeout in seconds. Run picks the code text from
 * the transaction and sends the image to a connected PIN-pad. Without a dialog, it reports the
 * code to the automation and runs the method directly. Otherwise it puts the code, image and a
 * countdown above the progress dialog's content and runs the method through the dialog while a
 * one-second Swing timer refreshes the countdown.
 */
package dalbetor.common.graphic;

import image.VBIImage;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;

import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSInteger;
import lib.type.VeSMethod;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Shows the transaction's QR/bar code (text, image and a countdown) while a wait runs: on screen, on the
 * PIN-pad when connected, and to the automation in background mode.
 */
public class VSPagueCodigoBarraMostrar extends VeSWindowProgress {

	private final DalbeTorClientTransactionManager io_transaction_manager;
	private final VBIImage io_imagem;
	private final long in_fim_ms;

	public VSPagueCodigoBarraMostrar(DalbeTorClientTransactionManager ao_transaction_manager, VeSInteger an_timeout_s, boolean ab_cancelar, VBIImage ao_imagem) {
		// Reads the transaction's type for the title, so the manager must already hold a
		// transaction; visibility follows the client's VISIBLE flag.
		super(ao_transaction_manager.TransactionGet().is_tipo, null, "Aguardando o pagamento.", ab_cancelar, DalbeTorClient.VISIBLE);
		io_transaction_manager = ao_transaction_manager;
		io_imagem = ao_imagem;
		// Deadline in epoch milliseconds: a 60 s timeout started at 1,000,000 ms ends at 1,060,000
		// ms.
		in_fim_ms = System.currentTimeMillis() + an_timeout_s.longValue() * 1000;
	}

	public Object Run(VeSMethod ao_metodo, Object[] ao_argumentos) throws Exception {
		final DalbeTorTransacao lo_transacao = io_transaction_manager.TransactionGet();
		// The text code wins over the numeric one; with neither, an empty string is shown or sent.
		final String ls_codigo = lo_transacao.is_codigo_barra != null ? lo_transacao.is_codigo_barra : lo_transacao.in_codigo_barra != null ? lo_transacao.in_codigo_barra.toString() : "";
		final DalbeTorPinpad lo_pinpad = io_transaction_manager.io_client.PinpadGet();
		// The image goes to the PIN-pad on both paths, before any screen or automation output.
		if (io_imagem != null && lo_pinpad != null && lo_pinpad.Connected())
			lo_pinpad.ImagemMostrar(io_imagem);
		// No dialog to extend: the code goes to the automation as a successful collection of type
		// "Q" with the code as its only message line, then the method runs with no countdown.
		if (!ib_visivel || io_dialog == null) {
			final DalbeTorClientToAutomation lo_mensagem = new DalbeTorClientToAutomation();
			lo_mensagem.automacao_coleta_retorno = DalbeTorClientUtil.RETURN_CODE_SUCESS_CONFIRMATION;
			lo_mensagem.automacao_coleta_mensagem = new String[] { ls_codigo };
			lo_mensagem.automacao_coleta_tipo = "Q";
			io_transaction_manager.io_client_to_server.io_client_automation_interaction.Send(lo_mensagem, null, true, lo_transacao);
			return ao_metodo.Invoke(ao_argumentos);
		}
		// Two rows by thirty columns, wrapped and read-only, so a long code stays in view and can
		// still be selected.
		final JTextArea lo_codigo = new JTextArea(ls_codigo, 2, 30);
		lo_codigo.setLineWrap(true);
		lo_codigo.setEditable(false);
		final JLabel lo_contador = new JLabel(ContadorTexto());
		final JPanel lo_painel = new JPanel(new BorderLayout(5, 5));
		lo_painel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 15));
		lo_painel.add(lo_codigo, BorderLayout.NORTH);
		if (io_imagem != null)
			lo_painel.add(new JLabel(new ImageIcon(io_imagem.ImageGet())), BorderLayout.CENTER);
		lo_painel.add(lo_contador, BorderLayout.SOUTH);
		// the progress dialog's own content goes below the code
		final JPanel lo_conteudo = new JPanel(new BorderLayout(5, 5));
		lo_conteudo.add(lo_painel, BorderLayout.NORTH);
		// The dialog's existing content pane is moved inside the new panel, so its own content
		// stays below the code.
		lo_conteudo.add(io_dialog.getContentPane(), BorderLayout.CENTER);
		io_dialog.setContentPane(lo_conteudo);
		// Packs again because the content grew, then recentres on screen.
		io_dialog.pack();
		io_dialog.setLocationRelativeTo(null);
		// A Swing timer fires on the event thread every 1000 ms, so updating the label from its
		// action is allowed.
		final Timer lo_relogio = new Timer(1000, ao_evento -> lo_contador.setText(ContadorTexto()));
		lo_relogio.start();
		try {
			return MethodExecute(ao_metodo, ao_argumentos);
		} finally {
			// Stopped in finally so the timer stops ticking whether the method returns or throws.
			lo_relogio.stop();
		}
	}

	/**
	 * Rounds the remaining milliseconds up: 1500 ms gives (1500+999)/1000 = 2 s, 1 ms gives 1 s,
	 * and 0 gives 0 s.
	 */
	private String ContadorTexto() {
		return "Tempo restante: " + (getContadorTimeout() + 999) / 1000 + " s";
	}

	/* Milliseconds left of the wait */
	public long getContadorTimeout() {
		// Clamped at zero once the deadline has passed.
		return Math.max(0, in_fim_ms - System.currentTimeMillis());
	}
}
