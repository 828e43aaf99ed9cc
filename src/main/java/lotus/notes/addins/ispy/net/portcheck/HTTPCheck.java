package lotus.notes.addins.ispy.net.portcheck;

/**
 * Checks an HTTP service (see HTTPPortCheck).
**/
public class HTTPCheck extends HTTPPortCheck {

    public HTTPCheck() {
        this("HTTP", 80);
    }

    protected HTTPCheck(String service, int port) {
        super(service, port, false);
    }

} // END HTTPCheck
