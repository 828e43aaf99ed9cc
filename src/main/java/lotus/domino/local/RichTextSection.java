/*
 * The local RichTextSection: wraps the native object of a RichTextSection
 * (type code 83). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextSection extends NotesBase {

	RichTextSection() throws NotesException {
	}

	RichTextSection(Session session, long handle) throws NotesException {
		super(handle, 83, session);
	}
}
