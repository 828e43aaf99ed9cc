package lotus.priv.CORBA.iiop;

import java.applet.Applet;
import java.util.Properties;

/**
 * The IIOP ORB of the remote (cso) implementation: the served ORB with the constructors and the
 * callback hook that lotus.domino.cso.Session uses.
 */
public class ORB extends com.sun.corba.ee.impl.orb.ORBImpl {

	static {
		// The served ORB's management layer refuses to start without this setting.
		if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null) {
			System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		}
	}

	private Object callback = null;

	/** Used when the ORB class is named in org.omg.CORBA.ORBClass and created by ORB.init. */
	public ORB() {
		super();
	}

	public ORB(String[] args, Properties props) {
		super();
		set_parameters(args, props);
	}

	public ORB(Applet applet, Properties props) {
		super();
		set_parameters(applet, props);
	}

	/** Keeps the object that receives this ORB's callbacks. */
	public void setCallback(Object callback) {
		this.callback = callback;
	}
}
