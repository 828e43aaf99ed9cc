package lotus.domino.console;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// Class to create/manage the log file used by the DominoController Class

class DominoLogger
    extends Thread {
  private boolean osTypeWin; // true if Windows, false otherwise
  private DominoMsgList MsgList; // message list to read messages from
  private Vector ProcList; // list of all current Procs
  private int msgIndex; // current Message list index
  private boolean stopflag = false; // set if the logger is going to stop
  private boolean reInitFile = true; // True if the file is to be re-initialized
  private String lFileName; // Log File Name (including path)
  private String logFileName; // Log File Name (selected by user)
  private String srvrName; // Server Name
  private Date currentDate; // current Date
  private Timer logTimer;
  private static int logExpiration = 7; // number of days before log is
                                        // expired
  private MetaString ms = new MetaString(); // MetaString for parsing Meta Lines
  private FileInfo fi = new FileInfo(0L); // FileInfo to keep track of Meta Line
                                          // return values
  private int logFileType = 1; // What type of log file(s) to create (one
                               // (normal, meta, both, none))
  private LogMessages nlog = null; // Normal Log Messages File
  private LogMessages mlog = null; // MetaLog Messages File
  private Vector dominoCmdList; // list of commands to send to Domino process

  /**
   * Set the Server Name
   * 
   * @param name
   *          Server Name
   */

  public void setServerName(String name) {
    srvrName = new String(name);
  }

  /**
   * Set the Log File Name
   * 
   * @param name
   *          Log File Name
   */

  public void setLogFileName(String name) {
    logFileName = new String(name);
  }

  /**
   * Get the Log File Name
   * 
   * @return the current Log File Name
   */

  public String getLogFileName() {
    return logFileName;
  }

  /**
   * Set Log File Expiration Date
   * 
   * @param value
   *          Number of days before the log file is removed
   */

  public static void logExpiration(String value) {
    if (value != null) {
      logExpiration = Integer.parseInt(value);
    }
  }

  /**
   * Set Log File Expiration Date
   * 
   * @param logExpiration
   *          Number of days before the log file is removed
   */

  public void logExpiration(int logExpiration) {
    DominoLogger.logExpiration = logExpiration;
  }

  /**
   * Get Log File Expiration Date
   * 
   * @return Number of days before the log file is removed
   */

  public int logExpiration() {
    return logExpiration;
  }

  /**
   * Get Log File Type
   * 
   * @return Type of File to be created
   */

  public int logFileType() {
    return logFileType;
  }

  /**
   * Set Log File Type
   * 
   * @param value
   *          Type of File to be created
   */

  public void logFileType(String value) {
    logFileType(Integer.parseInt(value));
  }

  /**
   * Set Log File Type
   * 
   * @param logFileType
   *          Type of File to be created
   */

  public void logFileType(int logFileType) {
    int previousType = this.logFileType;

    // Only 0..3 are accepted (0 none, 1 normal, 2 meta, 3 both); any other value leaves the type
    // unchanged, and the block below then does nothing.
    if (logFileType >= 0 && logFileType <= 3) {
      this.logFileType = logFileType;
    }

    // handle the case when we switch the log type while running
    if (this.isAlive() && previousType != this.logFileType) {
      // A new date gives new timestamped file names, so the reopened files do not reuse the names
      // of the ones just closed.
      setCurrentDate(); // fake a new date
      closeLogFiles(); // close the current log files
      openLogFiles(); // open the newly selected kind of log files
      // Runs after openLogFiles so that the current and previous names recorded by the close and
      // open are the ones sent.
      setLogFileNamesInNotesINI(false);
    }
  }

  /**
   * Set the Domino Command List
   * 
   * @param dominoCmdList
   *          Domino Command List
   */

  public void setDominoCmdList(Vector dominoCmdList) {
    this.dominoCmdList = dominoCmdList;
  }
  
  public synchronized void setLogFileNamesInNotesINI(boolean threadDone) {
    // check if domino has started up enough to check
    // if the notes.ini file contains the following entries
    // this is necessary since we do not want to have the
    // setting/resetting the log files in the notes.ini file
    // interfere with the regular notes.ini setting
    if(!DominoStarter.isDominoServing()) {
      new Thread(new Runnable() {

        public void run() {
          
          try {
          
          logfileIniSetThreadRunning = true;
          
          while(!DominoStarter.isDominoServing()) {
              sleep(20);
          }
              
          setLogFileNamesInNotesINI(true);
          }
          catch(InterruptedException ex) {}
        }
      }).start();

      return;
    }
    
    // Only the helper's own call clears the flag; any other call made while the helper is waiting
    // returns below, so the helper sends the names once Domino is up.
    if(threadDone)
      logfileIniSetThreadRunning = false;
    
    // but we do not want any other threads to work simultaneously
    if(logfileIniSetThreadRunning) {
      return;
    }

    // if we have a file name then set it in notes.ini, else set it to NULL
    sendDominoCmd("!set config DominoControllerCurrentLog=" + ((curIniLogFileName != null && logFileType != 0)? curIniLogFileName: ""));
    
    // if we have a file name then set it in notes.ini
    sendDominoCmd("!set config DominoControllerPreviousLog=" + ((prevIniLogFileName != null && logFileType != 0)? prevIniLogFileName: ""));
  }

  private void sendDominoCmd(String cmd) {
    // Commands queued before Domino serves are discarded, not held.
    if(DominoStarter.isDominoServing()) {
      dominoCmdList.addElement(cmd);
    }
  }
  
  /**
   * Constructor
   * 
   * @param list
   *          Domino Output Message List
   * @param name
   *          Log File Name
   * @param osTypeWin
   *          True if Windows, False otherwise
   */

  public DominoLogger(DominoMsgList list, String name, boolean osTypeWin) {
    setLogFileName(name);
    setCurrentLogFile(name);
    MsgList = list;
    // Starts at the list's current index so only messages added after construction are logged.
    msgIndex = MsgList.curIndex();
    this.osTypeWin = osTypeWin;
    setCurrentDate();
    startTimer();
  }

  /**
   * Returns true if the log type is ether normal of both, false oterwise
   */
  public boolean isLogTypeNormal() {
    if (logFileType == 1 || logFileType == 3)
      return true;
    return false;
  }

  /**
   * Returns true if the log type is ether meta of both, false oterwise
   */
  public boolean isLogTypeMeta() {
    if (logFileType == 2 || logFileType == 3)
      return true;
    return false;
  }

  /**
   * Set the current Log File Name (no file name)
   */

  private void setCurrentLogFile(String name) {
    lFileName = new String(name);
  }

  /**
   * Get the current Log File Name (no file name)
   * 
   * @return the current Log File Name (no file name)
   */

  public String getCurrentLogFile() {
    return lFileName;
  }

  /**
   * Get Current Meta Log File Name
   * 
   * @return Current Meta Log File Name
   */

  public String getMetaLogFile() {
    // getFilename builds on currentDate, so all three names change only when setCurrentDate runs.
    return getFilename() + ".meta";
  }

  /**
   * Get Current Normal Log File Name
   * 
   * @return Current Normal Log File Name
   */

  public String getNormLogFile() {
    return getFilename() + ".log";
  }

  /**
   * Get Current OutFileName Name
   * 
   * @return The current OutFile Name
   */

  public String getOutFileName() {
    return getFilename() + ".out";
  }

  /**
   * Set Current Date
   */

  private void setCurrentDate() {
    currentDate = new Date();
  }

  /**
   * Get Current Time
   */

  private Calendar getCurrentTime() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(currentDate);
    return calendar;
  }

  /**
   * Get Current Calendar time in milliseconds
   * 
   * @param calendar
   *          Calendar time to find milliseconds for
   * @return Number of milliseconds for given Calendar
   */

  private long getTimeInMillis(Calendar calendar) {
    return calendar.getTime().getTime();
  }

  /**
   * Start the Timer used to roll over the log file every 24 hours
   */

  private void startTimer() {
    Calendar calendar = Calendar.getInstance();

    calendar.setTime(currentDate);
    // First run is at 00:00:01 on the day after currentDate, then every 24 hours, each time
    // calling reInit to roll over to a new file.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 1);
    calendar.add(Calendar.DATE, 1);

    // A daemon timer, so it does not keep the JVM alive.
    logTimer = new Timer(true);
    logTimer.scheduleAtFixedRate(new LogTimerTask(this, this),
				 calendar.getTime(),
				 (long)(24 * 60 * 60 * 1000));
  }

  /**
   * The Log File Timer object
   */

  static class LogTimerTask
      extends TimerTask {
    DominoLogger logger;
    private final DominoLogger owner;

    public LogTimerTask(DominoLogger owner, DominoLogger logger) {
      this.owner = owner;
      this.logger = logger;
    }

    // this code is executed every 24 hours
    public void run() {
      logger.reInit();
    }
  }

  /**
   * Delete Old Files
   */

  private void deleteOldFiles() {
    int i;
    String filterString = getFilterString(logExpiration);
    String fileSeparator = System.getProperty("file.separator");
    int pos = lFileName.lastIndexOf(fileSeparator);
    // With no separator in the base name, the directory is the working directory and the whole
    // name is the prefix.
    String directory = ((pos == -1) ? "." : lFileName.substring(0, pos));
    String startFName = ((pos == -1) ? lFileName : lFileName.substring(pos + 1));
    pos = filterString.lastIndexOf(fileSeparator);
    String endFName = (pos == -1) ? filterString : filterString.substring(pos + 1);
    File dir = new File(directory);

    // Delete old Meta files
    File[] metaFiles = dir.listFiles(new DeleteFilter(endFName + ".meta", startFName));
    // listFiles returns null if the directory cannot be read, and the loops then skip it.
    for (i = 0; metaFiles != null && i < metaFiles.length; i++) {
      metaFiles[i].delete();
    }

    // Delete old Log Files
    File[] logFiles = dir.listFiles(new DeleteFilter(endFName + ".log", startFName));
    for (i = 0; logFiles != null && i < logFiles.length; i++) {
      logFiles[i].delete();
    }

    // Delete old Out Files
    File[] outFiles = dir.listFiles(new DeleteFilter(endFName + ".out", startFName));
    for (i = 0; outFiles != null && i < outFiles.length; i++) {
      outFiles[i].delete();
    }
  }

  /**
   * Get the Log File Name for a number of days back
   * 
   * @param daysBack
   *          Number of days to go back
   * @return The Log File Name for that date
   */

  private String getFilterString(int daysBack) {
    Calendar backTime = getCurrentTime();
    backTime.add(Calendar.DATE, (-1 * daysBack));
    return getLogFilename(backTime);
  }

  /**
   * Get the Log File Name
   * 
   * @return the Current Log File Name (based on Calendar time)
   */

  private String getFilename() {
    return getLogFilename(getCurrentTime());
  }

  /**
   * Get a Log File Name
   * 
   * @param calendar
   *          Calendar object to get the file name based on
   * @return Log File Name for given date
   */

  private String getLogFilename(Calendar calendar) {
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);

    // The name is base + yyyyMMddHHmm with zero padding; seconds are read but not used. Base "log"
    // at 9 Mar 2024 07:05 gives "log202403090705".
    StringBuffer file = new StringBuffer(lFileName);
    file.append(year);
    if (month < 10) {
      file.append("0");
    }
    file.append(month);
    if (day < 10) {
      file.append("0");
    }
    file.append(day);
    if (hour < 10) {
      file.append("0");
    }
    file.append(hour);
    if (minute < 10) {
      file.append("0");
    }
    file.append(minute);
    return file.toString();
  }

  /**
   * Get the File Info reference
   * 
   * @return Current FileInfo reference
   */

  public FileInfo getFileInfo() {
    return fi;
  }

  /**
   * Get the Proc List reference
   * 
   * @return Current Proc List reference
   */

  public Vector getProcList() {
    return ProcList;
  }

  /**
   * Initialize the open/close the Log files (delete old and check for rollover)
   */

  public synchronized void InitFile() {
    Date dateNow = null;
    dateNow = dateNow; // avoid Warning message

    // Files are closed before old ones are deleted and the base name changes, so the new files
    // open under the new base name and date.
    closeLogFiles();
    deleteOldFiles();
    if (!logFileName.equalsIgnoreCase(lFileName)) {
      setCurrentLogFile(logFileName); // create new log
    }
    openLogFiles();
    // Cleared so the previous name set by closeLogFiles is not sent again after a rollover.
    prevIniLogFileName = null;
    setLogFileNamesInNotesINI(false);
    fi.startno(0);
    if (ProcList == null) {
      ProcList = new Vector(20, 5); // create a new ProcList
    }
    else {
      synchronized (ProcList) {
        ProcList.clear();
      }
    }
    // Cleared last; a reInit that sets it during this call is overwritten, so that request is
    // lost.
    reInitFile = false;
  }

  /**
   * Re-Initialize the logger (set reInitFile to true)
   */

  public void reInit() {
    setCurrentDate(); // reset Current date
    reInitFile = true;
    // Wakes the run loop from its sleep so the rollover happens without waiting out the 100 ms.
    interrupt();
  }

  /**
   * Set stop flag
   */

  public void setstop() {
    stopflag = true;
    logTimer.cancel();
    interrupt();
  }
  
  // the following indicates which log file was written to last
  // and is put here so we can exactly pin point and change the
  // log file name if for some reason the log file was changed
  // on the fly
  private String curIniLogFileName = null;
  private String prevIniLogFileName = null;
  
  private boolean logfileIniSetThreadRunning  = false;

  /**
   * Open the Log Files
   */
  private synchronized void openLogFiles() {
    if (isLogTypeNormal() == true && nlog == null) {
      nlog = new LogMessages(getNormLogFile());
      nlog.setParentInfo(DominoController.getRes(), srvrName, MsgList);
      // If the open fails the handle is left null, and writeToFile skips that file.
      if (nlog.OpenFile("rw") == false) {
        nlog = null;
      }
    }

    if (isLogTypeMeta() == true && mlog == null) {
      mlog = new LogMessages(getMetaLogFile());
      mlog.setParentInfo(DominoController.getRes(), srvrName, MsgList);
      if (mlog.OpenFile("rw") == false) {
        mlog = null;
      }
      if (mlog != null) {
        mlog.writeServerType(System.getProperty("os.name"));
      }
    }
    
    // set the string pointer to the current ini
    // log file written to
    if (nlog != null)
      curIniLogFileName = getNormLogFile();
    else if (mlog != null)
      curIniLogFileName = getMetaLogFile();
    else
      curIniLogFileName = null;
    
  }

  /**
   * Close the Log Files
   */

  private synchronized void closeLogFiles() {
    if (nlog != null) {
      nlog.CloseFile();
      nlog = null;
    }
    if (mlog != null) {
      mlog.CloseFile();
      mlog = null;
    }
    
    // set the previous and current log file
    prevIniLogFileName = curIniLogFileName;
    curIniLogFileName = null;
        
  }

  /**
   * Run the Log Thread
   */

  public void run() {
    Date startTime = null;
    MsgInfo msgInfo = null;
    
    for (;;) {
      if (stopflag) {
        break;
      }
      // The first pass always opens the files, because reInitFile starts true.
      if (reInitFile) {
        InitFile();
      }
      if (MsgList.hasNewElements(msgIndex)) {
        msgIndex = MsgList.nextIndex(msgIndex);
        msgInfo = MsgList.readElement(msgIndex);
        // A message is read from its own index after the index moves on; a null slot is skipped.
        if (msgInfo != null && msgInfo.logMe()) { // for log messages!
          writeToFile(msgInfo.message());
        }
      }
      else {
        try {
          sleep(100);
        }
        catch (InterruptedException ex) {}
      }
    }
    // Files are closed only when the stop flag ends the loop.
    closeLogFiles();
  }

  /**
   * Write a message to the log file
   * 
   * @param msgStr
   *          Message to write
   */
  private synchronized void writeToFile(String msgStr) { // write given message to File

    if (mlog == null && nlog == null)
      return;

    // write the raw line to the meta file
    if (mlog != null)
      mlog.writeLine(msgStr);

    // The meta file takes the raw line before parsing; the normal log takes only the parsed data.
    ms.parseMetaString(msgStr, osTypeWin);

    // A password or prompt line marks Domino as waiting; the next other line clears that state.
    if (ms.passwdStr == true || ms.promptStr == true)
      DominoStarter.setDominoIsWaiting(true);
    else if (DominoStarter.isDominoWaiting() == true) {
      DominoStarter.setDominoIsWaiting(false);
    }
    else { // do nothing

    }

    // write to normal log no matter what
    if (nlog != null)
      nlog.writeLine(ms.msgData);

    return;
  }

}
