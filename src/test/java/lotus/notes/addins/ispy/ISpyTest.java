package lotus.notes.addins.ispy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import lotus.notes.addins.AddInLoader;
import lotus.notes.addins.InternationalResources;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.internal.MessageQueue;

class ISpyTest {

    private static final InternationalResources TEXT = new InternationalResources(ISpy.BUNDLE);

    @Test
    void ddmRequestsBecomeProbeDocuments() {
        Hashtable tcp = ISpy.parseDDMRequest("_NOTE_ID=8F6; _NOTE_MODIFIED=5000; TargetServerName=srv1/Org; "
            + "Services=HTTP,SMTPSSL; Timeout=20");
        // the schedule reads the targets as a list, even a single one
        assertEquals(new Vector<>(List.of("srv1/Org")), tcp.get("TargetServerName"));
        assertEquals(new Date(5000), tcp.get("_NOTE_MODIFIED"));
        TCPProbeDoc tcp_doc = new TCPProbeDoc(tcp, "srv1/Org", TEXT);
        assertTrue(tcp_doc.isDDM());
        assertEquals("8F6", tcp_doc.getNoteID());
        assertTrue(tcp_doc.isServiceEnabled("SMTPSSL"));
        assertFalse(tcp_doc.isServiceEnabled("POP3"));
        assertEquals(20, tcp_doc.getTimeout());
        assertEquals(new Date(5000), new DDMTCPProbeDoc(tcp, new Vector(), new Vector()).getLastModified());

        long before = System.currentTimeMillis();
        Hashtable mail = ISpy.parseDDMRequest("_NOTE_ID=1A; TargetRecipient=probe@example.test; FailMailTimeout=90");
        MailProbeDoc mail_doc = new MailProbeDoc(mail, "ISpy on srv1", TEXT);
        assertEquals(0, mail_doc.isConfigValid());
        assertEquals(90, mail_doc.getHightestDDMTimeout());
        assertEquals(26, Integer.parseInt(mail_doc.getNoteID(), 16));
        // without a modification time the request counts as changed now
        assertTrue(mail_doc.getLastModified().getTime() >= before);
    }

    @Test
    @Timeout(value = 20, unit = TimeUnit.SECONDS)
    void loadedAddinRunsItsPollersAndEndsWithThem() throws Exception {
        AddInLoader loader = new AddInLoader();
        JavaServerAddin ispy = loader.load(ISpy.class.getName(), new String[0]);
        // without the native API library the pollers get no session and end; so does ISpy, or on quit
        loader.tell("ISpy", "quit");
        ispy.join(15000);
        assertFalse(ispy.isAlive());
        // its queue is gone, so it can be loaded again
        MessageQueue queue = new MessageQueue();
        assertEquals(0, queue.create("MQ$ISPY", 0, 0));
        queue.close(0);
    }
}
