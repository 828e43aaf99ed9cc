/*
 * The class loader of code that the host runs under its own security context. While such a
 * loader is the thread's context class loader, currentSecurityContext() gives that context, and
 * no local session may be created on the thread.
 */
package lotus.domino;

public class JavaConnectLoader extends ClassLoader {

	private final Object securityContext;

	public JavaConnectLoader(ClassLoader parent, Object securityContext) {
		super(parent);
		this.securityContext = securityContext;
	}

	public static Object currentSecurityContext() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl instanceof JavaConnectLoader)
			return ((JavaConnectLoader) cl).securityContext;
		return null;
	}
}
