/*
 * The MIMEHeader interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface MIMEHeader extends Base {
}
