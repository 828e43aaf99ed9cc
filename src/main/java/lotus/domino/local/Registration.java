/*
 * The local Registration: wraps the native object behind lotus.domino.Registration
 * (type code 17). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Registration extends NotesBase implements lotus.domino.Registration {

	Registration() throws NotesException {
	}

	Registration(Session session, long handle) throws NotesException {
		super(handle, 17, session);
	}
}
