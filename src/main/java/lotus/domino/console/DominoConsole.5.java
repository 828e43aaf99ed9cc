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
package lotus.domino.console;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.im.InputContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DominoConsole extends JPanel {

	/**
	 * Owner used for dialogs and as the component whose class resolves image resources in
	 * loadIcons.
	 */
	private Component parent = null;

	/**
	 * Indexed by curController, and its elements are read as ControllerInfo.
	 */
	public Vector jscList;

	/**
	 * Keyed by server name; updateServerList moves an entry to a new key when the server's name
	 * changes.
	 */
	private Hashtable srvrList; // List of servers in the tree

	/**
	 * The icon fields are set once by loadIcons, and each stays null if its image could not be
	 * read.
	 */
	private ImageIcon pauseIcon;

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

	/**
	 * Passed to every LocalLogger, and its enabled state decides whether startLocalLogging records
	 * logging as on.
	 */
	private LogAction logAction;

	/**
	 * Each filter action is tied to one check-box item in buildEventsMenu.
	 */
	private EventFilterAction fatalAction;

	private EventFilterAction failureAction;

	private EventFilterAction warningHAction;

	private EventFilterAction warningLAction;

	private EventFilterAction normalAction;

	private EventFilterAction unknownAction;

	/**
	 * Re-read from cmdField on every endCmdFieldComposition call.
	 */
	private InputContext imInputContext;

	/**
	 * Only switchCommandMode writes this, and it ignores values outside 0..2.
	 */
	private int commandMode = 0; // 0 is Domino, 1 is Shell, 2 is

	// Controller command mode

	private boolean refreshServerListCmd = false;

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

	/**
	 * Passed unchanged to sendCommand by actionSend.
	 */
	private boolean grpSelected;

	/**
	 * Index into jscList, or BADINDEX when no controller is current. The logging methods return
	 * early on BADINDEX, and updateServerList compares it with each entry's indx().
	 */
	private int curController;

	private int BADINDEX = -1;

	private String hostname;

	/**
	 * Entries are matched with contains and indexOf, so GroupMap equality decides which entry a
	 * group replaces.
	 */
	public Vector gmap; // Vector of GroupMap objects.

	/**
	 * Used for every name, domain, version, type, cluster and hostname comparison in
	 * updateServerList.
	 */
	private Collator collate = Collator.getInstance(Locale.US);

	/**
	 * The check runs after the mode prefix is added, so 255 typed characters in shell mode become
	 * 256 with '$' and are rejected.
	 */
	private int MaxAllowedStringLength = 255; // Maximum allowed string length

	// of a command that can be

	// sent to server controller.
	private RestrictUser restrictAdminThread;

	/**
	 * updateServiceInfo signals this thread only while it is alive.
	 */
	private ManageService manageServiceThread;

	/**
	 * Source of all user-visible strings. It is static, so all instances share it.
	 */
	private static ResourceBundle res;

	/**
	 * updateGroupMap sets this to true when a group is added or its members are replaced, and to
	 * false when an existing group arrives with identical members.
	 */
	private boolean newOrChanged; // Indicates that group info was added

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
	 * the component's class. For example, "Fatal.gif" becomes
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
			URL imageUrl = component.getClass().getResource(path);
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
			if (!callAppletMethod(4, res
					.getString("msgMaxSrvrStrLen"))) {
				PasswordDialog.showMessageDialog(parent, res
						.getString("msgMaxSrvrStrLen"), res
						.getString("miSiShowInfo"),
						1, -1);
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
		ServerMap smap1 = null;
		Hashtable srvrList2Del = null;
		String mapName = null;
		// Computed once before the loop and used only as the last, IP-only fallback match.
		Object[] slist2 = getMapsWithServerNameAsHostname();

		for (int i = 0; i < slist.size(); i++) {
			map = (ServerMap) slist.elementAt(i);

			// On a refresh, the first entry's domain is used to collect the known servers of that
			// domain as deletion candidates. Each server matched below is taken off this table,
			// and whatever remains is deleted after the loop.
			if ((i == 0) && refreshServerListCmd) {
				srvrList2Del = new Hashtable(20, (float) 5.0);
				getServerListByDomain(srvrList2Del, map.domain());
				// One way to handle deletion of servers
				// would be to use the list of deleted servers
				// returned by the server. Currently, the servers
				// that are
				// present on the client side, and not present on
				// the server
				// list are deleted in the for-loop.
			}

			smap1 = getServerMap(map.sname(), srvrList2Del);
			// Stage 1 : Search for the same full server name

			if (smap1 != null) {
				// Stage 2.
				// ^same sname could be different hostnames OR different
				// ^domains.
				// ^If this is the case a different unique name will be
				// returned
				if ((map.domain() != null) && (smap1.domain() != null)) {
					// When both domains are known and differ under the collator, the same name
					// refers to another server, so the lookup is retried under map.uniquename().
					if (collate.equals(smap1.domain(), map.domain())) {
						// Same full name found (stage 3)
					} else {
						mapName = map.uniquename(); // Again see if the server
						// exists
						smap1 = getServerMap(mapName, srvrList2Del);
					}
				}
			} else {
				// With no match by plain name, the lookup is retried under the unique name built
				// from the incoming name and domain.
				mapName = ServerMap.uniquename(map.sname(), map.domain());
				smap1 = getServerMap(mapName, srvrList2Del);

				if (smap1 != null)
					mapName = map.uniquename();
			}
			// A server that is still listed is kept off the deletion list.
			if ((smap1 != null) && (refreshServerListCmd)) {
				srvrList2Del.remove(smap1.sname());
			}

			// Renamed-server fallback, tried only when the entry carries a port. Among known maps
			// at the same IP and port, it first prefers one whose hostname equals its own name,
			// ignoring case. Failing that, it takes one with no domain whose name matches the
			// incoming name.
			if (smap1 == null) {
				// A server might have been renamed.
				if (map.sport() > 0) {
					Object[] s_obs = null;
					s_obs = getServerMapByHostAddress(map.ipAddress(), map
							.sport());
					if ((s_obs != null) && (s_obs.length > 0)) {
						int s;
						for (s = 0; s < s_obs.length; s++) {
							smap1 = (ServerMap) s_obs[s];
							// if renamed with DNS hostname
							if ((smap1.hostname().equalsIgnoreCase(smap1
									.sname())))
								break;
							smap1 = null;
						}
						if (smap1 == null) {
							for (s = 0; s < s_obs.length; s++) {
								smap1 = (ServerMap) s_obs[s];
								if (((smap1.domain() == null) || (smap1.domain()
										.length() == 0))
										&& smap1.sname().equalsIgnoreCase(
												map.sname()))
									break;
								smap1 = null;
							}
						}
					}
				}
				// Last resort: the first map in slist2 whose IP address equals the incoming one
				// exactly.
				if (smap1 == null) { // check IPaddresses as well
					if (slist2 != null) {
						String ipAdd, mapD;
						for (int m = 0; m < slist2.length; m++) {
							smap1 = (ServerMap) slist2[m];
							ipAdd = map.ipAddress();
							mapD = smap1.ipAddress();
							if (mapD.equals(ipAdd)) {
								break;
							} else
								smap1 = null;
						}
					}
				}
			}

			if (smap1 == null) {

				addNewServerToTree(map);

			} else {
				// A matched entry that is marked deleted is revived by clearing state 8.
				if (smap1.isDeleted())
					smap1.setState(8, false);
				mapName = smap1.sname();
				// Each attribute follows the same pattern: if both values are null or equal under
				// the collator, nothing changes. Otherwise any existing tree node for the old
				// value is removed and the new value is stored. The node kinds passed are 1 for
				// version, 2 for type, 16 for cluster, 32 for db2server and 4 for name.
				if ((smap1.version() == null) && (map.version() == null)) // Both
					// are
					// null
					{
					}
				else if ((smap1.version() != null) && (map.version() != null)
						&& collate.equals(smap1.version(), map.version())) // Both
				// are
				// same
				{
					// Same version, do nothing
				} else {
					if (smap1.version() != null) {
						removeRemoteServerNode(mapName, 1);
					}
					smap1.version(map.version());
				}

				if ((smap1.stype() == null) && (map.stype() == null)) // Both
					// are
					// null
					{
					}
				else if ((smap1.stype() != null) && (map.stype() != null)
						&& collate.equals(smap1.stype(), map.stype())) // Both
				// are
				// same
				{
					// Same stype;
				} else { // Stype may have changed !
					if (smap1.stype() != null)
						removeRemoteServerNode(mapName, 2);
					smap1.stype(map.stype());
				}

				// check Clustername
				if (smap1.cluster() == null && map.cluster() == null) {
				} else if (smap1.cluster() != null && map.cluster() != null
						&& collate.equals(smap1.cluster(), map.cluster())) // Both
				// are
				// same
				{
				} else {
					if (smap1.cluster() != null)
						removeRemoteServerNode(mapName, 16);
					smap1.cluster(map.cluster());
				}

				// Update hostname
				if (smap1.hostname() == null && map.hostname() == null) {
				}
				// One of them is null, or both differ
				else if (smap1.hostname() == null || map.hostname() == null
						|| !collate.equals(smap1.hostname(), map.hostname())) {
					// Hostname and address change only while the server is inactive, so an active
					// connection keeps the details it was opened with.
					if (!smap1.active()) {
						smap1.hostname(map.hostname(), map.ipAddress());
					}
				}
				// update hostname end

				// Update the port only while the server is not active
				if (smap1.sport() > 0 || map.sport() > 0) {
					// For example, a stored port of 500 and an incoming port of 0 count as
					// different, so an inactive entry is set to 0. Stored 0 and incoming 500
					// likewise give 500.
					if (smap1.sport() == 0
							|| map.sport() == 0
							|| smap1.sport() != map.sport()) {
						if (smap1.active()) {

						} else {
							smap1.sport(map.sport());
						}
					}
				}

				// The admin flag is always copied from the incoming entry.
				if (map.adminserver() != smap1.adminserver())
					smap1.adminserver(map.adminserver());

				// DB2
				if (map.db2server() != smap1.db2server()) {
					if (smap1.db2server())
						removeRemoteServerNode(mapName, 32);
					smap1.db2server(map.db2server());
				}
				// End DB2

				// Update Domain Name
				if (map.domain() != null && smap1.domain() == null)
					smap1.domain(map.domain());

				// Update Controller Version Info
				if (map.cntrlrVer() != null) {
					// The controller version is replaced only by a non-null incoming value.
					smap1.cntrlrVer(map.cntrlrVer());
				}

				// The exact-string test also catches differences the collator treats as equal. The
				// entry is first stored under the new name, then its node is removed and its name
				// changed, and only then is the old key dropped.
				if (!collate.equals(smap1.sname(), map.sname())
						|| !smap1.sname().equals(map.sname())) {
					srvrList.put(map.sname(), smap1);
					removeRemoteServerNode(mapName, 4);
					smap1.sname(map.sname());
					srvrList.remove(mapName);
				}

				String title = map.title();
				smap1.title(title);

				// Remembers the current controller's entry so its status can be refreshed once,
				// after the loop.
				if (curController == smap1.indx())
					fsm = smap1;
				updateRemoteServerTreePath(smap1);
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
			GroupMap gmap1 = (GroupMap) gmap.elementAt(i);
			gmap1.deleteMember(sname);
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
		GroupMap gmap1 = null;
		newOrChanged = true;
		if (gmap.contains(grp)) { // Replace current entry if members changed.
			int i = gmap.indexOf(grp);
			gmap1 = (GroupMap) gmap.elementAt(i);
			if (!gmap1.getMembers().equals(grp.getMembers()))
				gmap.setElementAt(grp, i);
			else {
				gmap1 = null;
				newOrChanged = false;
			}
		} else { // Add a new group.
			gmap.addElement(grp);
		}

		return gmap1;
	}
}
