/*
 * The local DateRange: wraps the native object behind lotus.domino.DateRange
 * (type code 22). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class DateRange extends NotesBase implements lotus.domino.DateRange {

	private native void NsetStartDateTime(lotus.domino.DateTime dt);

	private native void NsetEndDateTime(lotus.domino.DateTime dt);

	DateRange() throws NotesException {
	}

	DateRange(Session session, long handle) throws NotesException {
		super(handle, 22, session);
	}

	public void setStartDateTime(lotus.domino.DateTime dt) throws NotesException {
		synchronized (this) {
			CheckObject();
			NsetStartDateTime(dt);
		}
	}

	public void setEndDateTime(lotus.domino.DateTime dt) throws NotesException {
		synchronized (this) {
			CheckObject();
			NsetEndDateTime(dt);
		}
	}
}
