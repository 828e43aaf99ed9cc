package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.ILog;

/**
 * A log of the remote session; events are logged by the server.
 */
public class Log extends Base implements lotus.domino.Log {

	private transient ILog rLog;
	private transient String title;

	Log(Session session, ILog rLog, String title) {
		super(rLog, session);
		this.rLog = rLog;
		this.title = title;
	}

	public void logEvent(String message, String queue, int type, int severity) throws NotesException {
		checkValid();
		synchronized (this) {
			rLog.logEvent(STR(message), STR(queue), type, severity);
		}
	}

	public String toString() {
		return title;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rLog = null;
			super.markInvalid();
		}
	}
}
