package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IDxlImporter;

/**
 * The server object that imports DXL for the remote session.
 */
public class DxlImporter extends Base implements lotus.domino.DxlImporter {

	private transient IDxlImporter rDxlImporter;

	DxlImporter(Session session, IDxlImporter rDxlImporter) {
		super(rDxlImporter, session);
		this.rDxlImporter = rDxlImporter;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rDxlImporter = null;
			super.markInvalid();
		}
	}
}
