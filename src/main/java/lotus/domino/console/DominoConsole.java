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
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.Collator;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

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
	 * Runs on its own daemon timer, so it does not keep the JVM alive. A TimerTask can be
	 * scheduled only once, so startTimer must not be called twice on the same instance.
	 * TimerTask on its own daemon Timer. startTimer may be called only once, because a TimerTask
	 * cannot be scheduled twice. stopTimer cancels all further ticks.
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
		 * Cancelling the timer stops all further runs. After that this instance cannot be restarted.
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
		 * A refresh happens only when a server is current, no resume is in progress, and the model
		 * is active, unpaused and has new rows.
		 */
		public void run()
		{
			// Runs on the timer thread, not the Swing thread. It does nothing until a
			// controller is selected, and it refreshes only when no font refresh is in
			// progress and the model is active, not paused and has new rows.
			if(dc.getCurController() == dc.BADINDEX)
				return;//No Controller Active
		
			CommonTableModel ctm = (CommonTableModel)dc.consoleTextArea.getModel();
			// Only repaints when there really is some thing new to display
			// Refresh happens only when no refresh is already running, the table model is not
			// paused, it is active, and it reports new rows; any one of these failing skips this
			// tick until the next 200 ms poll.
			if(!dc.refreshConsoleInAction && !ctm.isPaused() && ctm.active() && (!ctm.noNewRows()))
				dc.refreshConsoleArea(0);

		}	
	}
	
	// Clipboard owner that ignores the loss of ownership
	/**
	 * Losing clipboard ownership needs no action here.
	 */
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

	/**
	 * Holds ControllerInfo entries (each with sname and index()); curController picks one, and
	 * BADINDEX marks that none is chosen.
	 * Indexed by curController, and its elements are read as ControllerInfo.
	 * Holds ControllerInfo entries; curController indexes into it when filter flags are saved.
	 * Holds ControllerInfo entries; setPaused casts the element at curController to that type.
	 * ControllerInfo records, one per server shown so far; a ServerMap's indx() points into this
	 * list, and addNewServer appends a record when that index is negative.
	 * ControllerInfo entries, looked up by the index that a ServerMap's indx() returns.
	 */
	public Vector jscList;

	/**
	 * smap holds the ServerMap entries that are searched by host address and printed by
	 * printSmapInfo. All three vectors are created in init and stay null until it runs.
	 * Holds ServerMap entries; ControllerInfo.index() points into it, and handlers read active(),
	 * sname() and firewall() from its elements.
	 * Holds ServerMap entries, looked up by the index a ControllerInfo reports.
	 * Holds every ServerMap; addServerToMapList also indexes each new entry by name in srvrList.
	 * ServerMap entries; ControllerInfo.index holds a server's position here, and saveConfigFile
	 * writes a sorted copy that skips deleted entries.
	 * ServerMap entries, walked in order by disconnectServer and ExitThread; inactive entries stay
	 * in the list.
	 */
	public Vector smap;
	// Vector of GroupMap objects.
	/**
	 * Entries are matched with contains and indexOf, so GroupMap equality decides which entry a
	 * group replaces.
	 * GroupMap entries; makeRemoteServerTreePanel files each one's members under the groups branch
	 * of its domain tree.
	 */
	public Vector gmap;
	/**
	 * Receives every CommandMap built by sendCommand; pushObject may block and can be interrupted.
	 */
	public ObjectStack cmap;

	/**
	 * Both vectors are created at construction, so callers can add to them before init runs.
	 * Each entry is written by saveConfigFile as its own CustomPopup= line, in list order;
	 * groupsCommands likewise becomes GroupPopup= lines.
	 */
	public Vector customCommands = new Vector();
	/**
	 * Command strings shown in the groups popup; each is expected to be a key of grpsList, and
	 * updateGroupCommands drops entries whose key has gone.
	 */
	public Vector groupsCommands = new Vector();

	private JRootPane rootPane = null;
	private static JFrame frame = null;
	private DominoConsoleApplet applet = null;
	private Container contentPane = null;
	private Component glassPane = null;
	// This is the component that is the parent of all the Dialogs, Messageboxes etc
	/**
	 * Owner component for every dialog opened from the menus; it stays null unless set elsewhere.
	 * Owner used for dialogs; loadIcons passes it to loadImage.
	 */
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
	 * All of these tables are allocated in init after the JVM version check. If that check fails
	 * they stay null.
	 */
	private Hashtable addOnCmdMap;
	// List of servers in the tree
	/**
	 * Server list handed with grpsList to GroupDialog when groups are edited.
	 * Keyed by server name; updateServerList moves an entry to a new key when the server's name
	 * changes.
	 * Maps a server name (sname) to its ServerMap, for lookups from tree selections and deletions.
	 * Maps a server name to its ServerMap; sendCommand(String, String) refuses names that are not
	 * keys here.
	 */
	private Hashtable srvrList;
	/**
	 * Maps a group name, or the domain group name for server groups, to its GroupMap.
	 */
	private Hashtable grpsList;
	// Periodic commands
	/**
	 * Holds the periodic commands keyed by their "pcmdN" IDs. It is not created here, so it must
	 * be set before readConfigFile runs.
	 * PeriodicCmd values under String keys; the enable and disable methods match entries to a
	 * server by comparing srvr() with the collator.
	 */
	private Hashtable pcmdList;
	// server tree panels per domain
	/**
	 * Maps a domain name to that domain's ServerTreePanel; filled only by createAndAddToBookmark.
	 */
	private Hashtable domainList;
	private Hashtable usrPasswords;

	//
	// Menus whose states are changed at runtime
	//

	// --- swing-related datamembers ------------------------------------------
	// menu datamembers
	/**
	 * Menu bar filled and returned by makeMenuBar; it is kept in this field as well as returned.
	 */
	private JMenuBar mb;
	/**
	 * Top-level File, Edit, View and Help menus, in the order they are added to the bar.
	 */
	private JMenu fm;			// 	... file menu
	private JMenu em;			// 	... edit menu
	private JMenu vm;			// 	... view menu
	private JMenu hm;			// 	... help menu
	
	// file menu and menus
	/**
	 * Submenus: fm_msm holds the show-users/processes items, vm_msm the message filter radio
	 * items, vm_esm and vm_lsm are filled by buildEventsMenu and buildLAFMenu, and vm_dsm holds
	 * the check items scanned by the allServersAction listener.
	 */
	private JMenu fm_msm;
	// view menu and submenus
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
	/**
	 * The tree currently placed (or last placed) on the split pane's left side; either the active
	 * tree or one domain tree.
	 */
	private JPanel treePanel;		// for TreeView
	// panels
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
	 * Both heights are recomputed from minimum sizes after each look-and-feel switch, because the
	 * new fonts and borders change those sizes.
	 * Minimum height of the command panel, recorded when makeCommandPanel finishes.
	 * commandPanelHt is the command panel's height alone; comboPanelHt adds the filter panel's
	 * minimum height, so the two give the footer height with the filters hidden or shown.
	 */
	private int commandPanelHt;
	private int comboPanelHt;			

	/** Provides Scroller Facilities for the consoleTextArea */
	private JScrollPane textScrollPane;
	/** Provides Split Facilities for the consoleTextArea */
	private JSplitPane textSplitPane;
	/** Provides Split Facilities for the applet */
	private JSplitPane applicationSplitPane;

	/**
	 * Console output table; it is repainted after the color dialog is confirmed so new message
	 * colors show at once.
	 */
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
	 * A bit mask of the side panels that are on: 1 status, 2 bookmarks, 4 filter, 8 active server
	 * tree, 16 all servers (domain) tree. getMainPanelState rebuilds the same layout from the
	 * actions' enabled flags.
	 * Stays 0 unless the file gives a positive Window_State.
	 */
	private int mainPanelState = 0 ;
	private MetaStringRenderer stringRender;
	
	//	Toolbar buttons and such
	/** Pause the tableView Icon */
	/**
	 * The icon fields are set once by loadIcons, and each stays null if its image could not be
	 * read.
	 */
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
	/**
	 * Its image is passed to the help window.
	 */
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
	/**
	 * Actions whose "enabled" property is used as an on/off state: check items call them when
	 * clicked and mirror them through listeners.
	 */
	private FilterAction filterAction;
	private PauseAction pauseAction;
	private CustomAction customAction;
    private ShowTreeAction activeServersAction;
    private ShowTreeAction allServersAction;
	
	private StatusAction statusAction;
	private BookmarkAction bookmarksAction;
	/**
	 * Passed to every LocalLogger, and its enabled state decides whether startLocalLogging records
	 * logging as on.
	 */
	private LogAction logAction;
	private GenericAction dominoAction;
	private GenericAction controllerAction;
	private SecPasswordAction secCommandAction;
	private CopyAction consoleTextCopyAction;
	/**
	 * Each filter action is tied to one check-box item in buildEventsMenu.
	 */
	private EventFilterAction fatalAction;
	private EventFilterAction failureAction;
	private EventFilterAction warningHAction;
	private EventFilterAction warningLAction;
	private EventFilterAction normalAction;
	private EventFilterAction unknownAction;

	/**	enable the debug output */
	private boolean debugOn = true;

	/**
	 * Re-read from cmdField on every endCmdFieldComposition call.
	 */
	private InputContext imInputContext;

	private StatusWindow statusWindow = null;
	/** Support for Showing & Hiding the Status Window */
	private StatusWindowAction statusWindowAction;
	private boolean logStatusOutput = true;	
	/**
	 * Set once the user confirms exit, so that disconnectServer no longer announces lost
	 * connections.
	 */
	private boolean exitInProgress = false;

	/**
	 * Values for commandMode; commands go to the Domino server by default.
	 */
	private final int DOMINO_CMD		= 0;
	private final int SHELL_CMD		= 1;
	private final int CONTROLLER_CMD	= 2;

	// 0 is Domino, 1 is Shell, 2 is
	// Controller command mode
	/**
	 * Only switchCommandMode writes this, and it ignores values outside 0..2.
	 */
	private int commandMode = DOMINO_CMD;
	/**
	 * True only while the local bookmark button's handler runs, so anything that reads it during
	 * that call sees true.
	 */
	private boolean localBookmarkButtonUsed = false;
		
	private boolean addonSupportEnabled = false;
	/**
	 * Becomes true once any EnableAddonSupport line is read.
	 */
	private boolean addonAskedByUser = false;

	/**
	 * Set to true by the Refresh Servers item just before "#refresh servers" is sent.
	 */
	private boolean refreshServerListCmd = false;
	/**
	 * Read by DisplayThread on the timer thread to skip a poll while a refresh is already running.
	 * While true, DisplayThread.run skips its periodic refresh. changeFont sets it so the timer
	 * does not repaint during a font change.
	 * Set by ResumeDisplay before a refresh and cleared at the end of refreshConsoleArea;
	 * DisplayThread skips its tick while it is true.
	 */
	private boolean refreshConsoleInAction = false;
	
	// --- misc swing-related datamembers -------------------------------------
	// UI settings
	/**
	 * Divider widths for the split panes, chosen by the current look and feel: a wider divider
	 * under Motif, a thin one otherwise.
	 */
	private Integer defMotifLnFDividerSize = new Integer(14);
	private Integer defOtherLnFDivierSize = new Integer(3);
	
	private JLabel cmdLabel;
	private JTextField cmdField;
	/**
	 * Read only while visible; cmdFieldText copies its content into strSecPassword.
	 */
	private JPasswordField secPassword;
	/**
	 * Holds the captured password for the next command only; actionSend sets it back to null after
	 * sending.
	 */
	private String strSecPassword;
	private JLabel secPasswordLabel;
	private GridBagConstraints gbConstraints=new GridBagConstraints();

	/**
	 * Passed unchanged to sendCommand by actionSend.
	 */
	/** Flag for selected group option */
	private boolean grpSelected;
	/**
	 * Copied into the dest of every CommandMap, so a group name set by sendGroupCommand stays in
	 * later commands until it is reassigned.
	 */
	private String grpOrSrvrName;
	
	/**
	 * Holds the look and feel's display name, not its class name, and is compared
	 * case-insensitively; it must be non-null before updateUISettings or buildLAFMenu runs.
	 */
	private String curLnFName;

	/**
	 * Radio group for the message filter choices, so at most one of All, Name and Pid is selected.
	 */
	private ButtonGroup bgm;
	/**
	 * Contains Number of Remote Administrator Controllers
	 */
	public int totalActiveConnections = 0;

	// The current controller index in the "jscList" vector
	/**
	 * Index of the selected controller; BADINDEX (-1) means none is active, which makes
	 * DisplayThread skip every poll.
	 * Index of the connected controller, or BADINDEX when none is connected. Both changeFont and
	 * DisplayThread skip refreshing the console area while it equals BADINDEX.
	 * Index into jscList, or BADINDEX when no controller is current. The logging methods return
	 * early on BADINDEX, and updateServerList compares it with each entry's indx().
	 * Index into jscList of the current controller; the value BADINDEX (-1) means none is selected
	 * and stops filter flags from being saved.
	 * Index into jscList of the server being shown, or BADINDEX when none; updateServerStatus
	 * tests the literal -1, so both must keep the same value.
	 * Index into jscList of the server whose output is shown, or BADINDEX when there is none.
	 */
	private int curController;
	private final int prevCmd		= 0;
	private final int nextCmd		= 1;
	// The bad index value
	/**
	 * Sentinel meaning "no controller". It is compared against curController rather than used as
	 * an array index.
	 * Sentinel meaning no controller is selected; setPaused compares curController to it before
	 * indexing jscList.
	 * Sentinel for "no controller"; it is compared against curController and against ServerMap
	 * indexes.
	 */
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
	 * Fallback size only. init replaces it with the screen size minus 20 pixels wide and 70 pixels
	 * high.
	 * Default size in pixels, replaced only by file values above 500 wide or 360 high.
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
	/**
	 * Compared with each server's sport(), together with the address, to decide whether a server
	 * is the local one.
	 */
	private int localPort = defPort;
	/**
	 * When set, localServerMap overrides localHostName and localPort in the getters below.
	 */
	private ServerMap localServerMap = null;
	private InetAddress localInetAddress = null;
	private int portnum;
	/**
	 * Remembered divider position used when a tree panel is shown again; 0 makes
	 * makeTreePanelVisible fall back to the panel's minimum width.
	 * Remembered split position; saveConfigFile replaces it only when the live divider is above
	 * 50.
	 */
	private int horizontalDividerLocation = 50;
	/**
	 * Set just before the code moves the split divider itself, so the divider listener can skip
	 * that one event and not treat it as a user drag.
	 */
	private boolean programChangedVerticalDividerLocation = false;

	// This Collator used to sort
	/**
	 * US collation gives the same server-name sort order whatever the user's default locale is.
	 * Every name and domain comparison in this class goes through this US-locale collator, so
	 * matches follow collation rules rather than String.equals.
	 * Used for every name, domain, version, type, cluster and hostname comparison in
	 * updateServerList.
	 * Used both to match server names in disconnectServer and to sort process names in
	 * FilterThread.
	 */
	private Collator collate = Collator.getInstance(Locale.US);

	/**
	 * Domain to restore as the default; an empty value lets the first domain created become the
	 * default instead.
	 */
	/**temp value for prior selected domain*/
	private String lastDomainViewed = "";

	private int maxRows;
	// Maximum allowed string length
	// of a command that can be
	// sent to server controller.
	/**
	 * The check runs after the mode prefix is added, so 255 typed characters in shell mode become
	 * 256 with '$' and are rejected.
	 */
	private int MaxAllowedStringLength = 255;
	/**
	 * Replaced with a new FilterThread each time a filter choice is clicked; this code does not
	 * stop or join the earlier thread.
	 */
	private FilterThread filterThread;
	/**
	 * New RestrictUser thread per click of the restrict-admin item, built with the controller
	 * index at that moment.
	 */
	private RestrictUser restrictAdminThread;
	/**
	 * Shared by the Add-on Service and Manage Services items; each click overwrites it with a new
	 * thread.
	 * updateServiceInfo signals this thread only while it is alive.
	 */
	private ManageService manageServiceThread;
	private DisplayThread displayThread;
	private Timer gcTimer;
	private AutoConnect autoConnectThread;

    private final int defMaxRows = 1000;
	/**
	 * The NUL character, kept as a constant so string handling code can test for or strip it.
	 */
	private final char nullChar = (char)0;

	// all six severity flags set
	/**
	 * Bit mask of shown event severities: 1 unknown, 2 fatal, 4 failure, 8 high warning, 16 low
	 * warning, 32 normal. The start value 63 has all six bits set.
	 * Replaced by the shown server's eventTypes() on every switch before updateFilterFlagsStatus
	 * runs.
	 */
	private int AllSeverityFlagsStatus = 63;

	private String line_separator;
	// environment variables
	private String os_name;
	private String jvm_version;
	/**
	 * Compared as a plain string against java.vm.version in init.
	 */
	private String defJVMVersionSupported = "1.3.0";
	/**
	 * A relative path, so the file is read and written in the JVM's current working directory.
	 * A relative path, so it is resolved against the process's working directory.
	 * Relative path, so it resolves against the process working directory; the backup name is
	 * built from it.
	 */
	private File cfgFile = new File("dconsole.ini");	// permanent displayable data
	// operational state
	/**
	 * When true, the group and custom arrow buttons are left out and both popup builders return
	 * early.
	 */
	protected boolean isApplet;
	/** Provides Locale for NLS Support */
	private Locale currentLocale;
	// --- resource variables -------------------------------------------------
	/**
	 * Static, so the bundle loaded by the latest setCurrentLocale call is shared by every instance
	 * and by the nested timer task.
	 * Static bundle that supplies every label and, through the first character of each "...MKey"
	 * and "...AKey" string, every mnemonic and accelerator.
	 * Source of all user-visible strings. It is static, so all instances share it.
	 */
	/** Provides Manager for ResourceBundle Support */
	private static ResourceBundle res;
	/* Manage the Permanent Configuration File */
	private ConsoleAttributes conAttr;
	/**
	 * Lock held while consoleTextArea's model is replaced in switchServer.
	 * Lock that keeps the timer refresh and a resume refresh from updating the table model at the
	 * same time.
	 */
	private Object refreshObject = new Object();
	// Indicates that group info was added
	/**
	 * updateGroupMap sets this to true when a group is added or its members are replaced, and to
	 * false when an existing group arrives with identical members.
	 * updateGroupList reads this right after updateGroupMap returns, to decide whether the group
	 * hash must change.
	 */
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

	        String key = args[i].substring(0, seg);
	        String value = args[i].substring(seg+1);

	        // Keys are matched without case and unknown keys are ignored; for example "PORT=2051"
	        // sets portnum to 2051.
	        if ( key.equalsIgnoreCase("hostname") ) {
		        hostname = ((value!=null)?value:null);
	        } else if ( key.equalsIgnoreCase("port") ) {
		        // A non-numeric value such as "port=abc" throws NumberFormatException out of the
		        // constructor; with no port argument portnum stays 0.
		        portnum = ((value!=null)?( Integer.valueOf(value).intValue() ):defPort);
	        } else if ( key.equalsIgnoreCase("login") ) {
		    	usrname = ((value!=null)?value:null);
		    } else if ( key.equalsIgnoreCase("password") ) {
		    	usrpwd = ((value!=null)?value:null);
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
				// request through closeAndExit.
				fc.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

				fc.addWindowListener(
					new WindowAdapter() {
						public void windowClosing(WindowEvent we){
							closeAndExit();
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


	/*
	 * Builds and runs the main Swing panel of the console, either as a standalone application in a
	 * static frame or embedded as an applet, with isApplet choosing between the two. init does the
	 * setup in a fixed order: splash screen, JVM check, shared tables, locale and fonts, actions,
	 * config file, panel layout, then showing the panel later on the event thread and starting the
	 * background timers. Server maps are kept both in the srvrList Hashtable, keyed by server name,
	 * and in the smap Vector. The lookup helpers search them by name with a US collator, by domain, or
	 * by resolved IP address and port. A bit mask records which side panels are on and is used when
	 * the panel actions are created. A daemon timer task polls every 200 ms and repaints the console
	 * table only when the current controller's model has new rows to show.
	 */

    public void setCookieValue(String newValue)
    {
    // A null or empty value leaves any earlier cookie in place instead of clearing it.
    if (newValue != null && newValue.length() > 0)
        {
        cookieValue = newValue;
        }
    DebugMsg("DominoConsole", "cookieValue=" + cookieValue);
    }

    /**
     * Each setEvent method below keeps two things in step: the action's enabled state and the
     * filter flag identified by that action's filterVal.
     */
    public void setEventFatal(boolean val)
    {
    fatalAction.setEnabled(val);
    setEventFilterFlag(fatalAction.filterVal(), val);
    }

    public void setEventFailure(boolean val)
    {
    failureAction.setEnabled(val);
    setEventFilterFlag(failureAction.filterVal(), val);
    }

    public void setEventWarningHigh(boolean val)
    {
    warningHAction.setEnabled(val);
    setEventFilterFlag(warningHAction.filterVal(), val);
    }

    public void setEventWarningLow(boolean val)
    {
    warningLAction.setEnabled(val);
    setEventFilterFlag(warningLAction.filterVal(), val);
    }

    public void setEventNormal(boolean val)
    {
    normalAction.setEnabled(val);
    setEventFilterFlag(normalAction.filterVal(), val);
    }

    public void setEventUnknown(boolean val)
    {
    unknownAction.setEnabled(val);
    setEventFilterFlag(unknownAction.filterVal(), val);
    }

    public void setInputPanel(boolean val)
    {
    makeInputPanelVisible(val);
    }

    public void setConsoleOutput(String val)
    {
    DebugMsg("DominoConsole", "consoleout=" + val);
    // Boolean.valueOf treats only "true", in any case, as true, so any other non-empty text turns
    // console output off. Null or empty text keeps the current setting.
    if (val != null && val.length() > 0)
        {
        writeToConsole = (Boolean.valueOf(val)).booleanValue();
        }
    }

    public void sendConsoleCommand(String cmd)
    {
    sendCommand(cmd);
    }

    public void connectController()
    {
    tryConnect();
    }

    public boolean callAppletMethod(int funCode, String funArg)
    {
    // Returning false when there is no applet lets callers fall back to a local dialog, as the JVM
    // check in init does.
    if (getApplet() == null) return false;
    return getApplet().callAppletMethod(funCode, funArg);
    }

    public void destroy()
    {
    try
        {
        // Starts the exit thread from the event dispatch thread and waits for that hand-off.
        // Exceptions from the hand-off are ignored.
        SwingUtilities.invokeAndWait(new Runnable()
            {
            public void run()
                {
                ExitThread exitThread = new ExitThread(DominoConsole.this, false);
                exitThread.start();
                }
            });
        }
    catch (Exception ex) {}
    }

    /**
     * Does nothing in applet mode. showSplashScreen and hideSplashScreen depend on the objects
     * built here, so it must run first.
     */
    private void createSplashScreen()
    {
    if (isApplet()) return;

    // Loaded without a locale, so it uses the JVM default locale and not currentLocale, which is
    // not set yet when init calls this.
    ResourceBundle splashRes = ResourceBundle.getBundle("lotus.domino.console.DomConsole");
    Icon splashIcon = loadImage("AboutConsole.gif", parent);
    splashLabel = new JLabel(splashIcon);
    splashLabel.setOpaque(true);
    splashLabel.setBounds(0, 0, splashIcon.getIconWidth(), splashIcon.getIconHeight());
    splashLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

    // License text is drawn centered over the lower part of the image
    licenseLabel = new JLabel(splashRes.getString("ZZZLicense"));
    licenseLabel.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 13));
    FontMetrics fm = licenseLabel.getFontMetrics(licenseLabel.getFont());
    int textWidth = fm.stringWidth(licenseLabel.getText());
    // Centres the text horizontally over the image. For example, a 400-pixel-wide image and
    // 240-pixel-wide text give textX = (400 - 240) / 2 = 80.
    int textX = (splashIcon.getIconWidth() - textWidth) / 2;
    // The top is placed one line height above y = 292, so the bottom of the text always sits at
    // row 292 of the image whatever the font height.
    licenseLabel.setBounds(textX, 292 - fm.getHeight(), textWidth, fm.getHeight());
    licenseLabel.setVerticalAlignment(JLabel.TOP);
    licenseLabel.setHorizontalAlignment(JLabel.RIGHT);
    licenseLabel.setOpaque(false);

    layers = new JLayeredPane();
    layers.setPreferredSize(splashLabel.getPreferredSize());
    // With an int argument this is an insertion index, so the image lands in the default layer 0.
    // The license text goes into layer 1 and therefore paints over it.
    layers.add(splashLabel, 0);
    layers.add(licenseLabel, Integer.valueOf(1));

    splashScreen = new JWindow();
    splashScreen.getContentPane().add(layers);
    splashScreen.pack();

    Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the packed window on the screen, using half the screen size minus half the window
    // size.
    splashScreen.setLocation(ss.width / 2 - splashScreen.getSize().width / 2,
                ss.height / 2 - splashScreen.getSize().height / 2);
    }

    private void showSplashScreen()
    {
    if (isApplet()) return;
    splashScreen.show();
    }

    /**
     * Drops the splash references so they can be collected. In application mode, calling this a
     * second time would dereference the null splashScreen.
     */
    private void hideSplashScreen()
    {
    if (isApplet()) return;
    splashScreen.setVisible(false);
    splashScreen = null;
    splashLabel = null;
    licenseLabel = null;
    layers = null;
    }

    private int getMainPanelState()
    {
    int mpState = 0;

    // Rebuilds the panel bit mask from the current enabled state of each panel action, using the
    // same bit values as mainPanelState.
    if (statusAction.isEnabled()) mpState |= 1;
    if (bookmarksAction.isEnabled()) mpState |= 2;
    if (activeServersAction.isEnabled()) mpState |= 8;
    if (allServersAction.isEnabled()) mpState |= 0x10;
    if (filterAction.isEnabled()) mpState |= 4;

    return mpState;
    }

    private boolean isThisPanelOn(int whichPanel)
    {
    // Any non-zero overlap counts as on. isThisPanelOn(4) is true when mainPanelState is 5 (binary
    // 101).
    return (mainPanelState & whichPanel) > 0 ? true : false;
    }

    public void printSmapInfo(String preInfo)
    {
    System.out.println(preInfo);

    // Dumps every entry, including those marked deleted, as name/host/IP with their active, domain
    // and deleted flags.
    for (int i = 0; i < smap.size(); i++)
        {
        ServerMap tsn = (ServerMap) smap.elementAt(i);
        System.out.println("smap[" + i + "]=sn=" + tsn.sname() + "/" +
                tsn.hostname() + "/" + tsn.ipAddress() +
                ",act=" + tsn.active() +
                ",domain=" + tsn.domain() +
                ",del=" + tsn.isDeleted());
        }
    }

    /**
     * Expects parent to be set before it runs, and in application mode the static frame as well,
     * because both are dereferenced here without null checks.
     */
    public void init()
    {
    SSL.setConsoleIsApplet(isApplet);
    SSL.setClassLoader(getClass());

    // In order to get the new IP correctly without Console restart
    if (!isApplet)
        System.setProperty("sun.net.inetaddr.ttl", "0");

    createSplashScreen();

    SwingUtilities.invokeLater(new Runnable()
    {
        public void run()
        {
        showSplashScreen();
        }
    });

        Dimension ps = Toolkit.getDefaultToolkit().getScreenSize();
    preferedWid = ps.width - 20;
    preferedHt = ps.height - 70;

    addComponentListener(new ComponentListener()
        {
        public void componentShown(ComponentEvent e) {}
        public void componentHidden(ComponentEvent e) {}
        public void componentResized(ComponentEvent e)
            {
            DebugMsg("DominoConsole", "componentResized() window size="+getSize());
            if (consoleTextArea != null) consoleTextArea.repaint();
            }
        public void componentMoved(ComponentEvent e) {}
        });

    line_separator = System.getProperty("line.separator");
    os_name = System.getProperty("os.name");
    jvm_version = System.getProperty("java.vm.version");

    // A lexicographic string comparison. For example, "1.2.2" sorts before "1.3.0", so the message
    // is shown and init returns with the tables, actions and timers left uncreated.
    if (defJVMVersionSupported.compareTo(jvm_version) > 0)
        {
        String jvmMsg = "Browser is running " + jvm_version + " JVM.\n" +
                " DominoConsole needs " + defJVMVersionSupported +
                " or above.";
        if (!callAppletMethod(DominoConsoleApplet.onErrorOtherMethod, jvmMsg))
            {
            PasswordDialog.showMessageDialog(parent,
                        new MultilineLabel(jvmMsg), "JVM Unsupported",
                        JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
        return;
        }
    srvrList = new Hashtable(100, 10);
    grpsList = new Hashtable(20, 5);
    pcmdList = new Hashtable(10, 2);
    domainList = new Hashtable(10, 2);
    addOnDataMap = new Hashtable(3, 1);
    addOnCmdMap = new Hashtable(3, 1);
    usrPasswords = new Hashtable(3, 1);
    jscList = new Vector(100, 10);
    smap = new Vector(100, 10);
    gmap = new Vector(20, 10);
    cmap = new ObjectStack(20);
    // The argument is the number passed to MetaString's factory. Its meaning is set inside
    // MetaString.
    MetaString.createFactory(500);

    conAttr = new ConsoleAttributes(this);

    grpSelected = false;
    // Chooses the preferred look and feel by OS name: any name starting with "Windows", ignoring
    // case, gives Windows, and SunOS gives CDE/Motif. readConfigFile can still change curLnFName
    // before it is applied.
    if (os_name.regionMatches(true, 0, "Windows", 0, 7))
        curLnFName = "Windows";
    else if (os_name.equalsIgnoreCase("SunOS"))
        curLnFName = "CDE/Motif";
    else
        curLnFName = "Metal";

    curController = BADINDEX;
    maxRows = 1000;

        setCurrentLocale(Locale.getDefault());
    // Font size and name come from the locale bundle. A non-numeric size makes parseInt throw
    // NumberFormatException out of init, and a zero or negative size falls back to 12.
    String sio = res.getString("defFontSize");

        int fontSize = Integer.parseInt(sio);
        if (fontSize <= 0) fontSize = 12;
    String fontName = res.getString("defFontName");

        if(fontName == null || fontName.length() == 0)
        {
            // Default to a monospaced font
            fontName = "monospaced";
        }

    // In applet mode, applet-supplied label and console fonts override the bundle values. A null
    // name or a size of zero or less keeps the existing value.
    if (isApplet)
        {
        if (appletLabelFontName != null) fontName = appletLabelFontName;
        if (appletLabelFontSize > 0) fontSize = appletLabelFontSize;
        if (appletConsoleFontName != null) curFName = appletConsoleFontName;
        if (appletConsoleFontSize > 0) curFSize = String.valueOf(appletConsoleFontSize);
        }

        defFont = new Font(fontName, Font.PLAIN, fontSize);

        parent.setFont(defFont);
    FontDialog.setDefFont(defFont);

    loadIcons();
    if (!isApplet)
        {
        frame.setIconImage(consoleIcon.getImage());
        }

    pauseAction = new PauseAction(DominoConsole.this);
    logAction = new LogAction(DominoConsole.this);
    customAction = new CustomAction(DominoConsole.this);
    dominoAction = new GenericAction("domino");
    secCommandAction = new SecPasswordAction(DominoConsole.this, false);
    consoleTextCopyAction = new CopyAction(DominoConsole.this, "consoleText");
    controllerAction = new GenericAction("controller");
    createFilterActions();

    if (!isApplet)
        {
        statusWindowAction = new StatusWindowAction(DominoConsole.this);
        statusWindow = new StatusWindow(logStatusOutput, statusWindowAction);
        statusWindow.setIconImage(consoleIcon.getImage());
        // The status window and text popup exist only in application mode, so code that uses them
        // must check isApplet.
        makeTextPopup();
        }

        // Do this one time only. This is the parent of all widgets
        // so this setting will get inherited to all components
    getContentPane().setFont(defFont);

    if (isApplet && appletBackground != null)
        {
        parent.setBackground(appletBackground);
        getContentPane().setBackground(appletBackground);
        setBackground(appletBackground);
        }

    setLayout(new BorderLayout());

    try
        {
        // A failed local host lookup is only printed, and localHostName then stays null.
        InetAddress lIaddr = InetAddress.getLocalHost();
        localHostName = lIaddr.getHostName();
        getLocalInetAddress();
        }
    catch(UnknownHostException ue)
        {
        ue.printStackTrace();
        }

    // Bookmark and status panels are on unless started by the server;
    // the filter panel is on only when requested
    if (!startedByServer)
        {
        // Sets the bookmark (2) and status (1) bits, so a normal start gives mainPanelState = 3
        // before the filter bit and the config file are applied.
        mainPanelState |= 2;
        mainPanelState |= 1;
        }
    if (showFilterPanel)
        mainPanelState |= 4;

        // Override the default settings from the config file
    readConfigFile();
    setLnFByName(curLnFName);

        getRootPane().registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (consoleTextArea != null && (!consoleTextArea.isEditing()))
                {
                    // Ctrl+Shift+D installs a fresh editor on the PICKER column and starts editing
                    // the selected row. It does nothing while a cell is already being edited.
                    consoleTextArea.getColumn(CommonTableModel.PICKER)
                    .setCellEditor(new DominoTableCellEditor());
                    consoleTextArea.editCellAt(consoleTextArea.getSelectedRow(), CommonTableModel.PICKER);
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    FontDialog.setFont(curFName, curFStyle, curFSize);
    // Each panel action starts enabled only if its bit is set, after the config file has had its
    // chance to change the mask.
    filterAction = new FilterAction(DominoConsole.this,
        isThisPanelOn(4));
    bookmarksAction = new BookmarkAction(DominoConsole.this,
        isThisPanelOn(2));
    statusAction = new StatusAction(DominoConsole.this,
        isThisPanelOn(1));
    activeServersAction = new ShowTreeAction(DominoConsole.this, "Active",
        isThisPanelOn(8));
        activeServersAction.setDomain(res.getString("miShowActiveServers"));

    allServersAction = new ShowTreeAction(DominoConsole.this, "Domain",
        isThisPanelOn(16));

    if (!isApplet)
        {
        add(makeApplicationPanel(), BorderLayout.CENTER);
        add(makeMenuBar(), BorderLayout.NORTH);
        add(makeBookmarkPanel(), BorderLayout.WEST);
        }
    else
        add(makeTextPanel(), BorderLayout.CENTER);

    SwingUtilities.invokeLater(new Runnable()
        {
        public void run()
            {
            showDominoConsole();
            hideSplashScreen();
            setWaitCursor();
            // Switching the enabled state off and back on makes it really change, so anything
            // reacting to that change (such as building the server tree) runs once the panel is on
            // screen. Only the active tree is triggered when both are on.
            if(activeServersAction.isEnabled())
                {
                activeServersAction.setEnabled(false);
                activeServersAction.setEnabled(true);
                }
            else if(allServersAction.isEnabled())
                {
                allServersAction.setEnabled(false);
                allServersAction.setEnabled(true);
                }

            }
        });

    // The display task polls every 200 ms on its own daemon timer. autoConnectThread is created
    // only when conAttr reports mrcs enabled.
    displayThread = new DisplayThread(this);
    displayThread.startTimer();
    if (conAttr.mrcsEnabled())
        autoConnectThread = new AutoConnect(this);
    startIOThreads();
        
    // The default start will be 2 mins
    // The default repetition will be after 15 mins
    gcTimer = new Timer(true);
    gcTimer.schedule(new DominoGC("console.gc"), 
    120000, 
    900000);
    
    showServerStatus(null, false);
    }

    public void sortServerMap(Vector mapList)
    {
    // Sorts the given vector in place by server name, compared with the US collator.
    Collections.sort(mapList,  new Comparator()
        {
        public int compare(Object o1, Object o2)
            {
            ServerMap sm1, sm2;
            sm1 = (ServerMap) o1;
            sm2 = (ServerMap) o2;
            return (collate.compare(sm1.sname(), sm2.sname()));
            }
        });
    }

    public void getServerListByDomain(Hashtable hTab, String domainName)
    {
    // Adds every server from srvrList whose domain matches domainName by collation into the
    // caller's table. Existing keys with the same name are overwritten, and servers with no domain
    // are skipped.
    if (domainName == null || hTab == null) return;

    Enumeration cE = srvrList.keys();
    while(cE.hasMoreElements())
        {
        String sKey = (String)cE.nextElement();
        ServerMap srvrMp = (ServerMap) srvrList.get(sKey);
        if (srvrMp.domain() != null &&
                collate.equals(srvrMp.domain(), domainName))
            {
            hTab.put(sKey, srvrMp);
            }
        }
    }

    public ServerMap getServerMap(String servName, Hashtable srvList)
    {
        ServerMap ret = null;
        if (srvList == null) srvList = srvrList;
        // Tries an exact key lookup first, then falls back to a linear scan with collator
        // equality. The scan returns the first matching key the enumeration yields, so with
        // several collation-equal keys the choice follows Hashtable order.
        ret = (ServerMap) srvList.get(servName);
        if (ret == null)
            {
        Enumeration e = srvList.keys();
        String tsn = null;
        while (e.hasMoreElements())
            {
            tsn = (String)e.nextElement();
            if (collate.equals(tsn, servName))
                {
                ret = (ServerMap) srvList.get(tsn);
                break;
                }
            }
        }
        return ret;
    }

    public ServerMap getServerMap(String servName)
    {
        ServerMap tsm = null;
        tsm = getServerMap(servName, null);

        return tsm;
    }

    public Object[] getMapsWithServerNameAsHostname()
    {
        Vector smArray = new Vector(5, 3);
        Enumeration smEnum = smap.elements();
        ServerMap tsm = null;

        while (smEnum.hasMoreElements())
            {
            tsm = (ServerMap) smEnum.nextElement();
            // Case-sensitive comparison. It returns null rather than an empty array when no map
            // has a server name equal to its host name.
            if (tsm.sname().equals(tsm.hostname()))
                smArray.add(tsm);
            }
        if (smArray.size() == 0)
            return null;
        return (smArray.toArray());
    }

    public Object[] getServerMapByHostname(String hostName, int hnPort)
    {
        String hAddrStr = null;
        InetAddress addr = null;

        try
            {
            // Resolves the name to an address string and delegates to the address search. A name
            // that cannot be resolved returns null instead of throwing.
            addr = InetAddress.getByName(hostName);
            }
        catch (UnknownHostException uthe)
            {
            return(null);
            }

        hAddrStr = addr.getHostAddress();
        return getServerMapByHostAddress(hAddrStr, hnPort);
    }

    public Object[] getServerMapByHostAddress(String hostAddr, int hnPort)
    {
        Vector smArray = new Vector(3, 3);

        ServerMap tsm = null;
        Enumeration smEnum = smap.elements();
        String tip = null;

        if (hostAddr == null) return(null);

        while (smEnum.hasMoreElements())
            {
        tip = null;
            tsm = (ServerMap) smEnum.nextElement();
            // Entries without an IP address are skipped. A match needs both the exact address
            // string and the same port, and null is returned when nothing matches.
            tip = tsm.ipAddress();
            if (tip == null)
                continue;
            if (tip.equals(hostAddr) && tsm.sport() == hnPort)
                smArray.add(tsm);
            }
        if (smArray.size() == 0)
            {
            return null;
            }
        return (smArray.toArray());
    }

    public void setCurrentLocale(Locale loc)
    {
        currentLocale = loc;

        try
        {
            res = ResourceBundle.getBundle("lotus.domino.console.DomConsole",
            currentLocale);
        }
        catch (MissingResourceException mre)
        {
            mre.printStackTrace();
            // A missing bundle ends the whole JVM with status 1, because later code calls
            // res.getString without checks.
            System.exit(1);
        }
    }

    // Applies the font chosen in the font dialog to the console widgets
    public void changeFont()
    {
    setWaitCursorOn(true);
    refreshConsoleInAction = true;

    int sp = FontDialog.getCurFont().getSize() + 4;

    cmdField.setFont(FontDialog.getCurFont());
    secPassword.setFont(FontDialog.getCurFont());

    // Set the heights of these panes
    commandPanelHt = (int) commandPanel.getMinimumSize().height;
    // The combined height is the command panel plus the filter panel. Both come from minimum
    // sizes, which follow the new command field font.
    comboPanelHt = commandPanelHt + (int) filterPanel.getMinimumSize().height;
    comboPanel.setMinimumSize(commandPanel.getMinimumSize());
    cmdField.repaint();
    secPassword.repaint();
    setTextSplitPaneDivider();

    if (!isApplet)
        {
        activeServerTreePanel.setTreeFont(FontDialog.getCurFont());
        Enumeration enu = domainList.elements();
        while (enu.hasMoreElements())
            {
            ((ServerTreePanel) enu.nextElement()).setTreeFont(FontDialog.getCurFont());
            }

        userValLabel.setFont(FontDialog.getCurFont());
        userValLabel.repaint();
        platValLabel.setFont(FontDialog.getCurFont());
        platValLabel.repaint();
        srvrValLabel.setFont(FontDialog.getCurFont());
        srvrValLabel.repaint();
        }
        consoleTextArea.setFont(FontDialog.getCurFont());
        consoleTextArea.setRowHeight(sp);
    stringRender.setFont(FontDialog.getCurFont());
    // The console area is reloaded only when a controller is connected. Otherwise only the table
    // font and repaint change.
    if (curController != BADINDEX)
        refreshConsoleArea(2);

       // Update the console text
    consoleTextArea.repaint();
    setWaitCursorOn(false);
    }

    private void setLnFByName(String LnFName)
        {
        UIManager.LookAndFeelInfo lnfi[] = UIManager.getInstalledLookAndFeels();
        int i, mi;
        // Stops at the first installed look and feel whose name matches, ignoring case, and
        // remembers where Metal is along the way. For example, with [Metal, Nimbus, Windows] and
        // "Windows", i ends at 2.
        for( i = 0, mi = 0; i < lnfi.length; i++)
                {
                if(LnFName.equalsIgnoreCase(lnfi[i].getName()))
                        {
                        break;
                        }
                if(lnfi[i].getName().equalsIgnoreCase("Metal"))
                        {
                        mi = i;
                        }
                }

        // Fall back to Metal when the requested look and feel is not installed
        if( i == lnfi.length)
                {
                // If Metal is not installed either, mi stays 0 and the first installed look and
                // feel is used.
                i = mi;
                }

        setLnFByClassName(lnfi[i].getClassName());
        }

	/*
	 * Builds the console's Swing panel: its menus, the look-and-feel menu and the UI defaults that go
	 * with each look and feel. When a look-and-feel menu item fires, updateLookAndFeel calls
	 * setLnFByClassName, which installs the look and feel and calls updateUISettings to write fonts,
	 * divider sizes and applet colours into UIManager. It then refreshes this panel and every
	 * ServerTreePanel and recomputes the command panel heights. curLnFName, defFont, isApplet and
	 * appletBackground are shared state read by these steps. makeMenus builds the menu objects only
	 * once, with all labels and mnemonic keys taken from the resource bundle res.
	 */

	/**
	 * Writes into UIManager defaults, which only reach components created or refreshed afterwards;
	 * that is why updateLookAndFeel follows it with updateComponentTreeUI.
	 */
	private void updateUISettings() {
		// --- computed UI defaults ---
		UIManager.put("Button.margin", new Insets(2, 14, 2, 14));
		UIManager.put("ButtonUIResource.outerBorder",
				new EmptyBorder(1, 1, 1, 1));

		// --- UI settings independent of LnF i.e. global UI settings ---
		UIManager.put("MenuBar.font", this.defFont);
		UIManager.put("Menu.font", this.defFont);
		UIManager.put("MenuItem.font", this.defFont);
		UIManager.put("PopupMenu.font", this.defFont);
		UIManager.put("OptionPane.font", this.defFont);

		UIManager.put("RadioButtonMenuItem.font", this.defFont);
		UIManager.put("CheckBoxMenuItem.font", this.defFont);

		UIManager.put("Label.font", this.defFont);
		UIManager.put("Button.font", this.defFont);
		UIManager.put("CheckBox.font", this.defFont);
		UIManager.put("RadioButton.font", this.defFont);
		UIManager.put("ToolTip.font", this.defFont);

		// --- Motif specific UI settings ---
		if (curLnFName.equalsIgnoreCase("CDE/Motif")) {
			UIManager.put("SplitPane.dividerSize", defMotifLnFDividerSize);
		} else {
			UIManager.put("SplitPane.dividerSize", defOtherLnFDivierSize);
		}

		// --- UI settings based on applet vs ui ---
		if (isApplet && appletBackground != null) {
			UIManager.put("Button.background", appletBackground);

			UIManager.put("ScrollBar.background", appletBackground);
			UIManager.put("ScrollBar.thumb", appletBackground);

			UIManager.put("Panel.background", appletBackground);
			UIManager.put("ScrollPane.background", appletBackground);

			UIManager.put("SplitPane.background", appletBackground);
		}
	}

	/**
	 * On any of the four failures the message goes to stderr and nothing is rethrown, so
	 * curLnFName and the UI settings keep their old values and the caller carries on.
	 */
	public void setLnFByClassName(String lnfClassName) {
		try {
			UIManager.setLookAndFeel(lnfClassName);
			// The name is read back from UIManager so that it matches the names that buildLAFMenu
			// gets from getInstalledLookAndFeels.
			curLnFName = UIManager.getLookAndFeel().getName(); // update state

			updateUISettings(); // update compound UIResource type values
		} catch (ClassNotFoundException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		} catch (InstantiationException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		} catch (IllegalAccessException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		} catch (UnsupportedLookAndFeelException ex) {
			System.err.println("setLookAndFeel: " + ex.getMessage());
		}
	}

	public void updateLookAndFeel(String lnfClassName) {
		// change LnF
		setLnFByClassName(lnfClassName);

		// refresh the component trees with the new LnF
		SwingUtilities.updateComponentTreeUI(this);
		// The domain panels are refreshed explicitly as well, so that panels not currently inside
		// this component tree don't keep the old delegates.
		SwingUtilities.updateComponentTreeUI(activeServerTreePanel);

		Enumeration enumeration = this.domainList.elements();
		while (enumeration.hasMoreElements()) {
			SwingUtilities
					.updateComponentTreeUI((ServerTreePanel) enumeration
							.nextElement());
		}

		// update command panel size
		commandPanelHt = commandPanel.getMinimumSize().height;
		// For example, a filter panel with a minimum height of 30 and a command panel with a
		// minimum height of 25 give comboPanelHt = 55.
		comboPanelHt = filterPanel.getMinimumSize().height + commandPanelHt;
		comboPanel.setMinimumSize(commandPanel.getMinimumSize());

		// update split pane divider
		setTextSplitPaneDivider();

		// Focus goes back to the command field after the menu action.
		cmdField.requestFocus(); // restore focus
	}

	/**
	 * Adds one radio item per installed look and feel to a shared ButtonGroup, so at most one item
	 * is checked. os_name must be set first; the Windows look and feel is listed only when os_name
	 * starts with "Windows", ignoring case.
	 */
	public void buildLAFMenu(JMenu menu) {
		ButtonGroup buttonGroup = new ButtonGroup();

		// get installed lnf's, make menuitem per lnf and add it to lnf group
		UIManager.LookAndFeelInfo[] lafInfo = UIManager
				.getInstalledLookAndFeels();

		// hide Windows LnF from all platforms except Windows
		boolean isWindows = os_name.regionMatches(true, 0, "Windows", 0, 7);

		// validate curLnFName
		int i = 0;
		// This pass only checks curLnFName against the look and feels that will be listed. The
		// loop leaves i at lafInfo.length only when no listed name matched.
		for (i = 0; i < lafInfo.length; i++) {
			if (isWindows || (!lafInfo[i].getName().equalsIgnoreCase("Windows"))) {
				if (curLnFName.equalsIgnoreCase(lafInfo[i].getName())) {
					break;
				}
			}
		}
		if (i == lafInfo.length) {
			// This resets only the name used to pre-select a menu item; the look and feel actually
			// installed is not changed.
			curLnFName = "Metal";
		}

		for (i = 0; i < lafInfo.length; i++) {
			UIManager.LookAndFeelInfo laf = lafInfo[i];

			if (isWindows || (!laf.getName().equalsIgnoreCase("Windows"))) {
				JRadioButtonMenuItem mi = new JRadioButtonMenuItem(laf.getName());
				menu.add(mi);
				buttonGroup.add(mi);
				mi.enableInputMethods(false); // setMnemonic enables this

				// set one lnf item as current
				if (curLnFName.equalsIgnoreCase(laf.getName())) {
					buttonGroup.setSelected(mi.getModel(), true);
				}

				// attach action command and actionListener
				mi.setActionCommand(laf.getClassName());
				mi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						String lnfClassName = e.getActionCommand();
						updateLookAndFeel(lnfClassName);
					}
				});
			}
		}
	}

	/**
	 * A mnemonic of '\0' means no mnemonic. An accelerator that is null, or whose string form is
	 * empty, is skipped.
	 */
	private JMenuItem makeMenuItem(String label, char mnemonic,
			KeyStroke accelerator) {
		JMenuItem mi = new JMenuItem(label);
		mi.enableInputMethods(false); // setMnemonic enables this

		if (mnemonic != '\0') {
			mi.setMnemonic(mnemonic);
		}
		if (!(accelerator == null || accelerator.toString().equals(""))) {
			mi.setAccelerator(accelerator);
		}

		return mi;
	}

	/**
	 * Same mnemonic and accelerator rules as makeMenuItem, plus the initial checked state.
	 */
	private JCheckBoxMenuItem makeCheckBoxMenuItem(String label, char mnemonic,
			KeyStroke accelerator, boolean checked) {
		JCheckBoxMenuItem mi = new JCheckBoxMenuItem(label);
		mi.enableInputMethods(false); // setMnemonic enables this

		if (mnemonic != '\0') {
			mi.setMnemonic(mnemonic);
		}
		if (!(accelerator == null || accelerator.toString().equals(""))) {
			mi.setAccelerator(accelerator);
		}

		mi.setSelected(checked);

		return mi;
	}

	/**
	 * The item is added to the group here, but the caller must still add it to a menu.
	 */
	private JRadioButtonMenuItem makeRadioButtonMenuItem(String label,
			char mnemonic, KeyStroke accelerator, ButtonGroup group) {
		JRadioButtonMenuItem mi = new JRadioButtonMenuItem(label);
		mi.enableInputMethods(false); // setMnemonic enables this

		if (mnemonic != '\0') {
			mi.setMnemonic(mnemonic);
		}
		if (!(accelerator == null || accelerator.toString().equals(""))) {
			mi.setAccelerator(accelerator);
		}

		group.add(mi);

		return mi;
	}

	// --- swing-gui helper methods -------------------------------------------
	public void makeMenus() {
		// Calling this again returns at once, so the menus are never rebuilt or duplicated.
		if (this.mb != null) {
			return;
		}
		this.mb = new JMenuBar();
		this.mb.enableInputMethods(false); // mnemonic results in this
		this.mb.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

		// res must be loaded before this runs. A mnemonic key whose value is empty makes charAt(0)
		// throw StringIndexOutOfBoundsException.
		this.fm = new JMenu(res.getString("mFile"));
		this.fm.setMnemonic(res.getString("mFileMKey").charAt(0));
		this.fm.enableInputMethods(false); // mnemonic results in this

		this.em = new JMenu(res.getString("mEdit"));
		this.em.setMnemonic(res.getString("mEditMKey").charAt(0));
		this.em.enableInputMethods(false);

		this.vm = new JMenu(res.getString("mView"));
		this.vm.setMnemonic(res.getString("mViewMKey").charAt(0));
		this.vm.enableInputMethods(false);

		this.hm = new JMenu(res.getString("mHelp"));
		this.hm.setMnemonic(res.getString("mHelpMKey").charAt(0));
		this.hm.enableInputMethods(false);

		// --- file menu and menus ---
		this.fm_msm = new JMenu(res.getString("smShow"));
		this.fm_msm.setMnemonic(res.getString("smShowMKey").charAt(0));
		this.fm_msm.enableInputMethods(false);

		// --- view menu and submenus ---
		this.vm_lsm = new JMenu(res.getString("smLookAndFeel")); // laf
		this.vm_lsm.setMnemonic(res.getString("smLookAndFeelMKey").charAt(0));
		this.vm_lsm.enableInputMethods(false);

		this.vm_msm = new JMenu(res.getString("smShowMessages")); // messages
		this.vm_msm.setMnemonic(res.getString("smShowMessagesMKey").charAt(0));
		this.vm_msm.enableInputMethods(false);

		this.vm_esm = new JMenu(res.getString("smEvents")); // events
		this.vm_esm.setMnemonic(res.getString("smEventsMKey").charAt(0));

		this.vm_dsm = new JMenu(res.getString("smDomain"));
		this.vm_dsm.setMnemonic(res.getString("smDomainMKey").charAt(0));
	}


	/*
	 * Builds the console panel's menu bar and connects each item to a server command sent through
	 * sendCommand, a dialog, or a new worker thread. The shared action objects (controllerAction,
	 * dominoAction, logAction and the view toggles) use their "enabled" property as state, and
	 * property change listeners copy that state onto the items' enabled or selected flags. Handlers
	 * read curController, an index into jscList (ControllerInfo entries), and smap (ServerMap
	 * entries), so those must describe the current connection when an item is clicked. The action
	 * fields, res, and the menus made by makeMenus must all exist before makeMenuBar runs, because it
	 * reads them right away.
	 *
	 * Swing panel for the server console; makeMenuBar builds the frame's menus and ties their state to
	 * the actions held in the fields below.
	 */

    /**
     * Creates every menu item, registers its listeners and returns the filled bar. Each call adds
     * new listeners to the long-lived action objects, so items from an earlier call keep receiving
     * state updates.
     */
    public JMenuBar makeMenuBar() {

        KeyStroke kst;
        JMenuItem mi;

        // Runs first because every later step adds items to fm, em, vm, hm and the submenus, which
        // must be non-null by then.
        makeMenus();

        // Menu: File
        // 
        kst = KeyStroke.getKeyStroke(res.getString("miConnectAKey").charAt(0),
                KeyEvent.CTRL_MASK);
        // The mnemonic is the first character of "miConnectMKey"; the accelerator set up just
        // above is Ctrl plus the first character of "miConnectAKey".
        JMenuItem miConnect = makeMenuItem(res.getString("miConnect"), res.getString(
                "miConnectMKey").charAt(0), kst);
        miConnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The false flag separates a plain connect from the firewall variant below, which
                // passes true.
                showSelectedServer(null, false);
            }
        });

        JMenuItem miConnectThruFirewall = makeMenuItem(res.getString("miConnectThruFirewall"),
                res.getString("miConnectThruFirewallMKey").charAt(0), null);
        miConnectThruFirewall.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSelectedServer(null, true);
            }
        });

        final JMenuItem miDisconnect = makeMenuItem(res
                .getString("miDisconnect"), res.getString("miDisconnectMKey")
                .charAt(0), null);
        miDisconnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no server map entries or no current controller, there is nothing to
                // disconnect, so the user gets an information box and the handler stops.
                if (smap.size() == 0 || curController == BADINDEX) {

                    PasswordDialog.showMessageDialog(parent, res
                            .getString("msgNoActiveConnects"), res
                            .getString("msgError"),
                            JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);

                    return;
                }

                // Only servers whose map entry reports active() are offered; inactive entries are
                // skipped.
                Enumeration servers = smap.elements();
                Vector slist = new Vector();
                while (servers.hasMoreElements()) {
                    ServerMap sm = (ServerMap) servers.nextElement();

                    if (sm.active())
                        slist.add(sm.sname());
                }

                // If every entry is inactive, the handler ends without showing a dialog.
                if (slist.size() > 0) {

                    // Sorting uses the US collator, not String order: "alpha" sorts before "Beta"
                    // here, while compareTo would put "Beta" first because uppercase letters have
                    // lower code points.
                    Collections.sort(slist, collate);

                    String[] sl = new String[slist.size()];
                    // copyInto fills the array in list order, so sl[0] is the first name after
                    // sorting and becomes the preselected choice.
                    slist.copyInto(sl);

                    String disServer = (String) PasswordDialog.showInputDialog(
                            parent, res.getString("msgPlsChoseServer"), res
                                    .getString("msgDisconnect"), sl[0], sl);

                    if (disServer != null) {
                        // A null choice means the dialog was dismissed, so disconnectServer is
                        // called only for a real selection, with false as its second argument.
                        disconnectServer(disServer, false);
                    }
                }
            }
        });

        // Copies the current enabled state once; the listener below keeps it in step from then on.
        miDisconnect.setEnabled(controllerAction.isEnabled());
        controllerAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        // Only "enabled" changes matter; any other property change fired by the
                        // action is ignored.
                        if (e.getPropertyName().equals("enabled")) {
                            miDisconnect.setEnabled(controllerAction
                                    .isEnabled());
                        }
                    }
                });

        // Exit uses Alt rather than Ctrl for its accelerator.
        kst = KeyStroke.getKeyStroke(res.getString("miExitAKey").charAt(0),
                KeyEvent.ALT_MASK);
        JMenuItem miExit = makeMenuItem(res.getString("miExit"), res.getString("miExitMKey")
                .charAt(0), kst);
        miExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeAndExit();
            }
        });

        mi = makeMenuItem(res.getString("miShowUsers"), res.getString(
                "miShowUsersMKey").charAt(0), null);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendCommand("#show users");
            }
        });
        // The show-users and show-processes items go into the fm_msm submenu, not directly into
        // File.
        fm_msm.add(mi);

        final JMenuItem miShowProcs = makeMenuItem(
                res.getString("miShowProcs"), res
                        .getString("miShowProcsMKey").charAt(0), null);
        miShowProcs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendCommand("#show processes");
            }
        });
        // Show Processes follows dominoAction, while its submenu fm_msm follows controllerAction,
        // so both must be enabled for the item to be usable.
        miShowProcs.setEnabled(dominoAction.isEnabled());
        fm_msm.add(miShowProcs);
        fm_msm.setEnabled(controllerAction.isEnabled());

        final JMenuItem miBroadcast = makeMenuItem(res
                .getString("miBroadcast"), res.getString("miBroadcastMKey")
                .charAt(0), null);
        miBroadcast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendBroadcastMessage();
            }
        });
        miBroadcast.setEnabled(controllerAction.isEnabled());

        // Starts unselected; the logAction listener then sets the check to logAction's enabled
        // state, while controllerAction decides whether the item can be clicked.
        final JCheckBoxMenuItem miEnableLog = makeCheckBoxMenuItem(res
                .getString("miClientLogging"), res.getString(
                "miClientLoggingMKey").charAt(0), null, false);
        miEnableLog.addActionListener(logAction);
        logAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            miEnableLog.setSelected(logAction.isEnabled());
                        }
                    }
                });
        miEnableLog.setEnabled(controllerAction.isEnabled());

        final JMenuItem miStartDomino = makeMenuItem(res
                .getString("miStartDomino"), res.getString(
                "miStartDominoMKey").charAt(0), null);
        miStartDomino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendCommand("#start domino");
            }
        });
        // The initial state only checks controllerAction; the two listeners below later also take
        // dominoAction into account.
        miStartDomino.setEnabled(controllerAction.isEnabled());

        final JMenuItem miStopDomino = makeMenuItem(res
                .getString("miStopDomino"), res
                .getString("miStopDominoMKey").charAt(0), null);
        miStopDomino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Falls back to an empty host name when no controller is selected, so the
                // confirmation text still formats with {0} filled.
                String curHost = curController != BADINDEX ? ((ControllerInfo) jscList
                        .elementAt(curController)).sname
                        : "";
                String msg = MessageFormat.format(res
                        .getString("msgConfirmStopDomino"),
                        new Object[] { curHost });
                MultilineLabel ml = new MultilineLabel(msg, FontDialog
                        .getCurFont());

                // The command is sent only when the dialog returns 0; any other answer, including
                // closing the box, sends nothing.
                if (PasswordDialog.showMessageDialog(parent, ml, res
                        .getString("msgReConfirm"),
                        JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) == 0)
                    sendCommand("quit");
            }
        });
        miStopDomino.setEnabled(dominoAction.isEnabled());

        final JMenuItem miKillDomino = makeMenuItem(res
                .getString("miKillDomino"), res
                .getString("miKillDominoMKey").charAt(0), null);
        miKillDomino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                String curHost = curController != BADINDEX ? ((ControllerInfo) jscList
                        .elementAt(curController)).sname
                        : "";
                String msg = MessageFormat.format(res
                        .getString("msgConfirmKillDomino"),
                        new Object[] { curHost });
                MultilineLabel ml = new MultilineLabel(msg, FontDialog
                        .getCurFont());

                if (PasswordDialog.showMessageDialog(parent, ml, res
                        .getString("msgReConfirm"),
                        JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) == 0)
                    sendCommand("#kill domino");
            }
        });
        miKillDomino.setEnabled(controllerAction.isEnabled());

        final JMenuItem miRefreshSrvrs = makeMenuItem(res
                .getString("miRefreshServers"), res.getString(
                "miRefreshServersMKey").charAt(0), null);
        miRefreshSrvrs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The wait cursor goes on and refreshServerListCmd is set before the command is
                // sent, so both are in place before any reply arrives.
                setWaitCursorOn(true);
                refreshServerListCmd = true;
                sendCommand("#refresh servers");
            }
        });
        miRefreshSrvrs.setEnabled(controllerAction.isEnabled());

        final JMenuItem miControllerQuit = makeMenuItem(res
                .getString("miControllerQuit"), res.getString(
                "miControllerQuitMKey").charAt(0), null);
        miControllerQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                String curHost = curController != BADINDEX ? ((ControllerInfo) jscList
                        .elementAt(curController)).sname
                        : "";
                String msg = MessageFormat.format(res
                        .getString("msgConfirmControllerExit"),
                        new Object[] { curHost });
                MultilineLabel ml = new MultilineLabel(msg, FontDialog
                        .getCurFont());

                if (PasswordDialog.showMessageDialog(parent, ml, res
                        .getString("msgReConfirm"),
                        JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) == 0)
                    sendCommand("#quit");
            }
        });
        miControllerQuit.setEnabled(controllerAction.isEnabled());

        // When the server starts or stops, Start becomes the inverse of Stop and Show Processes.
        // This listener ignores controllerAction, so when both actions fire, the listener that
        // runs last decides Start and Stop.
        dominoAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            miStartDomino.setEnabled(!dominoAction
                                    .isEnabled());
                            miStopDomino.setEnabled(dominoAction.isEnabled());
                            miShowProcs.setEnabled(dominoAction.isEnabled());
                        }
                    }
                });

        // Recomputes every controller-dependent File item. For example, with controllerAction
        // enabled and dominoAction disabled, Start is enabled and Stop is disabled; with
        // controllerAction disabled, both are off. The single & evaluates both sides, which gives
        // the same result as && for booleans.
        controllerAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {

                            fm_msm.setEnabled(controllerAction.isEnabled());

                            miBroadcast
                                    .setEnabled(controllerAction.isEnabled());
                            miEnableLog.setEnabled(controllerAction
                                    .isEnabled());

                            miStartDomino.setEnabled(controllerAction
                                    .isEnabled()
                                    & !dominoAction.isEnabled());
                            miStopDomino.setEnabled(controllerAction
                                    .isEnabled()
                                    & dominoAction.isEnabled());
                            miKillDomino.setEnabled(controllerAction
                                    .isEnabled());
                            miRefreshSrvrs.setEnabled(controllerAction
                                    .isEnabled());
                            miControllerQuit.setEnabled(controllerAction
                                    .isEnabled());

                        }
                    }
                });

        // File layout: connection items, the management submenu and broadcast, logging, server and
        // controller control, then Exit, separated into groups.
        fm.add(miConnect);
        fm.add(miConnectThruFirewall);

        fm.add(miDisconnect);
        fm.addSeparator();

        fm.add(fm_msm);
        fm.add(miBroadcast);
        fm.addSeparator();

        fm.add(miEnableLog);
        fm.addSeparator();

        fm.add(miStartDomino);
        fm.add(miStopDomino);
        fm.add(miKillDomino);
        fm.add(miControllerQuit);
        fm.add(miRefreshSrvrs);
        fm.addSeparator();

        fm.add(miExit);

        // Menu: Edit
        // 
        kst = KeyStroke.getKeyStroke(res.getString("miCopyAKey").charAt(0),
                KeyEvent.CTRL_MASK);
        // Ctrl plus the first character of "miCopyAKey"; clicks go to the shared copy action.
        JMenuItem copyItem = makeMenuItem(res.getString("miCopy"), res
                .getString("miCopyMKey").charAt(0), kst);
        copyItem.addActionListener(consoleTextCopyAction);

        kst = KeyStroke.getKeyStroke(res.getString("miColorAKey").charAt(0),
                KeyEvent.CTRL_MASK);
        JMenuItem colorItem = makeMenuItem(res.getString("miColor"), res.getString(
                "miColorMKey").charAt(0), kst);
        colorItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A return of 0 from the color dialog triggers a repaint; any other result leaves
                // the table as it was.
                if (MsgColorDialog.show(parent) == 0) {
                    consoleTextArea.repaint();
                }
            }
        });

        kst = KeyStroke.getKeyStroke(res.getString("miFontAKey").charAt(0),
                KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
        JMenuItem fontItem = makeMenuItem(res.getString("miFont"), res
                .getString("miFontMKey").charAt(0), kst);
        fontItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // changeFont runs only when the font dialog returns 0.
                if (FontDialog.show(parent) == 0) {
                    changeFont();
                }
            }
        });

        kst = KeyStroke.getKeyStroke(res.getString("miAutoAKey").charAt(0),
                KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
        JMenuItem autoItem = makeMenuItem(res.getString("miAuto"), res
                .getString("miAutoMKey").charAt(0), kst);
        autoItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                conAttr.show(parent);
            }
        });

        kst = KeyStroke.getKeyStroke(res.getString("miGroupsAKey").charAt(0),
                KeyEvent.CTRL_MASK);
        JMenuItem groupsItem = makeMenuItem(res.getString("miGroups"), res.getString(
                "miGroupsMKey").charAt(0), kst);
        groupsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the group editor in edit mode on the shared server and group tables; the
                // last argument is null.
                GroupDialog.showGroupDialog(parent, srvrList, grpsList,
                        GroupDialog.EDIT_GRP_MODE, null);
            }
        });

        JMenuItem periodicItem = makeMenuItem(res.getString("miPeriodic"), res.getString(
                "miPeriodicMKey").charAt(0), null);
        // Inside the anonymous listeners below, "this" would mean the listener itself, so the
        // panel is captured here for the dialogs and threads that need it.
        final DominoConsole thisClass = this;
        periodicItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog receives the pcmdList table of periodic commands along with the
                // panel.
                PeriodicCmdDialog.showDialog(thisClass, pcmdList);
            }
        });

        JMenuItem customItem = makeMenuItem(res.getString("miCustom"), res.getString(
                "miCustomMKey").charAt(0), null);
        customItem.addActionListener(customAction);

        mi = makeMenuItem(res.getString("miLocale"), res
                .getString("miLocaleMKey").charAt(0), null);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        final JMenuItem miConAccess = makeMenuItem(res
                .getString("miRestrictAdmin"), res.getString(
                "miRestrictAdminMKey").charAt(0), null);
        miConAccess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // curController is read at click time, so the thread works on whichever controller
                // is current when the item is chosen.
                restrictAdminThread = new RestrictUser(thisClass,
                        curController);
                restrictAdminThread.start();
            }
        });
        miConAccess.setEnabled(controllerAction.isEnabled());
        controllerAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            miConAccess.setEnabled(controllerAction
                                    .isEnabled());
                        }
                    }
                });

        final JMenuItem miAddonSvc = makeMenuItem(res
                .getString("miAddOnService"), res.getString(
                "miAddOnServiceMKey").charAt(0), null);
        miAddonSvc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The same thread class is used for the Manage Services item; the string argument
                // tells the two uses apart.
                manageServiceThread = new ManageService(thisClass,
                        curController, "AddOnSvc");

                manageServiceThread.start();
            }
        });
        miAddonSvc.setEnabled(controllerAction.isEnabled());
        controllerAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            // Starts from the controller state. When it is enabled, the current
                            // controller's index() is looked up, and if it is not -1 the matching
                            // ServerMap's firewall() decides. For example, with the controller
                            // enabled and index 2, smap[2].firewall() false disables the item;
                            // with index -1 the item stays enabled.
                            boolean status = controllerAction.isEnabled();

                            if (status) {
                                int index = ((ControllerInfo) jscList
                                        .get(curController)).index();

                                if (index != -1) {
                                    ServerMap smap2 = (ServerMap) smap
                                            .elementAt(index);
                                    status = smap2.firewall();
                                }
                            }

                            miAddonSvc.setEnabled(status);

                        }
                    }
                });

        final JMenuItem miManageSvcs = makeMenuItem(res
                .getString("miManageServices"), res.getString(
                "miManageServicesMKey").charAt(0), null);
        miManageSvcs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                manageServiceThread = new ManageService(thisClass,
                        curController, "ManageSvc");

                manageServiceThread.start();
            }
        });
        miManageSvcs.setEnabled(controllerAction.isEnabled());
        controllerAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            miManageSvcs.setEnabled(controllerAction
                                    .isEnabled());
                        }
                    }
                });

        final JMenuItem miLocallog = makeMenuItem(res
                .getString("miShowLogging"), res.getString(
                "miShowLoggingMKey").charAt(0), null);
        miLocallog.setEnabled(controllerAction.isEnabled());
        miLocallog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The argument is the inverse of logAction's state, so it is true while client
                // logging is off.
                showLocalLoggingInfo(!logAction.isEnabled());

            }
        });

        controllerAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            miLocallog.setEnabled(controllerAction
                                    .isEnabled());
                        }
                    }
                });

        em.add(copyItem);
        em.addSeparator();
        em.add(periodicItem);
        em.add(customItem);
        em.addSeparator();
        em.add(groupsItem);
        em.add(colorItem);
        em.add(fontItem);
        em.add(autoItem);
        em.addSeparator();

        em.add(miConAccess);
        em.add(miManageSvcs);

        // The Add-on Service item and its listener are always created, but the item is added to
        // Edit only when addonSupportEnabled() returns true.
        if (addonSupportEnabled())
            em.add(miAddonSvc);

        em.add(miLocallog);

        // Menu: View
        //
        kst = KeyStroke.getKeyStroke(res.getString(
                "miShowFilterPanelAKey").charAt(0), KeyEvent.CTRL_MASK);
        // Starts selected when filterAction is enabled; clicking runs filterAction, and the
        // listener below sets the check back to its state, so the action stays the single source
        // of truth.
        final JCheckBoxMenuItem shFilter = makeCheckBoxMenuItem(res
                .getString("miShowFilterPanel"), res.getString(
                "miShowFilterPanelMKey").charAt(0), kst, filterAction
                .isEnabled());
        shFilter.addActionListener(filterAction);
        filterAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            shFilter.setSelected(filterAction.isEnabled());
                        }
                    }
                });

        kst = KeyStroke.getKeyStroke(res.getString(
                "miShowActiveServersAKey").charAt(0), KeyEvent.CTRL_MASK);
        // Same pattern for the active-servers tree toggle; allServersAction, the other
        // ShowTreeAction, drives the vm_dsm items below instead of a single check item.
        final JCheckBoxMenuItem shActive = makeCheckBoxMenuItem(res
                .getString("miShowActiveServers"), res.getString(
                "miShowActiveServersMKey").charAt(0), kst,
                activeServersAction.isEnabled());
        shActive.addActionListener(activeServersAction);
        activeServersAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            shActive.setSelected(activeServersAction
                                    .isEnabled());
                        }
                    }
                });

        kst = KeyStroke.getKeyStroke(res.getString(
                "miShowBookmarksAKey").charAt(0), KeyEvent.CTRL_MASK);
        final JCheckBoxMenuItem shBookmarks = makeCheckBoxMenuItem(res
                .getString("miShowBookmarks"), res.getString(
                "miShowBookmarksMKey").charAt(0), kst, bookmarksAction
                .isEnabled());
        shBookmarks.addActionListener(bookmarksAction);
        bookmarksAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            shBookmarks.setSelected(bookmarksAction
                                    .isEnabled());
                        }
                    }
                });

        kst = KeyStroke.getKeyStroke(res.getString("miShowStatusAKey")
                .charAt(0), KeyEvent.CTRL_MASK);
        final JCheckBoxMenuItem shStatus = makeCheckBoxMenuItem(res
                .getString("miShowStatus"), res.getString(
                "miShowStatusMKey").charAt(0), kst, statusAction.isEnabled());
        shStatus.addActionListener(statusAction);
        statusAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            shStatus.setSelected(statusAction.isEnabled());
                        }
                    }
                });

        kst = KeyStroke.getKeyStroke(res.getString(
                "miShowConsoleOutputAKey").charAt(0), KeyEvent.CTRL_MASK);
        final JCheckBoxMenuItem shConsoleStatus = makeCheckBoxMenuItem(res
                .getString("miShowConsoleOutput"), res.getString(
                "miShowConsoleOutputMKey").charAt(0), kst, statusWindowAction
                .isEnabled());
        shConsoleStatus.addActionListener(statusWindowAction);
        statusWindowAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            shConsoleStatus
                                    .setSelected(statusWindowAction
                                            .isEnabled());
                        }
                    }
                });

        kst = KeyStroke.getKeyStroke(res.getString(
                "miShowSecPasswordAKey").charAt(0), KeyEvent.CTRL_MASK);
        // Same pattern for the secure password view: secCommandAction both receives the clicks and
        // decides the check state.
        final JCheckBoxMenuItem shSecPassword = makeCheckBoxMenuItem(res
                .getString("miShowSecPassword"), res.getString(
                "miShowSecPasswordMKey").charAt(0), kst, secCommandAction
                .isEnabled());
        shSecPassword.addActionListener(secCommandAction);
        secCommandAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            shSecPassword
                                    .setSelected(secCommandAction
                                            .isEnabled());
                        }
                    }
                });

        // Scans vm_dsm's popup entries, selecting only the item whose text equals
        // allServersAction.getDomain() and clearing every other one. For example, with items A, B
        // and C and domain "B", enabling checks B and clears A and C, while disabling leaves all
        // three clear. Every entry must be a JCheckBoxMenuItem or the cast throws; separators are
        // not returned by getSubElements.
        allServersAction
                .addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("enabled")) {
                            MenuElement[] mes = vm_dsm.getPopupMenu()
                                    .getSubElements();
                            JCheckBoxMenuItem mitem = null;
                            for (int i = 0; i < mes.length; i++) {
                                mitem = (JCheckBoxMenuItem) mes[i];
                                if (mitem
                                        .getText()
                                        .equals(allServersAction.getDomain())) {
                                    mitem.setSelected(allServersAction
                                            .isEnabled());
                                    continue;
                                }
                                mitem.setSelected(false);
                            }
                        }
                    }
                });

        // View layout: panel toggles first, then server tree options with the domain submenu, then
        // the console output window.
        vm.add(shStatus);
        vm.add(shBookmarks);
        vm.add(shFilter);
        vm.add(shSecPassword);

        vm.addSeparator();
        vm.add(shActive);
        vm.add(vm_dsm);

        vm.addSeparator();
        vm.add(shConsoleStatus);

        vm.addSeparator();

        // Menu: Help
        //
        mi = makeMenuItem(res.getString("miHelpTopics"), res.getString(
                "miHelpTopicsMKey").charAt(0), null);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens help titled "Help" with the console icon's image.
                HelpListener.showHelp("Help", consoleIcon.getImage());
            }
        });
        hm.add(mi);
        hm.addSeparator();

        mi = makeMenuItem(res.getString("miAboutDominoConsole"), res
                .getString("miAboutDominoConsoleMKey").charAt(0), null);
        // A plain "this" is correct here because this line is not inside an anonymous class.
        mi.addActionListener(new AboutAction(this));
        hm.add(mi);

        // Message filter choices
        //
        bgm = new ButtonGroup();
        // All is selected at the start through the group, so the radio state matches unfiltered
        // output before any choice is made.
        JMenuItem alltem = makeRadioButtonMenuItem(res
                .getString("miShowAllMessages"), res.getString(
                "miShowAllMessagesMKey").charAt(0), null, bgm);
        alltem.setActionCommand("All");
        bgm.setSelected(alltem.getModel(), true);
        alltem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Filter mode 0 goes with "All"; the Name and Pid items below pass 1 and 2. Each
                // click starts a separate thread.
                filterThread = new FilterThread(thisClass, thisClass, 0);
                filterThread.start();
            }
        });
        vm_msm.add(alltem);

        JMenuItem nametem = makeRadioButtonMenuItem(res
                .getString("miShowProcessName"), res.getString(
                "miShowProcessNameMKey").charAt(0), null, bgm);
        nametem.setActionCommand("Name");
        nametem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                filterThread = new FilterThread(thisClass, thisClass, 1);
                filterThread.start();
            }
        });
        vm_msm.add(nametem);

        JMenuItem pidtem = makeRadioButtonMenuItem(res
                .getString("miShowProcessPid"), res.getString(
                "miShowProcessPidMKey").charAt(0), null, bgm);
        pidtem.setActionCommand("Pid");
        pidtem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                filterThread = new FilterThread(thisClass, thisClass, 2);
                filterThread.start();
            }
        });
        vm_msm.add(pidtem);

        // Starts from dominoAction alone; the shared listener below then requires both the server
        // and the controller to be enabled.
        vm_msm.setEnabled(dominoAction.isEnabled());

        // One listener is registered on both actions, so a change to either one recomputes both
        // submenus from their current states.
        PropertyChangeListener vmListener = new PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                if (e.getPropertyName().equals("enabled")) {
                    vm_msm.setEnabled(dominoAction.isEnabled()
                            && controllerAction.isEnabled());
                    vm_esm.setEnabled(controllerAction.isEnabled());
                }
            }
        };

        dominoAction.addPropertyChangeListener(vmListener);
        controllerAction.addPropertyChangeListener(vmListener);

        vm.add(vm_msm);

        // The events submenu is filled first and then takes the controller's enabled state.
        buildEventsMenu(vm_esm);
        vm_esm.setEnabled(controllerAction.isEnabled());
        vm.add(vm_esm);

        buildLAFMenu(vm_lsm);
        vm.add(vm_lsm);

        // The bar shows File, Edit, View, Help in the order they are added here.
        mb.add(fm);
        mb.add(em);
        mb.add(vm);
        mb.add(hm);

        // The same bar is stored in mb and returned to the caller for installation.
        return mb;
    }


	/*
	 * Runs a console panel that sends typed commands to servers and keeps a client-side list of server
	 * entries in step with the server lists it receives. Text from the command field goes to
	 * actionSend, which uses the current command mode (0 default, 1 shell, 2 controller) to switch
	 * modes on a lone '$' or '#', add a prefix, apply a length limit and pass the command to
	 * sendCommand. updateServerList merges each incoming ServerMap into srvrList by name, domain,
	 * address and port, copies changed attributes, and on a refresh deletes entries that are no longer
	 * listed. Icons are loaded from the classpath, and event-filter actions drive check-box menu items
	 * whose check marks follow each action's enabled state.
	 */

	// or

	// changed.

	private JCheckBoxMenuItem makeFilterMenuItem(EventFilterAction filterAction) {
		// Takes the label from the action's name, the mnemonic from the first character of its
		// MnemonicKey value, and the initial check mark from its enabled state. MnemonicKey must
		// be a non-empty String, or the cast or charAt(0) throws.
		JCheckBoxMenuItem retItem = null;

		retItem = makeCheckBoxMenuItem((String) filterAction
				.getValue(Action.NAME), ((String) filterAction
				.getValue("MnemonicKey")).charAt(0), null, filterAction.isEnabled());

		retItem.setIcon((Icon) filterAction.getValue(Action.SMALL_ICON));

		return retItem;
	}

	/**
	 * Adds one check box per severity in a fixed order: fatal, failure, high warning, low warning,
	 * normal, unknown. A click fires the item's action, and a listener on the action's "enabled"
	 * property keeps the check mark matching when the state is changed elsewhere.
	 */
	private void buildEventsMenu(JMenu eventsMenu) {

		JCheckBoxMenuItem shFatal = makeFilterMenuItem(fatalAction);
		shFatal.addActionListener(fatalAction);
		// The anonymous listener captures only its own local item, so each action updates just its
		// own check box. Property changes other than "enabled" are ignored.
		fatalAction.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled"))
					shFatal.setSelected(fatalAction.isEnabled());
			}
		});
		eventsMenu.add(shFatal);

		JCheckBoxMenuItem shFailure = makeFilterMenuItem(failureAction);
		shFailure.addActionListener(failureAction);
		failureAction.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled"))
					shFailure.setSelected(failureAction.isEnabled());
			}
		});
		eventsMenu.add(shFailure);

		JCheckBoxMenuItem shWarnH = makeFilterMenuItem(warningHAction);
		shWarnH.addActionListener(warningHAction);
		warningHAction.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled"))
					shWarnH.setSelected(warningHAction.isEnabled());
			}
		});
		eventsMenu.add(shWarnH);

		JCheckBoxMenuItem shWarnL = makeFilterMenuItem(warningLAction);
		shWarnL.addActionListener(warningLAction);
		warningLAction.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled"))
					shWarnL.setSelected(warningLAction.isEnabled());
			}
		});
		eventsMenu.add(shWarnL);

		JCheckBoxMenuItem shNormal = makeFilterMenuItem(normalAction);
		shNormal.addActionListener(normalAction);
		normalAction.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled"))
					shNormal.setSelected(normalAction.isEnabled());
			}
		});
		eventsMenu.add(shNormal);

		JCheckBoxMenuItem shUnknown = makeFilterMenuItem(unknownAction);
		shUnknown.addActionListener(unknownAction);
		unknownAction.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled"))
					shUnknown.setSelected(unknownAction.isEnabled());
			}
		});
		eventsMenu.add(shUnknown);

	}

	/**
	 * A cancelled prompt (null) or an empty answer sends nothing. Any other text is sent as a
	 * "#broadcast " command, using the same '#' prefix that actionSend adds in controller mode.
	 */
	private void sendBroadcastMessage() {

		String input = (String) PasswordDialog.showInputDialog(parent, res
				.getString("msgBroadcast"), res
				.getString("msgBroadcastTitle"), null,
				null);

		if ((input != null) && (input.length() > 0)) {
			sendCommand(new StringBuffer("#broadcast ").append(input)
					.toString());
		}

	}

	/**
	 * Hands the server name to the running thread through setStopFlag. If the thread has already
	 * ended, the call does nothing.
	 */
	public void updateAdminInfo(String serverName) {
		if (restrictAdminThread.isAlive()) {
			restrictAdminThread.setStopFlag(serverName);
		}
	}

	public void updateServiceInfo(String serverName) {
		if (manageServiceThread.isAlive()) {
			manageServiceThread.setStopFlag(serverName);
		}
	}

	/**
	 * Pairs each icon field with a GIF file name and loads it through loadImage, with parent as
	 * the resource anchor. If parent is null, every call fails inside loadImage and leaves its
	 * icon null.
	 */
	private void loadIcons() {
		// Buttons.
		String b_close = "BtnClose.gif";
		String pause = "ButtonPause.gif";
		String resume = "ButtonResume.gif";

		// Tree Nodes.
		String bmark = "BookmarkActive.gif";

		String bmarkRemote = "BookmarkRemote.gif";

		String bmarkDomain = "BookmarkDomain.gif";

		String bmarkMRU = "BookmarkMRU.gif";

		String iLocal = "IconLocal.gif";

		String iRemote = "IconRemote.gif";

		String sLocal = "SessionLocal.gif";

		String sRemote = "SessionRemote.gif";

		String controllerConLocal = "SessionControllerLocal.gif";

		String controllerConRemote = "SessionControllerRemote.gif";

		String controller = "ControllerLocal.gif";

		String console = "Console.gif";

		// Status Symbols.
		String fatal = "Fatal.gif";

		String failure = "Failure.gif";

		String warningHigh = "WarningHigh.gif";

		String warningLow = "WarningLow.gif";

		String normal = "Normal.gif";

		String unknown = "Unknown.gif";

		String arrowUp = "ArrowUp.gif";

		String arrowDown = "ArrowDown.gif";

		String allServers = "ServerGroups.gif";

		String clusters = "ServerCluster.gif";

		String networks = "ServerNetworks.gif";

		String server = "Server.gif";

		String serverAdmin = "ServerAdmin.gif";

		String serverDB2 = "ServerDB2.gif";

		String serverGroupsDB2 = "ServerGroupsDB2.gif";

		String serverAdminDB2 = "ServerAdminDB2.gif";

		String serverConnected = "ServerConnected.gif";

		String serverDB2ConnectedStr = "ServerConnectedDB2.gif";

		String controllerConnected = "ControllerConnected.gif";

		pauseIcon = loadImage(pause, parent);

		resumeIcon = loadImage(resume, parent);

		bmarkActiveIcon = loadImage(bmark, parent);

		bmarkRemoteIcon = loadImage(bmarkRemote, parent);

		bmarkDomainIcon = loadImage(bmarkDomain, parent);

		bmarkMRUIcon = loadImage(bmarkMRU, parent);

		localIcon = loadImage(iLocal, parent);

		remoteIcon = loadImage(iRemote, parent);

		sessionLocalIcon = loadImage(sLocal, parent);

		sessionRemoteIcon = loadImage(sRemote, parent);

		sessionControllerLocal = loadImage(controllerConLocal, parent);

		SessionControllerRemote = loadImage(controllerConRemote, parent);

		fatalIcon = loadImage(fatal, parent);

		failureIcon = loadImage(failure, parent);

		warningHighIcon = loadImage(warningHigh, parent);

		warningLowIcon = loadImage(warningLow, parent);

		normalIcon = loadImage(normal, parent);

		unknownIcon = loadImage(unknown, parent);

		arrowUpIcon = loadImage(arrowUp, parent);

		arrowDownIcon = loadImage(arrowDown, parent);

		controllerLocalIcon = loadImage(controller, parent);

		consoleIcon = loadImage(console, parent);

		allServersIcon = loadImage(allServers, parent);

		clustersIcon = loadImage(clusters, parent);

		networksIcon = loadImage(networks, parent);

		serverIcon = loadImage(server, parent);

		serverAdminIcon = loadImage(serverAdmin, parent);

		serverDB2Icon = loadImage(serverDB2, parent);

		serverGroupsDB2Icon = loadImage(serverGroupsDB2, parent);

		serverAdminDB2Icon = loadImage(serverAdminDB2, parent);

		serverConnectedIcon = loadImage(serverConnected, parent);

		serverDB2ConnectedIcon = loadImage(serverDB2ConnectedStr, parent);

		controllerConnectedIcon = loadImage(controllerConnected, parent);

		btnCloseIcon = loadImage(b_close, parent);

	}

	/**
	 * Resolves the file under the absolute classpath folder /lotus/domino/console/images/ through
	 * this class, whose loader sees the application's resources. For example, "Fatal.gif" becomes
	 * "/lotus/domino/console/images/Fatal.gif". If the resource is missing, getResource yields
	 * null and the ImageIcon constructor throws. That exception, like any other, is printed and
	 * null is returned, so callers never see the exception.
	 */
	public ImageIcon loadImage(String imgFileName, Component component) {
		ImageIcon icon = null;
		try {
			String fName = imgFileName.toString();
			String path = new StringBuffer("/lotus/domino/console/images/")
					.append(fName.toString()).toString();
			URL imageUrl = DominoConsole.class.getResource(path);
			icon = new ImageIcon(imageUrl);
		} catch (Exception e) {
			System.err.println("Error in reading image locally.");
			e.printStackTrace();
		}
		return icon;
	}

	// Logging
	public void enableLocalLogging(boolean start) {
		// Acts only on the current controller.
		if (curController == BADINDEX)
			return;
		ControllerInfo jsc = (ControllerInfo) jscList.elementAt(curController);
		if (start)
			startLocalLogging(jsc);
		else
			stopLocalLogging(jsc);
	}

	/**
	 * Skips a null controller or one whose logging is already on. The logger is created lazily and
	 * then started.
	 */
	public void startLocalLogging(ControllerInfo jsc) {
		if (jsc == null)
			return;
		if (jsc.llogIsOn)
			return;
		createLocalLogger(jsc);
		jsc.llogger.startLogging();
		// The flag takes logAction's enabled state rather than true, so a disabled action leaves
		// llogIsOn false even after startLogging.
		jsc.llogIsOn = logAction.isEnabled();
	}

	/**
	 * Does nothing unless the flag is on. The flag is cleared even when no logger exists.
	 */
	public void stopLocalLogging(ControllerInfo jsc) {
		if (jsc == null)
			return;
		if (!jsc.llogIsOn)
			return;

		if (jsc.llogger != null)
			jsc.llogger.stopLogging();
		jsc.llogIsOn = false;
	}

	/**
	 * Creates at most one logger per ControllerInfo, built from the server map found under the
	 * controller's name and tagged with the local host name. Later calls reuse that logger.
	 */
	public void createLocalLogger(ControllerInfo jsc) {
		if (jsc.llogger == null) {
			ServerMap serv = getServerMap(jsc.sname());
			jsc.llogger = new LocalLogger(serv, logAction);
			jsc.llogger.setLocalHostname(getLocalHostName());
		}
	}

	/**
	 * Creates the logger first, so the dialog can be shown even if logging was never started.
	 */
	public void showLocalLoggingInfo(boolean redisplay) {
		if (curController == BADINDEX)
			return;
		ControllerInfo jsc = (ControllerInfo) jscList.elementAt(curController);
		createLocalLogger(jsc);
		jsc.llogger.showDialog(this, redisplay);
	}

	// Commands
	final void endCmdFieldComposition() {

		// Commits any pending input-method composition in the command field, so getText returns
		// the composed characters. UnsupportedOperationException, thrown by input methods that
		// cannot report or end composition, is deliberately ignored.
		imInputContext = cmdField.getInputContext();

		if (imInputContext != null) {
			try {
				if (imInputContext.isCompositionEnabled()) {
					imInputContext.endComposition();
				}
			} catch (UnsupportedOperationException e) {
				;
			}
		}

	}

	private boolean commandModeShell() {
		return (commandMode == 1);
	}

	private boolean commandModeController() {
		return (commandMode == 2);
	}

	/**
	 * Out-of-range modes leave both the mode and the label unchanged. Mode 0 uses the default
	 * label, 1 the shell label and any other accepted value the controller label.
	 */
	private void switchCommandMode(int mode) {
		if ((mode > 2) || (mode < 0))
			return;

		commandMode = mode;
		String labText = null;

		if (commandMode == 0) {

			labText = res.getString("labelDominoCommand");

		} else if (commandMode == 1) {

			labText = res.getString("labelShellCommand");

		} else {

			labText = res.getString("labelControllerCommand");

		}
		cmdLabel.setText(labText);
	} // switchCommandMode

	/**
	 * Ends composition before reading the text. The password is captured only while its field is
	 * visible; otherwise strSecPassword keeps whatever it held before.
	 */
	private String cmdFieldText() {
		endCmdFieldComposition();

		if (secPassword.isVisible())
			strSecPassword = String.copyValueOf(secPassword.getPassword());

		return cmdField.getText();
	}

	private void actionSend() {

		String cmd = cmdFieldText().trim();
		// Both fields are cleared before any branch returns, so mode switches and rejected
		// commands also empty the input.
		cmdField.setText("");
		secPassword.setText("");

		// Are we in command or shell mode?
		if (commandModeShell()) {
			// In shell mode, empty input is ignored. A lone '$' returns to mode 0 and a lone '#'
			// goes to controller mode. Other text without a leading '$' or '#' gets '$', so "dir"
			// becomes "$dir", while "#help" passes through unchanged.
			if ((cmd == null) || (cmd.length() == 0))
				return;
			// Check for the shortcut characters
			if (cmd.length() == 1) {
				if (cmd.charAt(0) == '$') {
					switchCommandMode(0);
					return;
				} else if (cmd.charAt(0) == '#') {
					switchCommandMode(2);
					return;
				}
			}
			// Shell command ?
			if ((cmd.charAt(0) != '$') && (cmd.charAt(0) != '#'))
				cmd = new StringBuffer("$").append(cmd).toString();
		} else if (commandModeController()) {
			// Mirrors shell mode: a lone '#' returns to mode 0, a lone '$' goes to shell mode, and
			// other unprefixed text gets a leading '#'.
			if ((cmd == null) || (cmd.length() == 0))
				return;

			if (cmd.length() == 1) {
				if (cmd.charAt(0) == '#') {
					switchCommandMode(0);
					return;
				} else if (cmd.charAt(0) == '$') {
					switchCommandMode(1);
					return;
				}
			}
			// Controller command?
			if ((cmd.charAt(0) != '#')
					&& (cmd.charAt(0) != '$')) {
				cmd = new StringBuffer("#").append(cmd).toString();
			}
		} else {
			// We are in regular command mode:
			if ((cmd.length() > 0)
					&& ((cmd.charAt(0) == '#') || (cmd.charAt(0) == '$'))
					&& (cmd.length() == 1)) {
				if (cmd.charAt(0) == '#') {
					switchCommandMode(2);
					return;
				} else if (cmd.charAt(0) == '$') {
					switchCommandMode(1);
					return;
				}
			}

			if (cmd.length() == 0)
				cmd = " ";
		}
		// Overlong commands are dropped. The message goes through callAppletMethod first, and a
		// dialog is shown only if that call returns false.
		if (cmd.length() > MaxAllowedStringLength) {
			if (!callAppletMethod(DominoConsoleApplet.onErrorOtherMethod, res
					.getString("msgMaxSrvrStrLen"))) {
				PasswordDialog.showMessageDialog(parent, res
						.getString("msgMaxSrvrStrLen"), res
						.getString("miSiShowInfo"),
						JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}
			return;
		} else {
			// The password is cleared right after sending, so it goes out with this one command
			// only.
			sendCommand(cmd, curController, grpSelected, true, strSecPassword);
			strSecPassword = null;
		}
	}

	public synchronized void updateServerList(final Vector slist) {
		ServerMap fsm = null;
		ServerMap map = null;
		ServerMap known = null;
		Hashtable srvrList2Del = null;
		String mapName = null;
		// Computed once before the loop and used only as the last, IP-only fallback match.
		Object[] hostnameNamedMaps = getMapsWithServerNameAsHostname();

		for (int i = 0; i < slist.size(); i++) {
			map = (ServerMap) slist.elementAt(i);

			// On a refresh, the first entry's domain is used to collect the known servers of that
			// domain as deletion candidates. Each server matched below is taken off this table,
			// and whatever remains is deleted after the loop.
			if ((i == 0) && refreshServerListCmd) {
				srvrList2Del = new Hashtable(20, 5.0f);
				getServerListByDomain(srvrList2Del, map.domain());
				// One way to handle deletion of servers
				// would be to use the list of deleted servers
				// returned by the server. Currently, the servers
				// that are
				// present on the client side, and not present on
				// the server
				// list are deleted in the for-loop.
			}

			known = getServerMap(map.sname(), srvrList2Del);
			// Stage 1 : Search for the same full server name

			if (known != null) {
				// Stage 2.
				// ^same sname could be different hostnames OR different
				// ^domains.
				// ^If this is the case a different unique name will be
				// returned
				if ((map.domain() != null) && (known.domain() != null)) {
					// When both domains are known and differ under the collator, the same name
					// refers to another server, so the lookup is retried under map.uniquename().
					if (collate.equals(known.domain(), map.domain())) {
						// Same full name found (stage 3)
					} else {
						mapName = map.uniquename(); // Again see if the server
						// exists
						known = getServerMap(mapName, srvrList2Del);
					}
				}
			} else {
				// With no match by plain name, the lookup is retried under the unique name built
				// from the incoming name and domain.
				mapName = ServerMap.uniquename(map.sname(), map.domain());
				known = getServerMap(mapName, srvrList2Del);

				if (known != null)
					mapName = map.uniquename();
			}
			// A server that is still listed is kept off the deletion list.
			if ((known != null) && (refreshServerListCmd)) {
				srvrList2Del.remove(known.sname());
			}

			// Renamed-server fallback, tried only when the entry carries a port. Among known maps
			// at the same IP and port, it first prefers one whose hostname equals its own name,
			// ignoring case. Failing that, it takes one with no domain whose name matches the
			// incoming name.
			if (known == null) {
				// A server might have been renamed.
				if (map.sport() > 0) {
					Object[] sameAddressMaps = null;
					sameAddressMaps = getServerMapByHostAddress(map.ipAddress(), map
							.sport());
					if ((sameAddressMaps != null) && (sameAddressMaps.length > 0)) {
						int k;
						for (k = 0; k < sameAddressMaps.length; k++) {
							known = (ServerMap) sameAddressMaps[k];
							// if renamed with DNS hostname
							if ((known.hostname().equalsIgnoreCase(known
									.sname())))
								break;
							known = null;
						}
						if (known == null) {
							for (k = 0; k < sameAddressMaps.length; k++) {
								known = (ServerMap) sameAddressMaps[k];
								if (((known.domain() == null) || (known.domain()
										.length() == 0))
										&& known.sname().equalsIgnoreCase(
												map.sname()))
									break;
								known = null;
							}
						}
					}
				}
				// Last resort: the first map in hostnameNamedMaps whose IP address equals the incoming
				// one exactly.
				if (known == null) { // check IPaddresses as well
					if (hostnameNamedMaps != null) {
						String ipAdd, mapD;
						for (int m = 0; m < hostnameNamedMaps.length; m++) {
							known = (ServerMap) hostnameNamedMaps[m];
							ipAdd = map.ipAddress();
							mapD = known.ipAddress();
							if (mapD != null && mapD.equals(ipAdd)) {
								break;
							} else
								known = null;
						}
					}
				}
			}

			if (known == null) {

				addNewServerToTree(map);

			} else {
				// A matched entry that is marked deleted is revived by clearing state 8.
				if (known.isDeleted())
					known.setState(ServerMap.DELETED, false);
				mapName = known.sname();
				// Each attribute follows the same pattern: if both values are null or equal under
				// the collator, nothing changes. Otherwise any existing tree node for the old
				// value is removed and the new value is stored. The node kinds passed are 1 for
				// version, 2 for type, 16 for cluster, 32 for db2server and 4 for name.
				if ((known.version() == null) && (map.version() == null)) // Both
					// are
					// null
					{
					}
				else if ((known.version() != null) && (map.version() != null)
						&& collate.equals(known.version(), map.version())) // Both
				// are
				// same
				{
					// Same version, do nothing
				} else {
					if (known.version() != null) {
						removeRemoteServerNode(mapName, 1);
					}
					known.version(map.version());
				}

				if ((known.stype() == null) && (map.stype() == null)) // Both
					// are
					// null
					{
					}
				else if ((known.stype() != null) && (map.stype() != null)
						&& collate.equals(known.stype(), map.stype())) // Both
				// are
				// same
				{
					// Same stype;
				} else { // Stype may have changed !
					if (known.stype() != null)
						removeRemoteServerNode(mapName, 2);
					known.stype(map.stype());
				}

				// check Clustername
				if (known.cluster() == null && map.cluster() == null) {
				} else if (known.cluster() != null && map.cluster() != null
						&& collate.equals(known.cluster(), map.cluster())) // Both
				// are
				// same
				{
				} else {
					if (known.cluster() != null)
						removeRemoteServerNode(mapName, 16);
					known.cluster(map.cluster());
				}

				// Update hostname
				if (known.hostname() == null && map.hostname() == null) {
				}
				// One of them is null, or both differ
				else if (known.hostname() == null || map.hostname() == null
						|| !collate.equals(known.hostname(), map.hostname())) {
					// Hostname and address change only while the server is inactive, so an active
					// connection keeps the details it was opened with.
					if (!known.active()) {
						known.hostname(map.hostname(), map.ipAddress());
					}
				}
				// update hostname end

				// Update the port only while the server is not active
				if (known.sport() > 0 || map.sport() > 0) {
					// For example, a stored port of 500 and an incoming port of 0 count as
					// different, so an inactive entry is set to 0. Stored 0 and incoming 500
					// likewise give 500.
					if (known.sport() == 0
							|| map.sport() == 0
							|| known.sport() != map.sport()) {
						if (known.active()) {

						} else {
							known.sport(map.sport());
						}
					}
				}

				// The admin flag is always copied from the incoming entry.
				if (map.adminserver() != known.adminserver())
					known.adminserver(map.adminserver());

				// DB2
				if (map.db2server() != known.db2server()) {
					if (known.db2server())
						removeRemoteServerNode(mapName, 32);
					known.db2server(map.db2server());
				}
				// End DB2

				// Update Domain Name
				if (map.domain() != null && known.domain() == null)
					known.domain(map.domain());

				// Update Controller Version Info
				if (map.cntrlrVer() != null) {
					// The controller version is replaced only by a non-null incoming value.
					known.cntrlrVer(map.cntrlrVer());
				}

				// The exact-string test also catches differences the collator treats as equal. The
				// entry is first stored under the new name, then its node is removed and its name
				// changed, and only then is the old key dropped.
				if (!collate.equals(known.sname(), map.sname())
						|| !known.sname().equals(map.sname())) {
					srvrList.put(map.sname(), known);
					removeRemoteServerNode(mapName, 4);
					known.sname(map.sname());
					srvrList.remove(mapName);
					// the connection record and the auto-connect list follow the new name
					if (known.indx() >= 0)
						((ControllerInfo) jscList.elementAt(known.indx())).setSname(map.sname());
					Collections.replaceAll(conAttr.mrcsList(), mapName, map.sname());
				}

				String title = map.title();
				known.title(title);

				// Remembers the current controller's entry so its status can be refreshed once,
				// after the loop.
				if (curController == known.indx())
					fsm = known;
				updateRemoteServerTreePath(known);
			}
		} // end for-loop
		// Deletes every candidate that no incoming entry matched. The flag is then reset, so later
		// calls do no deletion until a refresh is requested again.
		if (refreshServerListCmd) {

			if (srvrList2Del != null && !srvrList2Del.isEmpty()) {
				Enumeration servers2Del;
				String servName;
				servers2Del = srvrList2Del.keys();
				while (servers2Del.hasMoreElements()) {
					servName = (String) servers2Del.nextElement();
					deleteSelectedServer(servName, false);
					srvrList2Del.remove(servName);
				}
			}
			refreshServerListCmd = false;
			srvrList2Del = null;
		}
		if (fsm != null) {
			final ServerMap fsm1 = fsm;

			// Deferred to the event dispatch thread, so it runs after this synchronized method
			// returns.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					updateServerStatus(fsm1);
				}
			});
		}
	}

	/**
	 * Asks every group in gmap to drop the named member.
	 */
	public void deleteServerFromGroups(String sname) {
		int i = 0;

		for (i = 0; i < gmap.size(); i++) {
			GroupMap group = (GroupMap) gmap.elementAt(i);
			group.deleteMember(sname);
		}
	}

	/**
	 * Updates the vector first and then the hash, using the same GroupMap.
	 */
	public void addGroup(GroupMap grp) {
		updateGroupMap(grp);
		updateGroupHash(grp);
	}

	/**
	 * Returns the previously stored group when its members differed and it was replaced. Returns
	 * null both when the group is new (and is appended) and when it was already present with equal
	 * members (and is left unchanged).
	 */
	public GroupMap updateGroupMap(GroupMap grp) {
		GroupMap replaced = null;
		newOrChanged = true;
		if (gmap.contains(grp)) { // Replace current entry if members changed.
			int i = gmap.indexOf(grp);
			replaced = (GroupMap) gmap.elementAt(i);
			if (!replaced.getMembers().equals(grp.getMembers()))
				gmap.setElementAt(grp, i);
			else {
				replaced = null;
				newOrChanged = false;
			}
		} else { // Add a new group.
			gmap.addElement(grp);
		}

		return replaced;
	}

	/*
	 * Builds and drives the command strip of a server console panel: a text field for commands, an
	 * optional secure password field, a Send button, popup menus for group sends and custom commands,
	 * and a toggle button bound to filterAction. makeCommandPanel creates and wires every control and,
	 * outside applet mode, also builds the groups and custom popups. After that, Enter, Send or a
	 * popup entry leads to actionSend, to sendGroupCommand, or to text placed in cmdField. Group
	 * definitions arrive through updateGroupList, which keeps grpsList current, and the groups popup
	 * is pruned against grpsList before each display. Event severity filtering is held as a six-bit
	 * mask that is copied into the ServerMap of the current controller.
	 *
	 * State is shared between the layout code and the popup builders. cmdField, secPassword and
	 * secPasswordLabel exist only after makeCommandPanel has run, so showSecurePassword and the popup
	 * actions that touch them depend on that call coming first.
	 */

    /**
     * Chooses the key the same way group lookups use it: the domain group name for server groups,
     * otherwise the plain group name. put replaces any map already stored under that key.
     */
    public void updateGroupHash(GroupMap group) {
        String key = null;
        if (group.isServerGroup()) {
            key = group.makeDomainGrpName();
        } else {
            key = group.groupName();
        }
        grpsList.put(key, group);
    }

    /**
     * Drains the given vector from the front, so it is empty on return. The method is
     * synchronized, so two updates cannot interleave their removals and hash changes.
     */
    public synchronized void updateGroupList(Vector groups) {
        GroupMap group = null;
        // updateServerGroup sits in the loop's update clause, so it runs once for every removed
        // map after the body, whether or not the map was new or changed. An empty vector skips
        // everything.
        for (;groups.size() > 0; updateServerGroup(group)) {
            group = (GroupMap) groups.remove(0);
            GroupMap replaced = updateGroupMap(group);
            // Only a new or changed map is rehashed; the map returned by updateGroupMap, if there
            // is one, is then passed to deleteServerGroup.
            if (newOrChanged) {
                updateGroupHash(group);
                if (replaced != null) {
                    deleteServerGroup(replaced);
                    replaced = null;
                }
            }
        }

    }

    /**
     * Does nothing until a status window has been assigned.
     */
    public void showStatusWindow(boolean flag) {
        if (statusWindow != null) {
            statusWindow.showStatus(flag);
        }
    }

    /**
     * Shows the popup at offset (x, y) from the component, shifted left or up by the amount the
     * popup plus a 2-pixel margin would overrun the screen. Example: a component at x 1800 on a
     * 1920-wide screen with a 200-wide popup gives 1800+200+2 = 2002, so the x offset becomes 0 -
     * 82 = -82.
     */
    public void showPopup(Component component, JPopupMenu popup, int x, int y) {
        Point point = component.getLocationOnScreen();
        Dimension popupSize = popup.getPreferredSize();
        Dimension screenSize = component.getToolkit().getScreenSize();
        int adjX = x;
        int rightEdge = point.x + popupSize.width + 2;
        int adjY = y;
        int bottomEdge = point.y + popupSize.height + 2;
        if (rightEdge > screenSize.width) {
            adjX -= rightEdge - screenSize.width;
        }
        if (bottomEdge > screenSize.height) {
            adjY -= bottomEdge - screenSize.height;
        }
        popup.show(component, adjX, adjY);
    }

    public void showCustomCommandsPopup(Component component) {
        showPopup(component, customPopup, 0, 0);
    }

    /**
     * Public entry point that rebuilds the custom popup from customCommands.
     */
    public void doCustomMenu() {
        makeCustomPopup();
    }

    /**
     * Replaces customPopup with a fresh menu: one item per entry of customCommands, a separator,
     * then a last item tied to customAction. In applet mode it returns at once and keeps the
     * existing menu.
     */
    public void makeCustomPopup() {
        if (isApplet) {
            return;
        }
        customPopup = null;
        customPopup = new JPopupMenu();
        for (int i = 0; i < customCommands.size(); i++) {
            JMenuItem item = new JMenuItem((String) customCommands.elementAt(i));
            item.enableInputMethods(false);
            item.setActionCommand((String) customCommands.elementAt(i));
            item.addActionListener(new ActionListener() {

                // Choosing an item only copies its text into the command field; the user still has
                // to send it.
                public void actionPerformed(ActionEvent e) {
                    cmdField.setText(e.getActionCommand());
                }

            });
            customPopup.add(item);
        }

        customPopup.addSeparator();
        JMenuItem customizeItem = new JMenuItem(res.getString("miCustomPopup"));
        customizeItem.enableInputMethods(false);
        customizeItem.addActionListener(customAction);
        customPopup.add(customizeItem);
        customPopup.pack();
    }

    /**
     * Prunes stale group commands, which may rebuild groupsPopup, before showing the menu at the
     * component.
     */
    public void showGroupsPopup(Component component) {
        updateGroupCommands();
        showPopup(component, groupsPopup, 0, 0);
    }

    /**
     * Removes every entry of groupsCommands that no longer names a group in grpsList, and rebuilds
     * the popup only if something was removed.
     */
    private void updateGroupCommands() {
        boolean removed = false;
        for (int i = 0; i < groupsCommands.size(); i++) {
            String command = (String) groupsCommands.elementAt(i);
            if (!grpsList.containsKey(command)) {
                groupsCommands.removeElementAt(i);
                // Steps back so the element that slid into slot i after the removal is checked
                // too. Without this, the second of two stale entries in a row would be skipped.
                i--;
                removed = true;
            }
        }

        if (removed) {
            makeGroupsPopup();
        }
    }

    /**
     * Builds the groups menu: one item per group command that sends to that group, then items to
     * edit the list, to send the current command to chosen servers, and to toggle secure commands.
     * In applet mode it returns null without building anything; makeCommandPanel stores the return
     * value in groupsPopup.
     */
    public JPopupMenu makeGroupsPopup() {
        if (isApplet) {
            return null;
        }
        groupsPopup = null;
        groupsPopup = new JPopupMenu();
        for (int i = 0; i < groupsCommands.size(); i++) {
            JMenuItem item = new JMenuItem((String) groupsCommands.elementAt(i));
            item.enableInputMethods(false);
            item.setActionCommand((String) groupsCommands.elementAt(i));
            item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    String groupCommand = e.getActionCommand();
                    // The item's action command is the group name, so it goes straight to
                    // sendGroupCommand.
                    sendGroupCommand(groupCommand);
                }

            });
            groupsPopup.add(item);
        }

        groupsPopup.addSeparator();
        JMenuItem editItem = new JMenuItem(res.getString("miEditSendMenu"));
        editItem.enableInputMethods(false);
        editItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The dialog is given groupsCommands itself, and the menu is rebuilt afterwards to
                // show any edits.
                SendMenuDialog.show(parent, grpsList, groupsCommands);
                makeGroupsPopup();
            }

        });
        groupsPopup.add(editItem);
        JMenuItem toSelectedServersItem = new JMenuItem(res.getString("miToSelectSrvrs"));
        toSelectedServersItem.enableInputMethods(false);
        toSelectedServersItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                String command = cmdFieldText();
                // An empty command field brings up an error message instead of the server chooser.
                if (command.equals("")) {
                    PasswordDialog.showMessageDialog(parent, res.getString("msgNoCmdGiven"), res.getString("msgError"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    return;
                }
                // The string the dialog returns for this command, in send-group mode, is what
                // gets sent.
                String groupCommand = GroupDialog.showGroupDialog(parent, srvrList, grpsList, GroupDialog.SEND_GRP_MODE, command);
                sendGroupCommand(groupCommand);
            }

        });
        groupsPopup.add(toSelectedServersItem);
        final JCheckBoxMenuItem secCmdMenuItem = new JCheckBoxMenuItem(res.getString("miSecureCommand"));
        secCmdMenuItem.enableInputMethods(false);
        // Starts in step with secCommandAction and follows its enabled property through the
        // listener below; clicking the item fires the action itself.
        secCmdMenuItem.setSelected(secCommandAction.isEnabled());
        secCmdMenuItem.addActionListener(secCommandAction);
        secCommandAction.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("enabled")) {
                    secCmdMenuItem.setSelected(secCommandAction.isEnabled());
                }
            }

        });
        groupsPopup.add(secCmdMenuItem);
        JCheckBoxMenuItem jcheckboxmenuitem = new JCheckBoxMenuItem(res.getString("miQuietCommand"));
        jcheckboxmenuitem.enableInputMethods(false);
        jcheckboxmenuitem.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemevent) {
                boolean flag = itemevent.getStateChange() == 1;
            }

        });
        return groupsPopup;
    }

    /**
     * Adds a Copy item bound to consoleTextCopyAction and a disabled Info item. Items are appended
     * to the existing textPopup, so each call adds another pair.
     */
    public void makeTextPopup() {
        JMenuItem copyItem = new JMenuItem(res.getString("miCopy"));
        copyItem.enableInputMethods(false);
        copyItem.addActionListener(consoleTextCopyAction);
        textPopup.add(copyItem);
        JMenuItem infoItem = new JMenuItem(res.getString("miInfo"));
        infoItem.enableInputMethods(false);
        infoItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            }

        });
        infoItem.setEnabled(false);
        textPopup.add(infoItem);
    }

    /**
     * Lays out the command strip with one GridBagLayout: the filter toggle alone on row 0, then
     * row 1 with label, command field, password label and field, Send, group arrow, Commands and
     * custom arrow. The shared gbConstraints object is reused, so every field is reset before each
     * setConstraints call.
     */
    public Component makeCommandPanel() {
        int row = 0;
        GridBagLayout layout = new GridBagLayout();
        final JButton filterButton = new JButton();
        filterButton.enableInputMethods(false);
        filterButton.setDefaultCapable(false);
        filterButton.setBorderPainted(false);
        filterButton.setToolTipText(res.getString("ttipFilter"));
        filterButton.setMargin(new Insets(4, 4, 4, 4));
        // The arrow shows the filter state: down while filterAction is enabled, up otherwise. The
        // listener below keeps it current.
        filterButton.setIcon(filterAction.isEnabled() ? arrowDownIcon : arrowUpIcon);
        filterButton.addActionListener(filterAction);
        filterAction.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("enabled")) {
                    filterButton.setIcon(filterAction.isEnabled() ? arrowDownIcon : arrowUpIcon);
                }
            }

        });
        gbConstraints.gridx = 0;
        // The filter button takes row 0, and row then moves to 1 for every other control. gridwidth
        // 0 is REMAINDER, so the button spans the row.
        gbConstraints.gridy = row++;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 1.0D;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbConstraints.anchor = GridBagConstraints.CENTER;
        gbConstraints.insets = new Insets(1, 0, 1, 0);
        layout.setConstraints(filterButton, gbConstraints);
        cmdLabel = new JLabel(res.getString("labelDominoCommand"));
        cmdLabel.setDisplayedMnemonic(res.getString("labelDominoCommandMKey").charAt(0));
        cmdLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gbConstraints.gridx = 0;
        gbConstraints.gridy = row;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbConstraints.anchor = GridBagConstraints.CENTER;
        gbConstraints.insets = new Insets(0, 0, 0, 5);
        layout.setConstraints(cmdLabel, gbConstraints);
        cmdField = new JTextField("");
        cmdLabel.setLabelFor(cmdField);
        // cmdField is created here, so any code that reads or writes it must run after this
        // method.
        cmdField.setFont(FontDialog.getCurFont());
        cmdField.setMargin(new Insets(0, 2, 0, 2));
        cmdField.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                // Selecting all text on focus lets a new command replace the old one as soon as
                // the user types.
                cmdField.selectAll();
            }

        });
        cmdField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                actionSend();
            }

        });
        cmdField.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                // Key codes 38 and 40 are the Up and Down arrow keys; they call setCommand with 0
                // and 1 and consume the event.
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP:
                        setCommand(0);
                        e.consume();
                        break;

                    case KeyEvent.VK_DOWN:
                        setCommand(1);
                        e.consume();
                        break;
                }
            }

            public void keyTyped(KeyEvent e) {
            }

        });
        // gridx -1 is RELATIVE, so each later control goes just right of the previous one on row
        // 1. fill 1 is BOTH, and weightx 1 lets the command field take the spare width.
        gbConstraints.gridx = GridBagConstraints.RELATIVE;
        gbConstraints.gridy = row;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 1.0D;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.anchor = GridBagConstraints.CENTER;
        gbConstraints.insets = new Insets(0, 5, 0, 5);
        layout.setConstraints(cmdField, gbConstraints);
        secPasswordLabel = new JLabel(res.getString("labelPassword"));
        secPasswordLabel.setDisplayedMnemonic(res.getString("labelPasswordMKey").charAt(0));
        secPasswordLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gbConstraints.gridx = GridBagConstraints.RELATIVE;
        gbConstraints.gridy = row;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbConstraints.anchor = GridBagConstraints.EAST;
        gbConstraints.insets = new Insets(0, 5, 0, 0);
        layout.setConstraints(secPasswordLabel, gbConstraints);
        // The password label and field start visible only when secure commands are enabled;
        // showSecurePassword switches them later.
        secPasswordLabel.setVisible(secCommandAction.isEnabled());
        secPassword = new JPasswordField(10);
        secPasswordLabel.setLabelFor(secPassword);
        secPassword.setFont(FontDialog.getCurFont());
        secPassword.setMargin(new Insets(0, 2, 0, 2));
        gbConstraints.gridx = GridBagConstraints.RELATIVE;
        gbConstraints.gridy = row;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.fill = GridBagConstraints.VERTICAL;
        gbConstraints.anchor = GridBagConstraints.EAST;
        gbConstraints.insets = new Insets(0, 5, 0, 5);
        layout.setConstraints(secPassword, gbConstraints);
        // Enter in the password field sends, like Enter in the command field.
        secPassword.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                actionSend();
            }

        });
        secPassword.setVisible(secCommandAction.isEnabled());
        JButton sendButton = new JButton(res.getString("btnSend"));
        sendButton.setMnemonic(res.getString("btnSendMKey").charAt(0));
        sendButton.enableInputMethods(false);
        sendButton.setDefaultCapable(false);
        sendButton.setToolTipText(res.getString("ttipSend"));
        sendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Clears the armed state of the button model before sending.
                ButtonModel model = ((JButton) e.getSource()).getModel();
                if (model.isArmed()) {
                    model.setArmed(false);
                }
                actionSend();
            }

        });
        gbConstraints.gridx = GridBagConstraints.RELATIVE;
        gbConstraints.gridy = row;
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.anchor = GridBagConstraints.EAST;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets = new Insets(0, 5, 0, 0);
        layout.setConstraints(sendButton, gbConstraints);
        JButton groupButton = null;
        // The group arrow and the custom arrow exist only outside applet mode. In applet mode
        // groupButton and customButton stay null and are skipped when components are added.
        if (!isApplet) {
            groupButton = new JButton();
            groupButton.enableInputMethods(false);
            groupButton.setDefaultCapable(false);
            groupButton.setIcon(arrowDownIcon);
            groupButton.setHorizontalAlignment(SwingConstants.CENTER);
            groupButton.setVerticalAlignment(SwingConstants.CENTER);
            groupButton.setMargin(new Insets(2, 2, 2, 2));
            groupButton.setToolTipText(res.getString("ttipSendGroup"));
            groupButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    JButton source = (JButton) e.getSource();
                    ButtonModel model = source.getModel();
                    if (model.isArmed()) {
                        model.setArmed(false);
                    }
                    showGroupsPopup(source);
                }
            });
            gbConstraints.gridx = GridBagConstraints.RELATIVE;
            gbConstraints.gridy = row;
            gbConstraints.gridwidth = 1;
            gbConstraints.gridheight = 1;
            gbConstraints.weightx = 0.0D;
            gbConstraints.anchor = GridBagConstraints.WEST;
            gbConstraints.fill = GridBagConstraints.VERTICAL;
            gbConstraints.insets = new Insets(0, 0, 0, 5);
            layout.setConstraints(groupButton, gbConstraints);
            // The groups popup is built once here; updateGroupCommands and the popup's own edit
            // item rebuild it later.
            groupsPopup = makeGroupsPopup();
        }
        JButton commandsButton = new JButton(res.getString("btnCommands"));
        commandsButton.setMnemonic(res.getString("btnCommandsMKey").charAt(0));
        commandsButton.enableInputMethods(false);
        commandsButton.setDefaultCapable(false);
        commandsButton.setToolTipText(res.getString("ttipCommands"));
        commandsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ButtonModel model = ((JButton) e.getSource()).getModel();
                if (model.isArmed()) {
                    model.setArmed(false);
                }
                // The dialog's text replaces the field. If it has a '<' after position 0 and a
                // '>', the span from '<' through '>' is selected so typing overwrites it: "show
                // <name>" gives 5 and 10 and selects positions 5 to 11. Otherwise the caret goes
                // to the end.
                String command = CommandsDialog.showDialog(getContentPane());
                cmdField.setText(command);
                int placeholderStart = command.indexOf(60);
                int placeholderEnd = command.lastIndexOf(62);
                if (placeholderStart > 0 && placeholderEnd > 0) {
                    cmdField.setCaretPosition(placeholderStart);
                    cmdField.moveCaretPosition(placeholderEnd + 1);
                } else {
                    cmdField.setCaretPosition(command.length());
                }
            }

        });
        gbConstraints.gridx = GridBagConstraints.RELATIVE;
        gbConstraints.gridy = row;
        // gridwidth -1 is RELATIVE, which makes Commands the next-to-last cell; the custom arrow
        // then takes REMAINDER. In applet mode Commands is the last control on the row.
        gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gbConstraints.gridheight = 1;
        gbConstraints.weightx = 0.0D;
        gbConstraints.anchor = GridBagConstraints.EAST;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets = new Insets(0, 5, 0, 0);
        layout.setConstraints(commandsButton, gbConstraints);
        JButton customButton = null;
        if (!isApplet) {
            customButton = new JButton();
            customButton.enableInputMethods(false);
            customButton.setDefaultCapable(false);
            customButton.setIcon(arrowDownIcon);
            customButton.setHorizontalAlignment(SwingConstants.CENTER);
            customButton.setVerticalAlignment(SwingConstants.CENTER);
            customButton.setMargin(new Insets(2, 2, 2, 2));
            customButton.setToolTipText(res.getString("ttipCustom"));
            customButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    JButton source = (JButton) e.getSource();
                    ButtonModel model = source.getModel();
                    if (model.isArmed()) {
                        model.setArmed(false);
                    }
                    showCustomCommandsPopup(source);
                }

            });
            gbConstraints.gridx = GridBagConstraints.RELATIVE;
            gbConstraints.gridy = row;
            gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gbConstraints.gridheight = 1;
            gbConstraints.weightx = 0.0D;
            gbConstraints.anchor = GridBagConstraints.WEST;
            gbConstraints.fill = GridBagConstraints.VERTICAL;
            gbConstraints.insets = new Insets(0, 0, 0, 0);
            layout.setConstraints(customButton, gbConstraints);
            // The custom popup is built here, once its arrow button exists.
            makeCustomPopup();
        }
        commandPanel = new JPanel();
        commandPanel.setLayout(layout);
        commandPanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
        // Add order does not set placement; each component's stored constraints do. That is why
        // the filter button can be added last yet sit on row 0.
        commandPanel.add(cmdLabel);
        commandPanel.add(cmdField);
        commandPanel.add(secPasswordLabel);
        commandPanel.add(secPassword);
        commandPanel.add(sendButton);
        if (!isApplet) {
            commandPanel.add(groupButton);
        }
        commandPanel.add(commandsButton);
        if (!isApplet) {
            commandPanel.add(customButton);
        }
        commandPanel.add(filterButton);
        // Measured after all components are added, so the height covers both rows.
        commandPanelHt = commandPanel.getMinimumSize().height;
        return commandPanel;
    }

    /**
     * makeCommandPanel must have run first, since both components are created there.
     */
    public void showSecurePassword(boolean flag) {
        secPasswordLabel.setVisible(flag);
        secPassword.setVisible(flag);
    }

    /**
     * Copies each severity bit into the enabled state of its action. Bit 1 drives unknownAction,
     * and bits 2 through 32 run from fatal to normal.
     */
    private void updateFilterFlagsStatus() {
        fatalAction.setEnabled((AllSeverityFlagsStatus & 2) > 0);
        failureAction.setEnabled((AllSeverityFlagsStatus & 4) > 0);
        warningHAction.setEnabled((AllSeverityFlagsStatus & 8) > 0);
        warningLAction.setEnabled((AllSeverityFlagsStatus & 0x10) > 0);
        normalAction.setEnabled((AllSeverityFlagsStatus & 0x20) > 0);
        unknownAction.setEnabled((AllSeverityFlagsStatus & 1) > 0);
    }

    /**
     * Copies the mask into the current controller's ServerMap. Nothing is saved when no controller
     * is selected or when its ControllerInfo reports index -1.
     */
    private void saveFilterFlagsStatus() {
        if (curController == BADINDEX) {
            return;
        }
        // The controller's index() is a position in smap, not in jscList.
        int i = ((ControllerInfo)jscList.get(curController)).index();
        if (i==-1)
        	return;
        ServerMap server = (ServerMap) smap.elementAt(i);
        server.eventTypes(AllSeverityFlagsStatus);
    }

    /**
     * Sets or clears the bits of i in the mask, then saves it; for example, clearing 4 from 63
     * leaves 59. Only the mask and its saved copy change here; updateFilterFlagsStatus sets the
     * enabled states of the severity actions.
     */
    public void setEventFilterFlag(int i, boolean flag) {
        if (flag) {
            AllSeverityFlagsStatus |= i;
        } else {
            AllSeverityFlagsStatus &= ~i;
        }
        saveFilterFlagsStatus();
    }
    

	/*
	 * Builds the Swing layout of a server console panel and keeps its pieces in step. A one-column
	 * table shows the console stream above a split-pane divider, with a command panel and an optional
	 * row of event filter checkboxes below it. A status bar, a server info block and a server tree sit
	 * around them, and most of that is skipped when isApplet is set. Controls follow shared actions
	 * through property-change listeners, so toggling an action's enabled state updates every checkbox
	 * and button bound to it. Pause and resume go to the ControllerInfo at index curController in
	 * jscList.
	 */

	/**
	 * Resumes a controller's display off the calling thread: it sets the console's
	 * refreshConsoleInAction flag, then calls resumed() on the controller's tblm(), then
	 * refreshConsoleArea(2).
	 * Sets refreshConsoleInAction before resuming, so the timer does not refresh in parallel;
	 * refreshConsoleArea clears it.
	 */
	static class ResumeDisplay extends Thread
	{
		private final DominoConsole console;
		ControllerInfo cjc;
		public ResumeDisplay(DominoConsole console, ControllerInfo cjc)
		{
			this.console = console;
			this.cjc = cjc;
		}
		public void run()
		{
			console.refreshConsoleInAction = true;
			cjc.tblm().resumed();
			console.refreshConsoleArea(2);
		}
	}

	/**
	 * Wires one checkbox to two actions and adds it, with a label taken from the action's name and
	 * small icon, to parent. Its selected state mirrors the filter action's enabled flag, and its
	 * enabled state mirrors controllerAction. Clicks are passed to the action as an
	 * ActionListener. controllerAction must already be non-null when this runs.
	 */
	private JCheckBox addFilterCheckBox(JPanel parent, final JCheckBox checkbox, final AbstractAction action)
	{
		final JLabel label = new JLabel(
				(String) action.getValue(AbstractAction.NAME),
				(Icon) action.getValue(AbstractAction.SMALL_ICON),
				SwingConstants.RIGHT
				);
		checkbox.enableInputMethods(false);
		checkbox.setBorderPaintedFlat(true);
		checkbox.setBorder(null);
		checkbox.setSelected(action.isEnabled());
		checkbox.addActionListener(action);
		// Keeps the tick in step when the action is enabled or disabled from elsewhere, such as a
		// menu item bound to the same action.
		action.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))
					checkbox.setSelected(action.isEnabled());
			}
		});

		checkbox.setEnabled(controllerAction.isEnabled());
		controllerAction.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))
					checkbox.setEnabled(controllerAction.isEnabled());
			}
		});

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(checkbox); panel.add(label);
		label.setLabelFor(checkbox);
		panel.setBorder(null);
		parent.add(panel);
		return checkbox;
	}

	/**
	 * Needs res and the icons loaded first, since each action takes its label, key string and icon
	 * at construction. The last arguments 2, 4, 8, 16, 32 and 1 are distinct single-bit values,
	 * one per action.
	 */
	private void createFilterActions()
	{
		fatalAction = new EventFilterAction(this, 
				res.getString("miShowFatal"),
				res.getString("miShowFatalMKey"),
				fatalIcon,
				2);
		failureAction = new EventFilterAction(this, 
				res.getString("miShowFailure"),
				res.getString("miShowFailureMKey"),
				failureIcon,
				4);
		warningHAction = new EventFilterAction(this, 
				res.getString("miShowWarningH"),
				res.getString("miShowWarningHMKey"),
				warningHighIcon,
				8);
		warningLAction = new EventFilterAction(this, 
				res.getString("miShowWarningL"),
				res.getString("miShowWarningLMKey"),				
				warningLowIcon,				
				16);
		normalAction = new EventFilterAction(this, 
				res.getString("miShowNormal"),
				res.getString("miShowNormalMKey"),							
				normalIcon,							
				32);
		unknownAction = new EventFilterAction(this, 
				res.getString("miShowUnknown"),
				res.getString("miShowUnknownMKey"),							
				unknownIcon,							
				1);
	}

	/**
	 * createFilterActions must have run, or addFilterCheckBox gets null actions. The six boxes
	 * fill a 2 by 3 grid row by row, so fatal, failure and high warning sit on top.
	 */
	public Component makeFilterPanel()
	{
		filterPanel = new javax.swing.JPanel();
		JPanel boxPanel = new JPanel(new GridLayout(2,3));
		addFilterCheckBox(boxPanel, fatalChkBox, fatalAction);
		addFilterCheckBox(boxPanel, failureChkBox, failureAction);
		addFilterCheckBox(boxPanel, warningHChkBox,warningHAction);
		addFilterCheckBox(boxPanel, warningLChkBox,warningLAction);
		addFilterCheckBox(boxPanel, normalChkBox,  normalAction);
		addFilterCheckBox(boxPanel, unknownChkBox,  unknownAction);
		filterPanel.add(new JLabel(res.getString("labelShowEvents")));
		filterPanel.add(boxPanel);
		filterPanel.setBorder(BorderFactory.createEmptyBorder(0,3,3,3));
		return filterPanel;
	}

	public void makeInputPanelVisible(boolean f)
	{

		final boolean fVisible = f;
		// Both the visibility change and the divider update run later on the event thread, so
		// setTextSplitPaneDivider reads the new visibility through getComboPanelHt.
		SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						comboPanel.setVisible(fVisible);
						setTextSplitPaneDivider();
					}
				});

	}

	/**
	 * comboPanelHt is summed only after makeCommandPanel has been called, so commandPanelHt must
	 * hold its height by then. The filter panel starts shown or hidden to match filterAction.
	 */
	public Component makeCmdPanel() {
		comboPanel  = new javax.swing.JPanel(new BorderLayout());
		comboPanel.add(makeCommandPanel(), BorderLayout.NORTH);
		comboPanel.add(makeFilterPanel(), BorderLayout.EAST);
		comboPanelHt = filterPanel.getMinimumSize().height + commandPanelHt;
		comboPanel.setMinimumSize(commandPanel.getMinimumSize());
		filterPanel.setVisible(filterAction.isEnabled());
		return comboPanel;
	}

	/**
	 * When no controller is selected it shows an error dialog and returns. Pausing calls the
	 * controller on the current thread; resuming starts a ResumeDisplay thread so the refresh does
	 * not run on the caller's thread.
	 */
	public void setPaused(boolean f)
	{
		if (curController == BADINDEX)
		{
			PasswordDialog.showMessageDialog(parent,
					res.getString("msgNoActiveConnects"),
					res.getString("msgError"),
					1,
					-1);
			return;
		}
		ControllerInfo cjc = (ControllerInfo) jscList.elementAt(curController);
		if (f) 
			cjc.tblm().paused();
		else
			(new ResumeDisplay(this, cjc)).start();

	}

	public void makeStatusPanelVisible(boolean f)
	{
		statusPanel.setVisible(f);
	}

	public Component makeStatusPanel()
	{
		statusPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
		final JButton pause  = new JButton(res.getString("btnPause"), pauseIcon);
		pause.enableInputMethods(false);
		pause.setMnemonic('P');
		pause.setToolTipText(res.getString("ttipPause"));
		pause.setHorizontalTextPosition(SwingConstants.CENTER);
		pause.setVerticalTextPosition(SwingConstants.TOP);
		pause.addActionListener(pauseAction);
		// When pauseAction is enabled the display counts as paused, so the same button switches to
		// Resume text, mnemonic R and resume icon, and back to Pause when the action is disabled.
		pauseAction.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))	
					if (pauseAction.isEnabled()) {
						pause.setText(res.getString("btnResume"));
						pause.setMnemonic('R');
						pause.setIcon(resumeIcon);
						pause.setToolTipText(res.getString("ttipResume"));
					}
					else {
						pause.setText(res.getString("btnPause"));
						pause.setMnemonic('P');
						pause.setIcon(pauseIcon);
						pause.setToolTipText(res.getString("ttipPause"));
					}
			}
		});
		pause.setEnabled(controllerAction.isEnabled());
		// The pause button is usable only while controllerAction is enabled.
		controllerAction.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("enabled"))
					pause.setEnabled(controllerAction.isEnabled());
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(pause);
		statusMsg = new JLabel(res.getString("labelNotConnected"));
		statusMsg.setHorizontalAlignment(SwingConstants.CENTER);
		statusPanel.add(buttonPanel, BorderLayout.EAST);
		statusPanel.add(statusMsg, BorderLayout.CENTER);

		statusPanel.add(makeServerInfoPanel(), BorderLayout.WEST);

		statusPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		statusPanel.setVisible(statusAction.isEnabled());
		return statusPanel;
	}

	public Component makeServerInfoPanel()
	{
		// Lays out a 3-row grid: the icon in column 0 spanning all rows, captions for user,
		// platform and server in column 1, and their value labels, blank at first, in column 2.
		Insets boxTextInsets = new java.awt.Insets(0, 2, 0, 4); // top left bottom right
		GridBagLayout sibLayout = new GridBagLayout();

		serverInfoPanel = new javax.swing.JPanel(false);
		serverInfoPanel.setLayout(sibLayout);


		// the icon
		iconLabel = new javax.swing.JLabel();
		// gbConstraints is one shared field that is changed and handed to setConstraints for each
		// label. GridBagLayout keeps its own copy, so later edits do not affect earlier
		// components. Values not reset, such as weightx = 1, carry over to every later label.
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 3;
		gbConstraints.anchor = gbConstraints.NORTH;
		gbConstraints.fill = gbConstraints.NONE;
		gbConstraints.weightx = 1;
		sibLayout.setConstraints(iconLabel, gbConstraints);

		javax.swing.JLabel userLabel = new javax.swing.JLabel(res.getString("labelUser"));
		userLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(userLabel, gbConstraints);

		javax.swing.JLabel platformLabel = new javax.swing.JLabel(res.getString("labelPlatform"));
		platformLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(platformLabel, gbConstraints);

		javax.swing.JLabel serverLabel = new javax.swing.JLabel(res.getString("labelServer"));
		serverLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(serverLabel, gbConstraints);

		userValLabel = new javax.swing.JLabel("");
		userValLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(userValLabel, gbConstraints);


		platValLabel = new javax.swing.JLabel("");
		platValLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(platValLabel, gbConstraints);


		srvrValLabel = new javax.swing.JLabel("");
		srvrValLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = boxTextInsets;
		gbConstraints.fill = gbConstraints.BOTH;
		sibLayout.setConstraints(srvrValLabel, gbConstraints);

		
		// The value labels use the same current font as the console table.
		userValLabel.setFont(FontDialog.getCurFont());
		platValLabel.setFont(FontDialog.getCurFont());
		srvrValLabel.setFont(FontDialog.getCurFont());
		
		serverInfoPanel.add(iconLabel);
		serverInfoPanel.add(userLabel);
		serverInfoPanel.add(platformLabel);
		serverInfoPanel.add(serverLabel);
		serverInfoPanel.add(userValLabel);
		serverInfoPanel.add(platValLabel);
		serverInfoPanel.add(srvrValLabel);
		return serverInfoPanel;
	}


	/**
	 * The minimum size of 500 by 360 keeps the table and footer usable. The status bar is added
	 * only outside an applet, since it needs pauseAction, controllerAction and statusAction.
	 */
	public Component makeTextPanel()
	{
		textPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
		textPanel.setMinimumSize(new Dimension(500, 360));
		textPanel.add(makeTextPane(), BorderLayout.CENTER);
		if (!isApplet) 
			textPanel.add(makeStatusPanel(), BorderLayout.NORTH);
		return textPanel;
	}

	public Component makeTextScrollPane()
	{
		/////////////////////////////////////////////////////////
		// Create the table that holds the console stream
		/////////////////////////////////////////////////////////
		DefaultTableColumnModel cm = new DefaultTableColumnModel();
		tableColumn = new TableColumn(0);
		cm.addColumn(tableColumn);
		// A single model column rendered at the full viewport width; cells are read-only.
		TextTableModel tm = new TextTableModel(1);
		consoleTextArea =  new JTable(tm, cm) {
			public boolean isCellEditable(int row, int col) 
			{
				return false;
			}

			public Dimension getPreferredScrollableViewportSize() {
				return getPreferredSize();
			}

			// The tooltip is the model's text for the cell under the pointer, and null when the
			// pointer is outside any cell.
			public String getToolTipText(java.awt.event.MouseEvent e) {
				java.awt.Point p = e.getPoint();

				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);

				if (rowIndex == -1 || colIndex == -1) return null;

				lotus.domino.console.TextTableModel tm = 
					(lotus.domino.console.TextTableModel) this.getModel();
				return tm.getCellText(rowIndex, colIndex);

			}
		};
		consoleTextArea.enableInputMethods(false);
		consoleTextArea.setTableHeader(null);
		consoleTextArea.setOpaque(true);
		consoleTextArea.setBackground(consoleBackground);
		consoleTextArea.setForeground(consoleForeground);
		consoleTextArea.setFont(FontDialog.getCurFont());
		// Row height is the font size plus 4 pixels; for a 12-point font, rows are 16 pixels high.
		consoleTextArea.setRowHeight(FontDialog.getCurFont().getSize() + 4);
		consoleTextArea.setShowHorizontalLines(false);
		consoleTextArea.setShowVerticalLines(false);
		consoleTextArea.setColumnSelectionAllowed(true);
		consoleTextArea.setRowSelectionAllowed(true);
		consoleTextArea.setCellSelectionEnabled(true);
		consoleTextArea.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		consoleTextArea.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		stringRender = new MetaStringRenderer();
		stringRender.setFont(FontDialog.getCurFont());
		// Cells of type MetaString are drawn by stringRender, which also gets the viewport width
		// on every resize.
		consoleTextArea.setDefaultRenderer(MetaString.class, stringRender);
		// Ctrl+C copies the selection through consoleTextCopyAction, but only when the table has
		// focus and not in an applet.
		if (!isApplet) 
			consoleTextArea.registerKeyboardAction(consoleTextCopyAction, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false),JComponent.WHEN_FOCUSED);

		consoleTextArea.setIntercellSpacing(new Dimension());
		consoleTextArea.addMouseListener(new java.awt.event.MouseAdapter()
				{
				});


		/////////////////////////////////////////////////////////
		// Put the table on a scroll pane
		/////////////////////////////////////////////////////////
		textScrollPane = new javax.swing.JScrollPane(consoleTextArea,  
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textScrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new Corner(textScrollPane));
		textScrollPane.setMinimumSize(new Dimension(500, 200));
		textScrollPane.getViewport().setBackground(consoleBackground);
		textScrollPane.setOpaque(true);
		// Auto-resize is off and there is no horizontal scrollbar, so on each resize the single
		// column and the renderer's row width are set to the viewport width. For an 800-pixel
		// viewport the column becomes 800 wide.
		textScrollPane.addComponentListener(new ComponentListener(){
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {
				int rw = textScrollPane.getViewport().getSize().width;
				stringRender.setRowWidth(rw);
				tableColumn.setPreferredWidth(rw);
				tableColumn.setWidth(rw);
			}
			public void componentShown(ComponentEvent e) {}
		});
		return textScrollPane;
	}

	/**
	 * Moves the divider so the footer grows or shrinks with the filters. In an applet the new
	 * state is also passed on as the string "true" or "false".
	 */
	public void makeFilterPanelVisible(boolean f)
	{
		filterPanel.setVisible(f);
		setTextSplitPaneDivider();
		if (isApplet) 
			callAppletMethod(DominoConsoleApplet.onFilterPanelMethod, f?"true":"false");
	}

	/**
	 * Returns 0 when the whole footer is hidden, comboPanelHt when the filters show and
	 * commandPanelHt otherwise.
	 */
	public int getComboPanelHt()
	{
		int ht = 0;

		if (comboPanel.isVisible())
		{
			if (filterPanel.isVisible())
				ht = comboPanelHt;
			else
				ht = commandPanelHt;
		}
		return ht;
	}

	/**
	 * Puts the divider so the footer gets exactly getComboPanelHt(). For a split height of 600, a
	 * divider size of 5 and a footer of 80, the divider goes to 515. Nothing happens when it is
	 * already there. Otherwise the flag is set before the move is queued, so the listener ignores
	 * the move.
	 */
	public void setTextSplitPaneDivider()
	{

		final int dl  = textSplitPane.getSize().height 
						- textSplitPane.getDividerSize()
						- getComboPanelHt();


		if (dl == textSplitPane.getDividerLocation())
			return;

		programChangedVerticalDividerLocation = true;

		SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						textSplitPane.setDividerLocation(dl); 
					}
				});

	}

	public Component makeTextPane()
	{
		textSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// The bottom is built first because makeCmdPanel creates filterPanel and comboPanel, which
		// the divider listener reads.
		textSplitPane.setBottomComponent(makeCmdPanel());


		textSplitPane.setTopComponent(makeTextScrollPane());
		textSplitPane.setContinuousLayout(false);
		textSplitPane.setResizeWeight(1); // when resized, extra space goes to the top/text area
		textSplitPane.setBorder(null);

		// Treats a user drag of the divider as a show or hide gesture for the filter panel, then
		// snaps the divider to the footer's true height.
		textSplitPane.addPropertyChangeListener("dividerLocation", new PropertyChangeListener()
				{
					public void propertyChange(java.beans.PropertyChangeEvent e)
					{
						if (programChangedVerticalDividerLocation)
						{
							programChangedVerticalDividerLocation = false;
							return;
						}

						// The old and new values come boxed as Integers.
						Integer newValInt = (Integer) e.getNewValue();
						Integer oldValInt = (Integer) e.getOldValue();
						int newVal = newValInt.intValue();
						int oldVal = oldValInt.intValue();
						if (newVal == oldVal)
							return;
						// The gap below the divider is height - newVal. With comboPanelHt 80 and
						// commandPanelHt 30, a gap under 65 hides the filters, and with them
						// hidden a gap over 45 shows them. Each switch flips filterAction so its
						// checkboxes and menu stay in step.
						if (filterPanel.isVisible())
						{
							// If expanderpanel is currently visible, hide it if user
							// dragged the divider downwards.
							if (textSplitPane.getSize().height - newVal <  comboPanelHt - 0.5 * commandPanelHt)
								{
									filterPanel.setVisible(false); 
									filterAction.setEnabled(!filterAction.isEnabled());
								}
						}
						else
						{
							// If expander panel is currently hidden, unhide it if 
							// user dragged the divider upward enough.
							if (textSplitPane.getSize().height - newVal >  1.5 * commandPanelHt)
								{
									filterPanel.setVisible(true); 
									filterAction.setEnabled(!filterAction.isEnabled());
								}
						}

						setTextSplitPaneDivider(); // reposition the footer if input panel or expander visibility changed
					}
				});
		return textSplitPane;
	}

	/**
	 * Returns null in an applet. Both trees are built, then the all-servers tree is chosen when
	 * allServersAction is enabled, or the active tree when activeServersAction is enabled. If the
	 * remote tree could not be built, allServersAction is disabled and null is returned. With
	 * neither action enabled, nothing is shown and null is returned.
	 */
	public Component makeTreePanels()
	{
		if (isApplet)
			return null;
		boolean shown = false;
		makeRemoteServerTreePanel();
		makeActiveServerTreePanel();
		treePanel = activeServerTreePanel;
		if (allServersAction.isEnabled()) {
			treePanel = remoteServerTreePanel;
			if (treePanel == null) {
				allServersAction.setEnabled(false);
			}
			else shown = true;
		}
		else if (activeServersAction.isEnabled()) {
			treePanel = activeServerTreePanel;
			shown = true;
		}
		if (shown) makeTreePanelVisible(shown);
		return shown?treePanel:null;
	}



	/**
	 * bookmarkPanel must already be built before this is called.
	 */
	public void makeBookmarkPanelVisible(boolean f)
	{
		bookmarkPanel.setVisible(f);
	}

	/*
	 * Builds a console panel whose left side holds a server tree and whose right side holds a text
	 * table, placed in a horizontal split pane. Servers (smap, indexed by name in srvrList) and groups
	 * (gmap) are filed into per-domain ServerTreePanel instances kept in domainList. A domain's panel,
	 * bookmark button and menu item are created on first need. The bookmark buttons and menu items
	 * toggle which tree is shown. treePanel records the tree currently in the split pane, and
	 * makeTreePanelVisible depends on it being set before each call.
	 */
/**
 * Returns the cached panel on later calls, so buttons added by addDomainBookmark are kept.
 */
public Component makeBookmarkPanel()
{
	if (bookmarkPanel != null)
		return bookmarkPanel; // already created
	Insets noMargins = new Insets(0,0,0,0);
	bookmarkPanel = new JPanel();
	bookmarkPanel.setLayout(new BoxLayout(bookmarkPanel,BoxLayout.Y_AXIS));
	bookmarkPanel.setBorder(BorderFactory.createEmptyBorder(1,1,0,1));
	JButton b = new JButton(sessionLocalIcon);
	b.enableInputMethods(false);
	b.setToolTipText(res.getString("ttipLocal"));
	b.setBorderPainted(false);
	b.setMargin(noMargins);
	// Raises the flag around the call so code reached during this request can tell it came from
	// this button, then lowers it.
	b.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				localBookmarkButtonUsed = true; 
				showSelectedServer(localServerMap, false);
				localBookmarkButtonUsed = false;
			}
		});
	bookmarkPanel.add(b);
	b = new JButton(bmarkActiveIcon);
	b.enableInputMethods(false);
	b.setToolTipText(res.getString("ttipActive"));
	b.setBorderPainted(false);
	b.setMargin(noMargins);
	b.addActionListener(activeServersAction);
	b.setActionCommand(res.getString("miShowActiveServers"));
	bookmarkPanel.add(b);
	// The glue must stay last: addDomainBookmark inserts each domain button at componentCount-1,
	// which keeps it above the glue.
	bookmarkPanel.add(Box.createVerticalGlue());
	bookmarkPanel.setVisible(bookmarksAction.isEnabled());
	return bookmarkPanel;
}
/**
 * Toggles the active tree if it is already the one shown; otherwise hides whatever tree is shown,
 * disables the all-servers action, and shows the active tree.
 */
public void makeActiveServerPanelVisible()
{
	boolean isVisible = (treePanel == null) ? false : treePanel.isVisible();
	if (treePanel == activeServerTreePanel) {
		makeTreePanelVisible(!isVisible);
	}
	else {
		// turn on the active server tree panel
		// check for any other tree panel. If so, turn it off first.
		if (isVisible) {
			makeTreePanelVisible(!isVisible); // turn off that specific panel
			allServersAction.setEnabled(false);
		}
		treePanel = activeServerTreePanel;
		makeTreePanelVisible(true); // now turn on the new tree panel
	}
}
public void makeRemoteServerPanelVisible()
{
	// remember current visibility state
	boolean isVisible = (treePanel == null) ? false : treePanel.isVisible();
	// The domain panel is looked up again on each call, so a change of allServersAction's domain
	// is picked up before the toggle test.
	remoteServerTreePanel = getDomainTreePanel(allServersAction.getDomain());
	if (treePanel == remoteServerTreePanel) {
		// toggle visibility state and leave
		makeTreePanelVisible(!isVisible);
	}
	else {
		// turn on the remote server tree panel
		// check for any other tree panel. If so, turn it off first.
		if (isVisible) {
			makeTreePanelVisible(!isVisible); // turn off that specific panel
			// When the active tree was the one shown, its action is disabled, mirroring what
			// makeActiveServerPanelVisible does to allServersAction.
			if (treePanel == activeServerTreePanel)
				activeServersAction.setEnabled(false);
		}
		treePanel = remoteServerTreePanel;
		makeTreePanelVisible(true); // now turn on the new tree panel
	}
}
// treePanel variable must already be set to the tree panel that needs to be turned on or off
private void makeTreePanelVisible(boolean state)
{
	// Example: with a saved location of 50, showing at divider 30 moves it to 50, while showing at
	// 120 keeps 120 and saves it; hiding saves the current divider and collapses it to 0.
	int dividerLocation = applicationSplitPane.getDividerLocation();
	if (state) {
		treePanel.setVisible(true);
		applicationSplitPane.setLeftComponent(treePanel);
		// define divider location when tree panel is turned on back on
		if (horizontalDividerLocation == 0)
			horizontalDividerLocation = treePanel.getMinimumSize().width;
		if (dividerLocation < horizontalDividerLocation)
			dividerLocation = horizontalDividerLocation; // make sure not too small
		else // save previous divider for later
			horizontalDividerLocation = dividerLocation;
	}
	else {
		// saving previous divider location
		horizontalDividerLocation = dividerLocation;
		treePanel.setVisible(false);
		dividerLocation = 0;
		applicationSplitPane.setLeftComponent(null);
	}
	applicationSplitPane.setDividerLocation(dividerLocation);
}
public void removeActiveServerNode(String pathToRemove)
{
	if (isApplet) return;
	activeServerTreePanel.removeTreeNode(pathToRemove, null);
}
/**
 * property is a bit set, with each bit naming one branch to prune: 8 all servers, 0x10 clusters, 4
 * hierarchy, 2 OS, 1 release, 0x20 the treeDB2Servers branch and 0x40 groups. Servers with no
 * domain, or with no domain panel, are ignored.
 */
public void removeRemoteServerNode(String pathToRemove, int property)
{
	// The trees remove the entries based on the flags set inside the "property" parameter.
	if (isApplet) return;
	ServerMap srvr = getServerMap(pathToRemove);
	if (srvr == null || srvr.domain() == null || srvr.domain().length() == 0)
		return;
	ServerTreePanel treePanel = getDomainTreePanel(srvr.domain());
	if (treePanel == null)
		return;
	if ((property & 8) > 0)
		treePanel.removeTreeNode(pathToRemove, res.getString("treeAllServers"));
	if ((property & 0x10) > 0)
		treePanel.removeTreeNode(pathToRemove, res.getString("treeClusters"));
	if ((property & 4) > 0)
		treePanel.removeTreeNode(pathToRemove, res.getString("treeHierarchy"));
	if ((property & 2) > 0)
		treePanel.removeTreeNode(pathToRemove, res.getString("treeOS"));
	if ((property & 1) > 0)
		treePanel.removeTreeNode(pathToRemove, res.getString("treeRelease"));
	if ((property & 0x20) > 0)
		treePanel.removeTreeNode(pathToRemove, res.getString("treeDB2Servers"));
	if ((property & 0x40) > 0)
		treePanel.removeTreeNode(pathToRemove, res.getString("treeGroups"));
}
private void setTreeSelection(ServerMap sm)
{
	// A null map clears both trees; the remote tree may still be null before any domain panel is
	// chosen.
	if (sm == null) {
		activeServerTreePanel.clearSelection();
		if (remoteServerTreePanel != null)
			remoteServerTreePanel.clearSelection();
	}
	else {
		activeServerTreePanel.setSelection(sm.sname());
		if (remoteServerTreePanel != null)
			remoteServerTreePanel.setSelection(sm.sname());
	}
}
private void updateServerTreeNode(ServerMap sm)
{
	if (sm == null)
		return;
	// Only active servers have a node in the active tree, but the domain tree is refreshed for
	// every server.
	if (sm.active())
		activeServerTreePanel.updateServerNode(sm);
	updateRemoteServerTreePath(sm);
}
public Component makeActiveServerTreePanel()
{
	activeServerTreePanel = new ServerTreePanel(
		this, res.getString("labelActiveServers"), activeServersAction, res.getString("treeRootNode"));
	activeServerTreePanel.showRootHandles(false);
	activeServerTreePanel.setMinimumSize(new Dimension(50,200));
	return (Component)activeServerTreePanel;
}
/**
 * Unknown names give a null map, which falls through to connectServer(null, false).
 */
public void showSelectedServer(Object o)
{
	String selServer = o.toString();
	ServerMap sm = null;
	if (srvrList.containsKey(selServer))
		sm = (ServerMap)srvrList.get(selServer);
	showSelectedServer(sm);
}
private void showSelectedServer(ServerMap sm)
{
	// force them to go through firewall if exists
	showSelectedServer(sm, (sm == null) ? false : sm.firewall()); 
}
private void showSelectedServer(ServerMap sm, boolean forceFirewall)
{
	// if active, switch active servers
	if (sm != null && sm.active())
		switchServer(sm);
	else
		connectServer(sm, forceFirewall);
}
private void createActiveServerTreePath(ServerMap sm)
{
	if (isApplet) return;
	conAttr.mrcsAddServer(sm.sname());
	activeServerTreePanel.addTreeNode(sm);
}
public void deleteSelectedServer(String name)
{
	deleteSelectedServer(name, true);
}
/**
 * Active servers are never deleted; with the box enabled the user only gets a message. Any dialog
 * result other than 0 cancels the delete.
 */
public void deleteSelectedServer(String name, boolean showConfirmBox)
{
	ServerMap sm = getServerMap(name);
	if (sm == null)
		return;
	Object on[] = {name};
	if (sm.active()) {
		// show warning message if this server is already in the active server list
		if (showConfirmBox)
			PasswordDialog.showMessageDialog(
			this, 
			MessageFormat.format(res.getString("msgCannotDeleteSrvr"), on), 
			res.getString("msgInfo"), 
			1,
			-1);
		return;
	}
	// ***** now confirm with user that this server is deleted ***** //
	if (showConfirmBox && PasswordDialog.showMessageDialog(
		parent, 
		MessageFormat.format(res.getString("msgConfirmDeleteSrvr"), on),
		res.getString("msgReConfirm"),
		3,
		0)
			!= 0)
		return;
	// 127 sets all seven bits, so every branch is pruned. It runs before srvrList.remove, while
	// the name can still be resolved through getServerMap to find its domain.
	removeRemoteServerNode(name, 127);
	srvrList.remove(name); // delete from collection
	sm.setState(ServerMap.DELETED,true);
	deleteServerFromGroups(name);
}
/**
 * Refreshes the server's node on each category path in its domain tree. Passing true creates the
 * domain's panel, bookmark and menu item if the domain is new. This mirrors
 * createRemoteServerTreePath with updateServerNode in place of addTreeNode.
 */
private synchronized void updateRemoteServerTreePath(ServerMap sm)
{
	if (isApplet) return;
	if (sm.domain() == null || sm.domain().length() == 0)
		return;
	ServerTreePanel treePanel = getDomainTreePanel(sm.domain(), true);
	if (treePanel == null)
		return;
	Vector pathElements = new Vector(5);
	// Level 1 - all servers
	pathElements.clear();
	pathElements.add(res.getString("treeAllServers"));
	treePanel.updateServerNode(sm, pathElements.toArray());
	// Level 1 - Clusters
	pathElements.clear();
	pathElements.add(res.getString("treeClusters"));
	pathElements.add(sm.cluster());
	treePanel.updateServerNode(sm, pathElements.toArray());
	// Level 1 - Groups
	pathElements.clear();
	pathElements.add(res.getString("treeGroups"));
	// The groups path gets a null second element here; group-named paths are built only in
	// createServerGroup and updateServerGroup.
	pathElements.add(null);
	treePanel.updateServerNode(sm, pathElements.toArray());
	// Level 1-2: Hierarchy
	pathElements.clear();
	// Example: "A/B/C" yields tokens A, B and C. j=0 inserts the hierarchy label, j=1 gives
	// [label, B] and j=2 gives [label, C, B]. The first token is dropped and the rest are
	// reversed, so a single-part name gives just [label].
	StringTokenizer tok = new StringTokenizer(sm.sname(), "/");
	String name = null;
	int num = tok.countTokens();
	for (int j = 0; j < num; j++) {
		name = tok.nextToken();
		if (j == 0)
			pathElements.insertElementAt(res.getString("treeHierarchy"), 0);
		else
			pathElements.insertElementAt(name, 1);
	}
	treePanel.updateServerNode(sm, pathElements.toArray());
	// Level 1-2: Operating Systems
	pathElements.clear();
	pathElements.add(res.getString("treeOS"));
	pathElements.add(sm.stype());
	treePanel.updateServerNode(sm, pathElements.toArray());
	// Level 1-2: Version/Release
	pathElements.clear();
	pathElements.add(res.getString("treeRelease"));
	pathElements.add(sm.version());
	treePanel.updateServerNode(sm, pathElements.toArray());
	// Level 1 - DB2 Servers
	pathElements.clear();
	pathElements.add(res.getString("treeDB2Servers"));
	// A DB2 server ends its path at the category label, while others carry a trailing null
	// element.
	if (!sm.db2server()) // non-DB2 servers get a null path element
		pathElements.add(null);
	treePanel.updateServerNode(sm, pathElements.toArray());
	pathElements.clear();
}
public ImageIcon getImageIconForNode(DefaultMutableTreeNode treeNode)
{
	// path[0] is the root, so the root gets allServersIcon; every other node is classed by its
	// top-level category path[1], compared by collator equality with the resource labels.
	Object[] path = treeNode.getPath();
	if (path[0].equals(treeNode))
		return allServersIcon;
	if (collate.compare(path[1].toString(), res.getString("treeClusters")) == 0)
		return clustersIcon;
	if (collate.compare(path[1].toString(), res.getString("treeNetworks")) == 0)
		return networksIcon;
	if (collate.compare(path[1].toString(), res.getString("treeDB2Servers")) == 0)
		return serverGroupsDB2Icon;
	// return default icon for anything else
	return allServersIcon;
}
/**
 * Adds the server under every category path of its domain tree, creating the domain panel on first
 * sight. Servers with an empty or null domain, and applet mode, are skipped.
 */
private void createRemoteServerTreePath(ServerMap sm)
{
	if (isApplet) return;
	if (sm.domain() == null || sm.domain().length() == 0)
		return;
	ServerTreePanel treePanel = getDomainTreePanel(sm.domain(), true);
	if (treePanel == null)
		return;
	Vector pathElements = new Vector(5);
	// Level 1 - all servers
	pathElements.clear();
	pathElements.add(res.getString("treeAllServers"));
	treePanel.addTreeNode(sm, pathElements.toArray());
	// Level 1 - Clusters
	pathElements.clear();
	pathElements.add(res.getString("treeClusters"));
	pathElements.add(sm.cluster());
	treePanel.addTreeNode(sm, pathElements.toArray());
	// Level 1 - Groups
	pathElements.clear();
	pathElements.add(res.getString("treeGroups"));
	pathElements.add(null);
	treePanel.addTreeNode(sm, pathElements.toArray());
	// Level 1-2: Hierarchy
	pathElements.clear();
	StringTokenizer tok = new StringTokenizer(sm.sname(), "/");
	String name = null;
	int num = tok.countTokens();
	for (int j = 0; j < num; j++) {
		name = tok.nextToken();
		if (j == 0)
			pathElements.insertElementAt(res.getString("treeHierarchy"), 0);
		else
			pathElements.insertElementAt(name, 1);
	}
	treePanel.addTreeNode(sm, pathElements.toArray());
	// Level 1-2: Operating Systems
	pathElements.clear();
	pathElements.add(res.getString("treeOS"));
	pathElements.add(sm.stype());
	treePanel.addTreeNode(sm, pathElements.toArray());
	// Level 1-2: Version/Release
	pathElements.clear();
	pathElements.add(res.getString("treeRelease"));
	pathElements.add(sm.version());
	treePanel.addTreeNode(sm, pathElements.toArray());
	// Level 1 - DB2 Servers
	pathElements.clear();
	pathElements.add(res.getString("treeDB2Servers"));
	if (!sm.db2server()) // non-DB2 servers get a null path element
		pathElements.add(null);
	treePanel.addTreeNode(sm, pathElements.toArray());
	pathElements.clear();
}
/**
 * Passes false, so a group never creates a domain panel; groups whose domain has no panel yet are
 * skipped, as are member names that resolve to no ServerMap.
 */
private void createServerGroup(GroupMap gm)
{
	if (isApplet) return;
	if (gm.domain() == null || gm.domain().length() == 0)
		return;
	ServerTreePanel treePanel = getDomainTreePanel(gm.domain(), false);
	if (treePanel == null)
		return;
	Vector pathElements = new Vector(5);
	pathElements.clear();
	pathElements.add(res.getString("treeGroups"));
	pathElements.add(gm.groupName());
	Vector members = gm.getMembers();
	ServerMap sm;
	for (int i = 0; i < members.size(); i++) {
		sm = getServerMap((String)members.elementAt(i));
		if (sm != null)
			treePanel.addTreeNode(sm, pathElements.toArray());
	}
}
private void updateServerGroup(GroupMap gm)
{
	if (isApplet) return;
	if (gm.domain() == null || gm.domain().length() == 0)
		return;
	ServerTreePanel treePanel = getDomainTreePanel(gm.domain(), false);
	if (treePanel == null)
		return;
	Vector pathElements = new Vector(5);
	pathElements.clear();
	pathElements.add(res.getString("treeGroups"));
	pathElements.add(gm.groupName());
	Vector members = gm.getMembers();
	ServerMap sm;
	for (int i = 0; i < members.size(); i++) {
		sm = getServerMap((String)members.elementAt(i));
		if (sm != null)
			treePanel.updateServerNode(sm, pathElements.toArray());
	}
}
private void deleteServerGroup(GroupMap gm)
{
	if (isApplet) return;
	if (gm.domain() == null || gm.domain().length() == 0)
		return;
	ServerTreePanel treePanel = getDomainTreePanel(gm.domain(), false);
	if (treePanel == null)
		return;
	// Removes the node named after the group from the groups branch.
	treePanel.removeTreeNode(gm.groupName(), res.getString("treeGroups"));
}
private ServerTreePanel getDomainTreePanel(String d)
{
	return getDomainTreePanel(d, false);
}
/**
 * Tries an exact Hashtable lookup first. It then scans every key with collator equality, and only
 * when both fail and addToBookmark is true does it create the domain's panel.
 */
private ServerTreePanel getDomainTreePanel(String d, boolean addToBookmark)
{
	ServerTreePanel treePanel = (ServerTreePanel)domainList.get(d);
	if (treePanel == null) {
		// might be case sensitivity
		Enumeration all = domainList.keys();
		String tmp = null;
		while (all.hasMoreElements()) {
			tmp = (String)all.nextElement();
			if (collate.equals(tmp, d)) {
				treePanel = (ServerTreePanel)domainList.get(tmp);
				break;
			}
		}
		if (treePanel == null && addToBookmark)
			treePanel = createAndAddToBookmark(d);
	}
	return treePanel;
}
private void addDomainBookmark(String d)
{
	Insets noMargins = new Insets(0,0,0,0);
	final JButton b = new JButton(bmarkDomainIcon);
	b.enableInputMethods(false);
	b.setToolTipText(d + " " + res.getString("smDomain"));
	b.setBorderPainted(false);
	b.setMargin(noMargins);
	b.setActionCommand(d);
	b.addActionListener(allServersAction);
	if (bookmarkPanel == null)
		makeBookmarkPanel();
	// A visible panel is changed on the event thread through invokeAndWait, which blocks the
	// caller until the add is done; failures are only printed. A hidden panel is changed directly.
	if (bookmarkPanel.isVisible()) {
		try {
			SwingUtilities.invokeAndWait (
				new Runnable () {
					public void run() {
						// Inserting at count-1 keeps the new button above the trailing vertical
						// glue.
						bookmarkPanel.add(b, bookmarkPanel.getComponentCount()-1);
						bookmarkPanel.revalidate();
					}
				}
			);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	else {
		bookmarkPanel.add(b, bookmarkPanel.getComponentCount()-1);
		bookmarkPanel.invalidate();	
	}
}
private void addDomainMenuItem(String d)
{
	final JCheckBoxMenuItem mi = makeCheckBoxMenuItem(d, '\0', null, false);
	mi.setActionCommand(d);
	mi.addActionListener(allServersAction);
	if (vm_dsm == null)
		makeMenus();
	// The branch depends on consoleTextArea's visibility: when it is visible the menu change goes
	// through invokeAndWait, otherwise it is made directly.
	if (consoleTextArea.isVisible()) {
		try {
			SwingUtilities.invokeAndWait (
				new Runnable () {
					public void run() {
						vm_dsm.add(mi);
						vm_dsm.revalidate();
					}
				}
			);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	else {
		vm_dsm.add(mi);
		vm_dsm.invalidate();
	}
}
private ServerTreePanel createAndAddToBookmark(String d)
{
	ServerTreePanel treePanel = new ServerTreePanel(this, d, allServersAction,
		res.getString("treeRootNode"));
	treePanel.setMinimumSize(new Dimension(50,200));
	// first check if not domains created before or if restoring last domain viewed
	if ((lastDomainViewed.length() == 0 && domainList.size() == 0) || 
		lastDomainViewed.equalsIgnoreCase(d)) {
		remoteServerTreePanel = treePanel; // first valid domain bookmarked
		allServersAction.setDomain(d); // set this as the default domain
	}
	domainList.put(d, treePanel); // add to hashtable for quick look-up
	addDomainBookmark(d); // add to bookmarks panel
	addDomainMenuItem(d); // add menu
	return treePanel;
}
/**
 * Fills the domain trees from smap and then files group members from gmap; servers must go first,
 * since the group pass never creates domain panels. Always returns null.
 */
public Component makeRemoteServerTreePanel()
{
	for (int i = 0; i < smap.size(); i++) {
		createRemoteServerTreePath((ServerMap)smap.elementAt(i));
	}
	for (int j = 0; j < gmap.size(); j++) {
		createServerGroup((GroupMap)gmap.elementAt(j));
	}
	return null;
}
public Component makeApplicationPanel()
{
	// The divider starts at the saved location; makeTreePanels supplies the initial left
	// component.
	applicationSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	applicationSplitPane.setDividerLocation(horizontalDividerLocation);
	applicationSplitPane.setRightComponent(makeTextPanel());
	applicationSplitPane.setLeftComponent(makeTreePanels());
	applicationSplitPane.setContinuousLayout(false);
	return applicationSplitPane;
}
/**
 * Parses the form produced by getColorString. Example: "[r=10,g=20,b=30]" gives Color(10,20,30). A
 * component that is missing stays 255, and a string without brackets gives white. A value with a
 * space or outside 0 to 255 throws from parseInt or the Color constructor.
 */
public Color getColor(String clr)
{
	int R = 255, G = 255, B = 255;
	if (clr.startsWith("[") && clr.endsWith("]")) {
		StringTokenizer tok = new StringTokenizer(clr.substring(1, clr.lastIndexOf(']')), ",");
		String t;
		while (tok.hasMoreTokens()) {
			t = tok.nextToken();
			if (t.startsWith("r="))
				R = Integer.parseInt(t.substring(2));
			else if (t.startsWith("g="))
				G = Integer.parseInt(t.substring(2));
			else if (t.startsWith("b="))
				B = Integer.parseInt(t.substring(2));
		}
		return new Color(R,G,B);
	}
	return Color.white;
}
public String getColorString(Color c)
{
	// Color.toString ends with "[r=..,g=..,b=..]"; keeping from the bracket gives a string
	// getColor reads back.
	String out = c.toString();
	return out.substring(out.indexOf('['));
}
public boolean addServerToMapList(ServerMap sm)
{
	// Rejects nameless maps with false. A map already in smap (by equals) is not re-added and
	// srvrList keeps its existing entry, but true is still returned.
	if (sm == null || sm.sname() == null || sm.sname().length() == 0)
		return false;
	if (!smap.contains(sm)) {
		smap.addElement(sm);
		srvrList.put(sm.sname(), sm);
	}
	return true;
}

	/*
	 * Loads the console's saved settings from a UTF-8 text file with one "Key=value" entry per line.
	 * Each recognised entry is applied to this panel's fields, the colour settings held by
	 * MsgColorDialog, the connection attributes in conAttr, or the server, group, popup and
	 * periodic-command collections. Prefixes are matched case-insensitively in a single else-if chain,
	 * and unknown lines are ignored. Only after the whole file is read are the server list sorted, the
	 * local host resolved, server addresses checked on a background thread and the MRCS list sorted.
	 *
	 * Reads the saved console settings file and applies the window, font,
	 * colour, group, server and periodic command entries found in it.
	 */

	//	=========================================================================

	public  void readConfigFile() {
		// In an applet every field keeps its default.
		if ( isApplet == true ) return;		// applet can't read or write config.
		// A missing file is not an error; defaults are kept and none of the steps after the loop
		// run.
		if ( cfgFile.exists() == false ) return;
		// Both read and write access are required, even though this method only reads. Otherwise
		// it prints a localized message naming the path and skips parsing and all the steps after
		// the loop.
		if ( cfgFile.canRead() == false || cfgFile.canWrite() == false ) {
			Object args[] = new Object[1];
			args[0] = cfgFile.getPath();
			MessageFormat msg = new MessageFormat(res.getString("msgNoFilePermission")); // getting default Locale here is OK.
			System.out.println(msg.format(args));
		} else {
		String line;
		String hostNameToTest = null;
		// Port passed to setIfLocalHost when no LocalHost entry supplies one after a ':'.
		int port = defPort;
		String desc = null;

		BufferedReader file = null;
		try {
			FileInputStream fin = new FileInputStream( cfgFile );
			file = new BufferedReader( new InputStreamReader( fin, "UTF8" ) );
			while( ( line = file.readLine() ) != null ) {
				line=line.trim();		// skip spaces
				if (line.length()== 0) continue;
				if (line.charAt(0)==';' || line.charAt(0)=='#') continue;		// remark

				String localDesc=null;
				// "LocalHost=srv1:2051" gives host "srv1" and port 2051, while "LocalHost=srv1"
				// keeps 2050. A later LocalHost line overwrites an earlier one, and a non-numeric
				// port throws NumberFormatException, which the IOException handler below does not
				// catch.
				if (line.regionMatches(true, 0, "LocalHost=", 0, 10)) {
					int splitIndex = line.indexOf(':',10);
					hostNameToTest = line.substring(10, splitIndex==-1?line.length():splitIndex);
					if (splitIndex!=-1) port = Integer.parseInt(line.substring(splitIndex+1));
				} else if (line.regionMatches(true, 0, "LastDomainViewed=", 0, 17)) {
					lastDomainViewed = line.substring(17);
				} else if (line.regionMatches(true, 0, "Window_", 0, 7)) {
					// Splitting on '=' means "Window_Width=800" gives key "Width" and value "800";
					// any text after a second '=' is dropped.
					StringTokenizer st = new StringTokenizer(line.substring(7),"=");
					String Key = st.nextToken().trim();
					if (Key==null) continue;
					String value=null;
					if (st.hasMoreTokens()) {
						value=st.nextToken().trim();
					}
					if (Key.equalsIgnoreCase("Width")) {
						if (value!=null) {
							int newWidth = Integer.parseInt(value);
							// Widths of 500 or less are ignored, so the default of 630 stays.
							if (newWidth>500) preferedWid = newWidth;
						}
					} else if (Key.equalsIgnoreCase("Height")) {
						if (value!=null) {
							int newHeight = Integer.parseInt(value);
							if (newHeight>360) preferedHt = newHeight;
						}
					} else if (Key.equalsIgnoreCase("HSplit")) {
						if (value!=null) {
							int vSplit = Integer.parseInt(value);
							// A split of 50 or less is ignored, which keeps the default of 50.
							if (vSplit>50) horizontalDividerLocation=vSplit;
						}
					} else if (Key.equalsIgnoreCase("LookAndFeel")) {
						if (value!=null) {
							curLnFName = value;
						}
					} else if (Key.equalsIgnoreCase("State")) {
						if (value!=null) {
							int state = Integer.parseInt(value);
							// Zero or negative states are ignored, leaving mainPanelState at 0.
							if (state>0) mainPanelState = state;
						}
					}
				} else if (line.regionMatches(true, 0, "Font_", 0, 5)) {
					// Font values are stored as strings without checking them.
					StringTokenizer st = new StringTokenizer(line.substring(5),"=");
					String Key = st.nextToken().trim();
					if (Key==null) continue;
					String value=null;
					if (st.hasMoreTokens()) {
						value=st.nextToken().trim();
					}
					if (Key.equalsIgnoreCase("Name")) {
						if (value!=null) {
							curFName = value;
						}
					} else if (Key.equalsIgnoreCase("Style")) {
						if (value!=null) {
							curFStyle = value;
						}
					} else if (Key.equalsIgnoreCase("Size")) {
						if (value!=null) {
							 curFSize = value;
						}
					}
				} else if (line.regionMatches(true, 0, "Color_", 0, 6)) {
					// Unlike the Window_ and Font_ entries, the key runs up to the first '=' and
					// the value is the rest of the line, including any further '=' characters.
					String Key    = line.substring(6, line.indexOf('='));
					if (Key==null) continue;
					String cStr = line.substring(line.indexOf('=')+1);
					if (cStr==null) continue;
					if (Key.equalsIgnoreCase("UseServerColors")) {
						// Boolean.valueOf yields true only for "true" in any case; anything else
						// switches server colours off.
						MsgColorDialog.useServerSetColors(java.lang.Boolean.valueOf(cStr).booleanValue());
					} else if (Key.equalsIgnoreCase("Foreground")) {
						MsgColorDialog.setForeground(getColor(cStr));
					} else if (Key.equalsIgnoreCase("Background")) {
						MsgColorDialog.setBackground(getColor(cStr));
					} else if (Key.equalsIgnoreCase("Fatal")) {
						MsgColorDialog.setFatalColor(getColor(cStr));
					} else if (Key.equalsIgnoreCase("Failure")) {
						MsgColorDialog.setFailColor(getColor(cStr));
					} else if (Key.equalsIgnoreCase("WarningHigh")) {
						MsgColorDialog.setWarnHColor(getColor(cStr));
					} else if (Key.equalsIgnoreCase("WarningLow")) {
						MsgColorDialog.setWarnLColor(getColor(cStr));
					} else if (Key.equalsIgnoreCase("Normal")) {
						MsgColorDialog.setNormalColor(getColor(cStr));
					}
				} else if (line.regionMatches(true, 0, "CustomPopup=", 0, 12)) {
					String cmd = line.substring(12).trim();
					// Each CustomPopup line is appended in file order, and duplicates are kept.
					customCommands.addElement(cmd);
				} else if (line.regionMatches(true, 0, "GroupPopup=", 0, 11)) {
					String cmd = line.substring(11).trim();
					groupsCommands.addElement(cmd);
				} else if (line.regionMatches(true, 0, "Group=", 0, 6)) {
					String groupName = line.substring(6).trim();
					// Blank group entries are skipped; a non-blank one is parsed by
					// GroupMap.readFromString and then registered.
					if (groupName!=null && groupName.length()!=0) {
						GroupMap groupMap = new GroupMap();
						groupMap.readFromString(groupName);
						addGroup(groupMap);
					}
				} else if (line.regionMatches(true, 0, "MRCSEnabled=", 0, 12)) {
					String enabled = line.substring(12).trim();
					if (enabled!=null && enabled.length()!=0) {
						conAttr.mrcsEnabled(Boolean.valueOf(enabled).booleanValue());
					}
				} else if (line.regionMatches(true, 0, "MRCSMaxServers=", 0, 15)) {
					String maxServersString = line.substring(15).trim();
					if (maxServersString!=null && maxServersString.length()!=0) {
						// The same NumberFormatException rule applies here as for every other
						// numeric field.
						int maxServers = Integer.parseInt(maxServersString);
						conAttr.mrcsMaxServers(maxServers);
					}
				} else if (line.regionMatches(true, 0, "MRCS=", 0, 5)) {
					String serverSpec = line.substring(5).trim();
					if (serverSpec!=null && serverSpec.length()!=0) {
						conAttr.mrcsAddServer(serverSpec);
					}
				} else if (line.regionMatches(true, 0, "Server=", 0, 7)) {
					String delim = ",";
					// With returnDelims set, an empty field shows up as a "," token. Each block
					// reads one token and, if it is a value, stores it and consumes the comma
					// after it; a bare comma leaves that field unset. So "Server=A,,2050" sets
					// name "A", skips the host name and sets port 2050.
					StringTokenizer st = new StringTokenizer(line.substring(7),delim,true);
					ServerMap smi = new ServerMap();
					String value;
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.sname(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.hostname(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.sport(Integer.parseInt(value));
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.stype(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.eventTypes(Integer.parseInt(value));
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.setDateTime(Long.parseLong(value));
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							// A raw comma inside the title would split it into two fields, so the
							// title goes through changeCommaInTitle with false before it is
							// stored.
							smi.title(changeCommaInTitle(value, false));
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.version(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.cluster(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken(delim).trim();
						if (!value.equals(delim)) {
							smi.dominoType(Integer.parseInt(value));
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.domain(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.uname(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.serviceName(value);
							// A non-blank service name also sets the firewall flag; without one
							// the flag is left as ServerMap sets it.
							smi.firewall(true);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.binderName(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.binderPort(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.proxyName(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
						if (!value.equals(delim)) {
							smi.proxyPort(value);
							if (st.hasMoreTokens()) st.nextToken();
						}
					}

					// Entries without a server name are dropped.
					if ( smi.sname()!=null ) addServerToMapList(smi);
				} else if (line.regionMatches(true, 0, "Pcmnd=", 0, 6)) {		// pcmd
					// Fields are host, command, initial delay and delay. Delimiters are not
					// returned here, so an empty field collapses and the later values shift left.
					// "Pcmnd=srv,show tasks,10,60" gives idelay 10 and delay 60.
					StringTokenizer st = new StringTokenizer(line.substring(6),",");
					String hname = null;
					String cmdLine=null;
					int delay=0;
					int idelay=0;
					if (st.hasMoreTokens()) hname = st.nextToken().trim();
					if (st.hasMoreTokens()) cmdLine = st.nextToken().trim();
					if (st.countTokens() > 2) {
						// The command itself holds commas; it runs up to the last two fields.
						String rest = line.substring(6);
						int first = rest.indexOf(',');
						int last = rest.lastIndexOf(',', rest.lastIndexOf(',') - 1);
						cmdLine = rest.substring(first + 1, last).trim();
						st = new StringTokenizer(rest.substring(last + 1), ",");
					}
					// A delay missing from the line stays 0.
					if (st.hasMoreTokens()) idelay = Integer.parseInt(st.nextToken().trim());
					if (st.hasMoreTokens()) delay  = Integer.parseInt(st.nextToken().trim());
					// A command without both a host and a command line is not created.
					if (cmdLine!=null && hname!=null) {
						// IDs follow the current map size, so the first entry is "pcmd0" and the
						// next "pcmd1". Because this loop only adds entries, each ID is new.
						String ID = "pcmd"+String.valueOf(pcmdList.size());
						PeriodicCmd cmdx = new PeriodicCmd(this, ID, hname, cmdLine);
						cmdx.idelay( idelay );
						cmdx.delay( delay );
						pcmdList.put(ID, cmdx);
					}
				} else if (line.regionMatches(true, 0, "EnableAddonSupport=", 0, 19)) {
					// Records that the user made an explicit choice, even when the value is false.
					addonAskedByUser=true;
					addonSupportEnabled = Boolean.valueOf(line.substring(19).trim()).booleanValue();
				}
			}
			file.close();
		} catch (IOException ie) {
			// A read error stops parsing, but the steps below still run with whatever was parsed
			// before it.
			System.out.println("readConfigFile::"+ie.getMessage());
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ce) {
				}
			}
		}

		// Sorting happens once, after every Server line has been added.
		sortServerMap( smap );

		// Uses the last LocalHost entry, or null if there was none. When setIfLocalHost returns
		// false, setLocalServerName chooses the local server instead.
		localHostSetByUser = setIfLocalHost(hostNameToTest, port);
		if ( !localHostSetByUser ) 
			setLocalServerName();

		// Address checks run on a separate thread, so this method returns without waiting for
		// them.
		new Thread(new Runnable() {
			public void run() {
				for( int i=0; i<smap.size(); i++ ) {
					ServerMap sm = (ServerMap) smap.elementAt( i );
					sm.checkAddress();
				}
			}
		}).start();
		conAttr.sortMrcsList();
		}
	}
	//	=========================================================================
//------------------------------------------------------------------------------

	/*
	 * Holds a console window's per-server state and keeps the display, the saved settings and
	 * local-host detection in step with it. Servers live in smap, groups in gmap, and per-server
	 * ControllerInfo records in jscList, where each ServerMap's indx() is the position of its record.
	 * addNewServer creates or reuses a record and hands it to switchServer, which swaps the shown
	 * table model and refreshes labels, filters and actions. setIfLocalHost stores a host and port,
	 * resolves the address and then marks the one matching server as local. saveConfigFile writes all
	 * of this as key=value lines to an ini file, keeping one backup copy.
	 */

	/**
     * Saves current state of Console through a config file
     */
	public synchronized void saveConfigFile() {
		
		// Applets skip all file output.
		if(isApplet)
			return;

		// Before rewriting, the current file is renamed as a backup: a '1' goes before the last
		// dot, so "dconsole.ini" becomes "dconsole1.ini". The path must contain a dot, as
		// inserting at index -1 would throw.
		if (cfgFile.exists()) {	
			File equivFile = null;
			StringBuffer tName = new StringBuffer(cfgFile.getPath());
			
			tName.insert(cfgFile.getPath().lastIndexOf('.'),'1');
			
		 	equivFile = new File(tName.toString());
			
			// Removes any older backup first, since renameTo can fail when the target already
			// exists.
			if(equivFile.exists())
				equivFile.delete();

			// A failed rename only prints a message; the save goes on overwriting the original
			// without a backup unless the original cannot be written either.
			if(!cfgFile.renameTo(equivFile)){
				Object[] obj = new Object[] {equivFile.getPath() };
				System.out.println(MessageFormat.format(res.getString("msgNoFileCreate"), obj));
				if(!cfgFile.canWrite()) {
					obj = new Object[] {cfgFile.getPath() };
					System.out.println(MessageFormat.format(res.getString("msgNoFileWrite"), obj));
					return;
				}
			}
		}
		
		try {
			FileOutputStream outFile = new FileOutputStream(cfgFile);
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outFile, "UTF8"));

			// The whole file is built in memory first: a section header, then key=value lines,
			// with blank lines between groups of keys.
			StringBuffer tbuf = new StringBuffer("[DominoConsole]" + line_separator + line_separator);	
			
			// LocalHost is written only when a host was set by the user, in the form name:port.
			if(localHostSetByUser)
				tbuf.append("LocalHost" + "=" + getLocalHostName() + ":" + getLocalPort() + line_separator + line_separator);	
			
			int divLocation = applicationSplitPane.getDividerLocation();
			
			// A divider at or below 50 keeps the remembered value; for example, at 30 the saved
			// split stays whatever was last recorded.
			if(divLocation > 50)
				horizontalDividerLocation = divLocation;
			
			tbuf.append("Window_Width" + "=" + preferedWid + line_separator);	
			tbuf.append("Window_Height" + "=" + preferedHt + line_separator);		
			tbuf.append("Window_HSplit" + "=" + horizontalDividerLocation + line_separator);		
			tbuf.append("Window_State" + "=" + getMainPanelState() + line_separator);		
			tbuf.append("Window_LookAndFeel" + "=" + curLnFName + line_separator + line_separator);	
			tbuf.append("LastDomainViewed" + "=" + allServersAction.getDomain() + line_separator + line_separator);	
			
			tbuf.append("Font_Name" + "=" + FontDialog.getFontName() + line_separator);	
			tbuf.append("Font_Style" + "=" + FontDialog.getFontStyle() + line_separator);	
			tbuf.append("Font_Size" + "=" + FontDialog.getFontSize() + line_separator + line_separator);	
			
			tbuf.append("Color_UseServerColors" + "=" + String.valueOf(MsgColorDialog.useServerSetColors()) + line_separator);				
			tbuf.append("Color_Foreground" + "=" + getColorString(MsgColorDialog.getForeground()) + line_separator);	
			tbuf.append("Color_Background" + "=" + getColorString(MsgColorDialog.getBackground()) + line_separator);	
			tbuf.append("Color_Fatal" + "=" + getColorString(MsgColorDialog.getFatalColor()) + line_separator);	
			tbuf.append("Color_Failure" + "=" + getColorString(MsgColorDialog.getFailColor()) + line_separator);	
			tbuf.append("Color_WarningHigh" + "=" + getColorString(MsgColorDialog.getWarnHColor()) + line_separator);	
			tbuf.append("Color_WarningLow" + "=" + getColorString(MsgColorDialog.getWarnLColor()) + line_separator);	
			tbuf.append("Color_Normal" + "=" + getColorString(MsgColorDialog.getNormalColor()) + line_separator);
			tbuf.append(line_separator);

			// The add-on flag is written only when the user was asked, so it is otherwise absent
			// from the file.
			if(addonAskedByUser)
				tbuf.append("EnableAddonSupport" + "=" + new Boolean(addonSupportEnabled).toString() + line_separator);				

			// Put out the console custom commands user entered
			if (customCommands.size() > 0) {
				for(int i = 0; i < customCommands.size(); i++)
					tbuf.append("CustomPopup=" + customCommands.elementAt(i) + line_separator);

				tbuf.append(line_separator);
			}

			// Put out the group commands user entered
			if (groupsCommands.size() > 0) {
				for(int i = 0; i < groupsCommands.size(); i++)
					tbuf.append("GroupPopup=" + groupsCommands.elementAt(i) + line_separator);

				tbuf.append(line_separator);
			}
	
			if (smap.size() > 0) {
				tbuf.append(line_separator + getRes().getString("msgDoNotEditSrvrInfo") + line_separator);
				// Sorts a clone so the live smap order is left untouched.
				Vector vcopy = (Vector)smap.clone();
				sortServerMap(vcopy);
				Enumeration smaps = vcopy.elements();
				ServerMap ts;
				while(smaps.hasMoreElements()) {
					ts = (ServerMap)smaps.nextElement();
					
					if(ts.isDeleted())
						continue;

					// Each server line has twelve comma-separated fields with null text written as
					// empty; firewall servers get five more for service, binder and proxy.
					tbuf.append("Server=" + (ts.sname() == null ? "" : ts.sname()));
					tbuf.append("," + (ts.hostname() == null ? "" : ts.hostname()));
					tbuf.append("," + ts.sport());
					tbuf.append("," + (ts.stype() == null ? "" : ts.stype()));
					tbuf.append("," + ts.eventTypes());
					tbuf.append("," + ts.getDateTime());
					// Commas in the title are encoded as "&comma;" so they do not split the line
					// into extra fields.
					tbuf.append("," + (ts.title() == null ? "" : changeCommaInTitle(ts.title(), true)));
					tbuf.append("," + (ts.version() == null ? "" : ts.version()));
					tbuf.append("," + (ts.cluster() == null ? "" : ts.cluster()));
					tbuf.append("," + ts.dominoType());
					tbuf.append("," + (ts.domain() == null ? "" : ts.domain()));
					tbuf.append("," + (ts.uname() == null ? "" : ts.uname()));

					if (ts.firewall()) {
						tbuf.append("," + (ts.serviceName() == null ? "" : ts.serviceName()));			
						tbuf.append("," + (ts.binderName() == null ? "" : ts.binderName()));			
						tbuf.append("," + (ts.binderPort() == null ? "" : ts.binderPort()));	
						tbuf.append("," + (ts.proxyName() == null ? "" : ts.proxyName()));			
						tbuf.append("," + (ts.proxyPort() == null ? "" : ts.proxyPort()));
					}
					
					tbuf.append(line_separator);
				}
							
				tbuf.append(line_separator);
			}
     
			// Output the groups that are not temporary
			if (gmap.size() > 0) {
				GroupMap grpMap;
				
				for (int i = 0; i < gmap.size(); i++) {
					grpMap = (GroupMap)gmap.elementAt(i);
					if(!grpMap.isTempGroup())
						tbuf.append("Group=" + grpMap.writeToString() + line_separator);
				}
				tbuf.append(line_separator);
			}

			int maxServer = conAttr.mrcsMaxServers();
			Vector vlst = conAttr.mrcsList();
			int vlstsz = vlst.size();
			
			tbuf.append("MRCSEnabled" + "=" + conAttr.mrcsEnabled() + line_separator);	
			tbuf.append("MRCSMaxServers" + "=" + maxServer + line_separator);	
			
			// Only the last maxServer entries are kept
			int startMRCSAt = (vlstsz > maxServer && maxServer > 0) ? vlstsz - maxServer : 0;	
			
			for(int i = startMRCSAt; i < vlstsz; i++)
				tbuf.append("MRCS" + "=" + (String)vlst.elementAt(i) + line_separator);

			tbuf.append(line_separator);	
				
			// Hashtable key order is not defined, so Pcmnd lines come out in no fixed order;
			// commands with a null name are skipped.
			if (pcmdList.size() > 0) {
				PeriodicCmd tpcmd;
				Enumeration pcmds = pcmdList.keys();
				String key = null;
				while(pcmds.hasMoreElements()) {
					key = (String)pcmds.nextElement();
					tpcmd = (PeriodicCmd) pcmdList.get(key);
		
					if (tpcmd.name() == null)
						continue;

					tbuf.append("Pcmnd" + "=" + tpcmd.srvr() + "," + tpcmd.cmd() + "," + tpcmd.idelay() + "," + tpcmd.delay() + line_separator);
				}
			
				tbuf.append(line_separator);
			}

			out.write(tbuf.toString());
			out.close();

		} catch (IOException iex) {
			// IOExceptions are only printed, so callers cannot tell the save failed.
			System.out.println("saveConfigFile::" + iex.getMessage());
		}
	}

	/**
	 * Swaps every comma for "&comma;" when writing and back again when not; for example "A,B"
	 * becomes "A&comma;B". The text after the last match is appended at the end, and an empty
	 * title yields an empty string.
	 */
	private String changeCommaInTitle(String title, boolean changeForWriting)
	{
		StringBuffer strFixedTitle = new StringBuffer(256); 
		int pos = 0; 
		int prevPos = 0;
		String encoding = "&comma;";
		String comma = ",";
		String searchElem = (changeForWriting) ? comma : encoding;
		String replaceElem = (changeForWriting) ? encoding : comma;

		while((pos = title.indexOf(searchElem, prevPos)) != -1) {
			strFixedTitle.append(title.substring(prevPos, pos));
			strFixedTitle.append(replaceElem);
			// Skips past the matched text so the search never finds the same occurrence twice.
			prevPos = pos + searchElem.length(); 
		}
		if(prevPos != title.length()) {
			strFixedTitle.append(title.substring(prevPos, title.length()));
		}
		
		return strFixedTitle.toString();
	}

    /**
     * Adds new server to the appropriate level in the tree
     */
	public void addNewServerToTree(ServerMap nSvr) {
		// Registers the server before local detection and tree placement, which both work on the
		// map entry.
		addServerToMapList(nSvr);
		setLocalServerName(nSvr);
		createRemoteServerTreePath(nSvr);
	}

    /**
     * Adds new server to the active tree path, sets up its controller info
     * and shows it in the current controller
     */
	public void addNewServer(ServerMap nSvr) {

		int jscListSize = jscList.size();
		
		// The server is placed in the active tree path before its controller record exists.
		createActiveServerTreePath(nSvr);
		
		ControllerInfo crci;
		
		TextTableModel ncommtblm = new TextTableModel(maxRows);
		
		// A non-negative index reuses that server's record, which keeps its command history;
		// otherwise a new record is appended at the end, its position is stored back into the
		// server, and it gets a fresh command queue.
		if(nSvr.indx() >= 0)
		{
			crci = (ControllerInfo)jscList.elementAt(nSvr.indx());
		} else {
			crci = new ControllerInfo();
			jscList.insertElementAt(crci,jscListSize);
			nSvr.indx(jscListSize);
			crci.cmndsQ = new Queue();
		}

		// Both table references get the same new model, so earlier messages are not carried over.
		crci.tblm(ncommtblm);
		crci.ctblm(ncommtblm);
		crci.setSname(nSvr.sname);
		crci.setThreadGroup(new ThreadGroup(nSvr.sname));
		// Stores the server's position in smap, or -1 if it is not in that list.
		crci.index(smap.indexOf(nSvr));
		crci.status(true);
		crci.hasWindow(true);

		switchServer(nSvr);
	}
	
    /**
     * Switches the console display to the given server's controller
     */
	public void switchServer(ServerMap server) {
		// A null server clears the selection and shows the not-connected status.
		if(server == null)
		{
			curController = BADINDEX;
			showServerStatus(server, false);
			return;
		}

		// Switching to the server already shown changes nothing.
		if (curController == server.indx) 
			return;

		refreshConsoleInAction = true;
		
		// Stop updates of the current table before switching to a new one
		if(curController != BADINDEX)
			((ControllerInfo)jscList.elementAt(curController)).ctblm().setActive(false);
		
		ControllerInfo crci = (ControllerInfo)jscList.elementAt(server.indx);
		curController = server.indx;
		updateServerStatus(server);
		AllSeverityFlagsStatus = server.eventTypes();  
		updateFilterFlagsStatus();
		updateShowMessagesFlag(server);
		// The log action follows the target record's log flag.
		logAction.setEnabled(crci.llogIsOn);

		CommonTableModel tblToSwitch;
		tblToSwitch = crci.ctblm();

		synchronized(refreshObject)
		{
			consoleTextArea.setModel((TableModel) tblToSwitch);
		}

		// The new model is marked active only after it is installed in the table.
		tblToSwitch.setActive(true);
		// The pause action is enabled only while the table is paused.
		pauseAction.setEnabled(tblToSwitch.isPaused());
		
		refreshConsoleArea(1);
	}

	/**
	 * 
	 * @param server
	 * @return true if this server runs on the local host and port.
	 */
	public boolean isThisALocalServer(ServerMap server) {
		
		// Uses the known IP address when present; otherwise the host name is resolved, which can
		// mean a DNS lookup. Both paths also require the port to match.
		if(server.ipAddress() != null)
			return isThisALocalHostAddress(server.ipAddress()) && server.sport() == getLocalPort();
		else
			return isThisALocalHost(server.hostname()) && server.sport() == getLocalPort();
	}
	
	public boolean setLocalServerName(ServerMap smap)
	{
		// Only one server is marked local at a time: the previous one is cleared before the new
		// one is set.
		if(smap == null || !isThisALocalServer(smap))
			return false;
		else
		{
			if(localServerMap != null)
				localServerMap.local(false);
			
			localServerMap = smap;
			smap.local(true);
			return true;
		}
	}
	
	public void setLocalServerName()
	{
		// Stops at the first server that matches the local host and port.
		for(int i = 0; i < smap.size(); i++)
		{
			if(setLocalServerName((ServerMap)smap.elementAt(i)) == true)
				break;
		}
	}
	
	public InetAddress getLocalInetAddress()
	{
		try {
			// On a lookup failure only the InetAddress becomes null; localHostAddress keeps its
			// previous value.
			localInetAddress = InetAddress.getByName(localHostName);	
			localHostAddress = localInetAddress.getHostAddress();
		} catch (UnknownHostException ue) {
			localInetAddress = null;
		}
		
		return localInetAddress;
	}

	public boolean setIfLocalHost(String hostName, int serverPort)
	{
		boolean rVal = false;
		// A null or empty host is rejected with no state changed; otherwise true is returned even
		// when the name fails to resolve.
		if(hostName == null || hostName.length() == 0)
			return rVal;
		
		localHostName = hostName;
		localPort = serverPort;
		
		getLocalInetAddress();
		
		setLocalServerName();
		rVal = true;
		return rVal;
	}

	public boolean isThisALocalHost(String hostName) {	
		
		String hostAddress = null; 
		
		try {
			hostAddress = InetAddress.getByName(hostName).getHostAddress();	
		} catch (UnknownHostException ue) {
			// An unresolvable name is treated as not local.
			return false;
		}
		
		if(hostAddress == null || hostAddress.length() == 0)
			return false;
		
		return isThisALocalHostAddress(hostAddress);
	}

	public boolean isThisALocalHostAddress(String hostAddress) {

		// localHostAddress must already be set, or this call throws a NullPointerException.
		return localHostAddress.equals(hostAddress);
	}
	
	public boolean isThisALocalServer(String server)
	{
		// Compares names with the collator against the server currently marked local.
		if(localServerMap == null)
			return false;
		else
			return collate.equals(localServerMap.sname(),server);
	}
	
	public boolean isThisRunningDomino(ServerMap smap)
	{
		// This group of checks returns false for a null map; the String forms first look the
		// server up by name.
		return  (smap == null) ? false : smap.isDominoRunning();
	}

	public boolean isThisRunningDomino(String server)
	{
		return  isThisRunningDomino(getServerMap(server));
	}
	
	public boolean isThisConnected(ServerMap smap)
	{
		return  (smap == null) ? false : smap.active();
	}

	public boolean isThisConnected(String server)
	{
		return  isThisConnected(getServerMap(server));
	}
	
	public boolean isThisAdminServer(ServerMap smap)
	{
		return  (smap == null) ? false : smap.adminserver();
	}

	public boolean isThisAdminServer(String server)
	{
		return  isThisAdminServer(getServerMap(server));
	}
	
	public boolean isThisDB2Server(ServerMap smap)
	{
		return  (smap == null) ? false : smap.db2server();
	}

	public boolean isThisDB2Server(String server)
	{
		return  isThisDB2Server(getServerMap(server));
	}
	
	public synchronized void updateShowMessagesFlag(ServerMap serv)
	{
		// Does nothing until the radio menu group exists.
		if(bgm == null)
			return;
		
		JRadioButtonMenuItem rbmi;
		Enumeration b = bgm.getElements();

		// Filter criteria: 0 = all, 1 = by name, 2 = by process id
		while(b.hasMoreElements()) {
			rbmi = (JRadioButtonMenuItem)b.nextElement();
			
			if(serv.filterCriteria() == 1 && rbmi.getActionCommand().equalsIgnoreCase("Name")) {
				bgm.setSelected(rbmi.getModel(), true);
				return;
			} else if(serv.filterCriteria() == 2 && rbmi.getActionCommand().equalsIgnoreCase("Pid")) {
				bgm.setSelected(rbmi.getModel(), true);
				return;
			} else if(serv.filterCriteria() == 0 && rbmi.getActionCommand().equalsIgnoreCase("All")) {
				bgm.setSelected(rbmi.getModel(), true);
				return;
			}
		}
	}
	
	public synchronized void updateServerStatus(ServerMap server) {

		if(isApplet || curController == -1) {
			return;
		}
		
		// The status labels only change for the server being shown, but its tree node is updated
		// in every case.
		if(curController == server.indx())
			showServerStatus(server, server.active());
		updateServerTreeNode(server);
	}
	
	public synchronized void showServerStatus(ServerMap serverInfo, boolean active) {
		
		if(isApplet) {
			return;
		}

		ImageIcon imIcon = null;
		String uname = null;
		String stype = null;
		String server = null;
		// Inactive or null servers leave the icon and labels empty and show the not-connected
		// text.
		String tstatus = res.getString("labelNotConnected");

		controllerAction.setEnabled(active);

		if(active && serverInfo != null) 
		{
			if(isThisRunningDomino(serverInfo))
			{
				// The icon depends on two checks: whether Domino is running, and whether the
				// server is the local one.
				imIcon = (isThisALocalServer(serverInfo))? sessionLocalIcon : sessionRemoteIcon;
				dominoAction.setEnabled(true);
			}
			else
			{
				imIcon = (isThisALocalServer(serverInfo) ? sessionControllerLocal : SessionControllerRemote);
				dominoAction.setEnabled(false);
			}

			uname = serverInfo.uname();
			stype = serverInfo.stype();
			// The label is the server name, followed by ",version" only when Domino is running and
			// a version is known.
			server = serverInfo.sname() + 
					((isThisRunningDomino(serverInfo) && serverInfo.version() != null &&  serverInfo.version().length() > 0) ? ("," + serverInfo.version()) :"");

			if(serverInfo.firewall())
				server += "[Binder=" + serverInfo.binderName() + ":" + serverInfo.binderPort() + "]";
			
			tstatus = "";
		}
		
		// Puts the server text before the default title; with no server, only the default title is
		// shown.
		frame.setTitle((server != null ? server + " - " : "") + res.getString("defConsoleTitle"));
		
		iconLabel.setIcon(imIcon);
		userValLabel.setText(uname);
        platValLabel.setText(stype);
        srvrValLabel.setText(server);
        setStatusMessage(tstatus);
		setTreeSelection(serverInfo);
		
	}

	public synchronized void setStatusMessage(String message) {
		if(isApplet) {
			return;
		}
		statusMsg.setText(message);
	}
	
	public void enablePeriodicCmds(String server)
	{
		PeriodicCmd tpcmd = null;
		Enumeration pcmds = pcmdList.keys();
		String key = null;
		while(pcmds.hasMoreElements()) 
		{
			key = (String)pcmds.nextElement();
			tpcmd = (PeriodicCmd) pcmdList.get(key);
		
			// Only commands whose state flag is set are restarted.
			if (collate.equals(server, tpcmd.srvr()) && tpcmd.state()) 
			{
				tpcmd.start();
			}
		}
	}
	
	public void disablePeriodicCmds(String server)
	{
		PeriodicCmd tpcmd;
		Enumeration pcmds = pcmdList.keys();
		String key = null;
		while(pcmds.hasMoreElements()) 
		{
			key = (String)pcmds.nextElement();
			tpcmd = (PeriodicCmd) pcmdList.get(key);
		
			if (collate.equals(server, tpcmd.srvr())) 
			{
				// The state flag is cleared as well, so a later enablePeriodicCmds will not
				// restart these commands.
				tpcmd.stop();
				tpcmd.state(false);
			}
		}
	}
	
	private void addPanelComponent(GridBagLayout gblayout, Component c, int x, int y, int w, int h)
	{
		// The constraints object is shared and mutated, so any other fields set by earlier calls
		// carry over.
		gbConstraints.gridx = x;
		gbConstraints.gridy = y;
		gbConstraints.gridwidth = w;
		gbConstraints.gridheight = h;
		gblayout.setConstraints(c, gbConstraints);
	}
	
	private void cacheCommand(String cmd)
	{
		// With no controller shown, the command is not recorded.
		if(jscList.isEmpty() || curController == BADINDEX) 
		{
			return;
		} else {
			((ControllerInfo)jscList.elementAt(curController)).cmndsQ.enqueue(cmd);
		}
	}
	
	// dir: 0 = previous command, 1 = next command
	private void setCommand(int dir)
	{
		String cmd = null;
		
		if(jscList.isEmpty() || curController == BADINDEX) 
		{
			return;		
		} else {
			ControllerInfo crci = (ControllerInfo)jscList.elementAt(curController);
			
			// Any other direction value leaves cmd null, and a null result leaves the field
			// unchanged.
			if (dir == 0) {
				cmd = (String)crci.cmndsQ.getPrevElement();
			} else if (dir == 1) {
				cmd = (String)crci.cmndsQ.getNextElement();
			}
			
			if (cmd != null) {
				cmdField.setText(cmd);
			}
		}
	}

	/*
	 * Runs a console panel that connects to one or more remote controllers, sends them commands and
	 * shows their output in a table. Connections are created by connectServer, which configures a
	 * ConnectController and starts it. Commands go through the sendCommand overloads, which wrap each
	 * line in a CommandMap and push it onto cmap. A daemon Timer (DisplayThread) calls
	 * refreshConsoleArea every 200 ms to scroll to new rows. FilterThread asks the current server for
	 * its process list and blocks until updateProcInfo interrupts it. closeAndExit hands shutdown to
	 * ExitThread, which disconnects servers through disconnectServer. curController,
	 * totalActiveConnections and refreshConsoleInAction are read and written by several of these
	 * threads.
	 */

    /**
     * A null or empty name is ignored. grpSelected is true only while actionSend runs;
     * grpOrSrvrName keeps the name afterwards.
     */
    public void sendGroupCommand(String gName) {
        if (gName == null || gName.length() == 0)
            return;

        grpSelected = true;
        grpOrSrvrName = gName;
        actionSend();
        grpSelected = false;
    }

    /**
     * Sends to a named server. Names not in srvrList produce an error message and nothing is sent.
     * Otherwise the command goes out with isServerBased true, so it is also cached.
     */
    public void sendCommand(String srvr, String cmd) {
        int index = BADINDEX;
        if (srvrList.containsKey(srvr) == false) {
            Object[] arr = {srvr};
            String str = MessageFormat.format(res.getString("msgSrvrNotConnect"), arr);
            // The modal dialog is used only when callAppletMethod returns false.
            if (!callAppletMethod(DominoConsoleApplet.onErrorOtherMethod, str))
                PasswordDialog.showMessageDialog(parent, new MultilineLabel(str, FontDialog.getCurFont()), res.getString("msgError"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return;
        }

        ServerMap smp = (ServerMap) srvrList.get(srvr);
        index = smp.indx();
        sendCommand(cmd, index, false, true);
    }

    /**
     * Targets curController; when no server is current, the core overload reports that no
     * connection is active.
     */
    public void sendCommand(String cmd) {
        sendCommand(cmd, curController, true);
    }

    public void sendCommand(String cmd, int index, boolean isLocalCache) {
        sendCommand(cmd, index, false, isLocalCache);
    }

    private void sendCommand(String cmd, int index, boolean isLocalCache, boolean isServerBased) {
        sendCommand(cmd, index, false, isServerBased, null);
    }

    /**
     * Core send. It builds the line as cmd, then par after a space if one is given, then a
     * newline; for example "show" with par "x" becomes "show x\n". The line is wrapped in a
     * CommandMap of type 1 and pushed onto cmap.
     */
    private void sendCommand(String cmd, int index, boolean isLocalCache, boolean isServerBased, String par) {
        if (index == BADINDEX) {
            if (!callAppletMethod(DominoConsoleApplet.onErrorOtherMethod, res.getString("msgNoActiveConnects")))
                PasswordDialog.showMessageDialog(parent, res.getString("msgNoActiveConnects"), res.getString("msgError"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return;
        }

        String line;
        if (par != null)
            line = cmd + " " + par + "\n";
        else
            line = cmd + "\n";

        CommandMap cobj = new CommandMap();
        cobj.cmd(line);
        cobj.group(isLocalCache);
        cobj.dest(grpOrSrvrName);
        ControllerInfo cinfo = (ControllerInfo) jscList.elementAt(index);
        // The stored index is the ControllerInfo's own index(), which can differ from the jscList
        // position used to fetch it.
        cobj.indx(cinfo.index());
        cobj.type(1);
        // An interrupted push is dropped without a message; the caching below still runs.
        try {
            cmap.pushObject(cobj);
        } catch (InterruptedException ex) {

        }

        // Only the bare cmd is cached, without par.
        if (isServerBased)
            cacheCommand(cmd);
    }

    /**
     * When connections are active, the user must confirm. If a local server map is active, a
     * checkbox offers to also stop the local controller. Any answer except Yes returns with
     * nothing changed. Otherwise the config is saved and ExitThread does the disconnecting off the
     * event thread.
     */
    public void closeAndExit() {
        boolean lsrunning = false;
        if (totalActiveConnections > 0) {
            MultilineLabel label = new MultilineLabel(res.getString("msgConfirmConsoleExit"), FontDialog.getCurFont());
            label.setAlignmentX(Component.LEFT_ALIGNMENT);
            boolean showlscheckbox = false;
            if (localServerMap != null)
                showlscheckbox = localServerMap.active();

            // The empty string only fills the placeholder when no checkbox is shown; in that case
            // it is never formatted.
            Object[] arr = {showlscheckbox ? localServerMap.sname() : ""};
            JCheckBox cb = null;
            if (showlscheckbox == true) {
                String str = MessageFormat.format(res.getString("msgLocalControllerExit"), arr);
                cb = new JCheckBox(str);
                cb.enableInputMethods(false);
                cb.setBorderPainted(false);
                cb.setBorder(null);
                cb.setFont(FontDialog.getCurFont());
                cb.setEnabled(showlscheckbox);
                cb.setHorizontalAlignment(SwingConstants.LEFT);
                cb.setAlignmentX(Component.LEFT_ALIGNMENT);
                cb.setForeground(label.getForeground());
                cb.setBackground(label.getBackground());
            }

            JPanel bodyPanel = new JPanel();
            bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.Y_AXIS));

            bodyPanel.add(label);

            if (showlscheckbox == true) {
                bodyPanel.add(Box.createRigidArea(new Dimension(0, 10)));
                bodyPanel.add(cb);
            }
            bodyPanel.add(Box.createRigidArea(new Dimension(0, 10)));

            if (PasswordDialog.showMessageDialog(parent, bodyPanel, res.getString("msgReConfirm"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            exitInProgress = true;
            // cb is null when no checkbox was shown, so lsrunning stays false.
            lsrunning = cb == null ? false : cb.isSelected();
            // The order matters: the one-argument sendCommand sends to curController as it stands
            // after switchServer runs.
            if (lsrunning == true) {
                switchServer(localServerMap);
                sendCommand("#quit");
            }
        }

        setWaitCursorOn(true);
        saveConfigFile();
        (new ExitThread(this, lsrunning)).start();
    }

    /**
     * Hands the process list to a waiting FilterThread. The list is stored first, then the thread
     * is interrupted, so it can read the list when it wakes.
     */
    public void updateProcInfo(String pInfoStr) {
        if (filterThread.isAlive())
            filterThread.setStopFlag(pInfoStr);
    }

    public Dimension getPreferredSize() {
        return new Dimension(preferedWid, preferedHt);
    }

    /**
     * Looks for the active entry whose name equals str, and remembers the last other active entry
     * it saw as the server to switch to. For example, with active A(0), B(1) and C(2),
     * disconnecting B breaks at B with lsmp = A. Disconnecting A keeps scanning until B becomes
     * lsmp. When no other server is active, lsmp stays null.
     */
    public synchronized void disconnectServer(String str, boolean hardKill) {
        int index = BADINDEX;
        int lastIndx1 = BADINDEX;
        Enumeration e = smap.elements();
        ServerMap smp = null, lsmp = null, psmp = null;

        // find the server to drop and another active one to switch to
        while (e.hasMoreElements()) {
            psmp = (ServerMap) e.nextElement();
            if (psmp.active() == false) continue;
            if (collate.equals(psmp.sname(), str)) {
                smp = psmp;
                index = psmp.indx();

                if (lastIndx1 >= 0) break;
            } else {
                lsmp = psmp;
                lastIndx1 = psmp.indx();
                if (index >= 0) break;
            }
        }

        // An unknown or already inactive name returns without any change.
        if (index == BADINDEX) return;

        ControllerInfo cji = (ControllerInfo) jscList.elementAt(index);

        // hardKill means the connection is already gone. A notice is shown unless the server was
        // asked to disconnect or an exit is under way. Then the socket is closed, the counter is
        // decremented and the disconnect time is recorded. The soft branch only sends
        // "#disconnect" and sets state 16, leaving totalActiveConnections unchanged.
        if (hardKill) {
            if (smp.active() == true && smp.isDisconnect() == false && exitInProgress == false) {
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                Object dt = new Date();
                Object[] arr = {smp.sname(), df.format(dt)};
                String msg = MessageFormat.format(res.getString("msgControllerDisconnected"), arr);
                if (!callAppletMethod(DominoConsoleApplet.onErrorNoControllerMethod, msg))
                    PasswordDialog.showMessageDialog(this, msg, res.getString("msgInfo"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }

            smp.active(false);
            try {
                // The output stream is cleared with the socket, so both are unset together.
                if (smp.ss() != null) {
                    smp.ss().close();
                    smp.ss(null);
                    smp.oos(null);
                }
            } catch (IOException ex) {

            }
            totalActiveConnections--;
            smp.setState(ServerMap.DISCONNECT, false);
            smp.setDateTime(Calendar.getInstance().getTimeInMillis());
        } else {
            sendCommand(str, "#disconnect");
            smp.setState(ServerMap.DISCONNECT, true);
        }

        // Tree and status updates happen only outside applet mode. The view switches away only
        // when the dropped server was the one shown.
        if (!isApplet) {
            removeActiveServerNode(str);
            updateRemoteServerTreePath(smp);
            disablePeriodicCmds(str);
            stopLocalLogging(cji);
            if (index == curController) {
                switchServer(lsmp);
            } else
                updateServerStatus(smp);
        }

        // Runs in both modes, including when index was not curController.
        cji.tblm(null);
    }

    /**
     * Deferred to the event thread so that worker threads can call it.
     */
    public void setFocusToCmdFiled() {
        Runnable r = new Runnable() {
            public void run() {
                cmdField.requestFocus();
            }
        };
        SwingUtilities.invokeLater(r);
    }

    /**
     * Shows or hides the glass pane, and with it the wait cursor and input blocking that
     * setWaitCursor installs. This is queued on the event thread.
     */
    public void setWaitCursorOn(final boolean flag) {
        Runnable r = new Runnable() {
            public void run() {
                getGlassPane().setVisible(flag);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    /**
     * Needs the panel to sit in a root pane already. The Ctrl+Shift+B binding does nothing, so
     * that keystroke is swallowed in the focused window.
     */
    public void setWaitCursor() {
        JRootPane rootPane = getRootPane();
        rootPane.registerKeyboardAction(new java.awt.event.ActionListener() {
                                            public void actionPerformed(ActionEvent e) {
                                            }
                                        },
                KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // the glass pane swallows mouse input while it is shown
        getGlassPane().addMouseListener(new java.awt.event.MouseAdapter() {

        });

        getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void connectServer(String szServerList, int nServerPort, String szUserName, String szPassword) {
        connectServer(new ConnectController(this, szServerList, nServerPort, szUserName, szPassword));
    }

    /**
     * Cookie use or a firewall setting selects the binder and proxy route. Otherwise a direct
     * socket to the configured host and port is used. Without a config, that means localHostName
     * on port 2050 and no user. The local bookmark button replaces the user name and password with
     * fixed values.
     */
    public void connectServer(ServerMap srvrcfg, boolean useCookie) {
        String srvr, uname = null, szPassword = null;
        int port = defPort;
        ConnectController cc;

        if (useCookie == true || (srvrcfg != null && srvrcfg.firewall() == true)) {
            String sn = null, bn = null, bp = null, pn = null, pp = null;
            if (srvrcfg != null) {
                sn = srvrcfg.serviceName();
                bn = srvrcfg.binderName();
                bp = srvrcfg.binderPort();
                pn = srvrcfg.proxyName();
                pp = srvrcfg.proxyPort();
                uname = srvrcfg.uname();
            }
            cc = new ConnectController(this, uname, sn, bn, bp, pn, pp);

        } else {
            srvr = localHostName;
            if (srvrcfg != null) {
                port = srvrcfg.sport();
                srvr = srvrcfg.hostname();
                uname = srvrcfg.uname();
            }
            if (localBookmarkButtonUsed) {
                uname = "localAdmin";
                szPassword = "localAdmin";
            }
            cc = new ConnectController(this, srvr, port, uname, szPassword);
        }

        connectServer(cc);
    }

    /**
     * Every connect path ends here. A local-address bind applies only to local or server-started
     * consoles. When started by a server with mrcs enabled, the controller is registered with
     * autoConnectThread before it starts.
     */
    public void connectServer(ConnectController cc) {
        cc.setServerCookieFilename(cookieFilename);
        cc.setAppletUserAddress(appletUserAddress);
        if (localBookmarkButtonUsed || startedByServer)
            cc.setBindIpAddress(getLocalInetAddress());

        if (startedByServer && conAttr.mrcsEnabled())
            autoConnectThread.SetFirstConnectThread(cc);
        cc.start();
    }

    /**
     * A daemon thread, so it does not keep the JVM alive after main returns.
     */
    public void startIOThreads() {
        ControllerWriter cw = new ControllerWriter(this);
        cw.setDaemon(true);
        cw.start();
    }

    public static void reportJVMProblem(Throwable e) {
        System.out.println("\n********************** Java JVM problem ******************");
        System.out.println("Cannot start console as JVM gave the following error:");
        System.out.println(e.getMessage());
        System.out.println("Please try again after fixing the problem reported by JVM.");
        System.out.println("**********************************************************\n");
    }

    /**
     * A null frame stops startup before the console is constructed.
     */
    public static void main(String[] args) {
        JFrame frame = DominoConsole.createFrame();
        if (frame == null)
            return;

        new DominoConsole(args);
    }

    /**
     * Splits on spaces only, with no quoting. Runs of spaces yield no empty tokens, so "-a  b"
     * becomes {"-a", "b"}.
     */
    public static void mainJNI(String str) {
        StringTokenizer st = new StringTokenizer(str, " ");
        Vector tkns = new Vector();
        while (st.hasMoreTokens()) {
            tkns.add(st.nextToken());
        }

        String[] args = new String[tkns.size()];
        tkns.copyInto(args);
        DominoConsole.main(args);
    }

    /**
     * Any RuntimeException from notifyNewRow is printed, and scrolling still proceeds. The target
     * row is captured before the event-thread task runs. The flag is cleared on every path,
     * including an empty table.
     */
    public void refreshConsoleArea(int status) {
        synchronized (refreshObject) {
            final CommonTableModel ctm = (CommonTableModel) consoleTextArea.getModel();
            try {
                ctm.notifyNewRow(status);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }

            // Index of the last row; 10 rows give 9, and an empty table gives -1, which skips
            // scrolling.
            final int rowCount = ctm.getRowCount() - 1;
            if (rowCount >= 0) {
                Runnable r = new Runnable() {
                    public void run() {
                        consoleTextArea.clearSelection();

                        Rectangle rect = consoleTextArea.getCellRect(rowCount, 0, true);

                        consoleTextArea.scrollRectToVisible(rect);
                    }
                };
                EventQueue.invokeLater(r);
            }
            refreshConsoleInAction = false;
        }
    }

    /**
     * dlgType 0 clears the filter, 1 filters by process name and 2 by process id. owner supplies
     * the shared state, and dc supplies the dialog parent and the server map.
     */
    static class FilterThread extends Thread {
        int dlgType;
        boolean stopflag;
        String pInfoStr;
        DominoConsole dc;
        ServerMap sm;
        private final DominoConsole owner;

        public void setStopFlag(String pInfoStr) {
            this.pInfoStr = pInfoStr;
            stopflag = true;
            this.interrupt();
        }

        public FilterThread(DominoConsole owner, DominoConsole dc, int dlgType) {
            super();
            this.owner = owner;
            stopflag = false;
            sm = null;
            this.dc = dc;
            this.dlgType = dlgType;
        }

        public void run() {
            String choice = null, selection = null;
            String title = null;
            // With no current connection it reports, restores the message flag and clears
            // owner.filterThread so a new filter can start.
            if (owner.jscList.isEmpty() || owner.curController == owner.BADINDEX) {
                PasswordDialog.showMessageDialog(dc, res.getString("msgNoActiveConnects"), res.getString("msgError"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                restore();
                owner.filterThread = null;
                return;
            }

            ControllerInfo cw = (ControllerInfo) owner.jscList.elementAt(owner.curController);
            sm = dc.getServerMap(cw.sname);

            // Clearing the filter needs no process list, so the server is not asked.
            if (dlgType == 0) {
                sm.filterCriteria(0);
                owner.filterThread = null;
                return;
            }
            owner.sendCommand("#update processes", owner.curController, false);
            owner.setWaitCursorOn(true);
            // wait until updateProcInfo hands over the process list
            while (true) {
                try {
                    while (true) {
                        Thread.sleep(100);
                    }
                }
                catch (InterruptedException ex) {
                    if (stopflag)
                        break;
                }
            }

            if (pInfoStr == null || pInfoStr.length() == 0) {
                owner.setWaitCursorOn(false);
                PasswordDialog.showMessageDialog(dc, res.getString("msgNoAvttiveProcess"), res.getString("msgError"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                restore();
                owner.filterThread = null;
                return;
            }

            Vector procList = new Vector(50, 10);
            int nStr = 0, pidvalue;
            String tmpstr, pid;
            String pInfo = pInfoStr;
            int len = pInfo.length();

            // each line is "<hex pid> <process name>"
            while (true) {
                int mid = pInfo.indexOf('\n', nStr);
                if (mid == -1)
                    mid = len;
                if (nStr >= mid)
                    break;

                tmpstr = pInfo.substring(nStr, mid);
                nStr = mid + 1;

                mid = tmpstr.indexOf(' ');
                if (mid <= 0)
                    continue;

                selection = tmpstr.substring(mid + 1).trim();
                pidvalue = Integer.parseInt(tmpstr.substring(0, mid).trim(), 16);
                pid = String.valueOf(pidvalue);

                if (dlgType == 1)
                    tmpstr = selection + " (" + pid + ")";
                else
                    tmpstr = pid + " (" + selection + ")";


                procList.add(tmpstr);
            }

            // Names sort by the collator. Pids sort by the number before '(', so "12 (b)" comes
            // before "100 (a)", which plain string order would reverse.
            if (dlgType == 1)
                Collections.sort(procList, owner.collate);
            else
                Collections.sort(procList, new Comparator<String>() {
                    public int compare(String proc1, String proc2) {
                        int o1 = proc1.indexOf('(');
                        int o2 = proc2.indexOf('(');
                        if (o1 != -1 && o2 != -1) {
                            o1 = Integer.parseInt(proc1.substring(0, o1).trim());
                            o2 = Integer.parseInt(proc2.substring(0, o2).trim());
                            if (o1 < o2) return -1;
                            if (o1 > o2) return 1;
                            return 0;
                        }
                        return 0;
                    }
                });

            String[] procArray = new String[procList.size()];
            procList.copyInto(procArray);

            String def = null, filter = null;
            if (dlgType == 1) {
                title = res.getString("msgPlsChoseExe");
                if (sm.filterName() != null)
                    filter = sm.filterName();
            } else if (dlgType == 2) {
                title = res.getString("msgPlsChosePid");
                if (sm.filterPid() != null)
                    filter = sm.filterPid().toString();
            }

            // The default is the first entry, in sorted order, that starts with the current filter
            // as a prefix. If none matches, or no filter is set, it is the first entry.
            if (filter == null)
                def = procArray[0];
            else {
                int l = 0;
                for (; l < procArray.length; l++) {
                    if (procArray[l].startsWith(filter))
                        break;
                }
                if (l == procArray.length)
                    def = procArray[0];
                else
                    def = procArray[l];
            }

            owner.setWaitCursorOn(false);
            choice = (String) PasswordDialog.showInputDialog(dc, title, res.getString("msgFilterMsgs"), def, procArray);
            // A cancelled dialog returns null, and the previous message flag is restored.
            // Otherwise the text before '(' becomes the name (dlgType 1) or the decimal pid.
            if (choice != null) {
                String key = choice.substring(0, choice.indexOf("(")).trim();
                if (dlgType == 1) {
                    sm.filterName(key);
                    sm.filterCriteria(1);
                } else {
                    sm.filterPid(Integer.valueOf(key));
                    sm.filterCriteria(2);
                }
            } else
                restore();

            owner.filterThread = null;
        }

        public void restore() {
            dc.updateShowMessagesFlag(sm);
        }
    }

    /**
     * Soft-disconnects every active server, skipping local ones when lsrunning is set. A
     * standalone console then polls every 100 ms until totalActiveConnections reaches zero and
     * exits the JVM. An applet only stops its timer and writer threads.
     */
    static class ExitThread extends Thread {
        boolean lsrunning;
        private final DominoConsole owner;

        public ExitThread(DominoConsole dc, boolean localRunning) {
            super();
            owner = dc;
            lsrunning = false;
            lsrunning = localRunning;
        }

        public void run() {
            Enumeration e = owner.smap.elements();
            ServerMap smp = null;
            while (e.hasMoreElements()) {
                smp = (ServerMap) e.nextElement();
                if (lsrunning == true && owner.isThisALocalServer(smp) == true) continue;
                if (smp.active() == false) continue;
                owner.disconnectServer(smp.sname(), false);
            }
            if (owner.isApplet == false) {
                while (owner.totalActiveConnections > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {

                    }
                }
                System.exit(0);
            } else {
                owner.displayThread.stopTimer();
                owner.gcTimer.cancel();
                deleteUIThreads();
            }
        }

        /**
         * Enumerates only this thread group, not subgroups. activeCount sizes the array, and nt
         * gives the number actually filled. Each ControllerWriter gets setstop. A
         * SecurityException ends the sweep quietly.
         */
        public void deleteUIThreads() {
            ThreadGroup th = getThreadGroup();
            try {
                th.checkAccess();
                if (th.isDestroyed() == false) {
                    Thread[] thl = new Thread[th.activeCount()];
                    int nt = th.enumerate(thl, false);
                    for (int i = 0; i < nt; i++) {
                        if (thl[i] == this)
                            continue;
                        thl[i].checkAccess();
                        if (thl[i] instanceof ControllerWriter) {
                            ControllerWriter cw = (ControllerWriter) thl[i];
                            cw.setstop();
                        }
                    }
                }
            } catch (SecurityException e) {
            }
        }
    }

    /**
     * Copies the command field's selected text when the field has focus. Otherwise it copies
     * column 0 of each selected table row followed by a newline, so rows 2 and 5 give
     * "row2\nrow5\n". Rows that are no longer in the table are skipped. An empty selection still
     * replaces the clipboard with an empty string.
     */
    static class CopyAction extends AbstractAction {
        private final DominoConsole owner;

        public CopyAction(DominoConsole dc, String lab) {
            super(lab);
            owner = dc;
        }

        public void actionPerformed(ActionEvent e) {
            StringBuffer content = new StringBuffer();
            String s = null;
            if (owner.cmdField.hasFocus()) {
                s = owner.cmdField.getSelectedText();
                if (s != null)
                    content.append(s);
            } else {
                int[] rows = owner.consoleTextArea.getSelectedRows();
                Object o = null;
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i] < owner.consoleTextArea.getRowCount()) {
                        o = owner.consoleTextArea.getValueAt(rows[i], 0);
                        s = o.toString();
                        content.append(s + "\n");
                    }
                }
            }
            Toolkit kit = owner.parent.getToolkit();
            Clipboard cb = kit.getSystemClipboard();
            cb.setContents(new StringSelection(content.toString()), defaultClipboardOwner);
        }
    }


  }// DominoConsole
