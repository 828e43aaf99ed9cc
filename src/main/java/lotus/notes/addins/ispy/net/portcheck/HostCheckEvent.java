package lotus.notes.addins.ispy.net.portcheck;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

/**
 * The results of one run of a HostCheck: a PortCheckEvent for each port check that ran.
**/
public class HostCheckEvent extends EventObject {

    private Vector events = new Vector();

    public HostCheckEvent(HostCheck source) {
        super(source);
    }

    void add(PortCheckEvent event) {
        events.addElement(event);
    }

    public Enumeration elements() {
        return events.elements();
    }

} // END HostCheckEvent
