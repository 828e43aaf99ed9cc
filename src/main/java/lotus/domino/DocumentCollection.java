/*
 * The DocumentCollection interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface DocumentCollection extends Base {
	public abstract int getCount() throws NotesException;

	public abstract Document getFirstDocument() throws NotesException;

	public abstract Document getNextDocument(Document doc) throws NotesException;
}
