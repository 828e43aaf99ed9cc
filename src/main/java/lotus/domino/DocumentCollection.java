/*
 * The DocumentCollection interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

public interface DocumentCollection extends Base {
	public abstract int getCount() throws NotesException;

	public abstract Document getFirstDocument() throws NotesException;

	public abstract Document getNextDocument(Document doc) throws NotesException;
}
