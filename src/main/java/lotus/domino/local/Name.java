/*
 * The local Name: wraps the native object behind lotus.domino.Name
 * (type code 19). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Name extends NotesBase implements lotus.domino.Name {

	Name() throws NotesException {
	}

	Name(Session session, long handle) throws NotesException {
		super(handle, 19, session);
	}

	public String getAbbreviated() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5018);
		}
	}

	public String getCanonical() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5019);
		}
	}

	public String getCommon() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5020);
		}
	}
}
