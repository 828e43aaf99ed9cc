package lotus.domino.console;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One server the console knows: read from a Server= line of dconsole.ini, from a server record
 * that a controller sends (message type 3), or made when a connection is opened. While connected
 * it holds the socket and object stream of its controller. indx is its controller's position in
 * the console's jscList (-1 before the first connection).
 */
public class ServerMap {

  // state bits
  static final int DOMINO_RUNNING = 1;
  static final int DELETED = 8;
  static final int DISCONNECT = 16;

  String sname;
  int indx = -1;

  private String hostname;
  private String ipAddress;
  private int sport = DominoConsole.defPort;
  private String stype;
  private String version;
  private String cluster;
  private String domain;
  private String title;
  private String uname;
  private String passwd;
  private int eventTypes = 63;
  private int dominoType;
  private String cntrlrVer;
  private boolean adminserver;
  private boolean db2server;
  private boolean firewall;
  private String serviceName, binderName, binderPort, proxyName, proxyPort;
  private int filterCriteria = 0;
  private String filterName;
  private Integer filterPid;
  private boolean active;
  private boolean local;
  private long dateTime;
  private int state;
  private Socket ss;
  private ObjectOutputStream oos;

  /** The key of a server that has the same name as another one in another domain. */
  public static String uniquename(String sname, String domain) {
    return (domain == null || domain.length() == 0) ? sname : sname + "@" + domain;
  }

  public String uniquename() { return uniquename(sname, domain); }

  public String sname() { return sname; }
  public void sname(String v) { sname = v; }

  public String hostname() { return hostname; }
  public void hostname(String v) { hostname = v; ipAddress = null; }
  public void hostname(String v, String ip) { hostname = v; ipAddress = ip; }
  public String ipAddress() { return ipAddress; }

  /** Resolves the host name to its address; a name that does not resolve leaves it null. */
  public void checkAddress() {
    try {
      if (hostname != null && hostname.length() > 0)
        ipAddress = InetAddress.getByName(hostname).getHostAddress();
    } catch (Exception e) {
      ipAddress = null;
    }
  }

  public int sport() { return sport; }
  public void sport(int v) { sport = v; }

  public String stype() { return stype; }
  public void stype(String v) { stype = v; }

  public String version() { return version; }
  public void version(String v) { version = v; }

  public String cluster() { return cluster; }
  public void cluster(String v) { cluster = v; }

  public String domain() { return domain; }
  public void domain(String v) { domain = v; }

  public String title() { return title; }
  public void title(String v) { title = v; }

  public String uname() { return uname; }
  public void uname(String v) { uname = v; }

  public String passwd() { return passwd; }
  void passwd(String v) { passwd = v; }

  public int eventTypes() { return eventTypes; }
  public void eventTypes(int v) { eventTypes = v; }

  public int dominoType() { return dominoType; }
  public void dominoType(int v) { dominoType = v; }

  public String cntrlrVer() { return cntrlrVer; }
  public void cntrlrVer(String v) { cntrlrVer = v; }

  public boolean adminserver() { return adminserver; }
  public void adminserver(boolean v) { adminserver = v; }

  public boolean db2server() { return db2server; }
  public void db2server(boolean v) { db2server = v; }

  public boolean firewall() { return firewall; }
  public void firewall(boolean v) { firewall = v; }

  public String serviceName() { return serviceName; }
  public void serviceName(String v) { serviceName = v; }
  public String binderName() { return binderName; }
  public void binderName(String v) { binderName = v; }
  public String binderPort() { return binderPort; }
  public void binderPort(String v) { binderPort = v; }
  public String proxyName() { return proxyName; }
  public void proxyName(String v) { proxyName = v; }
  public String proxyPort() { return proxyPort; }
  public void proxyPort(String v) { proxyPort = v; }

  /** 0 all messages, 1 those of the process filterName, 2 those of the process filterPid. */
  public int filterCriteria() { return filterCriteria; }
  public void filterCriteria(int v) { filterCriteria = v; }
  public String filterName() { return filterName; }
  public void filterName(String v) { filterName = v; }
  public Integer filterPid() { return filterPid; }
  public void filterPid(Integer v) { filterPid = v; }

  public boolean active() { return active; }
  public void active(boolean v) { active = v; }

  public void local(boolean v) { local = v; }

  public long getDateTime() { return dateTime; }
  public void setDateTime(long v) { dateTime = v; }

  public int indx() { return indx; }
  public void indx(int v) { indx = v; }

  public Socket ss() { return ss; }
  public void ss(Socket v) { ss = v; }
  public ObjectOutputStream oos() { return oos; }
  public void oos(ObjectOutputStream v) { oos = v; }

  public void setState(int bit, boolean on) {
    if (on)
      state |= bit;
    else
      state &= ~bit;
  }

  public boolean isDominoRunning() { return (state & DOMINO_RUNNING) != 0; }
  public boolean isDeleted() { return (state & DELETED) != 0; }
  public boolean isDisconnect() { return (state & DISCONNECT) != 0; }

  /** The name the server trees show and look the server up by. */
  public String toString() { return sname; }
}
