/*
 * The local ViewColumn: wraps the native object behind lotus.domino.ViewColumn
 * (type code 15). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class ViewColumn extends NotesBase implements lotus.domino.ViewColumn {

	ViewColumn() throws NotesException {
	}

	ViewColumn(Session session, long handle) throws NotesException {
		super(handle, 15, session);
	}

	public String getTitle() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5011);
		}
	}
}
