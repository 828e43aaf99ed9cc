package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.NameData;

/**
 * A user or server name of the remote session, with its parts as the server split them.
 */
public class Name extends Base implements lotus.domino.Name {

	private transient NameData data;

	Name(NameData data, Session session) {
		super(null, session);
		this.data = data;
	}

	public String getAbbreviated() throws NotesException {
		checkValid();
		return data.abbreviated;
	}

	public String getCanonical() throws NotesException {
		checkValid();
		return data.canonical;
	}

	public String getCommon() throws NotesException {
		checkValid();
		return data.common;
	}

	public String toString() {
		return data == null ? null : data.canonical;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			data = null;
			super.markInvalid();
		}
	}
}
