/*
 * The ViewEntry interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

import java.util.Vector;

public interface ViewEntry extends Base {
	public abstract Vector getColumnValues() throws NotesException;
}
