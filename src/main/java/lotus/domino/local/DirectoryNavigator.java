/*
 * The local DirectoryNavigator: wraps the native object behind lotus.domino.DirectoryNavigator
 * (type code 92). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.NotesException;

public class DirectoryNavigator extends NotesBase implements lotus.domino.DirectoryNavigator {

	private native Vector NgetFirstItemValue();

	private native Vector NgetNextItemValue();

	DirectoryNavigator() throws NotesException {
	}

	DirectoryNavigator(Session session, long handle) throws NotesException {
		super(handle, 92, session);
	}

	public Vector getFirstItemValue() throws NotesException {
		synchronized (this) {
			CheckObject();
			return NgetFirstItemValue();
		}
	}

	public Vector getNextItemValue() throws NotesException {
		synchronized (this) {
			CheckObject();
			return NgetNextItemValue();
		}
	}

	public boolean isNameLocated() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(5029);
		}
	}
}
