/*
 * The PropertyBroker interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface PropertyBroker extends Base {
}
