/* Stand-in for the maker's utility library: exception helpers. */
package lib.type;

public final class VeSException {
	private VeSException() {}

	/* The message of the throwable or of its first cause that has one (not the text made from a cause) */
	public static String MessageGet(Throwable ao_throwable) {
		for (Throwable lo = ao_throwable; lo != null; lo = lo.getCause()) {
			String ls = lo.getMessage();
			if (ls != null && !ls.isEmpty() && (lo.getCause() == null || !ls.equals(lo.getCause().toString())))
				return ls;
		}
		return null;
	}
}
