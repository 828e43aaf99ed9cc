/*
 * The RichTextParagraphStyle interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface RichTextParagraphStyle extends Base {
}
