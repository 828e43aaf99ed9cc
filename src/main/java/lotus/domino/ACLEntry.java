/*
 * The ACLEntry interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface ACLEntry extends Base {
	public abstract int getLevel() throws NotesException;

	public abstract void setCanDeleteDocuments(boolean flag) throws NotesException;
}
