/*
 * The local ACL: wraps the native object behind lotus.domino.ACL
 * (type code 13). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class ACL extends NotesBase implements lotus.domino.ACL {

	private native long NcreateACLEntry(String name, int level);

	private native void Nsave();

	ACL() throws NotesException {
	}

	ACL(Session session, long handle) throws NotesException {
		super(handle, 13, session);
	}

	public lotus.domino.ACLEntry createACLEntry(String name, int level) throws NotesException {
		synchronized (this) {
			CheckObject();
			return (ACLEntry) session.FindOrCreate(NcreateACLEntry(name, level));
		}
	}

	public void save() throws NotesException {
		synchronized (this) {
			CheckObject();
			Nsave();
		}
	}
}
