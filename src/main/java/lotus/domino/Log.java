/*
 * The Log interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Log extends Base {
	public abstract void logEvent(String message, String queue, int type, int severity) throws NotesException;
}
