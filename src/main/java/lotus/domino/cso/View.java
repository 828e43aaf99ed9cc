package lotus.domino.cso;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.DocData;
import lotus.domino.corba.IView;
import lotus.domino.corba.ItemValue;
import lotus.domino.corba.SummaryData;
import lotus.domino.corba.ViewData;

/**
 * A view of a remote database. The server keeps the view's index; ViewNavigators of this view
 * compare their refresh times with the view's (refreshTime, autoUpdateTime, in ms).
 */
public class View extends Base implements lotus.domino.View {

	transient Database parentDb;
	transient IView rView;
	transient String name;
	transient boolean bIsRemoved = false;
	transient boolean bAutoUpdate = true;
	transient long refreshTime = 0;
	transient long autoUpdateTime = 0;

	View(Database parentDb, ViewData data) {
		this(parentDb, data.name, data.viewObject);
		this.bAutoUpdate = data.isAutoUpdate;
	}

	View(Database parentDb, IView rView) {
		this(parentDb, null, rView);
	}

	View(Database parentDb, String name, IView rView) {
		super(rView, parentDb);
		this.parentDb = parentDb;
		this.name = name;
		this.rView = rView;
	}

	private void validate() throws NotesException {
		if (bIsRemoved) {
			throw new NotesException(4376, JavaString.getString("object_deleted"));
		}
		checkValid();
	}

	//--------------------------------------

	/** Full-text searches the view; returns the number of documents found. */
	public int FTSearch(String query) throws NotesException {
		validate();
		synchronized (this) {
			return rView.FTSearch(STR(query), 0);
		}
	}

	public lotus.domino.Document getDocumentByKey(Object key, boolean bExactMatch) throws NotesException {
		validate();
		ItemValue keys = buildKey(key);
		synchronized (this) {
			return toDocument(rView.getDocumentByKey(keys, bExactMatch));
		}
	}

	public lotus.domino.ViewEntry getEntryByKey(Object key, boolean bExactMatch) throws NotesException {
		validate();
		ItemValue keys = buildKey(key);
		synchronized (this) {
			SummaryData summary = rView.getEntryByKey(keys, bExactMatch);
			if (summary.noteID == 0) {
				return null;
			}
			return new ViewEntry(this, summary);
		}
	}

	public lotus.domino.Document getFirstDocument() throws NotesException {
		validate();
		synchronized (this) {
			return toDocument(rView.getFirstDocument());
		}
	}

	public lotus.domino.Document getNextDocument(lotus.domino.Document doc) throws NotesException {
		validate();
		if (doc == null) {
			throw new NotesException(4406, JavaString.getString("missing_document_object"));
		}
		synchronized (this) {
			return toDocument(rView.getNextDocument(((Document) doc).getRDocument()));
		}
	}

	public void refresh() throws NotesException {
		validate();
		synchronized (this) {
			rView.refresh();
			refreshTime = System.currentTimeMillis();
		}
	}

	public String toString() {
		return name;
	}

	//--------------------------------------

	IView getRView() {
		return rView;
	}

	private ItemValue buildKey(Object key) throws NotesException {
		ItemValue keys = new ItemValue();
		Utils.buildItemValue(key, keys);
		return keys;
	}

	private lotus.domino.Document toDocument(DocData doc) {
		if (doc == null || doc.doc.docObject == null) {
			return null;
		}
		return new Document(parentDb, doc);
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rView = null;
			super.markInvalid();
		}
	}
}
