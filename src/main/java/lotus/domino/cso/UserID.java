/*
 * Declares the UserID interface here, with both accessors throwing from notImplemented() and no
 * state kept.
 */
package lotus.domino.cso;

import lotus.domino.NotesException;

public class UserID extends Base implements lotus.domino.UserID
{
  public java.util.Vector getEncryptionKeys() throws NotesException { throw notImplemented(); }
  public String getUserName() throws NotesException { throw notImplemented(); }
}
