package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IOutline;

/**
 * An outline of a remote database.
 */
public class Outline extends Base implements lotus.domino.Outline {

	private transient IOutline rOutline;
	private transient Database parent;

	Outline(IOutline rOutline, Session session, Database parent) {
		super(rOutline, parent);
		this.rOutline = rOutline;
		this.parent = parent;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rOutline = null;
			parent = null;
			super.markInvalid();
		}
	}
}
