/*
 * The local Form: wraps the native object behind lotus.domino.Form
 * (type code 20). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Form extends NotesBase implements lotus.domino.Form {

	Form() throws NotesException {
	}

	Form(Session session, long handle) throws NotesException {
		super(handle, 20, session);
	}
}
