/*
 * The Log interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

public interface Log extends Base {
	public abstract void logEvent(String message, String queue, int type, int severity) throws NotesException;
}
