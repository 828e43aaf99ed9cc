package lotus.notes.addins.ispy.net.portcheck;

/**
 * Checks the HTTP port of an application server, as HTTPCheck does.
**/
public class HTTPWPCheck extends HTTPCheck {

    public HTTPWPCheck() {
        super("WebSphere", 9080);
    }

    public void setPortNum(int port) {
        setPort(port);
    }

} // END HTTPWPCheck
