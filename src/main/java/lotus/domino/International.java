/*
 * The International interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

public interface International extends Base {
	public abstract String getToday() throws NotesException;
}
