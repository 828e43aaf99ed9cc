/*
 * The ColorObject interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface ColorObject extends Base {
}
