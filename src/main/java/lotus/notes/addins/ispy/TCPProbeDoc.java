package lotus.notes.addins.ispy;

import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.notes.addins.InternationalResources;

/**
 * A TCP probe for one target server: the services to check, how often, the timeout and
 * how failures are reported. Built from a probe document, or from the Hashtable of a DDM
 * request (item names to values, plus _NOTE_ID and _NOTE_MODIFIED).
**/
public class TCPProbeDoc {

    /** Every service a probe can name; each has a port check in HostCheck.PORTCHECKHASHTABLE but FTP and DNS. */
    public static final String[] LIST_OF_SERVICES = {"HTTP", "HTTPSSL", "IMAP", "IMAPSSL", "LDAP", "LDAPSSL",
                                                     "NNTP", "NNTPSSL", "POP3", "POP3SSL", "SMTP", "SMTPSSL",
                                                     "FTP", "DNS", "WebSphere"};

    // The probe document items that are read
    static final String[] ITEMS = {"Services", "AllServices", "Timeout", "ProbeInterval", "EventType", "Severity",
                                   "MonitorNumber", "HttpUrl", "NntpCommand", "NntpGroup", "NntpParameters"};

    private static final int DEFAULT_TIMEOUT = 10;          // seconds
    private static final int DEFAULT_PROBE_INTERVAL = 15;   // minutes

    private ProbeItems items;
    private String target_server;
    private String description;
    private String note_id = null;
    private boolean ddm;
    private String response_time_str;
    private InetAddress ip_address = null;
    private Date server_doc_modified = new Date(0);
    private Hashtable port_app_hash = new Hashtable();

    public TCPProbeDoc(Document doc, String target, InternationalResources international_string) throws NotesException {
        this(ProbeItems.read(doc, ITEMS), target, international_string, getDescription(target, doc), false);
    }

    public TCPProbeDoc(Hashtable ddm_data, String target, InternationalResources international_string) {
        this(new ProbeItems(ddm_data), target, international_string, ddm_data.get("_NOTE_ID") + "/" + target, true);
        note_id = (String)ddm_data.get("_NOTE_ID");
    }

    private TCPProbeDoc(ProbeItems items, String target, InternationalResources international_string, String description, boolean ddm) {
        this.items = items;
        this.target_server = target;
        this.description = description;
        this.ddm = ddm;
        this.response_time_str = international_string.getString("stat_response_time_str");
    }

    /**
     * The description of the appointment for the probe document and target.
    **/
    public static String getDescription(String target, Document doc) throws NotesException {
        return doc.getUniversalID() + "/" + target;
    }

    /**
     * The index of the service in LIST_OF_SERVICES; -1 when it is none of them.
    **/
    public static int getServiceIdx(String service) {
        for(int i = 0; i < LIST_OF_SERVICES.length; i++) {
            if(LIST_OF_SERVICES[i].equals(service)) {
                return i;
            }
        }
        return -1;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetServer() {
        return target_server;
    }

    public boolean isDDM() {
        return ddm;
    }

    public String getNoteID() {
        return note_id;
    }

    /** Whether the probe names all services (AllServices = 1). */
    public boolean allServices() {
        return items.getInt("AllServices", 0) == 1;
    }

    /** The services the probe names. */
    public Vector getServices() {
        if(allServices()) {
            Vector all = new Vector();
            for(int i = 0; i < LIST_OF_SERVICES.length; i++) {
                all.addElement(LIST_OF_SERVICES[i]);
            }
            return all;
        }
        return items.getList("Services");
    }

    public boolean isServiceEnabled(String service) {
        return getServices().contains(service);
    }

    public InetAddress getIPAddress() {
        return ip_address;
    }

    public void setIPAddress(InetAddress ip_address) {
        this.ip_address = ip_address;
    }

    /** Seconds to wait for a service. */
    public int getTimeout() {
        int timeout = items.getInt("Timeout", DEFAULT_TIMEOUT);
        return timeout > 0 ? timeout : DEFAULT_TIMEOUT;
    }

    /** Minutes between probes. */
    public int getProbeInterval() {
        int interval = items.getInt("ProbeInterval", DEFAULT_PROBE_INTERVAL);
        return interval > 0 ? interval : DEFAULT_PROBE_INTERVAL;
    }

    /** The statistic that holds the service's response time on the target. */
    public String getStatisticName(String service) {
        return "TCP." + target_server + "." + service + "." + response_time_str;
    }

    public int getEventType(String service) {
        return items.getInt("EventType", 7);
    }

    /** The event sub type names the service: its index in LIST_OF_SERVICES. */
    public int getEventSubType(String service) {
        return getServiceIdx(service);
    }

    public int getSeverity() {
        return items.getInt("Severity", 2);
    }

    public String getMonitorNumber() {
        return items.getString("MonitorNumber");
    }

    public String getHttpUrl() {
        return items.getString("HttpUrl");
    }

    public String getNntpCommand() {
        return items.getString("NntpCommand");
    }

    public String getNntpGroup() {
        return items.getString("NntpGroup");
    }

    public String getNntpParameters() {
        return items.getString("NntpParameters");
    }

    /** The applications of the application server, by port (a Vector of names each). */
    public Hashtable getPortAppHash() {
        return port_app_hash;
    }

    public void replacePortAndAppHashElement(String port, Vector applications) {
        port_app_hash.put(port, applications);
    }

    public Date getServerDocModifiedTime() {
        return server_doc_modified;
    }

    public void setServerDocModifiedTime(Date modified) {
        server_doc_modified = modified;
    }

} // END TCPProbeDoc
