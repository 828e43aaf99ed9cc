package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IRichTextRange;

/**
 * A range of a remote rich text item.
 */
public class RichTextRange extends Base implements lotus.domino.RichTextRange {

	private transient IRichTextRange rRange;

	RichTextRange(RichTextItem parent, IRichTextRange rRange) {
		super(rRange, parent);
		this.rRange = rRange;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rRange = null;
			super.markInvalid();
		}
	}
}
