package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Chooses the groups that the groups popup offers to send a command to. */
public class SendMenuDialog {

  public static void show(Component parent, Hashtable grpsList, Vector groupsCommands) {
    Vector names = new Vector();
    for (Enumeration e = grpsList.keys(); e.hasMoreElements();) {
      String k = (String) e.nextElement();
      if (!((GroupMap) grpsList.get(k)).isTempGroup())
        names.addElement(k);
    }
    Collections.sort(names, GroupDialog.dc.getCollator());
    JList list = new JList(names);
    list.setVisibleRowCount(10);
    Vector sel = new Vector();
    for (int i = 0; i < names.size(); i++)
      if (groupsCommands.contains(names.elementAt(i)))
        sel.addElement(Integer.valueOf(i));
    int[] idx = new int[sel.size()];
    for (int i = 0; i < idx.length; i++)
      idx[i] = ((Integer) sel.elementAt(i)).intValue();
    list.setSelectedIndices(idx);
    JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.add(new JLabel(DominoConsole.getRes().getString("miGroups")), BorderLayout.NORTH);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    if (JOptionPane.showConfirmDialog(parent, panel, DominoConsole.getRes().getString("miEditSendMenu"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
      return;
    groupsCommands.removeAllElements();
    Object[] chosen = list.getSelectedValues();
    for (int i = 0; i < chosen.length; i++)
      groupsCommands.addElement(chosen[i]);
  }
}
