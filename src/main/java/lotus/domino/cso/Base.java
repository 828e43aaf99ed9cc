package lotus.domino.cso;

import java.util.logging.Level;
import java.util.logging.Logger;

import lotus.domino.JavaString;
import lotus.domino.NotesException;

/**
 * Common base of the remote (cso) classes. Each object keeps its remote handle and the session it
 * belongs to; it stays usable until it, or its session, is recycled.
 */
public class Base implements lotus.domino.Base {

	/** The session this object belongs to (the session itself for a Session). */
	transient Session m_session = null;

	/** Keeps the session's server connection alive; set for a Session only. */
	transient Recycler m_recycler = null;

	private transient org.omg.CORBA.Object m_rBase = null;

	private transient boolean m_valid = true;

	Base() {
	}

	Base(Object unused) {
	}

	Base(org.omg.CORBA.Object remote, Base parent) {
		m_rBase = remote;
		if (parent != null) {
			m_session = parent instanceof Session ? (Session) parent : parent.m_session;
		}
	}

	/** Called by the Session once the remote session is open. */
	void initSession(Session session, lotus.domino.corba.ISession rSession) {
		m_session = session;
		m_rBase = rSession;
		m_recycler = new Recycler(session);
		m_recycler.start();
	}

	//---------------------------------------------------------------------

	/**
	 * Recycles this object: it can no longer be used. The remote object is released with the
	 * session.
	 */
	public void recycle() throws NotesException {
		synchronized (this) {
			if (!validFlag()) {
				return;
			}
			if (isRecyclable()) {
				markInvalid();
			}
		}
	}

	boolean isRecyclable() {
		return true;
	}

	/** Marks this object unusable and drops its remote handle. */
	void markInvalid() throws NotesException {
		synchronized (this) {
			m_valid = false;
			m_rBase = null;
		}
	}

	/** True while neither this object nor its session has been recycled. Never throws. */
	boolean validFlag() {
		if (!m_valid) {
			return false;
		}
		return m_session == null || m_session == this || m_session.validFlag();
	}

	/** Throws once this object or its session has been recycled. */
	void checkValid() throws NotesException {
		if (!validFlag()) {
			throw new NotesException(4376, JavaString.getString("object_deleted"));
		}
	}

	org.omg.CORBA.Object getRBase() {
		return m_rBase;
	}

	void setRBase(org.omg.CORBA.Object remote) {
		m_rBase = remote;
	}

	//---------------------------------------------------------------------
	// Protocol versions

	/** True if the server's protocol version is at least major.minor. Never throws. */
	boolean isProtocolVersionAtLeast(long major, long minor) {
		if (m_session == null || m_session == this) {
			return false;
		}
		return m_session.isProtocolVersionAtLeast(major, minor);
	}

	/** Throws notSupported() when the server's protocol is older than major.minor. */
	void validateVersion(long major, long minor) throws NotesException {
		if (!isProtocolVersionAtLeast(major, minor)) {
			throw notSupported();
		}
	}

	//---------------------------------------------------------------------
	// Exceptions

	NotesException notImplemented() {
		return new NotesException(4395, JavaString.getString("not_implemented"));
	}

	NotesException notSupported() {
		return new NotesException(4470, JavaString.getString("not_supported"));
	}

	NotesException uninitializedStruct() {
		return new NotesException(4471, JavaString.getString("uninitialized_struct"));
	}

	NotesException uninitializedRemoteObject() {
		return new NotesException(4472, JavaString.getString("uninitialized_remote_object"));
	}

	//---------------------------------------------------------------------

	/** A string as it goes on the wire: null becomes "". */
	static String STR(String s) {
		return s == null ? "" : s;
	}

	/** Writes a trace line (%s placeholders) at the FINEST level of this class's logger. Never throws. */
	void TRACE_MSG(String fmt, Object... args) {
		try {
			Logger logger = Logger.getLogger(getClass().getName());
			if (logger.isLoggable(Level.FINEST)) {
				String msg = fmt;
				if (args != null && args.length > 0) {
					msg = fmt.contains("%") ? String.format(fmt, args) : fmt + java.util.Arrays.toString(args);
				}
				logger.finest(msg);
			}
		} catch (RuntimeException e) {
			// tracing never disturbs the caller
		}
	}
}
