package lotus.domino.console;

import java.net.InetAddress;
import java.util.Vector;

/**
 *  This is a general purpose add-on service class. in Domino we use it to set, unset and
 *  keep track of a service parameters: name, host and ports.
 *  This is essentially 'elaborate' struct :) that also has couple of methods
 */
class AddOnService {

        /**
         * Direction constants; the direction array is never filled by code shown here.
         */
        public static int BOTH = 0; // both ports used for in and out
	public static int IN = 1;   // an in-only port
	public static int OUT = 2;  // an out-only port

	public static int ASVC_ADD = 1; // add this service to a service list
	public static int ASVC_DEL = 2; // delete this service from a service list

        private String name;       // name of this service
	private String host;
        private InetAddress ipAddress;
        private Vector ports;       // vector of Ports for this service
	private int[] direction;    // direction of Ports objects
	private int state;          // could have one of the values: ASVC_ADD or ASVC_DEL

        public AddOnService(java.lang.String name) {
            this.name = name;
	    this.host = null;
	    this.ports = new Vector(2);
	    this.state = ASVC_ADD;
         }

        public java.lang.String name() {
	    return this.name;
	}

        public void name(java.lang.String name) {
	    this.name = name;
	}

	public java.lang.String host() {
	    return this.host;
	}

	public void host(java.lang.String host) {
	    this.host = host;
	}

        public java.util.Vector ports() {
	    return this.ports;
	}

        public void ports(java.util.Vector ports) {
	    this.ports = ports;
	}

	public int state() {
	    return this.state;
	}

        public void state(int state) {
	    this.state = state;
	}

	public int numOfPorts() {
	    return ports.size();
	}

	/**
	 * The toString() method returns a String containing data of this AddOnService
	 * in a comma separated format: name,host,state,port,...
	 */
	public java.lang.String toString() {
	    java.lang.String buf;
	    // Deleted services serialize to an empty string so they are left out of the list sent.
	    if (state == ASVC_DEL) return ""; // we don't send deleted services to the other side
	    java.lang.StringBuffer sbuf = new java.lang.StringBuffer();
	    sbuf.append(name);
	    sbuf.append(","+host);
	    sbuf.append("," + state);

	    for (int i = 0; i < ports.size(); i++) {
		buf = (java.lang.String)ports.elementAt(i);
		sbuf.append("," + buf);
	    }

	    return sbuf.toString();
	}

	/**
	 *  Creates AddOnService from a String.
	 */
	public static AddOnService parse(java.lang.String s) {
	    AddOnService asvc = null;
	    String name, host, port;
	    java.util.StringTokenizer st = new java.util.StringTokenizer(s.replace(",,", ", ,").replace(",,", ", ,"), ",");
	    if (st.hasMoreTokens()) {
		name = st.nextToken();
		name = name.trim();
		// trim() never returns null, so these checks always pass.
		if (name != null) {
		    asvc = new AddOnService(name);
		}
		// get host of this service if it is there
		if (st.hasMoreTokens()) {
		    host = st.nextToken();
		    host = host.trim();
		    if (host != null) {
			asvc.host(host);
		    }
		}
		// get state of this service if it is there
		if (st.hasMoreTokens()) {
		    name = st.nextToken();
		    name = name.trim();
		    if (name != null) {
			 asvc.state(Integer.parseInt(name));
		    }
		}
		// now get ports
		int iport;
        	while(st.hasMoreTokens()) {
		    port = st.nextToken();
		    port = port.trim();
		    if (port != null) {
			try {
			   // Ports are stored as the trimmed strings; parsing only filters out non-numeric
			   // tokens.
			   iport = Integer.parseInt(port);
			   asvc.ports().add(port);
			}
			// we ignore any bad port
			catch (NumberFormatException e) {
			}
		    }
        	}
	    }
	    return asvc;
	}

}
