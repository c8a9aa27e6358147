/* Stand-in for the maker's utility library: a modal progress dialog shown while a method runs. */
package lib.graphic.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import lib.type.VeSMethod;

public class VeSWindowProgress {
	protected JDialog io_dialog;
	protected boolean ib_visivel;
	private volatile boolean ib_terminado;

	public static class VeSWindowProgressException extends Exception {
		public VeSWindowProgressException() { super("Operação interrompida pelo operador."); }
	}

	/* Not visible (or headless): no dialog, MethodExecute calls the method directly */
	public VeSWindowProgress(String as_titulo, Object ao_pai, String as_mensagem, boolean ab_cancelar, boolean ab_visivel) {
		ib_visivel = ab_visivel && !GraphicsEnvironment.isHeadless();
		if (!ib_visivel)
			return;
		io_dialog = new JDialog(ao_pai instanceof Window ? (Window) ao_pai : null, as_titulo, Dialog.ModalityType.APPLICATION_MODAL);
		io_dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel lo_painel = new JPanel(new BorderLayout(10, 10));
		lo_painel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		lo_painel.add(new JLabel(as_mensagem), BorderLayout.NORTH);
		JProgressBar lo_barra = new JProgressBar();
		lo_barra.setIndeterminate(true);
		lo_painel.add(lo_barra, BorderLayout.CENTER);
		if (ab_cancelar) {
			JButton lo_cancelar = new JButton("Cancelar");
			lo_cancelar.addActionListener(e -> io_dialog.dispose());
			lo_painel.add(lo_cancelar, BorderLayout.SOUTH);
		}
		io_dialog.setContentPane(lo_painel);
	}

	/* Visible: the method runs in a worker thread while the dialog is up; closing the dialog first throws VeSWindowProgressException */
	public Object MethodExecute(VeSMethod ao_metodo, Object[] ao_argumentos) throws Exception {
		if (!ib_visivel)
			return ao_metodo.Invoke(ao_argumentos);
		final Object[] lo_resultado = new Object[2];
		ib_terminado = false;
		Thread lo_thread = new Thread(() -> {
			try {
				lo_resultado[0] = ao_metodo.Invoke(ao_argumentos);
			} catch (Exception e) {
				lo_resultado[1] = e;
			} finally {
				ib_terminado = true;
				SwingUtilities.invokeLater(io_dialog::dispose);
			}
		}, "VeSWindowProgress");
		lo_thread.setDaemon(true);
		// started on the event thread just before the modal show, so that its dispose comes after the show
		Runnable lo_mostrar = () -> {
			lo_thread.start();
			io_dialog.pack();
			io_dialog.setLocationRelativeTo(io_dialog.getOwner());
			io_dialog.setVisible(true);
		};
		if (SwingUtilities.isEventDispatchThread())
			lo_mostrar.run();
		else
			SwingUtilities.invokeAndWait(lo_mostrar);
		if (!ib_terminado) {
			lo_thread.interrupt();
			throw new VeSWindowProgressException();
		}
		if (lo_resultado[1] != null)
			throw (Exception) lo_resultado[1];
		return lo_resultado[0];
	}

	public void WindowClose() {
		if (io_dialog != null)
			io_dialog.dispose();
	}
}
