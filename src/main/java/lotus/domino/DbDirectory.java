/*
 * The DbDirectory interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface DbDirectory extends Base {
}
