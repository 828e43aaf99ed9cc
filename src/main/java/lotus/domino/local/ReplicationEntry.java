/*
 * The local ReplicationEntry: wraps the native object of a ReplicationEntry
 * (type code 84). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class ReplicationEntry extends NotesBase {

	ReplicationEntry() throws NotesException {
	}

	ReplicationEntry(Session session, long handle) throws NotesException {
		super(handle, 84, session);
	}
}
