/*
 * The RichTextNavigator interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface RichTextNavigator extends Base {
}
