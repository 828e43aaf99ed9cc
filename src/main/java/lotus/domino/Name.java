/*
 * The Name interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Name extends Base {
	public abstract String getAbbreviated() throws NotesException;

	public abstract String getCanonical() throws NotesException;

	public abstract String getCommon() throws NotesException;
}
