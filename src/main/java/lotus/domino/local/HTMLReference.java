/*
 * Reads the URL, file name, command ID and type of an HTML reference as numbered properties on
 * NotesBase, and extracts its file to a path through a native call. Its methods take no lock and
 * call no CheckObject() first.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class HTMLReference extends NotesBase
  implements lotus.domino.HTMLReference
{
  private native void NextractFile(String path, boolean overwrite);

  HTMLReference()
    throws NotesException
  {
  }

  HTMLReference(Session session, long handle)
    throws NotesException
  {
    super(handle, 116, session);
  }

  /**
   * This constructor passes a parent object to NotesBase instead of a Session.
   */
  HTMLReference(long handle, Object parent)
    throws NotesException
  {
    super(handle, 116, parent);
  }

  public String getURL()
    throws NotesException
  {
    return PropGetString(6552);
  }

  public String getFileName() throws NotesException
  {
    return PropGetString(6553);
  }

  public int getCommandID() throws NotesException
  {
    return PropGetInt(6551);
  }

  public int getType() throws NotesException
  {
    return PropGetInt(6550);
  }

  /**
   * The one-argument form passes overwrite as false.
   */
  public void extractFile(String path) throws NotesException
  {
    NextractFile(path, false);
  }

  public void extractFile(String path, boolean overwrite) throws NotesException
  {
    NextractFile(path, overwrite);
  }
}
