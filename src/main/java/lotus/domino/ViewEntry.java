/*
 * The ViewEntry interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface ViewEntry extends Base {
	public abstract Vector getColumnValues() throws NotesException;
}
