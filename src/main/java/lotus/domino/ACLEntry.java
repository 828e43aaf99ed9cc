/*
 * The ACLEntry interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

public interface ACLEntry extends Base {
	public abstract int getLevel() throws NotesException;

	public abstract void setCanDeleteDocuments(boolean flag) throws NotesException;
}
