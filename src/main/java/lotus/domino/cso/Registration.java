package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IRegistration;

/**
 * The server object that registers users and creates ID files for the remote session.
 */
public class Registration extends Base implements lotus.domino.Registration {

	private transient IRegistration rRegistration;

	Registration(Session session, IRegistration rRegistration) {
		super(rRegistration, session);
		this.rRegistration = rRegistration;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rRegistration = null;
			super.markInvalid();
		}
	}
}
