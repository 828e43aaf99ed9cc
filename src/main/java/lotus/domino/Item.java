/*
 * The Item interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

public interface Item extends Base {
	public abstract DateTime getDateTimeValue() throws NotesException;

	public abstract org.xml.sax.InputSource getInputSource() throws NotesException;

	public abstract void setAuthors(boolean val) throws NotesException;

	public abstract void setNames(boolean val) throws NotesException;

	public abstract void setReaders(boolean val) throws NotesException;

	public abstract void setSigned(boolean val) throws NotesException;
}
