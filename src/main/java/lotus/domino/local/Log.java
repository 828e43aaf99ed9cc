/*
 * The local Log: wraps the native object behind lotus.domino.Log
 * (type code 12). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Log extends NotesBase implements lotus.domino.Log {

	private native void NlogEvent(String message, String queue, int type, int severity);

	Log() throws NotesException {
	}

	Log(Session session, long handle) throws NotesException {
		super(handle, 12, session);
	}

	public void logEvent(String message, String queue, int type, int severity) throws NotesException {
		synchronized (this) {
			CheckObject();
			NlogEvent(message, queue, type, severity);
		}
	}
}
