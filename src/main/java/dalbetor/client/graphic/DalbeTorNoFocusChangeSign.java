package dalbetor.client.graphic;

/** Not an Exception on purpose: "stay on this field", caught after catch (Exception). */
public class DalbeTorNoFocusChangeSign extends Throwable {

	/**
	 * It carries no message. The window acts only on its type.
	 */
	public DalbeTorNoFocusChangeSign() {
		super();
	}
}
