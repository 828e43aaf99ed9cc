package lotus.domino.console;

import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Opens the console's connection to one controller: asks for the host, user and password where
 * they are not given, connects over SSL (directly, or through a service binder for a firewall
 * connection), runs the text handshake (#VERSION, #ST, the applet's cookie data, #UI, #EXIT),
 * then files the server in the console (ServerMap, ControllerInfo, trees), opens the object
 * streams and starts the ControllerReader that hands on the controller's messages. Errors are
 * shown in a dialog, or passed to the applet page's callbacks (1 login, 2 network).
 */
public class ConnectController extends Thread {

  static final String VERSION = "2.0";

  private final DominoConsole dc;
  private String serverName;
  private String host;
  private int port;
  private String user;
  private String pwd;
  private boolean firewall = false;
  private String service, binder, binderPort, proxy, proxyPort;
  private String cookieFile;
  private String userAddress;
  private InetAddress bindAddress;
  private final ResourceBundle res = DominoConsole.getRes();

  public ConnectController(DominoConsole dc, String host, int port, String user, String pwd) {
    super("ConnectController");
    this.dc = dc;
    this.host = host;
    this.port = port;
    this.user = user;
    this.pwd = pwd;
  }

  /** A connection through the service binder binder:binderPort (and a SOCKS proxy, if given). */
  public ConnectController(DominoConsole dc, String user, String service, String binder,
                           String binderPort, String proxy, String proxyPort) {
    this(dc, binder, 0, user, null);
    this.firewall = true;
    this.service = service;
    this.binder = binder;
    this.binderPort = binderPort;
    this.proxy = proxy;
    this.proxyPort = proxyPort;
  }

  /** A connection to a server the console knows by name (auto-connect). */
  public ConnectController(DominoConsole dc, String serverName, String host, int port,
                           String user, String pwd) {
    this(dc, host, port, user, pwd);
    this.serverName = serverName;
  }

  public void setServerCookieFilename(String f) {
    cookieFile = f;
  }

  public void setAppletUserAddress(String a) {
    userAddress = a;
  }

  public void setBindIpAddress(InetAddress a) {
    bindAddress = a;
  }

  private static boolean empty(String s) {
    return s == null || s.trim().length() == 0;
  }

  private void error(int appletCode, String msg) {
    if (!dc.callAppletMethod(appletCode, msg))
      PasswordDialog.showMessageDialog(dc, new MultilineLabel(msg, FontDialog.getCurFont()),
        res.getString("msgError"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
  }

  /** "host:port" as { host, port }, "" for a part not given. */
  private static String[] hostPort(String s) {
    s = s.trim();
    int c = s.lastIndexOf(':');
    return c > 0 ? new String[] { s.substring(0, c).trim(), s.substring(c + 1).trim() }
      : new String[] { s, "" };
  }

  /**
   * Asks for what is missing of host (for a firewall connection: service, binder and proxy),
   * user and password; false if the user cancels or leaves a required field empty.
   */
  private boolean askLogin() {
    if (dc.isApplet())
      return true;
    JTextField hostFld = new JTextField(empty(host) ? "" : (port > 0 && port != DominoConsole.defPort
      ? host + ":" + port : host), 25);
    JTextField svcFld = new JTextField(service == null ? "" : service, 25);
    JTextField binderFld = new JTextField(empty(binder) ? "" : binder + ":" + binderPort, 25);
    JTextField proxyFld = new JTextField(empty(proxy) ? "" : proxy + ":" + proxyPort, 25);
    JTextField userFld = new JTextField(user == null ? "" : user, 25);
    JPasswordField pwdFld = new JPasswordField(25);
    JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
    if (!firewall) {
      p.add(new JLabel(res.getString("labelServer")));
      p.add(hostFld);
    } else {
      p.add(new JLabel(res.getString("labelService")));
      p.add(svcFld);
      p.add(new JLabel(res.getString("labelBinder")));
      p.add(binderFld);
      p.add(new JLabel(res.getString("labelProxy")));
      p.add(proxyFld);
    }
    p.add(new JLabel(res.getString("labelUser")));
    p.add(userFld);
    p.add(new JLabel(res.getString("labelPassword")));
    p.add(pwdFld);
    if (PasswordDialog.showMessageDialog(dc, p, res.getString("miConnect"),
        JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
      return false;
    String[] h = hostPort(firewall ? binderFld.getText() : hostFld.getText());
    host = h[0];
    if (firewall) {
      service = svcFld.getText().trim();
      binder = h[0];
      binderPort = h[1];
      String[] x = hostPort(proxyFld.getText());
      proxy = x[0];
      proxyPort = x[1];
    } else if (h[1].length() > 0) {
      try {
        port = Integer.parseInt(h[1]);
      } catch (NumberFormatException e) {
        error(DominoConsoleApplet.onErrorLoginMethod, res.getString("msgDataMissing"));
        return false;
      }
    }
    user = userFld.getText().trim();
    pwd = String.valueOf(pwdFld.getPassword());
    if (empty(host) || empty(user) || firewall && (empty(service) || empty(binderPort)
        || !empty(proxy) && empty(proxyPort))) {
      error(DominoConsoleApplet.onErrorLoginMethod, res.getString("msgDataMissing"));
      return false;
    }
    return true;
  }

  // the binder's questions are answered line by line until it reports the controller's host
  private Socket openThroughBinder() throws IOException {
    Socket s;
    if (!empty(proxy))
      s = new Socket(new Proxy(Proxy.Type.SOCKS,
        new InetSocketAddress(proxy, Integer.parseInt(proxyPort.trim()))));
    else
      s = new Socket();
    try {
      s.connect(new InetSocketAddress(binder, Integer.parseInt(binderPort.trim())), 30000);
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
      Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF8");
      String line;
      while ((line = in.readLine()) != null) {
        line = line.trim();
        String answer = null;
        if (line.startsWith("ServiceType"))
          answer = "Subscriber";
        else if (line.startsWith("ServiceName"))
          answer = service;
        else if (line.startsWith("ServiceUser"))
          answer = user;
        else if (line.startsWith("ServiceHost"))
          answer = dc.getLocalHostName();
        else if (line.startsWith("Found:")) {
          host = line.substring(6).trim();
          return SSL.createSocket(s, host, s.getPort());
        } else if (line.startsWith("NotFound"))
          break;
        if (answer != null) {
          out.write(answer + "\n");
          out.flush();
        }
      }
      throw new IOException(MessageFormat.format(res.getString("msgSrvrNotConnect"),
        new Object[] { service }));
    } catch (IOException | RuntimeException e) {
      s.close();
      throw e;
    }
  }

  private Socket open() throws IOException {
    if (firewall)
      return openThroughBinder();
    if (bindAddress == null)
      return SSL.createSocket(host, port);
    Socket s = new Socket();
    try {
      s.bind(new InetSocketAddress(bindAddress, 0));
      s.connect(new InetSocketAddress(host, port), 30000);
      return SSL.createSocket(s, host, port);
    } catch (IOException e) {
      s.close();
      throw e;
    }
  }

  public void run() {
    if (port <= 0)
      port = DominoConsole.defPort;
    if ((empty(host) && !firewall) || empty(user) || pwd == null) {
      if (!askLogin())
        return;
    }
    Socket sock = null;
    try {
      sock = open();
    } catch (IOException | NumberFormatException e) {
      error(DominoConsoleApplet.onErrorNetworkMethod, MessageFormat.format(res.getString("msgSrvrNotConnect"),
        new Object[] { firewall ? service : host + ":" + port }) + "\n" + e.getMessage());
      return;
    }
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), "UTF8"));
      Writer out = new OutputStreamWriter(sock.getOutputStream(), "UTF8");
      out.write("#VERSION " + VERSION + "\n");
      out.write("#ST\n");
      out.flush();
      String version = in.readLine();
      String st = in.readLine();
      if (dc.isApplet() && cookieFile != null) {
        out.write("#APPLET\n#COOKIEFILE " + cookieFile + "\n");
        if (userAddress != null)
          out.write("#USERADDRESS " + userAddress + "\n");
      }
      out.write("#UI " + user + "," + pwd + "\n");
      out.flush();
      String reply = in.readLine();
      if (!"VALID_USER".equals(reply)) {
        out.write("#EXIT\n");
        out.flush();
        sock.close();
        error(DominoConsoleApplet.onErrorLoginMethod, MessageFormat.format(res.getString("msgLoginFailed"),
          new Object[] { user, host, String.valueOf(reply) }));
        return;
      }
      out.write("#EXIT\n");
      out.flush();
      // the controller's stream comes first: nothing is sent before it, as the handshake reader
      // could take it in
      ObjectInputStream ois = new ObjectInputStream(sock.getInputStream());
      ObjectOutputStream oos = new ObjectOutputStream(sock.getOutputStream());
      oos.flush();
      connected(sock, ois, oos, st, version);
    } catch (IOException e) {
      try {
        sock.close();
      } catch (IOException e2) {
      }
      error(DominoConsoleApplet.onErrorNetworkMethod, MessageFormat.format(res.getString("msgSrvrNotConnect"),
        new Object[] { host + ":" + port }) + "\n" + e.getMessage());
    }
  }

  // files the server in the console and starts its reader
  private void connected(Socket sock, ObjectInputStream ois, ObjectOutputStream oos, String st,
                         String version) throws IOException {
    String[] f = (st == null ? "" : st).split(":", -1);
    String name = (f.length > 0 && f[0].length() > 0) ? f[0] : (serverName != null ? serverName : host);
    ServerMap sm = null;
    boolean isNew;
    synchronized (dc) {
      sm = (serverName != null) ? dc.getServerMap(serverName) : null;
      if (sm == null)
        sm = dc.getServerMap(name);
      if (sm == null || sm.isDeleted()) {
        sm = new ServerMap();
        sm.sname(name);
      } else if (sm.active()) {
        // already connected: show that connection
        sock.close();
        final ServerMap shown = sm;
        java.awt.EventQueue.invokeLater(new Runnable() {
          public void run() {
            dc.switchServer(shown);
          }
        });
        return;
      }
      sm.hostname(host, sock.getInetAddress().getHostAddress());
      sm.sport(firewall ? sm.sport() : port);
      if (f.length > 1 && f[1].length() > 0)
        sm.stype(f[1]);
      if (f.length > 2 && f[2].length() > 0)
        sm.title(f[2]);
      if (f.length > 3 && f[3].length() > 0 && sm.domain() == null)
        sm.domain(f[3]);
      sm.cntrlrVer(version);
      sm.uname(user);
      sm.passwd(pwd);
      if (firewall) {
        sm.firewall(true);
        sm.serviceName(service);
        sm.binderName(binder);
        sm.binderPort(binderPort);
        sm.proxyName(proxy);
        sm.proxyPort(proxyPort);
      }
      sm.ss(sock);
      sm.oos(oos);
      sm.setState(ServerMap.DISCONNECT, false);
      sm.setState(ServerMap.DELETED, false);
      sm.active(true);
      isNew = dc.getSrvrList().get(sm.sname()) != sm;
      dc.totalActiveConnections++;
    }
    // the trees are filled outside the lock, as they may wait for the Swing thread
    if (isNew)
      dc.addNewServerToTree(sm);
    else
      dc.setLocalServerName(sm);
    dc.addNewServer(sm);
    dc.enablePeriodicCmds(sm.sname());
    dc.setFocusToCmdFiled();
    ControllerInfo ci = (ControllerInfo) dc.getJscList().elementAt(sm.indx());
    ControllerReader reader = new ControllerReader(dc, sm, ois, ci.getThreadGroup());
    reader.setDaemon(true);
    reader.start();
  }
}
