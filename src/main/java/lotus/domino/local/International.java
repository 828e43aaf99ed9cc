/*
 * The local International: wraps the native object behind lotus.domino.International
 * (type code 21). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class International extends NotesBase implements lotus.domino.International {

	International() throws NotesException {
	}

	International(Session session, long handle) throws NotesException {
		super(handle, 21, session);
	}

	public String getToday() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5021);
		}
	}
}
