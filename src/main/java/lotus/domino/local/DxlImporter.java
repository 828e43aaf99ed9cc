/*
 * The local DxlImporter: wraps the native object behind lotus.domino.DxlImporter
 * (type code 56). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class DxlImporter extends NotesBase implements lotus.domino.DxlImporter {

	DxlImporter() throws NotesException {
	}

	DxlImporter(Session session, long handle) throws NotesException {
		super(handle, 56, session);
	}
}
