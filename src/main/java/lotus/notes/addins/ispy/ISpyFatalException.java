package lotus.notes.addins.ispy;

/**
 * An error that ends a poller. The message is either the text to log, or, where the poller
 * decides how to report it, a resource key.
**/
public class ISpyFatalException extends Exception {

    public ISpyFatalException(String message) {
        super(message);
    }

} // END ISpyFatalException
