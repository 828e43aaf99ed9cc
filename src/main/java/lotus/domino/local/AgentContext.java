/*
 * The local AgentContext: wraps the native object behind lotus.domino.AgentContext
 * (type code 25). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class AgentContext extends NotesBase implements lotus.domino.AgentContext {

	AgentContext() throws NotesException {
	}

	AgentContext(Session session, long handle) throws NotesException {
		super(handle, 25, session);
	}

	public lotus.domino.Database getCurrentDatabase() throws NotesException {
		synchronized (this) {
			CheckObject();
			return (Database) session.FindOrCreate(PropGetAdt(5022));
		}
	}
}
