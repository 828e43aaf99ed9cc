/*
 * Builds a console panel whose left side holds a server tree and whose right side holds a text
 * table, placed in a horizontal split pane. Servers (smap, indexed by name in srvrList) and groups
 * (gmap) are filed into per-domain ServerTreePanel instances kept in domainList. A domain's panel,
 * bookmark button and menu item are created on first need. The bookmark buttons and menu items
 * toggle which tree is shown. treePanel records the tree currently in the split pane, and
 * makeTreePanelVisible depends on it being set before each call.
 */
package lotus.domino.console;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class DominoConsole extends JPanel
{	
	/**
	 * Holds every ServerMap; addServerToMapList also indexes each new entry by name in srvrList.
	 */
	public Vector smap;
	/**
	 * GroupMap entries; makeRemoteServerTreePanel files each one's members under the groups branch
	 * of its domain tree.
	 */
	public Vector gmap;
	private Component parent = null;
	/**
	 * Maps a server name (sname) to its ServerMap, for lookups from tree selections and deletions.
	 */
	private Hashtable srvrList;
	/**
	 * Maps a domain name to that domain's ServerTreePanel; filled only by createAndAddToBookmark.
	 */
	private Hashtable domainList;
	private JMenu vm_dsm;
	private JPanel bookmarkPanel;
	/**
	 * The tree currently placed (or last placed) on the split pane's left side; either the active
	 * tree or one domain tree.
	 */
	private JPanel treePanel;
	private JSplitPane applicationSplitPane;
	JTable consoleTextArea;
	private ServerTreePanel activeServerTreePanel;
	private ServerTreePanel remoteServerTreePanel;
	private ImageIcon bmarkActiveIcon;
	private ImageIcon bmarkDomainIcon;
	private ImageIcon sessionLocalIcon;
	private ImageIcon allServersIcon;
	private ImageIcon clustersIcon;
	private ImageIcon networksIcon;
	private ImageIcon serverGroupsDB2Icon;
	private ShowTreeAction activeServersAction;
	private ShowTreeAction allServersAction;
	private BookmarkAction bookmarksAction;
	/**
	 * True only while the local bookmark button's handler runs, so anything that reads it during
	 * that call sees true.
	 */
	private boolean localBookmarkButtonUsed = false;
	private ServerMap localServerMap = null;
	/**
	 * Remembered divider position used when a tree panel is shown again; 0 makes
	 * makeTreePanelVisible fall back to the panel's minimum width.
	 */
	private int horizontalDividerLocation = 50;
	private Collator collate = Collator.getInstance(Locale.US);
	/**
	 * Domain to restore as the default; an empty value lets the first domain created become the
	 * default instead.
	 */
	private String lastDomainViewed = "";
	
	protected boolean isApplet;
	
	private static ResourceBundle res;
	private ConsoleAttributes conAttr;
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
	sm.setState(8,true);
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
	treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
	// Level 1 - Clusters
	pathElements.clear();
	pathElements.add(res.getString("treeClusters"));
	pathElements.add(sm.cluster());
	treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
	// Level 1 - Groups
	pathElements.clear();
	pathElements.add(res.getString("treeGroups"));
	// The groups path gets a null second element here; group-named paths are built only in
	// createServerGroup and updateServerGroup.
	pathElements.add(null);
	treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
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
	treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
	// Level 1-2: Operating Systems
	pathElements.clear();
	pathElements.add(res.getString("treeOS"));
	pathElements.add(sm.stype());
	treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
	// Level 1-2: Version/Release
	pathElements.clear();
	pathElements.add(res.getString("treeRelease"));
	pathElements.add(sm.version());
	treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
	// Level 1 - DB2 Servers
	pathElements.clear();
	pathElements.add(res.getString("treeDB2Servers"));
	// A DB2 server ends its path at the category label, while others carry a trailing null
	// element.
	if (!sm.db2server()) // non-DB2 servers get a null path element
		pathElements.add(null);
	treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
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
	treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
	// Level 1 - Clusters
	pathElements.clear();
	pathElements.add(res.getString("treeClusters"));
	pathElements.add(sm.cluster());
	treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
	// Level 1 - Groups
	pathElements.clear();
	pathElements.add(res.getString("treeGroups"));
	pathElements.add(null);
	treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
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
	treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
	// Level 1-2: Operating Systems
	pathElements.clear();
	pathElements.add(res.getString("treeOS"));
	pathElements.add(sm.stype());
	treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
	// Level 1-2: Version/Release
	pathElements.clear();
	pathElements.add(res.getString("treeRelease"));
	pathElements.add(sm.version());
	treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
	// Level 1 - DB2 Servers
	pathElements.clear();
	pathElements.add(res.getString("treeDB2Servers"));
	if (!sm.db2server()) // non-DB2 servers get a null path element
		pathElements.add(null);
	treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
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
			treePanel.addTreeNode(sm, (Object[])pathElements.toArray());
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
			treePanel.updateServerNode(sm, (Object[])pathElements.toArray());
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
}
