package lotus.notes.addins.ispy;

import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.Log;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.View;
import lotus.notes.addins.InternationalResources;
import lotus.notes.addins.JavaServerAddin;
import lotus.notes.addins.ispy.net.portcheck.HostCheck;
import lotus.notes.addins.ispy.net.portcheck.HostCheckEvent;
import lotus.notes.addins.ispy.net.portcheck.PortCheck;
import lotus.notes.addins.ispy.net.portcheck.PortCheckEvent;
import lotus.notes.addins.ispy.net.portcheck.PortCheckStatus;
import lotus.notes.addins.ispy.util.Appointment;

public class TCPPoller extends JavaServerAddin {

    // instance state
    private Session                         notes_session;
    private InternationalResources          international_string;
    private View                            servers_view = null;
    private String                          STAT_EVENTS_DB_NAME;
    private final int                       ONE_MINUTE = 60 * 1000;
    private Database                        stat_events_db = null;
    private String                          addin_name;
    private String                          this_server = null;         // canonicalized
    private String                          this_server_abbreviated_name = null;
    private String                          this_domain = null;
    // The probe document currently being run (used by checkResult)
    private TCPProbeDoc                     current_doc = null;
    private TCPSchedule                     probe_schedule = null;
    private int                             state = INITIALIZING;
    public int                              debug = 0;
    private Log                             event_handle = null;

    // Queue name used in logging events
    private static String                   EVENT_QUEUE_NAME;

    // Remember whether or not an error has occurred writing events to the queue
    private boolean                         sent_event_error_messsage = false;

    // When we are supposed to reload the probe configuration
    private Date                            nextUpdate = null;
    // Three minutes between configuration checks
    private int                             UPDATE_INTERVAL = 3 * ONE_MINUTE;

    private Date                            next_appointment = null;

    // constants to use for setState
    public static final int INITIALIZING = 0;
    public static final int UPDATING_CONFIG = 1;
    public static final int PROBING = 2;
    public static final int IDLE = 3;
    private static final int FIVE_SECONDS = 5000;

    //
    // VARIABLES Used for checking DDM
    //
    public static final String DDMFunction = "GetTCPPollerProbe";
    private Vector ddm_rqst = null;
    Hashtable ddm_probes = null;


    // Probe error codes (for event generation)
    private int ERR_DNS_LOOKUP_ERROR = 5462;
    private int ERR_ISPY_PROBE_TIMEDOUT = 2647;
    private int ERR_ISPY_PROBE_COMPLETED = 2729;
    private int ERR_ISPY_PROBE_WEBSPHERE_TIMEOUT = 3977;

    //Websphere String for comparision
    private String WAS_WEBSPHERE = "WebSphere";

    // Flag to cache if we are running on a Domino Server
    private boolean on_server = true;



    /**
     * TCPPoller class constructor
     *
     * @param  international_string Instance of InternationalResources class
     * @param  debug    debug level
    **/
    public TCPPoller(InternationalResources international_string, int debug) {

        this.international_string = international_string;
        this.debug = debug;

        this.STAT_EVENTS_DB_NAME = this.international_string.getString("statistics_database_name");
        this.addin_name = this.international_string.getString("addin_name");

        EVENT_QUEUE_NAME = this.international_string.getString("event_queue_name");

        nextUpdate = new Date();

    } //  END TCPPoller(InternationalResources, int )


    /**
     * getTCPState()
     *  Returns the current state of the TCP poller.
     *
     * @return  See above...
    **/
    public synchronized int getTCPState() {
        return state;
    } //  END getTCPState()


    /**
     * runNotes()
     *  This is where all the action happens.  This routine implements the main logic
     *  for selecting and probing TCP ports, and then generates statistics and events
     *  as appropriate.
    **/
    @Override
    public void runNotes() {


        // Notes-related code must be instantiated in the context of
        // a thread.
        try {
            initialize();                        // Get thread local data
        }
        catch(NotesException e) {
            AddInLogErrorText(addin_name + ": " + international_string.getString("error_tcppoller_initialize"), 0);
            if (e.text != null && e.text.length() > 0) {
                AddInLogErrorText(addin_name + ": " + e.text, 0);
            }
            if (debug > 0 || e.text == null || e.text.length() == 0) {
                e.printStackTrace();
            }
            return;
        }


        try {
            while(addInRunning()) {

                try {
                    // Reload Probe Configuration; a failure here is fatal
                    try {
                        updateConfiguration();
                    }
                    catch(NotesException e) {
                        throw new ISpyFatalException(e.text);
                    }

                    // We cache the next time that we should probe anything
                    next_appointment = probe_schedule.getTimeOfNextAppointment();

                    // Perform any immediately scheduled probes
                    if((next_appointment != null && (next_appointment.getTime() < System.currentTimeMillis())) || queuedDDMRequest()) {
                        setState(PROBING);
                        if(debug > 1) {
                            Date x = new Date();
                            System.out.println(x + " ISpy: Starting IP probes...");
                        }
                        probe();
                    }

                }
                catch(ISpyFatalException e) {
                    super.stopAddin();
                    throw e;
                }
                catch(NotesException e) {
                    if (e.text != null && e.text.length() > 0) {
                        AddInLogErrorText(addin_name + ": " + e.text, 0);
                    }
                    if (debug > 0 || e.text == null || e.text.length() == 0) {
                        e.printStackTrace();
                    }
                }
                catch(Exception e) {
                    String exception_text = e.getMessage();
                    if (exception_text != null && exception_text.length() > 0) {
                        AddInLogErrorText(addin_name + ": " + e.getMessage(), 0);
                    }
                    if (debug > 0 || exception_text == null || exception_text.length() == 0) {
                        e.printStackTrace();
                    }
                }
                finally {
                    cleanupDatabasesAndViews();
                    if(getTCPState() == PROBING) {
                        if(debug > 1) {
                            System.out.println((new Date()) + " ISpy: ...IP probes complete.");
                        }
                    }
                    current_doc = null;
                    setState(IDLE);
                    sleep();
                } // END thru update statistics and events
            } // END while addInRunning
        } // END thru 'try to operate'
        catch(ISpyFatalException e) {
            String exception_text = e.getMessage();
            if (exception_text != null && exception_text.length() > 0) {
                AddInLogErrorText(addin_name + ": " + exception_text, 0);
            }
            if (debug > 0 || exception_text == null || exception_text.length() == 0) {
                e.printStackTrace();
            }
            AddInLogErrorText(addin_name + ": " + international_string.getString("tcp_poller_fatal"), 0);
        }
        catch(InterruptedException e) {
            // This just means we are shutting down
        }
        finally {

            // Cleanup the statistic list.
            if(ddm_probes != null) {
                Enumeration en = ddm_probes.elements();
                while(en.hasMoreElements()) {
                    DDMTCPProbeDoc tpdoc = (DDMTCPProbeDoc)en.nextElement();
                    Enumeration ddm_stat_en = tpdoc.getStats().elements();
                    while(ddm_stat_en.hasMoreElements()) {
                        String sname = (String)ddm_stat_en.nextElement();
                        java.lang.StringBuffer sbuff = new java.lang.StringBuffer(sname);
                        StatDelete(international_string.getString("facility_id"), sbuff.toString());
                    }
                }
            }
            if(probe_schedule != null) {
                deleteStats(probe_schedule.getStatList().getList());
            }


            // Cleanup data structures
            ddm_probes.clear();
            ddm_rqst.clear();
        }
    } // END runNotes


    private void deleteStats(Vector list) {
        Enumeration enum1 = list.elements();
         while(enum1.hasMoreElements()) {
             String stat = (String)enum1.nextElement();
             java.lang.StringBuffer sbuff = new java.lang.StringBuffer(stat);
            StatDelete(international_string.getString("facility_id"), sbuff.toString());
        }
    } // END deleteStats


    /**
     * setState()
     * This is a semaphor accessed by another thread
    **/
    private synchronized void setState(int state) {
        this.state = state;
    } // END setState


    /**
     * initialize()
     * Perform initialization operations that need to occur after the thread is started
     *
    **/
    private void initialize() throws NotesException {

        Session session = null;

        // Create the DDM request queue and probe cache
        ddm_rqst = new Vector();
        ddm_probes = new Hashtable();

        // Get local session
        try {
            session = NotesFactory.createSession();
            on_server = session.isOnServer();
        } catch(NotesException e) {
            e.text = ISpy.updateErrString(e, international_string.getString("error_create_session"));
            throw e;
        }

        try {
            // Get the name of the server (and canonicalize it).
            this_server = session.getUserName();

            this_server_abbreviated_name = session.createName(this_server).getAbbreviated();

            // Get server tasks that are running on this server
            TCPServerTasks server_tasks = new TCPServerTasks(session);

            // Create a new probe schedule object
            if(probe_schedule == null) {
                probe_schedule= new TCPSchedule(debug, this, this_server, international_string, server_tasks);
            }

        }
        finally {
            session.recycle();
        }

    } // END initialize


    /**
     * updateConfiguration()
     *  Refresh the session and the log event handle.  If it is time, reload the
     *  probe configuration from the Address Book and rebuild the probe schedule.
    **/
    private void updateConfiguration() throws NotesException {
        setState(UPDATING_CONFIG);
        Document server_doc = null;

        try {
            notes_session = NotesFactory.createSession();

            // Check to see if another server session exists.  Re-initialize if so...
            if (!this_server.equals(notes_session.getUserName())) {
                initialize();
            }
        } catch(NotesException e) {
            e.text = ISpy.updateErrString(e, international_string.getString("error_create_session"));
            throw e;
        }

        // Cache the log event handle after we have the session updated
        event_handle = notes_session.createLog("");

        // Either reload configuration and rebuild schedule, or just update resident objects.
        if(nextUpdate.getTime() <= (new Date()).getTime()) {

            if(debug > 1) {
                System.out.println((new Date()) + " ISpy: TCPPoller updating configuration.");
            }

            // Get the Address book record for this server
            try {
                int error_catch = 0;
                for(int i = 0; i < 120 && !shouldTerminate(); i++) {
                    if (notes_session.isOnServer() == true)
                    {
                        server_doc = getServerData();
                    }
                    else
                    {
                        server_doc = getLocationData();
                    }
                    // We have to index through the view data every time we reload, in order
                    // to get the handle to the stats and events database, so that we don't
                    // propagate a bunch of stale handles.
                    getDatabasesAndViews();
                    // Getting DB and initing it will have consumed enough time so the old
                    // next_appointment value is no longer valid.
                    next_appointment = null;
                    // ..then update and reload the probe schedule
                    error_catch = 0;
                    if(server_doc != null) {
                        try {
                            probe_schedule.initialize(notes_session, servers_view, server_doc, this_domain);
                            error_catch = 1;
                            break;
                        }
                        catch(NotesException e) {
                            // Retry in five seconds or exception the error
                            if(e.text.indexOf(international_string.getString("error_init_tcp_sched")) < 0) {
                                throw e;
                            }
                        }
                    }

                    // An interrupted sleep is not a fatal error here.
                    try {sleep(5 * 1000);} catch(InterruptedException e){}
                }

            }

            finally {
                // Clean up the document
                if(server_doc != null) {
                    Database parent_db = server_doc.getParentDatabase();
                    server_doc.recycle();
                    parent_db.recycle();
                }

                // Reload again after the update interval
                nextUpdate.setTime( (new Date()).getTime() + UPDATE_INTERVAL);
            }


        }  // END if(nextUpdate <= (new Date()).getTime())

    } // END updateConfiguration


    /**
     * getServerData()
     * Get the address book record for this server, retrying for a while if it
     * cannot be read, and read the domain from it.
     *
     * @return Document selected from Public Name and Address Book
    **/
    private Document getServerData() throws NotesException{

        // ...from the address book, we are only reading for general stuff...
        Document server_doc = null;
        int doc_found = 0;
        for(int i = 0; i < 120 && !shouldTerminate(); i++) {
            try {
                // 0 selects the server record
                server_doc = NABUtils.getFirstDocumentFromAddressBook(notes_session,
                                                       0,
                                                       this_server);
                doc_found = 1;
                if(server_doc != null) {
                    break;
                }
                else {
                    doc_found = 0;
                }
            } // try session.getDocumentByKey
            catch(NotesException e) {

                // Log error
                if (i == 0) {
                    Object[] arguments = {this_server};
                    String error_message = MessageFormat.format(international_string.getString("error_read_server_record"), arguments);
                    AddInLogErrorText(addin_name + " : " + error_message, 0);
                }

                // Retry in five seconds
                try {sleep(5 * 1000);} catch(InterruptedException ie){}
            }
        }

        // There is no point in continuing if the record could not be read,
        // but we need to retry until we decide to chuck it and exit...
        if(doc_found == 0 && !shouldTerminate()) {
            Object[] arguments = {this_server};
            String error_message = MessageFormat.format(international_string.getString("error_read_server_record"), arguments);
            throw new NotesException(0, error_message);
        }

        // Gather the domain from the record
        if(server_doc != null) {

            // ...get the domain of this server for probe selection...
            this_domain = server_doc.getItemValueString("Domain");
            if(this_domain == null) {
                Object[] arguments2 = {this_server};
                String error_message2 = MessageFormat.format(international_string.getString("error_reading_domain"), arguments2);
                throw new NotesException(0, error_message2);
            }
        
        } else if(!shouldTerminate()) {
        
            // ...no server record was found.
            Object[] arguments = {this_server};
            String error_message = MessageFormat.format(international_string.getString("no_server_record"), arguments);
            throw new NotesException(0, error_message);
        }

        return(server_doc);
    } // END getServerData()



    /**
     * getLocationData()
     * Get the location record for this location.
     *
     * @return Document selected from Public Name and Address Book
    **/
    private Document getLocationData() throws NotesException{

        // ...from the address book, we are only reading for general stuff...
        Document location_doc = null;
        String cur_loc = null;

        try {
            String location = notes_session.getEnvironmentString("Location", true);
            int comma = location.indexOf(",");
            cur_loc = location.substring(0, comma);
            if (cur_loc != null && cur_loc.compareTo("") != 0)
            {
                // 3 selects the location record
                location_doc = NABUtils.getFirstDocumentFromAddressBook(notes_session,
                                                              3,
                                                              cur_loc);
            }
        } // try session.getDocumentByKey
        catch(NotesException e) {

            // ...compose an error message and throw the exception.
            Object[] arguments = {cur_loc};
            String error_message = MessageFormat.format(international_string.getString("error_read_location_record"), arguments);
            e.text = ISpy.updateErrString(e, error_message);
            throw e;
        }

        // There is no point in continuing if the record can't be found
        if(location_doc == null) {
            Object[] arguments = {cur_loc};
            String error_message = MessageFormat.format(international_string.getString("no_location_record"), arguments);
            throw new NotesException(0, error_message);
        } 

        // ...get the domain of this location for probe selection...
        this_domain = location_doc.getItemValueString("Domain");
        if(this_domain == null) {
            Object[] arguments = {cur_loc};
            String error_message = MessageFormat.format(international_string.getString("error_reading_domain"), arguments);
            throw new NotesException(0, error_message);
        }

        return(location_doc);
    } // END getLocationData()


    /**
     * getDatabasesAndViews()
     * Get the statistics and events database and the TCP services view
     * needed to probe TCP port numbers.
     *
    **/
    private void getDatabasesAndViews() throws NotesException{
        String error_message;          // maintain across try/expected_errors

        // ...get handle to statistics and events database...
        try {
            stat_events_db = notes_session.getDatabase(null, STAT_EVENTS_DB_NAME);           
        } // END try to get stat and events database
        catch(NotesException e) {
            error_message = international_string.getString("event_db_not_found") +
                            " = " + STAT_EVENTS_DB_NAME;
            e.text = ISpy.updateErrString(e, error_message);
            throw e;
        } // try session.getDatabase
            
        if (stat_events_db != null) {

            // Try up to 120 times to open the database
            int db_open_ok = 0;

            for(int i=0; i < 120 && !shouldTerminate(); i++) {
                try {
                    if(ISpy.openDB(stat_events_db)) {
                        db_open_ok = 1;
                        break;
                    } // END if
                } catch(NotesException ne) {
                    // ...back off, then complain...
                    try {sleep(FIVE_SECONDS);} catch(InterruptedException e){}

                    AddInLogErrorText(addin_name + ": " + international_string.getString("event_db_not_found") + "(" + i + ") = " +
                        STAT_EVENTS_DB_NAME, 0);
                } // try openDB
            } // END for updateDB 120x back-offs @ FIVE_SECS
            if (db_open_ok == 0) {
                throw new NotesException(0, "");
            }

            // ...we will need a pointer to the one view we will need
            // to read quickly.
            try {
                servers_view = null;
                servers_view = stat_events_db.getView("(vaTCPServices)");
            } catch (NotesException ne) {}

            // ...something is drastically wrong if the base view is not present,
            // ...exception for all uses.
            if(servers_view == null) {
                error_message = international_string.getString("no_view") + " = [" +
                                "(vaTCPServices)" + "]! " +
                                international_string.getString("refresh_events_db");
                throw new NotesException(0, error_message);
            }

        } // END if db is OK
        else {
            // ...the database could not be found.
            throw new NotesException(0, international_string.getString("event_db_not_found") + " = " +
                                                                STAT_EVENTS_DB_NAME);
        } // else

    } // END getDatabasesAndViews


    /**
     * Probe()
     * Run any queued DDM probes, then every scheduled probe that is due.
    **/
    private void probe() throws NotesException {

        InetAddress target_IPaddress;          // otherwise null
        int timeout;

        // handle DDM requests
        mainddmloop: while(!shouldTerminate() && queuedDDMRequest()) {
                        Hashtable table = null;
                        table = (Hashtable)ddm_rqst.remove(0);            // remove from beginning

                        if(table != null) {
                            if (debug > 0) {
                                System.out.println("ISpy: TCPPoller received DDM job to perform: " +
                                (String)table.get("_NOTE_ID"));
                            }
                                DDMTCPProbeDoc doc = probe_schedule.loadDDMProbe(notes_session, ddm_probes, table);

                                if(doc == null) {
                                    // we can't load the document...
                                    if(debug > 0)
                                        System.out.println("ISpy: Unable to load DDM TCP probe document");
                                    continue;
                                }

                                if (debug > 0) {
                                    System.out.println("ISpy: Loaded DDM TCP probe document to execute");
                                }
                                for(int j = 0; j < doc.getNumChecks(); j++) {

                                    if (debug > 0) {
                                        System.out.println("ISpy: TCPPoller: Number of probe docs is:" + doc.getNumChecks());
                                    }
                                    HostCheck current_probe = doc.getHostCheck(j);
                                    current_doc = doc.getProbeDoc(j);
                                    HostCheckEvent old_result = current_probe.getResult();


                                    // ...get the next IP address and probe to perform...
                                    target_IPaddress = current_doc.getIPAddress();
                                    timeout = current_doc.getTimeout();
                                    timeout *= 1000;
                                    // ...if a valid IP address, perform the probe...
                                    if(target_IPaddress != null) {
                                        current_probe.start(timeout, target_IPaddress, timeout);
                                        try {
                                            current_probe.join();
                                            checkResult(current_probe.getResult(), old_result);
                                        }
                                        catch(InterruptedException ie) {
                                            current_probe.abort();
                                            try {
                                                current_probe.join();
                                            }
                                            catch(InterruptedException ie2) {}
                                        }
                                    }

                                    // ...if no address returned, log an error...
                                    else {
                                        // ..set the stats to -1...
                                            String target_server = current_doc.getTargetServer();
                                            Vector port_array = current_probe.getChecks();
                                            int counter = port_array.size();

                                            String[] ddm_strings = {target_server};
                                            for(int ii = 0; ii < counter; ii++) {
                                                // ...update the statistics with no response time...
                                                PortCheck rport = (PortCheck)port_array.elementAt(ii);

                                                StatUpdate(international_string.getString("facility_id"),
                                                current_doc.getStatisticName(rport.getServiceAbbreviation()),
                                                (short)0, (short)0, new Long(-1));

                                                LogDDMEvent (current_doc.getNoteID(), 512L, ERR_DNS_LOOKUP_ERROR, 0,
                                                    current_doc.getEventType(rport.getServiceAbbreviation()),
                                                    current_doc.getEventSubType(rport.getServiceAbbreviation()),
                                                    current_doc.getSeverity(), target_server, null, Integer.toString(rport.getPort()), ddm_strings);

                                            }

                                            // ..log an error...
                                            AddInLogMessageText(addin_name + ": " + international_string.getString("error_server_no_ip_address") + 
                                                                "= " + target_server, 0);
                                     }
                                }
                            } else {
                                if (debug > 0)
                                    System.out.println("ISpy: TCPPoller unable to unqueue job to perform: ");
                               break mainddmloop;
                            }
                        }

        // ...go through the list until completed...
        mainprobeppoloop: while(next_appointment != null && next_appointment.getTime() < System.currentTimeMillis() && !shouldTerminate()) {

            // ...retreive an appointment from the queue...
            Appointment current_appointment = (Appointment) probe_schedule.firstElement();
            // Give other threads a chance to run
            OSPreemptOccasionally();

            // ...retrieve the probe and its document...
            Vector v = (Vector) current_appointment.getData();
            HostCheck current_probe = (HostCheck)v.elementAt(0);
            current_doc = (TCPProbeDoc) v.elementAt(1);

            // ...get the next IP address and probe to perform...
            target_IPaddress = current_doc.getIPAddress();
            timeout = current_doc.getTimeout();
            timeout *= 1000;
     
            // ...if a valid IP address, perform the probe...
            if(target_IPaddress != null) {
                current_probe.start(timeout, target_IPaddress, timeout);
                try {
                    current_probe.join();
                    checkResult(current_probe.getResult(), null);
                }
                catch(InterruptedException ie) {
                    current_probe.abort();
                    try {
                        current_probe.join();
                    }
                    catch(InterruptedException ie2) {}
                }
            }

            // ...if not address returned, log an error...
            else {                                                                

                        // ..set the stats to -1...
                        String target_server = current_doc.getTargetServer();
                        Vector port_array = current_probe.getChecks();
                        int counter = port_array.size();
                        for(int ii = 0; ii < counter; ii++) {
                            // ...update the statistics with no response time...
                            PortCheck rport = (PortCheck)port_array.elementAt(ii);
                            StatUpdate(international_string.getString("facility_id"),
                            current_doc.getStatisticName(rport.getServiceAbbreviation()),
                            (short)0, (short)0, new Long(-1));

                            try {
                                event_handle.logEvent(international_string.getString("error_server_no_ip_address") +
                                    " = " + target_server + " : " + international_string.getString("facility_id") + "." +
                                    current_doc.getStatisticName(rport.getServiceAbbreviation()) + " [" + current_doc.getMonitorNumber() + "]",
                                    EVENT_QUEUE_NAME,
                                    current_doc.getEventType(rport.getServiceAbbreviation()),
                                    current_doc.getSeverity()
                                    );
                                // Clean up old state...
                                sent_event_error_messsage = false;
                            }
                            catch(NotesException e) {
                                // Report error only once!
                                if (sent_event_error_messsage == false) {
                                    AddInLogMessageText(addin_name + ": " +
                                                  international_string.getString("logevent_failure"), 0);
                                } // END if

                                // Set flag so no more error messages written to console
                                sent_event_error_messsage = true;
                            }

                        } // END for try to log event

                        // ..log an error...
                        AddInLogMessageText(addin_name + ": " + international_string.getString("error_server_no_ip_address") + 
                                            "= " + target_server, 0);

                    } // END if no IP address

            // ...move to the end of the probe list...
            current_appointment.repeat();
            probe_schedule.removeElementAt(0);
            probe_schedule.addAppointment(current_appointment);


            // Cache this again
            next_appointment = probe_schedule.getTimeOfNextAppointment();

        } // END MAIN ppo LOOP


    } // END Probe


    /**
     * CheckResult()
     * Handle the port probe response / lack thereof...
     *
    **/
    private void checkResult(HostCheckEvent res, HostCheckEvent old_result) throws NotesException{

        if(current_doc == null) return;

        // ...error
        if(res == null){
            return;
        }

        if (debug > 0) {
            System.out.println("ISpy: Entered CheckResult");
        }
        Enumeration resultsEnum = res.elements();
        while(resultsEnum.hasMoreElements()) {
            Long old_comp = null;
            Long comp = null;
            PortCheckEvent pevent = (PortCheckEvent)resultsEnum.nextElement();
            PortCheck current_port = (PortCheck)pevent.getSource();

            // ...get the result from the probe; there is a response time only
            // when status bits 1, 2 and 3 are all set...
            if(pevent.status.bitset.get(PortCheckStatus.CONNECTED) &&
                pevent.status.bitset.get(PortCheckStatus.ANSWERED) &&
                pevent.status.bitset.get(PortCheckStatus.CLOSED)) {
                comp = new Long(pevent.closeMillis - pevent.openMillis);
            }
            else
                comp = new Long(-1);

            if (debug > 1) {
                System.out.println("Result " + current_port.getServiceAbbreviation() + " response time = " + comp);
            }

            // Get old result, if we need to...
            if(current_doc.isDDM() && old_result != null) {

                Enumeration oldResultsEnum = old_result.elements();

                    while(oldResultsEnum.hasMoreElements()) {
                        PortCheckEvent old_event = (PortCheckEvent)oldResultsEnum.nextElement();
                        PortCheck old_port = (PortCheck)old_event.getSource();
                        if(current_port.getServiceAbbreviation().equals(old_port.getServiceAbbreviation())) {
                            if(old_event.status.bitset.get(PortCheckStatus.CONNECTED) &&
                               old_event.status.bitset.get(PortCheckStatus.ANSWERED) &&
                               old_event.status.bitset.get(PortCheckStatus.CLOSED))
                            {
                                old_comp = new Long(old_event.closeMillis - old_event.openMillis);
                            }
                            else
                            {
                                old_comp = new Long(-1);
                            }
                         }
                    }
            }


            // ...update the statistics with available response time...
            StatUpdate(international_string.getString("facility_id"),
                current_doc.getStatisticName(current_port.getServiceAbbreviation()),
                (short)0, (short)0, comp);
            
            // ...if no response, log an error...
            if(comp.intValue() == -1) {
                try {
                    int type = 7;
                    int sev = 2;
                    if(current_doc != null) {
                        type = current_doc.getEventType(current_port.getServiceAbbreviation());
                        sev = current_doc.getSeverity();

                        if (debug >2) {

                            System.out.println("current doc subtype = " +
                                               current_doc.getEventSubType(current_port.getServiceAbbreviation()));
                            System.out.println("current doc type = " +
                                               type);
                            System.out.println("current doc severity = " +
                                               sev);
                        }
                    }

                    if(current_doc.isDDM()) {

                            if(old_comp != null && old_comp.intValue() == -1 ) {
                                // there has been no state change - do not log an event
                                if(debug > 0) {
                                    System.out.println("No state change (still failure) for: " +
                                                 current_doc.getStatisticName(current_port.getServiceAbbreviation()));
                                }
                            }
                            else {
                                int indx3 = 0;

                                if(current_port.getServiceAbbreviation() == WAS_WEBSPHERE) {
                                    Vector port_app_vector = null;

                                    if (debug > 0) {
                                        System.out.println("ISPY: Logging DDM WEBSPHERE EVENT");
                                        if (debug > 4) {
                                            System.out.println("ISPY: Size of AppPort Hash is: " + current_doc.getPortAppHash().size());
                                        }
                                    }

                                    indx3 = 0;
                                    if(current_doc.getPortAppHash().size() > 0) {

                                        port_app_vector = (Vector)current_doc.getPortAppHash().get(Integer.toString(current_port.getPort()));
                                    }


                                        if(port_app_vector != null) {
                                            if (debug > 4) {
                                                System.out.println("ISPY: Size of value list for key " + Integer.toString(current_port.getPort()) + " is " + port_app_vector.size());
                                            }
                                            // ...take the first application registered for this port...
                                            java.lang.Object first_app = null;
                                            first_app = port_app_vector.get(indx3);
                                            port_app_vector.remove(indx3);
                                            if (debug > 4) {
                                                System.out.println("ISPY: New value of list for key " + Integer.toString(current_port.getPort()) + " is " + port_app_vector.size());
                                            }
                                            current_doc.replacePortAndAppHashElement(Integer.toString(current_port.getPort()), port_app_vector);

                                            String addline = "(";
                                            addline += international_string.getString("port_number_str");
                                            addline += " ";
                                            addline += Integer.toString(current_port.getPort());
                                            addline += ")";

                                            java.lang.StringBuffer port_result_string = new java.lang.StringBuffer(addline);

                                            int indx = 0;
                                            int obj_num = 3;

                                            String[] ddm_parms = new String[obj_num];
                                            ddm_parms[indx] = first_app.toString();
                                            indx++;
                                            ddm_parms[indx] = port_result_string.toString();
                                            indx++;
                                            ddm_parms[indx] = current_doc.getIPAddress().getHostName();
                                            indx++;

                                            if (debug > 0) {
                                                System.out.println("Logging WebSphere DDM Event for AppName: " + first_app.toString());
                                                System.out.println("Logging WebSphere DDM Event for PortString: " + port_result_string);
                                            }

                                            int ddm_name = ERR_ISPY_PROBE_WEBSPHERE_TIMEOUT;
                                            LogDDMEvent (current_doc.getNoteID(), 33554944L, ddm_name, 0,
                                                current_doc.getEventType(current_port.getServiceAbbreviation()),
                                                current_doc.getEventSubType(current_port.getServiceAbbreviation()),
                                                current_doc.getSeverity(), current_doc.getTargetServer(), null, Integer.toString(current_port.getPort()), ddm_parms);


                                     } else {
                                            String port_str = "";
                                            port_str += international_string.getString("port_number_str");

                                            String[] ref_strings = {port_str,
                                                Integer.toString(current_port.getPort()),
                                                current_doc.getIPAddress().getHostName()};

                                            if (debug > 0) {
                                                System.out.println("Logging WebSphere DDM Event with NO AppName, port #: " + current_port.getPort());
                                            }

                                            int ddm_name = ERR_ISPY_PROBE_WEBSPHERE_TIMEOUT;
                                            LogDDMEvent (current_doc.getNoteID(), 33554944L, ddm_name, 0,
                                                current_doc.getEventType(current_port.getServiceAbbreviation()),
                                                current_doc.getEventSubType(current_port.getServiceAbbreviation()),
                                                current_doc.getSeverity(), current_doc.getTargetServer(), null, Integer.toString(current_port.getPort()), ref_strings);

                                        }

                                }
                                else {

                                        if (debug > 0) {
                                            System.out.println("ISPY: Logging DDM GENERAL ISPY EVENT");
                                        }

                                        String[] ddm_parms = {current_port.getServiceAbbreviation(),
                                            current_doc.getIPAddress().getHostName()};

                                        int ddm_name = ERR_ISPY_PROBE_TIMEDOUT;
                                        LogDDMEvent (current_doc.getNoteID(), 33554944L, ddm_name, 0,
                                            current_doc.getEventType(current_port.getServiceAbbreviation()),
                                            current_doc.getEventSubType(current_port.getServiceAbbreviation()),
                                            current_doc.getSeverity(), current_doc.getTargetServer(), null, Integer.toString(current_port.getPort()), ddm_parms);
                                }
                            }
                    }
                    else {
                        event_handle.logEvent(international_string.getString("error_probe_timed_out") +
                            international_string.getString("facility_id") + "." + current_doc.getStatisticName(current_port.getServiceAbbreviation()) +
                                    " [" + current_doc.getMonitorNumber() + "]",
                                    EVENT_QUEUE_NAME,
                                    type,
                                    sev
                                    );
                    }

                    // Clean up old state...
                    sent_event_error_messsage = false;
                }

                // Just complain once when event facility goes down to simplify logs and alleviate
                // calling of addMessageText functions.
                catch(NotesException e) {

                    // Report error only once!
                    if (sent_event_error_messsage == false) {
                        AddInLogMessageText(addin_name + ": " +
                                      international_string.getString("logevent_failure"), 0);
                    } // END if

                    // Set flag so no more error messages written to console
                    sent_event_error_messsage = true;
                } // END for try to log event

            } // END if comp.intValue() == -1
            else {
                // the probe completed - log it unless it already completed last time
                if(current_doc.isDDM()) {
                    if(old_comp == null || old_comp.intValue() == -1 ) {

                        if(current_port.getServiceAbbreviation() == WAS_WEBSPHERE) {
                            java.lang.StringBuffer port_result_string = new java.lang.StringBuffer(" ");
                            port_result_string.append(Integer.toString(current_port.getPort()));
                            String[] ddm_parms = new String[3];
                            ddm_parms[0] = current_port.getServiceAbbreviation();
                            ddm_parms[1] = port_result_string.toString();
                            ddm_parms[2] = current_doc.getIPAddress().getHostName();
                            int ddm_name = ERR_ISPY_PROBE_COMPLETED;
                            LogDDMEvent (current_doc.getNoteID(), 512L, ddm_name, 0,
                                current_doc.getEventType(current_port.getServiceAbbreviation()),
                                current_doc.getEventSubType(current_port.getServiceAbbreviation()),
                                5, current_doc.getTargetServer(), null, Integer.toString(current_port.getPort()), ddm_parms);
                            }
                        else {

                            String[] ddm_parms = new String[3];
                            ddm_parms[0] = (String)current_port.getServiceAbbreviation();
                            ddm_parms[1] = null;
                            ddm_parms[2] = current_doc.getIPAddress().getHostName();
                            int ddm_name = ERR_ISPY_PROBE_COMPLETED;
                            LogDDMEvent (current_doc.getNoteID(), 512L, ddm_name, 0,
                                    current_doc.getEventType(current_port.getServiceAbbreviation()),
                                    current_doc.getEventSubType(current_port.getServiceAbbreviation()),
                                    5, current_doc.getTargetServer(), null, Integer.toString(current_port.getPort()), ddm_parms);

                        }
                    }
                }


            } // END if comp.intValue() != -1
        } // END while enumerating results

    } // END CheckResult
        

   /**
    * Sleep until the next probe or configuration update is due, at most five seconds
   **/                         
    private void sleep() throws InterruptedException  {
        if(!shouldTerminate()) {
            long howLong = 0;
            if(next_appointment == null) {              // no more port probes scheduled
                howLong = nextUpdate.getTime() - System.currentTimeMillis();
            }
            else {
                if(next_appointment.getTime() < nextUpdate.getTime()) {
                    howLong = next_appointment.getTime() - System.currentTimeMillis();
                }
                else {
                    howLong = nextUpdate.getTime() - System.currentTimeMillis();
                }
            }

            if(howLong < 0) {
                howLong = 0;
            }
            else if(howLong > FIVE_SECONDS) {
                howLong = FIVE_SECONDS;
            }

            sleep(howLong);
        }
    } // END sleep


    /**
     * cleanupDatabasesAndViews
     *  This frees resources back to the Notes environment.  It is called
     *  periodically to assure that memory resources aren't perpetually
     *  consumed between probe cycles.
    **/
    private void cleanupDatabasesAndViews() {
        try {
            if (notes_session != null) {
                notes_session.recycle();
                notes_session = null;
            }
            stat_events_db = null;
        } catch(Exception e) {}
    }


    // DDM request queue access
    private boolean queuedDDMRequest() {
                if(ddm_rqst == null) return false;
                return !ddm_rqst.isEmpty();
        }

    public synchronized Vector getDDMQueue() {
                return ddm_rqst;
        }

    public synchronized Hashtable getDDMCache() {
                return ddm_probes;
        }

} // END TCPPoller
