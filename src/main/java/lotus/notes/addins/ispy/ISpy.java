package lotus.notes.addins.ispy;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.notes.addins.InternationalResources;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.internal.MessageQueue;

/**
 * The ISpy add-in (load lotus.notes.addins.ispy.ISpy [debug level]). It starts the TCP and
 * mail pollers, hands them the DDM requests that arrive on its queue MQ$<addin name>, and
 * stops them on quit, or ends when both have ended.
 *
 * A DDM request is one queue message: the poller's DDM function name (TCPPoller.DDMFunction
 * or MailPoller.DDMFunction), then the probe's items as name=value, separated by ";". A
 * value with commas is a list, and so is TargetServerName always. _NOTE_ID names the probe;
 * _NOTE_MODIFIED (milliseconds) tells when it last changed, the time of the request if not given.
**/
public class ISpy extends JavaServerAddin {

    public static final String BUNDLE = "lotus.notes.addins.ispy.ISpy";

    // Queue return codes
    private static final int NOERROR = 0;
    private static final int ERR_MQ_QUITTING = 1126;
    private static final int MQ_WAIT_FOR_MSG = 1;
    private static final int MAX_MESSAGE = 4096;

    private int debug = 0;
    private TCPPoller tcp_poller = null;
    private MailPoller mail_poller = null;

    public ISpy() {
    }

    /**
     * @param  args  the debug level, if any
    **/
    public ISpy(String[] args) {
        super(args);
        if(args != null && args.length > 0) {
            try {
                debug = Integer.parseInt(args[0]);
            }
            catch(NumberFormatException e) {}
        }
    }

    @Override
    public void runNotes() {
        InternationalResources international_string = new InternationalResources(BUNDLE);
        String addin_name = international_string.getString("addin_name");

        MessageQueue queue = new MessageQueue();
        String queue_name = "MQ$" + addin_name.toUpperCase();
        if(queue.create(queue_name, 0, 0) != NOERROR || queue.open(queue_name, 0) != NOERROR) {
            AddInLogErrorText(addin_name + ": " + international_string.getString("error_already_running"), 0);
            return;
        }

        tcp_poller = new TCPPoller(international_string, debug);
        mail_poller = new MailPoller(international_string, debug);
        tcp_poller.start();
        mail_poller.start();
        AddInLogMessageText(addin_name + ": " + international_string.getString("msg_started"), 0);

        try {
            while(addInRunning() && (tcp_poller.isAlive() || mail_poller.isAlive())) {
                StringBuffer message = new StringBuffer();
                int status = queue.get(message, MAX_MESSAGE, MQ_WAIT_FOR_MSG, 1000);
                if(status == ERR_MQ_QUITTING) {
                    break;
                }
                if(status == NOERROR && !ddmRequest(message.toString())) {
                    AddInLogErrorText(addin_name + ": " + international_string.getString("error_unknown_request") + " " + message, 0);
                }
            }
        }
        finally {
            stopPoller(tcp_poller);
            stopPoller(mail_poller);
            queue.close(0);
            AddInLogMessageText(addin_name + ": " + international_string.getString("msg_stopped"), 0);
        }
    }

    private void stopPoller(JavaServerAddin poller) {
        poller.stopAddin();
        poller.interrupt();
        try {
            poller.join();
        }
        catch(InterruptedException e) {}
    }

    /**
     * Hands a DDM request to the poller whose DDM function it names.
     *
     * @return false when the message is no DDM request of a poller
    **/
    boolean ddmRequest(String message) {
        String[] words = message.trim().split("\\s+", 2);
        Vector ddm_queue = null;
        if(words[0].equals(TCPPoller.DDMFunction)) {
            ddm_queue = tcp_poller.getDDMQueue();
        }
        else if(words[0].equals(MailPoller.DDMFunction)) {
            ddm_queue = mail_poller.getDDMQueue();
        }
        if(ddm_queue == null) {
            return false;
        }
        ddm_queue.addElement(parseDDMRequest(words.length > 1 ? words[1] : ""));
        return true;
    }

    /**
     * The Hashtable of a DDM request's items.
    **/
    static Hashtable parseDDMRequest(String items) {
        Hashtable table = new Hashtable();
        String[] pairs = items.split(";");
        for(int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if(eq <= 0) {
                continue;
            }
            String name = pairs[i].substring(0, eq).trim();
            String value = pairs[i].substring(eq + 1).trim();
            if(name.equals("_NOTE_MODIFIED")) {
                try {
                    table.put(name, new Date(Long.parseLong(value)));
                }
                catch(NumberFormatException e) {}
            }
            else if(value.indexOf(',') >= 0 || name.equals("TargetServerName")) {
                Vector list = new Vector();
                String[] values = value.split(",");
                for(int j = 0; j < values.length; j++) {
                    list.addElement(values[j].trim());
                }
                table.put(name, list);
            }
            else {
                table.put(name, value);
            }
        }
        if(!table.containsKey("_NOTE_MODIFIED")) {
            table.put("_NOTE_MODIFIED", new Date());
        }
        return table;
    }

    /**
     * The message, followed by the text of the exception when it has one.
    **/
    public static String updateErrString(NotesException e, String message) {
        if(e.text == null || e.text.length() == 0) {
            return message;
        }
        return message + ": " + e.text;
    }

    /**
     * Opens the database unless it is open.
     *
     * @return whether it is open
    **/
    public static boolean openDB(Database db) throws NotesException {
        return db.isOpen() || db.open();
    }

} // END ISpy
