package lotus.domino.console;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Edits the services of a controller: sends "#SvcInfo get" and waits, like RestrictUser, until
 * the console hands on the reply (message type 10). "AddOnSvc" then opens the add-on service
 * dialog, which starts the local listeners of the service chosen; "ManageSvc" lets the user pick
 * an add-on service (or name a new one), edit it in AddOnServiceDialog and sends the services back
 * with "#SvcInfo set".
 */
public class ManageService extends Thread {

  static final String NOT_A_FULLACCESS_ADMIN = "NOT_A_FULLACCESS_ADMIN";

  private final DominoConsole dc;
  private final int controller;
  private final String type;
  private volatile boolean stopflag = false;
  private String sInfoStr = null;

  public ManageService(DominoConsole dc, int controller, String type) {
    this.dc = dc;
    this.controller = controller;
    this.type = type;
  }

  public void setStopFlag(String str) {
    sInfoStr = str;
    stopflag = true;
    interrupt();
  }

  public void run() {
    dc.setWaitCursorOn(true);
    dc.sendCommand("#SvcInfo get", controller, false);
    while (!stopflag) {
      try {
        sleep(200);
      } catch (InterruptedException e) {
      }
    }
    dc.setWaitCursorOn(false);
    if (sInfoStr == null || sInfoStr.trim().startsWith(NOT_A_FULLACCESS_ADMIN)) {
      PasswordDialog.showMessageDialog(dc, String.valueOf(sInfoStr),
        DominoConsole.getRes().getString("msgError"), JOptionPane.INFORMATION_MESSAGE,
        JOptionPane.DEFAULT_OPTION);
      return;
    }
    DominoService ds = new DominoService();
    ds.parseObject(sInfoStr.trim(), ":");
    if (type.equals("AddOnSvc")) {
      AddOnSvcDialog.showDialog(dc, ds);
      return;
    }
    Vector names = new Vector();
    for (Enumeration e = ds.addOnServices().keys(); e.hasMoreElements();)
      names.addElement(e.nextElement());
    Collections.sort(names, dc.getCollator());
    // an existing service is picked from the list, or a new one is named
    JComboBox box = new JComboBox(names);
    box.setEditable(true);
    if (PasswordDialog.showMessageDialog(dc, PasswordDialog.createPassPanel(
        DominoConsole.getRes().getString("lblAddonServiceName"), box),
        DominoConsole.getRes().getString("miManageServices"), JOptionPane.QUESTION_MESSAGE,
        JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
      return;
    Object sel = box.getEditor().getItem(); // a typed name is not committed when OK is pressed
    if (sel == null || sel.toString().trim().length() == 0)
      return;
    String name = sel.toString().trim();
    AddOnService as = (AddOnService) ds.addOnServices().get(name);
    boolean known = (as != null);
    if (!known)
      as = new AddOnService(name);
    AddOnServiceDialog.showDialog(dc, ds, as, known);
    if (!known && as.ports().size() > 0)
      ds.addOnServices().put(as.name(), as);
    dc.sendCommand("#SvcInfo set " + ds.toString(null, ":"), controller, false);
  }
}
