/*
 * The Domain interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Domain extends Base {
}
