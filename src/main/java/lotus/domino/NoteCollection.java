/*
 * The NoteCollection interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface NoteCollection extends Base {
}
