package lotus.notes.addins.ispy.net.portcheck;

/**
 * Checks an HTTP service over SSL (see HTTPPortCheck).
**/
public class HTTPSSLCheck extends HTTPPortCheck {

    public HTTPSSLCheck() {
        super("HTTPSSL", 443, true);
    }

} // END HTTPSSLCheck
