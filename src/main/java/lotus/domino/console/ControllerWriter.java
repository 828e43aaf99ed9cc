package lotus.domino.console;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Sends the commands the console queues (CommandMap objects on its command stack) to the
 * controllers, as BinaryMsgFormat objects: a command line as text (type 1) to the controller of
 * the server at the map's smap position, or to the controller of every connected member of the
 * group the map names; add-on data (type 13) as bytes with the service's map name.
 */
public class ControllerWriter extends Thread {

  private final DominoConsole dc;
  private volatile boolean stopflag = false;
  private int sequence = 0;

  public ControllerWriter(DominoConsole dc) {
    super("ControllerWriter");
    this.dc = dc;
  }

  public void setstop() {
    stopflag = true;
    interrupt();
  }

  private BinaryMsgFormat message(CommandMap cm) {
    BinaryMsgFormat bmf;
    if (cm.type() == 13) {
      bmf = new BinaryMsgFormat("AddOnData", sequence++, cm.data(), cm.len());
      bmf.svcname(cm.cmd());
    } else {
      bmf = new BinaryMsgFormat("Command", sequence++, null, 0);
      bmf.setBData(cm.cmd());
      bmf.length = cm.cmd().length();
    }
    bmf.msgType = cm.type();
    return bmf;
  }

  private void send(ServerMap sm, BinaryMsgFormat bmf) {
    if (sm == null || !sm.active() || sm.oos() == null)
      return;
    ObjectOutputStream oos = sm.oos();
    try {
      synchronized (oos) {
        oos.writeObject(bmf);
        oos.flush();
        oos.reset();
      }
    } catch (IOException e) {
      // the controller's reader notices the lost connection
    }
  }

  public void run() {
    while (!stopflag) {
      CommandMap cm;
      try {
        cm = (CommandMap) dc.getCmap().popObject();
      } catch (InterruptedException e) {
        continue;
      }
      BinaryMsgFormat bmf = message(cm);
      if (cm.group()) {
        GroupMap gm = (GroupMap) dc.getGrpsList().get(cm.dest());
        if (gm == null)
          continue;
        Vector members = gm.getMembers();
        for (int i = 0; i < members.size(); i++)
          send(dc.getServerMap((String) members.elementAt(i)), bmf);
      } else if (cm.indx() >= 0 && cm.indx() < dc.getSmap().size())
        send((ServerMap) dc.getSmap().elementAt(cm.indx()), bmf);
    }
  }
}
