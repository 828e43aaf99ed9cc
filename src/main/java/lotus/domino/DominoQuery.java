/*
 * Declares a query object, extending Base, whose behaviour is set by int limits and boolean flags
 * through getter and setter pairs. It is then driven by parse, explain and execute calls that take
 * a formula or query string, and only execute returns documents, as a DocumentCollection. Named
 * variables, indexes and named results are handled by separate calls on the same object. Every
 * method throws the checked NotesException, so callers must catch or declare it.
 */
package lotus.domino;

import java.util.Vector;

public interface DominoQuery extends Base {

	public abstract int getMaxScanDocs() throws NotesException;

	public abstract void setMaxScanDocs(int maxScanDocs) throws NotesException;

	public abstract int getMaxScanEntries() throws NotesException;

	public abstract void setMaxScanEntries(int maxScanEntries)
			throws NotesException;

	public abstract int getTimeoutSec() throws NotesException;

	public abstract void setTimeoutSec(int timeoutSec) throws NotesException;

	public abstract boolean isRefreshViews() throws NotesException;

	public abstract void setRefreshViews(boolean refreshViews)
			throws NotesException;

	public abstract boolean isNoViews() throws NotesException;

	public abstract void setNoViews(boolean noViews) throws NotesException;

	public abstract boolean isRefreshFullText() throws NotesException;

	public abstract void setRefreshFullText(boolean refreshFullText)
			throws NotesException;

	public abstract boolean isRefreshDesignCatalog() throws NotesException;

	public abstract void setRefreshDesignCatalog(boolean refreshDesignCatalog)
			throws NotesException;

	public abstract boolean isRebuildDesignCatalog() throws NotesException;

	public abstract void setRebuildDesignCatalog(boolean rebuildDesignCatalog)
			throws NotesException;

	public abstract boolean isDesignDocumentsOnly() throws NotesException;

	public abstract void setDesignDocumentsOnly(boolean designDocumentsOnly)
			throws NotesException;

	public abstract boolean isDebug() throws NotesException;

	public abstract void setDebug(boolean value) throws NotesException;

	public abstract String parse(String formula) throws NotesException;

	public abstract String explain(String query) throws NotesException;

	/**
	 * The three execute overloads widen step by step: first the formula alone, then a second
	 * string oldName, then also a boolean hintScan and an int timeoutSeconds; the first parameter
	 * is named formula in the first two and query in the last.
	 */
	public abstract DocumentCollection execute(String formula)
			throws NotesException;

	public abstract DocumentCollection execute(String formula, String oldName)
			throws NotesException;

	public abstract DocumentCollection execute(String query, String oldName,
			boolean hintScan, int timeoutSeconds) throws NotesException;

	/**
	 * value is typed Object, so the compiler accepts any reference, boxed numbers included.
	 */
	public abstract void setNamedVariable(String var, Object value)
			throws NotesException;

	public abstract void resetNamedVariables() throws NotesException;

	public abstract void createIndex(String name, String field)
			throws NotesException;

	public abstract void createIndex(String name, String field, boolean ascending, boolean primary)
			throws NotesException;

	/**
	 * The Vector overloads take a raw Vector, so element types are not checked at compile time.
	 */
	public abstract void createIndex(String v, Vector vector)
			throws NotesException;

	public abstract void createIndex(String name, Vector vector,
			boolean ascending, boolean primary) throws NotesException;

	public abstract void removeIndex(String name) throws NotesException;

	public abstract String listIndexes() throws NotesException;

	public abstract void removeNamedResult(String name) throws NotesException;
}
