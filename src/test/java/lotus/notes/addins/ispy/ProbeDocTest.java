package lotus.notes.addins.ispy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import lotus.notes.addins.InternationalResources;
import lotus.notes.addins.ispy.net.portcheck.HostCheck;
import lotus.notes.addins.ispy.net.portcheck.PortCheck;

class ProbeDocTest {

    private static final InternationalResources TEXT = new InternationalResources("lotus.notes.addins.ispy.ISpy");

    /** The items of a probe as a DDM request hands them in. */
    private static Hashtable<String, Object> request(Object... items) {
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("_NOTE_ID", "8F6");
        table.put("_NOTE_MODIFIED", new Date(1000));
        for (int i = 0; i < items.length; i += 2) {
            table.put((String) items[i], items[i + 1]);
        }
        return table;
    }

    @Test
    void tcpProbeFromDDMRequest() {
        Hashtable<String, Object> table = request("TargetServerName", new Vector<>(List.of("srv1/Org", "srv2/Org")),
            "Services", new Vector<>(List.of("HTTP", "SMTPSSL")), "Timeout", "20", "ProbeInterval", Double.valueOf(5),
            "Severity", "3", "NntpCommand", "GROUP", "NntpGroup", "news.local");
        TCPProbeDoc doc = new TCPProbeDoc(table, "srv2/Org", TEXT);

        assertTrue(doc.isDDM());
        assertEquals("8F6", doc.getNoteID());
        assertEquals("srv2/Org", doc.getTargetServer());
        assertTrue(doc.isServiceEnabled("SMTPSSL"));
        assertFalse(doc.isServiceEnabled("POP3"));
        assertFalse(doc.allServices());
        assertEquals(20, doc.getTimeout());
        assertEquals(5, doc.getProbeInterval());
        assertEquals(3, doc.getSeverity());
        assertEquals("GROUP", doc.getNntpCommand());
        assertEquals("news.local", doc.getNntpGroup());
        assertEquals("", doc.getNntpParameters());
        assertEquals("TCP.srv2/Org.HTTP.ResponseTime", doc.getStatisticName("HTTP"));
        assertEquals(TCPProbeDoc.getServiceIdx("HTTP"), doc.getEventSubType("HTTP"));

        // all services: every one in the list; missing settings fall back to their defaults
        TCPProbeDoc all = new TCPProbeDoc(request("AllServices", "1", "Services", "HTTP", "Timeout", "0"), "srv1/Org", TEXT);
        assertTrue(all.isServiceEnabled("POP3SSL"));
        assertEquals(TCPProbeDoc.LIST_OF_SERVICES.length, all.getServices().size());
        assertEquals(10, all.getTimeout());
        assertEquals(15, all.getProbeInterval());
        assertEquals(7, all.getEventType("HTTP"));

        // every service but FTP and DNS has its port check
        for (String service : TCPProbeDoc.LIST_OF_SERVICES) {
            PortCheck check = (PortCheck) HostCheck.PORTCHECKHASHTABLE.get(service);
            assertEquals(!service.equals("FTP") && !service.equals("DNS"), check != null, service);
        }
    }

    @Test
    void ddmProbeKeepsItsTargetsInStep() {
        Hashtable<String, Object> table = request("Services", "HTTP,POP3");
        TCPProbeDoc one = new TCPProbeDoc(table, "one", TEXT);
        TCPProbeDoc two = new TCPProbeDoc(table, "two", TEXT);
        HostCheck check_one = new HostCheck();
        check_one.add((PortCheck) ((PortCheck) HostCheck.PORTCHECKHASHTABLE.get("HTTP")).clone());
        check_one.add((PortCheck) ((PortCheck) HostCheck.PORTCHECKHASHTABLE.get("POP3")).clone());
        HostCheck check_two = new HostCheck();
        check_two.add((PortCheck) ((PortCheck) HostCheck.PORTCHECKHASHTABLE.get("POP3")).clone());

        DDMTCPProbeDoc ddm = new DDMTCPProbeDoc(table, new Vector<>(List.of(check_one)), new Vector<>(List.of(one)));
        ddm.addCheck(check_two, two);
        assertEquals(1, ddm.getTargetIndex("two"));
        assertEquals(List.of("TCP.one.HTTP.ResponseTime", "TCP.one.POP3.ResponseTime", "TCP.two.POP3.ResponseTime"), ddm.getStats());

        ddm.removeCheck(0);
        assertEquals(0, ddm.getTargetIndex("two"));
        assertEquals(-1, ddm.getTargetIndex("one"));
        assertEquals(check_two, ddm.getHostCheck(0));
        assertEquals(new Date(1000), ddm.getLastModified());
    }

    @Test
    void mailProbeFromDDMRequest() {
        MailProbeDoc doc = new MailProbeDoc(request("TargetRecipient", "probe@example.test", "MailProbeType", "2",
            "FailMailTimeout", "300", "WarnHighMailTimeout", "120", "ShowHops", "1"), "ISpy on srv1", TEXT);

        assertTrue(doc.isDDM());
        assertEquals(0, doc.isConfigValid());
        assertEquals(0x8F6, Integer.parseInt(doc.getNoteID(), 16));
        assertEquals(MailProbeDoc.TYPE_SMTP_DSN, doc.getType());
        assertTrue(doc.getShowHops());
        assertEquals(300, doc.getHightestDDMTimeout());
        assertEquals(2, doc.getHightestDDMSeverity());
        assertEquals(new Date(1000), doc.getLastModified());
        assertEquals("Mail.probe@example.test.ResponseTime", doc.getStatisticName());
        assertNull(doc.getDDMState());

        MailProbeDoc warn_only = new MailProbeDoc(request("TargetRecipient", "x", "WarnLowMailTimeout", "60"), "", TEXT);
        assertEquals(4, warn_only.getHightestDDMSeverity());
        assertEquals(60, warn_only.getHightestDDMTimeout());
        assertTrue(new MailProbeDoc(request(), "", TEXT).isConfigValid() != 0);
    }

    @Test
    void probeIdComesBackFromTheReply() {
        MailProbeID sent = new MailProbeID("Mail.CN=Probe Target/O=Org.ResponseTime", 123456789L, MailProbeDoc.TYPE_REFLECTOR);

        MailProbeID reply = new MailProbeID("Re: " + sent.getIDString());
        assertEquals(sent.getIDString(), reply.getIDString());
        assertEquals("Mail.CN=Probe Target/O=Org.ResponseTime", reply.getStatisticName());
        assertEquals(123456789L, reply.getTime());
        assertEquals(MailProbeDoc.TYPE_REFLECTOR, reply.getType());
        assertFalse(reply.isInternal());
        assertEquals(123456789L, MailProbeID.extractProbeExpiryTime(sent.getIDString()));
        assertEquals(sent.getStatisticName(), MailProbeID.extractStatisticName(sent.getIDString()));
        assertTrue(new MailProbeID("s", 1, MailProbeDoc.TYPE_NRPC_TRACE).isInternal());

        MailProbeID other = new MailProbeID("Lunch on Friday");
        assertNull(other.getStatisticName());
        assertEquals("Lunch on Friday", other.getIDString());
    }

    @Test
    void probeIdEndsAtItsOwnBracket() {
        MailProbeID sent = new MailProbeID("Mail.probe@[10.0.0.1].ResponseTime", 123456789L, MailProbeDoc.TYPE_SMTP_DSN);

        MailProbeID reply = new MailProbeID("Re: " + sent.getIDString() + " [External]");
        assertEquals(sent.getIDString(), reply.getIDString());
        assertEquals("Mail.probe@[10.0.0.1].ResponseTime", reply.getStatisticName());
    }
}
