/*
 * The local RichTextTable: wraps the native object of a RichTextTable
 * (type code 51). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextTable extends NotesBase {

	RichTextTable() throws NotesException {
	}

	RichTextTable(Session session, long handle) throws NotesException {
		super(handle, 51, session);
	}
}
