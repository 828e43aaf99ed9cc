/*
 * The DirectoryNavigator interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

import java.util.Vector;

public interface DirectoryNavigator extends Base {
	public abstract Vector getFirstItemValue() throws NotesException;

	public abstract Vector getNextItemValue() throws NotesException;

	public abstract boolean isNameLocated() throws NotesException;
}
