package lotus.notes.addins.ispy.net.portcheck;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The port checks of one host. Each start runs them one after another against the host's
 * address on a thread of its own (a new one each time, since the same HostCheck is started
 * again at every appointment); join waits for it and getResult gives what it found.
**/
public class HostCheck {

    /** A template of each port check, by service, to be cloned for each host. */
    public static final Hashtable PORTCHECKHASHTABLE = new Hashtable();

    static {
        PortCheck[] templates = {new HTTPCheck(), new HTTPSSLCheck(), new HTTPWPCheck(),
                                 new IMAP4Check(), new IMAP4SSLCheck(), new LDAPCheck(), new LDAPSSLCheck(),
                                 new NNTPCheck(), new NNTPSSLCheck(), new POP3Check(), new POP3SSLCheck(),
                                 new SMTPCheck(), new SMTPSSLCheck()};
        for(int i = 0; i < templates.length; i++) {
            PORTCHECKHASHTABLE.put(templates[i].getServiceAbbreviation(), templates[i]);
        }
    }

    private Vector checks = new Vector();
    private Thread runner = null;
    private volatile PortCheck running = null;
    private volatile boolean aborted = false;
    private volatile HostCheckEvent result = null;

    public void add(PortCheck check) {
        checks.addElement(check);
    }

    public Vector getChecks() {
        return checks;
    }

    /**
     * Starts the checks against the address.
     *
     * @param  connectTimeout  milliseconds to wait for each connection
     * @param  address         the host's address
     * @param  readTimeout     milliseconds to wait for each answer
    **/
    public synchronized void start(final int connectTimeout, final InetAddress address, final int readTimeout) {
        aborted = false;
        runner = new Thread("HostCheck " + address) {
            public void run() {
                HostCheckEvent event = new HostCheckEvent(HostCheck.this);
                for(int i = 0; i < checks.size() && !aborted; i++) {
                    running = (PortCheck)checks.elementAt(i);
                    event.add(running.check(address, connectTimeout, readTimeout));
                }
                running = null;
                result = event;
            }
        };
        runner.setDaemon(true);
        runner.start();
    }

    /**
     * Waits for the checks that were started to end.
    **/
    public void join() throws InterruptedException {
        Thread thread;
        synchronized(this) {
            thread = runner;
        }
        if(thread != null) {
            thread.join();
        }
    }

    /**
     * Ends the running check and skips those not yet run.
    **/
    public void abort() {
        aborted = true;
        PortCheck check = running;
        if(check != null) {
            check.abort();
        }
    }

    /**
     * The result of the last run that ended; null before that.
    **/
    public HostCheckEvent getResult() {
        return result;
    }

} // END HostCheck
