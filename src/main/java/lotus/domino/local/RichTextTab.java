/*
 * The local RichTextTab: wraps the native object of a RichTextTab
 * (type code 30). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextTab extends NotesBase {

	RichTextTab() throws NotesException {
	}

	RichTextTab(Session session, long handle) throws NotesException {
		super(handle, 30, session);
	}
}
