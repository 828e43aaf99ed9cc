/*
 * The ViewColumn interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

public interface ViewColumn extends Base {
}
