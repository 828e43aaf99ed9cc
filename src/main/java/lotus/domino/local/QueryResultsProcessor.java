package lotus.domino.local;

import java.util.Vector;

import lotus.domino.Base;
import lotus.domino.NotesException;

public class QueryResultsProcessor extends NotesBase implements lotus.domino.QueryResultsProcessor {

  QueryResultsProcessor() throws NotesException {}

  QueryResultsProcessor(Session session, long handle) throws NotesException {
    super(handle, 126, session);
  }

  // native methods
  private native void NAddCol(String name, String expr, String descr, int sortprio, boolean autosort, boolean hidden);

  private native void NAddFormula(String level, String formula, String descr);

  private native void NAddColl(Base coll, String selForm);

  private native void NAddDQuery(lotus.domino.DominoQuery query, String srvName, String qText);

  private native String NExecuteToJSON();

  private native long NExecuteToView(String vName, int vOptions, String qText, Vector vt, Database d, String srvName);

  /**
   * Adds a value definition expression to the QueryResultsProcessor
   * @param name   for this definition
   */
  @Override
  public void addColumn(String name) throws NotesException {
    synchronized (this) {
      CheckObject();
      NAddCol(name, null, null, 0, false, false);
    }
  }

  /**
   * Adds a value definition expression to the QueryResultsProcessor
   * @param name   for this definition
   * @param expr   expression of value
   * @param descr  description of value
   * @param sortprio sort priority
   * @param autosort 'true' if column is automatically sorted
   * @param hidden 'true' if column is hidden
   */
  @Override
  public void addColumn(String name, String expr, String descr, int sortprio, boolean autosort, boolean hidden) throws NotesException {
    synchronized (this) {
      CheckObject();
      NAddCol(name, expr, descr, sortprio, autosort, hidden);
    }
  }

  /**
   * Adds a formula expression to the QueryResultsProcessor
   * @param level  level of formula
   * @param formula expression of formula
   * @param descr  description of formula
   */
  @Override
  public void addFormula(String level, String formula, String descr) throws NotesException {
    synchronized (this) {
      CheckObject();
      NAddFormula(level, formula, descr);
    }
  }

  /**
   * Adds the specified collection to the QueryResultsProcessor
   * @param coll   collection to add
   * @param selForm a selection formula
   */
  @Override
  public void addCollection(Base coll, String selForm) throws NotesException {
    synchronized (this) {
      CheckObject();
      NAddColl(coll, selForm);
    }
  }

  /**
   * Adds the result of the specified DominoQuery to the QueryResultsProcessor
   * @param pQuery  DominoQuery to be processed
   * @param srvName name of server on which DominoQuery should be executed
   * @param qText   querytext to be used to refine the search
   */
  @Override
  public void addDominoQuery(lotus.domino.DominoQuery pQuery, String srvName, String qText) throws NotesException {
    synchronized (this) {
      CheckObject();
      NAddDQuery(pQuery, srvName, qText);
    }
  }

  /**
   * Executes the QueryResultsProcessor and returns the result as JSON
   * @return JSON representation of the result
   */
  @Override
  public String executeToJSON() throws NotesException {
    String ret;

    synchronized (this) {
      CheckObject();
      ret = NExecuteToJSON();
    }

    return ret;
  }

  /**
   * Executes the QueryResultsProcessor and returns the resulting view object
   * @param vName  name for the created view
   * @return resulting view object
   */
  @Override
  public lotus.domino.View executeToView(String vName) throws NotesException {
    View ret;

    synchronized (this) {
      CheckObject();
      long hView = NExecuteToView(vName, 0, null, null, null, null);
      ret = (View) session.FindOrCreate(hView);
    }

    return ret;
  }

  /**
   * Executes the QueryResultsProcessor and returns the resulting view object
   * @param vName  name for the created view
   * @param vOptions view options
   * @return resulting view object
   */
  @Override
  public lotus.domino.View executeToView(String vName, int vOptions) throws NotesException {
    View ret;

    synchronized (this) {
      CheckObject();
      long hView = NExecuteToView(vName, vOptions, null, null, null, null);
      ret = (View) session.FindOrCreate(hView);
    }

    return ret;
  }

  /**
   * Executes the QueryResultsProcessor and returns the resulting view object
   * @param vName  name for the created view
   * @param vOptions view options
   * @param qText   querytext to be used to refine the search
   * @return resulting view object
   */
  @Override
  public lotus.domino.View executeToView(String vName, int vOptions, String qText) throws NotesException {
    View ret;

    synchronized (this) {
      CheckObject();
      long hView = NExecuteToView(vName, vOptions, qText, null, null, null);
      ret = (View) session.FindOrCreate(hView);
    }

    return ret;
  }

  /**
   * Executes the QueryResultsProcessor and returns the resulting view object
   * @param vName  name for the created view
   * @param vOptions view options
   * @param keyList list of keys
   * @return resulting view object
   */
  @Override
  public lotus.domino.View executeToView(String vName, int vOptions, Vector keyList) throws NotesException {
    View ret;

    synchronized (this) {
      CheckObject();
      long hView = NExecuteToView(vName, vOptions, null, keyList, null, null);
      ret = (View) session.FindOrCreate(hView);
    }

    return ret;
  }

  /**
   * Executes the QueryResultsProcessor and returns the resulting view object
   * @param vName  name for the created view
   * @param vOptions view options
   * @param keyList list of keys
   * @param tmpdb  database passed to the processing
   * @param srvName name of server on which the QueryResultsProcessor should be executed
   * @return resulting view object
   */
  @Override
  public lotus.domino.View executeToView(String vName, int vOptions, Vector keyList, lotus.domino.Database tmpdb, String srvName) throws NotesException {
    View ret;

    synchronized (this) {
      CheckObject();
      long hView = NExecuteToView(vName, vOptions, null, keyList, (Database) tmpdb, srvName);
      ret = (View) session.FindOrCreate(hView);
    }

    return ret;
  }

  /**
   * Returns the timeout in seconds after which the processing of the QueryResultsProcessor shall be aborted
   */
  @Override
  public int getTimeoutSec() throws NotesException {
    int ret;
    synchronized (this) {
      CheckObject();
      ret = PropGetInt(6747);
    }
    return ret;
  }

  /**
   * Sets the timeout in seconds after which the processing of the QueryResultsProcessor shall be aborted
   */
  @Override
  public void setTimeoutSec(int secs) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetInt(6747, secs);
    }
  }

  /**
   * Returns the max. number of query result entries the QueryResultsProcessor shall process
   */
  @Override
  public int getMaxEntries() throws NotesException {
    int ret;
    synchronized (this) {
      CheckObject();
      ret = PropGetInt(6748);
    }
    return ret;
  }

  /**
   * Sets the max. number of query result entries the QueryResultsProcessor shall process
   */
  @Override
  public void setMaxEntries(int hits) throws NotesException {
    synchronized (this) {
      CheckObject();
      PropSetInt(6748, hits);
    }
  }

}
