/*
 * The local RichTextRange: wraps the native object behind lotus.domino.RichTextRange
 * (type code 53). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextRange extends NotesBase implements lotus.domino.RichTextRange {

	RichTextRange() throws NotesException {
	}

	RichTextRange(Session session, long handle) throws NotesException {
		super(handle, 53, session);
	}
}
