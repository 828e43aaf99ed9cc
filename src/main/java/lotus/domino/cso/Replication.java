package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IReplication;

/**
 * The replication settings of a remote database.
 */
public class Replication extends Base implements lotus.domino.Replication {

	private transient IReplication rReplication;

	Replication(Database database, IReplication rReplication) {
		super(rReplication, database);
		this.rReplication = rReplication;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rReplication = null;
			super.markInvalid();
		}
	}
}
