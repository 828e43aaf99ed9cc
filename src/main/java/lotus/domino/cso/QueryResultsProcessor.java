/*
 * Gives the query-results processor interface a concrete class here whose methods each lock the
 * instance's monitor and then throw the throwable from notImplemented(). That holds for adding
 * columns, formulas, collections and queries and for running them to JSON or a view. Because
 * nothing is stored, columns added earlier have no effect on a later execute call, and limits set
 * through the setters cannot be read back.
 */
package lotus.domino.cso;

import lotus.domino.NotesException;

public class QueryResultsProcessor extends Base implements lotus.domino.QueryResultsProcessor
{
  /**
   * A call first waits for any other thread holding this object's monitor, then throws; the
   * exception releases the lock on the way out.
   */
  public void addColumn(String name) throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  /**
   * sortOrder, hidden and categorized are not range-checked or combined, so any values lead to the
   * same exception.
   */
  public void addColumn(String name, String title, String formula, int sortOrder, boolean hidden, boolean categorized)
    throws NotesException
  {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public void addFormula(String formula, String columnName, String resultsName) throws NotesException
  {
    synchronized (this) {
      throw notImplemented();
    }
  }

  /**
   * collection is typed as lotus.domino.Base, so any Domino object is accepted at compile time,
   * though nothing is done with it.
   */
  public void addCollection(lotus.domino.Base collection, String name) throws NotesException
  {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public void addDominoQuery(lotus.domino.DominoQuery query, String queryString, String name)
    throws NotesException
  {
    synchronized (this) {
      throw notImplemented();
    }
  }

  /**
   * No JSON is returned, not even an empty string, whatever has been added before.
   */
  public String executeToJSON() throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public lotus.domino.View executeToView(String name) throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public lotus.domino.View executeToView(String name, int hoursUntilExpire) throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public lotus.domino.View executeToView(String name, int hoursUntilExpire, String reader) throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public lotus.domino.View executeToView(String name, int hoursUntilExpire, java.util.Vector readers) throws NotesException
  {
    synchronized (this) {
      throw notImplemented();
    }
  }

  /**
   * The executeToView overloads do not chain; each locks and throws on its own, so a zero or
   * negative hoursUntilExpire makes no difference.
   */
  public lotus.domino.View executeToView(String name, int hoursUntilExpire, java.util.Vector readers, lotus.domino.Database database, String designSource)
    throws NotesException
  {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public int getTimeoutSec() throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  /**
   * setTimeoutSec and setMaxEntries keep no value, so a later getTimeoutSec or getMaxEntries
   * cannot return it.
   */
  public void setTimeoutSec(int seconds) throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public int getMaxEntries() throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }

  public void setMaxEntries(int maxEntries) throws NotesException {
    synchronized (this) {
      throw notImplemented();
    }
  }
}
