/*
 * The ViewColumn interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface ViewColumn extends Base {
	public abstract String getTitle() throws NotesException;
}
