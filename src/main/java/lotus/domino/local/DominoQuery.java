/*
 * Exposes a Domino query object that parses, explains and executes query strings, manages indexes
 * and named results, and holds options such as scan limits and timeout. Every public method locks
 * the instance and calls CheckObject() before it reaches the native layer. The native layer is
 * reached either through a numbered property get or set on NotesBase or through one of the private
 * native methods. execute gets back a native handle, which the owning session maps to a
 * DocumentCollection with FindOrCreate.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class DominoQuery extends NotesBase implements lotus.domino.DominoQuery
{
  /**
   * The public methods wrap these natives so that each native call happens only after
   * CheckObject() and under this object's lock.
   */
  private native String NParse(String query);

  private native String NExplain(String query);

  /**
   * The one- and two-argument execute overloads fill resultName, replace and expireHours with
   * null, false and 0 where the caller gives none.
   */
  private native long NExecute(String query, String resultName, boolean replace, int expireHours);

  private native void NSetNamedVariable(String name, Object value);

  private native void NResetNamedVariables();

  private native void NCreateIndex(String indexName, String field, java.util.Vector fields, boolean visible, boolean noBuild);

  private native void NRemoveIndex(String indexName);

  private native String NListIndexes(String name);

  private native void NRemoveNamedResult(String name);

  /**
   * This constructor does no setup of its own; only the Session-and-handle form passes the handle
   * and session to NotesBase.
   */
  DominoQuery()
    throws NotesException
  {
  }

  DominoQuery(Session session, long handle)
    throws NotesException
  {
    super(handle, 122, session);
  }

  /**
   * Each getter/setter pair must use the same property ID, as getMaxScanDocs and setMaxScanDocs
   * both use 6675. A mismatch would read one option while writing another.
   */
  public int getMaxScanDocs()
    throws NotesException
  {
    // CheckObject() sits inside the lock, so the check and the property access cannot interleave
    // with another synchronized call on this instance, such as a concurrent execute.
    synchronized (this) {
      CheckObject();
      return PropGetInt(6675);
    }
  }

  public void setMaxScanDocs(int value)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      PropSetInt(6675, value);
    }
  }

  public int getMaxScanEntries()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetInt(6676);
    }
  }

  public void setMaxScanEntries(int value)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      PropSetInt(6676, value);
    }
  }

  public int getTimeoutSec()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetInt(6677);
    }
  }

  public void setTimeoutSec(int value)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      PropSetInt(6677, value);
    }
  }

  /**
   * Boolean options go through PropGetBool/PropSetBool rather than the int calls, each pair
   * keeping its own ID.
   */
  public boolean isRefreshViews()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetBool(6678);
    } }

  public void setRefreshViews(boolean value) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetBool(6678, value);
    }
  }

  public boolean isNoViews()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetBool(6679);
    } }

  public void setNoViews(boolean value) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetBool(6679, value);
    }
  }

  public boolean isDebug()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetBool(6680);
    } }

  public void setDebug(boolean value) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetBool(6680, value);
    }
  }

  public boolean isRefreshFullText()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetBool(6681);
    } }

  public void setRefreshFullText(boolean value) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetBool(6681, value);
    }
  }

  public boolean isRefreshDesignCatalog()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetBool(6682);
    } }

  public void setRefreshDesignCatalog(boolean value) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetBool(6682, value);
    }
  }

  public boolean isRebuildDesignCatalog()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetBool(6683);
    } }

  public void setRebuildDesignCatalog(boolean value) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetBool(6683, value);
    }
  }

  public boolean isDesignDocumentsOnly()
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return PropGetBool(6684);
    } }

  public void setDesignDocumentsOnly(boolean value) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetBool(6684, value);
    }
  }

  /**
   * The query string is passed unchanged, and the native result is returned as is.
   */
  public String parse(String query)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return NParse(query);
    }
  }

  public String explain(String query)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return NExplain(query);
    }
  }

  /**
   * The native call yields a long handle, which session.FindOrCreate turns into a Java object. The
   * cast to this package's DocumentCollection throws ClassCastException if the handle maps to some
   * other type.
   */
  public lotus.domino.DocumentCollection execute(String query)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      // Only the four-argument overload lets a caller choose replace and expireHours; here they
      // are fixed at false and 0, with no result name.
      long handle = NExecute(query, null, false, 0);
      return (DocumentCollection)session.FindOrCreate(handle);
    }
  }

  public lotus.domino.DocumentCollection execute(String query, String resultName)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      long handle = NExecute(query, resultName, false, 0);
      return (DocumentCollection)session.FindOrCreate(handle);
    }
  }

  public lotus.domino.DocumentCollection execute(String query, String resultName, boolean replace, int expireHours)
    throws NotesException
  {
    synchronized (this) {
      CheckObject();
      long handle = NExecute(query, resultName, replace, expireHours);
      return (DocumentCollection)session.FindOrCreate(handle);
    }
  }

  public void setNamedVariable(String name, Object value) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NSetNamedVariable(name, value);
    }
  }

  public void resetNamedVariables() throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NResetNamedVariables();
    }
  }

  /**
   * NCreateIndex receives either a single field or a Vector of fields, never both. The String
   * overloads pass null for fields, and the Vector overloads pass null for field.
   */
  public void createIndex(String indexName, String field) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      // visible and noBuild default to false in the short forms.
      NCreateIndex(indexName, field, null, false, false);
    }
  }

  public void createIndex(String indexName, String field, boolean visible, boolean noBuild) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NCreateIndex(indexName, field, null, visible, noBuild);
    }
  }

  public void createIndex(String indexName, java.util.Vector fields) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NCreateIndex(indexName, null, fields, false, false);
    }
  }

  public void createIndex(String indexName, java.util.Vector fields, boolean visible, boolean noBuild) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NCreateIndex(indexName, null, fields, visible, noBuild);
    }
  }

  public void removeIndex(String indexName) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NRemoveIndex(indexName);
    }
  }

  /**
   * null is the only name any caller here passes to NListIndexes.
   */
  public String listIndexes() throws NotesException
  {
    synchronized (this) {
      CheckObject();
      return NListIndexes(null);
    }
  }

  public void removeNamedResult(String name) throws NotesException
  {
    synchronized (this) {
      CheckObject();
      NRemoveNamedResult(name);
    }
  }
}
