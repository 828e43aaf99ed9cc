/*
 * The local OutlineEntry: wraps the native object of a OutlineEntry
 * (type code 48). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class OutlineEntry extends NotesBase {

	OutlineEntry() throws NotesException {
	}

	OutlineEntry(Session session, long handle) throws NotesException {
		super(handle, 48, session);
	}
}
