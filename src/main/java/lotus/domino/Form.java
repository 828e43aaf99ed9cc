/*
 * The Form interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Form extends Base {
}
