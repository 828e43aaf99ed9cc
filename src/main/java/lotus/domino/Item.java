/*
 * The Item interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Item extends Base {
	public abstract DateTime getDateTimeValue() throws NotesException;

	public abstract org.xml.sax.InputSource getInputSource() throws NotesException;

	public abstract String getText() throws NotesException;

	public abstract void setAuthors(boolean val) throws NotesException;

	public abstract void setNames(boolean val) throws NotesException;

	public abstract void setReaders(boolean val) throws NotesException;

	public abstract void setSigned(boolean val) throws NotesException;
}
