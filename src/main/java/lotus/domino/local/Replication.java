/*
 * The local Replication: wraps the native object behind lotus.domino.Replication
 * (type code 43). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Replication extends NotesBase implements lotus.domino.Replication {

	Replication() throws NotesException {
	}

	Replication(Session session, long handle) throws NotesException {
		super(handle, 43, session);
	}
}
