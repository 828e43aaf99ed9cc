/*
 * The local ViewEntry: wraps the native object behind lotus.domino.ViewEntry
 * (type code 27). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.NotesException;

public class ViewEntry extends NotesBase implements lotus.domino.ViewEntry {

	private transient CollectionPos pos;

	ViewEntry() throws NotesException {
	}

	ViewEntry(Session session, long handle, CollectionPos pos) throws NotesException {
		super(handle, 27, session);
		this.pos = pos;
	}

	public Vector getColumnValues() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetVector(5027);
		}
	}
}
