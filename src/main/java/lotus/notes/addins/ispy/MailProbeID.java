package lotus.notes.addins.ispy;

/**
 * The token that marks a probe mail, sent as its subject: the probe's type, when the reply
 * is due and the statistic that the reply updates. A reply carries it back in its subject
 * or in its delivery report.
**/
public class MailProbeID {

    private static final String START = "[ISpyProbe:";
    private static final String END = "]";

    private String id_string;
    private String statistic_name = null;
    private long time = 0;
    private int type = -1;

    /**
     * @param  statistic_name  the statistic the reply updates
     * @param  expiry          when the reply is due (milliseconds)
     * @param  type            the probe type (MailProbeDoc.TYPE_*)
    **/
    public MailProbeID(String statistic_name, long expiry, int type) {
        this.statistic_name = statistic_name;
        this.time = expiry;
        this.type = type;
        this.id_string = START + type + ":" + expiry + ":" + statistic_name + END;
    }

    /**
     * Reads the token out of a subject; a subject without one gives no statistic name.
    **/
    public MailProbeID(String subject) {
        id_string = subject;
        int start = subject.indexOf(START);
        // The token ends at its own closing bracket; brackets inside the statistic name
        // (an address literal such as user@[10.0.0.1]) are paired off on the way.
        int end = -1;
        for(int i = start + START.length(), depth = 0; start >= 0 && end < 0 && i < subject.length(); i++) {
            if(subject.startsWith("[", i)) {
                depth++;
            }
            else if(subject.startsWith(END, i) && depth-- == 0) {
                end = i;
            }
        }
        if(start >= 0 && end > start) {
            String[] parts = subject.substring(start + START.length(), end).split(":", 3);
            try {
                if(parts.length == 3) {
                    type = Integer.parseInt(parts[0]);
                    time = Long.parseLong(parts[1]);
                    statistic_name = parts[2];
                    id_string = subject.substring(start, end + END.length());
                }
            }
            catch(NumberFormatException e) {
                type = -1;
            }
        }
    }

    public String getIDString() {
        return id_string;
    }

    public String getStatisticName() {
        return statistic_name;
    }

    /** When the reply is due (milliseconds). */
    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /** Whether the probe is a mail trace over the server's mail protocol. */
    public boolean isInternal() {
        return type == MailProbeDoc.TYPE_NRPC_TRACE;
    }

    public static long extractProbeExpiryTime(String id_string) {
        return new MailProbeID(id_string).getTime();
    }

    public static String extractStatisticName(String id_string) {
        return new MailProbeID(id_string).getStatisticName();
    }

} // END MailProbeID
