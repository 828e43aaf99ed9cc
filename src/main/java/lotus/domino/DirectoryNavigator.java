/*
 * The DirectoryNavigator interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface DirectoryNavigator extends Base {
	public abstract Vector getFirstItemValue() throws NotesException;

	public abstract Vector getNextItemValue() throws NotesException;

	public abstract boolean isNameLocated() throws NotesException;
}
