/*
 * The local ColorObject: wraps the native object behind lotus.domino.ColorObject
 * (type code 82). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class ColorObject extends NotesBase implements lotus.domino.ColorObject {

	ColorObject() throws NotesException {
	}

	ColorObject(Session session, long handle) throws NotesException {
		super(handle, 82, session);
	}
}
