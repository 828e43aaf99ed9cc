/*
 * The ViewNavigator interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface ViewNavigator extends Base {
}
