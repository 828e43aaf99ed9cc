/*
 * Wraps an ID vault for getting, putting and syncing user ID files, resetting passwords, checking
 * whether a user's ID is stored and fetching a UserID object. Each public method calls
 * CheckObject() and forwards to a native method, and the short overloads pass null for serverName.
 * Only putUserIDFile, resetUserPassword and getUserID hold this object's lock. The get, sync,
 * isIDInVault and getServerName calls do not, so they can run alongside one of those on another
 * thread.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class IDVault extends NotesBase
  implements lotus.domino.IDVault
{
  private native void NgetIDFile(String idPath, String userName, String password, String serverName);

  private native void NputIDFile(String idPath, String userName, String password, String serverName);

  /**
   * syncUserIDFile hands this boolean back unchanged.
   */
  private native boolean NsyncIDFile(String idPath, String userName, String password, String serverName);

  /**
   * Server name comes first in this native's parameter list, unlike the others, so both
   * resetUserPassword overloads reorder their arguments when calling it.
   */
  private native void NresetUserPassword(String serverName, String userName, String password, int downloadCount);

  private native boolean NisIDInVault(String userName, String serverName);

  private native long NgetUserID(String userName, String password, String serverName);

  IDVault()
    throws NotesException
  {
  }

  IDVault(Session session, long handle)
    throws NotesException
  {
    super(handle, 114, session);
  }

  public void getUserIDFile(String idPath, String userName, String password)
    throws NotesException
  {
    CheckObject();
    NgetIDFile(idPath, userName, password, null);
  }

  public void getUserIDFile(String idPath, String userName, String password, String serverName) throws NotesException
  {
    CheckObject();
    NgetIDFile(idPath, userName, password, serverName);
  }

  public void putUserIDFile(String idPath, String userName, String password)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NputIDFile(idPath, userName, password, null);
    }
  }

  public void putUserIDFile(String idPath, String userName, String password, String serverName) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NputIDFile(idPath, userName, password, serverName);
    }
  }

  public boolean syncUserIDFile(String idPath, String userName, String password)
    throws NotesException
  {
    CheckObject();
    return NsyncIDFile(idPath, userName, password, null);
  }

  public boolean syncUserIDFile(String idPath, String userName, String password, String serverName) throws NotesException
  {
    CheckObject();
    return NsyncIDFile(idPath, userName, password, serverName);
  }

  public void resetUserPassword(String userName, String password) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      // The short form sends null for the server and a downloadCount of 1.
      NresetUserPassword(null, userName, password, 1);
    }
  }

  public void resetUserPassword(String userName, String password, String serverName, int downloadCount) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NresetUserPassword(serverName, userName, password, downloadCount);
    }
  }

  public boolean isIDInVault(String userName)
    throws NotesException
  {
    CheckObject();
    return NisIDInVault(userName, null);
  }

  public boolean isIDInVault(String userName, String serverName) throws NotesException
  {
    CheckObject();
    return NisIDInVault(userName, serverName);
  }

  public String getServerName() throws NotesException
  {
    CheckObject();
    return PropGetString(6536);
  }

  public lotus.domino.UserID getUserID(String userName, String password)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      // NgetUserID yields a native handle, which session.FindOrCreate maps to an object. The cast
      // to this package's UserID throws ClassCastException if the handle maps to another type.
      return (UserID)session.FindOrCreate(NgetUserID(userName, password, null));
    }
  }

  public lotus.domino.UserID getUserID(String userName, String password, String serverName)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return (UserID)session.FindOrCreate(NgetUserID(userName, password, serverName));
    }
  }
}
