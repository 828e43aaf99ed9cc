package lotus.domino.console;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The output of one controller as the console's table shows it: the last maxRows lines that came
 * in, each parsed into a MetaString, and the rows of them that pass the server's filters (the
 * severity bits of ServerMap.eventTypes and the process filter). A line's severity is the ct
 * attribute sv (1 fatal, 2 failure, 3 warning high, 4 warning low, 5 normal, else unknown), its
 * process the attributes pn (name) and pi (pid, hex). The shown rows are rebuilt on
 * notifyNewRow; noNewRows is false while lines are waiting or the filters changed, so the
 * console's display timer brings both onto the screen.
 */
public class TextTableModel extends AbstractTableModel implements CommonTableModel {

  // severity bits of ServerMap.eventTypes, indexed by the sv attribute
  private static final int[] SEVERITY_BITS = { 1, 2, 4, 8, 16, 32 };

  private final int maxRows;
  private final Vector lines = new Vector();   // MetaStrings, oldest first
  private volatile Vector view = new Vector(); // the rows shown
  private ServerMap server;
  private boolean newRows = false;
  private String filterState = "";
  private volatile boolean active = false;
  private volatile boolean paused = false;

  public TextTableModel(int maxRows) {
    this.maxRows = maxRows;
  }

  /** The severity bit of a line: 2 fatal, 4 failure, 8 warning high, 16 warning low, 32 normal, 1 unknown. */
  static int severity(MetaString ms) {
    String sv = ms.getAttribute("sv");
    try {
      int i = (sv == null) ? 0 : Integer.parseInt(sv.trim());
      return SEVERITY_BITS[(i > 0 && i < SEVERITY_BITS.length) ? i : 0];
    } catch (NumberFormatException e) {
      return 1;
    }
  }

  /** Adds the lines of one message from the controller of the server sm. */
  public synchronized void addLines(String text, ServerMap sm) {
    server = sm;
    int beg = 0;
    if (text.endsWith("\n"))
      text = text.substring(0, text.length() - 1);
    while (beg <= text.length()) {
      int end = text.indexOf('\n', beg);
      if (end < 0)
        end = text.length();
      MetaString ms = new MetaString();
      ms.parseMetaString(text.substring(beg, end), true);
      lines.addElement(ms);
      beg = end + 1;
    }
    while (lines.size() > maxRows)
      lines.removeElementAt(0);
    newRows = true;
  }

  private String filterState() {
    if (server == null)
      return "";
    return server.eventTypes() + "/" + server.filterCriteria() + "/" + server.filterName() + "/"
      + server.filterPid();
  }

  private boolean passes(MetaString ms) {
    if (server == null)
      return true;
    if ((server.eventTypes() & severity(ms)) == 0)
      return false;
    if (server.filterCriteria() == 1)
      return server.filterName() != null && server.filterName().equalsIgnoreCase(ms.getAttribute("pn"));
    if (server.filterCriteria() == 2) {
      try {
        return server.filterPid() != null && ms.getAttribute("pi") != null
          && Integer.parseInt(ms.getAttribute("pi").trim(), 16) == server.filterPid().intValue();
      } catch (NumberFormatException e) {
        return false;
      }
    }
    return true;
  }

  public boolean active() { return active; }
  public void setActive(boolean active) { this.active = active; }
  public boolean isPaused() { return paused; }
  public void paused() { paused = true; }
  public void resumed() { paused = false; }

  public synchronized boolean noNewRows() {
    return !newRows && filterState.equals(filterState());
  }

  public synchronized void notifyNewRow(int status) {
    Vector v = new Vector(lines.size());
    for (int i = 0; i < lines.size(); i++) {
      MetaString ms = (MetaString) lines.elementAt(i);
      if (passes(ms))
        v.addElement(ms);
    }
    newRows = false;
    filterState = filterState();
    view = v;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireTableDataChanged();
      }
    });
  }

  public int getRowCount() { return view.size(); }
  public int getColumnCount() { return 1; }
  public Class getColumnClass(int col) { return MetaString.class; }

  public Object getValueAt(int row, int col) {
    Vector v = view;
    return (row >= 0 && row < v.size()) ? v.elementAt(row) : null;
  }

  /** The text of a row, shown as the cell's tool tip. */
  public String getCellText(int row, int col) {
    Object o = getValueAt(row, col);
    return (o == null || o.toString().length() == 0) ? null : o.toString();
  }
}
