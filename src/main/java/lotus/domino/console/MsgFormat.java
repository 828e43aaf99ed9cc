package lotus.domino.console;

import java.io.Serializable;

/** A message as it is sent between a console and a controller: the serialized wire object.
 *  The string form is carried in data; BinaryMsgFormat adds a byte form.
 */

public class MsgFormat implements Serializable {

  private static final long serialVersionUID = 1L;

  // names of the formats a message can be sent in
  public static String[] MsgFormats = { "Standard" };

  //instance members

  public String action;   // what the message is for
  public int sequence;    // sequence number given by the sender
  public String data;     // the text of the message
  public int length;      // length of the data
  public String format;   // one of MsgFormats
  public int msgType;     // message type, see DominoMsgList users

  // Constructor(s).

  public MsgFormat(String action, int sequence, String data, int length,
                   String format) {
    this.action = action;
    this.sequence = sequence;
    this.data = data;
    this.length = length;
    this.format = format;
  }

  public void setData(String data) {
    this.data = data;
  }
}
