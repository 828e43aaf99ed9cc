/*
 * The local DocumentCollection: wraps the native object behind lotus.domino.DocumentCollection
 * (type code 11). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class DocumentCollection extends NotesBase implements lotus.domino.DocumentCollection {

	private native long NgetFirstDocument();

	private native long NgetNextDocument(lotus.domino.Document doc);

	DocumentCollection() throws NotesException {
	}

	DocumentCollection(Session session, long handle) throws NotesException {
		super(handle, 11, session);
	}

	public int getCount() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(5008);
		}
	}

	public lotus.domino.Document getFirstDocument() throws NotesException {
		synchronized (this) {
			CheckObject();
			return (Document) session.FindOrCreate(NgetFirstDocument());
		}
	}

	public lotus.domino.Document getNextDocument(lotus.domino.Document doc) throws NotesException {
		synchronized (this) {
			CheckObject();
			return (Document) session.FindOrCreate(NgetNextDocument(doc));
		}
	}
}
