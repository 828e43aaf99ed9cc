/*
 * The local ACLEntry: wraps the native object behind lotus.domino.ACLEntry
 * (type code 14). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class ACLEntry extends NotesBase implements lotus.domino.ACLEntry {

	ACLEntry() throws NotesException {
	}

	ACLEntry(Session session, long handle) throws NotesException {
		super(handle, 14, session);
	}

	public int getLevel() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(5009);
		}
	}

	public void setCanDeleteDocuments(boolean flag) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(5010, flag);
		}
	}
}
