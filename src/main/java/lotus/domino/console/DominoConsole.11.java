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
package lotus.domino.console;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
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
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DominoConsole extends JPanel {
    /**
     * ControllerInfo entries, looked up by the index that a ServerMap's indx() returns.
     */
    public Vector jscList;
    /**
     * ServerMap entries, walked in order by disconnectServer and ExitThread; inactive entries stay
     * in the list.
     */
    public Vector smap;
    /**
     * Receives every CommandMap built by sendCommand; pushObject may block and can be interrupted.
     */
    public ObjectStack cmap;

    private Component parent = null;

    /**
     * Maps a server name to its ServerMap; sendCommand(String, String) refuses names that are not
     * keys here.
     */
    private Hashtable srvrList;
    JTable consoleTextArea;
    /**
     * Set once the user confirms exit, so that disconnectServer no longer announces lost
     * connections.
     */
    private boolean exitInProgress = false;

    private boolean localBookmarkButtonUsed = false;

    /**
     * Set by ResumeDisplay before a refresh and cleared at the end of refreshConsoleArea;
     * DisplayThread skips its tick while it is true.
     */
    private boolean refreshConsoleInAction = false;

    private JTextField cmdField;

    private boolean grpSelected;
    /**
     * Copied into the dest of every CommandMap, so a group name set by sendGroupCommand stays in
     * later commands until it is reassigned.
     */
    private String grpOrSrvrName;


    public int totalActiveConnections = 0;
    /**
     * Index into jscList of the server whose output is shown, or BADINDEX when there is none.
     */
    private int curController;
    /**
     * Sentinel for "no controller"; it is compared against curController and against ServerMap
     * indexes.
     */
    private int BADINDEX = -1;

    int preferedWid = 630;
    int preferedHt = 425;

    private String cookieFilename = null;
    private String appletUserAddress = null;

    private boolean startedByServer = false;

    private String localHostName = null;
    private ServerMap localServerMap = null;

    /**
     * Used both to match server names in disconnectServer and to sort process names in
     * FilterThread.
     */
    private Collator collate = Collator.getInstance(Locale.US);
    private FilterThread filterThread;

    private DisplayThread displayThread;
    private AutoConnect autoConnectThread;

    protected boolean isApplet;
    private static ResourceBundle res;
    private ConsoleAttributes conAttr;

    /**
     * Lock that keeps the timer refresh and a resume refresh from updating the table model at the
     * same time.
     */
    private Object refreshObject = new Object();
    private static ClipboardOwner defaultClipboardOwner = new ClipboardObserver();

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
            if (!callAppletMethod(4, str))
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
            if (!callAppletMethod(4, res.getString("msgNoActiveConnects")))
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
                if (!callAppletMethod(3, msg))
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
            smp.setState(16, false);
            smp.setDateTime(Calendar.getInstance().getTimeInMillis());
        } else {
            sendCommand(str, "#disconnect");
            smp.setState(16, true);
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
        int port = 2050;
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
     * TimerTask on its own daemon Timer. startTimer may be called only once, because a TimerTask
     * cannot be scheduled twice. stopTimer cancels all further ticks.
     */
    static class DisplayThread extends TimerTask {
        Timer displayTimer;
        private final DominoConsole owner;

        public DisplayThread(DominoConsole dc) {
            owner = dc;
            displayTimer = new Timer(true);
        }

        public void stopTimer() {
            displayTimer.cancel();
        }

        public void startTimer() {
            displayTimer.schedule(this, 0, 200);
        }

        /**
         * A refresh happens only when a server is current, no resume is in progress, and the model
         * is active, unpaused and has new rows.
         */
        public void run() {
            if (owner.curController == owner.BADINDEX)
                return;

            CommonTableModel tmt = (CommonTableModel) owner.consoleTextArea.getModel();
            if (owner.refreshConsoleInAction == true || tmt.isPaused() || tmt.active() == false || tmt.noNewRows() == true)
                return;

            owner.refreshConsoleArea(0);
        }
    }

    /**
     * Sets refreshConsoleInAction before resuming, so the timer does not refresh in parallel;
     * refreshConsoleArea clears it.
     */
    static class ResumeDisplay extends Thread {
        ControllerInfo cjc;
        private final DominoConsole owner;

        public ResumeDisplay(DominoConsole dc, ControllerInfo cc) {
            super();
            owner = dc;
            cjc = cc;
        }

        public void run() {
            owner.refreshConsoleInAction = true;
            cjc.tblm().resumed();
            owner.refreshConsoleArea(2);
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

        public FilterThread(DominoConsole dc, DominoConsole obj, int dType) {
            super();
            owner = dc;
            stopflag = false;
            sm = null;
            this.dc = obj;
            dlgType = dType;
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
            procList.copyInto((String[]) procArray);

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


    /**
     * Losing clipboard ownership needs no action here.
     */
    static class ClipboardObserver implements ClipboardOwner {
        public void lostOwnership(Clipboard c, Transferable t) {
        }
    }

}
