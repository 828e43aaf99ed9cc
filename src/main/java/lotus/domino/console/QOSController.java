/*
 * Supervises a Domino server's quality of service. A thread polls a shared message list every two
 * seconds for QoS events and tracks server state: ready, crashed, shutting down or restarting.
 * When the server misbehaves or a timeout expires, it starts QOSKillerThread instances or sends
 * notification mail. The constructor rotates the qoscntrlr log files and names the current .out
 * log; run then starts the pipe watcher, the optional probe thread and the apps thread, hands all
 * of them QOS_Msg_List, and sends database-maintenance commands to the apps thread through
 * Apps_Msg_List. Process-wide flags live in static atomics reached through static accessors.
 */
package lotus.domino.console;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class QOSController extends Thread
{
  private int  rdestination = -1;
  private ThreadGroup ptg;

  private DominoController dc;
  private ClientInfo ci;
  private ResourceBundle rb = DominoController.getRes();

  /**
   * Set only by setstop; run checks it after each sleep and leaves its loop when true.
   */
  private boolean stopflag = false;
  //check whether long running process still on
  private boolean holdprobes = false;
  /**
   * True once a kill has been started here. Every kill path checks it first, so no second killer
   * starts until reset_Server, the only place that sets it back to false, clears it.
   */
  private boolean killing = false;
  /**
   * Set by a CRASH event and, together with crashTime, drives the five-minute crash check in run;
   * reset_Server clears it, so a server that comes back in time is not killed.
   */
  private boolean crashed = false;
  //check if server is in restarting or shutdown progress
  private boolean restart = false;
  //set when QoS itself started a kill, so the following crash is expected
  private boolean triggeredFailover = false;
  //record time when server restart began
  Date restartTime = null;
  //record time when shutdown is invoked
  boolean shutdownInitiated = false;
  /**
   * Non-null exactly while shutdownInitiated is true; run measures the QoS shutdown timeout from
   * it.
   */
  Date shutdownTime = null;
  //record time when server crashed
  Date crashTime = null;

  // used to help transfer messages between QOS controller and pipe process
  private final int MAXQOSMSGS = 100;
  /**
   * Created in run, so null until the thread starts. QOS_Msg_List goes to the pipe watcher, probe
   * and apps threads and is read here; Probe_Msg_List goes to the pipe watcher and probe;
   * Apps_Msg_List carries ADD, UPDATE, REMOVE and CLEAR commands from here to the apps thread.
   */
  private QOSMsgList QOS_Msg_List;
  private QOSMsgList Probe_Msg_List;
  private QOSMsgList Apps_Msg_List;
  /**
   * Read cursor into QOS_Msg_List; run advances it one entry at a time with nextIndex until
   * hasNewElements reports nothing newer.
   */
  private int QOSmsgIndex;

  // used to help handle and keep track of QOS probes
  private QOSProbeThread    qosProbe;
  private QOSAppsThread     qosAppsThread;
  private QOSKillerThread   KillerThread;
  /**
   * Static, so these flags are process-wide and reachable through the static accessors without a
   * controller reference.
   */
  private static AtomicBoolean SERVER_Ready = new AtomicBoolean();
  private static AtomicBoolean QOS_PROBE_Active = new AtomicBoolean();
  private static AtomicBoolean QOS_PROBE_Timeout = new AtomicBoolean();
  private static AtomicBoolean QOS_PROBE_Restart = new AtomicBoolean();
  /**
   * While above zero, a probe timeout or a QoS test does not kill the server.
   */
  private static AtomicInteger LongRunningApplications = new AtomicInteger();
  private static AtomicBoolean QOS_Probing_Disabled = new AtomicBoolean();
  
  /**
   * Time of the previous counted kill, and the gaps in milliseconds between consecutive kills;
   * checkLimitation keeps at most the QoS restart maximum of gaps, under the class lock.
   */
  private Date lastKilledTime = null;
  private java.util.Queue timepoint = new LinkedList();

  /**
   * Name of the current log, relative to the working directory. It is static so the static
   * DebugMsg can append to it, and the constructor sets it before its first DebugMsg call.
   */
  private static String QoSOutFile;

  /**
   * Echo level from JAVA_CONTROLLER_DEBUG_QOS; any value above zero also prints every DebugMsg
   * line to standard output.
   */
  public static int DebugOn = 0;

  public QOSController(DominoController dc, ClientInfo ci, ThreadGroup ptg)
  {
  	this.setName("QOSController");
    this.ptg = ptg;
    this.dc = dc;

    Calendar c = Calendar.getInstance();
    // Minute-precision stamp. Every stamp has the same twelve digits, so qoscntrlr file names sort
    // lexicographically in time order.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
    String sfdat = formatter.format(c.getTime());

    // Delete older qos log files
    File dir = new File (System.getProperty("user.dir"));
    FilenameFilter fi = new FilenameFilter() {
        public boolean accept(File dir, String name) {
          return name.startsWith("qoscntrlr") && name.endsWith(".out");
        }
      };

    // The cutoff is the same stamp taken QoS log expiration days back. For example, with 7 it is
    // the name stamped seven days before now at the same minute, and any .log name that sorts
    // below it is older and is deleted.
    c.add(Calendar.DATE, -this.dc.GetQOSLogExpiration());
    String qosExpiredLogFile =
        new StringBuffer("qoscntrlr")
        .append(formatter.format(c.getTime()))
        .append(".log")
        .toString();

    // Delete .log files older than X days old
    fi = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.startsWith("qoscntrlr") && name.endsWith(".log");
      }
    };
    // Deletion runs before the rename below, so .out files from the previous run become .log files
    // only after this pass and survive until a later start.
    File[] fileList = dir.listFiles(fi);
    for (int i = 0; i < fileList.length; i++) {
      if (fileList[i].getName().compareTo(qosExpiredLogFile) < 0) {
        fileList[i].delete();
      }
    }

    // Rename .out files to .log
    fi = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.startsWith("qoscntrlr") && name.endsWith(".out");
      }
    };
    fileList = dir.listFiles(fi);
    for (int i = 0; i < fileList.length; i++) {
      // Strips the four-character .out suffix and adds .log, keeping the timestamp, so an archived
      // file still sorts by its start time.
      String sNewName = fileList[i].getName();
      sNewName =
          new StringBuffer(sNewName.substring(0, sNewName.length() - 4))
          .append(".log")
          .toString();
      fileList[i].renameTo(new File(sNewName));
    }

    // Each start gets its own file named from sfdat; two starts in the same minute share one name,
    // and DebugMsg appends to it.
    QoSOutFile =
        new StringBuffer("qoscntrlr")
        .append(sfdat)
        .append(".out")
        .toString();

    // When set, the value must parse as an int; a non-numeric value makes parseInt throw out of
    // the constructor. The DebugMsg lines below go to the file whatever the level.
    String ddebug = System.getenv("JAVA_CONTROLLER_DEBUG_QOS");
    if (ddebug != null) {
      DebugOn = Integer.parseInt(ddebug);
      DebugMsg("QoS Controller", "Debug Mode =" + DebugOn);
      DebugMsg(
          "QoS Controller",
          "QoS pipe name = " + this.dc.QOSPipeName);
    }
    
    // Copies the administrator setting into the static flag. While it is true,
    // set_QOS_PROBE_Active and activate_Probing do nothing, and run does not create the probe
    // thread.
    if (this.dc.IsQOSProbingDisabled()){
        System.out.println("\nQoS probing is DISABLED.\n");
        set_QOS_Probing_Disabled(true);
    }else{
        set_QOS_Probing_Disabled(false);
    }
    
    // Gives QOSKillerThread's static kill-complete flag a false value before any kill can be
    // started from here.
    QOSKillerThread.set_Kill_Complete(false);

  }

  /**
   * The flag is read after each sleep, and interrupt cuts the current two-second sleep short, so
   * the loop exits without processing further messages.
   */
  public void setstop()
  {
    stopflag = true;
    this.interrupt();
  }

  public void deleteThreadGroup(ThreadGroup tg, int rdestination) {
  }

  public static boolean is_QOS_Probing_Disabled(){
	  return QOS_Probing_Disabled.get();
  }

  public static void set_QOS_Probing_Disabled(boolean boolnewval){
      QOS_Probing_Disabled.set(boolnewval);
  }
  
  public static boolean is_QOS_PROBE_Active(){
	  return QOS_PROBE_Active.get();
  }

  /**
   * Ignored entirely while probing is disabled, so the active flag keeps its last value then. A
   * debug line is written only on a real change; for example, true while already active logs
   * nothing.
   */
  public static void set_QOS_PROBE_Active(boolean boolnewval){
      if (!is_QOS_Probing_Disabled()){
          String message = "";
          if (boolnewval && !is_QOS_PROBE_Active())     message = "QoS Probe activated.";
          if (!boolnewval && is_QOS_PROBE_Active())   message = "QoS Probe deactivated.";
          QOS_PROBE_Active.set(boolnewval);
          if (message.length() > 0)   DebugMsg("QoS Controller", message);
      } 
  }

  public static boolean is_QOS_PROBE_Timeout(){
	  return QOS_PROBE_Timeout.get();
  }

  public static void set_QOS_PROBE_Timeout(boolean boolnewval){
      QOS_PROBE_Timeout.set(boolnewval);
  }

  public static boolean does_QOS_PROBE_Need_Restart(){
      return QOS_PROBE_Restart.get();
  }

  public static void set_QOS_PROBE_Restart(boolean boolnewval){
      QOS_PROBE_Restart.set(boolnewval);
  }

  /**
   * Clears the process-wide state at a QoS start or end: no long-running applications, server not
   * ready, probe inactive and no pending timeout.
   */
  public static void reset_QoS(){
      set_LongRunningApplications(0);
      set_SERVER_Ready(false);
      set_QOS_PROBE_Active(false);
      set_QOS_PROBE_Timeout(false);
  }

  /**
   * Clears this controller's kill, crash, restart and shutdown tracking and flags the probe for
   * restart. It is the only place killing returns to false, so after a kill nothing new is killed
   * until a START or END event calls this.
   */
  public void reset_Server(){
      killing = false;
      crashed = false;
      restart = false;
      shutdownInitiated = false;
      shutdownTime = null;
      set_QOS_PROBE_Restart(true);
  }

  public static void activate_Probing(){
      activate_Probing(false);
  }

  /**
   * Logs the attempt even when the server is not ready, but only switches the probe on for a ready
   * server. The timeout flag is cleared at the same moment, so a stale timeout does not carry
   * over.
   */
  public static void activate_Probing(boolean blnshowresuming){
      if (!is_QOS_Probing_Disabled()){
          if (blnshowresuming)    DebugMsg("QOS Controller", "Resuming all probes.");
          else                    DebugMsg("QoS Controller", "Activating probe...");
          if (is_SERVER_Ready()){
              set_QOS_PROBE_Active(true);
              set_QOS_PROBE_Timeout(false);
          }
      }
  }

  public static void deactivate_Probing(){
      deactivate_Probing(false);
  }

  /**
   * Acts only when a probe is active, so repeated pauses write no extra lines.
   */
  public static void deactivate_Probing(boolean blnshowpausing){
      if (is_QOS_PROBE_Active()){
          if (blnshowpausing) DebugMsg("QOS Controller", "Pausing all probes.");
          else                DebugMsg("QoS Controller", "Deactivating probe...");
          set_QOS_PROBE_Active(false);
      }
  }

  public static boolean is_SERVER_Ready(){
      return SERVER_Ready.get();
  }

  public static void set_SERVER_Ready(boolean boolnewval){
      SERVER_Ready.set(boolnewval);
  }

  /**
   * True for any positive count; zero or a negative count means none.
   */
  public static boolean is_LongRunningApplications(){
      return LongRunningApplications.get() > 0;
  }

  public static void set_LongRunningApplications(int newVal){
      LongRunningApplications.set(newVal);
  }

  public static int get_LongRunningApplications(){
      return LongRunningApplications.get();
  }

  public static void increment_LongRunningApplications(){
      LongRunningApplications.incrementAndGet();
  }

  public static void decrement_LongRunningApplications(){
      LongRunningApplications.decrementAndGet();
  }
  
  /**
   * Starts the helper threads, then polls QOS_Msg_List every two seconds. Each new event is logged
   * and dispatched by OpMsg and Type; after the batch, the shutdown, restart and crash timers are
   * checked along with an abnormal-exit test. A NoSuchElementException ends the thread.
   */
  public void run()
  {
    try
    {
    DebugMsg("QoS Controller", "Starting QOSPipeWatcher");  // debug message to track progress of code

    // The lists are built here, each sized with MAXQOSMSGS, and the same instances go to every
    // helper, so they all work on one event stream.
    QOS_Msg_List = new QOSMsgList(MAXQOSMSGS);
    Probe_Msg_List = new QOSMsgList(MAXQOSMSGS);
    Apps_Msg_List = new QOSMsgList(MAXQOSMSGS);
    try
    {
      // Initialize the QOS Pipe Watcher and the QOS Probe
      QOSPipeWatcher PipeWatcher;
      // The pipe watcher gets both QOS_Msg_List and Probe_Msg_List.
      PipeWatcher = new QOSPipeWatcher(this.dc, null, this.getThreadGroup(), QOS_Msg_List, Probe_Msg_List);
      PipeWatcher.start();

        // Timeouts are kept in milliseconds; dividing by 60000 prints whole minutes, so 900000
        // shows as 15.
        DebugMsg("QoS Controller","QOS_PROBE_TIMEOUT=" + this.dc.GetQOSProbeTimeout()/60000 + " minutes");
        DebugMsg("QoS Controller","QOS_SHUTDOWN_TIMEOUT=" + this.dc.GetQOSShutdownTimeout()/60000 + " minutes");
        DebugMsg("QoS Controller","QOS_RESTART_TIMEOUT=" + this.dc.GetQOSRestartTimeout()/60000 + " minutes");
        DebugMsg("QoS Controller","QOS_APPS_TIMEOUT=" + this.dc.GetQOSAppsTimeout()/60000 + " minutes");
        DebugMsg("QoS Controller","nsd Program Path=" + DominoController.GetNSDProgramPath());
        DebugMsg("QoS Controller","QOS_RESTART_LIMIT_MAXIMUM=" + this.dc.getQOSRstMaximum());
        DebugMsg("QoS Controller","QOS_RESTART_LIMIT_PERIOD=" + (this.dc.getQOSRstPeriod()/60000) + " minutes");
        DebugMsg("QoS Controller","QOS_NOKILL=" + this.dc.getQOSNoKill());
        DebugMsg("QoS Controller","QOS_MAIL_TO=" + this.dc.getQOSMailTo());
        DebugMsg("QoS Controller","QOS_MAIL_SMTP_SERVER=" + this.dc.getQOSMailSmtpServer());

/* If QoS probing is disabled by the QoS admin, don't start the probe thread. */
      if (!is_QOS_Probing_Disabled()){
          qosProbe = new QOSProbeThread(this.dc, null, this.getThreadGroup(), "qos", QOS_Msg_List, Probe_Msg_List, QoSOutFile);
          qosProbe.start();
      }
          
      // The apps thread starts even when probing is disabled; it receives its commands through
      // Apps_Msg_List.
      qosAppsThread = new QOSAppsThread(this.dc, this.getThreadGroup(), QOS_Msg_List, Apps_Msg_List, QoSOutFile);
      qosAppsThread.start();

    }
    catch(Exception ex)
    {
    	// A failure while starting the helpers is only printed, and the polling loop below still
    	// runs.
    	ex.printStackTrace();
    }

    QOSMsgInfo newQOSMsg;

    // Reading starts from the list's current position rather than from its first slot.
    QOSmsgIndex = QOS_Msg_List.curIndex();

    while (true){
      try {
        // Fixed two-second poll, so events and timers are checked at most that often.
        sleep(2000);
      }
      catch(InterruptedException iex){
      }
      if (stopflag) break;

      while (QOS_Msg_List.hasNewElements(QOSmsgIndex))
      {
        QOSmsgIndex = QOS_Msg_List.nextIndex(QOSmsgIndex);
        newQOSMsg = QOS_Msg_List.readElement(QOSmsgIndex);
        // A null entry is skipped; the cursor has already moved past it.
        if (newQOSMsg == null) continue;

        // Build the log line for the new qos msg
        String OpMsg = newQOSMsg.OpMsg();
        String Type = newQOSMsg.Type();
        String msg = "OpMsg=" + OpMsg + " Type=" + Type;

        if (newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType() != "")
          msg = msg.concat(" ObjectType=" + newQOSMsg.ObjectType());
        if (newQOSMsg.ObjectValue() != null && newQOSMsg.ObjectType() != "")
          msg = msg.concat(" ObjectValue=" + newQOSMsg.ObjectValue());
        // The second type and value pair is added whenever it is non-null, and TimeDate always
        // ends the line.
        if (newQOSMsg.ObjectType2() != null)
          msg = msg.concat(" ObjectType2=" + newQOSMsg.ObjectType2());
        if (newQOSMsg.ObjectValue2() != null)
          msg = msg.concat(" ObjectValue2=" + newQOSMsg.ObjectValue2());
        msg = msg.concat(" TimeDate=" + newQOSMsg.TimeDate());

        // A CRASH that follows a kill started here is not logged, because triggeredFailover marks
        // it as expected.
        if (!(OpMsg.compareTo(QOSConstants.QOS_EVENT_CRASH) == 0 && triggeredFailover)) {
          DebugMsg("QoS Controller", msg);
        }

        if (OpMsg.compareTo(QOSConstants.QOS_EVENT_START) == 0){
          // QoS itself starting clears all static and server state, drops any pending restart and
          // its timer, and tells the apps thread to forget every tracked application. The restart
          // history is reset and probing re-enabled only when Domino was not auto-started.
          if (Type.compareTo(QOSConstants.QOS_QOS)==0){
              reset_QoS();
              reset_Server();
              if (!DominoStarter.isDominoAutoStarted()){
                  resetLimitation();
                  set_QOS_Probing_Disabled(false);
              }
              restart = false;
              restartTime = null;
              QOSMsgInfo ClearMsg = new QOSMsgInfo(QOSConstants.QOS_APPS_EVENT_CLEAR, null);
              Apps_Msg_List.addElement(ClearMsg);
          }
          else if (Type.compareTo(QOSConstants.QOS_SERVER) == 0 )
          {
              // Server start clears kill, crash and shutdown tracking, so a crash followed by this
              // event within five minutes does not lead to a kill.
              reset_Server();
          }
          else if (Type.compareTo(QOSConstants.QOS_FIXUP) == 0 ||
              Type.compareTo(QOSConstants.QOS_COMPACT) == 0 ||
              Type.compareTo(QOSConstants.QOS_DBPURGE) == 0 ||
              Type.compareTo(QOSConstants.QOS_BACKUP) == 0 ||
              Type.compareTo(QOSConstants.QOS_DBCOPY) == 0)
            {
              // Only events whose data names a database are tracked; the database name moves from
              // ObjectValue into the new message's ObjectType field.
              if (newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_DB) == 0)
              {
                if (newQOSMsg.ObjectValue() != null) {
                  QOSMsgInfo AddMsg = new QOSMsgInfo(QOSConstants.QOS_APPS_EVENT_ADD, Type);
                  AddMsg.ObjectType = newQOSMsg.ObjectValue();
                  Apps_Msg_List.addElement(AddMsg);
                }
                else {
                  DebugMsg("QoS Controller", "No database name set for\nOpMsg =" + OpMsg + " Type =" + Type + "\n" +
                                             "ObjectType =" + newQOSMsg.ObjectType());
                }
              }
            }
          else {
            DebugMsg("QoS Controller", "Unknown START event: OpMsg =" + OpMsg + " Type =" + Type);
          }
         }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_PROGRESS) == 0)
        {
          // Progress is forwarded for any Type, with ObjectValue passed on even when it is null.
          QOSMsgInfo UpdateMsg = new QOSMsgInfo(QOSConstants.QOS_APPS_EVENT_UPDATE, Type);
          UpdateMsg.ObjectType = newQOSMsg.ObjectValue();
          Apps_Msg_List.addElement(UpdateMsg);
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_CRASH) == 0)
        {
          // Only a QoS crash report about the server is checked against triggeredFailover. One
          // expected crash consumes the flag, so a later crash is logged again.
          if (Type.compareTo(QOSConstants.QOS_QOS)==0 && newQOSMsg.ObjectType() != null
        		  && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_SERVER)== 0 ){

        	  if (triggeredFailover){
        		  triggeredFailover = false;
        	  } else {
        		  if (newQOSMsg.ObjectValue() != null) {
        			  DebugMsg("QoS Controller", "Server " + newQOSMsg.ObjectValue() + " has crashed.");
        		  }
        	  }
          }
          // Any crash, expected or not, stops probing, marks the server not ready and starts the
          // crash timer that is checked after the batch.
          deactivate_Probing();
          set_SERVER_Ready(false);
          crashed = true;
          crashTime = new Date();
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_END) == 0)
        {
          // QoS ending always resets the restart history and re-enables probing. If a restart was
          // pending, reset_Server clears it but the restart flag is put back and the shutdown
          // timer starts. The loop then watches this shutdown and times the restart once the
          // shutdown completes or is killed.
          if (Type.compareTo(QOSConstants.QOS_QOS)==0) {
        	  reset_QoS();
        	  resetLimitation();
        	  set_QOS_Probing_Disabled(false);
              if (restart){
            	  reset_Server();
            	  restart = true;
            	  shutdownInitiated = true;
            	  shutdownTime = new Date();
              }
              else{
            	  reset_Server();
              }
              // The apps thread drops every tracked application.
              QOSMsgInfo ClearMsg = new QOSMsgInfo(QOSConstants.QOS_APPS_EVENT_CLEAR, null);
              Apps_Msg_List.addElement(ClearMsg);
          } else if (Type.compareTo(QOSConstants.QOS_SERVER) == 0){
              // Server ending stops probing and marks the server not ready. A DETAIL value equal
              // to QOS_VALUE_RESTART starts the restart timer; any other end, including one with
              // no detail, starts the shutdown timer.
              deactivate_Probing();
              set_SERVER_Ready(false);
              if (newQOSMsg.ObjectType() != null
            		  && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_DETAIL) == 0 &&
            		  newQOSMsg.ObjectValue() != null &&
            		  newQOSMsg.ObjectValue().compareTo(QOSConstants.QOS_VALUE_RESTART) == 0){
            	  restart = true;
            	  restartTime = new Date();
              }else{
            	  shutdownInitiated = true;
            	  shutdownTime = new Date();
              }
         } else if (Type.compareTo(QOSConstants.QOS_FIXUP) == 0 ||
             Type.compareTo(QOSConstants.QOS_COMPACT) == 0 ||
             Type.compareTo(QOSConstants.QOS_DBPURGE) == 0 ||
             Type.compareTo(QOSConstants.QOS_BACKUP) == 0 ||
             Type.compareTo(QOSConstants.QOS_DBCOPY) == 0){
               // Mirrors the START branch: the database name goes to the apps thread as a REMOVE
               // command.
               if (newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_DB) == 0)
               {
                 if (newQOSMsg.ObjectValue() != null) {
                   QOSMsgInfo RemoveMsg = new QOSMsgInfo(QOSConstants.QOS_APPS_EVENT_REMOVE, Type);
                   RemoveMsg.ObjectType = newQOSMsg.ObjectValue();
                   Apps_Msg_List.addElement(RemoveMsg);
                 }
                 else {
                   DebugMsg("QoS Controller", "No database name set for\nOpMsg =" + OpMsg + " Type =" + Type + "\n" +
                                              "ObjectType =" + newQOSMsg.ObjectType());
                 }
               }
          } else{
        	  DebugMsg("QoS Controller", "Unknown END event: OpMsg =" + OpMsg + " Type =" + Type);
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_WARNING) == 0)
        {
          // Logged only when the data pairs are the database reference count and its detail, with
          // the count carried in ObjectValue2.
          if (Type.compareTo(QOSConstants.QOS_DBOPEN) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_DBREFCOUNT) == 0 && newQOSMsg.ObjectType2() != null && newQOSMsg.ObjectType2().compareTo(QOSConstants.QOS_DATA_DETAIL) == 0 )
          {
            if (newQOSMsg.ObjectValue2() != null) {
              DebugMsg("QoS Controller", "WARNING: Database open reference count for " + newQOSMsg.ObjectValue() + " is at " + newQOSMsg.ObjectValue2());
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_ALERT)   == 0){
          if (Type.compareTo(QOSConstants.QOS_TRANSACTIONS) == 0){
            DebugMsg("QoS Controller", "QoS has detected a dangerous transactions/minute trend.");
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_ERROR) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_DISK) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_ERRORCODE) == 0)
          {
            if (newQOSMsg.ObjectValue() != null) {
              DebugMsg("QoS Controller", "DISK ERROR: " + newQOSMsg.ObjectValue());
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_HIRUNQUEUE) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_DISK) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_DISK) == 0)
          {
            if (newQOSMsg.ObjectValue() != null) {
              DebugMsg("QoS Controller", "DISK ERROR: Overload on device " + newQOSMsg.ObjectValue());
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_LOHANDLES) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_MEMORY) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_HANDLES) == 0)
          {
            if (newQOSMsg.ObjectValue() != null) {
              DebugMsg("QoS Controller", "MEMORY: Low handles (" + newQOSMsg.ObjectValue() + ")");
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_LOMEMHANDLES) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_MEMORY) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_HANDLES) == 0)
          {
            if (newQOSMsg.ObjectValue() != null) {
              DebugMsg("QoS Controller", "MEMORY: Low memory handles (" + newQOSMsg.ObjectValue() + ")");
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_LOMEMORY) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_MEMORY) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_MEMORY) == 0)
          {
            if (newQOSMsg.ObjectValue() != null) {
              DebugMsg("QoS Controller", "MEMORY: Low memory (" + newQOSMsg.ObjectValue() + ")");
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_OOHANDLES) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_MEMORY) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_HANDLES) == 0)
          {
            if (newQOSMsg.ObjectValue() != null) {
            	// Only the exact value "Shared" starts a kill; any other value is only logged.
            	if (newQOSMsg.ObjectValue().compareTo("Shared") == 0){
            		DebugMsg("QoS Controller", "MEMORY - Out of shared dhandles.");
            		// Each kill checks killing first and sets it before the thread starts, so
            		// repeated events in one batch start one killer. triggeredFailover then hides
            		// the crash event the kill is expected to produce.
            		if (!killing){
            			killing = true;
            			(new QOSKillerThread(this.dc, this, QoSOutFile, false, true,
            					"MEMORY - Out of shared dhandles.")).start();
            			triggeredFailover = true;
            		}
            	} else{
            		DebugMsg("QoS Controller", "MEMORY: Out of handles (" + newQOSMsg.ObjectValue() + ")");
            	}
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_OOMEMHANDLES) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_MEMORY) == 0 && newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_HANDLES) == 0)
          {
            if (newQOSMsg.ObjectValue() != null) {
            	if (newQOSMsg.ObjectValue().compareTo("Shared") == 0){
            		DebugMsg("QoS Controller", "MEMORY - Out of shared memory handles.");
            		if (!killing){
            			killing = true;
            			(new QOSKillerThread(this.dc, this, QoSOutFile, false, true,
            					"MEMORY - Out of shared memory handles.")).start();
            			triggeredFailover = true;
            		}
            	} else{
            		DebugMsg("QoS Controller", "MEMORY: Out of memory handles (" + newQOSMsg.ObjectValue() + ")");
            	}
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_SESSION_TABLE_FULL) == 0)
        {
          // A full session table, and below an out-of-memory net pool, kill the server whether or
          // not long-running applications exist.
          if (Type.compareTo(QOSConstants.QOS_NET) == 0) {
            DebugMsg("QoS Controller", "The session table is full.");
            if (!killing) {
              killing = true;
              (new QOSKillerThread(this.dc, this, QoSOutFile, true, true,
                   "The session table is full.")).start();
              triggeredFailover = true;
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_OOMEMORY) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_MEMORY) == 0)
          {
            if (newQOSMsg.ObjectType() != null && newQOSMsg.ObjectType().compareTo(QOSConstants.QOS_DATA_MEMORY) == 0)
            {
              if (newQOSMsg.ObjectValue() != null) {
                DebugMsg("QoS Controller", "MEMORY: Out of memory (" + newQOSMsg.ObjectValue() + ")");
              }
            }
          } else if (Type.compareTo(QOSConstants.QOS_NET) == 0)
          {
            DebugMsg("QoS Controller", "The net pool is out of memory.");
            if (!killing) {
              killing = true;
              (new QOSKillerThread(this.dc, this, QoSOutFile, true, true, "The net pool is out of memory.")).start();
              triggeredFailover = true;
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_TIMEOUT) == 0)
        {
          if (Type.compareTo(QOSConstants.QOS_PROBE) == 0)
          {
            DebugMsg("QoS Controller", "The controller has received a probe timeout.");
            // With long-running applications the server is not killed; holdprobes makes the loop
            // reactivate probing once the count drops to zero.
            if (!is_LongRunningApplications()) {
              if (!killing) {
                killing = true;
                (new QOSKillerThread(this.dc, this, QoSOutFile, true, true, "The controller has received a probe timeout.")).start();
                triggeredFailover = true;
              }
            } else {
              DebugMsg("QoS Controller", "There are long running applications - probing will pause until they have completed.");
              holdprobes = true;
            }
          }
          else {
            // Any other timeout: kill the server
          DebugMsg("QoS Controller", "Applications are not making progress.");
          if (!killing) {
            killing = true;
            (new QOSKillerThread(this.dc, this, QoSOutFile, true, true, "Applications are not making progress.")).start();
            triggeredFailover = true;
            }
          }
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_READY) == 0)
        {
          // Only a server READY counts. The ready flag must be set before activate_Probing, which
          // switches the probe on only for a ready server. The QOS_NO_RESTART file in the working
          // directory is removed on each such event.
          if (Type.compareTo(QOSConstants.QOS_SERVER) == 0) {
              DebugMsg("QoS Controller", "Server is ready to process requests.");
              set_SERVER_Ready(true);
              activate_Probing();
              File RsFile = new File("QOS_NO_RESTART");
              if (RsFile.exists()) RsFile.delete();
          }
       }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_PAUSE) == 0) {
        	DebugMsg("QOS Controller", "Probing has been paused. It will not start until it resumes.");
        	// Pause and resume pass true only to pick the log wording.
        	deactivate_Probing(true);
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_RESUME) == 0) {
        	DebugMsg("QOS Controller", "Probing has been resumed. ");
        	activate_Probing(true);
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_MAIL) == 0) {
          DebugMsg("QoS Test", "Test mail about SMTP mail configurations of QoS.");
          // Test mail is sent directly, with no kill.
          sendMailNotifyWithOrigin("Test mail about SMTP mail configurations of QoS.");
        }
        else if (OpMsg.compareTo(QOSConstants.QOS_EVENT_TEST) == 0) {
          DebugMsg("QoS Test", "Test the functionality of QoS.");
          // A test kills the server only when no long-running applications exist; otherwise it
          // only mails a notice under the test subject.
          if (!is_LongRunningApplications()){
            if (!killing){
              killing = true;
              (new QOSKillerThread(this.dc, this, QoSOutFile, true, true, "Test the functionality of QoS.")).start();
              triggeredFailover = true;
            }
          }else{
            sendMailNotifyWithOrigin("Test the functionality of QoS.");
            DebugMsg("QoS Test", "QoS test: There are long running applications, don't restart the server.");
          }
        }
        else{
        	// Unknown events are printed to the console even with debug off, and are not written
        	// to the log file.
        	ErrorMsg("QoS Controller", "Unknown QoS event: " + OpMsg);
        }
      }

      //all long running processes ended, resume probe
      if (holdprobes && !is_LongRunningApplications()){
        holdprobes = false;
        activate_Probing();
      }

      // Timers after the batch: shutdown takes priority over restart, and restart over crash, so
      // only one of them is checked per pass.
      if (shutdownInitiated){
    	  //only if the server is still running
    	  if (DominoStarter.isDominoRunning()){
    		  // Compares elapsed milliseconds with the shutdown timeout; with 600000, a shutdown
    		  // begun 601 seconds ago is overdue.
    		  if (new Date().getTime() - shutdownTime.getTime()> this.dc.GetQOSShutdownTimeout()){
                  if(!killing){
            	  	  DebugMsg("QoS Controller", "Server shutdown is taking too long.");
                      killing = true;
                      // During a restart the killer thread takes over; a plain shutdown is ended
                      // with the NSD command instead.
                      if (restart) {
            		      (new QOSKillerThread(this.dc, this, QoSOutFile, true, false,
                          "Server shutdown is taking too long.")).start();
                      }
                      else {
                          DominoStarter.killServerWithNSDCmd();
                      }
                  }
                  // Tracking is cleared even if a kill was already underway, so this check fires
                  // once per shutdown. For a restart, the restart timer starts now, measuring from
                  // the end of the shutdown.
                  shutdownInitiated = false;
                  shutdownTime = null;
                  if (restart) restartTime = new Date();
              }
    	  }
    	  else{
    		  //shutdown has been completed , reset shutdown timer
        	  shutdownInitiated = false;
        	  shutdownTime = null;
        	  DebugMsg("QoS Controller", "Server shutdown is complete. QoS is clearing all shutdown tracking.");
        	  if (restart) restartTime = new Date();
          }
      }
      else if (restart){
    	  //check if server is in restart process
    	  if (new Date().getTime() - restartTime.getTime()> this.dc.GetQOSRestartTimeout() && !killing){
    		  //server is still not back from restart, start another restart
    		  DebugMsg("QoS Controller", "Server restart is taking too long.");
    		  // restartTime is renewed after the killer starts, so the restart timeout is measured
    		  // again from this kill.
    		  killing = true;

    		  (new QOSKillerThread(this.dc, this, QoSOutFile, true, false,
    		  "Server restart is taking too long.")).start();

    		  restartTime = new Date();
    	  }
      }
      else if (crashed){
        // 300000 ms is five minutes. A START SERVER in that window clears crashed through
        // reset_Server; otherwise a killer starts. The crash state is cleared either way, so one
        // crash leads to at most one check.
        if ((new Date().getTime() - crashTime.getTime()) > 300000){
          if(!killing){
            DebugMsg("QoS Controller", "Server has crashed.");
            killing = true;

            (new QOSKillerThread(this.dc, this, QoSOutFile, false, false,
            "Server has crashed.")).start();
              
          }
          crashTime = null;
          crashed = false;
        }
      }
      // Catches a server process that is gone while the ready flag is still set, meaning no crash
      // or end event has cleared it; this kill is also marked as expected.
      if (is_SERVER_Ready() && !DominoStarter.isDominoRunning() &&!killing){
        DebugMsg("QoS Controller", "The server process has terminated abnormally.");
        killing = true;
        (new QOSKillerThread(this.dc, this, QoSOutFile, true, true,
        "The server process has terminated abnormally.")).start();
        triggeredFailover = true;
      }
    }
    }
    catch(NoSuchElementException nex)
    {
      nex.printStackTrace();
    }
  }

  /**
   * Mails the configured recipient about a kill or a test. The two exact test texts select the
   * test subject and log label; any other text is treated as a kill message.
   */
  public void sendMailNotifyWithOrigin(String Message)
  {
    boolean isTest = "Test the functionality of QoS.".equals(Message) || "Test mail about SMTP mail configurations of QoS.".equals(Message);
    String PrintType = isTest? "QoS Test": "QoS Kill";
    // Both the recipient and the SMTP server must be configured; otherwise only a log line is
    // written.
    if (dc.getQOSMailTo() == null || dc.getQOSMailSmtpServer() == null) {
      DebugMsg(PrintType, "Can't send notification mail with null value");
      return;
    }
    String Subject = null;
    if (isTest) {
      Subject = new StringBuffer("Domino [").append(dc.getSrvrName()).append("] ").append(Message).toString();
    } else {
      Subject = new StringBuffer("Domino [").append(dc.getSrvrName()).append("] ").append("critical exception: ").append(Message).toString();
    }
    StringBuffer sb = new StringBuffer();
    sb.append("Server information:").append("\n");
    sb.append("HostName=").append(dc.getHostName()).append("\n");
    sb.append("Address=").append(dc.getHostAddress()).append("\n");
    sb.append("Domain=").append(dc.getSrvrDomain()).append("\n");
    sb.append("Title=").append(dc.getSrvrTitle()).append("\n");
    // The sender address is built from the server's domain.
    String from = new StringBuffer("QoSMailNotifier@").append(dc.getSrvrDomain()).toString();

    DebugMsg(PrintType, "Send notification mail from "  + from + " to " + dc.getQOSMailTo());
    try {
      Vector v = new Vector();
      // When attachments are enabled, they are the current QoS log plus whichever server log files
      // the logger has active.
      if (dc.getQOSMailTakeAttachment()) {
        v.add(QoSOutFile);
        if(dc.getDominoLogger().isLogTypeNormal()){
          v.add(dc.getDominoLogger().getNormLogFile());
        }
        if(dc.getDominoLogger().isLogTypeMeta()){
          v.add(dc.getDominoLogger().getMetaLogFile());
        }
      }

      // Any Throwable from sending is caught and logged below, so a mail failure never reaches the
      // caller.
      MailNotify.sendMail(from, dc.getQOSMailTo(), Subject, sb.toString(), v.toArray(), dc.getQOSMailSmtpServer());

      DebugMsg(PrintType, "Successfully sent notification mail to [" + dc.getQOSMailTo() + "]");
    } catch (Throwable e) {
      DebugMsg(PrintType, "Failed sent notification mail to ["+ dc.getQOSMailTo() +"] with errors: " + e.getMessage());
    }
  }

  /**
   * Records a kill and reports whether the restart limit is reached, returning false whenever
   * limits are disabled. Each call after the first queues the gap since the previous one, keeping
   * at most the restart maximum of gaps. Only a full queue is summed. Example with maximum 3 and
   * period 1800000: calls at minutes 0, 10, 15 and 19 give gaps 10, 5 and 4, summing to 1140000,
   * so the fourth call returns true.
   */
  public boolean checkLimitation() {
    boolean pastTime;
    if (!dc.getQOSRstLimitEnable()) return false;

    // The class lock serialises callers from different threads, though the state it guards belongs
    // to this instance.
    synchronized (QOSController.class) {
      long newDelta = 0;
      if (lastKilledTime != null) {
        long period = (new Date()).getTime() - lastKilledTime.getTime();
        if (timepoint.size() >= dc.getQOSRstMaximum()) {
          // When full, the newest gap goes in and the oldest leaves, so the size stays at the
          // maximum.
          timepoint.offer(new Long(period));
          timepoint.poll();
        } else {
          timepoint.offer(new Long(period));
        }

        if (timepoint.size() == dc.getQOSRstMaximum()) {
          Iterator ite = timepoint.iterator();
          while (ite.hasNext()) {
            newDelta += ((Long)ite.next()).longValue();
          }
        }
      }
      lastKilledTime = new Date();
      // A zero sum means there are too few gaps yet, and always yields false.
      pastTime = (newDelta != 0 && newDelta <= dc.getQOSRstPeriod()? true: false);
    }
    return pastTime;
  }

  // Clears the recorded kill history used by the restart limitation
  public void resetLimitation() {
    synchronized (QOSController.class) {
      lastKilledTime = null;
      timepoint.clear();
    }
  }

  /**
   * Appends one timestamped line to the current log file, opening and closing the file each time
   * so every line is flushed; write failures are ignored. The line is also printed when DebugOn is
   * above zero.
   */
  private static void DebugMsg(String type, String msg)
  {
    // Append message to the QoS log file
    try
    {
	  SimpleDateFormat newtime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	  Date today = new Date();
      FileWriter fstream = new FileWriter(QoSOutFile, true);
      BufferedWriter out = new BufferedWriter(fstream);
      try {
        out.write(newtime.format(today) + " " + type + ": " + msg);
        out.newLine();
        out.flush();
        out.close();
      } finally {
        fstream.close();
      }
    } 
    catch (IOException i)    {
    }      

    // Print message to console if debug level is set
    if (DebugOn > 0) {
      PrintMsg(type, msg, true);
    }
  }

  /**
   * Console only; nothing is written to the log file.
   */
  private static void ErrorMsg( String type, String msg )
  {
    // Print message regardless of debug on/off
    PrintMsg(type, msg, true);
  }

  /**
   * With toConsole false, nothing is printed.
   */
  private static void PrintMsg(String type, String msg, boolean toConsole)
  {
    SimpleDateFormat newtime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date today = new Date();

    if (toConsole) {
      System.out.println(newtime.format(today) + " " + type + ": " + msg);
    }
  }

}
