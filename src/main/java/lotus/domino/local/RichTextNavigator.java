/*
 * The local RichTextNavigator: wraps the native object behind lotus.domino.RichTextNavigator
 * (type code 52). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextNavigator extends NotesBase implements lotus.domino.RichTextNavigator {

	RichTextNavigator() throws NotesException {
	}

	RichTextNavigator(Session session, long handle) throws NotesException {
		super(handle, 52, session);
	}
}
