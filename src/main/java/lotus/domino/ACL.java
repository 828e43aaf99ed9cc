/*
 * The ACL interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface ACL extends Base {
	public static final int LEVEL_EDITOR = 4;

	public abstract ACLEntry createACLEntry(String name, int level) throws NotesException;

	public abstract void save() throws NotesException;
}
