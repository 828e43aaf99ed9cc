/*
 * The Registration interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Registration extends Base {
}
