/*
 * The local RichTextParagraphStyle: wraps the native object behind lotus.domino.RichTextParagraphStyle
 * (type code 29). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextParagraphStyle extends NotesBase implements lotus.domino.RichTextParagraphStyle {

	RichTextParagraphStyle() throws NotesException {
	}

	RichTextParagraphStyle(Session session, long handle) throws NotesException {
		super(handle, 29, session);
	}
}
