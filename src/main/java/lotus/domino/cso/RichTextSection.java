package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IRichTextSection;

/**
 * A section element of a remote rich text item, as a rich text navigator finds it.
 */
public class RichTextSection extends Base {

	private transient IRichTextSection rSection;

	RichTextSection(RichTextItem parent, IRichTextSection rSection) {
		super(rSection, parent);
		this.rSection = rSection;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rSection = null;
			super.markInvalid();
		}
	}
}
