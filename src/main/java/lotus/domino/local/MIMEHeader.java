/*
 * The local MIMEHeader: wraps the native object behind lotus.domino.MIMEHeader
 * (type code 78). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class MIMEHeader extends NotesBase implements lotus.domino.MIMEHeader {

	MIMEHeader() throws NotesException {
	}

	MIMEHeader(Session session, long handle) throws NotesException {
		super(handle, 78, session);
	}
}
