package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IRichTextDoclink;

/**
 * A doclink element of a remote rich text item, as a rich text navigator finds it.
 */
public class RichTextDoclink extends Base {

	private transient IRichTextDoclink rDoclink;

	RichTextDoclink(RichTextItem parent, IRichTextDoclink rDoclink) {
		super(rDoclink, parent);
		this.rDoclink = rDoclink;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rDoclink = null;
			super.markInvalid();
		}
	}
}
