/*
 * The work a plan component runs. A Function document in the ChangeMan database names the Java
 * class that implements this interface; ChangeManDatabase.getCommonFunction loads the class and
 * shares one instance among the components that use it.
 */
package lotus.notes.addins.changeman;

public interface Function {
}
