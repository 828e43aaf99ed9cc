/*
 * The Outline interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Outline extends Base {
}
