/*
 * The EmbeddedObject interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface EmbeddedObject extends Base {
}
