/*
 * Builds the console panel's menu bar and connects each item to a server command sent through
 * sendCommand, a dialog, or a new worker thread. The shared action objects (controllerAction,
 * dominoAction, logAction and the view toggles) use their "enabled" property as state, and
 * property change listeners copy that state onto the items' enabled or selected flags. Handlers
 * read curController, an index into jscList (ControllerInfo entries), and smap (ServerMap
 * entries), so those must describe the current connection when an item is clicked. The action
 * fields, res, and the menus made by makeMenus must all exist before makeMenuBar runs, because it
 * reads them right away.
 */
package lotus.domino.console;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 * Swing panel for the server console; makeMenuBar builds the frame's menus and ties their state to
 * the actions held in the fields below.
 */
public class DominoConsole extends JPanel {

    /**
     * Holds ControllerInfo entries (each with sname and index()); curController picks one, and
     * BADINDEX marks that none is chosen.
     */
    public Vector jscList;
    /**
     * Holds ServerMap entries; ControllerInfo.index() points into it, and handlers read active(),
     * sname() and firewall() from its elements.
     */
    public Vector smap;

    /**
     * Owner component for every dialog opened from the menus; it stays null unless set elsewhere.
     */
    private Component parent = null;
    /**
     * Server list handed with grpsList to GroupDialog when groups are edited.
     */
    private Hashtable srvrList;
    private Hashtable grpsList;
    // Periodic commands
    private Hashtable pcmdList;

    /**
     * Menu bar filled and returned by makeMenuBar; it is kept in this field as well as returned.
     */
    private JMenuBar mb;
    /**
     * Top-level File, Edit, View and Help menus, in the order they are added to the bar.
     */
    private JMenu fm, em, vm, hm;
    /**
     * Submenus: fm_msm holds the show-users/processes items, vm_msm the message filter radio
     * items, vm_esm and vm_lsm are filled by buildEventsMenu and buildLAFMenu, and vm_dsm holds
     * the check items scanned by the allServersAction listener.
     */
    private JMenu fm_msm, vm_esm, vm_lsm, vm_msm, vm_dsm;
    /**
     * Console output table; it is repainted after the color dialog is confirmed so new message
     * colors show at once.
     */
    JTable consoleTextArea;
    /**
     * Its image is passed to the help window.
     */
    private ImageIcon consoleIcon;
    /**
     * Actions whose "enabled" property is used as an on/off state: check items call them when
     * clicked and mirror them through listeners.
     */
    private FilterAction filterAction;
    private CustomAction customAction;
    private ShowTreeAction activeServersAction, allServersAction;
    private StatusAction statusAction;
    private BookmarkAction bookmarksAction;
    private LogAction logAction;
    private GenericAction dominoAction;
    private GenericAction controllerAction;
    private SecPasswordAction secCommandAction;
    private CopyAction consoleTextCopyAction;
    private StatusWindowAction statusWindowAction;
    private boolean addonSupportEnabled = false;
    /**
     * Set to true by the Refresh Servers item just before "#refresh servers" is sent.
     */
    private boolean refreshServerListCmd = false;
    /**
     * Radio group for the message filter choices, so at most one of All, Name and Pid is selected.
     */
    private ButtonGroup bgm;

    // The current controller index in the "jscList" vector
    private int curController;
    // The bad index value
    private int BADINDEX = -1;
    // This Collator used to sort
    private Collator collate = Collator.getInstance(Locale.US);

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
     */
    private ManageService manageServiceThread;

    /**
     * Static bundle that supplies every label and, through the first character of each "...MKey"
     * and "...AKey" string, every mnemonic and accelerator.
     */
    private static ResourceBundle res;
    private ConsoleAttributes conAttr;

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
                Enumeration enum2 = smap.elements();
                Vector slist = new Vector();
                while (enum2.hasMoreElements()) {
                    ServerMap sm = (ServerMap) enum2.nextElement();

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
                    slist.copyInto((String[]) sl);

                    Object[] sl2 = (Object[]) sl;

                    String disServer = (String) PasswordDialog.showInputDialog(
                            parent, res.getString("msgPlsChoseServer"), res
                                    .getString("msgDisconnect"), sl[0], sl2);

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

}
