package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IMIMEHeader;
import lotus.domino.corba.MIMEHeaderDataStructs;
import lotus.domino.corba.MIMEHeaderDataV1_10;

/**
 * A header of a remote MIME entity, with the name and value the server sent.
 */
public class MIMEHeader extends Base implements lotus.domino.MIMEHeader {

	private transient MIMEEntity parent;
	private transient IMIMEHeader rHeader;
	private transient MIMEHeaderDataV1_10 data;

	MIMEHeader(MIMEEntity parent, MIMEHeaderDataStructs structs) {
		super(structs.V1_10().MIMEHdrObject, parent);
		this.parent = parent;
		this.data = structs.V1_10();
		this.rHeader = data.MIMEHdrObject;
	}

	public String toString() {
		return data == null ? null : data.name + ": " + data.value;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rHeader = null;
			parent = null;
			super.markInvalid();
		}
	}
}
