package dalbetor.client.graphic.transacao;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Runs the components of a window one after the other. On screen (VISIBLE) the run stops at each visible
 * component until the operator presses Enter or clicks it; otherwise the whole run happens at once.
 */
public class DalbeTorWindowProcessar extends JPanel {

	/**
	 * The only command ComandoExecutar handles.
	 */
	public static final int COMMAND_ABORT_AND_CLOSE_WINDOW = 1;

	private static final int ESTADO_PROCESSANDO = 1;

	private static final int ESTADO_AGUARDANDO_OPERADOR = 2;

	protected static final int ESTADO_FINALIZADO = 4;

	protected DalbeTorTransacaoComponenteManipular[] io_lista_componentes = new DalbeTorTransacaoComponenteManipular[0];

	/**
	 * Starts finalized, so InternalShow does nothing before ComponentesIniciar.
	 */
	private int in_estado = ESTADO_FINALIZADO;

	/**
	 * Reaching the list's length ends the run.
	 */
	private int in_componente_atual;

	/* Componente de onde o run segue, pedido por ComponenteRetroceder; -1 = o proximo */
	private int in_componente_retroceder = -1;

	/* Na tela cada componente aparece quando o run chega nele, como foi construido */
	private boolean[] ib_visivel_construido;

	private JDialog io_dialogo;

	private final int in_largura;

	public DalbeTorWindowProcessar(String as_titulo, int an_largura, int an_margem) {
		setName(as_titulo);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(an_margem, an_margem, an_margem, an_margem));
		in_largura = an_largura;
	}

	public static void ComponentSendCommandToItsWindow(Component ao_componente, int an_comando) {
		// A component outside any window makes this a no-op.
		final DalbeTorWindowProcessar lo_janela = (DalbeTorWindowProcessar) SwingUtilities.getAncestorOfClass(DalbeTorWindowProcessar.class, ao_componente);
		if (lo_janela != null)
			lo_janela.ComandoExecutar(an_comando);
	}

	private void ComandoExecutar(int an_comando) {
		if (an_comando == COMMAND_ABORT_AND_CLOSE_WINDOW) {
			// Registered before Encerrar, while the state is not yet finalized. The false marks it
			// as a cancellation.
			ProblemaRegistrar(new DalbeTorProcessamentoException("Transação cancelada."), false);
			Encerrar();
		}
	}

	/**
	 * Matches the exact class only, and the first match wins. An unknown class changes nothing.
	 * The jump happens after the current component saves.
	 */
	public void ComponenteRetroceder(Class<?> ao_classe) {
		for (int ln_index = 0; ln_index < io_lista_componentes.length; ln_index++)
			if (io_lista_componentes[ln_index].getClass() == ao_classe) {
				in_componente_retroceder = ln_index;
				return;
			}
	}

	public void TodosComponentesRemover() {
		removeAll();
		Encerrar();
	}

	public int EstadoAtualGet() {
		return in_estado;
	}

	public DalbeTorTransacaoComponenteManipular ComponentAtualGet() {
		// Null when the run has ended or has passed the last component.
		return in_estado != ESTADO_FINALIZADO && in_componente_atual < io_lista_componentes.length ? io_lista_componentes[in_componente_atual] : null;
	}

	/* Mostra a janela enquanto o run aguarda o operador; volta quando o run terminou */
	public void InternalShow() {
		// Without a screen, or when the run already ended inside ComponentesIniciar, no dialog is
		// made.
		if (!DalbeTorClient.VISIBLE || in_estado == ESTADO_FINALIZADO)
			return;
		// Modal, so setVisible blocks until Encerrar disposes the dialog.
		io_dialogo = new JDialog((java.awt.Frame) null, getName(), true);
		io_dialogo.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		io_dialogo.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ao_evento) {
				// Closing the dialog counts as a cancellation.
				ComandoExecutar(COMMAND_ABORT_AND_CLOSE_WINDOW);
			}
		});
		io_dialogo.add(new JScrollPane(this));
		DialogoAjustar();
		io_dialogo.setVisible(true);
	}

	/* Monta os componentes na janela e inicia o run */
	protected void ComponentesIniciar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) {
		removeAll();
		io_lista_componentes = ao_lista_componentes;
		ib_visivel_construido = new boolean[ao_lista_componentes.length];
		for (int ln_index = 0; ln_index < ao_lista_componentes.length; ln_index++) {
			final Component lo_componente = (Component) ao_lista_componentes[ln_index];
			// The visibility set at construction is kept, then hidden until the run reaches the
			// component.
			ib_visivel_construido[ln_index] = lo_componente.isVisible();
			lo_componente.setVisible(false);
			add(lo_componente);
			OperadorEscutar(lo_componente);
		}
		in_componente_atual = 0;
		in_componente_retroceder = -1;
		in_estado = ESTADO_PROCESSANDO;
		// Starts at once. Without a screen the whole run ends before this returns.
		ComponentesProcessar(false);
	}

	/* O problema que encerra o run; ab_do_componente false quando vem de um cancelamento */
	protected void ProblemaRegistrar(Throwable ao_problema, boolean ab_do_componente) {
	}

	/**
	 * A true ab_operador means the operator confirmed the current component, so its
	 * PreConsistenciaFazer is not run again.
	 */
	private void ComponentesProcessar(boolean ab_operador) {
		in_estado = ESTADO_PROCESSANDO;
		while (in_estado != ESTADO_FINALIZADO) {
			if (in_componente_atual >= io_lista_componentes.length) {
				Encerrar();
				return;
			}
			final DalbeTorTransacaoComponenteManipular lo_componente = io_lista_componentes[in_componente_atual];
			try {
				if (!ab_operador) {
					((Component) lo_componente).setVisible(ib_visivel_construido[in_componente_atual]);
					lo_componente.PreConsistenciaFazer();
					// PreConsistenciaFazer may end the run, for example by a cancellation.
					if (in_estado == ESTADO_FINALIZADO)
						return;
					// The loop stops here and resumes through OperadorConfirmar.
					if (DalbeTorClient.VISIBLE && lo_componente.isVisible()) {
						OperadorAguardar();
						return;
					}
				}
				ab_operador = false;
				// A component that is not collected is skipped without being checked or saved.
				if (lo_componente.isCollect()) {
					lo_componente.DadoConsistir();
					lo_componente.DadoGravar();
				}
				in_componente_atual = in_componente_retroceder >= 0 ? in_componente_retroceder : in_componente_atual + 1;
				// A request to go back is used once.
				in_componente_retroceder = -1;
			} catch (DalbeTorNoFocusChangeSign ex) {
				// Na tela o foco fica no campo; sem tela o componente coleta de novo
				ab_operador = false;
				// On screen a hidden component does not wait. The loop runs it again, including
				// PreConsistenciaFazer.
				if (DalbeTorClient.VISIBLE && lo_componente.isVisible()) {
					OperadorAguardar();
					return;
				}
			} catch (DalbeTorProcessamentoException | RuntimeException ex) {
				// Only the first problem is registered; a run already ended keeps its own.
				if (in_estado != ESTADO_FINALIZADO)
					ProblemaRegistrar(ex, true);
				Encerrar();
			}
		}
	}

	private void Encerrar() {
		// The state is set before dispose, which lets the blocked InternalShow return.
		in_estado = ESTADO_FINALIZADO;
		if (io_dialogo != null)
			io_dialogo.dispose();
	}

	private void OperadorAguardar() {
		in_estado = ESTADO_AGUARDANDO_OPERADOR;
		if (io_dialogo != null)
			DialogoAjustar();
	}

	/* A altura segue os componentes visiveis, ate 600 (o resto rola) */
	private void DialogoAjustar() {
		io_dialogo.pack();
		// Example: a panel packed to 850 high with width 400 becomes 400 by 600, and the rest
		// scrolls.
		io_dialogo.setSize(in_largura, Math.min(io_dialogo.getHeight(), 600));
		io_dialogo.setLocationRelativeTo(null);
		io_dialogo.validate();
		// Depois dos eventos pendentes: uma mensagem que acabou de fechar devolve o foco ao campo anterior
		SwingUtilities.invokeLater(this::FocoDefinir);
	}

	private void FocoDefinir() {
		// Every component is cast to JComponent here.
		final JComponent lo_componente = (JComponent) ComponentAtualGet();
		if (lo_componente != null) {
			scrollRectToVisible(lo_componente.getBounds());
			if (lo_componente instanceof JTextComponent)
				((JTextComponent) lo_componente).selectAll();
			(lo_componente instanceof JScrollPane ? ((JScrollPane) lo_componente).getViewport().getView() : lo_componente).requestFocus();
		}
	}

	/* Enter no componente, ou um clique no botao ou na lista, segue o run com ele */
	private void OperadorEscutar(Component ao_componente) {
		// Listeners go on a scroll pane's view, so keys and clicks on the JList itself count.
		final Component lo_alvo = ao_componente instanceof JScrollPane ? ((JScrollPane) ao_componente).getViewport().getView() : ao_componente;
		lo_alvo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ao_evento) {
				if (ao_evento.getKeyCode() == KeyEvent.VK_ENTER)
					OperadorConfirmar(ao_componente);
			}
		});
		// Text fields confirm only with Enter. Buttons and lists also confirm with a click.
		if (ao_componente instanceof DalbeTorBotaoBaseGenerico || ao_componente instanceof JScrollPane)
			lo_alvo.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent ao_evento) {
					OperadorConfirmar(ao_componente);
				}
			});
		((JComponent) ao_componente).setAlignmentX(LEFT_ALIGNMENT);
	}

	private void OperadorConfirmar(Component ao_componente) {
		// Events from any component other than the current one, or while not waiting, are ignored.
		if (in_estado == ESTADO_AGUARDANDO_OPERADOR && ao_componente == ComponentAtualGet())
			ComponentesProcessar(true);
	}
}
