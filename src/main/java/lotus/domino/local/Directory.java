/*
 * The local Directory: wraps the native object behind lotus.domino.Directory
 * (type code 91). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.NotesException;

public class Directory extends NotesBase implements lotus.domino.Directory {

	private native long NlookupNames(String view, Vector names, Vector items, boolean partialMatches);

	Directory() throws NotesException {
	}

	Directory(Session session, long handle) throws NotesException {
		super(handle, 91, session);
	}

	public lotus.domino.DirectoryNavigator lookupNames(String view, Vector names, Vector items, boolean partialMatches) throws NotesException {
		synchronized (this) {
			CheckObject();
			return (DirectoryNavigator) session.FindOrCreate(NlookupNames(view, names, items, partialMatches));
		}
	}

	public void setSearchAllDirectories(boolean flag) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(5028, flag);
		}
	}
}
