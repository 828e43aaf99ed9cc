/*
 * The local NoteCollection: wraps the native object behind lotus.domino.NoteCollection
 * (type code 54). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class NoteCollection extends NotesBase implements lotus.domino.NoteCollection {

	NoteCollection() throws NotesException {
	}

	NoteCollection(Session session, long handle) throws NotesException {
		super(handle, 54, session);
	}
}
