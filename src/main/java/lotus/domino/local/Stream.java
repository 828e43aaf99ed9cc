/*
 * The local Stream: wraps the native object behind lotus.domino.Stream
 * (type code 79). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Stream extends NotesBase implements lotus.domino.Stream {

	Stream() throws NotesException {
	}

	Stream(Session session, long handle) throws NotesException {
		super(handle, 79, session);
	}
}
