/* Stand-in for the maker's utility library: a method bound to its object, called by reflection. */
package lib.type;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VeSMethod {
	private final Object io_alvo;
	private final Method io_metodo;

	public VeSMethod(Object ao_alvo, String as_nome, Class<?>[] ao_tipos) {
		io_alvo = ao_alvo;
		io_metodo = MetodoGet(ao_alvo.getClass(), as_nome, ao_tipos == null ? new Class<?>[0] : ao_tipos);
		io_metodo.setAccessible(true);
	}

	/* Searches the class and its superclasses, private and protected methods too */
	private static Method MetodoGet(Class<?> ao_classe, String as_nome, Class<?>[] ao_tipos) {
		for (Class<?> lo_classe = ao_classe; lo_classe != null; lo_classe = lo_classe.getSuperclass())
			try {
				return lo_classe.getDeclaredMethod(as_nome, ao_tipos);
			} catch (NoSuchMethodException e) {
				// next superclass
			}
		throw new IllegalArgumentException("Método " + as_nome + " não encontrado em " + ao_classe.getName());
	}

	/* Rethrows the method's own exception; a Throwable that is no Exception goes out as the cause of one */
	public Object Invoke(Object[] ao_argumentos) throws Exception {
		try {
			return io_metodo.invoke(io_alvo, ao_argumentos);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw new Exception(e.getCause());
		}
	}
}
