/*
 * Runs as a server add-in thread that sends timed test mail, called probes, and measures how and
 * when the replies come back. Each pass of runNotes opens a new session. At most every three
 * minutes it also refreshes configuration: it checks that the add-in's own mail-in record and mail
 * file exist, then rebuilds the appointment schedule from probe documents. The pass then sends
 * probes that are due or queued as DDM jobs and watches the add-in's inbox for replies. Sent probe
 * IDs wait in probe_list until a reply or a timeout removes them. Results go out through
 * logProbeError, and the session is recycled when the pass ends.
 */
package lotus.notes.addins.ispy;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lotus.domino.ACL;
import lotus.domino.Database;
import lotus.domino.DateTime;
import lotus.domino.Directory;
import lotus.domino.DirectoryNavigator;
import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.Log;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.View;
import lotus.notes.addins.InternationalResources;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.addins.ispy.util.ActiveList;
import lotus.notes.addins.ispy.util.Appointment;
import lotus.notes.addins.ispy.util.Schedule;

/**
 * The thread's work runs in runNotes. Other threads can read the current phase through
 * getMailState and can reach the DDM job queue and the DDM probe cache through getDDMQueue and
 * getDDMCache.
 */
public class MailPoller extends JavaServerAddin
{
    //  DDM mail probe state information

    public static final int INITIALIZING = 0;
    /**
     * Values for state, written only through setState: UPDATING_CONFIG at the start of every pass,
     * PROBING while sending and collecting, and IDLE in each pass's finally block. INITIALIZING
     * holds only until the first pass begins.
     */
    public static final int UPDATING_CONFIG = 1;
    public static final int PROBING = 2;
    public static final int IDLE = 3;

    // Used for initialization time segments

    private static final int TEN_SECONDS = 10000;
    /**
     * FIVE_SECONDS is the pause between inbox scans and the upper limit of every sleep(Date).
     * TEN_SECONDS is the retry delay when opening the inbox view and the admin requests database,
     * and it is halved between retries when opening the statistics database.
     */
    private static final int FIVE_SECONDS = 5000;

    // Notes session used while probing

    private Session notes_session;

    // Current state of the poller

    private int state = INITIALIZING;

    // Stings used in poller

    private InternationalResources international_string;
    /**
     * These resource strings are looked up once, in the constructor; MAIL_TEMPLATE is filled in by
     * initialize.
     */
    private String STAT_EVENTS_DB_NAME;
    private String INBOX_VIEW_NAME;
    private String MAIL_IN_RECORD_DESC;
    /**
     * The template that initializeMailInDb uses to create the add-in's mail file. It comes from
     * the DefaultMailTemplate environment string, or from the resource default when that string is
     * empty.
     */
    private String MAIL_TEMPLATE = null;

    /**
     * Opened in getDatabasesAndViews and set to null when the session that owns it is recycled at
     * the end of a pass.
     */
    private Database stat_events_db = null;

    /**
     * The session's full user name. It is matched against SourceServerName in probe documents and
     * against ProxyAuthor in admin requests, and it is used as the key for the server's address
     * book document.
     */
    String this_server = null;

    // Remember when the schedule was last updated.

    private Date last_schedule_update_time = null;

    /**
     * Prefix for every log line and the first part of from_name.
     */
    private String addin_name;

    private String mail_server = null;
    /**
     * Path of the add-in's mail file, read from the MailFile field of its directory entry. Replies
     * to probes are collected from this file.
     */
    private String mail_file = null;
    /**
     * The add-in's mail identity, formed as addin_name + " on " + the server's common name. It is
     * the directory key for the mail-in record and the sender of every probe.
     */
    private String from_name = null;
    private String mail_domain = null;
    /**
     * The vaMailProbes view of the statistics database, which initSchedule walks to build the
     * schedule.
     */
    private View mail_probes_view = null;

    // One minute interval (milliseconds)

    private final int ONE_MINUTE = 60000;

    // The probe schedule

    private Schedule probe_schedule = new Schedule();

    // Name of the server's event queue.

    private static String EVENT_QUEUE_NAME;

    // Object used for DSMs interaction with server's event queue.

    private Log event_handle = null;

    // Statistics that are "active"

    private ActiveList stat_list = new ActiveList();

    // Remember previous probes for processing responses

    Vector probe_list = new Vector();

    /**
     * Set to the construction time, so the first pass always refreshes configuration. After each
     * refresh attempt, successful or not, it moves forward by UPDATE_INTERVAL.
     */
    private Date nextUpdate = null;

    /**
     * 3 * 60 * 1000 = 180000 ms, so configuration is reread at most every three minutes.
     */
    private int UPDATE_INTERVAL = 3 * 60 * 1000;

    /**
     * Time of the schedule's next appointment. It is null when nothing is scheduled, during a
     * configuration reset, or after a probing error. runNotes and processReturnedProbes use it to
     * decide when to probe and when to stop waiting for replies.
     */
    Date next_appointment = null;

    private boolean sent_event_error_messsage = false;

    // Remember whether we should show hops or not

    private boolean showHops = false;

    // The following strings are used in the MAIL reflector set-up sequence

    private final String CREATE_MAIL_IN_DB_PROXY_ACTION = "64";

    /**
     * Database, form, view and field names used to file an administration request that creates the
     * mail-in record. outstandingAdminpRequest matches ProxyAction and ProxyAuthor against these
     * same names so that a request is not filed twice.
     */
    private final String ADMIN_RQST_DB_NAME = "admin4.nsf";
    private final String ADMIN_RQST_FORM = "AdminRequest";
    private final String ADMIN_RQSTS_VIEW = "($Requests)";
    private final String PROXY_NAME_LIST_FIELD = "ProxyNameList";
    private final String PROXY_SERVER_FIELD = "ProxyServer";
    private final String PROXY_AUTHOR_FIELD = "ProxyAuthor";
    private final String PROXY_PROCESS_FIELD = "ProxyProcess";
    private final String PROXY_ACTION_FIELD = "ProxyAction";
    private final String PROXY_DB_SRC_FIELD = "ProxyDatabaseSourcePath";
    private final String PROXY_TXT_ITEM1_FIELD = "ProxyTextItem1";
    private final String PROXY_TXT_ITEM2_FIELD = "ProxyTextItem2";
    private final String ADMIN_TYPE_FIELD = "Type";
    private final String PROXY_SRC_SERVER_FIELD = "ProxySourceServer";
    private final String ADMIN_RQST_FULLNAME_FIELD = "FullName";

    // Properties specific to DDM probes

    public final static String DDMFunction = "GetMailPollerProbe";

    /**
     * FIFO queue of DDM jobs, each a Hashtable with at least _NOTE_ID and _NOTE_MODIFIED. It is
     * created in initialize and drained by probe() with remove(0).
     */
    private Vector ddm_rqst = null;
    /**
     * Cache of MailProbeDoc objects built from DDM jobs, keyed by each job's _NOTE_ID. Its
     * statistics are deleted when the thread ends.
     */
    Hashtable ddm_probes = null;

    // Mail probe failure messages

    private final String MAIL_PROBE_FAILED = "error_probe_failed";
    /**
     * Resource keys that logProbeError translates into the text of an event message.
     */
    private final String MAIL_PROBE_TIMEDOUT = "error_probe_timed_out";

    // Mail probe error codes

    private int ERR_MAIL_PROBE_FAILED = 2617;
    /**
     * Codes compared in logProbeError and passed unchanged to LogDDMEvent; ERR_MAIL_PROBE_SUCCESS
     * is used only for a DDM success event.
     */
    private int ERR_MAIL_PROBE_TIMEDOUT = 2622;
    private int ERR_MAIL_PROBE_SUCCESS = 2626;
    private int ERR_MAIL_PROBE_SLOW = 2668;
    private int ERR_MAIL_PROBE_FAILURE = 15775;

    private boolean on_server = true;

    // Debugging
    private int debug = 0;

    // Constructor

    public MailPoller(InternationalResources international_string, int debug)
    {
        this.international_string = international_string;
        this.debug = debug;

        // EVENT_QUEUE_NAME is static, so every instance shares the value set by the most recently
        // constructed one.
        STAT_EVENTS_DB_NAME = international_string.getString("statistics_database_name");
        addin_name = international_string.getString("addin_name");
        INBOX_VIEW_NAME = international_string.getString("view_inbox");
        EVENT_QUEUE_NAME = international_string.getString("event_queue_name");
        MAIL_IN_RECORD_DESC = international_string.getString("mail_in_record_description");

        nextUpdate = new Date();
    }

    /**
     * Synchronized together with setState, so another thread reading the state sees the latest
     * phase written by the poller thread.
     */
    public synchronized int getMailState()
    {
        return state;
    }

    // Main loop to perform mail probing.

    @Override
    public void runNotes()
    {
        // If initialize fails, the method returns before the main try block, so no pass runs and
        // the cleanup in the final finally block is skipped.
        try
        {
            initialize();
        }

        catch (NotesException ne)
        {
            // Follows the pattern used throughout this method: exception text is logged when it is
            // present, and a stack trace is printed when debugging is on or when there is no text
            // to log.
            AddInLogErrorText(addin_name + ": " + international_string.getString("error_mailpoller_initialize"), 0);
            if (ne.text != null && ne.text.length() > 0)
                AddInLogErrorText(addin_name + ": " + ne.text, 0);
            if (debug > 0 || (ne.text == null || ne.text.length() == 0))
                ne.printStackTrace();
            return;
        }

        try
        {
            // Each iteration is one pass: refresh configuration, probe if needed, then clean up,
            // set IDLE and sleep for at most five seconds in the finally block.
            while(addInRunning())
            {
                try
                {
                    // Update the appointment schedule

                    try { updateConfiguration(); }
                    catch (NotesException ne) { throw new ISpyFatalException(ne.text); }

                    // Perform mail probes if it's time to do so, or we have
                    // DDM requests causing us to do so (don't affect the
                    // probe schedule)

                    next_appointment = probe_schedule.getTimeOfNextAppointment();
                    // Probes run when the earliest appointment time has passed or when a DDM job
                    // is waiting. A queued DDM job alone does not change the schedule, because
                    // probe() handles scheduled appointments only if they are due.
                    if (((next_appointment != null && next_appointment.getTime() < System.currentTimeMillis()) ||
                                (queuedDDMRequest())))
                    {
                        // State becomes PROBING here; the finally block below uses it to print the
                        // completion message only for passes that actually probed.
                        setState(PROBING);
                        if (debug > 0) System.out.println(new Date() + " ISpy: Starting mail probes...");
                        // Sending must come first: processReturnedProbes waits only while
                        // probe_list holds IDs added by probe().
                        probe();
                        processReturnedProbes();
                    }
                }
                catch (ISpyFatalException ex)
                {
                    // A fatal error stops the add-in and is rethrown to the outer catch, which
                    // ends the loop after this iteration's finally block has run.
                    super.stopAddin();
                    throw ex;
                }
                catch (NotesException ne)
                {
                    if (ne.text!=null && ne.text.length() > 0)
                        AddInLogErrorText(addin_name + ": " + ne.text, 0);
                    if (debug > 0 || (ne.text == null || ne.text.length() == 0))
                        ne.printStackTrace();
                }
                catch (java.lang.InterruptedException ie)
                {
                    // An interrupted sleep inside the pass is turned into the add-in's own
                    // interrupt() rather than ending the loop here.
                    interrupt();
                }
                catch (Exception ex)
                {
                    String message = ex.getMessage();
                    if(message != null && message.length() > 0)
                        AddInLogErrorText(addin_name + ": " + ex.getMessage(), 0);
                    if ((debug > 0) || (message == null || message.length() == 0))
                        ex.printStackTrace();
                }

                finally
                {
                    // The session opened by updateConfiguration is recycled at the end of every
                    // pass, successful or not, so each pass starts with a fresh session.
                    cleanupDatabasesAndViews();
                    if((getMailState() == PROBING) && debug > 0)
                        System.out.println(new Date() + " ISpy: ...MAIL probes complete.");
                    setState(IDLE);
                    // Sleeps toward the next appointment or the next configuration refresh,
                    // whichever comes first, for at most five seconds; an interruption here leaves
                    // the loop through the outer catch.
                    sleep(next_appointment);
                }
            }
        }

        catch (ISpyFatalException ex)
        {
            // An empty message means the exception carried no text, so the stack trace is printed
            // in that case even when debugging is off.
            String message = ex.getMessage();
            if (message != null && message.compareTo("") != 0)
                AddInLogErrorText(addin_name + ": " + message, 0);
            if(debug > 0 || (message == null || message.length() == 0))
                ex.printStackTrace();
            AddInLogErrorText(addin_name + ": " + international_string.getString("mail_poller_fatal"), 0);
        }

        catch (InterruptedException ie) { }

        finally
        {
            //  Cleanup any DDM stats

            if (ddm_probes != null)
            {
                // Statistics created for DDM probes are removed when the thread ends, alongside
                // the active scheduled statistics deleted just below.
                Enumeration elems = ddm_probes.elements();
                while (elems.hasMoreElements())
                {
                    MailProbeDoc tmpdoc = (MailProbeDoc)elems.nextElement();
                    if (tmpdoc.getStatisticName() != null)
                        StatDelete(international_string.getString("facility_id"), tmpdoc.getStatisticName());
                }
            }

            // stat_list.getList() yields every statistic name still active, so all scheduled probe
            // statistics are deleted as the add-in stops.
            deleteStats(stat_list.getList());
            ddm_probes.clear();
            ddm_rqst.clear();
        }
    }

    /**
     * Runs once before the loop. It reads identity and template settings through a short-lived
     * session that is always recycled in the finally block.
     */
    private void initialize() throws NotesException
    {
        Session tmp_session = null;
        // The DDM queue and cache exist only from this point; before then queuedDDMRequest reports
        // no work.
        ddm_rqst = new Vector();
        ddm_probes = new Hashtable();

        try{ tmp_session = NotesFactory.createSession(); on_server = tmp_session.isOnServer();}
        catch (NotesException ne)
        {
            ne.text = ISpy.updateErrString(ne, international_string.getString("error_create_session"));
            throw ne;
        }

        try
        {
            // The common name is used for the readable sender, while the full user name below is
            // used for matching documents.
            from_name  = addin_name + " on " + tmp_session.getCommonUserName();
            this_server = tmp_session.getUserName();
            // The second argument true asks for the server's system environment value; an empty or
            // missing value falls back to the resource default.
            MAIL_TEMPLATE = tmp_session.getEnvironmentString("DefaultMailTemplate", true);
            if(MAIL_TEMPLATE == null || MAIL_TEMPLATE.length() == 0)
                MAIL_TEMPLATE = international_string.getString("mail_template");
        }

        finally
        { tmp_session.recycle(); }
    }

    /**
     * Opens this pass's session and event log. Only when nextUpdate has passed does it make sure
     * the mail-in database is ready and rebuild the schedule.
     */
    private void updateConfiguration() throws NotesException, InterruptedException, ISpyFatalException
    {
        setState(UPDATING_CONFIG);

        // Connect to ISpy's Notes session

        try{ notes_session = NotesFactory.createSession(); }
        catch (NotesException ne)
        {
            ne.text = ISpy.updateErrString(ne, international_string.getString("error_create_session"));
            throw ne;
        }

        // A new Log is created on every pass because the previous one belonged to the session
        // recycled at the end of the last pass.
        event_handle = notes_session.createLog("");

        // If the appointment schedule has expired

        if (nextUpdate.getTime() <= System.currentTimeMillis())
        {
            // Runs only when nextUpdate has passed; the finally block at the end moves nextUpdate
            // three minutes ahead even if this block throws.
            if (debug > 1) System.out.println(new Date() + " ISpy: MailPoller updating configuration.");

            try
            {
                // Initialize the mail reflection database with a reasonable number of tries

                boolean mail_db_initialized = false;
                boolean mailfile_err_logged = false;
                boolean mailrec_err_logged = false;
                boolean return_error = false;

                // Up to 120 tries with a 5000 ms sleep between them, which is 119 sleeps or about
                // ten minutes at most. There is no sleep after the last try, nor after an error
                // that ends the loop. Stopping the add-in also ends the loop early.
                for(int try_cnt = 1; addInRunning() && try_cnt <= 120 && !mail_db_initialized; try_cnt++)
                {
                    try{ mail_db_initialized = initializeMailInDb(); }
                    catch(NotesException ne) { return_error = true; throw new ISpyFatalException(ne.text); }
                    catch(ISpyFatalException ex)
                    {
                        // initializeMailInDb reports these two conditions with raw resource keys
                        // as messages. They are treated as retryable and each is logged only once
                        // per refresh, however many tries fail.
                        if(ex.getMessage().compareTo("error_mail_in_record") == 0)
                        {
                            if (!mailrec_err_logged)
                            {
                                AddInLogErrorText(addin_name + " : " + international_string.getString("error_mail_in_record"), 0);
                                mailrec_err_logged = true;
                            }
                        }
                        else if(ex.getMessage().compareTo("error_check_for_mailfile") == 0)
                        {
                            if (!mailfile_err_logged)
                            {
                                AddInLogErrorText(addin_name + " : " + international_string.getString("error_check_for_mailfile"), 0);
                                mailfile_err_logged = true;
                            }
                        }
                        else
                        {
                            // Any other fatal message ends the retries; return_error also stops
                            // the finally block from sleeping first.
                            return_error = true;
                            throw new ISpyFatalException(ex.getMessage());
                        }
                    }
                    finally
                        { if (!mail_db_initialized && try_cnt < 120 && !return_error) sleep(5000); }
                }

                // After all tries, or after the add-in stopped, without a ready mail file, the
                // poller cannot collect replies, so this is fatal.
                if (!mail_db_initialized)
                    throw new ISpyFatalException(international_string.getString("error_init_mailin_db"));

                // Reset the schedule

                next_appointment = null;

                // Get statistics database and view

                getDatabasesAndViews();

                // Update the appointment schedule

                initSchedule();
            }

            finally
            { nextUpdate.setTime(System.currentTimeMillis() + (UPDATE_INTERVAL)); }
        }
    }

    /**
     * Rebuilds the schedule from the vaMailProbes documents. Current appointments and statistics
     * are first marked inactive, matching documents reactivate or replace them, and the finally
     * block drops everything left inactive and deletes its statistics.
     */
    private void initSchedule() throws NotesException
    {
        try
        {
            Document doc_stat = null;
            Date dt = new Date();
            // The refresh time is captured before the scan and stored at the end, so a document
            // changed during the scan compares as modified on the next refresh.
            DateTime current_date_time = notes_session.createDateTime(notes_session.getInternational().getToday());
            current_date_time.setNow();
            // Resetting stat_list here pairs with removeInActive in the finally block: statistics
            // not re-added during this scan are deleted there.
            stat_list.reset();

            // Mark current appointments inactive

            probe_schedule.reset();

            // Loop through all mail probe documents

            Document doc_stats = null;

            // The view is walked with a try/finally per document, so each continue or break below
            // still advances to the next document and recycles the current one.
            doc_stat = mail_probes_view.getFirstDocument();

            while(doc_stat != null)
            {
                try
                {
                    if (debug > 2)
                    {
                        System.out.println("Start processing Mail probe with document UNID " +
                                           doc_stat.getUniversalID());
                    }

                    // Leaving early still runs the finally blocks, which prune the schedule using
                    // only the documents seen so far.
                    if(shouldTerminate())
                        break;

                    // A Disabled value of "1" skips the document, so its appointment and statistic
                    // stay inactive and are removed in the finally block.
                    String disabled = doc_stat.getItemValueString("Disabled");
                    if (disabled != null && disabled.length() != 0 && Integer.parseInt(disabled) == 1)
                    {
                        if (debug > 2) System.out.println("Mail probe is DISABLED=[" + disabled + "]");
                        continue;
                    }

                    // Find out if it's for this server

                    Vector values = doc_stat.getItemValue("SourceServerName");
                    // A probe applies to this server if any SourceServerName value equals this
                    // server's full name or is "*".
                    Enumeration x = values.elements();
                    boolean found = false;

                    while (x.hasMoreElements())
                    {
                        String val = (String)x.nextElement();

                        if (val.compareTo(this_server) == 0 || val.compareTo("*") == 0)
                        {
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                    {
                        if (debug > 2) System.out.println("Mail probe is NOT for this server.");
                        continue;
                    }

                    // Probe settings are read from the document into a MailProbeDoc, which is kept
                    // as the appointment's data for use when probing and when replies arrive.
                    MailProbeDoc mp = new MailProbeDoc(doc_stat, from_name, international_string);
                    String statName = mp.getStatisticName();

                    // With several matching documents, the last one processed sets showHops;
                    // processReturnedProbes overrides it with the setting of each reply's own
                    // probe document.
                    showHops = mp.getShowHops();

                    // Processing newly created probe

                    Appointment appt = null;
                    // On the first refresh every matching document gets a new appointment starting
                    // now, with MailProbeInterval minutes between runs; for example, an interval
                    // of 15 gives 15 * 60000 = 900000 ms.
                    if (last_schedule_update_time == null)
                    {
                        appt = new Appointment(dt, doc_stat.getItemValueInteger("MailProbeInterval") * ONE_MINUTE, mp, statName);
                        probe_schedule.addAppointment(appt);
                    }

                    // Processing modified probe

                    else if (last_schedule_update_time.before(doc_stat.getLastModified().toJavaDate()))
                    {
                        // The document was modified since the appointment
                        // was created.

                        probe_schedule.getAppointmentWithDescription(statName, true);
                        // A document changed since the last refresh: the existing appointment is
                        // looked up with the flag set to true and its result ignored, then a new
                        // appointment starting now is added with the current settings.
                        appt = new Appointment(dt, doc_stat.getItemValueInteger("MailProbeInterval") * ONE_MINUTE, mp, statName);
                        probe_schedule.addAppointment(appt);
                    }

                    // Processing non-modified prode

                    else
                    {
                        // An unchanged document keeps its existing appointment, which is marked
                        // active again so removeInActive keeps it. If none exists, no statistic is
                        // recorded for it.
                        appt = probe_schedule.getAppointmentWithDescription(statName, false);
                        if (appt != null)
                            appt.activate();
                    }

                    // Remember that the statistic is active so we can
                    // send events if it isn't later.

                    if (appt != null)
                        stat_list.addItem(statName);
                }

                finally
                {
                    // The next document must be fetched before the current one is recycled,
                    // because getNextDocument needs the current document as its position.
                    doc_stats = mail_probes_view.getNextDocument(doc_stat);
                    doc_stat.recycle();
                    doc_stat = doc_stats;
                }
            }

            // Only a full scan sets this timestamp; on an exception the previous value stays, so
            // the next refresh again treats changed documents as modified.
            last_schedule_update_time = current_date_time.toJavaDate();
        }

        catch (NotesException ne)
        {
            ne.text = ISpy.updateErrString(ne, international_string.getString("error_init_sched"));
            throw ne;
        }

        finally
        {
            // Runs even after an error, so appointments and statistics that were not reactivated
            // during this scan are removed and their statistics deleted.
            probe_schedule.removeInActive();
            deleteStats(stat_list.removeInActive());

            //dump schedule contents to STDOUT

            if (debug > 2)
                System.out.println("\nISpy: DUMPING MAIL PROBE APPOINTMENTS");
            probe_schedule.dump(debug);
            if (debug > 2)
                System.out.println("\nISpy: DUMPING MAIL POLLER STAT LIST");
            stat_list.dump(debug);
        }
    }

    /**
     * Sends queued DDM jobs first, then every scheduled appointment that is due. Each sent probe's
     * ID string is added to probe_list for processReturnedProbes to match.
     */
    private void probe() throws NotesException
    {
        Appointment appt  = null;

        try
        {
            // Handle a any jobs in the DDM queue.

            while(!shouldTerminate() && queuedDDMRequest())
            {
                // Jobs are taken oldest first. A null entry ends DDM handling for this call,
                // leaving any later jobs for the next pass.
                Hashtable job = (Hashtable)ddm_rqst.remove(0);
                if (job != null)
                {
                    if(debug > 0) System.out.println("ISpy: MailPoller received DDM job to perform: " + job.get("_NOTE_ID"));
                    MailProbeDoc probedoc_job = loadDDMProbe(job);
                    if (probedoc_job == null)
                    {
                        if(debug > 0) System.out.println("ISpy: Unable to load DDM mail probe document");
                    }
                    else
                    {
                       // A nonzero result is the error code from the configuration check; it is
                       // logged against the probe and the job is dropped without sending.
                       int result = probedoc_job.isConfigValid();
                       if (result != 0)
                       {
                           logProbeError(probedoc_job, result, -1, null);
                           continue;
                       }

                       if(debug > 0) System.out.println("ISpy: Loaded DDM mail probe document to execute");
                       String mailtarget = probedoc_job.getTargetRecipient();

                       // Add probe to logging expectation queue

                       long timeout = (System.currentTimeMillis() + (probedoc_job.getHightestDDMTimeout() * 1000));
                       // The ID string built here is both the mail subject and the entry in
                       // probe_list, so a reply can be matched by its subject or by a delivery
                       // reason that contains it.
                       MailProbeID probe_id = new MailProbeID(probedoc_job.getStatisticName(), timeout, probedoc_job.getType());
                       // A nonzero return means the trace mail was not created or sent. The
                       // NotesException thrown here goes to the catch at the end of this method,
                       // which clears next_appointment.
                       if (CreateAndSendMailTrace(mailtarget, from_name, international_string.getString("probe_body_text"),
                                                  probe_id.getIDString(), probedoc_job.getType()) != 0)
                       {
                           Object[] args = {probedoc_job.getStatisticName()};
                           String error = MessageFormat.format(international_string.getString("error_create_send_mail_trace"), args);
                           throw new NotesException(0, error);
                       }
                       // Only successfully sent probes are awaited; the timeout scan in
                       // processReturnedProbes later removes them if no reply arrives.
                       probe_list.addElement(probe_id.getIDString());

                       if (debug > 2)
                       {
                          System.out.println("Sent Subject = " + probe_id.getIDString());
                       }
                   }
                }
                else
                {
                    if(debug > 0) System.out.println("ISpy: MailPoller unable to unqueue job to perform: ");
                    break;
                }
            }

            // Process the regularly scheduled probes.

            while ((next_appointment != null && next_appointment.getTime() < System.currentTimeMillis()) &&
                       !shouldTerminate())
            {
                 try
                 {
                     // Handles the appointment at position 0, the same one the finally block
                     // removes and re-adds after it runs.
                     appt = (Appointment) probe_schedule.firstElement();
                     MailProbeDoc data = (MailProbeDoc) appt.getData();
                     int result = data.isConfigValid();
                     if (result != 0)
                     {
                         logProbeError(data, result, -1, null);
                         // Skipping an invalid probe still runs the finally block, so the
                         // appointment is rescheduled and the loop does not spin on it.
                         continue;
                     }
                     String mailtarget = data.getTargetRecipient();

                     // Add probe to logging expectation queue

                     long timeout = (System.currentTimeMillis() + (data.getMailTimeout() * 60000));
                     // Scheduled timeouts are in minutes: a mail timeout of 10 gives an expiry
                     // 600000 ms after now.
                     MailProbeID probe_id = new MailProbeID(data.getStatisticName(), timeout, data.getType());
                     if (CreateAndSendMailTrace(mailtarget, from_name, international_string.getString("probe_body_text"),
                                                probe_id.getIDString(),data.getType()) != 0)
                     {
                         Object[] args = {data.getStatisticName()};
                         String error = MessageFormat.format(international_string.getString("error_create_send_mail_trace"), args);
                         throw new NotesException(0, error);
                     }
                     probe_list.addElement(probe_id.getIDString());

                     if (debug > 2)
                     {
                        System.out.println("Sent Subject = " + probe_id.getIDString());
                     }
                 }
                 finally
                 {
                     // Reschedule the appointment that was just handled

                     if (appt != null)
                     {
                         // The appointment is advanced one interval, moved from the front to its
                         // new place, and next_appointment is recomputed. The loop ends once the
                         // earliest appointment lies in the future.
                         appt.repeat();
                         probe_schedule.removeElementAt(0);
                         probe_schedule.addAppointment(appt);
                         next_appointment = probe_schedule.getTimeOfNextAppointment();
                     }
                 }
            }
        }

        catch (NotesException ne)
        {
            // Clearing next_appointment stops runNotes from starting another probe until the next
            // refresh or a DDM job, and makes processReturnedProbes wait without an appointment
            // deadline.
            next_appointment = null;    // We've had an error; do not try again immediately.
            ne.text = ISpy.updateErrString(ne, international_string.getString("error_probing"));
            throw ne;
        }
    }

    /**
     * While there are still outstanding mail probes, go through the returned mail in the
     * inbox checking for validity and logging their statistics.
     */
    private void processReturnedProbes() throws InterruptedException, NotesException, ISpyFatalException
    {
        // Polls the inbox of the add-in's mail file for replies, in rounds five seconds apart.
        // Each round matches replies against probe_list, records the results, deletes every
        // document it inspects and logs expired probes as timed out.
        Database mail_db = null;

        // The mail file is opened on the local server by the path found in initializeMailInDb;
        // failing to open it is fatal for the thread.
        try { mail_db = notes_session.getDatabase(null, mail_file); }
        catch (NotesException ne)
        {
            ne.text = ISpy.updateErrString(ne, international_string.getString("error_get_mail_db"));
            throw new ISpyFatalException(ne.text);
        }

        if(mail_db == null || !ISpy.openDB(mail_db))
            throw new ISpyFatalException(international_string.getString("error_get_mail_db"));

        Document doc = null;
        View return_inbox = null;

        int inbox_attempt = 1;
        // 18 attempts with a ten-second sleep between them: 17 sleeps, about 170 seconds at most.
        int max_attempts = 18;              // 3 minutes

        for(; addInRunning() && inbox_attempt <= max_attempts && return_inbox == null; inbox_attempt++)
        {
            try
            {
                if(return_inbox == null) return_inbox = mail_db.getView(INBOX_VIEW_NAME);
            }

            catch(NotesException ne)
                { return_inbox = null; }

            finally
            {
                if (return_inbox == null && inbox_attempt < max_attempts)
                    sleep(TEN_SECONDS);
            }
        }

        if (return_inbox == null)
            throw new ISpyFatalException(international_string.getString("error_get_inbox_view"));

        try
        {
            // While there are still probes to process

            while (
                    probe_list.size() > 0 &&
                    (next_appointment == null ||
                         (next_appointment != null && System.currentTimeMillis() < next_appointment.getTime()))
                    && !queuedDDMRequest() && !shouldTerminate()
                  )
            {
                // Polling continues while probes are outstanding, the next appointment has not
                // come due, no DDM job is waiting and the add-in is not stopping. A new DDM job or
                // a due appointment therefore cuts the wait short, and the remaining IDs carry
                // over to the next pass.
                String description = null;
                String subject_header = null;
                boolean succeeded = false;
                int errorType = -1;
                int errorCode = 0;

                // Make sure that the inbox view contents are loaded

                return_inbox.refresh();

                // Loop through documents in mail-box

                Document doc2;
                // The view is refreshed just above so that replies delivered since the last round
                // are included.
                doc = return_inbox.getFirstDocument();

                while(doc != null && !shouldTerminate())
                {
                    try
                    {
                        MailProbeID probeid = null;
                        boolean found = false;
                        description = null;
                        succeeded = false;
                        errorType = -1;
                        errorCode = 0;
                        // The result fields are reset for every document, because the catch block
                        // uses description and succeeded to decide whether to log a failure for
                        // this document.
                        subject_header = doc.getItemValueString("Subject");
                        if(subject_header != null && subject_header.length() != 0)
                        {
                            // If we have an NRPC notification mail probe

                            probeid = new MailProbeID(subject_header);
                            // The subject is parsed back into a probe ID. A match counts only if
                            // that exact ID string is still in probe_list, and it is removed there
                            // so a second reply with the same subject is ignored.
                            description = probeid.getStatisticName();
                            found = probe_list.removeElement(probeid.getIDString());
                        }

                        // If we don't already have an NRPC notification mail probe AND
                        // (We have a DSN mail probe AND the type field equals non-null)

                        if (!found && (doc.getItemValueString("SMTPDSNType") != null &&
                                                 doc.getItemValueString("SMTPDSNType").length() != 0))
                        {
                            // Search through the probe_list looking for a match between the ProbeID that we most
                            // recently sent and the delivery reason from this mail probe

                            boolean result_found = false;
                            String probesub = null;
                            // A delivery status notification does not carry our subject, so the
                            // probe is found by searching its delivery reason text for an
                            // outstanding ID string.
                            String delreason = doc.getItemValueString("SMTPDSNDeliveryReason");
                            if (delreason != null && delreason.length() != 0)
                            {
                                // The first outstanding ID that appears anywhere in the delivery
                                // reason wins, and the scan stops there.
                                for (int ctr = 0; ctr < probe_list.size(); ctr++)
                                {
                                    probesub = (String)probe_list.elementAt(ctr);
                                    if (delreason.indexOf(probesub) >= 0)
                                    {
                                        result_found = true;
                                        break;
                                    }
                                }

                                // If we got found a probe in the queue that matches

                                if (result_found & probesub != null)
                                {
                                    // The matched ID string is parsed into a MailProbeID so that
                                    // its statistic name and type are available, as for a subject
                                    // match.
                                    probeid = new MailProbeID(probesub);
                                    description = probeid.getStatisticName();
                                    found = probe_list.removeElement(probeid.getIDString());
                                }
                            }
                        }

                        if (debug > 2)
                        {
                            System.out.println("Received Subject = " + subject_header);
                        }

                        // Response was for us

                        if (subject_header != null && description != null && found)
                        {
                            // See if this was from a DDM probe

                            MailProbeDoc probedoc = getMailProbeDocFromStat(description);

                            // The probe document is looked up by statistic name, first in the DDM
                            // cache and then in the schedule. DDM probes are processed even when
                            // their statistic is not in stat_list.
                            boolean isDDMProbe = false;
                            if (probedoc != null && probedoc.isDDM())
                            {
                                isDDMProbe = true;
                            }
                            String mail_form = doc.getItemValueString("Form");

                            // Process NRPC_TRACE mail probe

                            if (probeid.isInternal())
                            {
                                if (debug > 2)
                                {
                                    System.out.println("Received NRPC_TRACE probe.");
                                }

                                // An internal trace reply counts as a success only if it uses the
                                // probe response form; any other form logs the probe as failed.
                                if (mail_form != null && mail_form.compareTo(international_string.getString("probe_response_form")) == 0)
                                {
                                    // Results are recorded only for statistics still active in the
                                    // schedule or for DDM probes; otherwise the reply is just
                                    // consumed.
                                    if (stat_list.isActive(description) || isDDMProbe)
                                    {
                                        Vector routeservers = doc.getItemValue("RouteServers");
                                        Vector routetimes = doc.getItemValue("RouteTimes");

                                        // Total time runs from the first RouteTimes entry to the
                                        // reply's DeliveredDate; calculateMailResponseTime returns
                                        // -1 if either cannot be read.
                                        long time = calculateMailResponseTime((DateTime) routetimes.elementAt(0), doc.getFirstItem("DeliveredDate"));

                                        // The total time is stored under the probe's own statistic
                                        // name.
                                        StatUpdate(international_string.getString("facility_id"), description,
                                                   ((short) 0), ((short) 0),
                                                   new Long(time));

                                        succeeded = true;

                                        if (debug > 1)
                                        {
                                            System.out.println("Stat_name from probe = " + description);
                                            System.out.println("Hops # = " + routeservers.size() + " times # = " + routetimes.size());
                                        }

                                        // Update Hop status

                                        if (probedoc != null)
                                            showHops = probedoc.getShowHops();

                                        // Per-hop statistics are written only when hops are
                                        // enabled for this probe and the route has more than one
                                        // server.
                                        if (showHops && (routeservers.size() > 1))
                                        {
                                            for(int i=1, j=0; i < routeservers.size(); i++)
                                            {
                                                if (debug > 1)
                                                {
                                                    System.out.println("\nHop: " + i + "j " +  j + " \n" +
                                                                       (DateTime) routetimes.elementAt(j) + " " +
                                                                       (DateTime) routetimes.elementAt(j+1) + " \n" +
                                                                       (DateTime) routetimes.elementAt(j+2) + " " +
                                                                       (DateTime) routetimes.elementAt(j+3)
                                                                      );
                                                }

                                                // RouteTimes holds two entries per server, so hop i
                                                // is measured from entry j = 2(i-1) to entry j+2.
                                                // With three servers, hop 1 uses entries 0 to 2 and
                                                // hop 2 uses entries 2 to 4.
                                                int hop_time = calculateHopTime((DateTime) routetimes.elementAt(j), (DateTime) routetimes.elementAt(j+2));
                                                if(hop_time > 0 && hop_time < time)
                                                {
                                                    String outstring = "";
                                                    // The hop statistic name is the probe's statistic
                                                    // name cut just before its response-time suffix, or
                                                    // kept whole when there is no suffix, followed by
                                                    // the formatted hop text and the suffix again. Hops
                                                    // timed at zero or less, or not shorter than the
                                                    // total, are not recorded.
                                                    int ResponseTimeStrPOS = description.indexOf(international_string.getString("stat_response_time_str"));
                                                    if (ResponseTimeStrPOS == -1)
                                                        ResponseTimeStrPOS = description.length();
                                                    outstring = description.substring(0, ResponseTimeStrPOS);
                                                    Object[] args = {routeservers.elementAt(i-1), routeservers.elementAt(i)};
                                                    String hop = MessageFormat.format(international_string.getString("stat_hop_str"), args);
                                                    outstring += hop + "." + international_string.getString("stat_response_time_str");

                                                    StatUpdate(international_string.getString("facility_id"), outstring, ((short) 0), ((short) 0),new Long(hop_time));

                                                    if (debug > 2)
                                                        System.out.println("\n" + outstring + "." + hop_time);
                                                }
                                                j+=2;
                                            }
                                        }

                                        // The route times were only needed for this reply, and the
                                        // Vector is cleared as soon as the hop statistics are
                                        // done.
                                        routetimes.removeAllElements();

                                        if (debug > 1) System.out.println("ISpy: Returned probe\nSubject:" + subject_header + "\nresponse time:" + time);

                                        // Only DDM probes are classified, with the first exceeded
                                        // threshold winning and zero disabling a check. With fail
                                        // 300, warn high 120 and warn low 60, a time of 400 gives
                                        // type 2 timed out, 150 gives type 3 slow, 70 gives type 4
                                        // slow, and 30 leaves code 0, which logs a success.
                                        if (isDDMProbe)
                                        {
                                            if (probedoc.getFailMailTimeout() > 0 && probedoc.getFailMailTimeout() < time)
                                                    { errorType = 2; errorCode = ERR_MAIL_PROBE_TIMEDOUT; }
                                            else if (probedoc.getWarnHighMailTimeout() > 0 && probedoc.getWarnHighMailTimeout() < time)
                                                    { errorType = 3; errorCode = ERR_MAIL_PROBE_SLOW; }
                                            else if (probedoc.getWarnLowMailTimeout() > 0 && probedoc.getWarnLowMailTimeout() < time)
                                                    { errorType = 4; errorCode = ERR_MAIL_PROBE_SLOW; }

                                            // A scheduled probe that succeeds is not reported
                                            // here: logProbeError returns at once for code 0 when
                                            // the probe is not a DDM probe.
                                            logProbeError(probedoc, errorCode, errorType, null);
                                        }
                                        else
                                            logProbeError(probedoc, 0, -1, null);
                                    }
                                }
                                else
                                {
                                    // A reply in an unexpected form is reported as a failed probe.
                                    logProbeError(probedoc, ERR_MAIL_PROBE_FAILED, -1, null);
                                }
                            }

                            // Process a SMTP mail probe

                            else
                            {
                                // Check if the mail probe's subject matches a Notes statistic,
                                // and that the statistic hasn't been disabled. If the statistic has
                                // been disabled, we won't process and log the results.

                                if (stat_list.isActive(description) || isDDMProbe)
                                {
                                    // The field name is a resource string; a non-delivery report's
                                    // reason, when present, is passed along with the failure.
                                    String notes_ndr_reason = doc.getItemValueString(international_string.getString("ndr_field_failurereason"));

                                    // Handle returned reflected mail probes

                                    if(probeid.getType() == 1)
                                    {
                                        // Type 1 is a reflected probe: any reply that is not a
                                        // non-delivery report counts as a success.
                                        if (mail_form.compareTo(international_string.getString("ndr_form")) != 0)
                                        {
                                            if (debug > 2) System.out.println("Mail Reflector probe SUCCEEDED.");
                                            succeeded = true;
                                        }
                                        else
                                        {
                                            if (debug > 2) System.out.println("Mail Reflector probe FAILED.");
                                            if (notes_ndr_reason != null && notes_ndr_reason.length() != 0)
                                                logProbeError(probedoc, ERR_MAIL_PROBE_FAILURE, -1, notes_ndr_reason);
                                            else
                                                logProbeError(probedoc, ERR_MAIL_PROBE_FAILURE, -1, null);
                                        }
                                    }
                                    // Handle returned mail probes

                                    else
                                    {
                                        if(debug > 2) System.out.println("Received a DSN mail probe.");

                                        // For other SMTP probes, a reply that is not a
                                        // non-delivery report counts as a success only when its
                                        // SMTPDSNType value is 2. Other types leave succeeded
                                        // false and log nothing here.
                                        if (mail_form != null && mail_form.compareTo(international_string.getString("ndr_form")) != 0)
                                        {
                                            String sdsn_type = doc.getItemValueString("SMTPDSNType");
                                            if (sdsn_type != null && sdsn_type.length() != 0 && (new Integer(sdsn_type)).intValue() == 2)
                                            {
                                                if (debug > 2) System.out.println("DSN mail probe was successful.");
                                                succeeded = true;
                                            }
                                        }
                                        else
                                        {
                                            if (notes_ndr_reason != null && notes_ndr_reason.length() != 0)
                                                logProbeError(probedoc, ERR_MAIL_PROBE_FAILURE, -1, notes_ndr_reason);
                                            else
                                                logProbeError(probedoc, ERR_MAIL_PROBE_FAILURE, -1, null);
                                        }

                                        if (debug > 2 && !succeeded) System.out.println("DSN mail probe FAILED.");
                                    }

                                    if (succeeded)
                                    {
                                        // A start time is derived by subtracting the probe's fail
                                        // timeout, times 1000 ms, from the time carried in its ID.
                                        // Response time is measured from that start to
                                        // DeliveredDate and then classified with the same
                                        // threshold order as above.
                                        Date routedate = new Date(probeid.getTime() - (probedoc.getFailMailTimeout() * 1000));
                                        long time = calculateMailResponseTime(notes_session.createDateTime(routedate), doc.getFirstItem("DeliveredDate"));

                                        if (probedoc.getFailMailTimeout() > 0 && probedoc.getFailMailTimeout() < time)
                                                { errorType = 2; errorCode = ERR_MAIL_PROBE_TIMEDOUT; }
                                        else if (probedoc.getWarnHighMailTimeout() > 0 && probedoc.getWarnHighMailTimeout() < time)
                                                { errorType = 3; errorCode = ERR_MAIL_PROBE_SLOW; }
                                        else if (probedoc.getWarnLowMailTimeout() > 0 && probedoc.getWarnLowMailTimeout() < time)
                                                { errorType = 4; errorCode = ERR_MAIL_PROBE_SLOW; }

                                        logProbeError(probedoc, errorCode, errorType, null);
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Documents that match no outstanding probe are still deleted at the
                            // end of this loop step.
                            if (debug > 2)
                            {
                                System.out.println("Not one of ours. ");
                                for (int ctr = 0; ctr < probe_list.size(); ctr++)
                                {
                                   String probesub = (String)probe_list.elementAt(ctr);
                                   System.out.println("ID #" + ctr + " : Current ID = " + probesub);
                                }
                            }
                        }

                        // doc2 records which document to delete after the next one has been
                        // fetched.
                        doc2 = doc;

                    }

                    catch (Exception e)
                    {
                        // A failure while reading one reply is logged, and that probe is reported
                        // as failed if it was identified but not yet marked as a success. The
                        // document is still deleted so it is not read again.
                        AddInLogErrorText(addin_name + " : " + international_string.getString("error_mail_responses"), 0);
                        if(debug > 0) e.printStackTrace();
                        if (description != null && !succeeded)
                        {
                            MailProbeDoc probedoc = getMailProbeDocFromStat(description);
                            if (probedoc != null)
                            {
                                logProbeError(probedoc, ERR_MAIL_PROBE_FAILED, -1, null);
                                succeeded = true;
                            }
                        }

                        doc2 = doc;
                    }

                    // The next document is fetched before the current one is removed, because the
                    // current one is the view position. Every inspected document is deleted
                    // permanently, whether or not it was one of ours.
                    doc = return_inbox.getNextDocument(doc2);
                    doc2.remove(true);
                }

                // Go through openPings checking for timeouts, logging them as we go...

                long timeout;
                String failed_subject;
                // Checks the expiry time carried in each outstanding ID. When an entry is removed,
                // ctr is decremented so the element that shifts into its slot is not skipped.
                for (int ctr = 0; ctr < probe_list.size() && !shouldTerminate(); ctr++)
                {
                    failed_subject = (String)probe_list.elementAt(ctr);

                    timeout = MailProbeID.extractProbeExpiryTime(failed_subject);

                    // If the timout period has expired - log the probe as failed

                    if (System.currentTimeMillis() > timeout)
                    {
                        // An expired probe whose document is no longer known is dropped without
                        // logging.
                        MailProbeDoc tmp_doc = getMailProbeDocFromStat(MailProbeID.extractStatisticName(failed_subject));
                        if (tmp_doc != null)
                        {
                            if (debug > 2)
                            {
                                System.out.println("Eventual timeout: Current ID           = " + failed_subject);
                            }
                            // Scheduled probes time out with severity type 2; DDM probes use the
                            // highest severity set on their DDM document.
                            if (!tmp_doc.isDDM())
                                logProbeError(tmp_doc, ERR_MAIL_PROBE_TIMEDOUT, 2, null);
                            else
                                logProbeError(tmp_doc, ERR_MAIL_PROBE_TIMEDOUT, tmp_doc.getHightestDDMSeverity(), null);
                        }

                        probe_list.removeElementAt(ctr);
                        ctr--;
                    }
                }

                // Pause before checking the inbox again

                Thread.sleep(FIVE_SECONDS);
            }
            // Reached when the polling conditions no longer hold; probes still in probe_list are
            // checked again on later passes.
            return;
        }

        catch (NotesException ne)
        {
            ne.text = ISpy.updateErrString(ne, international_string.getString("error_mail_responses"));
            throw ne;
        }
    }

    /**
     * Deletes each named statistic under the add-in's facility; an empty list does nothing.
     */
    private void deleteStats(Vector omit_list)
    {
        String stat_name = null;

        // Delete statistics;

        Enumeration elems = omit_list.elements();
        while (elems.hasMoreElements())
        {
            stat_name = (String)elems.nextElement();
            StatDelete(international_string.getString("facility_id"), stat_name);
        }
    }

    /**
     * Returns the difference from the creation time to the item's date-time value, as computed by
     * DateTime.timeDifference, or -1 if the item cannot be read as a date-time.
     */
    private int calculateMailResponseTime(DateTime creation_time, Item delivered_time)
    {
        int mail_response_time = -1;

        DateTime del_time = null;
        try
        {
            del_time = delivered_time.getDateTimeValue();

            mail_response_time = del_time.timeDifference(creation_time);

            del_time.recycle();
            del_time = null;
        }

        catch (NotesException ne)
        {
            mail_response_time = -1;
            if (del_time != null)
            {
                try { del_time.recycle(); } catch (Exception ex) {}
                del_time = null;
            }
        }

        return (mail_response_time);
    }

    /**
     * Returns stop minus start using timeDifference, or -1 on a Notes error; callers keep only
     * positive results.
     */
    private int calculateHopTime(DateTime start, DateTime stop)
    {
        int mail_hop_time = -1;
        try
        {
            mail_hop_time = stop.timeDifference(start);
        }
        catch (NotesException ne)
        {
            mail_hop_time = -1;
        }

        return (mail_hop_time);
    }

    /**
     * Get the database where events are logged and a view of the events.
     *
     * @throws ISpyFatalException Something's wrong.
     */
    private void getDatabasesAndViews() throws ISpyFatalException, InterruptedException
    {
        // Open statistics data

        try { stat_events_db = notes_session.getDatabase(null, STAT_EVENTS_DB_NAME); }
        catch (NotesException ne)
        { throw new ISpyFatalException(international_string.getString("event_db_not_found") + " = " + STAT_EVENTS_DB_NAME); }

        // Up to three attempts to open the statistics database. The five-second pause and the log
        // line happen only when opening throws; a plain false result retries at once.
        if (stat_events_db != null)
        {
            int opened = 0;
            for(int i=0;i<3; i++)
            {
                try { if(ISpy.openDB(stat_events_db)) {opened=1; break;} }
                catch (NotesException ne)
                {
                    try {sleep(TEN_SECONDS/2);} catch (InterruptedException ie) {}
                    AddInLogErrorText(addin_name + ": " + international_string.getString("event_db_not_found") +
                                       "("+i+") = " + STAT_EVENTS_DB_NAME, 0);
                }
            }
            // An empty message makes runNotes print the stack trace, since there is no text to
            // log.
            if(opened == 0)
                throw new ISpyFatalException("");
        }
        else
            throw new ISpyFatalException(international_string.getString("event_db_not_found") + " = " + STAT_EVENTS_DB_NAME);

        // Get view pointer

        try { mail_probes_view = null; mail_probes_view = stat_events_db.getView("vaMailProbes"); }
        catch (NotesException ne) {}
        // Without the vaMailProbes view no schedule can be built, so its absence is fatal and the
        // log suggests refreshing the database design.
        if (mail_probes_view == null)
            throw new ISpyFatalException(international_string.getString("no_view") + " = [" + "vaMailProbes" + "]! " +
                                            international_string.getString("refresh_events_db"));
    }

    /**
     * Check to make sure the mail in database is initialized properly.
     *
     * @return True if the mail in database is located in the server's directory.
     * @throws ISpyFatalException Could not obtain admin requests database.
     */

    private boolean initializeMailInDb() throws ISpyFatalException, NotesException, InterruptedException
    {
        // Returns true only when the add-in's directory entry has a MailFile value and that file
        // exists or has just been created from the template. With no entry it files an admin
        // request, once, and returns false, so updateConfiguration keeps retrying.
        boolean result = false;
        boolean init_complete = false;

        String keyword_field_name = "MailFile";
        String field_name = "FullName";

        lotus.domino.Database th_db = null;
        lotus.domino.Database admin_rqst_db = null;
        lotus.domino.Database tmpl_db = null;
        lotus.domino.Document adminp_doc = null;

        Directory th_directory = null;
        DirectoryNavigator th_nav = null;

        boolean mailfile_entry_exists = false;
        String title = null;

        // Search for Mail Enabled record in Address Book

        Vector keys = null;
        Vector fields = null;
        Vector vals = null;
        Object obj = null;

        try
        {
            // The directory with an empty server name is the local one, and all directories are
            // searched.
            th_directory = notes_session.getDirectory("");
            if(th_directory != null)
            {
                // Search through all address books

                keys = new Vector();
                fields = new Vector();
                vals = new Vector();

                // The field order matters: getFirstItemValue below reads MailFile and
                // getNextItemValue reads FullName, which becomes the new mail file's title.
                keys.add(from_name);
                fields.add(keyword_field_name);
                fields.add(field_name);
                th_directory.setSearchAllDirectories(true);

                th_nav = th_directory.lookupNames("($Users)", keys, fields, false);

                if(th_nav != null && th_nav.isNameLocated())
                {
                    vals = th_nav.getFirstItemValue();
                    if (!vals.isEmpty() && vals.elementAt(0) != null)
                    {
                        mail_file = (String)vals.elementAt(0);
                        mailfile_entry_exists = true;
                    }

                    vals = th_nav.getNextItemValue();
                    if (!vals.isEmpty() && vals.elementAt(0) != null)
                        title = (String)vals.elementAt(0);
                }
            }
        }

        catch (NotesException ne)
            { throw new ISpyFatalException("error_mail_in_record"); }

        finally
        {
            if(th_directory != null) th_directory.recycle();
            if(th_nav != null) th_nav.recycle();
        }

        try
        {
            // No mail-in record yet, so one is requested through the administration process. The
            // result stays false until a later try finds the entry.
            if (!mailfile_entry_exists)
            {
                admin_rqst_db = openAdminRequestsDb();

                // If an unanswered request from this server already exists, nothing is filed, so
                // the retries do not create duplicates.
                if (!outstandingAdminpRequest(admin_rqst_db))
                {
                    try
                    {
                        obj = null;
                        // The server's address book document supplies the Domain value written
                        // into the request.
                        try { obj = NABUtils.getFirstDocumentFromAddressBook(notes_session, 0, this_server); }
                        catch (NotesException ne)
                        {
                           ne.text = ISpy.updateErrString(ne, international_string.getString("error_server_record"));
                           throw ne;
                        }
                        String domain_name = ((Document)obj).getItemValueString("Domain");
                        adminp_doc = admin_rqst_db.createDocument();

                        // Every item is signed, and then the whole document is signed before it is
                        // saved.
                        adminp_doc.appendItemValue("Form", ADMIN_RQST_FORM).setSigned(true);
                        adminp_doc.appendItemValue(PROXY_NAME_LIST_FIELD, from_name).setSigned(true);
                        adminp_doc.appendItemValue(PROXY_SERVER_FIELD, "*").setSigned(true);
                        adminp_doc.appendItemValue(PROXY_AUTHOR_FIELD, this_server).setSigned(true);
                        adminp_doc.appendItemValue(PROXY_PROCESS_FIELD, "Adminp").setSigned(true);
                        adminp_doc.appendItemValue(PROXY_ACTION_FIELD, CREATE_MAIL_IN_DB_PROXY_ACTION).setSigned(true);
                        adminp_doc.appendItemValue(PROXY_DB_SRC_FIELD, "ispy50.nsf").setSigned(true);
                        adminp_doc.appendItemValue(PROXY_TXT_ITEM1_FIELD, MAIL_IN_RECORD_DESC).setSigned(true);
                        adminp_doc.appendItemValue(PROXY_TXT_ITEM2_FIELD, domain_name).setSigned(true);
                        adminp_doc.appendItemValue(ADMIN_TYPE_FIELD, ADMIN_RQST_FORM).setSigned(true);
                        adminp_doc.appendItemValue(PROXY_SRC_SERVER_FIELD, this_server).setSigned(true);
                        adminp_doc.appendItemValue(ADMIN_RQST_FULLNAME_FIELD, this_server).setSigned(true);

                        adminp_doc.sign();
                    }
                    catch (NotesException ne)
                    {
                           ne.text = ISpy.updateErrString(ne, international_string.getString("error_create_adminp_rqst"));
                           throw ne;
                    }
                    finally
                        { if (obj != null) ((Document)obj).getParentDatabase().recycle(); }

                    // A failed save is reported as a NotesException, which updateConfiguration
                    // treats as fatal.
                    if (!adminp_doc.save())
                        throw new NotesException(0, international_string.getString("error_create_adminp_rqst"));
                }
            }
            else
            {
                // Any failure here is reported under the mail-file check message.
                try { notes_session.getDbDirectory(null); }
                catch (NotesException ne)
                {
                    ne.text = ISpy.updateErrString(ne, international_string.getString("error_check_for_mailfile"));
                    throw ne;
                }

                // Check to see the mailfile exists.

                try { th_db = notes_session.getDatabase(null, mail_file, false); }
                catch(NotesException ne)
                {
                    // With createOnFail false, an exception with id 4003 is tolerated and leaves
                    // th_db null; any other id becomes the retryable "error_check_for_mailfile".
                    if (ne.id != 4003) throw new ISpyFatalException("error_check_for_mailfile");
                }

                // The mail file is missing, so it is created from MAIL_TEMPLATE. If the template
                // cannot be opened, init_complete stays false and the caller tries again.
                if (th_db == null)
                {
                    try
                    {
                        // Create the mailfile from the mail file template; create from the server's template

                        tmpl_db = notes_session.getDatabase(null, MAIL_TEMPLATE);
                        if(ISpy.openDB(tmpl_db))
                        {
                            th_db = tmpl_db.createFromTemplate(null, mail_file, true);

                            // Set the mailfile title

                            th_db.setTitle(title);
                            // The file counts as ready once it exists, before ACL entries are
                            // added; an ACL error still propagates as a NotesException.
                            init_complete = true;

                            // Set ACL
                            ACL acl = th_db.getACL();

                            try
                            {
                                obj = null;
                                obj = NABUtils.getFirstDocumentFromAddressBook(notes_session, 0, this_server);
                                Vector admins = ((Document)obj).getItemValue("Administrator");

                                // Each Administrator listed in the server document is added in
                                // canonical form at level 4 with delete rights, and the ACL is
                                // saved after each entry.
                                for(int i = 0; i < admins.size(); i++)
                                {
                                    String name = notes_session.createName((String)admins.elementAt(i)).getCanonical();
                                    lotus.domino.ACLEntry tmp_aclentry = acl.createACLEntry(name, 4);
                                    tmp_aclentry.setCanDeleteDocuments(true);
                                    acl.save();
                                    tmp_aclentry = null;
                                }
                            }

                            catch (NotesException ne)
                            {
                                ne.text = ISpy.updateErrString(ne, international_string.getString("error_server_record"));
                                throw ne;
                            }

                            finally
                            {
                                if (acl != null) acl.recycle();
                                if (obj != null) ((Document)obj).getParentDatabase().recycle();
                            }
                        }
                    }

                    catch(NotesException n)
                    {
                        n.text = ISpy.updateErrString(n, international_string.getString("error_create_mail_file"));
                        throw n;
                    }
                }
                else
                    init_complete = true;
            }

            // Both conditions are needed: an existing entry and a ready mail file.
            result = (mailfile_entry_exists && init_complete);
        }

        finally
        {
            if (admin_rqst_db != null) admin_rqst_db.recycle();
            if (tmpl_db != null) tmpl_db.recycle();
        }

        return(result);
    }

    /**
     * Opens the administration requests database and checks its ($Requests) view, each with up to
     * 33 tries, and returns the open database. The caller recycles it.
     */
    private Database openAdminRequestsDb() throws ISpyFatalException, InterruptedException
    {
        Database temp_db = null;

        String error_str = null;

        // Attempt to access Administration Requests database with a reasonable number of tries
        if (debug > 1) System.out.println("ISpy: Checking for Adminstration Requests database.");

        int try_cnt = 1;
        // 33 tries with a ten-second sleep between them gives up to 32 sleeps, about 320 seconds
        // for each of the two loops.
        int max_attempts = 33;
        int open_succeeded = 0;
        for(;addInRunning() && try_cnt <= max_attempts && open_succeeded == 0; try_cnt++)
        {
            try
            {
                // The Database handle is kept across tries, so only the open call is repeated once
                // getDatabase has returned a handle.
                if (temp_db == null) temp_db = notes_session.getDatabase(null, ADMIN_RQST_DB_NAME);
                if (temp_db != null)
                {
                    if (!temp_db.isOpen())
                    {
                        if(temp_db.open()) { open_succeeded = 1; }
                    }
                    else
                        {open_succeeded = 1;}
                }
            }
            catch(NotesException ne)
                { error_str = ne.text; }

            finally
            { if (open_succeeded == 0 && try_cnt < max_attempts)
                sleep(TEN_SECONDS); }
        }
        // If the add-in is stopping, interrupt() is called as soon as the retries end.
        if(super.shouldTerminate()) interrupt();

        // The last Notes error text, if any, is appended to the fatal message.
        if (open_succeeded == 0)
        {
            String tmpString = international_string.getString("error_open_adminrq_db");
            if (error_str != null && error_str.length() > 0)
                tmpString += ": " + error_str;
            throw new ISpyFatalException(tmpString);
        }

        if (debug > 1) System.out.println("ISpy: Checking for ($Requests) view in the Administration Requests database.");

        // Attempt to access Administration Requests view with a reasonable number of tries

        View requests_view = null;
        try_cnt = 1;
        for(;addInRunning() && try_cnt <= max_attempts && requests_view == null; try_cnt++)
        {
            try
            {
                // The view is only fetched to prove that it exists; outstandingAdminpRequest
                // fetches it again to read requests.
                if (requests_view == null) requests_view = temp_db.getView(ADMIN_RQSTS_VIEW);
            }
            catch(NotesException ne)
                { requests_view = null; }

            finally
            {
                if (requests_view == null && try_cnt < max_attempts) sleep(TEN_SECONDS);
            }
        }
        if(super.shouldTerminate()) interrupt();

        if (requests_view == null)
        {
            Object oa[] = { ADMIN_RQSTS_VIEW };
            String tmpString = international_string.getString("error_get_adminRequests_view");
            tmpString = MessageFormat.format(tmpString, oa);
            throw new ISpyFatalException(tmpString);
        }

        return(temp_db);
    }

    /**
     * Returns true when ($Requests) holds a request from this server with the mail-in creation
     * action and no response documents yet; it returns on the first such request.
     */
    private boolean outstandingAdminpRequest(Database admin_db) throws NotesException
    {
        Document doc = null;
        Document doc2 = null;

        try
        {
           if(debug > 1) System.out.println("ISpy: Begin outstandingAdminpRequest.");

           View rqst_view = admin_db.getView(ADMIN_RQSTS_VIEW);

           doc = rqst_view.getFirstDocument();

           String action = null;
           String author = null;

           // Loop through admin requests looking for oursleves....

           while((doc != null))
           {
              // The previous document is recycled only after getNextDocument has moved past it.
              if (doc2 != null) doc2.recycle();
              action = doc.getItemValueString(PROXY_ACTION_FIELD);
              author = doc.getItemValueString(PROXY_AUTHOR_FIELD);
              // ProxyAction and ProxyAuthor are compared exactly; any response document means the
              // request was already processed.
              if (action.compareTo(this.CREATE_MAIL_IN_DB_PROXY_ACTION) == 0
                    && author.compareTo(this_server) == 0
                    && doc.getResponses().getCount() == 0)
              {
                  if(debug > 1) System.out.println("ISpy: Begin outstandingAdminpRequest - RESULT FOUND");
                  return true;
              }
              else
              {
                 doc2 = doc;
                 doc = rqst_view.getNextDocument(doc);
              }
           }
           if(debug > 1) System.out.println("ISpy: Begin outstandingAdminpRequest - RESULT NOT FOUND");
           if (doc2 != null) doc2.recycle();
           return false;
        }

        catch(NotesException ne)
        {
           ne.text = ISpy.updateErrString(ne, international_string.getString("error_outstanding_adminp_rqst"));
           if(debug > 1) System.out.println("ISpy: Begin outstandingAdminpRequest - RESULT ERROR");
           throw ne;
        }
    }

    /**
     * Sleeps until the earlier of d and nextUpdate, capped at five seconds so that shutdown and
     * new DDM jobs are noticed soon. It does nothing when the add-in is terminating.
     */
    private void sleep(Date d) throws InterruptedException
    {
        if(!super.shouldTerminate())
        {
                long amount = 0;
                // A null d means no appointment, so only the refresh deadline counts. For example,
                // with d 30 s and nextUpdate 120 s away, amount is 30000 ms, and the cap then
                // reduces it to 5000.
                if (d == null)
                   amount = nextUpdate.getTime() - System.currentTimeMillis();
                else if (d.getTime() < nextUpdate.getTime())
                    amount = d.getTime() - System.currentTimeMillis();
                else
                   amount = nextUpdate.getTime() - System.currentTimeMillis();

                // A deadline already past gives 0, so the loop continues without waiting.
                if (amount < 0)
                   amount = 0;
                else if (amount > FIVE_SECONDS)
                   amount = FIVE_SECONDS;

                super.sleep(amount);
        }
    }

    /**
     * Recycling the session also releases the Notes objects obtained through it; stat_events_db is
     * cleared because it belonged to that session.
     */
    private void cleanupDatabasesAndViews()
    {
        try
        {
            // Recycle local Notes objects
            if(notes_session != null)
            {
                notes_session.recycle();
                notes_session = null;
                stat_events_db = null;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Reports one probe result. Scheduled probes get a statistic update and a server event, but
     * only on error and only while active. DDM probes, and unrecognized error codes, go to
     * LogDDMEvent, and only when the result differs from the last one logged for that probe.
     */
    private void logProbeError(MailProbeDoc probe, int err_code, int sev_code, String notes_ndr_reason)
    {
        boolean isFailure = false;
        String msg_err_code = null;

        //Possibility that the document was deleted should be handled....
        if(probe == null)
            return;

        //Verify the stat is active
        if (!probe.isDDM())
        {
            // A scheduled probe whose statistic was dropped from the schedule reports nothing.
            if(!stat_list.isActive(probe.getStatisticName()))
                return;

            //Send events only on failure

            if(err_code == 0)
                return;
        }

        // Every nonzero code except the timeout is shown with the "probe failed" text; only a code
        // that matches none of the known ones sets isFailure.
        if (err_code == ERR_MAIL_PROBE_FAILED)
            msg_err_code = MAIL_PROBE_FAILED;
        else if (err_code == ERR_MAIL_PROBE_TIMEDOUT)
            msg_err_code = MAIL_PROBE_TIMEDOUT;
        else if (err_code == ERR_MAIL_PROBE_FAILURE)
            msg_err_code = MAIL_PROBE_FAILED;
        else if (err_code == 0)
            msg_err_code = "";
        else if (err_code == ERR_MAIL_PROBE_SLOW)
            msg_err_code = MAIL_PROBE_FAILED;
        else
        {
            // Because isFailure is set here, an unrecognized code on a scheduled probe is also
            // sent to LogDDMEvent below.
            msg_err_code = MAIL_PROBE_FAILED;
            isFailure = true;
        }

        // A scheduled probe's statistic is set to -1 on any error, so a failure is visible in the
        // statistic as well as in the event.
        if (err_code != 0 && !probe.isDDM())
        {
            StatUpdate(international_string.getString("facility_id"), probe.getStatisticName(),
                       ((short) 0), ((short) 0),
                       new Long(-1));
        }

        // If DDM statistic, we'll do this strictly with a DSM!

        try
        {
            if (!probe.isDDM())
            {
                // The event text is the translated message, then facility.statistic and the
                // monitor number in brackets; the event type and severity come from the probe
                // document.
                String event_message = international_string.getString(msg_err_code) + " " +
                                       international_string.getString("facility_id") + "." +
                                       probe.getStatisticName() + " [" + probe.getMonitorNumber() + "]";
                event_handle.logEvent(event_message, EVENT_QUEUE_NAME, probe.getEventType(), probe.getSeverity());
            }

            // Logging errors for DSMs (never logEvent)

            if (probe.isDDM() || (!probe.isDDM() && isFailure))
            {
                /* NoteID should be a String for Drop DSM */
                String note_id = Integer.toString(Integer.parseInt(probe.getNoteID(), 16));
                // note_id above is the probe's note ID read as hexadecimal and written back in
                // decimal, so "1F" becomes "31".
                String str_notes_ndr_reason = notes_ndr_reason;

                // Skips logging when the stored DDM state equals err_code and either the stored
                // severity equals sev_code or sev_code is zero or less. Repeated identical results
                // therefore produce only one event.
                if (probe.getDDMState() == null || !(probe.getDDMState().intValue() == err_code &&
                                                    (probe.getDDMSeverity().intValue() == sev_code ||
                                                     sev_code <= 0))
                   )
                {
                    String[] args = {probe.getTargetRecipient(), str_notes_ndr_reason};

                    probe.setDDMState(err_code);
                    // A zero code with no explicit severity from 1 to 4 is a success: it is logged
                    // with severity 5, and severity 5 is stored for the next comparison.
                    if (err_code == 0
                        && sev_code != 3
                        && sev_code != 4
                        && sev_code != 2
                        && sev_code != 1)
                    {
                        LogDDMEvent(note_id, 512L,
                                    ERR_MAIL_PROBE_SUCCESS, 0,
                                    probe.getEventType(), probe.getEventSubType(),
                                    5, this_server,
                                    probe.getTargetRecipient(), null, args);
                        probe.setDDMSeverity(5);
                    }
                    else
                    {
                        // An explicit positive severity from the threshold checks or the DDM
                        // timeout is used as given.
                        if(sev_code > 0)
                        {
                            LogDDMEvent(note_id, 33554944L,
                                        err_code, 0, probe.getEventType(),
                                        probe.getEventSubType(), sev_code, this_server,
                                        probe.getTargetRecipient(), null, args);
                            probe.setDDMSeverity(sev_code);
                        }
                        else // defaulting to Scheduler severity
                        {
                            // With no explicit severity, the probe's own severity is used, and the
                            // extra type flag is added unless the code was unrecognized.
                            long type;
                            type = 512L;
                            if(!isFailure)
                                type |= 0x2000000L;
                            LogDDMEvent(note_id, type, err_code, 0,
                                        probe.getEventType(), probe.getEventSubType(),
                                        probe.getSeverity(), this_server,
                                        probe.getTargetRecipient(), null, args);
                            probe.setDDMSeverity(probe.getSeverity());
                        }
                    }
                }
            }
        }

        catch (NotesException ne)
        {
            // A logging failure is only noted in the server log; it never stops the probe cycle.
            AddInLogMessageText(addin_name + ": " + international_string.getString("logevent_failure"), 0);
        }
    }

    // Methods for handling Drop DSMs

    private synchronized void setState(int stateValue)
        { state = stateValue; }

    /**
     * False before initialize has created the queue.
     */
    private boolean queuedDDMRequest()
    {
       if (ddm_rqst == null) return false;
       return (!ddm_rqst.isEmpty());
    }

    /**
     * Returns the cached MailProbeDoc for the job's _NOTE_ID. A new one is built from the job and
     * cached when there is none, or when _NOTE_MODIFIED is later than the cached copy's
     * last-modified time.
     */
    private MailProbeDoc loadDDMProbe(Hashtable ID)
    {
        MailProbeDoc probedoc = null;
        Date del_time = null;
        Date mod_time = null;

        // check hash table to if we've loaded the statistic already

        if (!ddm_probes.isEmpty())
        {
            if(debug > 0) System.out.println("ISpy: Checking DDM cache for mail probe document: " + ID.get("_NOTE_ID"));

            // The cache key is the job's _NOTE_ID value, so two jobs for the same note share one
            // MailProbeDoc and its stored DDM state.
            probedoc = (MailProbeDoc)ddm_probes.get(ID.get("_NOTE_ID"));
            if (probedoc != null)
            {
                // even if the item is in the list we need to check to see if it's valid
                // first check by DDM mgr last update time

                mod_time = (Date)ID.get("_NOTE_MODIFIED");
                del_time = probedoc.getLastModified();
                if(debug > 0) System.out.println("ISpy: Found DDM cached mail probe document (MgrMod: " +
                                                 mod_time.toString() + ", CacheMod: " + del_time.toString() + ")");

                // An equal or earlier modification time keeps the cached copy, together with the
                // DDM state and severity it holds.
                if(mod_time.after(del_time))
                {
                    if(debug > 0) System.out.println("ISpy: DDM cached mail probe document is out of date");
                    ddm_probes.remove(ID.get("_NOTE_ID"));
                    probedoc = new MailProbeDoc(ID, from_name, international_string);
                    ddm_probes.put(ID.get("_NOTE_ID"), probedoc);
                }
            }
        }

        if (probedoc == null)
        {
            // Reached on a cache miss or when the cache is empty.
            probedoc = new MailProbeDoc(ID, from_name, international_string);
            if(debug > 0) System.out.println("ISpy: Created DDM mail probe document from JS data (NOTEID: " +
                                                 ID.get("_NOTE_ID") + ", Mod time: " + probedoc.getLastModified().toString() + ")");

            ddm_probes.put(ID.get("_NOTE_ID"), probedoc);
        }

        return(probedoc);
    }

    /**
     * Returns the same Vector that probe() drains, so jobs added through it are picked up on the
     * next pass.
     */
    public synchronized Vector getDDMQueue()
        { return (ddm_rqst); }

    public synchronized Hashtable getDDMCache()
        { return (ddm_probes); }

    /**
     * Finds the probe document for a statistic name, first among cached DDM probes and then in the
     * schedule; it returns null if neither has it.
     */
    private MailProbeDoc getMailProbeDocFromStat(String statistic)
    {
        MailProbeDoc result = null;

        // check first in ddm cache...

        if (ddm_probes != null)
        {
            Enumeration doc = ddm_probes.elements();
            MailProbeDoc tmp_doc = null;
            while (doc.hasMoreElements())
            {
                tmp_doc = (MailProbeDoc)doc.nextElement();

                // The search has no break, so if several cached DDM probes share a name, the last
                // one enumerated wins.
                if (tmp_doc.getStatisticName().equals(statistic))
                    result = tmp_doc;
            }
        }

        // else check in schedule

        if (result ==null)
        {
            // The false flag only looks up the appointment, as in initSchedule for unchanged
            // documents.
            Appointment appt = probe_schedule.getAppointmentWithDescription(statistic, false);
            if (appt != null)
                result = (MailProbeDoc)appt.getData();
        }

        return result;
    }
}
