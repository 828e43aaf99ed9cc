/*
 * The International interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface International extends Base {
	public abstract String getToday() throws NotesException;
}
