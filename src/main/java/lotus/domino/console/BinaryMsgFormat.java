/*
 * Carries a message whose payload is a byte array, optionally tagged with a service name. Storing
 * bytes sets the inherited string data to null, and setBData drops the bytes when it stores string
 * data.
 */
package lotus.domino.console;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Message format whose data is carried as an array of bytes.
 */

public class BinaryMsgFormat extends MsgFormat implements Serializable {

  //instance members

  public byte[] bdata;
  public String svcname;

  //accessors
  public String svcname() {
    return svcname;
  }

  public void svcname(String nm) {
    svcname = nm;
  }

  public byte[] bdata() {
    return bdata;
  }

  // Constructor(s).

  public BinaryMsgFormat(String action) {
    // Uses sequence 0, no bytes, length 0 and the first entry of MsgFormats as the format.
    this(action, 0, null, 0, MsgFormats[0]);
  }

  public void setData(byte[] data) {
    int length;
    if (data == null)
      length = 0;
    else
      length = data.length;
    setData(data, length);
  }

  /**
   * length is stored as given and is not checked against data.length.
   */
  public void setData(byte[] data, int length) {
    bdata = data;
    this.length = length;
    // The string data is cleared so only the byte payload is carried.
    super.setData(null);
  }

  /**
   * Drops the bytes and stores a string payload instead.
   */
  public void setBData(String data) {
    bdata = null;
    super.setData(data);
  }

  public BinaryMsgFormat(String action, int sequence, byte[] data) {
    // The length passed is the size of data, or 0 for null data.
    this(action, sequence, data, data == null ? 0 : data.length, MsgFormats[0]);
  }

  public BinaryMsgFormat(String action, int sequence, byte[] bdata, int length) {
    this(action, sequence, bdata, length, MsgFormats[0]);
  }

  public BinaryMsgFormat(String action, int sequence, byte[] bdata, int length,
                         String format) {
    // The string data passed up is always null; the bytes are held only in bdata.
    super(action, sequence, null, length, format);
    this.bdata = bdata;
    this.svcname = null;
  }

  //define a writeObject to "defaultWriteObject"

  private void writeObject(ObjectOutputStream out)
    throws IOException {
    // Default serialization writes bdata and svcname as ordinary fields.
    out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    in.defaultReadObject();
  }
}
