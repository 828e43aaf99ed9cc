/*
 * The local DbDirectory: wraps the native object behind lotus.domino.DbDirectory
 * (type code 10). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class DbDirectory extends NotesBase implements lotus.domino.DbDirectory {

	DbDirectory() throws NotesException {
	}

	DbDirectory(Session session, long handle) throws NotesException {
		super(handle, 10, session);
	}
}
