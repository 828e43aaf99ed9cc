/*
 * The DateRange interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface DateRange extends Base {
}
