/*
 * Holds a console window's per-server state and keeps the display, the saved settings and
 * local-host detection in step with it. Servers live in smap, groups in gmap, and per-server
 * ControllerInfo records in jscList, where each ServerMap's indx() is the position of its record.
 * addNewServer creates or reuses a record and hands it to switchServer, which swaps the shown
 * table model and refreshes labels, filters and actions. setIfLocalHost stores a host and port,
 * resolves the address and then marks the one matching server as local. saveConfigFile writes all
 * of this as key=value lines to an ini file, keeping one backup copy.
 */
package lotus.domino.console;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class DominoConsole extends JPanel {

    /**
     * ControllerInfo records, one per server shown so far; a ServerMap's indx() points into this
     * list, and addNewServer appends a record when that index is negative.
     */
    public Vector jscList;
    /**
     * ServerMap entries; ControllerInfo.index holds a server's position here, and saveConfigFile
     * writes a sorted copy that skips deleted entries.
     */
    public Vector smap;
    public Vector gmap;
    /**
     * Each entry is written by saveConfigFile as its own CustomPopup= line, in list order;
     * groupsCommands likewise becomes GroupPopup= lines.
     */
    public Vector customCommands = new Vector();
    public Vector groupsCommands = new Vector();

	private static JFrame frame = null;

	/**
	 * PeriodicCmd values under String keys; the enable and disable methods match entries to a
	 * server by comparing srvr() with the collator.
	 */
	private Hashtable pcmdList;
	
	private JLabel statusMsg;
    
    private JLabel userValLabel;
    private JLabel platValLabel;
    private JLabel srvrValLabel;
    
    private JLabel iconLabel;
    private JSplitPane applicationSplitPane;
    	
	JTable consoleTextArea;
	
	private ImageIcon	sessionLocalIcon;
	private ImageIcon	sessionRemoteIcon;
	private ImageIcon	sessionControllerLocal;
	private ImageIcon	SessionControllerRemote;
	
	private PauseAction pauseAction;
    private ShowTreeAction allServersAction;
    private LogAction logAction;
    private GenericAction dominoAction;
    private GenericAction controllerAction;
    
	private boolean addonSupportEnabled = false;
	private boolean addonAskedByUser = false;

	private boolean refreshConsoleInAction = false;
	
	private JTextField cmdField;
	private GridBagConstraints gbConstraints = new GridBagConstraints();

	private String curLnFName;
    private ButtonGroup bgm;
    /**
     * Index into jscList of the server being shown, or BADINDEX when none; updateServerStatus
     * tests the literal -1, so both must keep the same value.
     */
    private int curController;
    private int BADINDEX = -1;

    int preferedWid = 630; 
    int preferedHt = 425;

    private boolean localHostSetByUser = false;
    private String localHostAddress = null;
    private String localHostName = null;
    /**
     * Compared with each server's sport(), together with the address, to decide whether a server
     * is the local one.
     */
    private int localPort = 2050;
    private ServerMap localServerMap = null;    
    private InetAddress localInetAddress = null;
    
    /**
     * Remembered split position; saveConfigFile replaces it only when the live divider is above
     * 50.
     */
    private int horizontalDividerLocation = 50;
    private Collator collate = Collator.getInstance(Locale.US);
    
    private int maxRows;
    /**
     * Replaced by the shown server's eventTypes() on every switch before updateFilterFlagsStatus
     * runs.
     */
    private int AllSeverityFlagsStatus = 0x3F;

	private String line_separator;

	/**
	 * Relative path, so it resolves against the process working directory; the backup name is
	 * built from it.
	 */
	private File cfgFile = new File("dconsole.ini"); 

	protected boolean isApplet;

	private static ResourceBundle res;

	private ConsoleAttributes conAttr;

	/**
	 * Lock held while consoleTextArea's model is replaced in switchServer.
	 */
	private Object refreshObject = new Object();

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
}
