package lotus.domino.cso;

/**
 * The object that cso.Session.createORB hands to the IIOP ORB (lotus.priv.CORBA.iiop.ORB.setCallback),
 * so that the ORB has callbacks enabled for the remote session.
 */
public class ORBCallback {

	public ORBCallback() {
	}
}
