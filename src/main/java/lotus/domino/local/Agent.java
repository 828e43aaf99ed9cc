/*
 * The local Agent: wraps the native object behind lotus.domino.Agent
 * (type code 9). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Agent extends NotesBase implements lotus.domino.Agent {

	Agent() throws NotesException {
	}

	Agent(Session session, long handle) throws NotesException {
		super(handle, 9, session);
	}
}
