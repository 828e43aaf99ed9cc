/*
 * The Name interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

public interface Name extends Base {
	public abstract String getAbbreviated() throws NotesException;

	public abstract String getCanonical() throws NotesException;

	public abstract String getCommon() throws NotesException;
}
