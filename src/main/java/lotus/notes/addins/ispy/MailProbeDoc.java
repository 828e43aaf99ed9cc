package lotus.notes.addins.ispy;

import java.util.Date;
import java.util.Hashtable;

import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.notes.addins.InternationalResources;

/**
 * A mail probe: whom the probe mail goes to, how it is sent, and the time limits that rate
 * the reply. Built from a probe document, or from the Hashtable of a DDM request (item
 * names to values, plus _NOTE_ID and _NOTE_MODIFIED).
**/
public class MailProbeDoc {

    /** Types of probe mail: a mail trace over the server's mail protocol, a mail that is reflected back, an SMTP mail with a delivery report. */
    public static final int TYPE_NRPC_TRACE = 0;
    public static final int TYPE_REFLECTOR = 1;
    public static final int TYPE_SMTP_DSN = 2;

    // Error code of a probe whose settings cannot be used (the probe failed)
    private static final int ERR_MAIL_PROBE_FAILED = 2617;

    // The probe document items that are read
    static final String[] ITEMS = {"TargetRecipient", "MailProbeType", "ShowHops", "MailTimeout", "FailMailTimeout",
                                   "WarnHighMailTimeout", "WarnLowMailTimeout", "EventType", "EventSubType", "Severity",
                                   "MonitorNumber"};

    private ProbeItems items;
    private boolean ddm;
    private String note_id = null;
    private Date last_modified;
    private String statistic_name;
    private Integer ddm_state = null;
    private Integer ddm_severity = null;

    public MailProbeDoc(Document doc, String from, InternationalResources international_string) throws NotesException {
        this(ProbeItems.read(doc, ITEMS), false, doc.getLastModified().toJavaDate(), international_string);
    }

    public MailProbeDoc(Hashtable ddm_data, String from, InternationalResources international_string) {
        this(new ProbeItems(ddm_data), true, (Date)ddm_data.get("_NOTE_MODIFIED"), international_string);
        note_id = (String)ddm_data.get("_NOTE_ID");
    }

    private MailProbeDoc(ProbeItems items, boolean ddm, Date last_modified, InternationalResources international_string) {
        this.items = items;
        this.ddm = ddm;
        this.last_modified = last_modified;
        this.statistic_name = "Mail." + getTargetRecipient() + "." + international_string.getString("stat_response_time_str");
    }

    /**
     * 0 when the probe can be sent, else the error code to report.
    **/
    public int isConfigValid() {
        return getTargetRecipient().length() > 0 ? 0 : ERR_MAIL_PROBE_FAILED;
    }

    public String getStatisticName() {
        return statistic_name;
    }

    public String getTargetRecipient() {
        return items.getString("TargetRecipient");
    }

    /** TYPE_NRPC_TRACE, TYPE_REFLECTOR or TYPE_SMTP_DSN. */
    public int getType() {
        return items.getInt("MailProbeType", TYPE_NRPC_TRACE);
    }

    public boolean getShowHops() {
        return items.getInt("ShowHops", 0) == 1;
    }

    /** Minutes a scheduled probe waits for its reply. */
    public int getMailTimeout() {
        return items.getInt("MailTimeout", 0);
    }

    /** Seconds of response time over which the probe failed; 0 for no limit. */
    public int getFailMailTimeout() {
        return items.getInt("FailMailTimeout", 0);
    }

    /** Seconds of response time over which the probe is slow (warning high); 0 for no limit. */
    public int getWarnHighMailTimeout() {
        return items.getInt("WarnHighMailTimeout", 0);
    }

    /** Seconds of response time over which the probe is slow (warning low); 0 for no limit. */
    public int getWarnLowMailTimeout() {
        return items.getInt("WarnLowMailTimeout", 0);
    }

    /** Seconds a DDM probe waits for its reply: the highest of its limits. */
    public int getHightestDDMTimeout() {
        return Math.max(getFailMailTimeout(), Math.max(getWarnHighMailTimeout(), getWarnLowMailTimeout()));
    }

    /** The severity of the highest limit: 2 failure, 3 warning high, 4 warning low. */
    public int getHightestDDMSeverity() {
        if(getFailMailTimeout() > 0) {
            return 2;
        }
        if(getWarnHighMailTimeout() > 0) {
            return 3;
        }
        return getWarnLowMailTimeout() > 0 ? 4 : getSeverity();
    }

    public boolean isDDM() {
        return ddm;
    }

    /** The note id of a DDM probe, in hex. */
    public String getNoteID() {
        return note_id;
    }

    public Date getLastModified() {
        return last_modified;
    }

    public String getMonitorNumber() {
        return items.getString("MonitorNumber");
    }

    public int getEventType() {
        return items.getInt("EventType", 7);
    }

    public int getEventSubType() {
        return items.getInt("EventSubType", 0);
    }

    public int getSeverity() {
        return items.getInt("Severity", 2);
    }

    /** The error code last reported for a DDM probe; null before the first. */
    public Integer getDDMState() {
        return ddm_state;
    }

    public void setDDMState(int state) {
        ddm_state = Integer.valueOf(state);
    }

    public Integer getDDMSeverity() {
        return ddm_severity;
    }

    public void setDDMSeverity(int severity) {
        ddm_severity = Integer.valueOf(severity);
    }

} // END MailProbeDoc
