/*
 * The base of an agent: a thread that the host starts with the agent's session. Code that the
 * agent runs (on its thread or on threads that it starts) finds that session with
 * getAgentSession(); elsewhere it is null.
 */
package lotus.domino;

public abstract class AgentBase extends NotesThread {

	private static final InheritableThreadLocal<Session> agentSession = new InheritableThreadLocal<Session>();

	public static Session getAgentSession() {
		return agentSession.get();
	}

	protected static void setAgentSession(Session session) {
		agentSession.set(session);
	}
}
