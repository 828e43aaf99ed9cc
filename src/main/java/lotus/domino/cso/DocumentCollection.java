package lotus.domino.cso;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.DCData;
import lotus.domino.corba.DCDataStructs;
import lotus.domino.corba.DocData;
import lotus.domino.corba.IDocumentCollection;

/**
 * A collection of documents of a remote database, as a search or a lookup returned it. The server
 * keeps the documents and their order; the count is the one it reported for the collection.
 */
public class DocumentCollection extends Base implements lotus.domino.DocumentCollection {

	private transient Database parentDb;
	private transient IDocumentCollection rCollection;
	private transient DCData data = null;

	DocumentCollection(Database parentDb, View parentView, DCData data) {
		super(data.dcObject, parentDb);
		this.parentDb = parentDb;
		this.data = data;
		this.rCollection = data.dcObject;
	}

	DocumentCollection(Database parentDb, View parentView, DCDataStructs structs) {
		this(parentDb, parentView, structs.V1_12().prev);
	}

	DocumentCollection(Database parentDb, View parentView, IDocumentCollection rCollection) {
		super(rCollection, parentDb);
		this.parentDb = parentDb;
		this.rCollection = rCollection;
	}

	private void validateMembers() throws NotesException {
		if (data == null) {
			data = rCollection.getDCData();
		}
	}

	public int getCount() throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			return data.count;
		}
	}

	public lotus.domino.Document getFirstDocument() throws NotesException {
		checkValid();
		synchronized (this) {
			return toDocument(rCollection.getFirstDocument());
		}
	}

	public lotus.domino.Document getNextDocument(lotus.domino.Document doc) throws NotesException {
		checkValid();
		if (doc == null) {
			throw new NotesException(4406, JavaString.getString("missing_document_object"));
		}
		synchronized (this) {
			return toDocument(rCollection.getNextDocument(((Document) doc).getRDocument()));
		}
	}

	private lotus.domino.Document toDocument(DocData doc) {
		if (doc == null || doc.doc.docObject == null) {
			return null;
		}
		return new Document(parentDb, doc);
	}

	IDocumentCollection getRCollection() {
		return rCollection;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rCollection = null;
			data = null;
			super.markInvalid();
		}
	}
}
