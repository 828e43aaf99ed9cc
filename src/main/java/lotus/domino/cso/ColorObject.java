package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IColorObject;

/**
 * A color of the remote session, used for rich text section bars.
 */
public class ColorObject extends Base implements lotus.domino.ColorObject {

	private transient IColorObject rColorObject;

	ColorObject(Session session, IColorObject rColorObject) {
		super(rColorObject, session);
		this.rColorObject = rColorObject;
	}

	IColorObject getRColorObject() {
		return rColorObject;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rColorObject = null;
			super.markInvalid();
		}
	}
}
