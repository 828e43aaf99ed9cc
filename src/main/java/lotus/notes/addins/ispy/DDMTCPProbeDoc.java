package lotus.notes.addins.ispy;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import lotus.notes.addins.ispy.net.portcheck.HostCheck;
import lotus.notes.addins.ispy.net.portcheck.PortCheck;

/**
 * A TCP probe that a DDM request asked for: a HostCheck and a TCPProbeDoc for each target.
**/
public class DDMTCPProbeDoc {

    private String note_id;
    private Date last_modified;
    private Vector host_checks;
    private Vector probe_docs;

    /**
     * @param  ddm_data     the request's items, with _NOTE_ID and _NOTE_MODIFIED
     * @param  host_checks  a HostCheck for each target
     * @param  probe_docs   the TCPProbeDoc of each target, in the same order
    **/
    public DDMTCPProbeDoc(Hashtable ddm_data, Vector host_checks, Vector probe_docs) {
        this.note_id = (String)ddm_data.get("_NOTE_ID");
        this.last_modified = (Date)ddm_data.get("_NOTE_MODIFIED");
        this.host_checks = host_checks;
        this.probe_docs = probe_docs;
    }

    public String getNoteID() {
        return note_id;
    }

    public Date getLastModified() {
        return last_modified;
    }

    public int getNumChecks() {
        return host_checks.size();
    }

    public HostCheck getHostCheck(int i) {
        return (HostCheck)host_checks.elementAt(i);
    }

    public TCPProbeDoc getProbeDoc(int i) {
        return (TCPProbeDoc)probe_docs.elementAt(i);
    }

    /**
     * The index of the target's check; -1 when it has none.
    **/
    public int getTargetIndex(String target) {
        for(int i = 0; i < probe_docs.size(); i++) {
            if(getProbeDoc(i).getTargetServer().equals(target)) {
                return i;
            }
        }
        return -1;
    }

    public void addCheck(HostCheck host_check, TCPProbeDoc probe_doc) {
        host_checks.addElement(host_check);
        probe_docs.addElement(probe_doc);
    }

    public void removeCheck(int i) {
        host_checks.removeElementAt(i);
        probe_docs.removeElementAt(i);
    }

    /**
     * The statistics of all the checks.
    **/
    public Vector getStats() {
        Vector stats = new Vector();
        for(int i = 0; i < host_checks.size(); i++) {
            Vector checks = getHostCheck(i).getChecks();
            for(int j = 0; j < checks.size(); j++) {
                stats.addElement(getProbeDoc(i).getStatisticName(((PortCheck)checks.elementAt(j)).getServiceAbbreviation()));
            }
        }
        return stats;
    }

} // END DDMTCPProbeDoc
