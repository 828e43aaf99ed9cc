package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IRichTextTable;

/**
 * A table element of a remote rich text item, as a rich text navigator finds it.
 */
public class RichTextTable extends Base {

	private transient IRichTextTable rTable;

	RichTextTable(RichTextItem parent, IRichTextTable rTable) {
		super(rTable, parent);
		this.rTable = rTable;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rTable = null;
			super.markInvalid();
		}
	}
}
