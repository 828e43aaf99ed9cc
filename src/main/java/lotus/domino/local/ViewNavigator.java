/*
 * The local ViewNavigator: wraps the native object behind lotus.domino.ViewNavigator
 * (type code 44). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class ViewNavigator extends NotesBase implements lotus.domino.ViewNavigator {

	ViewNavigator() throws NotesException {
	}

	ViewNavigator(Session session, long handle) throws NotesException {
		super(handle, 44, session);
	}
}
