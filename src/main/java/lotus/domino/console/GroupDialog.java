package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Groups of servers. In EDIT_GRP_MODE the user picks or names one of his groups, selects its
 * servers and saves it, or deletes the group. In SEND_GRP_MODE he selects the servers a command
 * goes to; they become a temporary group whose name is returned for sendGroupCommand.
 */
public class GroupDialog {

  public static final int EDIT_GRP_MODE = 0;
  public static final int SEND_GRP_MODE = 1;

  /** Name of the temporary group of the servers selected for one command. */
  static final String SELECTED_SERVERS = "<selected>";

  /** The console the groups belong to, set by the console's constructor. */
  static DominoConsole dc;

  private static Vector sortedKeys(Hashtable h) {
    Vector v = new Vector(h.keySet());
    Collections.sort(v, dc.getCollator());
    return v;
  }

  private static void select(JList list, Vector names) {
    Vector all = new Vector();
    for (int i = 0; i < list.getModel().getSize(); i++)
      all.addElement(list.getModel().getElementAt(i));
    int[] idx = new int[names.size()];
    int n = 0;
    for (int i = 0; i < names.size(); i++)
      if (all.indexOf(names.elementAt(i)) >= 0)
        idx[n++] = all.indexOf(names.elementAt(i));
    int[] sel = new int[n];
    System.arraycopy(idx, 0, sel, 0, n);
    list.setSelectedIndices(sel);
  }

  /** Shows the dialog; returns the group edited or the temporary group to send to, or null. */
  public static String showGroupDialog(Component parent, Hashtable srvrList, final Hashtable grpsList,
                                       int mode, String cmd) {
    ResourceBundle res = DominoConsole.getRes();
    final JList servers = new JList(sortedKeys(srvrList));
    servers.setVisibleRowCount(10);
    JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.add(new JLabel(res.getString("lblServers")), BorderLayout.NORTH);
    panel.add(new JScrollPane(servers), BorderLayout.CENTER);
    if (mode == SEND_GRP_MODE) {
      panel.add(new JLabel(cmd), BorderLayout.SOUTH);
      if (JOptionPane.showConfirmDialog(parent, panel, res.getString("miToSelectSrvrs"),
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION
          || servers.getSelectedIndices().length == 0)
        return null;
      GroupMap gm = new GroupMap(SELECTED_SERVERS, null, false);
      gm.tempGroup(true);
      Object[] sel = servers.getSelectedValues();
      for (int i = 0; i < sel.length; i++)
        gm.addMember(sel[i].toString());
      dc.getGmap().removeElement(gm);
      dc.addGroup(gm);
      return SELECTED_SERVERS;
    }
    // the user's own groups
    Vector own = new Vector();
    for (Enumeration e = grpsList.keys(); e.hasMoreElements();) {
      String k = (String) e.nextElement();
      GroupMap g = (GroupMap) grpsList.get(k);
      if (!g.isServerGroup() && !g.isTempGroup())
        own.addElement(k);
    }
    Collections.sort(own, dc.getCollator());
    final JComboBox groups = new JComboBox(own);
    groups.setEditable(true);
    groups.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        GroupMap g = (GroupMap) grpsList.get(String.valueOf(groups.getSelectedItem()));
        if (g != null) // a new name keeps the servers selected for it
          select(servers, g.getMembers());
      }
    });
    if (own.size() > 0)
      groups.setSelectedIndex(0);
    final boolean[] delete = { false };
    JButton del = new JButton(res.getString("btnDelete"));
    del.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        delete[0] = true;
        Component c = (Component) e.getSource();
        while (c != null && !(c instanceof javax.swing.JDialog))
          c = c.getParent();
        if (c != null)
          c.setVisible(false);
      }
    });
    JPanel top = new JPanel(new BorderLayout(4, 4));
    top.add(groups, BorderLayout.CENTER);
    top.add(del, BorderLayout.EAST);
    panel.add(top, BorderLayout.SOUTH);
    int rc = JOptionPane.showConfirmDialog(parent, panel, res.getString("miGroups"),
      JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    Object typed = groups.getEditor().getItem(); // a typed name is not committed when OK is pressed
    String name = (typed == null) ? "" : typed.toString().trim();
    if (name.length() == 0)
      return null;
    if (delete[0]) {
      GroupMap g = (GroupMap) grpsList.remove(name);
      if (g != null)
        dc.getGmap().removeElement(g);
      return null;
    }
    if (rc != JOptionPane.OK_OPTION)
      return null;
    GroupMap gm = new GroupMap(name, null, false);
    Object[] sel = servers.getSelectedValues();
    for (int i = 0; i < sel.length; i++)
      gm.addMember(sel[i].toString());
    dc.addGroup(gm);
    return name;
  }
}
