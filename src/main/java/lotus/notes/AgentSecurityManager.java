/*
 * The security manager that the host installs while agents run. Code that runs on behalf of an
 * extender of the host carries the extender's security context on its thread (and on the
 * threads that it starts); no local session may be created there.
 */
package lotus.notes;

public class AgentSecurityManager extends SecurityManager {

	private final InheritableThreadLocal<Object> extenderContext = new InheritableThreadLocal<Object>();

	public Object getExtenderSecurityContext() {
		return extenderContext.get();
	}

	public void setExtenderSecurityContext(Object context) {
		extenderContext.set(context);
	}
}
