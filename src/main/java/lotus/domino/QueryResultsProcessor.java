/*
 * The QueryResultsProcessor interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface QueryResultsProcessor extends Base {
	public abstract void addCollection(Base coll, String selForm) throws NotesException;

	public abstract void addColumn(String name) throws NotesException;

	public abstract void addColumn(String name, String expr, String descr, int sortprio, boolean autosort, boolean hidden) throws NotesException;

	public abstract void addDominoQuery(DominoQuery pQuery, String srvName, String qText) throws NotesException;

	public abstract void addFormula(String level, String formula, String descr) throws NotesException;

	public abstract String executeToJSON() throws NotesException;

	public abstract View executeToView(String vName) throws NotesException;

	public abstract View executeToView(String vName, int vOptions) throws NotesException;

	public abstract View executeToView(String vName, int vOptions, String qText) throws NotesException;

	public abstract View executeToView(String vName, int vOptions, Vector keyList) throws NotesException;

	public abstract View executeToView(String vName, int vOptions, Vector keyList, Database tmpdb, String srvName) throws NotesException;

	public abstract int getMaxEntries() throws NotesException;

	public abstract int getTimeoutSec() throws NotesException;

	public abstract void setMaxEntries(int hits) throws NotesException;

	public abstract void setTimeoutSec(int secs) throws NotesException;
}
