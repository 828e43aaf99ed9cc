/*
 * The local DxlExporter: wraps the native object behind lotus.domino.DxlExporter
 * (type code 55). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class DxlExporter extends NotesBase implements lotus.domino.DxlExporter {

	DxlExporter() throws NotesException {
	}

	DxlExporter(Session session, long handle) throws NotesException {
		super(handle, 55, session);
	}
}
