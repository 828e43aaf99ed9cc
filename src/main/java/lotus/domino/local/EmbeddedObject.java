/*
 * The local EmbeddedObject: wraps the native object behind lotus.domino.EmbeddedObject
 * (type code 16). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class EmbeddedObject extends NotesBase implements lotus.domino.EmbeddedObject {

	EmbeddedObject() throws NotesException {
	}

	EmbeddedObject(Session session, long handle) throws NotesException {
		super(handle, 16, session);
	}
}
