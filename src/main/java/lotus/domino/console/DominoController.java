/*
 * Starts and supervises a server process and its graphical console, listens on a TCP port for
 * remote console clients, and keeps its settings in dcontroller.ini in the working directory. The
 * constructor runs the whole start sequence in order: parse flags, try to lock .jsc_lock, exit
 * early for one-shot command or translate modes, read the config, build the logger, start the
 * command-file reader, resolve the host, start the listener, timers and optional QOS thread, then
 * launch the console and finally the server. An instance that cannot get the lock only writes a
 * command line into .jsc_cmd, which remoteCmdReader in the lock holder polls and dispatches.
 * Server identity, port and QOS settings live in fields that other classes read through the
 * getters and that saveConfigFile writes back during cleanup.
 */
package lotus.domino.console;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

import javax.swing.JFrame;

public class DominoController {

	/**
	 * Initial capacity of DominoCmdList; together with INCCLIENTS as the growth step, the Vector
	 * grows from 50 to 60 to 70 slots as entries are added.
	 */
	private final int MAXCLIENTS = 50;
	private final int INCCLIENTS = 10;
	/**
	 * Capacity handed to the DominoMsgList built in the constructor.
	 */
	private final int MAXMSGS = 500;

	// Static controller modes
	private final int DOM_CONSOLE_AND_SERVER = 0x7;

	/**
	 * Bit tested by StartServer; the -s flag clears it from DominoStartType.
	 */
	private final int DOM_SERVER = 0x2;

	/**
	 * Bit tested by StartConsole; -c or -u clears it, and on s390 a missing DISPLAY property
	 * clears it too. With both bits cleared, 0x7 becomes 0x1 and neither console nor server
	 * starts.
	 */
	private final int DOM_CONSOLE = 0x4;

	// Nonstatic controller modes
	private final int NORMAL = 0;

	/**
	 * Set by -svc; in this mode shutdown exits with the server's nonzero exit status, and the
	 * console is launched with -svc as well.
	 */
	private final int NT_SERVICE = 1;

	// Allow controller to pass arguments to servers
	private final String SERV_CONTROLLER_ARG = "-j";

	// Return values from startClientListener
	private final int LISTENER_STARTED = 0;
	/**
	 * startClientListener returns 1 on failure; its callers compare against the literal 1 rather
	 * than this constant.
	 */
	private final int LISTENER_FAILED = 1;

	// Argument for the kill command used to clean up the server
	private final String KILL_SERVER_ARG = " -kn";

	/**
	 * Loaded lazily by getRes and shared by every instance; a missing bundle ends the process with
	 * status 1.
	 */
	private static ResourceBundle res = null;

	/**
	 * Built in the constructor after readConfigFile, so log name, type and expiration from the
	 * file reach it; saveConfigFile later reads those settings back from it.
	 */
	private DominoLogger DominoLoggerT;

	/**
	 * Thread that launches the first console; cleanup stops it and, in the lock-holding instance,
	 * waits until it has ended.
	 */
	private FirstClientStarter FirstConsoleT = null;

	/**
	 * The active listener thread. startClientListener swaps in a new one only after it is up, and
	 * setHostName and setSrvrPort ignore changes while this thread is alive.
	 */
	private ClientAcceptor clntAcptr;// Client connection listener

	// Controller Properties file/variables
	private File cfgFile = new File("dcontroller.ini");
	
	/**
	 * Base log name passed to DominoLogger; a non-empty ControllerLogFileName entry in the config
	 * replaces it.
	 */
	private String logFileName = new String("dcntrlr");

	/**
	 * Read from ConfigVersion; a missing config file starts at 2, and readConfigFile raises
	 * anything lower to 2 after resetting the log expirations to 7 days.
	 */
	private int cfgVersion = 0; // controller config version

	/**
	 * Set from ControllerLogFileSize only when the value is positive; -1 means no size was given.
	 */
	private int logFileSize = -1; // logging options
	
	/**
	 * Taken from ControllerLogType only when it lies in 0 to 3, then passed to
	 * DominoLoggerT.logFileType.
	 */
	private int logFileType = 1;

	private int logFileExpiration = 7; // controller log expiration in days 
	private int maxClientsAllowed = 0x7fff; // java max short value

	/**
	 * Listener port. Port_Number from the config overrides 2050, and the port part of -ip
	 * host:port overrides both because it is applied after readConfigFile.
	 */
	private int srvrPort = 2050;

	/**
	 * The server identity strings start empty rather than null, so the setters can call equals on
	 * them without a null check.
	 */
	private String srvrName = "";

	private String srvrOSName = "";

	private String srvrTitle = "";

	private String srvrVersion = "";

	private String srvrCluster = "";

	private String srvrDomain = "";

	// Console/server start flags, cleared by -c/-u and -s
	private int DominoStartType = DOM_CONSOLE_AND_SERVER;
	
	/**
	 * Milliseconds between admin data refreshes. AdminDataXmlReadFrequency in the config is in
	 * seconds, so 60 becomes 60000 here and saveConfigFile divides by 1000 again.
	 */
	private int adminRefreshFrequency = 300000;

	/**
	 * Either NORMAL or NT_SERVICE; only -svc changes it.
	 */
	private int startMode = 0;

	/**
	 * Set by -q or -qy. cleanup then skips saveConfigFile, and cmdARunningController waits for the
	 * running controller to remove the command file.
	 */
	private boolean isAQuitController = false;
	
	private boolean isAStartDomino = false;
	
	private boolean isAQuitDomino = false;
	
	/**
	 * Set when this instance could not lock .jsc_lock; cleanup then leaves the lock and command
	 * files alone, since they belong to the running controller.
	 */
	private boolean secondController = false;
	
	/**
	 * Set by -q, -qy, -sd or -qd; the constructor then sends one command to the running controller
	 * and exits.
	 */
	private boolean executeCommand = false;

	private boolean quitConfirmed = false;

	/**
	 * Set by -w: standard output and error go to the logger's out file, window titles are skipped
	 * and promptUser never reads input.
	 */
	private boolean setStdoutToFile = false;

	/**
	 * Set by -t; the constructor converts a log file with LogTranslator and exits instead of
	 * starting anything.
	 */
	private boolean isAFileTranslator = false;
	
	/**
	 * Lets cleanup run only once although both shutdown and the registered shutdown hook can reach
	 * it.
	 */
	private boolean cleanupDone = false;
	
	private int dominoExitStatus = 0;

	/**
	 * Command lines written to .jsc_cmd. remoteCmdReader matches them case-insensitively against
	 * the incoming line without the trailing newline.
	 */
	private String quitString = "quit\n";
	
	private String startString = "start domino\n";
	
	private String stopString = "stop domino\n";

	// file object for command file we will use, and check for.
	private File cmdFile = new File(".jsc_cmd");
	// file object for file we lock, others know we are running.
	private File lockFile = new File(".jsc_lock");
	// file wrapper to enable us to check if the
	// lock file is locked.
	RandomAccessFile lockFileRAF = null;
	// file lock object we use to check/place lock on lock file.
	FileLock lockFileFL = null;

	/**
	 * Full path of the server program, assigned near the end of the constructor just before the
	 * server is started.
	 */
	private String programName;

	/**
	 * Arguments the constructor does not consume, in their original order, followed by -j.
	 */
	private Vector programArgs;

	/**
	 * Set to the program name plus " -kn" before the config is read, so a CleanupScript entry can
	 * replace it; on systems other than OS/400 the constructor later resets it to the full program
	 * path plus " -kn".
	 */
	private static String cleanupCmd;

	/**
	 * May come from nsdProgramPath in the config; outside OS/400 it is kept only if that file
	 * exists, otherwise it defaults to nsd or nsd.sh next to the program directory.
	 */
	private static String NSDProgramPath;

	/**
	 * Shared with DominoLoggerT, which receives this same list in its constructor.
	 */
	private DominoMsgList MsgList;

	/**
	 * Handed to DominoLoggerT through setDominoCmdList, so both see the same Vector.
	 */
	private Vector DominoCmdList;

	private Vector userTable;

	private AdminDataParser adminDataParser;

	private DominoService dominoService = new DominoService();

	// property variables

	private String line_sep; // Line seperator for text file

	/**
	 * Starts true and is recomputed from os.name in the constructor, after the command and
	 * translate branches have already run.
	 */
	private boolean osTypeWin = true;
	// System property used to determine if the underlying platform is OS/400
	public static boolean osTypeOS400 = false;
	public String os400csid = null;

	private String java_home;

    /**
     * Read only on s390 systems, where an empty or missing DISPLAY property disables the console.
     */
    private String display;	

	private String osarch;
	
	private String java_cp;

	private String java_os;

	/**
	 * Comes from Host_Name in the config or -ip, otherwise from resolving the local host or, on
	 * OS/400, from a reverse lookup of the notes.ini address.
	 */
	private String hostName = null;

	private String hostIPAddress = null;

	/**
	 * Built by the startQOSController constructor from the server name before the QOS thread
	 * starts.
	 */
	public String QOSPipeName = null;

	public boolean QOSEnabled = false;

	public boolean QOSProbingDisabled = false;

	/**
	 * QOS timeouts are held in milliseconds; the config stores minutes and readConfigFile never
	 * lets a value fall below its default.
	 */
	public int QOSProbeTimeout = 0x493e0; //5 minutes

	public int QOSShutdownTimeout = 0x493e0;

	public int QOSRestartTimeout = 0x493e0;

	/**
	 * 600000 ms, ten minutes, which is both the default and the lower bound for QOS_APPS_TIMEOUT.
	 */
	public int QOSAppsTimeout = 0x927c0;

	public int QOSLogExpiration = 7;

	public int QOSNamedPipeHandle = 0;

	public int QOSNamedPipeBytesRead = 0;

	public int QOSNamedPipeMoreData = 0;

	public int QOSNamedPipeOpen = 0;

	public int QOSNamedPipeConnected = 0;

	public String QOSNamedPipeDataRead = null;

	/**
	 * Read from Server_Password and written back to the config only when non-empty.
	 */
	private String serverPassword = "";

	private InetAddress hostInetAddress = null;

	private String superUser = "localAdmin";

	// Initial connection state of console
	// Used to wait to start server
	// until we are connected to at least
	// the local console
	private boolean consoleConnected = true;

	/**
	 * True after readConfigFile ran and the file was either absent or both readable and writable;
	 * saveConfigFile does nothing while it is false, so a file it could not read is not
	 * overwritten.
	 */
	private boolean readConfig = false;

	private boolean localSrvrInfoChanged = false;

	private boolean adminServer = false;
	
	private boolean db2Server = false;

	private boolean addonSupportEnabled = false;

	// Tracks whether addon support was set explicitly
	// by the user, so that it is only saved then
	private boolean addonAskedByUser = false;

	/**
	 * Set from QOS_NOKILL=1; saved only when true.
	 */
	private boolean QOSNokill = false;

	private String QOSMailTo = null;

	private String QOSMailSmtpServer = null;

	private boolean QOSMailTakeAttachment = false;

	private boolean QOSRstLimitEnable = false;

	/**
	 * Maximum restarts for the QOS restart limit; values read from the config are raised to at
	 * least 1.
	 */
	private int QOSRstMaximum = 0x3;

	private long QOSRstPeriod = 0x1b7740; // 0.5 hour

	/**
	 * Native call that setSrvrWindowHeader runs on a separate thread.
	 */
	native private void SetConsoleWindowTitle(String WindowTitle);

	/**
	 * Native named-pipe operations for the QOS code, working on integer handles.
	 */
	public native int QOSNamedPipeCreate(int OutSize, String InPipeName,
			int InSize);

	public native int QOSNamedPipeConnect(int ServerHandle, String ClientHandle,
			int InSize);

	public native int QOSNamedPipeRead(int ServerHandle);

	public native int QOSNamedPipeDisconnect(int ServerHandle);

	public native int QOSNamedPipeClose(int ServerHandle);

	public boolean osTypeWindows() {
		return osTypeWin;
	}

	public DominoMsgList getMsgList() {
		return MsgList;
	}

	public Vector getDominoCmdList() {
		return DominoCmdList;
	}

	public String getSrvrName() {
		return srvrName;
	}

	public String getSrvrOSName() {
		return srvrOSName;
	}

	public String getSrvrTitle() {
		return srvrTitle;
	}

	public String getSrvrVersion() {
		return srvrVersion;
	}

	public String getSrvrCluster() {
		return srvrCluster;
	}

	public String getSrvrDomain() {
		return srvrDomain;
	}

	public String getHostName() {
		return hostName;
	}

	public String getHostAddress() {
		return hostIPAddress;
	}

	public boolean IsQOSProbingDisabled() {
		return QOSProbingDisabled;
	}

	public void SetQOSProbingDisabled() {
		QOSProbingDisabled = true;
	}

	public boolean IsQOSEnabled() {
		return QOSEnabled;
	}

	public void SetQOSEnabled() {
		QOSEnabled = true;
	}

	public int GetQOSProbeTimeout() {
		return QOSProbeTimeout;
	}

	public void SetQOSProbeTimeout(int ProbeTimeout) {
		QOSProbeTimeout = ProbeTimeout;
	}

	public int GetQOSShutdownTimeout() {
		return QOSShutdownTimeout;
	}

	public void SetQOSShutdownTimeout(int ShutdownTimeout) {
		QOSShutdownTimeout = ShutdownTimeout;
	}

	public int GetQOSRestartTimeout() {
		return QOSRestartTimeout;
	}

	public void SetQOSRestartTimeout(int RestartTimeout) {
		QOSRestartTimeout = RestartTimeout;
	}

	public int GetQOSAppsTimeout() {
		return QOSAppsTimeout;
	}

	public void SetQOSAppsTimeout(int AppsTimeout) {
		QOSAppsTimeout = AppsTimeout;
	}

	public int GetQOSLogExpiration() {
		return QOSLogExpiration;
	}

	public void SetQOSLogExpiration(int LogExpiration) {
		QOSLogExpiration = LogExpiration;
	}

	public boolean getQOSNoKill() {
		return QOSNokill;
	}

	public String getQOSMailTo() {
		return QOSMailTo;
	}

	public String getQOSMailSmtpServer() {
		return QOSMailSmtpServer;
	}

	public boolean getQOSRstLimitEnable() {
		return QOSRstLimitEnable;
	}

	public int getQOSRstMaximum() {
		return QOSRstMaximum;
	}

	public long getQOSRstPeriod() {
		return QOSRstPeriod;
	}

	public boolean getQOSMailTakeAttachment() {
		return QOSMailTakeAttachment;
	}

	public int getSrvrPort() {
		return srvrPort;
	}

	public InetAddress getHostInetAddress() {
		return hostInetAddress;
	}

	public Vector getUserTable() {
		return userTable;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String str) {
		logFileName = new String(str);
	}

	public DominoLogger getDominoLogger() {
		return DominoLoggerT;
	}

	public int getMaxClientsAllowed() {
		return maxClientsAllowed;
	}

	public String getSuperUser() {
		return superUser;
	}

	/**
	 * True while the console bit survives the flags; for example -c turns 0x7 into 0x3, so this
	 * returns false while StartServer still returns true.
	 */
	public boolean StartConsole() {
		return (DominoStartType & DOM_CONSOLE) > 0;
	}

	public boolean StartServer() {
		return (DominoStartType & DOM_SERVER) > 0;
	}

	public String getProgramName() {
		return programName;
	}

	public Vector getProgramArgs() {
		return programArgs;
	}

	public static String getCleanupCmd() {
		return cleanupCmd;
	}

	public static String GetNSDProgramPath() {
		return NSDProgramPath;
	}

	public void SetNSDProgramPath(String SetNSDProgramPath) {
		NSDProgramPath = SetNSDProgramPath;
	}

	public AdminDataParser getAdminDataParser() {
		return adminDataParser;
	}

	public boolean NTServiceMode() {
		return (startMode == NT_SERVICE);
	}

	public boolean ConsoleConnected() {
		return consoleConnected;
	}

	/**
	 * Setting this to true releases the constructor's wait loop that holds back the server start
	 * after the console was launched.
	 */
	public void ConsoleConnected(boolean isConnected) {
		consoleConnected = isConnected;
	}

	public void adminServer(boolean adminServer) {
		this.adminServer = adminServer;
	}

	public boolean adminServer() {
		return adminServer;
	}
	
	public void db2Server(boolean db2Server) {
		this.db2Server = db2Server;
	}
	
	public boolean db2Server() {
      return db2Server;	
	}

	public DominoService dominoService() {
		return dominoService;
	}

	public boolean addonSupportEnabled() {
		return addonSupportEnabled;
	}

	public String serverPassword() {
		return serverPassword;
	}

	public void setDominoExitStatus(int i) {
		dominoExitStatus = i;
	}

	public int getDominoExitStatus() {
		return dominoExitStatus;
	}

	public DominoStarter dominoStarter = null;

	// Whether any of the local server info fields changed:
	// Server Name
	// Operating System Name
	// Title
	// Server Version
	// Cluster
	// Domain Information
	// Host Name
	// Controller listener port
	public boolean localSrvrInfoChanged() {
		return localSrvrInfoChanged;
	}

	public void localSrvrInfoChanged(boolean localSrvrInfoChanged) {
		this.localSrvrInfoChanged = localSrvrInfoChanged;
	}

	// ------------------------------------------------------------------------

	public void setHostName(String str) {

		// Null or empty names are ignored and never clear an existing host name.
		if ((str == null) || (str.length() == 0))
			return;

		// The host cannot change while the listener thread runs.
		if ((clntAcptr != null) && clntAcptr.isAlive())
			return;

		// localSrvrInfoChanged is raised only when the value actually differs.
		if ((hostName == null) || !hostName.equals(str)) {
			hostName = new String(str);
			localSrvrInfoChanged = true;
		}
	}

	// ------------------------------------------------------------------------

	public void setSrvrPort(String str) {

		if ((str == null) || (str.length() == 0))
			return;

		if ((clntAcptr != null) && clntAcptr.isAlive())
			return;

		// A non-numeric value throws NumberFormatException, which is not caught here.
		int port = Integer.parseInt(str);

		// Zero, negative or unchanged ports leave the setting as it is.
		if ((port > 0) && (port != srvrPort)) {
			if ((clntAcptr != null) && clntAcptr.isAlive()) {
				if (startClientListener(port) == 1) // LISTENER_FAILED
					return;
			}
			srvrPort = port;
			localSrvrInfoChanged = true;
		}
	}

	// ------------------------------------------------------------------------

	public void setSrvrName(String str) {

		if ((str == null) || (str.length() == 0))
			return;

		// A changed name also updates the console window title.
		if (!srvrName.equals(str)) {
			srvrName = new String(str);
			localSrvrInfoChanged = true;

			setSrvrWindowHeader(srvrName);
		}
	}

	// ------------------------------------------------------------------------

	public void setSrvrOSName(String str) {

		if ((str == null) || (str.length() == 0))
			return;

		if (!srvrOSName.equals(str)) {
			srvrOSName = new String(str);
			localSrvrInfoChanged = true;
		}
	}

	// ------------------------------------------------------------------------

	public void setSrvrTitle(String str) {

		if ((str == null) || (str.length() == 0))
			return;

		if (!srvrTitle.equals(str)) {
			srvrTitle = new String(str);
			localSrvrInfoChanged = true;
		}
	}

	// ------------------------------------------------------------------------

	public void setSrvrWindowHeader(String str) {
		// No title is set when output goes to a file or on OS/400.
		if (setStdoutToFile == true)
			return;
		else if (osTypeOS400)
			return;

		// A non-empty name gets ": " plus the localized header text, so "SRV1" becomes "SRV1: "
		// followed by msgControllerHeader; an empty name yields a single space, which is how
		// cleanup clears the title.
		final String wheader = str
				+ ((str.length() > 0) ? (": " + getRes().getString(
						"msgControllerHeader")) : " ");

		// The native call runs on its own short-lived thread so the caller does not wait for it.
		new Thread(new Runnable() {
			public void run() {
				SetConsoleWindowTitle(wheader);
			}
		}).start();
	}

	// ------------------------------------------------------------------------

	public void setSrvrVersion(String str) {

		if ((str == null) || (str.length() == 0))
			return;

		if (!srvrVersion.equals(str)) {
			srvrVersion = new String(str);
			localSrvrInfoChanged = true;
		}
	}

	// ------------------------------------------------------------------------

	public void setSrvrCluster(String str) {

		if ((str == null) || (str.length() == 0))
			return;

		if (!srvrCluster.equals(str)) {
			srvrCluster = new String(str);
			localSrvrInfoChanged = true;
		}
	}

	// ------------------------------------------------------------------------

	public void setSrvrDomain(String str) {

		if ((str == null) || (str.length() == 0))
			return;

		if (!srvrDomain.equals(str)) {
			srvrDomain = new String(str);
			localSrvrInfoChanged = true;
		}
	}

	// ------------------------------------------------------------------------

	public static ResourceBundle getRes() {
		// Lazy load with the default locale and no synchronization; a missing bundle prints the
		// trace and exits with status 1.
		if (res == null) {
			try {
				res = ResourceBundle.getBundle(
						"lotus.domino.console.DomConsole", Locale.getDefault());
			} catch (MissingResourceException e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
		return res;
	}

	/**
	 * Decides whether this instance is the first controller in the working directory by creating
	 * .jsc_lock if needed and trying a non-blocking exclusive lock over the whole file.
	 */
	private void createJSCLockFile() {
		//Create the controller lock file
		if (!lockFile.exists()) {
			try {
				lockFile.createNewFile(); //Create lock file
			} catch (Exception e) {
				if (e instanceof SecurityException) {
					System.out.println("Does not have permission to open the lock file: " + lockFile.getName());
				} else if (e instanceof IOException) {
					System.out.println("Error creating lock file: " + lockFile.getName() + ", error message=" + e.getMessage());
				}
			}
		}
		
		//Open the controller lock file, with a RandomAccessFile. Get a lock on the lock file.
		//If we get the lock on the lock file, we are the first controller.
		//If we don't get the lock on the lock file, a controller is already running, and all we can do is send commands to it.
		if (lockFile.exists()) {
			try {
				lockFileRAF = new RandomAccessFile(lockFile, "rw");
				// tryLock returns null at once when another process holds the lock; any exception
				// is reported and also treated as not locked.
				lockFileFL = lockFileRAF.getChannel().tryLock(0, Long.MAX_VALUE, false);
			} catch (Exception e) {
				if (e instanceof FileNotFoundException) {
					System.out.println("Lock file " + lockFile.getName() + " got deleted somehow");
				} else if (e instanceof OverlappingFileLockException) {
					System.out.println("File is already locked by another thread in this JVM, which will never be the case");
				} else if (e instanceof IOException) {
					IOException ioe = (IOException)e;
					System.out.println("IOException locking lock file =" + ioe.getMessage());
				} else {
					System.out.println("Exception locking lock file =" + e.getMessage());
					e.printStackTrace();
				}
				lockFileFL = null;
			}
		}
		
		// Without the lock this instance is a second controller; its file handle is closed so it
		// keeps no open descriptor on the running controller's lock file.
		if (lockFileFL == null) { //We do not have the lock on the lock file, because another controller was running
			secondController = true;
			try {
				if (lockFileRAF != null) {
					lockFileRAF.close(); 
				}
				lockFileRAF = null;
			} catch (Exception e) {}
		}
		
		// The lock holder starts with an empty command file so that a stale command from an
		// earlier run is not replayed by remoteCmdReader, and both files are marked for removal
		// when the JVM exits.
		if (lockFileFL != null && lockFileFL.isValid()) { //We have the lock on the lock file
			try {
				if (!secondController) {
					cmdFile.delete();       //Delete cmd file
					cmdFile.createNewFile(); //Create the cmd file
					cmdFile.deleteOnExit(); //Delete the cmd file on controller exit
					lockFile.deleteOnExit(); //Delete the lock file on controller exit
				}
			} catch (Exception e) {
				if (e instanceof SecurityException) {
					System.out.println("Does not have permission to open the lock file: " + lockFile.getName());
				} else if (e instanceof IOException) {
					System.out.println("Error creating lock file: " + lockFile.getName() + ", error message=" + e.getMessage());
				}
			}	
		}
	}

	/**
	 * Performs the whole start sequence. Several early paths call shutdown, which ends the JVM
	 * through System.exit, so the code after them runs only when none of them fired.
	 */
	public DominoController(String[] args) {
		programArgs = new Vector();
		int tmpport = 0;
		String tmphostname = null;
		String srvrname = null;
		String infile = null;
		String outfile = null;

		// Flags are matched case-insensitively; a flag that takes a value advances i past it, so
		// the value is not also passed to the server.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-c") || args[i].equalsIgnoreCase("-u")) {
				DominoStartType &= ~DOM_CONSOLE;
			} else if (args[i].equalsIgnoreCase("-s")) {
				DominoStartType &= ~DOM_SERVER;
			} else if (args[i].equalsIgnoreCase("-svc")) {
				startMode = NT_SERVICE;
			} else if (args[i].equalsIgnoreCase("-wh")) {
				// -wh must be followed by the server name it consumes.
				srvrname = new String(args[++i]);
			} else if (args[i].equalsIgnoreCase("-w")) {
				setStdoutToFile = true;
			} else if (args[i].equalsIgnoreCase("-q")) {
				executeCommand = true;
				isAQuitController = true;
			} else if (args[i].equalsIgnoreCase("-qy")) {
				isAQuitController = true;
				quitConfirmed = true;
				executeCommand = true;
			} else if (args[i].equalsIgnoreCase("-sd")) {
				isAStartDomino = true;
				executeCommand = true;
			} else if (args[i].equalsIgnoreCase("-qd")) {
				isAQuitDomino = true;
				executeCommand = true;				
			} else if (args[i].equalsIgnoreCase("-y")) {
				quitConfirmed = true;
			} else if (args[i].equalsIgnoreCase("-t")) {
				// -t reads up to two following arguments as input and output file names; any that
				// are missing stay null.
				isAFileTranslator = true;
				i++;
				if (i < args.length)
					infile = args[i];
				i++;
				if (i < args.length)
					outfile = args[i];
			} else if (args[i].equalsIgnoreCase("-ip")) {
				// -ip takes host[:port] optionally followed by comma-separated entries, of which
				// only the first is used; "host1:2051,x" gives host "host1" and port 2051. A host
				// that does not resolve is silently accepted.
				++i;
				try {
					if (i < args.length) {
						StringTokenizer st = new StringTokenizer(args[i], ",");
						Vector v = new Vector();
						while (st.hasMoreTokens()) {
							v.add(st.nextToken());
						}
						String[] sortedArgs = new String[v.size()];
						v.copyInto(sortedArgs);

						int port_index = sortedArgs[0].indexOf(':');
						if (port_index != -1) {
							tmphostname = sortedArgs[0].substring(0,
									port_index);
							tmpport = Integer.parseInt(sortedArgs[0]
									.substring(port_index + 1));
						} else {
							tmphostname = new String(sortedArgs[0]);
						}
						InetAddress.getByName(tmphostname);
					}
				} catch (UnknownHostException e1) {
				}
			} else if (args[i].equalsIgnoreCase("-jc")) {
				// -jc is consumed here and not passed on to the server
			} else {
				// Anything not recognized above is passed through to the server unchanged.
				programArgs.addElement(args[i]);
			}
		} // of args loop

		SSL.setClassLoader(this.getClass());

		programArgs.add(SERV_CONTROLLER_ARG);
		
		// Applied before the config is read, so a non-empty Server_Name in dcontroller.ini
		// replaces it through the same setter.
		if (srvrname != null) {
			setSrvrName(srvrname);
		}
		// Must run before the branches below, which use lockFileFL to tell whether another
		// controller already holds the lock.
		createJSCLockFile();

		// One-shot command mode: sends a single command to the running controller and exits. -sd
		// takes precedence over -qd, and -qd over -q.
		if (executeCommand) {
			if (isAStartDomino) {
				cmdARunningController(startString);
			} else if (isAQuitDomino) {
				cmdARunningController(stopString);	
			} else if (isAQuitController) {
				char response;
				if (quitConfirmed) {
					response = 'y';
				} else {
					response = promptUser(getRes().getString(
							"msgControllerQuit"), getRes().getString(
							"msgConfirmYorN"));
				}
				
				// Any other reply, including the default 'n' when input cannot be read, cancels
				// the quit.
				if (response == 'y' || response == 'Y') {
					cmdARunningController(quitString);
				}
			}
			shutdown();
		}

		// Reached only when no command flag was given, since that branch has already exited.
		if (isAFileTranslator) {			
			LogTranslator translator = new LogTranslator(infile, outfile);
			translator.translate();

			// Prompt user
			promptUser(getRes().getString("msgTranslationComplete"), getRes()
					.getString("msgPressEnter"));
			shutdown();
		}

		// OS/400 detection happens only here, so the command and translate branches above still
		// see the initial false.
		osTypeOS400 = System.getProperty("os.name").regionMatches(true, 0,
				"OS/400", 0, 6);			

		// No lock means another controller is running. On OS/400 a start command is queued for it
		// unless the server already runs; elsewhere the user is told and the process exits.
		if (lockFileFL == null) {
			if (osTypeOS400) {
				if (OS400DominoStarter.isDominoRunning()) {
					System.out.println(getRes().getString("msgStartFailed"));
				} else {
					try {
						FileOutputStream fos = new FileOutputStream(cmdFile);
						fos.write(startString.getBytes());
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						System.out.println(getRes().getString("msgOS400StartCmdFail"));					
					}	 
				}
				shutdown();
			} else {
				promptUser(getRes().getString("msgStartFailed"), getRes().getString("msgPressEnter"));
				shutdown();
			}
		}
		
	    osarch = System.getProperty("os.arch");
		
		if ((StartConsole() == false) && StartServer()) {
			System.out.println(getRes().getString("msgNoConsoleWarning"));
				
			// On s390 with the zOSNativeConsoleActive property set, an extra warning follows.
			if ((osarch.equals("390") || osarch.equals("s390")) && System.getProperty("zOSNativeConsoleActive") != null) {
			   System.out.println(getRes().getString("msgOS390NoConsoleWarning"));

         }
		}

	    // Set Console false unless DISPLAY
	    // variable set, in OS390/zLinux
	   	if	((osarch.equals("390") || osarch.equals("s390")) && StartConsole()) {
		
		   // On s390 the console needs a DISPLAY system property; without one the console bit is
		   // cleared and startup continues with the server alone.
		   display = System.getProperty("DISPLAY");
	
		   if (display == null || display.equals("")) {
		      System.out.println(getRes().getString("msgOS390ConsoleWarning"));
		      DominoStartType &= ~DOM_CONSOLE;
		   }	   
		}

		line_sep = System.getProperty("line.separator");

		// Runs of spaces in java.home and the class path are collapsed to single spaces.
		java_home = fixJavaPath(System.getProperty("java.home"));

		java_cp = fixJavaPath(System.getProperty("java.class.path"));

		java_os = System.getProperty("os.name");

		// Matches any os.name beginning with "Windows", ignoring case.
		osTypeWin = java_os.regionMatches(true, 0, "Windows", 0, 7);

		String tmpProgramName = null;
		// Only a bare program name is chosen here; outside OS/400 it is prefixed with the install
		// directory further down.
		if (osTypeWin) {
			tmpProgramName = "nserver.exe";
		} else if (osTypeOS400) {
			tmpProgramName = System.getProperty("domino.product.directory") + "/SERVER.PGM";
		} else {
			tmpProgramName = "server";
		}

		cleanupCmd = tmpProgramName + KILL_SERVER_ARG;

		// Read after OS detection and before the logger is built, so logging options from the file
		// take effect.
		readConfigFile(); // Reads previous run configuration

		MsgList = new DominoMsgList(MAXMSGS);

		DominoCmdList = new Vector(MAXCLIENTS, INCCLIENTS);

		DominoLoggerT = new DominoLogger(MsgList, logFileName, osTypeWin);
		DominoLoggerT.logFileType(logFileType);
		DominoLoggerT.logExpiration(logFileExpiration);
		DominoLoggerT.setDominoCmdList(DominoCmdList);
		DominoLoggerT.setServerName(srvrName);

		// Redirection needs the logger, since the output file name comes from DominoLoggerT.
		if (setStdoutToFile == true) {
			setStdInOut();
		}
		
		// Started before the listener, so commands from other instances are picked up from here
		// on.
		new remoteCmdReader(this, this).start();//Start the reader that picks up commands sent by other controller instances.
		
		// The hook receives this controller, so cleanup can also run at JVM exit.
		Runtime.getRuntime().addShutdownHook(new DominoControllerShutdownHook(this));

		// Systems Monitoring Control

		adminDataParser = new AdminDataParser(this);

		// User Table Control

		userTable = new Vector(20, 2);

		UserManager.startAdminRefreshTimer(this, adminRefreshFrequency);
		UserInfo.resControllerCommands("quit,exit,enable,disable,kill");

		// Waits at most 60 seconds: 60000 / 50 gives 1200 polls of 50 ms, and an interrupted sleep
		// does not count toward the limit.
		if (AdminDataParser.AdminDataXmlExists() == true) {
			// Wait up to 60 seconds for the admin data to be read

			int cnt = 0;
			int adminDataWaitSec = 60;
			int adminDataMaxCnt = (adminDataWaitSec * 1000) / 50;
			while (true) {
				if (adminDataParser.AdminDataRead() == true)
					break;

				try {
					Thread.sleep(50);
					cnt++;
				} catch (InterruptedException ex) {
				}

				if (cnt == adminDataMaxCnt) {
					break;
				}
			}
		}

		// Prepare to start listener
		if (osTypeOS400) {
	        // Try to read our IP address from the notes.ini first
	        String ConstNotesIni = "notes.ini";
	        // On OS/400 the listener address is taken first from the TCPIP_TCPIPADDRESS line of
	        // notes.ini in the working directory, read as UTF-8.
	        String ConstAddrKey  = "TCPIP_TCPIPADDRESS=";
	        boolean PopulatedViaNotesIni = false;
	        BufferedReader buf = null;
	        try
    	    {
           	 FileInputStream fis = new FileInputStream(ConstNotesIni);
           	 buf = new BufferedReader(new InputStreamReader(fis, "UTF8"));
           	 
           	 // Make sure we match the right line... key: TCPIP_TCPIPADDRESS=0,x.x.x.x:1352
           	 for(String line = buf.readLine(); line != null; line = buf.readLine())
           	 {
           		 // Match the right line
           		 if (!line.toUpperCase().startsWith(ConstAddrKey))
           			 continue;
           		 
           		 // The line matches -- let's see if we can parse it
                 int FirstComma = line.lastIndexOf(",");
                 // Takes the text after the last comma, up to the last colon when one follows it;
                 // "TCPIP_TCPIPADDRESS=0,a.b.c.d:1352" yields "a.b.c.d". Only the first line with
                 // the key is examined.
                 int LastColon = line.lastIndexOf(":");
          
           		 if (LastColon > FirstComma) {
           			 // Format matches....
           			 PopulatedViaNotesIni = true;
           			 // The port is not used
           			 this.hostIPAddress = (line.substring(FirstComma + 1, LastColon));
           			 break;
           		 } else if (LastColon == -1 & FirstComma != -1) { // The simple form
           			 // The short form needs a comma and no colon anywhere, so "...=0,a.b.c.d" also
           			 // yields "a.b.c.d".
           			 PopulatedViaNotesIni = true;
           			 this.hostIPAddress = (line.substring(FirstComma + 1));
           			 break;
           		 } else {
           			 // Only the first matching line is considered
           			 break;
           		 }
           	 }
    	    }
    	    catch(Exception Ex)
    	    {
    	    	// Any read or parse failure falls back to name resolution below.
    	    	PopulatedViaNotesIni = false;
    	    	Ex.printStackTrace();
    	    }
    	    finally
    	    {
    	    	if (buf != null) {
    	    		try {
    	    			buf.close();
    	    		} catch (IOException e) {
    	    		}
    	    	}
    	    }
	        
	        if (!PopulatedViaNotesIni) {
	        // We were unable to determine our IP address via the notes.ini, fall back to Java

	        InetAddress tmphostInetAddress = null;

			// A configured host name is tried first; if it does not resolve, the local host is
			// used and its name replaces hostName.
			if (hostName != null && hostName.length() > 0) {
				try {
					tmphostInetAddress = InetAddress.getByName(hostName);
				} catch (UnknownHostException e2) {
					Object[] arguments = { hostName };
					System.out.println(java.text.MessageFormat.format(
							getRes().getString("msgUsingLocalHost"), arguments));
				}
			}

			if (tmphostInetAddress == null) {
				try {
					tmphostInetAddress = InetAddress.getLocalHost();
				} catch (UnknownHostException e1) {
					System.out.println(getRes()
							.getString("msgLocalHostError"));
					// shutdown ends the JVM, so the local host's address is only used after a
					// successful lookup.
					shutdown();
				}
				hostName = tmphostInetAddress.getHostName();
			}

			hostIPAddress = tmphostInetAddress.getHostAddress();

			// Without a configured server name, the host name becomes the server name.
			if (srvrName == null || srvrName.length() == 0) {
				setSrvrName(hostName);
			}
          } else {
            // We've extracted our IP address from the file, now ask DNS
            // for our host name...
            InetAddress HaveInet = null;
            try {
            	 // A reverse lookup of the address from notes.ini supplies the host name; if it
            	 // fails hostName keeps its earlier value.
            	 HaveInet = InetAddress.getByName(hostIPAddress);
            	 hostName = HaveInet.getHostName();
            } catch (UnknownHostException e2) {
				Object[] arguments = { hostIPAddress };
				System.out.println(java.text.MessageFormat.format(
						getRes().getString("msgUnknownHost"), arguments));
            }
	   }	        
			// If still unnamed, the server name comes from the domino.server.name system property
			// in upper case.
			if (srvrName == null || srvrName.length() == 0) {
				setSrvrName(System.getProperty("domino.server.name").toUpperCase());
			}
			
		} else {
			InetAddress tmphostInetAddress = null;

			// -ip values override Host_Name and Port_Number from the config because they are
			// applied after readConfigFile.
			if (tmphostname != null) {
				this.hostName = tmphostname;
			}

			if (tmpport > 0) {
				srvrPort = tmpport;
			}

			if (hostName != null && hostName.length() > 0) {
				try {
					tmphostInetAddress = InetAddress.getByName(hostName
							.toString());
				} catch (UnknownHostException e2) {
					Object[] arguments = { hostName };
					System.out.println(java.text.MessageFormat.format(
							getRes().getString("msgUsingLocalHost"), arguments));
				}
			}

			if (tmphostInetAddress == null) {
				try {
					tmphostInetAddress = InetAddress.getLocalHost();
				} catch (UnknownHostException e1) {
					System.out.println(getRes()
							.getString("msgLocalHostError"));
					shutdown();
				}
				this.hostName = tmphostInetAddress.getHostName();
			}

			hostIPAddress = tmphostInetAddress.getHostAddress();

			if (srvrName == null || srvrName.length() == 0) {
				setSrvrName(hostName);
			}
		}

		try {
			// always the ip address here. Used to bind to the listener sockets.
			hostInetAddress = InetAddress.getByName(hostIPAddress);
			// The reverse lookup result is not stored; the address object itself is what the
			// listener uses.
			hostInetAddress.getHostName();
		} catch (UnknownHostException ex) {
			Object[] arguments = { hostIPAddress };
			System.out.println(java.text.MessageFormat.format(getRes()
					.getString("msgUnknownHost"), arguments));
		}

		// Default OS name: on Windows os.version is appended after a space, elsewhere os.name is
		// used alone.
		if (srvrOSName == null || srvrOSName.length() == 0) {
			if (java_os.regionMatches(true, 0, "Windows", 0, 7)) {
				srvrOSName = java_os + " " + System.getProperty("os.version");
			} else {
				srvrOSName = java_os;
			}
		}

		if (srvrTitle == null) {
			srvrTitle = "";
		}

		if (srvrDomain == null) {
			srvrDomain = "";
		}

		// Start the client listener
		if (startClientListener(srvrPort) == 1) { // LISTENER_FAILED
			// On OS/400 the failure is printed without waiting for a key; in both cases the
			// process exits.
			if (osTypeOS400) {
				System.out.println(getRes().getString("msgListenerFailed"));
			} else {
				promptUser(getRes().getString("msgListenerFailed"), getRes()
						.getString("msgPressEnter"));
			}
			shutdown();
		}

		UserManager.setSuperUserPWD();

		// Timing Services #2
		Timer timerA = new Timer();
		// Runs DominoGC first after two minutes and then every 15 minutes (15 * 60 * 1000 = 900000
		// ms).
		timerA.schedule(new DominoGC("controller.gc"), 120000, 15L * 60L * 1000L);
		Timer timerC = new Timer();
		// HeartbeatTimer runs every five minutes, starting five minutes after launch.
		timerC.schedule(new HeartbeatTimer(this), 300000, 300000);

		// start QOS controller
		if (IsQOSEnabled()) {
			// The QOS thread starts only when the config contained QOS_ENABLE=1.
			new startQOSController(this, this).start();
		}

		// If dconsole.ini not found, write file
		File localhostfile = new File("dconsole.ini");
		// Written only when missing, with a single entry such as "LocalHost=host1:2050" under
		// [DominoConsole].
		if (localhostfile.exists() == false) {
			try {
				FileOutputStream outS = new FileOutputStream(localhostfile);
				BufferedWriter outR = new BufferedWriter(new OutputStreamWriter(
						outS, "UTF8"));
				StringBuffer inipar = new StringBuffer("[DominoConsole]"
						+ line_sep + line_sep);

				inipar.append("LocalHost=" + this.hostName + ":" + srvrPort
						+ line_sep);

				outR.write(inipar.toString());
				outR.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}

		// If StartConsole then start Console
		if (StartConsole()) {
			boolean initializedOK = true;
			// Determine if the JVM is OK to run the console.
			try {
				// Creating a JFrame and reading the color depth fails without a usable display;
				// any Throwable, including errors, cancels the console launch.
				new JFrame();

				Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
			} catch (Throwable t) {
				Object[] arguments = { t.getMessage() };
				System.out.println(java.text.MessageFormat.format(getRes()
						.getString("msgJVMProblem"), arguments));
				initializedOK = false;
			}

			if (initializedOK) {
				// Cleared so the server waits for ConsoleConnected(true); if the console is not
				// launched the flag stays true and the server starts at once.
				consoleConnected = false;

				Vector dConsoleCmdList = new Vector(10);

				// The console path is the part of java.home before "jvm" plus "jconsole", so
				// ".../jvm/jre" gives ".../jconsole"; java.home must contain "jvm".
				String consolepath = java_home.substring(0, java_home
						.indexOf("jvm"))
						+ "jconsole";
				dConsoleCmdList.add(consolepath);
				if (NTServiceMode()) {
					dConsoleCmdList.add("-svc");
				}
				dConsoleCmdList.add("hostname=" + this.hostName);
				dConsoleCmdList.add("port=" + srvrPort);
				String[] consoleargs = (String[]) dConsoleCmdList
						.toArray(new String[dConsoleCmdList.size()]);

				FirstConsoleT = new FirstClientStarter(consoleargs);
				FirstConsoleT.start();
				try {
					// A short pause gives the console thread time to start before the services are
					// processed.
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}				
			}			
		}

		dominoService.startOrStopServices(this);

		OS400DominoStarter tmpOS400Star = null;
		
		if (osTypeOS400) {		
			programName = new String(tmpProgramName);
			NSDProgramPath = System.getProperty("domino.product.directory") + "/NSD.PGM";
			tmpOS400Star = new OS400DominoStarter(this, false);
		} else {
			// The program sits in the same directory that holds the jvm folder, and the cleanup
			// command is rebuilt with that full path.
			programName = java_home.substring(0, java_home.indexOf("jvm"))
			+ tmpProgramName;
			cleanupCmd = programName + KILL_SERVER_ARG;

			// A configured path is kept only if it names an existing file.
			if ((NSDProgramPath == null) || !(new File(NSDProgramPath)).exists()) {
				if (osTypeWin) {
					NSDProgramPath = java_home.substring(0, java_home.indexOf("jvm"))
					+ "nsd";
				} else {
					NSDProgramPath = java_home.substring(0, java_home.indexOf("jvm"))
					+ "nsd.sh";
				}
			}
		}

		// Start the server if enabled.
		if (StartServer()) {
			// Wait consoleConnected, indicates that
			// the server(s) can now start

			while (consoleConnected == false) {
				// Polls every 50 ms with no time limit until something calls
				// ConsoleConnected(true).
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}

			if (osTypeOS400) {
				tmpOS400Star.start(); 
			} else {
				new DominoStarter(this, false).start();
			}
		}
	}

	// On error condition, this method will return 1
	private int startClientListener(int port) {
		// Starts a new listener, waits up to 60 seconds (1200 polls of 50 ms) for it to
		// initialize, and only then replaces and stops the old one, so a failed rebind leaves the
		// previous listener running. Returns 1 on failure and 0 on success.
		ClientAcceptor tmpNCRClientAcceptor = new ClientAcceptor(this,
				getHostInetAddress(), port);
		if (tmpNCRClientAcceptor != null) {
			tmpNCRClientAcceptor.start();
		}

		// Wait up to 60 seconds for the listener to finish set up.

		int cnt = 0;
		int listenerWaitSec = 60;
		int listenerMax = (listenerWaitSec * 1000) / 50;

		// The wait ends early if the listener thread dies during setup.
		while (tmpNCRClientAcceptor.isAlive()
				&& !tmpNCRClientAcceptor.initialized()) {
			try {
				Thread.sleep(50);
				cnt++;
			} catch (InterruptedException e) {
			}
			if (cnt == listenerMax)
				break;
		}

		if ((tmpNCRClientAcceptor == null)
				|| !tmpNCRClientAcceptor.isAlive()
				|| !tmpNCRClientAcceptor.initialized()) {
			return 1;
		}

		// Save old listener until we are ready to change
		ClientAcceptor oldclntAcptr = clntAcptr;
		// The field points at the new listener before the old one is told to stop.
		clntAcptr = tmpNCRClientAcceptor;

		// The new listener is running, now close down the old one.
		stopClientListener(oldclntAcptr);

		// The start message with time, address and port is printed except on OS/400.
		if (!osTypeOS400) {
			DateFormat dateformatter = DateFormat.getDateTimeInstance(
					DateFormat.SHORT, DateFormat.SHORT);

			Object[] arguments = { dateformatter.format(new Date()),
					hostInetAddress.toString(), String.valueOf(port) };

			System.out.println(java.text.MessageFormat.format(getRes()
					.getString("msgControllerStarted"), arguments));
		}
		return 0;
	}

	private void stopClientListener(ClientAcceptor oldClntAcptr) {
		if ((oldClntAcptr != null) && oldClntAcptr.isAlive()) {
			oldClntAcptr.setstop();
		}
	}

	/**
	 * Prints the message and returns the first byte typed. When output goes to a file or on OS/400
	 * it returns 'n' without reading; at most 10 bytes are read, so only the first character of
	 * the reply counts.
	 */
	private char promptUser(String message, String prompt) {
		char answer = 'n';
		byte[] array = new byte[10];

		System.out.println(message);

		if (setStdoutToFile == true) {
			return answer;
		}

		System.out.println(prompt);

		try {
			if (!osTypeOS400) {
				if (System.in.read(array) > 0) {
					answer = (char) array[0];
				}
			}
		} catch (IOException e) {
		}

		return answer;
	}

	// Collapses runs of spaces into a single space
	private String fixJavaPath(String str) {
		char space = ' ';

		StringBuffer tmpStr = new StringBuffer();
		int pos = 0;
		int tmppos = 0;

		// Example: "a  b c" finds a space at 1, appends "a ", skips both spaces to index 3, then
		// appends "b " and finally "c", giving "a b c".
		while ((tmppos = str.indexOf(space, pos)) > 0) {
			tmpStr.append(str.substring(pos, tmppos) + " ");
			pos = tmppos;
			while (str.charAt(pos) == space)
				pos++;
		}
		if (pos < str.length()) {
			tmpStr.append(str.substring(pos));
		}

		return tmpStr.toString();
	}

	public static void main(String[] argsString) {
		new DominoController(argsString);
	}

	/**
	 * Entry point for native launchers: splits one string on spaces, so "-s -wh SRV1" becomes
	 * three arguments and runs of spaces yield no empty ones.
	 */
	public static void mainJNI(String argsString) {
		String tmpStr = " ";

		StringTokenizer st = new StringTokenizer(argsString, tmpStr);
		Vector v = new Vector();
		while (st.hasMoreTokens()) {
			v.add(st.nextToken());
		}

		String sortedargs[] = new String[v.size()];
		v.copyInto(sortedargs);
		
		main(sortedargs);
	}

	protected void finalize() {
	}

	// ------------------------------------------------------------------------

	public void shutdown() {
		// Cleanup runs first; only in service mode does the server's nonzero exit status become
		// the process exit code.
		int exitStatus = 0;

		cleanup();

		if (startMode == NT_SERVICE && dominoExitStatus != 0)
			exitStatus = dominoExitStatus;

		System.exit(exitStatus);
	}

	/**
	 * Runs at most once per instance: clears the title, stops the listener and console thread,
	 * saves the config unless this is a quit-command instance, and for the lock holder releases
	 * and deletes the lock and command files before waiting for the console thread.
	 */
	public void cleanup() {
		if (cleanupDone) {
			return;
		}
		
		// An empty name makes setSrvrWindowHeader set a blank title.
		setSrvrWindowHeader("");

		stopClientListener(clntAcptr);

		if (FirstConsoleT != null && FirstConsoleT.isAlive()) {
			FirstConsoleT.setstop();
		}

		// A quit-command instance never saves, so it cannot overwrite the running controller's
		// settings with its own.
		if (isAQuitController == false) {
			saveConfigFile();
		}

		// Only the lock holder owns these files; deleting the command file here is also what lets
		// a waiting quit-command instance finish.
		if (!secondController) {
			try {
				if (lockFileFL != null) {
					lockFileFL.release();
				}
				lockFileFL = null;
				if (lockFileRAF != null) {
					lockFileRAF.close();
				}
				lockFileRAF = null;
				if (lockFile.exists())
					lockFile.delete();
				if (cmdFile.exists()) {
					cmdFile.delete();
				}
			} catch (IOException e) {}
			
			try {
				// Waits without limit for the console thread after asking it to stop.
				while (FirstConsoleT != null && FirstConsoleT.isAlive() == true) {
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
			}
		}
		
		cleanupDone = true;
	}

	/**
	 * Parses dcontroller.ini line by line as key=value with case-insensitive keys. Blank lines and
	 * lines starting with ';' or '#' are skipped, and empty values keep the defaults. Numbers go
	 * through Integer.parseInt, whose NumberFormatException is not caught here.
	 */
	public void readConfigFile() {
		int tmpintInt;
		String line = null;

		readConfig = true;

		// No file yet: defaults stay and the version starts at 2; readConfig is already true, so
		// the first save creates the file.
		if (cfgFile.exists() == false) {
			cfgVersion = 2;
			return;
		}

		// If the file cannot be both read and written, readConfig is false and saveConfigFile will
		// not touch it.
		if (!(cfgFile.canRead() && cfgFile.canWrite())) {
			Object[] arguments = { cfgFile.getPath() };
			System.out.println(java.text.MessageFormat.format(getRes()
					.getString("msgNoFilePermission"), arguments));
			readConfig = false;
			return;
		}

		try {
			FileInputStream fileIn = new FileInputStream(cfgFile);
			BufferedReader buf = new BufferedReader(new InputStreamReader(fileIn, "UTF8"));

			while ((line = buf.readLine()) != null) {
				line = line.trim();
				if ((line.length() == 0) || (line.charAt(0) == ';')
						|| (line.charAt(0) == '#')) {
					continue;

				} else if (line.regionMatches(true, 0, "Server_Name=", 0,
						"Server_Name=".length())) {
					String tmpStr = line.substring("Server_Name=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						setSrvrName(tmpStr);
					}
				} else if (line.regionMatches(true, 0, "Server_OSName=", 0,
						"Server_OSName=".length())) {
					String tmpStr = line.substring("Server_OSName=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Assigned directly, unlike name and title, so localSrvrInfoChanged is not
						// set.
						srvrOSName = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "Server_Title=", 0,
						"Server_Title=".length())) {
					String tmpStr = line.substring("Server_Title=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						setSrvrTitle(tmpStr);
					}
				} else if (line.regionMatches(true, 0, "Server_Domain=", 0,
						"Server_Domain=".length())) {
					String tmpStr = line.substring("Server_Domain=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						srvrDomain = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "Host_Name=", 0,
						"Host_Name=".length())) {
					String tmpStr = line.substring("Host_Name=".length())
							.trim();

					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Stored directly, bypassing the listener check in setHostName.
						hostName = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "Port_Number=", 0,
						"Port_Number=".length())) {
					String tmpStr = line.substring("Port_Number=".length())
							.trim();

					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						tmpintInt = Integer.parseInt(tmpStr);
						if (tmpintInt > 0) {
							// Zero or negative ports are ignored.
							srvrPort = tmpintInt;
						}
					}
				} else if (line.regionMatches(true, 0,
						"ControllerLogFileName=", 0, "ControllerLogFileName="
								.length())) {
					String tmpStr = line.substring(
							"ControllerLogFileName=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						logFileName = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "ControllerLogFileSize=",
						0, "ControllerLogFileSize=".length())) {
					String tmpStr = line.substring(
							"ControllerLogFileSize=".length()).trim();

					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						tmpintInt = Integer.parseInt(tmpStr);
						if (tmpintInt > 0) {
							logFileSize = tmpintInt;
						}
					}
				} else if (line.regionMatches(true, 0, "ControllerLogType=",
						0, "ControllerLogType=".length())) {
					String tmpStr = line.substring(
							"ControllerLogType=".length()).trim();

					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						tmpintInt = Integer.parseInt(tmpStr);
						// Values outside 0 to 3 keep the default type 1.
						if (tmpintInt >= 0 && tmpintInt <= 3) {
							logFileType = tmpintInt;
						}
					}			
				} else if (line.regionMatches(true, 0, "ControllerLogExpiration=", 0, "ControllerLogExpiration=".length())) {
					String tmpStr = line.substring("ControllerLogExpiration=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						int expInDays = Integer.parseInt(tmpStr);
						if (expInDays > 0) {
							logFileExpiration = expInDays;
							// The controller log expiration is copied to the QOS log expiration as
							// well.
							SetQOSLogExpiration(logFileExpiration);
						}
					}
				} else if (line.regionMatches(true, 0, "CleanupScript=", 0,
						"CleanupScript=".length())) {
					String tmpStr = line.substring("CleanupScript=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Replaces the cleanup command built just before readConfigFile.
						cleanupCmd = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "nsdProgramPath=", 0,
						"nsdProgramPath=".length())) {
					String tmpStr = line.substring("nsdProgramPath=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						SetNSDProgramPath(tmpStr);
					}
				} else if (line.regionMatches(true, 0,
						"AdminDataXmlReadFrequency=", 0,
						"AdminDataXmlReadFrequency=".length())) {
					String tmpStr = line.substring(
							"AdminDataXmlReadFrequency=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						tmpintInt = Integer.parseInt(tmpStr);
						if (tmpintInt > 0) {
							// Seconds to milliseconds: 600 becomes 600000.
							adminRefreshFrequency = tmpintInt * 1000;
						}
					}
				} else if (line.regionMatches(true,0, "EnableAddonSupport=", 0, "EnableAddonSupport=".length())) {					
					String tmpStr = line.substring("EnableAddonSupport=".length()).trim();
					if (tmpStr != null && tmpStr.length() > 0) {
						addonAskedByUser = true;
						// Boolean.valueOf gives true only for "true" in any case. Recording that
						// the user set it makes saveConfigFile write the entry back.
						addonSupportEnabled = Boolean.valueOf(tmpStr).booleanValue();
					}
				} else if (line.regionMatches(true, 0, "DSVC_", 0, "DSVC_"
						.length())) {
					String tmpStr = line.substring("DSVC_".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// DSVC_ lines are handed to dominoService with the prefix removed;
						// saveConfigFile writes them back in the same form.
						dominoService.parse(tmpStr);
					}
				} else if (line.regionMatches(true, 0, "Server_Password=", 0,
						"Server_Password=".length())) {
					String tmpStr = line
							.substring("Server_Password=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						serverPassword = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "QOS_ENABLE=", 0,
						"QOS_ENABLE=".length())) {
					String tmpStr = line.substring("QOS_ENABLE=".length())
							.trim();
					// Only the value 1 enables QOS; any other number leaves it as it was.
					if ((tmpStr != null) && (tmpStr.length() > 0)
							&& (Integer.parseInt(tmpStr) == 1)) {
						SetQOSEnabled();
					}
				} else if (line.regionMatches(true, 0, "QOS_DISABLE_PROBING=",
						0, "QOS_DISABLE_PROBING=".length())) {
					String tmpStr = line.substring(
							"QOS_DISABLE_PROBING=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)
							&& (Integer.parseInt(tmpStr) == 1)) {
						SetQOSProbingDisabled();
					}
				} else if (line.regionMatches(true, 0, "QOS_PROBE_TIMEOUT=",
						0, "QOS_PROBE_TIMEOUT=".length())) {
					String tmpStr = line
							.substring("QOS_PROBE_TIMEOUT=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Minutes become milliseconds with a five-minute floor: 3 gives
						// max(300000, 180000) = 300000, while 10 gives 600000.
						SetQOSProbeTimeout(Math.max(0x493e0, Integer
								.parseInt(tmpStr) * 60 * 1000));
					}
				} else if (line.regionMatches(true, 0, "QOS_SHUTDOWN_TIMEOUT=",
						0, "QOS_SHUTDOWN_TIMEOUT=".length())) {
					String tmpStr = line.substring(
							"QOS_SHUTDOWN_TIMEOUT=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						SetQOSShutdownTimeout(java.lang.Math.max(0x493e0, Integer
								.parseInt(tmpStr) * 60 * 1000));
					}
				} else if (line.regionMatches(true, 0, "QOS_RESTART_TIMEOUT=",
						0, "QOS_RESTART_TIMEOUT=".length())) {
					String tmpStr = line.substring(
							"QOS_RESTART_TIMEOUT=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						SetQOSRestartTimeout(Math.max(0x493e0, Integer
								.parseInt(tmpStr) * 60 * 1000));
					}
				} else if (line.regionMatches(true, 0, "QOS_APPS_TIMEOUT=", 0,
						"QOS_APPS_TIMEOUT=".length())) {
					String tmpStr = line.substring("QOS_APPS_TIMEOUT=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Same conversion with a ten-minute floor of 600000 ms.
						SetQOSAppsTimeout(Math.max(0x927c0, Integer
								.parseInt(tmpStr) * 60 * 1000));
					}
				} else if (line.regionMatches(true, 0, "ConfigVersion=", 0,
						"ConfigVersion=".length())) {
					String tmpStr = line.substring("ConfigVersion=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						cfgVersion = Integer.parseInt(tmpStr);
					}
				} else if (line.regionMatches(true, 0, "QOS_NOKILL=", 0,
						"QOS_NOKILL=".length())) {
					String tmpStr = line.substring("QOS_NOKILL=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Only 1 means true; any other number sets false.
						QOSNokill = Integer.parseInt(tmpStr) == 1;
					}
				} else if (line.regionMatches(true, 0, "QOS_MAIL_TO=", 0,
						"QOS_MAIL_TO=".length())) {
					String tmpStr = line.substring("QOS_MAIL_TO=".length())
							.trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						QOSMailTo = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "QOS_MAIL_SMTP_SERVER=",
						0, "QOS_MAIL_SMTP_SERVER=".length())) {
					String tmpStr = line.substring(
							"QOS_MAIL_SMTP_SERVER=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						QOSMailSmtpServer = tmpStr;
					}
				} else if (line.regionMatches(true, 0, "QOS_MAIL_ATTACH_LOGS=",
						0, "QOS_MAIL_ATTACH_LOGS=".length())) {
					String tmpStr = line.substring(
							"QOS_MAIL_ATTACH_LOGS=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						QOSMailTakeAttachment = Integer.parseInt(tmpStr) == 1;
					}
				} else if (line.regionMatches(true, 0,
						"QOS_RESTART_LIMIT_ENABLE=", 0,
						"QOS_RESTART_LIMIT_ENABLE=".length())) {
					String tmpStr = line.substring(
							"QOS_RESTART_LIMIT_ENABLE=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						QOSRstLimitEnable = Integer.parseInt(tmpStr) == 1;
					}
				} else if (line.regionMatches(true, 0,
						"QOS_RESTART_LIMIT_MAXIMUM=", 0,
						"QOS_RESTART_LIMIT_MAXIMUM=".length())) {
					String tmpStr = line.substring(
							"QOS_RESTART_LIMIT_MAXIMUM=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Values below 1 are raised to 1.
						QOSRstMaximum = java.lang.Math.max(1, Integer
								.parseInt(tmpStr));
					}
				} else if (line.regionMatches(true, 0,
						"QOS_RESTART_LIMIT_PERIOD=", 0,
						"QOS_RESTART_LIMIT_PERIOD=".length())) {
					String tmpStr = line.substring(
							"QOS_RESTART_LIMIT_PERIOD=".length()).trim();
					if ((tmpStr != null) && (tmpStr.length() > 0)) {
						// Parsed as long, with a 30-minute floor of 1800000 ms; 45 gives 2700000.
						QOSRstPeriod = java.lang.Math.max(0x1b7740, Long
								.parseLong(tmpStr) * 60 * 1000);
					}
				}
			}

			buf.close();

			// Upgrade config file if neccessary
			if (cfgVersion < 2) {
				if (cfgVersion < 2) {
					// version 2 uses a log expiration of one week.
					logFileExpiration = 7;
					QOSLogExpiration = 7;
				}
				// The raised version is what the next save writes as ConfigVersion.
				cfgVersion = 2;
			}
		} catch (IOException e) {
			// The line being parsed when the read failed is printed to help locate it.
			System.out.println("Line=" + line);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Writes every setting back to dcontroller.ini after keeping the previous file as a backup.
	 * QOS values equal to their defaults are left out, so a later read falls back to the same
	 * defaults.
	 */
	public synchronized void saveConfigFile() {
		// Nothing is saved if the file existed but was not both readable and writable at startup.
		if (readConfig == false) {
			return;
		}

		// Create backup of previous config file

		if (cfgFile.exists()) {
			StringBuffer bakname = new StringBuffer(cfgFile.getPath());
			// The backup name inserts '1' before the last dot, so "dcontroller.ini" becomes
			// "dcontroller1.ini"; an older backup is deleted first.
			bakname.insert(cfgFile.getPath().lastIndexOf('.'), '1');
			File bakfile = new File(bakname.toString());
			if (bakfile.exists()) {
				bakfile.delete();
			}

			// If the rename fails the file is still overwritten when writable; only a read-only
			// file stops the save.
			if (cfgFile.renameTo(bakfile) == false) {
				Object[] arguments = { bakfile.getPath() };
				System.out.println(java.text.MessageFormat.format(getRes()
						.getString("msgNoFileCreate"), arguments));
				if (cfgFile.canWrite() == false) {
					Object[] arguments2 = { cfgFile.getPath() };
					System.out.println(java.text.MessageFormat.format(getRes()
							.getString("msgNoFileWrite"), arguments2));
					return;
				}
			}
		}

		try {
			FileOutputStream fileOut = new FileOutputStream(cfgFile);
			BufferedWriter buf =
				new BufferedWriter(new OutputStreamWriter(fileOut, "UTF8"));
			StringBuffer inipar = new StringBuffer("[DController]" + line_sep
					+ line_sep);

			String tmpline = getRes().getString("msgGenericInfo");
			inipar.append(tmpline + line_sep);
			inipar.append("Server_Name" + "=" + srvrName + line_sep);
			inipar.append("Server_Title" + "=" + srvrTitle + line_sep);
			inipar.append("Server_Domain" + "=" + srvrDomain + line_sep);
			inipar.append("Server_OSName" + "=" + srvrOSName + line_sep);
			inipar.append("Host_Name" + "=" + hostName + line_sep);

			// An empty password is not written, so it does not appear in the file at all.
			if (serverPassword.length() > 0) {
				inipar.append("Server_Password" + "=" + serverPassword
						+ line_sep);
			}

			// Local Server Configuration
			if (IsQOSEnabled())
				inipar.append("QOS_ENABLE" + "=" + "1" + line_sep);
			if (IsQOSProbingDisabled())
				inipar.append("QOS_DISABLE_PROBING" + "=" + "1" + line_sep);
			// Milliseconds are written back as whole minutes, so 600000 becomes 10.
			if (GetQOSProbeTimeout() != 0x493e0) {
				tmpline = String.valueOf((GetQOSProbeTimeout() / (60 * 1000)));
				inipar.append("QOS_PROBE_TIMEOUT" + "=" + tmpline + line_sep);
			}
			if (GetQOSShutdownTimeout() != 0x493e0) {
				tmpline = String
						.valueOf((GetQOSShutdownTimeout() / (60 * 1000)));
				inipar.append("QOS_SHUTDOWN_TIMEOUT" + "=" + tmpline + line_sep);
			}
			if (GetQOSRestartTimeout() != 0x493e0) {
				tmpline = String.valueOf((GetQOSRestartTimeout() / (60 * 1000)));
				inipar.append("QOS_RESTART_TIMEOUT" + "=" + tmpline + line_sep);
			}
			if (GetQOSAppsTimeout() != 0x927c0) {
				tmpline = String.valueOf((GetQOSAppsTimeout() / (60 * 1000)));
				inipar.append("QOS_APPS_TIMEOUT" + "=" + tmpline + line_sep);
			}
			if (QOSNokill)
				inipar.append("QOS_NOKILL" + "=" + (QOSNokill ? "1" : "0")
						+ line_sep);
			if (QOSMailTo != null)
				inipar.append("QOS_MAIL_TO" + "=" + (QOSMailTo) + line_sep);
			if (QOSMailSmtpServer != null)
				inipar.append("QOS_MAIL_SMTP_SERVER" + "="
						+ (QOSMailSmtpServer) + line_sep);
			if (QOSMailTakeAttachment)
				inipar.append("QOS_MAIL_ATTACH_LOGS"
						+ "="
						+ (QOSMailTakeAttachment ? "1" : "0") + line_sep);
			if (getQOSRstLimitEnable())
				inipar.append("QOS_RESTART_LIMIT_ENABLE" + "=" + "1" + line_sep);
			if (QOSRstMaximum != 0x3)
				inipar.append("QOS_RESTART_LIMIT_MAXIMUM" + "=" + QOSRstMaximum
						+ line_sep);
			if (QOSRstPeriod != 0x1b7740)
				inipar.append("QOS_RESTART_LIMIT_PERIOD" + "="
						+ (QOSRstPeriod / (60 * 1000)) + line_sep);

			// Controller configuration
			inipar.append("Port_Number" + "=" + srvrPort + line_sep);
			// Log settings come from the logger rather than the fields, so changes made through
			// the logger are saved.
			inipar.append("ControllerLogFileName" + "="
					+ DominoLoggerT.getLogFileName() + line_sep);
			inipar.append("ControllerLogType" + "="
					+ DominoLoggerT.logFileType() + line_sep);
			inipar.append("ControllerLogExpiration" + "="
					+ DominoLoggerT.logExpiration() + line_sep);
			// The cleanup command and program path are saved with their values as resolved during
			// this run.
			inipar.append("CleanupScript" + "=" + cleanupCmd + line_sep);
			inipar.append("nsdProgramPath" + "=" + GetNSDProgramPath()
					+ line_sep);
			inipar.append("ConfigVersion" + "=" + cfgVersion + line_sep);
			inipar.append("AdminDataXmlReadFrequency" + "="
					+ adminRefreshFrequency / 1000 + line_sep);

			// Written only if the file already contained the entry.
			if (addonAskedByUser) {
				inipar.append("EnableAddonSupport" + "=" +
						new Boolean(addonSupportEnabled).toString() + line_sep);
			}

			// The localized text comes before the service entries that dominoService appends with
			// the DSVC_ prefix.
			inipar.append(line_sep + getRes().getString("msgDoNotEditConfig")
					+ line_sep);

			// Write out autostart dominoService
			inipar.append(dominoService.toString("DSVC_", line_sep));

			buf.write(inipar.toString());
			buf.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	
	/**
	 * Sends one command to the lock-holding controller by overwriting .jsc_cmd. It acts only when
	 * the lock file exists and this instance holds no lock; otherwise no controller is running and
	 * it only reports that.
	 */
	private void cmdARunningController(String cmd) {
		if (lockFile.exists() && lockFileFL == null) {
			try {
				FileOutputStream cmdFileOut = new FileOutputStream(cmdFile);
				cmdFileOut.write(cmd.getBytes());
				cmdFileOut.flush();
				cmdFileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println(getRes().getString("msgCmdFail"));
				return;
			}
			
			//If we sent quit, wait for the quit to happen. Otherwise, move on.
			try {
				// For quit, polls every five seconds until the command file disappears, which
				// happens when the running controller's cleanup deletes it.
				if (isAQuitController) {
					while (cmdFile.exists()) {
						System.out.println(getRes().getString("msgWaitForControllerQuit"));
						Thread.sleep(5000);
					}
				} 
				// A two-second pause follows before the caller's shutdown.
				System.out.println(getRes().getString("msgControllerExited"));
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				System.out.println(getRes().getString("msgControllerInterrupted"));
			}
		} else {
			System.out.println(getRes().getString("msgControllerNotRunning"));
		}
	}

	/**
	 * Sends standard output and error to the logger's out file and sets standard input to null;
	 * promptUser does not read input in this mode.
	 */
	private void setStdInOut() {
		File newout = new File(DominoLoggerT.getOutFileName());
		try {
			newout.createNewFile();
			System.setOut(new PrintStream(new FileOutputStream(newout)));
			System.setErr(System.out);
			System.setIn(null);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	// Reads commands written to the command file by other controller instances

	static class remoteCmdReader extends Thread {

		/**
		 * The constructor is called with the same controller twice; cmdFile and the command
		 * strings are read through controller, and parsed commands are dispatched to parent.
		 */
		private DominoController parent;

		private boolean stopflag;

		private final DominoController controller;

		// Constructor
		public remoteCmdReader(DominoController controller, DominoController dc) {
			super();
			this.controller = controller;
			stopflag = false;
			this.parent = dc;
		}

		public void setstop() {
			stopflag = true;
			// Set stop calls interrupt, interrupt will stop the thread.
			interrupt();
		}

		/**
		 * Polls .jsc_cmd every 500 ms and reads only its first line. Quit is dispatched and ends
		 * polling with the file left in place for the quitting instance to wait on; start and stop
		 * reset the file to empty first so they run once; other text stays and is reread each
		 * cycle.
		 */
		public void run() {
			try {
				while (!stopflag) {
					if (controller.cmdFile.exists() && controller.cmdFile.length() != 0) {
						BufferedReader in = null;
						try {
							in = new BufferedReader(new FileReader(controller.cmdFile));
						}
						catch(FileNotFoundException e) {
							e.printStackTrace();
							// The file vanishing between the check and the open ends the thread.
							return;
						}
						String cmd = in.readLine();
						
						if (cmd == null) {//Background thread may not have written to the file by now..wait...
							in.close();
							continue;
						}
						
						// Case-insensitive prefix match without the trailing newline, so "QUIT"
						// and "quit now" both match.
						if(cmd.regionMatches(true, 0, controller.quitString, 0, controller.quitString.length() - 1)) {
							in.close();
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {}
							new ControllerCmdParser(parent, cmd, null, getThreadGroup()).start();
							// No further commands are read once a quit has been dispatched.
							stopflag = true;
						} else if (cmd.regionMatches(true, 0, controller.startString, 0, controller.startString.length() - 1)
								|| cmd.regionMatches(true, 0, controller.stopString, 0, controller.stopString.length() - 1)) {
							in.close();
							// Emptying the file before dispatch keeps the same start or stop from
							// running again on the next poll.
							controller.cmdFile.delete();								
							controller.cmdFile.createNewFile();
							controller.cmdFile.deleteOnExit();
							
							try {
								Thread.sleep(500); //Wait for a little bit
							} catch (InterruptedException e) {}
						
							new ControllerCmdParser(parent, cmd, null, getThreadGroup()).start();
						} else {
							in.close();
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								stopflag = true;
							}
						}
					} else {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							// An interrupt, as sent by setstop, ends the loop.
							stopflag = true;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {//Catch everything..
				e.printStackTrace();
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	// Starts the QOS controller thread.

	static class startQOSController extends Thread {

		private DominoController parent;

		private boolean stopflag;

		private final DominoController controller;

		// Constructor
		public startQOSController(DominoController controller, DominoController dc) {
			super();
			this.controller = controller;

			stopflag = false;
			parent = dc;

			// The pipe name is the server name up to the first '/' plus "pipe", so "SRV1/Org"
			// gives "SRV1pipe"; a name with no '/' gets "pipe" appended whole.
			int q = parent.getSrvrName().indexOf('/');
			if (q > 0) {
				parent.QOSPipeName = parent.getSrvrName().substring(0, q)
						+ "pipe";
			} else {
				parent.QOSPipeName = parent.getSrvrName() + "pipe";
			}
		}

		public void setstop() {
			stopflag = true;
			// Set stop calls interrupt, interrupt will stop the thread.
			interrupt();
		}

		public void run() {
			try {
				// Starts QOSController in this thread's group and then ends.
				new QOSController(parent, null, getThreadGroup()).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} // End QOS controller

	// ------------------------------------------------------------------------
	// Internal debug/error/message methods

	private void DebugMsg(String className, String msg) {
		PrintMsg(className, msg, true);
	}

	private void ErrorMsg(String className, String msg) {
		PrintMsg(className, msg, true);
	}

	/**
	 * Prints "className: msg" to standard output, which may be the redirected file.
	 */
	private void PrintMsg(String className, String msg, boolean timestamp) {
		System.out.println(className + ": " + msg);
	}

}
