/*
 * Builds the Swing console panel that shows a Domino server's output in a table and keeps the
 * state behind its menus, severity filters, icons, helper threads and connection settings. It runs
 * in one of two modes: as an applet, where the applet constructor records the host and the public
 * setters take parameters before tryConnect is called, or as a standalone application, where the
 * String[] constructor parses name=value arguments, calls init, then tryConnect, and may start
 * auto-connect. Content, glass and root pane lookups go to the frame when one exists, else to the
 * applet, and the result is cached. A daemon timer task polls every 200 ms and asks the console to
 * redraw its table when new rows are waiting.
 */
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.io.File;
import java.net.InetAddress;
import java.text.Collator;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;

/**
 * This is the DominoConsole class. It is either called from an applet context
 * or from an application context. When being called as a stand alone application
 * the values for a specific Domino server may be supplied on the command line
 * as name=value pairs (hostname, port, login, password).
 */
public class DominoConsole extends JPanel {

	/**
	 * Polling task that drives table refreshes from a background timer instead of from the code
	 * that appends rows.
	 */
	static class DisplayThread extends TimerTask
	{
		/**
		 * Created with true, so its thread is a daemon and will not keep the JVM alive after the
		 * console windows close.
		 */
		Timer displayTimer;
		private final DominoConsole dc;

		/**
		 * Each instance owns its own Timer, so stopping one DisplayThread never affects another.
		 */
		public DisplayThread(DominoConsole dc)
		{
			this.dc = dc;
			displayTimer = new Timer(true);//Daemon thread
		}
		/**
		 * After cancel the Timer accepts no new tasks, and a TimerTask can be scheduled only once,
		 * so a stopped display needs a new DisplayThread rather than another startTimer call.
		 */
		public void stopTimer()
		{
			displayTimer.cancel();
		}
		/**
		 * Must be called at most once per instance; a second schedule of the same TimerTask throws
		 * IllegalStateException.
		 */
		public void startTimer()
		{
			/* Wait for 0 Milliseconds and Re Run Every 200 Milliseconds */ 
			displayTimer.schedule(this, 0, 200);
		}
		/**
		 * Runs on the timer thread, not the Swing event thread, every 200 ms; it does nothing
		 * until a controller index other than BADINDEX is selected.
		 */
		public void run()
		{
			if(dc.getCurController() == dc.BADINDEX)
				return;//No Controller Active
		
			CommonTableModel ctm = (CommonTableModel)dc.consoleTextArea.getModel();
			// Refresh happens only when no refresh is already running, the table model is not
			// paused, it is active, and it reports new rows; any one of these failing skips this
			// tick until the next 200 ms poll.
			if(!dc.refreshConsoleInAction && !ctm.isPaused() && ctm.active() && (!ctm.noNewRows()))
				dc.refreshConsoleArea(0);

		}	
	}
	
	// Clipboard owner that ignores the loss of ownership
	static class ClipboardObserver implements ClipboardOwner
	{
		/**
		 * Empty on purpose: when another program takes the clipboard, the console keeps nothing
		 * that needs releasing.
		 */
		public void lostOwnership(Clipboard c, Transferable t)
		{
		}
	}

	public Vector jscList;

	public Vector smap;
	public Vector gmap;
	public ObjectStack cmap;

	/**
	 * Both vectors are created at construction, so callers can add to them before init runs.
	 */
	public Vector customCommands = new Vector();
	public Vector groupsCommands = new Vector();

	private JRootPane rootPane = null;
	private static JFrame frame = null;
	private DominoConsoleApplet applet = null;
	private Container contentPane = null;
	private Component glassPane = null;
	private Component parent = null;
	private JWindow splashScreen = null;
	private JLabel splashLabel = null;
	private JLabel licenseLabel = null;
	private JLayeredPane layers = null;
//	
//	Hashtables for storing server info and state information
//
	private Hashtable addOnDataMap;
	/**
	 * Each of these tables is keyed by server name where used below; Hashtable rejects null keys
	 * and null values.
	 */
	private Hashtable addOnCmdMap;
	private Hashtable srvrList;
	private Hashtable grpsList;
	private Hashtable pcmdList;
	private Hashtable domainList;
	private Hashtable usrPasswords;

	//
	// Menus whose states are changed at runtime
	//

	private JMenuBar mb;
	private JMenu fm;			// 	... file menu
	private JMenu em;			// 	... edit menu
	private JMenu vm;			// 	... view menu
	private JMenu hm;			// 	... help menu
	
	private JMenu fm_msm;
	private JMenu vm_esm;
	private JMenu vm_lsm;
	private JMenu vm_msm;
	private JMenu vm_dsm;

	/**
	 * The two popup menus are built eagerly so the custom and group command menus can be filled at
	 * any point after construction.
	 */
	private JPopupMenu customPopup = new JPopupMenu();
	private JPopupMenu groupsPopup = new JPopupMenu();

	JPopupMenu textPopup = new JPopupMenu();

	private JPanel bookmarkPanel;	// for bookmarks
	private JPanel treePanel;		// for TreeView
	private JPanel comboPanel;		// for combo box
	private JPanel commandPanel;	// for command window
	private JPanel filterPanel;		// for filter window
	private JPanel textPanel;		// for console text window
	private JPanel statusPanel;	// for status window
	private JPanel serverInfoPanel;

	//
	//		Severity Flag items 
	//
	private JCheckBox fatalChkBox = new JCheckBox();		// filter support fatal
	private JCheckBox failureChkBox = new JCheckBox();		// filter support failure
	private JCheckBox warningHChkBox = new JCheckBox();	// filter support warning high
	private JCheckBox warningLChkBox = new JCheckBox();	// filter support warning low
	private JCheckBox normalChkBox = new JCheckBox();		// filter support standard
	private JCheckBox unknownChkBox = new JCheckBox();	// filter support unknown

	private JLabel statusMsg;
	private JLabel userValLabel;
	private JLabel platValLabel;
	private JLabel srvrValLabel;
	private JLabel iconLabel;

	/**
	 * Heights of the command and combo panels, kept so layout code can restore them after the
	 * panels are hidden and shown.
	 */
	private int commandPanelHt;
	private int comboPanelHt;			

	/** Provides Scroller Facilities for the consoleTextArea */
	private JScrollPane textScrollPane;
	/** Provides Split Facilities for the consoleTextArea */
	private JSplitPane textSplitPane;
	/** Provides Split Facilities for the applet */
	private JSplitPane applicationSplitPane;

	/** The console table the output is printed to */
	JTable consoleTextArea;
	/** To Manage Columns of consolePane */
	private TableColumn tableColumn;

	private ServerTreePanel activeServerTreePanel;
	private ServerTreePanel remoteServerTreePanel;

	// Node flags
	private final int ALL_NODES		=127;
	private final int GROUP_NODE	=1 << 6;
	private final int DB2_NODE 		=1 << 5;
	private final int CLUSTER_NODE 	=1 << 4;
	private final int ALL_NODE 		=1 << 3;
	private final int HIERARCHY_NODE=1 << 2;
	private final int PLATFORM_NODE	=1 << 1;
	private final int RELEASE_NODE	=1 << 0;

	// Main panel visibility flags
	private final int SHOW_STATUS		=1 << 0;
    private final int SHOW_BOOKMARKS	=1 << 1;
    private final int SHOW_FILTER		=1 << 2;
    private final int SHOW_CON_SERVERS	=1 << 3;
    private final int SHOW_ALL_SERVERS	=1 << 4;
	/**
	 * Starts at 0, so no panel from the SHOW_ flags is marked visible until something sets bits.
	 */
	private int mainPanelState = 0 ;
	private MetaStringRenderer stringRender;
	
	//	Toolbar buttons and such
	/** Pause the tableView Icon */
	private ImageIcon pauseIcon;
	/** Resume the tableView Icon */
	private ImageIcon resumeIcon;

	private ImageIcon bmarkActiveIcon;	
	private ImageIcon bmarkDomainIcon;
	private ImageIcon bmarkRemoteIcon;
	private ImageIcon bmarkMRUIcon;

	private ImageIcon localIcon;
	private ImageIcon remoteIcon;
	private ImageIcon sessionLocalIcon;
	private ImageIcon sessionRemoteIcon;
	private ImageIcon sessionControllerLocal;
	private ImageIcon SessionControllerRemote;
	private ImageIcon controllerLocalIcon;
	private ImageIcon consoleIcon;
	private ImageIcon failureIcon;
	private ImageIcon fatalIcon;
	private ImageIcon warningHighIcon;
	private ImageIcon warningLowIcon;
	private ImageIcon normalIcon;
	private ImageIcon unknownIcon;
	private ImageIcon arrowUpIcon;
	private ImageIcon arrowDownIcon;
	private ImageIcon allServersIcon;	
	private ImageIcon clustersIcon;
	private ImageIcon networksIcon;
	private ImageIcon btnCloseIcon;
	private ImageIcon serverIcon;
	private ImageIcon serverAdminIcon;
	private ImageIcon serverConnectedIcon;
	private ImageIcon controllerConnectedIcon;
	private ImageIcon serverDB2Icon;
	private ImageIcon serverGroupsDB2Icon;	
	private ImageIcon serverAdminDB2Icon;
	private ImageIcon serverDB2ConnectedIcon;

	//
	//	Swing Actions reacting to events
	//
	private FilterAction filterAction;
	private PauseAction pauseAction;
	private CustomAction customAction;
    private ShowTreeAction activeServersAction;
    private ShowTreeAction allServersAction;
	
	private StatusAction statusAction;
	private BookmarkAction bookmarksAction;
	private LogAction logAction;
	private GenericAction dominoAction;
	private GenericAction controllerAction;
	private SecPasswordAction secCommandAction;
	private CopyAction consoleTextCopyAction;
	private EventFilterAction fatalAction;
	private EventFilterAction failureAction;
	private EventFilterAction warningHAction;
	private EventFilterAction warningLAction;
	private EventFilterAction normalAction;
	private EventFilterAction unknownAction;

	/**	enable the debug output */
	private boolean debugOn = true;

	private InputContext imInputContext;

	private StatusWindow statusWindow = null;
	/** Support for Showing & Hiding the Status Window */
	private StatusWindowAction statusWindowAction;
	private boolean logStatusOutput = true;	
	private boolean exitInProgress = false;

	/**
	 * Values for commandMode; commands go to the Domino server by default.
	 */
	private final int DOMINO_CMD		= 0;
	private final int SHELL_CMD		= 1;
	private final int CONTROLLER_CMD	= 2;

	private int commandMode = DOMINO_CMD;
	private boolean localBookmarkButtonUsed = false;
		
	private boolean addonSupportEnabled = false;
	private boolean addonAskedByUser = false;

	private boolean refreshServerListCmd = false;
	/**
	 * Read by DisplayThread on the timer thread to skip a poll while a refresh is already running.
	 */
	private boolean refreshConsoleInAction = false;
	
	/**
	 * Divider widths for the split panes, chosen by the current look and feel: a wider divider
	 * under Motif, a thin one otherwise.
	 */
	private Integer defMotifLnFDividerSize = new Integer(14);
	private Integer defOtherLnFDivierSize = new Integer(3);
	
	private JLabel cmdLabel;
	private JTextField cmdField;
	private JPasswordField secPassword;
	private String strSecPassword;
	private JLabel secPasswordLabel;
	private GridBagConstraints gbConstraints=new GridBagConstraints();

	/** Flag for selected group option */
	private boolean grpSelected;
	private String grpOrSrvrName;
	
	private String curLnFName;

	private ButtonGroup bgm;
	/**
	 * Contains Number of Remote Administrator Controllers
	 */
	public int totalActiveConnections = 0;

	/**
	 * Index of the selected controller; BADINDEX (-1) means none is active, which makes
	 * DisplayThread skip every poll.
	 */
	private int curController;
	private final int prevCmd		= 0;
	private final int nextCmd		= 1;
	private	int BADINDEX = -1;			// To initialize the Controller Index

	/**
	 * Default listener port, used for localPort and when a port argument has no value.
	 */
	public static final int defPort = 2050;

    private final int treeMinWid = 50;
    private final int treeMinHt = 200;

    private final int defMinWid = 500;
	private final int defMinHt = 360;

	/**
	 * Starting frame size; the minimums defMinWid and defMinHt keep the layout usable when the
	 * user shrinks the window.
	 */
	int preferedWid = 630;
	int preferedHt = 425;

	private Color unixFieldColor = new Color(255,247,233);
	private Color unixColor = new Color(174,178,195);

	private Color bgColor = Color.black;

    private Color consoleBackground = Color.black;
    private Color consoleForeground = Color.white;

	private Color appletBackground = null;

    private boolean writeToConsole = true;
    /**
     * Console font settings are kept as strings (size, style name, family) to match the form they
     * take in the configuration file.
     */
    private String curFSize = "12";
    private String curFStyle = "PLAIN";
    private String curFName	= "Monospaced";
	private Font defFont;
	
	/*
	* Applet parameter / property values
	*/
	private String appletLabelFontName = null;
	private String appletConsoleFontName = null;
	private int appletLabelFontSize = 0;
	private int appletConsoleFontSize = 0;
	/*
	* Cookie values
	*/
	private String cookieFilename = null;
	private String cookieValue = null;
	
	/**
	* User IP Address
	*/
	private String appletUserAddress = null;

    private boolean showFilterPanel = false;
	                
	private boolean startedByServer = false;

	private boolean localHostSetByUser = false;

	private String hostname;
	private String usrname;
	private String usrpwd;
	private String localHostAddress = null;
	private String localHostName = null;
	private int localPort = defPort;
	/**
	 * When set, localServerMap overrides localHostName and localPort in the getters below.
	 */
	private ServerMap localServerMap = null;
	private InetAddress localInetAddress = null;
	private int portnum;
	private int horizontalDividerLocation = 50;
	private boolean programChangedVerticalDividerLocation = false;

	/**
	 * US collation gives the same server-name sort order whatever the user's default locale is.
	 */
	private Collator collate = Collator.getInstance(Locale.US);

	/**temp value for prior selected domain*/
	private String lastDomainViewed = "";

	private int maxRows;
	private int MaxAllowedStringLength = 255;
	private FilterThread filterThread;
	private RestrictUser restrictAdminThread;
	private ManageService manageServiceThread;
	private DisplayThread displayThread;
	private AutoConnect autoConnectThread;

    private final int defMaxRows = 1000;
	/**
	 * The NUL character, kept as a constant so string handling code can test for or strip it.
	 */
	private final char nullChar = (char)0;

	// all six severity flags set
	private int AllSeverityFlagsStatus = 63;

	private String line_separator;
	private String os_name;
	private String jvm_version;
	private String defJVMVersionSupported = "1.3.0";
	/**
	 * A relative path, so the file is read and written in the JVM's current working directory.
	 */
	private File cfgFile = new File("dconsole.ini");	// permanent displayable data
	protected boolean isApplet;
	/** Provides Locale for NLS Support */
	private Locale currentLocale;
	/** Provides Manager for ResourceBundle Support */
	private static ResourceBundle res;
	/* Manage the Permanent Configuration File */
	private ConsoleAttributes conAttr;
	private Object refreshObject = new Object();
	private boolean newOrChanged;
	/**
	 * One shared owner for every clipboard copy, since it keeps no per-copy state.
	 */
	private static ClipboardOwner defaultClipboardOwner = new ClipboardObserver();
	/**
	 * Separator used when building tree paths from group and server names.
	 */
	private final String treeSeparator = "/";

	public Hashtable getUsrPasswords() {
		return usrPasswords;
	}

	public Hashtable getSrvrList() {
		return srvrList;
	}

	public Hashtable getGrpsList() {
		return grpsList;
	}

	public Vector getSmap() {
		return smap;
	}

	public Vector getGmap() {
		return gmap;
	}

	public ObjectStack getCmap() {
		return cmap;
	}

	/**
	 Returns the data stack for the given server, creating it if needed
	 */
	public ObjectStack getAddOnDataMap(String sn) {
		ObjectStack map;
		map =(ObjectStack)addOnDataMap.get(sn);
		if(map==null){
			map = new ObjectStack(50);
			addOnDataMap.put(sn,map);
		}
		return map;
	}

	/**
	 * After removal the next getAddOnDataMap call for sn starts again with an empty stack.
	 */
	public void delAddOnDataMap(String sn) {
		addOnDataMap.remove(sn);
	}

	/**
	 Returns the command stack for the given server, creating it if needed
	 */
	public ObjectStack getAddOnCmdMap(String sn) {
		ObjectStack map;
		map = (ObjectStack)addOnCmdMap.get(sn);
		if(map==null){
			map = new ObjectStack(50);
			addOnCmdMap.put(sn,map);
		}
		return map;
	}

	public void delAddOnCmdMap(String sn) {
		addOnCmdMap.remove(sn); 
	}

	public Vector getJscList() {
		return jscList;
	}

	/**
	 Returns a reference to the internal Resource Bundle
	 */
	public static ResourceBundle getRes() {
		return res;
	}
	/**
	 Returns true if Console is run as an applet.
	 */
	public boolean isApplet() {
	 return isApplet;
	}
	
	public int getCurController()
	{
		return curController;
	}	

	/**
	 * A known local server map wins; otherwise the name taken from startup or configuration is
	 * returned, which may be null.
	 */
	public String getLocalHostName() {
		return localServerMap != null ? localServerMap.hostname(): localHostName;

	}

	/**
	 * Follows the same precedence as getLocalHostName, so host and port always come from the same
	 * source.
	 */
	private int getLocalPort() {
		return localServerMap != null ? localServerMap.sport(): localPort;
	}

	public Component getParentComponent() {
		return parent;
	}

	public ImageIcon getLocalIcon() {
		return localIcon;
	}

	public ImageIcon getServerLocalIcon() {
		return serverConnectedIcon;
	}
	public ImageIcon getServerRemoteIcon() {
		return serverConnectedIcon;
	}
	public ImageIcon getServerDB2RemoteIcon() {
		return serverDB2ConnectedIcon;
	}

	public ImageIcon getControllerLocalIcon() {
		return controllerLocalIcon;
	}
	public ImageIcon getControllerRemoteIcon() {
		return controllerConnectedIcon;
	}
		
	public ImageIcon getServerIcon() {
		return serverIcon;
	}
	public ImageIcon getServerAdminIcon() {
		return serverAdminIcon;
	}
	public ImageIcon getServerAdminDB2Icon() {
		return serverAdminDB2Icon;
	}
	public ImageIcon getServerDB2Icon() {
		return serverDB2Icon;
	}
	public ImageIcon getBtnCloseIcon() {
		return btnCloseIcon;
	}

	/**
	 * Returns a Reference to the collator object
	 */
	public Collator getCollator() {
		return collate;
	}

	public boolean writeToConsole() {
		return writeToConsole;
	}

	public boolean addonSupportEnabled() {
		return addonSupportEnabled;
	}
	
	/**
	* Returns the most recently connected servers stored in the ConsoleAttributes.
	*/
	public Vector getMostRecentConnectedServers() {
		// conAttr must be loaded first; the list comes straight from ConsoleAttributes.
		return conAttr.mrcsList();
	}
	
	/**
	 * Default constructor
	 */
	public DominoConsole() {

	}

	/**
	 * Instantiator when used as an applet
	 */
	public DominoConsole(DominoConsoleApplet ia) {
		super();

		applet = ia;
		parent = ia;

        isApplet = true;
	}	
	/**
	 * Instantiator when invoked as a Java Stand Alone App
	 */
    public DominoConsole(String[] args) {
	    super();

	    // frame is static, so createFrame must run before this constructor or the parent component
	    // stays null.
	    parent = frame;
	    // Static hook, so GroupDialog reaches whichever console was built last.
	    GroupDialog.dc = this;

	    //
	    // Process the name=value arguments
	    //
        for(int i=0; i<args.length; i++) {
	        // Splits at the first '=', so "hostname=a=b" yields key "hostname" and value "a=b";
	        // arguments without '=' are skipped and later duplicates overwrite earlier ones.
	        int seg = args[i].indexOf('=');
	        if (seg == -1) continue;

	        String x = args[i].substring(0, seg);
	        String y = args[i].substring(seg+1);

	        // Keys are matched without case and unknown keys are ignored; for example "PORT=2051"
	        // sets portnum to 2051.
	        if ( x.equalsIgnoreCase("hostname") ) {
		        hostname = ((y!=null)?y:null);
	        } else if ( x.equalsIgnoreCase("port") ) {
		        // A non-numeric value such as "port=abc" throws NumberFormatException out of the
		        // constructor; with no port argument portnum stays 0.
		        portnum = ((y!=null)?( Integer.valueOf(y).intValue() ):defPort);
	        } else if ( x.equalsIgnoreCase("login") ) {
		    	usrname = ((y!=null)?y:null);
		    } else if ( x.equalsIgnoreCase("password") ) {
		    	usrpwd = ((y!=null)?y:null);
		    }
		}

	    isApplet = false;

		// A hostname on the command line marks the session as started for a specific server.
		if(hostname != null && hostname.length() > 0) {
			startedByServer = true;
		}

	// init must run before the local-host fallback because it is the step that can set
	// localHostSetByUser, localHostName and localPort.
	init();
		// Without a command-line host, a local host the user configured, with a non-empty name and
		// a positive port, becomes the connection target.
		if( !startedByServer &&
			localHostSetByUser &&
			(localHostName!=null&&localHostName.length()>0) &&
			(localPort>0) ) {
			hostname = localHostName;
			portnum = localPort;
			startedByServer = true;
		}

		tryConnect();

	// Auto-connect to recent servers starts only when conAttr allows it; conAttr and
	// autoConnectThread must both exist after init.
	if(conAttr.mrcsEnabled())
	{
		autoConnectThread.start();
	}
		// Cleared once startup ends, so later code treats the session as user-started.
		startedByServer = false;	// short term flag
    }

	/**
	 * Catches Throwable so that errors from an unusable JVM or display are reported and turned
	 * into a null return instead of ending the program; every call replaces the static frame.
	 */
	public static JFrame createFrame() {
		try {
			frame = new JFrame("Domino Console");
		} catch (Throwable th) {
			reportJVMProblem(th);
			return null;
	    }
	  	return frame;
	}
	/**
 	* Return a pointer to the applet
 	*/
	public DominoConsoleApplet getApplet() {
	  	return applet;
	}

	/**
	 * Debug Message - prints header, message and a timestamp when debugging is on
	 */
	private void DebugMsg(String header,String msg) {
		// Timestamp uses a short date and a long time format; the output goes to standard out only
		// while debugOn is set.
		if(!debugOn)
			return;
   		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.LONG);
			System.out.println(header+"::"+msg+":"+df.format(new Date()));
	}

	public JFrame getFrame() {
		return frame;
	}
	
	/**
	 * Frame takes precedence over applet; the first non-null result is cached, and with neither
	 * host present null is returned and the lookup is retried on the next call.
	 */
	public Container getContentPane() {
		if(contentPane ==null) {
			if(getFrame() != null) {
				contentPane = getFrame().getContentPane();

			} else if(getApplet() != null) {
				contentPane = getApplet().getContentPane();
			} 
		}
		return contentPane; 
	}

	public Component getGlassPane() {
		if(glassPane==null) {
			if(getFrame() != null) {
				glassPane = getFrame().getGlassPane();
			} else if(getApplet() != null) {
				glassPane = getApplet().getGlassPane();
			} 
		}
		return glassPane;
	}
	
	/**
	 * Replaces JComponent's ancestor search with the frame's or applet's root pane, cached the
	 * same way as the content pane.
	 */
	public JRootPane getRootPane() {
		if(rootPane == null ) {
			if(getFrame() != null) {
				rootPane = getFrame().getRootPane();
			} else if(getApplet() != null) {
				rootPane = getApplet().getRootPane();
			} 
	}
	return rootPane;
	}
	
	/**
	 * Shows the console in its frame when not running as an applet
	 */
	public void showDominoConsole() {
		// Only an application with a frame is shown here; in an applet the browser host displays
		// the panel.
		if(!isApplet() && getFrame() != null ) {
				JFrame fc = (JFrame) getFrame();
				fc.setTitle(res.getString("defConsoleTitle"));
				fc.getContentPane().add(this,BorderLayout.CENTER);
				// Closing does nothing by default so the window listener can route every close
				// request through exitConsole.
				fc.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

				fc.addWindowListener(
					new WindowAdapter() {
						public void windowClosing(WindowEvent we){
							exitConsole();
						}
					}
				);
				// pack then sizes the frame to its components' preferred sizes after this initial
				// size is set.
				fc.setSize(getPreferredSize());
				fc.pack();
				getFrame().show();			
		}
	 }
	
	/**
	 * Attempt to connect to the target Domino Server
	 * based upon the values of hostname, portnum, usrname, usrpwd
	 */
	public void tryConnect() {
		String lhostname = null;
		String lusrname = null;
		String lusrpwd = null;

		if(!isApplet ) {
			if( hostname == null || (hostname != null && hostname.length()==0 ) )
			    return;
		
			// Also updates localHostSetByUser, which the constructor's local-host fallback reads
			// after init.
			localHostSetByUser = setIfLocalHost(hostname, portnum);
			
			//	If this is the local server and no username is supplied
			// then use the generic local login and password
			//
			if (localHostSetByUser && (usrname == null || (usrname != null && usrname.length()==0))) {
				usrname = "localAdmin";
				usrpwd  = "localAdmin";
			}
			lhostname = hostname;
			lusrname = usrname;
			lusrpwd  = usrpwd;
		} else {
			// default to the host the applet was loaded from
			if(hostname == null && getApplet() != null)
				hostname = getApplet().getCodeBase().getHost();
              lhostname = hostname;
              lusrname = usrname;
              // A cookie value is used as the password only when both the cookie file name and
              // value are set; otherwise the configured password is passed.
              if(cookieFilename != null && cookieValue != null)
                  lusrpwd =	cookieValue;
			else
                 lusrpwd = usrpwd;
		}

        // portnum is passed as is in both modes, so it may be 0 if nothing set it.
        connectServer(lhostname, portnum, lusrname, lusrpwd);
	}	

	/**
	 * Null or empty input keeps the current setting; Boolean.valueOf gives true only for "true" in
	 * any case, so "yes" turns the filter panel off.
	 */
	public void setFilterPanel(String inData) {
		DebugMsg("DominoConsole","filterpanel="+inData);
		if(inData == null || !(inData.length() > 0))
			   return;

		showFilterPanel = Boolean.valueOf(inData).booleanValue();

		// When the action is not built yet, the stored flag is left for later setup to apply.
		if(filterAction!=null) {
			filterAction.setEnabled(showFilterPanel);
		}

	}
	
	public void setLabelFontName(String inData) {
		DebugMsg("DominoConsole","labelfontname="+inData);
		if(inData == null || !(inData.length() > 0))
			   return;

		appletLabelFontName = inData;
	}

	/**
	 * Zero or negative sizes are ignored, keeping the previous value, which starts at 0.
	 */
	public void setLabelFontSize(int inSize) {
		DebugMsg("DominoConsole","labelfontsize="+inSize);
		if(!(inSize > 0))
			   return;

		appletLabelFontSize = inSize;
	}

	public void setConsoleFontName(String inData) {
		DebugMsg("DominoConsole","consolefontname="+inData);
		if(inData == null || !(inData.length() > 0))
			   return;

		appletConsoleFontName = inData;
	}

	public void setConsoleFontSize(int inSize){
		DebugMsg("DominoConsole","consolefontsize="+inSize);
		if(!(inSize > 0))
			   return;
		
		appletConsoleFontSize = inSize;
	}
	
	/**
	 * The colour is stored before it is logged, so a null inColor is kept and then throws
	 * NullPointerException from toString.
	 */
	public void setBGColor(Color inColor) {
		appletBackground = inColor;
		DebugMsg("DominoConsole","BGColor="+inColor.toString());
	}

	/**
	 * Null or empty input keeps the previous host, so a later tryConnect can still fall back to
	 * the applet's code base host.
	 */
	public void setHostname(String inData) {
		if(inData != null && inData.length() > 0) 
			hostname = inData;
		DebugMsg("DominoConsole","hostname="+hostname);
	}

	/**
	 * Non-positive ports are ignored, so portnum keeps its earlier value.
	 */
	public void setPort(int inInt) {
		if(inInt > 0) 
			portnum = inInt;
		DebugMsg("DominoConsole","portnum="+portnum);
	}

	/**
	 * Null or empty input leaves the address unchanged.
	 */
	public void setUserAddress(String inData){
		if(inData != null && inData.length() > 0)
			   appletUserAddress = inData;
		DebugMsg("DominoConsole","useraddress="+appletUserAddress);
	}		
	
	public void setUserName(String inData) {
		if(inData != null && inData.length() > 0)
			   usrname = inData;
		DebugMsg("DominoConsole","portnum="+portnum);
	}
	
	/**
	 * Stored as given; in applet mode tryConnect uses it only when no cookie value is available.
	 */
	public void setPassword(String inData) {
		if(inData != null && inData.length() > 0)
			   usrpwd = inData;
		DebugMsg("DominoConsole","portnum="+portnum);
	}

	/**
	 * Sets only the file name; tryConnect uses the cookie value as the password only when
	 * cookieValue is set as well.
	 */
	public void setCookieFile(String inData) {
		if(inData != null && inData.length() > 0)
			   cookieFilename = inData;
		DebugMsg("DominoConsole","portnum="+portnum);
	}

  }// DominoConsole
