/*
 * Binds a native handle to a Session through NotesBase and declares no further behaviour.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class Domain extends NotesBase
  implements lotus.domino.Domain
{
  Domain()
    throws NotesException
  {
  }

  Domain(Session session, long handle)
    throws NotesException
  {
    super(handle, 95, session);
  }
}
