package lotus.notes.addins.ispy.net.portcheck;

import java.util.EventObject;

/**
 * The result of one port check; its source is the PortCheck that ran.
**/
public class PortCheckEvent extends EventObject {

    public PortCheckStatus status = new PortCheckStatus();

    // When the connection was opened and when it was closed again
    public long openMillis = 0;
    public long closeMillis = 0;

    public PortCheckEvent(PortCheck source) {
        super(source);
    }

} // END PortCheckEvent
