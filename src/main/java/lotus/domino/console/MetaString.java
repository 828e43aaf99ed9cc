package lotus.domino.console;

import java.util.Hashtable;

/** One line of server output in its meta form, <ct name="value" ...>text</ct>, taken apart:
 *  msgData is the text without markup, the attributes are kept by name. A line with
 *  pw="..." is a password prompt, one with pr="..." a prompt for an answer.
 *  Known attributes: pi (process id), pn (process name), ss (server state), pw, pr.
 */

public class MetaString {

  private static final String CT_BEG = "<ct ";
  private static final String CT_END = "</ct>";

  private static ObjectPool pool = null;

  public String msgData = "";      // text of the line without markup
  public boolean passwdStr = false; // the line asks for a password
  public boolean promptStr = false; // the line asks for an answer
  private Hashtable attributes = new Hashtable();

  /** Sets up a pool of MetaString objects and fills it with count of them in the background. */
  public static synchronized void createFactory(int count) {
    if (pool == null) {
      pool = new ObjectPool(new IObjectFactory() {
        public Object createObject() {
          return new MetaString();
        }
      });
      pool.createObjectsAsync(count, Thread.MIN_PRIORITY);
    }
  }

  /** The value of an attribute of the last line parsed, or null. */
  public String getAttribute(String name) {
    return (String) attributes.get(name);
  }

  /**
   * Parses one line. Text outside a ct element is taken as it is.
   *
   * @param line  the line as the server wrote it
   * @param win   true for a Windows server, whose lines may end in a carriage return
   */
  public void parseMetaString(String line, boolean win) {
    attributes.clear();
    passwdStr = false;
    promptStr = false;
    if (line == null) {
      msgData = "";
      return;
    }
    if (win && line.endsWith("\r"))
      line = line.substring(0, line.length() - 1);

    int beg = line.indexOf(CT_BEG);
    int close = (beg < 0) ? -1 : line.indexOf('>', beg);
    if (close < 0) {
      msgData = line;
      return;
    }
    parseAttributes(line.substring(beg + CT_BEG.length(), close));
    int end = line.indexOf(CT_END, close);
    msgData = line.substring(0, beg)
      + ((end < 0) ? line.substring(close + 1) : line.substring(close + 1, end));
    passwdStr = attributes.containsKey("pw");
    promptStr = attributes.containsKey("pr");
  }

  // name="value" pairs, separated by blanks; values may also be in single quotes
  private void parseAttributes(String s) {
    int i = 0;
    int n = s.length();
    while (i < n) {
      int eq = s.indexOf('=', i);
      if (eq < 0 || eq + 1 >= n)
        break;
      String name = s.substring(i, eq).trim();
      char q = s.charAt(eq + 1);
      int vend;
      String value;
      if (q == '"' || q == '\'') {
        vend = s.indexOf(q, eq + 2);
        if (vend < 0)
          vend = n;
        value = s.substring(eq + 2, vend);
        vend++;
      } else {
        vend = s.indexOf(' ', eq + 1);
        if (vend < 0)
          vend = n;
        value = s.substring(eq + 1, vend);
      }
      if (name.length() > 0)
        attributes.put(name, value);
      i = vend;
    }
  }

  /**
   * The text between the first begin token and the next end token after it; the rest of the
   * source if end is not found, or null if begin is not found.
   */
  public String getStringToken(String src, String begin, String end) {
    int b = src.indexOf(begin);
    if (b < 0)
      return null;
    b += begin.length();
    int e = src.indexOf(end, b);
    return (e < 0) ? src.substring(b) : src.substring(b, e);
  }

  public String toString() {
    return msgData;
  }
}
