/*
 * Loads the console's saved settings from a UTF-8 text file with one "Key=value" entry per line.
 * Each recognised entry is applied to this panel's fields, the colour settings held by
 * MsgColorDialog, the connection attributes in conAttr, or the server, group, popup and
 * periodic-command collections. Prefixes are matched case-insensitively in a single else-if chain,
 * and unknown lines are ignored. Only after the whole file is read are the server list sorted, the
 * local host resolved, server addresses checked on a background thread and the MRCS list sorted.
 */
package lotus.domino.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JPanel;

/*
 * Reads the saved console settings file and applies the window, font,
 * colour, group, server and periodic command entries found in it.
 */
public class DominoConsole extends JPanel {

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
		int port = 2050;
		String desc = null;

		try {
			FileInputStream fin = new FileInputStream( cfgFile );
			BufferedReader file = new BufferedReader( new InputStreamReader( fin, "UTF8" ) );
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
	public Vector smap = null;
	public Vector customCommands = new Vector();
	public Vector groupsCommands = new Vector();
	/**
	 * Holds the periodic commands keyed by their "pcmdN" IDs. It is not created here, so it must
	 * be set before readConfigFile runs.
	 */
	private Hashtable pcmdList;
	/**
	 * Stays 0 unless the file gives a positive Window_State.
	 */
	private int mainPanelState = 0;
	private boolean addonSupportEnabled = false;
	/**
	 * Becomes true once any EnableAddonSupport line is read.
	 */
	private boolean addonAskedByUser = false;
	private String curLnFName;
	/**
	 * Default size in pixels, replaced only by file values above 500 wide or 360 high.
	 */
	int preferedWid = 630;
	int preferedHt  = 425;
	private String  curFSize = "12";
	private String  curFStyle = "PLAIN";
	private String  curFName = "Monospaced";
	private boolean localHostSetByUser = false;
	private String  hostname;
	private int horizontalDividerLocation = 50;
	private String lastDomainViewed = "";
	/**
	 * A relative path, so it is resolved against the process's working directory.
	 */
	private File cfgFile = new File("dconsole.ini");
	protected boolean isApplet;
	private static ResourceBundle res;
	private ConsoleAttributes conAttr;
}
