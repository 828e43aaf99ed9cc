/*
 * Builds and maintains the TCP service probe schedule for one server. initialize walks the probe
 * documents in a view and keeps those whose source server is this server or "*". For each target
 * server it turns the probe into an Appointment whose data is a HostCheck of cloned per-service
 * PortChecks followed by the TCPProbeDoc. Each HostCheck combines the probe's enabled services,
 * the target's server document (port status, port numbers, SSL options), DNS resolution and the
 * HTTP and SSL proxy settings from the settings document. Every initialize pass re-marks
 * appointments and statistic names, drops what was not marked, and deletes stale statistics
 * through the poller; modification times from the previous pass let unchanged appointments simply
 * be reactivated. loadDDMProbe is a second path that keeps DDMTCPProbeDoc objects in a
 * caller-owned cache keyed by note id.
 */
package lotus.notes.addins.ispy;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lotus.notes.addins.ispy.net.portcheck.HTTPCheck;
import lotus.notes.addins.ispy.net.portcheck.HTTPSSLCheck;
import lotus.notes.addins.ispy.net.portcheck.HTTPWPCheck;
import lotus.notes.addins.ispy.net.portcheck.HostCheck;
import lotus.notes.addins.ispy.net.portcheck.IMAP4Check;
import lotus.notes.addins.ispy.net.portcheck.IMAP4SSLCheck;
import lotus.notes.addins.ispy.net.portcheck.LDAPCheck;
import lotus.notes.addins.ispy.net.portcheck.LDAPSSLCheck;
import lotus.notes.addins.ispy.net.portcheck.NNTPCheck;
import lotus.notes.addins.ispy.net.portcheck.NNTPSSLCheck;
import lotus.notes.addins.ispy.net.portcheck.POP3Check;
import lotus.notes.addins.ispy.net.portcheck.POP3SSLCheck;
import lotus.notes.addins.ispy.net.portcheck.PortCheck;
import lotus.notes.addins.ispy.net.portcheck.SMTPCheck;
import lotus.notes.addins.ispy.net.portcheck.SMTPSSLCheck;
import lotus.notes.addins.ispy.util.ActiveList;
import lotus.notes.addins.ispy.util.Appointment;
import lotus.notes.addins.ispy.util.Schedule;

/**
 * Appointments themselves are kept by the Schedule superclass; this class decides which ones to
 * add, reactivate or let be removed on each pass.
 */
public class TCPSchedule extends Schedule{

   /**
    * Debug level, taken from the task id given to the constructor; being static, the most recently
    * constructed instance sets it for all of them. Levels above 0, 1 and 2 enable progressively
    * more console output.
    */
   private static int debug = 0;
   /**
    * Debug level at which SSL settings, per-service enablement and probe services are printed; it
    * is compared with ==, so higher levels do not include this output.
    */
   private static int SSLDEBUG = 9;

   /**
    * Statistic names for the current appointments. initialize resets it before a pass and
    * updateStatList re-adds names during the pass, so removeInActive afterwards yields exactly the
    * names that must be deleted from the poller.
    */
   private ActiveList stat_list = new ActiveList();

   /**
    * Host add-in, used to check for shutdown requests, delete statistics and log errors.
    */
   private lotus.notes.addins.JavaServerAddin poller = null;

   /**
    * Full name of the server running the probes; compared in abbreviated form with each probe's
    * source servers, and the only target of self-monitoring probes.
    */
   private String this_server = null;

   /**
    * Start time of the last completed initialize pass; null until the first pass finishes, which
    * makes every matching probe build fresh appointments. Later passes compare it with probe and
    * server document modification times.
    */
   private java.util.Date last_schedule_update_time = null;

   /**
    * Localized resource strings for error texts, the add-in name and the facility id used when
    * deleting statistics.
    */
   private lotus.notes.addins.InternationalResources international_string;

   /**
    * Session stored by initialize or loadDDMProbe; name conversion and every address-book lookup
    * go through it, so one of those two must run before the other methods.
    */
   private lotus.domino.Session notes_session = null;

   private final int ONE_MINUTE = 60000;  // 60 seconds in milliseconds

   private String addin_name;

   /**
    * Id given to the NotesException raised when a target has no resolvable address; that exception
    * is caught in the same method and only logged.
    */
   private final int NOERROR = 0;

   /**
    * Running task list of this server, consulted by isServiceEnabled for self-monitoring probes
    * that select all services.
    */
   private lotus.notes.addins.ispy.TCPServerTasks tcp_server_tasks = null;

   /**
    * Resolved HTTP proxy host, or null when no proxy is configured or the name did not resolve;
    * null turns proxying off for HTTP checks.
    */
   private java.net.InetAddress http_proxy_host = null;

   /**
    * Port used when the Proxy_HTTP setting has no ':port' suffix.
    */
   private int http_proxy_port = 8080;

   /**
    * Host patterns from the No_Proxy item; a target matching any of them is contacted directly.
    * Null means every target goes through the proxy.
    */
   private java.util.Vector no_proxy_list = null;

   /**
    * The same No_Proxy item, read separately for SSL checks.
    */
   private java.util.Vector ssl_no_proxy_list = null;

   private java.net.InetAddress ssl_proxy_host = null;

   private int ssl_proxy_port = 8080;

   /**
    * SSL options from the settings document, rebuilt on each initialize and handed to every SSL
    * port check; slots 0 to 5 are read for HTTP, IMAP4, LDAP, POP3, NNTP and SMTP over SSL
    * respectively.
    */
   private SSLData m_sslData = null;

   /**
    * Domain whose servers are gathered when a probe targets all servers; set by initialize.
    */
   private String current_domain = null;

   /**
    * Static cache of server names in current_domain, shared by all instances and rebuilt at most
    * once per calendar day by determineTargets. The vector itself is returned as a target list, so
    * a caller changing it would change the cache.
    */
   private static java.util.Vector serversInDomain = null;

   //============= CONSTANTS =============

   private String ENABLE_FLAG = "enable";

   private int ERR_ISPY_PROBE_WEBSPHERE_CONNECT_ERR = 10496;
   private int ERR_ISPY_PROBE_WEBSPHERE_APP_NOT_FOUND = 10497;
   private int ERR_ISPY_PROBE_WEBSPHERE_APP_STOPPED = 4052;

   private String WAS_APPLICATION_DEPLOYMENT = "ApplicationDeployment";
   private String WAS_TARGET_MAPPINGS = "targetMappings";
   private String WAS_TARGET = "target";
   private String WAS_NAME = "name";
   private String WAS_SERVER_ENTRY = "ServerEntry";
   private String WAS_SERVER_NAME = "serverName";
   private String WAS_ENDP_NAME = "endPointName";
   private String WAS_SPEC_ENDPOINTS = "specialEndpoints";
   private String WAS_DEFAULT_HOST = "defaulthost";
   private String WAS_SECURE = "secure";
   private String WAS_ENDPOINT = "endPoint";
   private String WAS_PORT = "port";
   private String WAS_FOUND = "found";
   private String WAS_WEBSPHERE = "WebSphere";
   private String WAS_WEBSPHERE_TYPE = "WebSphere:type=Application,name=";

   /**
    * Time the domain server cache was last built; null until the first build, in which case
    * determineTargets relies only on the cache being null.
    */
   private static java.util.Calendar whenServersInDomainCreated = null;

   /**
    * Stores the collaborators; addin_name is read once from the resources here and prefixed to
    * every logged error.
    */
   public TCPSchedule (int taskId, lotus.notes.addins.JavaServerAddin addin_poller,
                       String server_name,
                       lotus.notes.addins.InternationalResources international_strings,
                       lotus.notes.addins.ispy.TCPServerTasks svr_tasks) {
      debug = taskId;
      poller = addin_poller;
      this_server = server_name;
      international_string = international_strings;
      addin_name = international_string.getString("addin_name");
      tcp_server_tasks = svr_tasks;
   }

   /** get access to the stat list **/
   public ActiveList getStatList() {
      return stat_list;
   }

   /**
    * Rebuilds the TCP probe appointments and the statistics list from the
    * probe documents that apply to this server.
    **/

   public void initialize(lotus.domino.Session notes_session,
                          lotus.domino.View probes_view,
                          lotus.domino.Document settings_doc,
                          String domain) throws lotus.domino.NotesException {
      // The session and domain are stored before anything else because name conversion,
      // determineTargets and the address-book lookups in the probe loop all use them.
      this.notes_session = notes_session;
      current_domain = domain;

      //Get HTTP proxy settings
      getHttpProxyData(settings_doc);

      //Get SSL proxy settings
      getSSLProxyData(settings_doc);

      //Get SSL data settings
      m_sslData = new SSLData(settings_doc, debug);

      // Dumps the freshly read SSL settings only at the exact SSL debug level.
      if (debug == SSLDEBUG) {
         m_sslData.dump();
      }

      try {
        lotus.domino.Document probe_doc = null;
        // right_now is the first firing time given to every appointment created in this pass.
        java.util.Date right_now = new java.util.Date();
        lotus.domino.Name server_name_name = null;
        // The server name is abbreviated once so that each source server entry can be compared
        // with it in the same form.
        server_name_name = notes_session.createName(this_server);
        String this_server_abbreviated = server_name_name.getAbbreviated();
        server_name_name.recycle();
        lotus.domino.DateTime today_datetime;
        lotus.domino.DateTime this_server_timedate;

        lotus.domino.International international_data;

        international_data = notes_session.getInternational();

        today_datetime = notes_session.createDateTime(international_data.getToday());

        // this_server_timedate is the same DateTime object as today_datetime, and setNow stamps it
        // with the current time at the start of the pass. That start time, not the end time,
        // becomes last_schedule_update_time, so a probe edited while the pass runs still counts as
        // modified on the next pass.
        this_server_timedate = today_datetime;

        this_server_timedate.setNow();

        // Reset the return values.
        stat_list.reset();
        // Both resets must come before the loop: appointments and statistic names are re-marked
        // while the probes are walked, and whatever stays unmarked is removed after the loop.
        this.reset();

        String source_server_name = null;

        probe_doc = probes_view.getFirstDocument();
        lotus.domino.Document next_doc = null;

        while (probe_doc != null) {
          try {
             // A shutdown request ends the walk; the finally block still advances and recycles the
             // current document, and appointments of probes not reached are then removed as
             // unmarked.
             if (poller.shouldTerminate()) {
                 break;
             }

             String disabled_flag = probe_doc.getItemValueString("Disabled");
             // A probe is skipped only when Disabled parses to the number 1; for example '1' skips
             // it, while '0' or an empty value lets it through.
             if (disabled_flag != null && disabled_flag.length() != 0 && Integer.parseInt(disabled_flag) == 1) {
               if (debug > 2) {
                 System.out.println("TCP probe is DISABLED=[" + disabled_flag + "]");
               }
             }
             else {
               boolean enabled = false;

               java.util.Enumeration source_server_list = null;

               // The probe applies to this server when any SourceServerName entry, abbreviated,
               // equals this server's abbreviated name or is the wildcard '*'; the first match
               // ends the scan.
               Vector source_servers = probe_doc.getItemValue("SourceServerName");
               for (source_server_list = source_servers.elements(); source_server_list.hasMoreElements(); ) {

                  source_server_name = (String) source_server_list.nextElement();

                  lotus.domino.Name temp_name = notes_session.createName(source_server_name);

                  String source_server_name_abbreviated = temp_name.getAbbreviated();

                  if (debug > 2) {
                    System.out.println("source = "+source_server_name);
                    System.out.println("temp_name = "+temp_name);
                    System.out.println("source_server_name_abbreviated = "+source_server_name_abbreviated);
                  }

                  // A Name is created on each iteration, so it is recycled inside the loop rather
                  // than once afterwards.
                  temp_name.recycle();

                  if (source_server_name_abbreviated.compareTo(this_server_abbreviated) == 0 ||
                      source_server_name_abbreviated.compareTo("*") == 0) {
                      enabled = true;
                      break;
                  }
               }

               // A matching probe has three outcomes: on the first pass (no previous time)
               // appointments are built; a probe modified after the previous pass start gets them
               // rebuilt; otherwise activateAppointments reuses them, still rebuilding per target
               // when a server document changed.
               if (enabled == false) {
                 if (debug > 2) {
                   System.out.println("TCP probe is NOT this server.");
                 }
               }
               else if (last_schedule_update_time == null) {
                 // Create the appointments for this probe.
                 createAppointments(probe_doc, right_now);
               }
               else {
                 // Compare last update time to probe's last modified date and time
                 if (last_schedule_update_time.before(probe_doc.getLastModified().toJavaDate())) {

                   // Probe records has been modified since the last run-- delete
                   // old appointment records, then create new ones.
                   createAppointments(probe_doc, right_now);
                 }
                 else {
                     // This probe has not been modified. Activate its appointments
                     activateAppointments(probe_doc, right_now);
                 }
               }
             }
          }
          finally {
            // The next document is fetched before the current one is recycled because view
            // navigation needs the current document as its anchor; doing this in finally also
            // recycles the document when the body throws.
            next_doc = probes_view.getNextDocument(probe_doc);
            probe_doc.recycle();
            probe_doc = next_doc;
          }
        }

        removeInActive();  /* remove all unchecked schedule entries */

        if (debug > 2) {
          System.out.println("\nISpy: DUMPING TCP PROBE APPOINTMENTS");
          super.dump(debug);
        }

        java.lang.String stat_key = null;
        // Statistic names that updateStatList did not re-add in this pass are returned by
        // removeInActive and deleted from the poller under the add-in's facility id.
        for (java.util.Enumeration remove_list = stat_list.removeInActive().elements(); remove_list.hasMoreElements(); ) {
          stat_key = (java.lang.String) remove_list.nextElement();
          if (debug > 1) {
             System.out.println("Removed inactive = " + stat_key);
          }
          poller.StatDelete(international_string.getString("facility_id"), stat_key);
        }

        if (debug > 2) {
          System.out.println("\nISpy: DUMPING TCP POLLER STAT LIST");
        }

        stat_list.dump(debug);

        // Recorded only after a complete pass; if an exception is thrown above, the previous time
        // stays and the next pass compares against it.
        last_schedule_update_time = this_server_timedate.toJavaDate();
      } catch (lotus.domino.NotesException e) {
          // The Notes error text is extended with a localized context message and rethrown, so
          // callers see both.
          e.text = ISpy.updateErrString(e, international_string.getString("error_init_tcp_sched"));
          throw e;
      }
   }

   /**
    * Reads Proxy_HTTP as 'host' or 'host:port', split at the first colon. For example
    * 'proxy.example.com:3128' resolves the host part and sets port 3128, while 'proxy.example.com'
    * keeps the current port (8080 unless an earlier call changed it). An empty setting returns at
    * once and leaves the earlier host and list untouched; a host that does not resolve sets the
    * host to null, which turns proxying off.
    */
   private void getHttpProxyData(lotus.domino.Document settings_doc) throws lotus.domino.NotesException {
       try {
           String http_proxy = settings_doc.getItemValueString("Proxy_HTTP");
           if (http_proxy == null || http_proxy.length() == 0) {
              return;
           }
           int index = http_proxy.indexOf(":");
           try {
              if (index != -1) {
                 http_proxy_host = java.net.InetAddress.getByName(http_proxy.substring(0, index));
                 http_proxy_port = Integer.parseInt(http_proxy.substring(index+1));
              }
              else {
                 http_proxy_host = java.net.InetAddress.getByName(http_proxy);
              }
           } catch (java.net.UnknownHostException e) {
              http_proxy_host = null; // We will not use proxy.
           }

           // No_Proxy is read only when a proxy value exists, and it is read even when the host
           // failed to resolve.
           no_proxy_list = settings_doc.getItemValue("No_Proxy");
       } catch (lotus.domino.NotesException e) {
           e.text = ISpy.updateErrString(e, international_string.getString("error_getting_http_proxy"));
           throw e;
       }
   }

   /**
    * Same parsing as getHttpProxyData applied to Proxy_SSL, filling the SSL proxy fields used by
    * HTTPS checks; the exclusion list comes from the same No_Proxy item.
    */
   private void getSSLProxyData(lotus.domino.Document settings_doc) throws lotus.domino.NotesException {
       try {
           String ssl_proxy = settings_doc.getItemValueString("Proxy_SSL");
           if (ssl_proxy == null || ssl_proxy.length() == 0) {
              return;
           }
           int index = ssl_proxy.indexOf(":");
           try {
              if (index != -1) {
                 ssl_proxy_host = java.net.InetAddress.getByName(ssl_proxy.substring(0, index));
                 ssl_proxy_port = Integer.parseInt(ssl_proxy.substring(index+1));
              }
              else {
                 ssl_proxy_host = java.net.InetAddress.getByName(ssl_proxy);
              }
           } catch (java.net.UnknownHostException e) {
              ssl_proxy_host = null; // We will not use proxy.
           }

           ssl_no_proxy_list = settings_doc.getItemValue("No_Proxy");
       } catch (lotus.domino.NotesException e) {
           e.text = ISpy.updateErrString(e, international_string.getString("error_getting_ssl_proxy"));
           throw e;
       }
   }

   /**
    * Rebuilds the static list of server names in current_domain from every address book of the
    * session. Each book that opens and has a ($ServersLookup) view is full-text searched for the
    * domain, then each hit's Domain item is compared exactly, since a full-text hit need not equal
    * it; server documents are deduplicated by universal ID. The timestamp is set at the start, so
    * a list cut short by shutdown is kept until the day changes.
    */
   private void getServersInDomain() throws lotus.domino.NotesException {
      java.util.Enumeration addressBooksEnum = null;
      serversInDomain = new Vector();

      whenServersInDomainCreated = java.util.Calendar.getInstance();

      // Universal IDs already taken, so a server document reached more than once adds its name
      // only once; only the keys matter.
      java.util.Hashtable serverNotesIds = new java.util.Hashtable(20);

      try {
         addressBooksEnum = notes_session.getAddressBooks().elements();
         while (addressBooksEnum.hasMoreElements()) {
            lotus.domino.Database db = null;
            try {
               db = (lotus.domino.Database) addressBooksEnum.nextElement();
               if (ISpy.openDB(db)) {
                  lotus.domino.View view = db.getView("($ServersLookup)");
                  // A book without the lookup view is recycled and skipped; db is nulled first so
                  // the finally block below does not treat this as an abnormal exit.
                  if (view == null) {
                     db.recycle();
                     db = null;
                     continue;
                  }
                  // Narrows the view to documents matching current_domain; navigation below walks
                  // only the search results.
                  view.FTSearch("[Domain]="+current_domain);
                  lotus.domino.Document doc = null;
                  doc = view.getFirstDocument();
                  lotus.domino.Document next_doc = null;
                  while (doc != null) {
                     try {
                        // Leaving on shutdown keeps whatever names were gathered so far.
                        if (poller.shouldTerminate()) {
                            break;
                        }
                        String domain_str = doc.getItemValueString("Domain");
                        // These continue statements still pass through the finally block, which is
                        // what moves doc on to the next document.
                        if (domain_str == null) {
                           continue;
                        }
                        if (domain_str.compareTo(current_domain) != 0) {
                           continue;
                        }
                        else {
                           String server_name = doc.getItemValueString("ServerName");
                           if (server_name != null && !serverNotesIds.containsKey(doc.getUniversalID())) {
                              serverNotesIds.put(doc.getUniversalID(), "");
                              serversInDomain.addElement(server_name);
                           }
                        }
                     } catch (lotus.domino.NotesException e) {
                        if (e.id == 4000) {
                           // The same linked document can appear multiple times in the view.
                           // We can safely ignore the error, but we must continue
                           // to the next document (finally block below...)
                        }
                        else {
                           throw e;
                        }
                     }
                     finally {
                        next_doc = view.getNextDocument(doc);
                        // doc is recycled only when the next document carries a different
                        // ServerName; otherwise it is not recycled here.
                        if (next_doc != null && next_doc.getItemValueString("ServerName").compareTo(doc.getItemValueString("ServerName")) != 0) {
                           doc.recycle();
                        }
                        doc = next_doc;
                     }
                  }
               }
               db.recycle();
               db = null;
            } finally {
               // db is still set only when the body above exited abnormally; then this book and
               // every remaining book in the enumeration are recycled before the exception travels
               // on.
               if (db != null) {
                  db.recycle();
                  while (addressBooksEnum.hasMoreElements()) {
                     ((lotus.domino.Database) addressBooksEnum.nextElement()).recycle();
                  }
               }
            }
         }

      } catch (lotus.domino.NotesException e) {
          e.text = ISpy.updateErrString(e, international_string.getString("error_svrs_in_domain"));
          throw e;
      } finally {
         // Any address books still left in the enumeration are recycled; after a complete walk it
         // is already exhausted.
         if (addressBooksEnum != null) {
            while (addressBooksEnum.hasMoreElements()) {
               ((lotus.domino.Database) addressBooksEnum.nextElement()).recycle();
            }
         }
      }
   }

   /**
    * Builds one appointment per target server of a probe, in place of any earlier appointment for
    * the same source and target. A target whose TCPProbeDoc cannot be built is printed and
    * skipped, and a target for which no port check survives gets no appointment. Any other
    * exception is printed and ends the remaining targets of this probe without reaching
    * initialize; an exception from determineTargets does reach it.
    */
   private void createAppointments(lotus.domino.Document probe_doc,
                                   java.util.Date right_now)
                                   throws lotus.domino.NotesException {
       java.util.Vector target_servers = determineTargets(probe_doc);

       try {
           if (target_servers != null) {
              String target_string;
              for (int ii = 0; ii < target_servers.size(); ii++) {
                 target_string = (String) target_servers.elementAt(ii);
                 lotus.notes.addins.ispy.TCPProbeDoc tcp_probe_doc = null;
                 try {
                     tcp_probe_doc = new lotus.notes.addins.ispy.TCPProbeDoc(probe_doc, target_string, international_string);
                 }
                 catch (Exception ext) {
                     ext.printStackTrace();
                     continue;
                 }
                 // Delete any relates appointments for this source/target combination.
                 String description = tcp_probe_doc.getDescription();

                 if (debug == SSLDEBUG) {
                    Vector v = null;
                    v = tcp_probe_doc.getServices();
                    Enumeration e = v.elements();
                    while (e.hasMoreElements()) {
                       System.out.println("\nService = " + (String) e.nextElement());
                    }
                 }

                 Appointment appointment = getAppointmentWithDescription(description, true);
                 // Create schedule for this source/target combination.
                 appointment = createTCPProbeAppointment(tcp_probe_doc, right_now);

                 // createTCPProbeAppointment returns null when no enabled, configured port
                 // remains, so nothing is scheduled for that target.
                 if (appointment != null) {
                     addAppointment(appointment);
                     updateStatList(appointment);
                 }
              }
           }
       }
       catch (Exception e) {
           e.printStackTrace();
       }
   }

   /**
    * Handles a probe that has not changed since the last pass, target by target. An existing
    * appointment, found by description, is reactivated unless the target's server document was
    * modified after the last pass, in which case a new appointment is built. A target without an
    * appointment, such as a server newly in the domain list, gets a new one. Every kept or new
    * appointment re-registers its statistic names so they survive the stat cleanup.
    */
   private void activateAppointments(lotus.domino.Document doc,
                                     java.util.Date right_now) throws lotus.domino.NotesException {
      lotus.domino.Document tcp_target_doc = null;

      java.util.Vector target_servers = determineTargets(doc);
      if (target_servers != null) {
         String target_string;
         for (int ii = 0; ii < target_servers.size(); ii++) {
            target_string = (String) target_servers.elementAt(ii);
            Appointment appointment;
            // The description built from the target name and probe document is the key for finding
            // this pair's existing appointment.
            appointment = getAppointmentWithDescription(TCPProbeDoc.getDescription(target_string, doc), false);
            if (appointment != null) {
               try {
                 // Loads the target's server document from the address book; its parent database
                 // is recycled together with it in the finally block.
                 tcp_target_doc = NABUtils.getFirstDocumentFromAddressBook(notes_session, 0, target_string);
                 if (tcp_target_doc != null) {
                    // A server document changed after the previous pass start may carry different
                    // ports or SSL settings, so the check is rebuilt instead of reactivated.
                    java.util.Date mod_time = tcp_target_doc.getLastModified().toJavaDate();

                    // Compare to last update time to modified date and time
                    if (last_schedule_update_time != null && last_schedule_update_time.before(mod_time)) {
                      // The server document has been modified, so the appointment is rebuilt.
                      Appointment new_appointment = null;
                      TCPProbeDoc tcp_probe_doc = null;
                      tcp_probe_doc = new TCPProbeDoc(doc, target_string, international_string);
                      new_appointment = createTCPProbeAppointment(tcp_probe_doc, right_now);
                      if (new_appointment != null) {
                         addAppointment(new_appointment);
                         updateStatList(new_appointment);
                      }
                    } else {
                       // This probe has not been modified. Activate its appointments
                       appointment.activate();
                       updateStatList(appointment);
                    }
                 } else {
                    // Without a server document there is nothing to compare, so the existing
                    // appointment is kept.
                    appointment.activate();
                    updateStatList(appointment);
                 }
               } finally {
                  // Both the document and its parent database are recycled; errors here are
                  // ignored so cleanup does not replace the outcome of processing the target.
                  if (tcp_target_doc != null) {
                     try {
                        lotus.domino.Database db = tcp_target_doc.getParentDatabase();
                        tcp_target_doc.recycle();
                        tcp_target_doc = null;
                        db.recycle();
                        db = null;
                     } catch (lotus.domino.NotesException ex) {
                        // Do nothing.
                     }
                  }
               }
            } else {
               // No appointment exists for this target, so one is created as in
               // createAppointments; unlike there, a failing TCPProbeDoc constructor propagates to
               // initialize.
               Appointment new_appointment = null;
               TCPProbeDoc tcp_probe_doc = null;
               tcp_probe_doc = new TCPProbeDoc(doc, target_string, international_string);
               new_appointment = createTCPProbeAppointment(tcp_probe_doc, right_now);

               if (new_appointment != null) {
                  addAppointment(new_appointment);
                  updateStatList(new_appointment);
               }
            }
         }
      }
   }

    /**
     * Chooses target servers from a probe's data table. AllSelfMonitor '1' gives a one-element
     * list holding this server; otherwise AllTargetServers '1' gives the cached domain server
     * list; otherwise the TargetServerName entry is returned as stored. The domain cache is
     * rebuilt when it is absent or when dayOf differs from the day it was built: a cache built on
     * day 45 of a year is rebuilt by a call on day 46.
     */
    private java.util.Vector determineTargets(java.util.Hashtable dde_probe_table) throws lotus.domino.NotesException {
        Vector target_servers = null;

        String all_self_monitor = (String) dde_probe_table.get("AllSelfMonitor");
        String all_target_servers = (String) dde_probe_table.get("AllTargetServers");

        if (all_self_monitor != null && all_self_monitor.compareTo("1") == 0) {
            target_servers = new Vector(1);
            target_servers.addElement(this_server);
        }
        else if (all_target_servers != null && all_target_servers.compareTo("1") ==0) {
            int last_update_say = 0;
            int today = 0;

            // Both values stay 0 when no cache has been built, so only the null test below can
            // force the first build.
            if (whenServersInDomainCreated != null) {
                last_update_say = dayOf(whenServersInDomainCreated);
                today = dayOf(java.util.Calendar.getInstance());
            }

            if (serversInDomain == null || (today != last_update_say)) {
                getServersInDomain();
            }

            // The shared static vector itself is returned, not a copy.
            target_servers = serversInDomain;
        }
        else {
            target_servers = (Vector)dde_probe_table.get("TargetServerName");
        }

        return target_servers;
    }

    // The calendar day, year included, so that the same weekday of another week differs.
    private static int dayOf(java.util.Calendar c) {
        // Day of year is at most 366, so multiplying the year by 1000 keeps every day distinct:
        // day 45 of year Y gives Y*1000+45, and day 1 of year Y+1 gives (Y+1)*1000+1.
        return c.get(java.util.Calendar.YEAR) * 1000 + c.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /**
     * Same selection as the Hashtable overload, with the flags and target list read from the probe
     * document's items; both overloads share the static domain cache.
     */
    private java.util.Vector determineTargets(lotus.domino.Document doc) throws lotus.domino.NotesException {
        Vector target_servers = null;

        String all_self_monitor = doc.getItemValueString("AllSelfMonitor");
        String all_target_servers = doc.getItemValueString("AllTargetServers");

        if (all_self_monitor != null && all_self_monitor.compareTo("1") == 0) {
            target_servers = new Vector(1);
            target_servers.addElement(this_server);
        }
        else if (all_target_servers != null && all_target_servers.compareTo("1") ==0) {
            int last_update_say = 0;
            int today = 0;

            if (whenServersInDomainCreated != null) {
                last_update_say = dayOf(whenServersInDomainCreated);
                today = dayOf(java.util.Calendar.getInstance());
            }

            if (serversInDomain == null || (today != last_update_say)) {
                getServersInDomain();
            }

            target_servers = serversInDomain;
        }
        else {
            target_servers = doc.getItemValue("TargetServerName");
        }

        return target_servers;
    }

    /**
     * Builds the HostCheck for one source/target pair. It loads the target's server document,
     * records its modification time in the probe doc and resolves an address; a failure to resolve
     * raises a NotesException that is logged and turns the result into null. For each listed
     * service except WebSphere that isServiceEnabled accepts, it clones the template PortCheck,
     * sets path, proxy, SSL and NNTP options, and lets checkPortSettings apply or veto the server
     * document's settings. An empty result becomes null, and the server document and its database
     * are recycled in every outcome.
     */
    private HostCheck createTCPHostCheck(TCPProbeDoc tcp_probe_doc) {
        lotus.notes.addins.ispy.net.portcheck.HostCheck host_check = null;
        lotus.domino.Document tcp_target_doc = null;
        String target_server_string = null;

        try {
            host_check = new lotus.notes.addins.ispy.net.portcheck.HostCheck();

            target_server_string = tcp_probe_doc.getTargetServer();
            tcp_target_doc = NABUtils.getFirstDocumentFromAddressBook(notes_session, 0, target_server_string);

            if (tcp_target_doc != null) {
                // loadDDMProbe reads this time back through getServerDocModifiedTime to detect
                // later edits of the server document.
                tcp_probe_doc.setServerDocModifiedTime(tcp_target_doc.getLastModified().toJavaDate());

                if (debug > 0) {
                    System.out.println("ISpy: TCP host check server doc: '"+target_server_string+"' modified time: "+tcp_target_doc.getLastModified().toJavaDate().toString());
                }
            }
            else {
                if (debug > 0) {
                    System.out.println("ISpy: TCP host check server doc: '"+target_server_string+"' - not found");
                }
            }

            // Resolution tries the target name first and then the server document's NetAddresses;
            // the result is stored in the probe doc even when it is null.
            java.net.InetAddress ip_addr = getIPAddress(tcp_target_doc, target_server_string);
            tcp_probe_doc.setIPAddress(ip_addr);

            if (ip_addr == null) {
               throw new lotus.domino.NotesException(NOERROR, international_string.getString("error_server_no_ip_address"));
            }

            String service = null;
            PortCheck port_check = null;

            // The loop index i is the service index that isServiceEnabled takes.
            for (int i = 0; i < TCPProbeDoc.LIST_OF_SERVICES.length; i++) {
               if (debug == SSLDEBUG) {
                  boolean isEnabled = isServiceEnabled(i, tcp_probe_doc, tcp_target_doc);
                  String name = TCPProbeDoc.LIST_OF_SERVICES[i];
                  String server = tcp_probe_doc.getTargetServer();
                  System.out.println(name+" "+isEnabled+" for "+server);
               }

               // We will be treating WebSphere probes separately.
               if (TCPProbeDoc.LIST_OF_SERVICES[i].compareTo(WAS_WEBSPHERE) == 0) {
                   continue;
               }

               // Only services that are enabled for this target get a port check.
               if (isServiceEnabled(i, tcp_probe_doc, tcp_target_doc)) {
                 service = TCPProbeDoc.LIST_OF_SERVICES[i];
                 // PORTCHECKHASHTABLE holds one template per service name; a service without a
                 // template is skipped.
                 port_check = (lotus.notes.addins.ispy.net.portcheck.PortCheck) lotus.notes.addins.ispy.net.portcheck.HostCheck.PORTCHECKHASHTABLE.get(service);
                 if (debug > 2) {
                    System.out.println("ISpy: createTCPHostCheck: svc = "+service);
                    System.out.println("ISpy: createTCPHostCheck: pc = "+port_check);
                 }
                 if (port_check != null) {
                    // The template is cloned so that the path, proxy, port and SSL settings made
                    // below go to this copy rather than to the table entry.
                    PortCheck tempPort = (lotus.notes.addins.ispy.net.portcheck.PortCheck) port_check.clone();
                    if (tempPort instanceof HTTPCheck) {
                        ((HTTPCheck)tempPort).setPath(tcp_probe_doc.getHttpUrl());
                        // A proxy is used only when one resolved and the target matches none of
                        // the No_Proxy patterns.
                        if (http_proxy_host != null && ip_addr != null && useProxy(ip_addr, no_proxy_list)) {
                           ((HTTPCheck)tempPort).setProxy(http_proxy_host, http_proxy_port);
                        }
                    }
                    // HTTPS checks take the SSL proxy and the authentication choices from slot 0
                    // of the SSL settings; the other SSL check types below read slots 1 to 5.
                    if (tempPort instanceof HTTPSSLCheck) {
                        ((HTTPSSLCheck)tempPort).setPath(tcp_probe_doc.getHttpUrl());
                        if (ssl_proxy_host != null && ip_addr != null && useProxy(ip_addr, ssl_no_proxy_list)) {
                           ((HTTPSSLCheck)tempPort).setProxy(ssl_proxy_host, ssl_proxy_port);
                        }
                        ((HTTPSSLCheck)tempPort).setSSLAuthOptions(m_sslData.getAnon(0), m_sslData.getNamePass(0), m_sslData.getClientCert(0));
                        ((HTTPSSLCheck)tempPort).setSSLData(m_sslData);
                    }
                    if (tempPort instanceof POP3SSLCheck) {
                        ((POP3SSLCheck)tempPort).setSSLAuthOptions(m_sslData.getAnon(3), m_sslData.getNamePass(3), m_sslData.getClientCert(3));
                        ((POP3SSLCheck)tempPort).setSSLData(m_sslData);
                    }
                    if (tempPort instanceof IMAP4SSLCheck) {
                        ((IMAP4SSLCheck)tempPort).setSSLAuthOptions(m_sslData.getAnon(1), m_sslData.getNamePass(1), m_sslData.getClientCert(1));
                        ((IMAP4SSLCheck)tempPort).setSSLData(m_sslData);
                    }
                    if (tempPort instanceof LDAPSSLCheck) {
                        ((LDAPSSLCheck)tempPort).setSSLAuthOptions(m_sslData.getAnon(2), m_sslData.getNamePass(2), m_sslData.getClientCert(2));
                        ((LDAPSSLCheck)tempPort).setSSLData(m_sslData);
                    }
                    if (tempPort instanceof NNTPCheck) {
                        ((NNTPCheck)tempPort).setCommand(tcp_probe_doc.getNntpCommand(), tcp_probe_doc.getNntpGroup(), tcp_probe_doc.getNntpParameters());
                    }
                    if (tempPort instanceof NNTPSSLCheck) {
                        ((NNTPSSLCheck)tempPort).setCommand(tcp_probe_doc.getNntpCommand(), tcp_probe_doc.getNntpGroup(), tcp_probe_doc.getNntpParameters());
                        ((NNTPSSLCheck)tempPort).setSSLAuthOptions(m_sslData.getAnon(4), m_sslData.getNamePass(4), m_sslData.getClientCert(4));
                        ((NNTPSSLCheck)tempPort).setSSLData(m_sslData);
                    }
                    if (tempPort instanceof SMTPSSLCheck) {
                        ((SMTPSSLCheck)tempPort).setSSLAuthOptions(m_sslData.getAnon(5), m_sslData.getNamePass(5), m_sslData.getClientCert(5));
                        ((SMTPSSLCheck)tempPort).setSSLData(m_sslData);
                    }
                    // checkPortSettings returns the check with server-document ports applied, or
                    // null when the server document has the service switched off; a null check is
                    // left out.
                    PortCheck pc = checkPortSettings(tcp_target_doc, tempPort);

                    if (pc != null) {
                      host_check.add(pc);
                    }
                 }
               }
            }

            // if it was created, but nothing got added to it, then null it
            // out.
            if ((host_check != null) && (host_check.getChecks().size() == 0)) {
               host_check = null;
            }
        } catch ( lotus.domino.NotesException e ) {
            // The localized message is formatted with the probe's monitor number and target name,
            // and the exception text is appended when present; the host check is then discarded,
            // so no appointment is built for this target.
            String error_message = java.text.MessageFormat.format(international_string.getString("error_create_tcp_apptmnt"),
                                                                  tcp_probe_doc.getMonitorNumber(),
                                                                  target_server_string);
            if (e.text != null && e.text.length() > 0) {
                poller.AddInLogErrorText(addin_name + ": " + error_message + ": " + e.text, 0);
            } else {
                poller.AddInLogErrorText(addin_name + ": " + error_message, 0);
            }
            if (debug > 0) {
                e.printStackTrace();
            }
            host_check = null;
        } finally {
            if (tcp_target_doc != null) {
               try {
                  // The parent database is fetched before the document is recycled, since a
                  // recycled document can no longer be asked for it.
                  lotus.domino.Database db = tcp_target_doc.getParentDatabase();
                  tcp_target_doc.recycle();
                  tcp_target_doc = null;
                  db.recycle();
                  db = null;
               } catch (lotus.domino.NotesException ex) {
                  if (debug > 0) {
                     ex.printStackTrace();
                  }
               }
            }
        }

        return host_check;
    }

    /**
     * Builds a HostCheck holding only the WebSphere check, with its port parsed from portnum, so
     * '9080' sets port 9080. No server document is loaded, so tcp_target_doc stays null and
     * address resolution uses the target name alone, without the NetAddresses fallback. An
     * unresolvable target is logged.
     */
    private HostCheck createTCPWPHostCheck(TCPProbeDoc tcp_probe_doc, String portnum) {
        lotus.notes.addins.ispy.net.portcheck.HostCheck host_check = null;
        lotus.domino.Document tcp_target_doc = null;
        String target_server_string = null;

        try {
            host_check = new lotus.notes.addins.ispy.net.portcheck.HostCheck();

            target_server_string = tcp_probe_doc.getTargetServer();

            java.net.InetAddress ip_addr = getIPAddress(tcp_target_doc, target_server_string);
            tcp_probe_doc.setIPAddress(ip_addr);

            if (ip_addr == null) {
               throw new lotus.domino.NotesException(NOERROR, international_string.getString("error_server_no_ip_address"));
            }

            String service = null;
            PortCheck port_check = null;

            // getServiceIdx maps the WebSphere name to its list index, giving back the service
            // name used to fetch the template.
            service = TCPProbeDoc.LIST_OF_SERVICES[TCPProbeDoc.getServiceIdx(WAS_WEBSPHERE)];

            port_check = (lotus.notes.addins.ispy.net.portcheck.PortCheck) lotus.notes.addins.ispy.net.portcheck.HostCheck.PORTCHECKHASHTABLE.get(service);
            if (debug > 2) {
               System.out.println("ISpy: createTCPWPHostCheck: svc = "+service);
               System.out.println("ISpy: createTCPWPHostCheck: pc = "+port_check);
            }
            if (port_check != null) {
               PortCheck tempPort = (lotus.notes.addins.ispy.net.portcheck.PortCheck) port_check.clone();
               if (tempPort instanceof HTTPWPCheck) {
                   if (debug > 2) {
                      System.out.println("ISpy: Entering HTTPWPCheck.setPortNum");
                      System.out.println("ISpy: string port Num = "+portnum);
                      System.out.println("ISpy: long port Num = "+Integer.parseInt(portnum));
                   }
                   ((HTTPWPCheck)tempPort).setPortNum(Integer.parseInt(portnum));
               }
               // Only an HTTPWPCheck receives the port; any other template type is added as
               // cloned.
               host_check.add(tempPort);
            }

            // if it was created, but nothing got added to it, then null it
            // out.
            if ((host_check != null) && (host_check.getChecks().size() == 0)) {
               host_check = null;
            }
        } catch ( lotus.domino.NotesException e ) {
            String error_message = java.text.MessageFormat.format(international_string.getString("error_create_tcp_apptmnt"),
                                                                  tcp_probe_doc.getMonitorNumber(),
                                                                  target_server_string);
            if (e.text != null && e.text.length() > 0) {
                poller.AddInLogErrorText(addin_name + ": " + error_message + ": " + e.text, 0);
            } else {
                poller.AddInLogErrorText(addin_name + ": " + error_message, 0);
            }
            if (debug > 0) {
                e.printStackTrace();
            }
        }

        return host_check;
    }

   /**
    * Wraps one target's host check into an Appointment that first fires at initial_time and then
    * repeats every probe interval, converted from minutes to milliseconds: an interval of 5 gives
    * 5 * 60000 = 300000. Returns null when the host check is null or empty.
    */
   private Appointment createTCPProbeAppointment(TCPProbeDoc tcp_probe_doc, java.util.Date initial_time)
   {
      Appointment appt = null;

      // Get the HostCheck for this HOST probe document.
      lotus.notes.addins.ispy.net.portcheck.HostCheck host_check = null;
      host_check = createTCPHostCheck(tcp_probe_doc);

      if ((host_check != null) && (host_check.getChecks().size() > 0)){

         Vector temp_list = new Vector();

         // The appointment data holds the host check followed by the probe
         // document; the probe description becomes the appointment description.
         temp_list.addElement(host_check);
         // updateStatList depends on this order: element 0 is cast to HostCheck and element 1 to
         // TCPProbeDoc.
         temp_list.addElement(tcp_probe_doc);

         // Create Appointment records
         appt = new Appointment(initial_time,
                                tcp_probe_doc.getProbeInterval()*ONE_MINUTE,
                                temp_list,
                                tcp_probe_doc.getDescription());
      }
      return appt;
   }

   // Check to see if the selected node has been disabled
   private boolean isServiceEnabled(int ii, TCPProbeDoc tcp_doc, lotus.domino.Document tcp_target_doc) {

      // Decides whether service ii is probed for this target. Overrides apply only when a server
      // document exists: when the target is this server and the probe selects all services, the
      // running task list decides; when the target is another server and all services are
      // selected, FTP and DNS are excluded. In every other case, including a missing server
      // document, the probe document's own per-service setting decides.
      String service = TCPProbeDoc.LIST_OF_SERVICES[ii];;
      boolean use_server_tasks_list = false;

      String targetserver = tcp_doc.getTargetServer();

      if (tcp_target_doc != null) {
         if (targetserver.compareTo(this_server) == 0) {
            // We will only check server tasks list if server is self-monitored
            // and all services were selected to be monitored.
            use_server_tasks_list = tcp_doc.allServices();

            if (use_server_tasks_list) {
                if (service.compareTo("SMTP") != 0) {
                    return tcp_server_tasks.contains(service);
                }
                else {
                    if (service.compareTo("SMTPSSL") != 0) {
                        return tcp_server_tasks.contains(service);
                    }
                    else {
                        return true;
                    }
                }
            }
         }
         else {
             // Remote server.  If user selected all services, we treat it as all
             // services except FTP and DNS.
             if (tcp_doc.allServices()) {
                if (service.compareTo("FTP") == 0 || service.compareTo("DNS") == 0) {
                    return false;
                }
             }
         }
      }

      return tcp_doc.isServiceEnabled(service);         // Use probe documents setting for this server & service.
   }

   /**
    * Adds one statistic name per port check of an appointment, built by the probe doc from the
    * check's service abbreviation, so those names count as active in this pass. It relies on the
    * data layout set in createTCPProbeAppointment; any exception is printed, and names not yet
    * added are then missing.
    */
   private void updateStatList(Appointment appointment) {
      Vector checks;      // checks vector from appt
      int len;       // number of checks in that vector
      PortCheck pc;   // individual check from the vector

      try {
        Vector data_vector = (java.util.Vector) appointment.getData();

        HostCheck host_check = (HostCheck) data_vector.elementAt(0);

        checks = host_check.getChecks();
        TCPProbeDoc tcpp = (TCPProbeDoc)data_vector.elementAt(1);
        len = checks.size();
        for (int i=0; i<len; i++ ) {
           pc = (PortCheck) checks.elementAt(i);
           stat_list.addItem(tcpp.getStatisticName(pc.getServiceAbbreviation()));
           if (debug == SSLDEBUG) {
              System.out.println("\nUpdtateStatList "+pc.getServiceAbbreviation()+"  # "+i);
           }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
   }

   private boolean useProxy(java.net.InetAddress target_address, java.util.Vector proxy_list) {
      boolean useProxy = true;
      boolean matching = false;

      String host_address_strings[] = new String[2];
      java.util.Vector host_elements = null;
      java.util.Vector proxy_elements = null;

      host_address_strings[0] = target_address.getHostName();
      host_address_strings[1] = target_address.getHostAddress();

      if (proxy_list == null) {
         return useProxy;
      }

      for (int host_string = 0; host_string < 2 && useProxy; host_string++) {
         host_elements = separateDomainElements(host_address_strings[host_string]);
         for (int ii = 0; ii < proxy_list.size(); ii++) {
            proxy_elements = separateDomainElements((String)proxy_list.elementAt(ii));
            matching = true;
            // Comparison stops at the shorter of the two lists, so an entry matches when its
            // rightmost elements agree with the host's: host example.com matches entry
            // a.example.com, and an entry that splits into no elements matches every host.
            for (int jj = 0; jj < proxy_elements.size() && jj != host_elements.size(); jj++) {
               String host_element_lc = ((String)host_elements.elementAt(jj)).toLowerCase();
               String proxy_element_lc = ((String)proxy_elements.elementAt(jj)).toLowerCase();
               if (proxy_element_lc.compareTo(host_element_lc) != 0 &&
                   proxy_element_lc.compareTo("*") != 0) {
                  matching = false;
                  break;
               }
            }
            if (matching) {
               useProxy = false;
               break;
            }
         }
         // Once a match sets useProxy to false the outer loop ends, so the address form is tried
         // only when the host name matched nothing.
         if (useProxy) {
            continue;
         }
         break;
      }
      return useProxy;
   }

   private java.util.Vector separateDomainElements(String address) {
      int end_index = -1;
      java.util.Vector elements = new java.util.Vector(4);

      String address_part = address;

      do {
         end_index = address_part.lastIndexOf(".");

         if (end_index != -1) {
            elements.addElement(address_part.substring(end_index + 1));
            address_part = address_part.substring(0, end_index);
         }
         else {
            if (address_part.length() > 0) {
               elements.addElement(address_part);
            }
            address_part = null;
         }
      } while (address_part != null);

      return elements;
   }

   /**
    * Applies the target's server document to a cloned port check. It returns null when the
    * document has that service's port disabled, replaces the default port with a nonzero
    * configured one, and for SSL services also copies the certificate, name/password and anonymous
    * choices. Without a server document the check comes back untouched. Once pc is set to null
    * every later instanceof test is false, so no further block runs.
    */
   private PortCheck checkPortSettings(lotus.domino.Document server_doc, PortCheck pc) {
       try {
           //Check to see whether the respective port has been enabled
           if (server_doc == null) {
               return pc;
           }
           if (pc instanceof HTTPCheck) {
               String s = null;
               s = server_doc.getItemValueString("HTTP_NormalMode");
               // HTTP counts as enabled for status '1' or '2'; any other value drops the check.
               // LDAP and IMAP follow the same rule, while NNTP, POP3, SMTP and every SSL variant
               // accept only '1'.
               if (s == null || ((s.compareTo("1") != 0) && (s.compareTo("2") != 0))) {
                   pc = null;
               }
               else {
                   int port = server_doc.getItemValueInteger("HTTP_Port");
                   // A port of 0 means the server document sets none, so the template's default
                   // port stays. With a proxy in use the configured port becomes the destination
                   // port behind the proxy, since the connection port then belongs to the proxy.
                   if (port != 0) {
                      if (((HTTPCheck)pc).getProxy() != null) {
                         ((HTTPCheck)pc).setDestPort(port);
                      }
                      else {
                         pc.setPort(port);
                      }
                   }
               }
           }
           if (pc instanceof NNTPCheck) {
               if (server_doc.getItemValueString("NNTP_PortStatus").compareTo("1") != 0) {
                   pc = null;
               }
               else {
                   int port = server_doc.getItemValueInteger("NNTP_Port");
                   if (port != 0) {
                       pc.setPort(port);
                   }
               }
           }
           if (pc instanceof LDAPCheck) {
               String s = null;
               s = server_doc.getItemValueString("LDAP_PortStatus");
               if (s == null || ((s.compareTo("1") != 0) && (s.compareTo("2") != 0))) {
                   pc = null;
               }
               else {
                   int port = server_doc.getItemValueInteger("LDAP_Port");
                   if (port != 0) {
                       pc.setPort(port);
                   }
               }
           }
           if (pc instanceof POP3Check) {
               if (server_doc.getItemValueString("POP3_PortStatus").compareTo("1") != 0) {
                   pc = null;
               }
               else {
                   int port = server_doc.getItemValueInteger("POP3_Port");
                   if (port != 0) {
                       pc.setPort(port);
                   }
               }
           }
           if (pc instanceof IMAP4Check) {
               String s = null;
               s = server_doc.getItemValueString("IMAP_PortStatus");
               if (s == null || ((s.compareTo("1") != 0) && (s.compareTo("2") != 0))) {
                   pc = null;
               }
               else {
                   int port = server_doc.getItemValueInteger("IMAP_Port");
                   if (port != 0) {
                       pc.setPort(port);
                   }
               }
           }
           if (pc instanceof SMTPCheck) {
              // SMTP needs both its port status and the SMTP listener switch set to '1'; either
              // one being off drops the check.
              if (server_doc.getItemValueString("SMTP_PortStatus").compareTo("1") != 0 ||
                  server_doc.getItemValueString("SMTPListenerEnabled").compareTo("1") != 0) {
                  pc = null;
              }
              else {
                   int port = server_doc.getItemValueInteger("SMTP_Port");
                   if (port != 0) {
                       pc.setPort(port);
                   }
              }
           }
           if (pc instanceof HTTPSSLCheck) {
               if (server_doc.getItemValueString("HTTP_SSLMode").compareTo("1") != 0) {
                  pc = null;
               }
               else {
                  int port = server_doc.getItemValueInteger("HTTP_SSLPort");
                  if (port != 0) {
                     if (((HTTPSSLCheck)pc).getProxy() != null) {
                        ((HTTPSSLCheck)pc).setDestPort(port);
                     }
                     else {
                        pc.setPort(port);
                     }
                     // The SSL authentication choices and SSL data are applied only inside the
                     // nonzero-port branch; with port 0 the clone keeps what createTCPHostCheck
                     // set.
                     pc.setClient(toBool(server_doc.getItemValueInteger("HTTP_SSLCert")));
                     pc.setNamePass(toBool(server_doc.getItemValueInteger("HTTP_SSLNP")));
                     pc.setAnonymous(toBool(server_doc.getItemValueInteger("HTTP_SSLAnonymous")));
                     pc.setSSLData(m_sslData);
                     pc.setDebug(debug);
                  }
               }
           }
           if (pc instanceof IMAP4SSLCheck) {
               if (server_doc.getItemValueString("IMAP_SSLStatus").compareTo("1") != 0) {
                  pc = null;
               }
               else {
                  int port = server_doc.getItemValueInteger("IMAP_SSLPort");
                  if (port != 0) {
                     pc.setPort(port);
                     // IMAP over SSL copies the certificate and name/password choices but no
                     // anonymous flag, and POP3 below does the same; SMTP over SSL copies
                     // name/password and anonymous but no certificate flag.
                     pc.setClient(toBool(server_doc.getItemValueInteger("IMAP_SSLCert")));
                     pc.setNamePass(toBool(server_doc.getItemValueInteger("IMAP_SSLNP")));
                     pc.setSSLData(m_sslData);
                     pc.setDebug(debug);
                  }
               }
           }
           if (pc instanceof POP3SSLCheck) {
               if (server_doc.getItemValueString("POP3_SSLStatus").compareTo("1") != 0) {
                  pc = null;
               }
               else {
                  int port = server_doc.getItemValueInteger("POP3_SSLPort");
                  if (port != 0) {
                     pc.setPort(port);
                     pc.setClient(toBool(server_doc.getItemValueInteger("POP3_SSLCert")));
                     pc.setNamePass(toBool(server_doc.getItemValueInteger("POP3_SSLNP")));
                     pc.setSSLData(m_sslData);
                     pc.setDebug(debug);
                  }
               }
           }
           if (pc instanceof LDAPSSLCheck) {
               if (server_doc.getItemValueString("LDAP_SSLStatus").compareTo("1") != 0) {
                  pc = null;
               }
               else {
                  int port = server_doc.getItemValueInteger("LDAP_SSLPort");
                  if (port != 0) {
                     pc.setPort(port);
                     pc.setClient(toBool(server_doc.getItemValueInteger("LDAP_SSLCert")));
                     pc.setNamePass(toBool(server_doc.getItemValueInteger("LDAP_SSLNP")));
                     pc.setAnonymous(toBool(server_doc.getItemValueInteger("LDAP_SSLAnonymous")));
                     pc.setSSLData(m_sslData);
                     pc.setDebug(debug);
                  }
               }
           }
           if (pc instanceof SMTPSSLCheck) {
              if (server_doc.getItemValueString("SMTP_SSLStatus").compareTo("1") != 0 ||
                  server_doc.getItemValueString("SMTPListenerEnabled").compareTo("1") != 0) {
                  pc = null;
              }
              else {
                   int port = server_doc.getItemValueInteger("SMTP_SSLPort");
                   if (port != 0) {
                       pc.setPort(port);
                       pc.setNamePass(toBool(server_doc.getItemValueInteger("SMTP_SSLNP")));
                       pc.setAnonymous(toBool(server_doc.getItemValueInteger("SMTP_SSLAnonymous")));
                       pc.setSSLData(m_sslData);
                       pc.setDebug(debug);
                   }
              }
           }
           if (pc instanceof NNTPSSLCheck) {
               if (server_doc.getItemValueString("NNTP_SSLStatus").compareTo("1") != 0) {
                  pc = null;
               }
               else {
                  int port = server_doc.getItemValueInteger("NNTP_SSLPort");
                  if (port != 0) {
                     pc.setPort(port);
                     pc.setClient(toBool(server_doc.getItemValueInteger("NNTP_SSLCert")));
                     pc.setNamePass(toBool(server_doc.getItemValueInteger("NNTP_SSLNP")));
                     pc.setAnonymous(toBool(server_doc.getItemValueInteger("NNTP_SSLAnonymous")));
                     pc.setSSLData(m_sslData);
                     pc.setDebug(debug);
                  }
               }
           }
       }
       catch (Exception e) {
           if (debug > 0) {
               e.printStackTrace();
           }
           // A failure of any kind while reading the server document removes this service from the
           // host check instead of aborting the whole probe.
           pc = null;
       }
       return pc;
   }

   /**
       Attemps to resolve the target hostname.  If resolution succesful,
       then InetAddress is returned.  If it fails, then attempts are made
       to resolved names in the "NetAddresses" field.  If successful,
       then the InetAddress of the first resolved name is returned.  If
       the resolution fails, null is returned.
   **/
   private java.net.InetAddress getIPAddress(lotus.domino.Document tcp_target_doc, String target) {
       java.net.InetAddress target_inetaddress = null;

       try {
           target_inetaddress = java.net.InetAddress.getByName(target);
       }
       catch (java.net.UnknownHostException ex) {
           java.util.Vector addrList = null;
           // Without a server document there is no fallback, so an unresolvable name yields null.
           // Otherwise NetAddresses entries are tried in order and the first that resolves wins;
           // if only the second entry resolves, its address is returned.
           if (tcp_target_doc != null) {
               try {
                   addrList = tcp_target_doc.getItemValue("NetAddresses");
               } catch (lotus.domino.NotesException e) {
                   addrList = null;
               }
               if (addrList != null) {
                   for (int i=0; i < addrList.size(); i++) {
                       try {
                           target_inetaddress = java.net.InetAddress.getByName((String)addrList.elementAt(i));
                           break;
                       }
                       catch (java.net.UnknownHostException ex2) {
                           target_inetaddress = null;
                       }
                   }
               }
           }
       }

       return target_inetaddress;
   }

   /**
    * Maps a server document flag to a boolean: 0 and -1 give false, and any other value, such as 1
    * or 2, gives true.
    */
   private boolean toBool(int bitValue) {
       boolean bit = false;

       if (bitValue == 0 || bitValue == -1) {
          bit = false;
       }
       else {
          bit = true;
       }

       return bit;
   }

   /**
    * Returns the DDMTCPProbeDoc for the probe described by ddeData, reusing the caller's cache
    * ddmProbes keyed by _NOTE_ID. A missing entry, including an empty cache, is built and stored,
    * and an entry older than the probe's _NOTE_MODIFIED is replaced. Otherwise each current
    * target's server document is read: a target the cached probe lacks gets a new check, a target
    * whose server document changed after the recorded time has its check rebuilt, and the rest
    * stay as cached. The session is stored first because every lookup uses it.
    */
   public DDMTCPProbeDoc loadDDMProbe(lotus.domino.Session notesSession, Hashtable ddmProbes, Hashtable ddeData) throws lotus.domino.NotesException {
       notes_session = notesSession;

       DDMTCPProbeDoc ddmTcpProbe = null;

       if (ddmProbes.isEmpty()) {
           if (debug > 0) {
              System.out.println("ISpy: Creating DDM TCP probe document from JS data");
           }
           ddmTcpProbe = createDDMTCPProbeDoc(ddeData);

           ddmProbes.put((String)ddeData.get("_NOTE_ID"), ddmTcpProbe);
       }
       else {
           if (debug > 0) {
              System.out.println("ISpy: Checking DDM cache for TCP probe document: "+(String)ddeData.get("_NOTE_ID"));
           }

           // A note id not in the cache falls through to the last branch, which builds and stores
           // a fresh probe as in the empty-cache case.
           ddmTcpProbe = (DDMTCPProbeDoc) ddmProbes.get((String)ddeData.get("_NOTE_ID"));

           if (ddmTcpProbe != null) {
               if (debug > 0) {
                  System.out.println("ISpy: Found DDM cached TCP probe document");
               }

               java.util.Date mgrProbeLastMod = (java.util.Date) ddeData.get("_NOTE_MODIFIED");
               java.util.Date cachedProbeLastMod = ddmTcpProbe.getLastModified();

               if (debug > 0) {
                  System.out.println("ISpy: Found DDM cached TCP probe document (MgrMod: "+mgrProbeLastMod.toString()+", CacheMod: "+cachedProbeLastMod.toString()+")");
               }
               // Compare probe records last modified date and time
               if (mgrProbeLastMod.after(cachedProbeLastMod)) {
                 if (debug > 0) {
                    System.out.println("ISpy: DDM cached TCP probe document is out of date");
                 }
                 ddmProbes.remove((String)ddeData.get("_NOTE_ID"));
                 ddmTcpProbe = createDDMTCPProbeDoc(ddeData);
                 ddmProbes.put((String)ddeData.get("_NOTE_ID"), ddmTcpProbe);
                 return ddmTcpProbe;
               }
               else {
                  // The cached DDMTCPProbeDoc does not seem out of date. Therefore
                  // we must check to see if probe hasn't been modified, but a server doc
                  // may have...  Load server docs using NAB...
                  java.util.Vector target_servers = determineTargets(ddeData);
                  if (target_servers != null) {
                     String target_string;
                     for (int ii = 0; ii < target_servers.size(); ii++) {
                        target_string = (String) target_servers.elementAt(ii);
                        lotus.domino.Document tcp_target_doc = null;
                        try {
                           if (debug > 0) {
                              System.out.println("ISpy: Loading server doc: "+target_string);
                           }
                           tcp_target_doc = NABUtils.getFirstDocumentFromAddressBook(notes_session, 0, target_string);
                           if (tcp_target_doc != null) {
                             // getTargetIndex gives -1 for a target for which the cached probe
                             // holds no check.
                             int index = ddmTcpProbe.getTargetIndex(target_string);

                             if (index == -1) {
                                 if (debug > 0) {
                                    System.out.println("ISpy: Reloading DDM TCP probe from cache (new target added): "+ddmTcpProbe.getNoteID());
                                 }
                                 TCPProbeDoc tcpp = new TCPProbeDoc(ddeData, target_string, international_string);

                                 String description = tcpp.getDescription();

                                 if (debug == SSLDEBUG) {
                                    java.util.Vector v = null;
                                    v = tcpp.getServices();
                                    java.util.Enumeration e = v.elements();
                                    while (e.hasMoreElements()) {
                                       System.out.println("\nService = "+(String) e.nextElement());
                                    }
                                 }

                                 HostCheck hc = createTCPHostCheck(tcpp);
                                 // A null host check, for example for an unresolvable target, adds
                                 // nothing, so this target is examined again on the next call.
                                 if ((hc != null) && (tcpp != null)) {
                                    ddmTcpProbe.addCheck(hc, tcpp);
                                 }
                             }
                             else if (ddmTcpProbe.getProbeDoc(index).getServerDocModifiedTime().before(tcp_target_doc.getLastModified().toJavaDate())) {
                                 if (debug > 0) {
                                    System.out.println("ISpy: Reloading DDM TCP probe from cache (target server doc modified): "+ddmTcpProbe.getNoteID());
                                 }
                                 // The server document has been modified, so the check for this target is rebuilt.
                                 ddmTcpProbe.removeCheck(index);
                                 // The old check is removed before the new one is built, so if the
                                 // rebuild yields no host check the target has no check after this
                                 // call.
                                 TCPProbeDoc tcpp = new TCPProbeDoc(ddeData, target_string, international_string);

                                 String description = tcpp.getDescription();

                                 if (debug == SSLDEBUG) {
                                    java.util.Vector v = null;
                                    v = tcpp.getServices();
                                    java.util.Enumeration e = v.elements();
                                    while (e.hasMoreElements()) {
                                       System.out.println("\nService = "+(String) e.nextElement());
                                    }
                                 }

                                 HostCheck hc = createTCPHostCheck(tcpp);
                                 if ((hc != null) && (tcpp != null)) {
                                    ddmTcpProbe.addCheck(hc, tcpp);
                                 }
                             }
                             else {
                                 if (debug > 0) {
                                    System.out.println("ISpy: Server doc not modified: "+target_string);
                                 }
                             }
                           }
                           else {
                             if (debug > 0) {
                                System.out.println("ISpy: Problem loading server doc: "+target_string);
                             }
                           }
                        } finally {
                          if (tcp_target_doc != null) {
                             try {
                                lotus.domino.Database db = tcp_target_doc.getParentDatabase();
                                tcp_target_doc.recycle();
                                tcp_target_doc = null;
                                db.recycle();
                                db = null;
                             } catch (lotus.domino.NotesException ex) {
                             }
                          }
                        }
                     }
                  }
               }
           }
           else {
               if (debug > 0) {
                  System.out.println("ISpy: Creating DDM TCP probe document from JS data");
               }
               ddmTcpProbe = createDDMTCPProbeDoc(ddeData);

               ddmProbes.put((String)ddeData.get("_NOTE_ID"), ddmTcpProbe);
           }
       }
       return ddmTcpProbe;
   }

   /**
    * Builds a DDMTCPProbeDoc from a probe's data table, pairing one host check with its
    * TCPProbeDoc for each target that yields checks; returns null when the table gives no target
    * list.
    */
   private DDMTCPProbeDoc createDDMTCPProbeDoc(Hashtable ddeData) throws lotus.domino.NotesException {
       DDMTCPProbeDoc tcp_doc = null;
       Vector hc_v = null;
       Vector tcpp_v = null;

       Vector target_servers = determineTargets((java.util.Hashtable)ddeData);

       if (target_servers != null) {
           hc_v = new Vector(target_servers.size());
           tcpp_v = new Vector(target_servers.size());

           String target_string;
           for (int ii = 0; ii < target_servers.size(); ii++) {
               target_string = (String) target_servers.elementAt(ii);
               TCPProbeDoc tcpp = new TCPProbeDoc(ddeData, target_string, international_string);

               String description = tcpp.getDescription();

               if (debug == SSLDEBUG) {
                  java.util.Vector v = null;
                  v = tcpp.getServices();
                  java.util.Enumeration e = v.elements();
                  while (e.hasMoreElements()) {
                     System.out.println("\nService = "+(String) e.nextElement());
                  }
               }

               HostCheck hc = createTCPHostCheck(tcpp);
               if ((hc != null) && (tcpp != null)) {
                   // Skipped targets leave no gap, so the two vectors stay parallel.
                   hc_v.addElement(hc);
                   tcpp_v.addElement(tcpp);
               }
           }

           if (debug > 0) {
              System.out.println("ISpy: Creating DDM TCP probe doc from DB: "+(String)ddeData.get("_NOTE_ID"));
           }
           tcp_doc = new DDMTCPProbeDoc(ddeData, hc_v, tcpp_v);
       }

       return tcp_doc;
   }

}
