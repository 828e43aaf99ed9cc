/*
 * The DxlExporter interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface DxlExporter extends Base {
}
