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
package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DominoConsole extends JPanel
{
    /**
     * smap holds the ServerMap entries that are searched by host address and printed by
     * printSmapInfo. All three vectors are created in init and stay null until it runs.
     */
    public Vector jscList, smap, gmap;
    public ObjectStack cmap;

    private static JFrame frame = null;
    private Component parent = null;
    private JWindow splashScreen = null;
    private JLabel splashLabel = null;
    private JLabel licenseLabel = null;
    private JLayeredPane layers = null;
    /**
     * All of these tables are allocated in init after the JVM version check. If that check fails
     * they stay null.
     */
    private Hashtable addOnDataMap, addOnCmdMap;
    private Hashtable srvrList, grpsList, pcmdList, domainList, usrPasswords;
    private JPanel comboPanel, commandPanel, filterPanel;
    private JLabel userValLabel, platValLabel, srvrValLabel;
    private int commandPanelHt, comboPanelHt;
    JTable consoleTextArea;
    private ServerTreePanel activeServerTreePanel;
    /**
     * A bit mask of the side panels that are on: 1 status, 2 bookmarks, 4 filter, 8 active server
     * tree, 16 all servers (domain) tree. getMainPanelState rebuilds the same layout from the
     * actions' enabled flags.
     */
    private int mainPanelState = 0;
    private MetaStringRenderer stringRender;
    private int maxRows;
    /**
     * Index of the connected controller, or BADINDEX when none is connected. Both changeFont and
     * DisplayThread skip refreshing the console area while it equals BADINDEX.
     */
    private int curController;
    private JTextField cmdField;
    private JPasswordField secPassword;
    private boolean grpSelected;
    private String curLnFName;
    /**
     * Sentinel meaning "no controller". It is compared against curController rather than used as
     * an array index.
     */
    private int BADINDEX = -1;
    /**
     * Fallback size only. init replaces it with the screen size minus 20 pixels wide and 70 pixels
     * high.
     */
    int preferedWid = 630;
    int preferedHt = 425;

    protected boolean isApplet;

    private ConsoleAttributes conAttr;
    private boolean writeToConsole = true;
    private String cookieValue = null;

    private String line_separator;

    private String curFSize = "12";
    private String curFStyle = "PLAIN";
    private String curFName = "Monospaced";
    private Font defFont;

    private String appletLabelFontName = null, appletConsoleFontName = null;
    private int appletLabelFontSize = 0, appletConsoleFontSize = 0;
    private Color appletBackground = null;
    private boolean showFilterPanel = false;
    private boolean startedByServer = false;
    private String localHostName = null;

    private ImageIcon consoleIcon;
    private FilterAction filterAction;
    private ShowTreeAction activeServersAction, allServersAction;
    private StatusAction statusAction;
    private BookmarkAction bookmarksAction;
    private LogAction logAction;
    private PauseAction pauseAction;
    private GenericAction controllerAction, dominoAction;
    private SecPasswordAction secCommandAction;
    private CustomAction customAction;
    private CopyAction consoleTextCopyAction;
    private EventFilterAction fatalAction, failureAction;
    private EventFilterAction warningLAction, warningHAction;
    private EventFilterAction normalAction, unknownAction;
    private StatusWindow statusWindow = null;
    private StatusWindowAction statusWindowAction;
    private boolean logStatusOutput = true;
    /**
     * While true, DisplayThread.run skips its periodic refresh. changeFont sets it so the timer
     * does not repaint during a font change.
     */
    private boolean refreshConsoleInAction = false;

    private DisplayThread displayThread;
    private AutoConnect autoConnectThread;

    /**
     * Every name and domain comparison in this class goes through this US-locale collator, so
     * matches follow collation rules rather than String.equals.
     */
    private Collator collate = Collator.getInstance(Locale.US);
    private Locale currentLocale;
    /**
     * Static, so the bundle loaded by the latest setCurrentLocale call is shared by every instance
     * and by the nested timer task.
     */
    private static ResourceBundle res;

    /**
     * Compared as a plain string against java.vm.version in init.
     */
    private String defJVMVersionSupported = "1.3.0";
    private String os_name, jvm_version;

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
        if (!callAppletMethod(4, jvmMsg))
            {
            PasswordDialog.showMessageDialog(parent,
                        new MultilineLabel(jvmMsg), "JVM Unsupported",
                        JOptionPane.INFORMATION_MESSAGE, -1);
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
    Timer timer = new Timer();
    timer.schedule(new DominoGC("console.gc"), 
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

	/**
	 * Runs on its own daemon timer, so it does not keep the JVM alive. A TimerTask can be
	 * scheduled only once, so startTimer must not be called twice on the same instance.
	 */
	static class DisplayThread extends TimerTask
	{
        Timer displayTimer;
	private final DominoConsole console;

        public DisplayThread(DominoConsole console)
        	{
        	this.console = console;
		displayTimer = new Timer(true);
	        }

	/**
	 * Cancelling the timer stops all further runs. After that this instance cannot be restarted.
	 */
	public void stopTimer() {displayTimer.cancel();}
	public void startTimer() {displayTimer.schedule(this, 0, 200);}

	public void run()
        	{
            	// Runs on the timer thread, not the Swing thread. It does nothing until a
            	// controller is selected, and it refreshes only when no font refresh is in
            	// progress and the model is active, not paused and has new rows.
            	if (console.curController == console.BADINDEX) return;
            	CommonTableModel ctm = (CommonTableModel) console.consoleTextArea.getModel();
	    
            	// Only repaints when there really is some thing new to display
	    	if (!console.refreshConsoleInAction && !ctm.isPaused() && ctm.active() && (!ctm.noNewRows()))
		 	{
		  	console.refreshConsoleArea(0);
		  	}
	        }
	}
}
