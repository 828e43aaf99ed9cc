/*
 * The local Newsletter: wraps the native object behind lotus.domino.Newsletter
 * (type code 7). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Newsletter extends NotesBase implements lotus.domino.Newsletter {

	Newsletter() throws NotesException {
	}

	Newsletter(Session session, long handle) throws NotesException {
		super(handle, 7, session);
	}
}
