/*
 * Wraps a native user ID handle. It turns the native encryption-key array into a Vector and reads
 * the user name through the inherited string property accessor.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.NotesException;

public class UserID extends NotesBase implements lotus.domino.UserID {

  // native defs
  private native String[] NgetEncryptionKeys();

  UserID() throws NotesException {
  }

  UserID(Session session, long handle) throws NotesException {
    super(handle, 115, session);
  }

  public Vector getEncryptionKeys() throws NotesException {
    CheckObject();
    Vector retvector;

    String[] keyarray = NgetEncryptionKeys();
    // A null or empty array yields an empty Vector rather than null, so callers need no null
    // check.
    if (keyarray == null || keyarray.length <= 0) {
      retvector = new Vector(0);
      return retvector;
    }

    // Capacity equals the key count and grows by one; keys keep array order, so {a, b, c} gives a
    // three-element Vector a, b, c.
    retvector = new Vector(keyarray.length, 1);
    for (int idx = 0; idx < keyarray.length; ++idx)
      retvector.addElement(keyarray[idx]);
    return retvector;
  }

  public String getUserName() throws NotesException {
    CheckObject();
    return PropGetString(6544);
  }
}
