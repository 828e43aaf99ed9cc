package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.EmbeddedData;
import lotus.domino.corba.IEmbeddedObject;

/**
 * An object embedded in, or a file attached to, a remote rich text item.
 */
public class EmbeddedObject extends Base implements lotus.domino.EmbeddedObject {

	private transient RichTextItem parent;
	private transient IEmbeddedObject rEmbeddedObject;
	private transient String name;

	EmbeddedObject(RichTextItem parent, EmbeddedData data) {
		this(parent, data.name, data.embedObject);
	}

	EmbeddedObject(RichTextItem parent, String name, IEmbeddedObject rEmbeddedObject) {
		super(rEmbeddedObject, parent);
		this.parent = parent;
		this.name = name;
		this.rEmbeddedObject = rEmbeddedObject;
	}

	public String toString() {
		return name;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rEmbeddedObject = null;
			parent = null;
			super.markInvalid();
		}
	}
}
