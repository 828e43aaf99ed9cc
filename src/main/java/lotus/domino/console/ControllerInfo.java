package lotus.domino.console;

/**
 * What the console keeps for one controller connection (one entry of its jscList): the table
 * model of its output, its command history, its local logger and the position of its ServerMap in
 * smap.
 */
public class ControllerInfo {

  String sname;
  boolean llogIsOn = false;
  LocalLogger llogger = null;
  Queue cmndsQ;

  private TextTableModel tblm;
  private CommonTableModel ctblm;
  private ThreadGroup threadGroup;
  private int index = -1;
  private boolean status;
  private boolean hasWindow;

  public TextTableModel tblm() { return tblm; }
  public void tblm(TextTableModel v) { tblm = v; }

  public CommonTableModel ctblm() { return ctblm; }
  public void ctblm(CommonTableModel v) { ctblm = v; }

  public String sname() { return sname; }
  public void setSname(String v) { sname = v; }

  public ThreadGroup getThreadGroup() { return threadGroup; }
  public void setThreadGroup(ThreadGroup v) { threadGroup = v; }

  /** Position of the server's ServerMap in the console's smap. */
  public int index() { return index; }
  public void index(int v) { index = v; }

  public void status(boolean v) { status = v; }

  public void hasWindow(boolean v) { hasWindow = v; }
}
