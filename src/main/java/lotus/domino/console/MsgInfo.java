package lotus.domino.console;

/* ****************************************************************
 * class MsgInfo -- one message queued in the DominoMsgList for the
 * clients (dest 999 = all clients, a client id, or -1 = none) and
 * for the log
 *****************************************************************
 */

public class MsgInfo {

  public static final int MAXMSGLEN = 8192;

  int type;          // message type
  int destination;   // receiver
  byte data[];       // binary data (add-on relay and control)
  int length;        // length of data
  String message;    // text; for binary messages the add-on service name
  boolean logMe;     // true for the server's console lines

  // A server console line; it goes to the log
  public MsgInfo(int dest, String msg) {
    this(dest, msg, 1);
    logMe = true;
  }

  public MsgInfo(int dest, String msg, int type) {
    this.destination = dest;
    this.message = msg;
    this.type = type;
    this.logMe = false;
  }

  // The bytes are copied, as the sender reuses its buffer
  public MsgInfo(int dest, byte[] data, int type, int len) {
    this.destination = dest;
    this.type = type;
    this.length = len;
    this.data = new byte[len];
    System.arraycopy(data, 0, this.data, 0, len);
    this.logMe = false;
  }

  public int type() {
    return type;
  }

  public void type(int type) {
    this.type = type;
  }

  public String message() {
    return message;
  }

  public void message(String message) {
    this.message = message;
  }

  public boolean logMe() {
    return logMe;
  }

  public int destination() {
    return destination;
  }

  public byte[] data() {
    return data;
  }

  public int length() {
    return length;
  }
}
