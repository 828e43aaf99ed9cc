package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IDbDirectory;

/**
 * The directory of databases of a server, reached through the remote session.
 */
public class DbDirectory extends Base implements lotus.domino.DbDirectory {

	private transient IDbDirectory rDbDirectory;

	DbDirectory(Session session, IDbDirectory rDbDirectory) {
		super(rDbDirectory, session);
		this.rDbDirectory = rDbDirectory;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rDbDirectory = null;
			super.markInvalid();
		}
	}
}
