package lotus.domino.console;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of servers beside the console's output: the tree of connected servers, or the tree of
 * one domain, whose servers are filed under branches (all servers, clusters, groups, hierarchy,
 * platform, release, DB2). A path given with a server names the branch nodes it goes under; a
 * null element means the server has no place in that branch. Leaves hold the ServerMap; a double
 * click or Enter shows or connects the server, Delete removes it. Changes are made on the Swing
 * thread.
 */
public class ServerTreePanel extends JPanel {

  private final DominoConsole dc;
  private final ShowTreeAction action;
  private final DefaultMutableTreeNode root;
  private final DefaultTreeModel model;
  private final JTree tree;

  public ServerTreePanel(DominoConsole dc, String title, ShowTreeAction action, String rootLabel) {
    super(new BorderLayout());
    this.dc = dc;
    this.action = action;
    root = new DefaultMutableTreeNode(rootLabel);
    model = new DefaultTreeModel(root);
    tree = new JTree(model);
    tree.setCellRenderer(new Renderer());
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2)
          openSelected();
      }
    });
    tree.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
          openSelected();
        else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
          ServerMap sm = selected();
          if (sm != null)
            ServerTreePanel.this.dc.deleteSelectedServer(sm.sname());
        }
      }
    });
    JButton close = new JButton(dc.getBtnCloseIcon());
    close.setBorderPainted(false);
    close.setMargin(new java.awt.Insets(0, 0, 0, 0));
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ServerTreePanel.this.action.actionPerformed(
          new ActionEvent(ServerTreePanel.this, 0, ServerTreePanel.this.action.getDomain()));
      }
    });
    JPanel head = new JPanel(new BorderLayout());
    head.add(new JLabel(title), BorderLayout.CENTER);
    head.add(close, BorderLayout.EAST);
    head.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    add(head, BorderLayout.NORTH);
    add(new JScrollPane(tree), BorderLayout.CENTER);
    // shown when the console places it beside the output
    setVisible(false);
  }

  private ServerMap selected() {
    TreePath p = tree.getSelectionPath();
    if (p == null)
      return null;
    Object o = ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
    return (o instanceof ServerMap) ? (ServerMap) o : null;
  }

  private void openSelected() {
    ServerMap sm = selected();
    if (sm != null)
      dc.showSelectedServer(sm);
  }

  private static void later(Runnable r) {
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  public void showRootHandles(boolean f) {
    tree.setShowsRootHandles(f);
    tree.setRootVisible(!f);
  }

  public void setTreeFont(Font f) {
    tree.setFont(f);
    tree.setRowHeight(0);
  }

  // the child of parent whose label is name, made if missing and make is set
  private DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name, boolean make) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      DefaultMutableTreeNode c = (DefaultMutableTreeNode) parent.getChildAt(i);
      if (!(c.getUserObject() instanceof ServerMap) && c.getUserObject().toString().equals(name))
        return c;
    }
    if (!make)
      return null;
    DefaultMutableTreeNode c = new DefaultMutableTreeNode(name);
    model.insertNodeInto(c, parent, parent.getChildCount());
    return c;
  }

  // the branch node of the path, null if an element is null (or the branch is missing and not made)
  private DefaultMutableTreeNode branch(Object[] path, boolean make) {
    DefaultMutableTreeNode n = root;
    for (int i = 0; path != null && i < path.length && n != null; i++) {
      if (path[i] == null)
        return null;
      n = child(n, path[i].toString(), make);
    }
    return n;
  }

  private DefaultMutableTreeNode leaf(DefaultMutableTreeNode parent, String sname) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      DefaultMutableTreeNode c = (DefaultMutableTreeNode) parent.getChildAt(i);
      if (c.getUserObject() instanceof ServerMap && c.getUserObject().toString().equals(sname))
        return c;
    }
    return null;
  }

  public void addTreeNode(ServerMap sm) {
    addTreeNode(sm, null);
  }

  public void addTreeNode(final ServerMap sm, final Object[] path) {
    later(new Runnable() {
      public void run() {
        DefaultMutableTreeNode b = branch(path, true);
        if (b == null || leaf(b, sm.sname()) != null)
          return;
        model.insertNodeInto(new DefaultMutableTreeNode(sm, false), b, b.getChildCount());
        tree.expandPath(new TreePath(b.getPath()));
      }
    });
  }

  public void updateServerNode(ServerMap sm) {
    updateServerNode(sm, null);
  }

  /** Redraws the server's node, or files it under the path if it is not there yet. */
  public void updateServerNode(final ServerMap sm, final Object[] path) {
    later(new Runnable() {
      public void run() {
        DefaultMutableTreeNode b = branch(path, false);
        DefaultMutableTreeNode l = (b == null) ? null : leaf(b, sm.sname());
        if (l != null)
          model.nodeChanged(l);
        else if (path != null)
          addTreeNode(sm, path);
      }
    });
  }

  /** Removes the nodes named name under the top branch (everywhere when branch is null). */
  public void removeTreeNode(final String name, final String branch) {
    later(new Runnable() {
      public void run() {
        DefaultMutableTreeNode top = (branch == null) ? root : child(root, branch, false);
        if (top == null)
          return;
        java.util.Vector hit = new java.util.Vector();
        Enumeration e = top.depthFirstEnumeration();
        while (e.hasMoreElements()) {
          DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
          if (n != top && n.getUserObject() != null && n.getUserObject().toString().equals(name))
            hit.addElement(n);
        }
        for (int i = 0; i < hit.size(); i++)
          model.removeNodeFromParent((DefaultMutableTreeNode) hit.elementAt(i));
      }
    });
  }

  public void clearSelection() {
    later(new Runnable() {
      public void run() {
        tree.clearSelection();
      }
    });
  }

  public void setSelection(final String sname) {
    later(new Runnable() {
      public void run() {
        Enumeration e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
          DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
          if (n.getUserObject() instanceof ServerMap && n.getUserObject().toString().equals(sname)) {
            tree.setSelectionPath(new TreePath(n.getPath()));
            return;
          }
        }
        tree.clearSelection();
      }
    });
  }

  class Renderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) value;
      Object o = n.getUserObject();
      ImageIcon icon;
      if (o instanceof ServerMap) {
        ServerMap sm = (ServerMap) o;
        if (sm.active())
          icon = !dc.isThisRunningDomino(sm)
            ? (dc.isThisALocalServer(sm) ? dc.getControllerLocalIcon() : dc.getControllerRemoteIcon())
            : sm.db2server() ? dc.getServerDB2RemoteIcon()
            : (dc.isThisALocalServer(sm) ? dc.getServerLocalIcon() : dc.getServerRemoteIcon());
        else if (sm.adminserver())
          icon = sm.db2server() ? dc.getServerAdminDB2Icon() : dc.getServerAdminIcon();
        else
          icon = sm.db2server() ? dc.getServerDB2Icon() : dc.getServerIcon();
      } else
        icon = dc.getImageIconForNode(n);
      if (icon != null)
        setIcon(icon);
      return this;
    }
  }
}
