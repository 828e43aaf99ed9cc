/*
 * The DxlImporter interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface DxlImporter extends Base {
}
