/*
 * The local NotesProperty: wraps the native object of a NotesProperty
 * (type code 90). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class NotesProperty extends NotesBase {

	NotesProperty() throws NotesException {
	}

	NotesProperty(Session session, long handle) throws NotesException {
		super(handle, 90, session);
	}
}
