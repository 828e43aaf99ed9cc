/*
 * The Directory interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface Directory extends Base {
	public abstract DirectoryNavigator lookupNames(String view, Vector names, Vector items, boolean partialMatches) throws NotesException;

	public abstract void setSearchAllDirectories(boolean flag) throws NotesException;
}
