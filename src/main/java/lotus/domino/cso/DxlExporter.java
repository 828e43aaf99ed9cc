package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IDxlExporter;

/**
 * The server object that exports DXL for the remote session.
 */
public class DxlExporter extends Base implements lotus.domino.DxlExporter {

	private transient IDxlExporter rDxlExporter;

	DxlExporter(Session session, IDxlExporter rDxlExporter) {
		super(rDxlExporter, session);
		this.rDxlExporter = rDxlExporter;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rDxlExporter = null;
			super.markInvalid();
		}
	}
}
