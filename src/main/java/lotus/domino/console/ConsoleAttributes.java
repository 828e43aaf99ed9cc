package lotus.domino.console;

import java.awt.Component;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The console's auto-connect settings, kept in dconsole.ini: whether the most recently connected
 * servers are connected again at start, how many are kept, and their names (oldest first).
 * show edits them in an AutoConnectAttribute panel.
 */
public class ConsoleAttributes {

  private final DominoConsole dc;
  private boolean mrcsEnabled = false;
  private int mrcsMaxServers = 5;
  private Vector mrcsList = new Vector();

  public ConsoleAttributes(DominoConsole dc) {
    this.dc = dc;
  }

  public boolean mrcsEnabled() { return mrcsEnabled; }
  public void mrcsEnabled(boolean v) { mrcsEnabled = v; }
  public int mrcsMaxServers() { return mrcsMaxServers; }
  public void mrcsMaxServers(int v) { mrcsMaxServers = v; }
  public Vector mrcsList() { return mrcsList; }

  /** Puts the server at the end of the list, as the most recent one. */
  public synchronized void mrcsAddServer(String sname) {
    mrcsList.removeElement(sname);
    mrcsList.addElement(sname);
  }

  public synchronized void sortMrcsList() {
    Collections.sort(mrcsList, dc.getCollator());
  }

  public void show(Component parent) {
    AutoConnectAttribute aca = new AutoConnectAttribute(mrcsEnabled, mrcsMaxServers,
      (Vector) mrcsList.clone());
    if (JOptionPane.showConfirmDialog(parent, aca.buildAttributesDialog(),
        DominoConsole.getRes().getString("titleAutoConnect"), JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
      return;
    mrcsEnabled = aca.mrcsEnabled();
    mrcsMaxServers = aca.mrcsMaxServers();
    mrcsList = aca.mrcsList();
  }
}
