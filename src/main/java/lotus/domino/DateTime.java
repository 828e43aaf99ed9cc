/*
 * The DateTime interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Date;

public interface DateTime extends Base {
	public abstract String getLocalTime() throws NotesException;

	public abstract void setNow() throws NotesException;

	public abstract int timeDifference(DateTime dt) throws NotesException;

	public abstract Date toJavaDate() throws NotesException;
}
