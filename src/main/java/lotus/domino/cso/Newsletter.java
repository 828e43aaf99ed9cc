package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.INewsletter;

/**
 * A newsletter built by the server from a document collection of the remote session.
 */
public class Newsletter extends Base implements lotus.domino.Newsletter {

	private transient INewsletter rNewsletter;

	Newsletter(Session session, INewsletter rNewsletter) {
		super(rNewsletter, session);
		this.rNewsletter = rNewsletter;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rNewsletter = null;
			super.markInvalid();
		}
	}
}
