/*
 * The AgentContext interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface AgentContext extends Base {
	public abstract Database getCurrentDatabase() throws NotesException;
}
