/*
 * The Replication interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface Replication extends Base {
}
