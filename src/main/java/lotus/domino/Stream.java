/*
 * The Stream interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Stream extends Base {
}
