package lotus.domino.console;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the admin data file that the server program writes into the data folder,
 * admindata.xml:
 *
 * <admindata>
 *   <localserver name="" title="" os="" version="" cluster="" domain="" host="" port=""
 *                adminserver="false" db2server="false"/>
 *   <commands viewonly="show,help" shell="ls,df"/>
 *   <admin name="" names="other,names" ids="id1,id2" password="(hash)" access="4,7,24,25,26"/>
 *   <server name="" host="" port="" os="" title="" version="" cluster="" domain=""/>
 *   <group name="" domain="" members="server1,server2"/>
 * </admindata>
 *
 * Servers and groups are handed to the consoles as records of type 3, one a line:
 *   <server name="..." host="..." .../>   (the local server has local="true")
 *   <group name="..." domain="..." members="a,b"/>
 */

class AdminDataParser {

  public static final String ADMIN_DATA_FILE = "admindata.xml";

  private static final String[] SERVER_ATTRS = {
    "name", "host", "port", "os", "title", "version", "cluster", "domain" };
  private static final String[] GROUP_ATTRS = { "name", "domain", "members" };

  // time stamp of the file when the admins were read last
  private static long lastRead = 0;

  private DominoController dc;
  private volatile boolean dataRead = false;

  public AdminDataParser(DominoController dc) {
    this.dc = dc;
    if (AdminDataXmlExists()) {
      new Thread("AdminDataParser") {
        public void run() {
          Document doc = load(false);
          if (doc != null)
            setLocalServerInfo(doc);
          dataRead = true;
        }
      }.start();
    }
  }

  public static boolean AdminDataXmlExists() {
    return new File(ADMIN_DATA_FILE).isFile();
  }

  public static boolean AdminDataXmlChanged() {
    File f = new File(ADMIN_DATA_FILE);
    return f.isFile() && f.lastModified() != lastRead;
  }

  public boolean AdminDataRead() {
    return dataRead;
  }

  /** Decodes the XML entities &amp; &lt; &gt; &quot; &apos; */
  public static String parseXmlPreDeclaredEntities(String s) {
    if (s == null || s.indexOf('&') < 0)
      return s;
    StringBuffer sb = new StringBuffer();
    String[] ent = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };
    String chars = "&<>\"'";
    int i = 0;
    while (i < s.length()) {
      int k = -1;
      if (s.charAt(i) == '&') {
        for (int j = 0; j < ent.length; j++)
          if (s.startsWith(ent[j], i))
            k = j;
      }
      if (k < 0) {
        sb.append(s.charAt(i++));
      } else {
        sb.append(chars.charAt(k));
        i += ent[k].length();
      }
    }
    return sb.toString();
  }

  private static String escape(String s) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // mark: the admins are read now, so the file counts as unchanged until it is written again
  private synchronized Document load(boolean mark) {
    File f = new File(ADMIN_DATA_FILE);
    if (!f.isFile())
      return null;
    try {
      long stamp = f.lastModified();
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
      if (mark)
        lastRead = stamp;
      return doc;
    } catch (Exception e) {
      System.out.println("AdminDataParser: " + ADMIN_DATA_FILE + ": " + e.getMessage());
      return null;
    }
  }

  private static Vector list(String s) {
    Vector v = new Vector();
    if (s != null) {
      StringTokenizer st = new StringTokenizer(s, ",");
      while (st.hasMoreTokens()) {
        String t = st.nextToken().trim();
        if (t.length() > 0 && !v.contains(t))
          v.addElement(t);
      }
    }
    return v;
  }

  private void setLocalServerInfo(Document doc) {
    NodeList nl = doc.getElementsByTagName("localserver");
    if (nl.getLength() == 0)
      return;
    Element e = (Element) nl.item(0);
    dc.setSrvrName(e.getAttribute("name"));
    dc.setSrvrTitle(e.getAttribute("title"));
    dc.setSrvrOSName(e.getAttribute("os"));
    dc.setSrvrVersion(e.getAttribute("version"));
    dc.setSrvrCluster(e.getAttribute("cluster"));
    dc.setSrvrDomain(e.getAttribute("domain"));
    dc.setHostName(e.getAttribute("host"));
    dc.setSrvrPort(e.getAttribute("port"));
    dc.adminServer(Boolean.valueOf(e.getAttribute("adminserver")).booleanValue());
    dc.db2Server(Boolean.valueOf(e.getAttribute("db2server")).booleanValue());
  }

  /** The type 3 record of the local server, from the controller's settings. */
  public String getLocalServerInfo() {
    return "<server local=\"true\" name=\"" + escape(dc.getSrvrName())
      + "\" host=\"" + escape(String.valueOf(dc.getHostName()))
      + "\" port=\"" + dc.getSrvrPort()
      + "\" os=\"" + escape(dc.getSrvrOSName())
      + "\" title=\"" + escape(dc.getSrvrTitle())
      + "\" version=\"" + escape(dc.getSrvrVersion())
      + "\" cluster=\"" + escape(dc.getSrvrCluster())
      + "\" domain=\"" + escape(dc.getSrvrDomain())
      + "\" adminserver=\"" + dc.adminServer()
      + "\" db2server=\"" + dc.db2Server() + "\"/>";
  }

  private void readRecords(String tag, String[] attrs, Vector data) {
    Document doc = load(false);
    if (doc == null)
      return;
    NodeList nl = doc.getElementsByTagName(tag);
    for (int i = 0; i < nl.getLength(); i++) {
      Element e = (Element) nl.item(i);
      StringBuffer sb = new StringBuffer("<").append(tag);
      for (int j = 0; j < attrs.length; j++)
        sb.append(' ').append(attrs[j]).append("=\"").append(escape(e.getAttribute(attrs[j]))).append('"');
      data.addElement(sb.append("/>").toString());
    }
  }

  /** Adds a type 3 record for each server the admin data knows. */
  public void readServers(Vector data) {
    readRecords("server", SERVER_ATTRS, data);
  }

  /** Adds a record for each group of servers. */
  public void readGroups(Vector data) {
    readRecords("group", GROUP_ATTRS, data);
  }

  /** Adds a UserInfo for each administrator; the local server's info is taken over too. */
  public void readAdmins(Vector admins) {
    Document doc = load(true);
    if (doc == null)
      return;
    setLocalServerInfo(doc);
    NodeList nl = doc.getElementsByTagName("commands");
    if (nl.getLength() > 0) {
      Element e = (Element) nl.item(0);
      UserInfo.viewOnlyCommands(e.getAttribute("viewonly"));
      UserInfo.resCommands(e.getAttribute("shell"));
    }
    nl = doc.getElementsByTagName("admin");
    for (int i = 0; i < nl.getLength(); i++) {
      Element e = (Element) nl.item(i);
      Vector names = list(e.getAttribute("name") + "," + e.getAttribute("names"));
      if (names.size() == 0)
        continue;
      Vector ids = list(e.getAttribute("ids"));
      if (ids.size() == 0)
        ids.addElement(names.elementAt(0));
      UserInfo ui = new UserInfo((String) ids.elementAt(0), e.getAttribute("password"),
                                 (String) names.elementAt(0));
      ui.userIDs(ids);
      ui.userNames(names);
      ui.userAccess(e.getAttribute("access"));
      admins.addElement(ui);
    }
  }
}
