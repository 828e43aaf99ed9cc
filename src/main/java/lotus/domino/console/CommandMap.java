package lotus.domino.console;

/**
 * One command queued for a controller: DominoConsole.sendCommand and AddOnClientReader push it on
 * the console's command stack and ControllerWriter sends it. indx is the target's position in the
 * console's smap; dest names the group (or server) when group is set. Type 1 is a command line,
 * type 13 add-on data whose service map name is in cmd.
 */
public class CommandMap {

  private String cmd;
  private byte[] data;
  private int len;
  private boolean group;
  private String dest;
  private int indx = -1;
  private int type = 1;

  public String cmd() { return cmd; }
  public void cmd(String v) { cmd = v; }

  public byte[] data() { return data; }
  public int len() { return len; }

  /** Keeps a copy of the first len bytes, since the caller reuses its buffer. */
  public void data(byte[] v, int len) {
    this.len = len;
    data = new byte[len];
    System.arraycopy(v, 0, data, 0, len);
  }

  public boolean group() { return group; }
  public void group(boolean v) { group = v; }

  public String dest() { return dest; }
  public void dest(String v) { dest = v; }

  public int indx() { return indx; }
  public void indx(int v) { indx = v; }

  public int type() { return type; }
  public void type(int v) { type = v; }
}
