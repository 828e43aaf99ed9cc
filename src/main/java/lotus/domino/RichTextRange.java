/*
 * The RichTextRange interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface RichTextRange extends Base {
}
