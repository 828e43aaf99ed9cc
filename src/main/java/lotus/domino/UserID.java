/*
 * The UserID interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface UserID extends Base {
	public abstract Vector getEncryptionKeys() throws NotesException;

	public abstract String getUserName() throws NotesException;
}
