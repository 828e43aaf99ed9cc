/*
 * The root of the API interfaces: every object can be recycled, which frees its native or remote counterpart.
 */
package lotus.domino;

public interface Base {
	public abstract void recycle() throws NotesException;
}
