/*
 * The Newsletter interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Newsletter extends Base {
}
