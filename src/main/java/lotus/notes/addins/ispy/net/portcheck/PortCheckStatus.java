package lotus.notes.addins.ispy.net.portcheck;

import java.util.BitSet;

/**
 * The steps of one port check that were reached, one bit each. A check has a response
 * time only when CONNECTED, ANSWERED and CLOSED are all set.
**/
public class PortCheckStatus {

    public static final int STARTED = 0;
    public static final int CONNECTED = 1;
    public static final int ANSWERED = 2;
    public static final int CLOSED = 3;
    public static final int TIMED_OUT = 4;

    public BitSet bitset = new BitSet();

} // END PortCheckStatus
