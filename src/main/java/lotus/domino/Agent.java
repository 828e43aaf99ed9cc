/*
 * The Agent interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Agent extends Base {
}
