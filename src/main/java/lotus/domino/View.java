/*
 * The View interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface View extends Base {
	public abstract int FTSearch(String query) throws NotesException;

	public abstract Document getDocumentByKey(Object key, boolean bExactMatch) throws NotesException;

	public abstract ViewEntry getEntryByKey(Object key, boolean bExactMatch) throws NotesException;

	public abstract Document getFirstDocument() throws NotesException;

	public abstract Document getNextDocument(Document doc) throws NotesException;

	public abstract void refresh() throws NotesException;
}
