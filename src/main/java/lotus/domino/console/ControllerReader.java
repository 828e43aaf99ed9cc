package lotus.domino.console;

import java.awt.EventQueue;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Reads the messages of one controller (BinaryMsgFormat objects) and hands each on by its type:
 * console text (1, 15 and others) to the server's table model and local logger, or to the
 * applet page; server and group records (3, 4) to the server and group lists; info and errors
 * (6) to a dialog; the server's state (7); the process, admin and service lists (8, 9, 10) to
 * the threads waiting for them; add-on replies and data (11, 13) to the add-on stacks. The server
 * records of one refresh come one a message and are handed on together once no more follow for
 * a moment. When the connection ends the server is disconnected.
 */
public class ControllerReader extends Thread {

  private static final long RECORD_WAIT = 300;
  private static final Timer flushTimer = new Timer("ControllerReader", true);

  private final DominoConsole dc;
  private final ServerMap sm;
  private final ObjectInputStream ois;
  private final Vector servers = new Vector();
  private TimerTask flush = null;

  public ControllerReader(DominoConsole dc, ServerMap sm, ObjectInputStream ois, ThreadGroup tg) {
    super(tg, tg.getName() + "-ControllerReader");
    this.dc = dc;
    this.sm = sm;
    this.ois = ois;
  }

  /** The value of an attribute of a record <tag a="v" .../>, decoded; null if it is missing or empty. */
  static String attr(String rec, String name) {
    String key = " " + name + "=\"";
    int b = rec.indexOf(key);
    if (b < 0)
      return null;
    b += key.length();
    int e = rec.indexOf('"', b);
    String v = rec.substring(b, e < 0 ? rec.length() : e);
    return v.length() == 0 ? null : AdminDataParser.parseXmlPreDeclaredEntities(v);
  }

  static ServerMap serverFromRecord(String rec) {
    ServerMap m = new ServerMap();
    m.sname(attr(rec, "name"));
    m.hostname(attr(rec, "host"));
    m.checkAddress();
    try {
      m.sport(Integer.parseInt(attr(rec, "port")));
    } catch (Exception e) {
      m.sport(0);
    }
    m.stype(attr(rec, "os"));
    m.title(attr(rec, "title"));
    m.version(attr(rec, "version"));
    m.cluster(attr(rec, "cluster"));
    m.domain(attr(rec, "domain"));
    m.adminserver(Boolean.valueOf(attr(rec, "adminserver")).booleanValue());
    m.db2server(Boolean.valueOf(attr(rec, "db2server")).booleanValue());
    return m;
  }

  static GroupMap groupFromRecord(String rec) {
    GroupMap g = new GroupMap(attr(rec, "name"), attr(rec, "domain"), true);
    String members = attr(rec, "members");
    if (members != null) {
      String[] m = members.split(",");
      for (int i = 0; i < m.length; i++)
        g.addMember(m[i].trim());
    }
    return g;
  }

  private void addServerRecord(String rec) {
    synchronized (servers) {
      servers.addElement(serverFromRecord(rec));
      if (flush != null)
        flush.cancel();
      flush = new TimerTask() {
        public void run() {
          flushServers();
        }
      };
      flushTimer.schedule(flush, RECORD_WAIT);
    }
  }

  private void flushServers() {
    Vector v;
    synchronized (servers) {
      if (servers.size() == 0)
        return;
      v = (Vector) servers.clone();
      servers.removeAllElements();
    }
    dc.updateServerList(v);
    dc.setWaitCursorOn(false);
  }

  private void text(String text) {
    if (text == null)
      return;
    ControllerInfo ci = (ControllerInfo) dc.getJscList().elementAt(sm.indx());
    if (ci.llogIsOn && ci.llogger != null)
      ci.llogger.log(text);
    if (dc.writeToConsole()) {
      TextTableModel tm = ci.tblm();
      if (tm != null)
        tm.addLines(text, sm);
    } else {
      MetaString ms = new MetaString();
      ms.parseMetaString(text, true);
      dc.callAppletMethod(DominoConsoleApplet.onResponseMethod, text);
      dc.callAppletMethod(DominoConsoleApplet.onResponseDecodedMethod, ms.msgData);
    }
  }

  private void info(final String text) {
    if (dc.callAppletMethod(DominoConsoleApplet.onErrorOtherMethod, text))
      return;
    // shown from its own thread, so the output goes on while the dialog is open
    new Thread("ControllerInfoMessage") {
      public void run() {
        PasswordDialog.showMessageDialog(dc, new MultilineLabel(text, FontDialog.getCurFont()),
          sm.sname(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
      }
    }.start();
  }

  private static String bytes(BinaryMsgFormat m) throws UnsupportedEncodingException {
    if (m.bdata == null)
      return m.data;
    return new String(m.bdata, 0, Math.min(m.length, m.bdata.length), "UTF8");
  }

  public void run() {
    try {
      while (true) {
        BinaryMsgFormat m = (BinaryMsgFormat) ois.readObject();
        try {
          dispatch(m);
        } catch (RuntimeException e) {
          // a message the console cannot take does not end the connection
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      flushServers();
      if (sm.active())
        dc.disconnectServer(sm.sname(), true);
    }
  }

  private void dispatch(BinaryMsgFormat m) throws Exception {
    if (m.msgType != 3)
      flushServers();
    switch (m.msgType) {
      case 3:
      case 4:
        if (m.data == null)
          break;
        if (m.data.trim().startsWith("<group")) {
          flushServers(); // its members come in the records before it
          Vector g = new Vector();
          g.addElement(groupFromRecord(m.data));
          dc.updateGroupList(g);
        } else if (m.msgType == 3)
          addServerRecord(m.data);
        break;
      case 6:
        dc.setWaitCursorOn(false);
        info(m.data);
        break;
      case 7:
        sm.setState(ServerMap.DOMINO_RUNNING, "domino-running".equals(m.data));
        EventQueue.invokeLater(new Runnable() {
          public void run() {
            dc.updateServerStatus(sm);
          }
        });
        break;
      case 8:
        dc.updateProcInfo(m.data);
        break;
      case 9:
        dc.updateAdminInfo(m.data);
        break;
      case 10:
        dc.updateServiceInfo(m.data);
        break;
      case 11:
        dc.getAddOnCmdMap(m.svcname()).pushObject(bytes(m));
        break;
      case 13:
        dc.getAddOnDataMap(m.svcname()).pushObject(m);
        break;
      case 14:
        break;
      default:
        text(m.data);
    }
  }
}
