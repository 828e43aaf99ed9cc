/*
 * The local Outline: wraps the native object behind lotus.domino.Outline
 * (type code 49). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Outline extends NotesBase implements lotus.domino.Outline {

	Outline() throws NotesException {
	}

	Outline(Session session, long handle) throws NotesException {
		super(handle, 49, session);
	}
}
