/*
 * The local RichTextDoclink: wraps the native object of a RichTextDoclink
 * (type code 81). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextDoclink extends NotesBase {

	RichTextDoclink() throws NotesException {
	}

	RichTextDoclink(Session session, long handle) throws NotesException {
		super(handle, 81, session);
	}
}
