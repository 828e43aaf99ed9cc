/*
 * Wraps a native view handle and exposes its navigation, key lookup, full-text search, column
 * editing, locking, read marks and properties through the native methods declared at the top. Most
 * public methods take this object's monitor, call CheckObject, then call one native method. Any
 * handle the native side returns is turned into a Java object by session.FindOrCreate and cast to
 * the expected local type. Plain properties go through the inherited PropGet/PropSet helpers keyed
 * by an integer id, and a getter and its setter use the same id. Short overloads fill in defaults
 * and forward to one full-argument form.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;

/**
 * Java peer of a native view; the handle and the session used by every FindOrCreate call come from
 * NotesBase through the two-argument constructor.
 */
public class View extends NotesBase
		implements lotus.domino.View
{

	/**
	 * Each navigation native returns a long handle that the public wrapper hands to
	 * session.FindOrCreate; the Document argument tells the native side which document to move
	 * from.
	 */
	private native long NgetFirstDocument();
	private native long NgetLastDocument();
	private native long NgetNextDocument(Document doc);
	private native long NgetPrevDocument(Document doc);
	private native long NgetNextSibling(Document doc);
	private native long NgetPrevSibling(Document doc);
	private native long NgetNthDocument(int n);
	private native long NgetChild(Document doc);
	private native long NgetParentDocument(Document doc);
	/**
	 * The key always arrives as a Vector, because the Object overloads wrap single keys before
	 * reaching these calls; exact is the caller's bExactMatch flag.
	 */
	private native long NgetDocumentByKey(Vector key, boolean exact);
	private native long NgetAllDocumentsByKey(Vector key, boolean exact);
	private native void Nrefresh();
	private native void Nremove();

	/**
	 * Package-private, unlike its neighbours, so other classes in this package can call it; it
	 * reports a position through the CollectionPos it is given.
	 */
	native long NgetOneViewEntry(CollectionPos venavpos, int flags, int max, int is62, int is85, int is86);

	/**
	 * Writes the position of the entry it finds into pos; iGetEntryByKey then passes that position
	 * to FindOrCreate together with the handle.
	 */
	private native long NgetEntryByKey(Vector theKey, boolean exact, int bReturnAllHier, 
							 CollectionPos pos);
	private native long NgetAllEntriesByKey(Vector theKey, boolean exact);
	private native long NgetAllEntries();
	
	/**
	 * startLevel is 0 from createViewNav and createViewNavMaxLevel, 1 from
	 * createViewNavFromChildren, 2 from createViewNavFromDescendants and 3 from createViewNavFrom.
	 * The last argument is the fixed value 30, except in createViewNavMaxLevel, which passes the
	 * caller's maxlevel.
	 */
	private native long NcreateViewNav(int startLevel, Object start, int ncollum);
	private native long NcreateColumn(int column, String name, String formula);
	/**
	 * The three copy variants find the source column by index, by name or by ViewColumn object;
	 * the one-argument copyColumn overloads pass -1 as the target.
	 */
	private native long NcopyColumn1(int sourceCol, int targetCol);
	private native long NcopyColumn2(String sourceCol, int targetCol);
	private native long NcopyColumn3(ViewColumn sourceCol, int targetCol);
	/**
	 * Removal is by index or by name; removeColumn() with no argument passes -1.
	 */
	private native long NremoveColumn1(int targetCol);
	private native long NremoveColumn2(String targetCol);
	private native long NcreateViewNavCat(String category);
	private native long NcreateViewNavKey(Vector key, boolean exact);

	/**
	 * opts receives 3851 from every lock overload and 3852 from every lockProvisional overload.
	 * The names arrive either as strUser or as vUsers, never both, and the unused one is null.
	 */
	private native boolean Nlock(int opts, String strUser, Vector vUsers, boolean bHard);
	private native void Nunlock();

	/**
	 * The formula is null when the no-argument overloads call these.
	 */
	private native void NmarkAllRead(String formula);
	private native void NmarkAllUnread(String formula);
	private native long NgetAllRead(String formula);	
	private native long NgetAllUnread(String formula);
	private native long NcreateNavFromUnread(String formula);

	private native long NcreateVEColl();
	private native int NFTSearch(String query, int max);

	private native void NresortView(String col, boolean asc, boolean seton);

	private native Vector NgetColumnValues(int col);

	/**
	 * query is an Object so String and Vector queries share one native. The column is given either
	 * by name in col, with sortcol -1, or by index in sortcol, with col null.
	 */
	private native int NFTSearchSorted(Object query, int max,
			String col, int sortcol, boolean asc, boolean cs, boolean as, boolean fz, boolean sem);

	private native void Nclear();

	/**
	 * Sets nothing; only the two-argument constructor passes a handle to NotesBase.
	 */
	View() throws NotesException {
	}

	View(Session session, long handle) throws NotesException {
		// Passes the handle, the fixed value 3 and the owning session to NotesBase.
		super(handle, 3, session);
	}

	public void clear() throws NotesException {
		synchronized(this) {
			CheckObject();
			Nclear();
		}
	}

	/**
	 * max is passed through unchanged, and the one-argument FTSearch passes 0.
	 */
	public int FTSearch(String query, int max) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearch(query, max);
		}
	}

	public int FTSearch(String query) throws NotesException {
		return FTSearch(query, 0);
	}

	/**
	 * Defaults used by the shorter overloads are max 0, no column name, column index -1, ascending
	 * true, and case, accent, fuzzy and stemming all false. For example, FTSearchSorted("x", 10,
	 * "Subject") reaches NFTSearchSorted("x", 10, "Subject", -1, true, false, false, false,
	 * false).
	 */
	public int FTSearchSorted(String query) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, 0, null, -1, true, false, false , false, false);
		}
	}

	public int FTSearchSorted(String query, int max) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, -1, true, false, false , false, false);
		}
	}

	public int FTSearchSorted(String query, int max, String col) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, col, -1, true, false, false , false, false);
		}
	}

	/**
	 * The seven-flag form leaves stemming false; only the eight-flag form lets the caller set it.
	 */
	public int FTSearchSorted(String query, int max, String col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, col, -1, asc, caseSensitive, accentSensitive, fuzzy, false);
		}
	}

	public int FTSearchSorted(String query, int max, String col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy, boolean stemming) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, col, -1, asc, caseSensitive, accentSensitive, fuzzy, stemming);
		}
	}

	/**
	 * Index-based sorting: the column name is null and col goes into the index slot, so
	 * FTSearchSorted("x", 5, 2) sends null and 2.
	 */
	public int FTSearchSorted(String query, int max, int col) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, col, true, false, false , false, false);
		}
	}

	public int FTSearchSorted(String query, int max, int col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, col, asc, caseSensitive, accentSensitive, fuzzy, false);
		}
	}

	public int FTSearchSorted(String query, int max, int col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy, boolean stemming) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, col, asc, caseSensitive, accentSensitive, fuzzy, stemming);
		}
	}

	/**
	 * The Vector overloads mirror the String ones argument for argument; the Vector travels in the
	 * same Object query parameter.
	 */
	public int FTSearchSorted(Vector query) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, 0, null, -1, true, false, false , false, false);
		}
	}

	public int FTSearchSorted(Vector query, int max) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, -1, true, false, false , false, false);
		}
	}

	public int FTSearchSorted(Vector query, int max, String col) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, col, -1, true, false, false , false, false);
		}
	}

	public int FTSearchSorted(Vector query, int max, String col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, col, -1, asc, caseSensitive, accentSensitive, fuzzy, false);
		}
	}

	public int FTSearchSorted(Vector query, int max, String col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy, boolean stemming) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, col, -1, asc, caseSensitive, accentSensitive, fuzzy, stemming);
		}
	}

	public int FTSearchSorted(Vector query, int max, int col) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, col, true, false, false , false, false);
		}
	}

	public int FTSearchSorted(Vector query, int max, int col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, col, asc, caseSensitive, accentSensitive, fuzzy, false);
		}
	}

	public int FTSearchSorted(Vector query, int max, int col, boolean asc, boolean caseSensitive, boolean accentSensitive, boolean fuzzy, boolean stemming) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NFTSearchSorted(query, max, null, col, asc, caseSensitive, accentSensitive, fuzzy, stemming);
		}
	}

	public lotus.domino.Document getChild(lotus.domino.Document doc) throws NotesException {
		synchronized (this) {
			CheckObject();
			// A null document is rejected with error 4406 before the cast. Any
			// lotus.domino.Document that is not this package's Document fails the cast with
			// ClassCastException.
			if (doc == null)
		 		throw new NotesException(4406, JavaString.getString("missing_document_object"));
			return (Document)session.FindOrCreate(NgetChild((Document)doc));
		}
	}

	/**
	 * Without an exact flag, lookups pass false, so every key overload that omits it asks for a
	 * non-exact match.
	 */
	public lotus.domino.Document getDocumentByKey(Vector key) throws NotesException {
		return getDocumentByKey(key, false);
	}

	public lotus.domino.Document getDocumentByKey(Vector key, boolean bExactMatch) throws NotesException {
		synchronized (this) {
			CheckObject();
			// The key is checked by CheckArg while the lock is held, before the native call sees
			// it.
			CheckArg(key);
			
			return (Document)session.FindOrCreate(NgetDocumentByKey(key, bExactMatch));
		}
	}

	public lotus.domino.Document getDocumentByKey(Object key) throws NotesException {
		// A single key is wrapped in a one-element Vector so that it follows the same path as
		// multi-column keys; for the key "Smith" the Vector is ["Smith"].
		Vector v = new Vector(1);
		v.addElement(key);
		return getDocumentByKey(v, false);
	}

	public lotus.domino.Document getDocumentByKey(Object key, boolean bExactMatch) throws NotesException {
		Vector v = new Vector(1);
		v.addElement(key);
		return getDocumentByKey(v, bExactMatch);
	}

	public lotus.domino.DocumentCollection getAllDocumentsByKey(Vector key) throws NotesException {
		return getAllDocumentsByKey(key, false);
	}

	/**
	 * Same pattern as getDocumentByKey: CheckArg on the key, then one native call whose collection
	 * handle goes to FindOrCreate.
	 */
	public lotus.domino.DocumentCollection getAllDocumentsByKey(Vector key, boolean bExactMatch) throws NotesException {
		synchronized (this) {
			CheckObject();
			CheckArg(key);

			return (DocumentCollection)session.FindOrCreate(NgetAllDocumentsByKey(key, bExactMatch));
		}
	}

	public lotus.domino.DocumentCollection getAllDocumentsByKey(Object key) throws NotesException {
		Vector v = new Vector(1);
		v.addElement(key);
		return getAllDocumentsByKey(v, false);
	}

	public lotus.domino.DocumentCollection getAllDocumentsByKey(Object key, boolean bExactMatch) throws NotesException {
		Vector v = new Vector(1);
		v.addElement(key);
		return getAllDocumentsByKey(v, bExactMatch);
	}

	/**
	 * Every public getEntryByKey overload ends in iGetEntryByKey with bReturnAllHier 0.
	 */
	public lotus.domino.ViewEntry getEntryByKey(Vector key) throws NotesException {
		return iGetEntryByKey(key, false, 0);
	}

	public lotus.domino.ViewEntry getEntryByKey(Vector key, boolean bExactMatch) throws NotesException {
		return iGetEntryByKey(key, bExactMatch, 0);
	}

	public lotus.domino.ViewEntry getEntryByKey(Object key) throws NotesException {
		Vector v = new Vector(1);
		v.addElement(key);
		return iGetEntryByKey(v, false, 0);
	}

	public lotus.domino.ViewEntry getEntryByKey(Object key, boolean bExactMatch) throws NotesException {
		Vector v = new Vector(1);
		v.addElement(key);
		return iGetEntryByKey(v, bExactMatch, 0);
	}

	// Returns null when no entry matches the key
	lotus.domino.ViewEntry iGetEntryByKey(Vector key, boolean bExactMatch, int bReturnAllHier) throws NotesException {
		// The position holder is created outside the lock; the native call fills it before it is
		// used.
		CollectionPos nalpos = new CollectionPos();
		synchronized (this) {
			CheckObject();
			CheckArg(key);
			long rethandle = NgetEntryByKey(key, bExactMatch, bReturnAllHier, nalpos);
			// Only this lookup tests for a zero handle. The document and collection lookups pass
			// whatever handle they get straight to FindOrCreate.
			return rethandle == 0? null: (ViewEntry)session.FindOrCreate(rethandle, nalpos);
		}
	}

	public lotus.domino.ViewEntryCollection getAllEntriesByKey(Vector key) throws NotesException {
		return getAllEntriesByKey(key, false);
	}

	/**
	 * Returns a collection rather than one entry; the key is checked by CheckArg the same way as
	 * in getDocumentByKey.
	 */
	public lotus.domino.ViewEntryCollection getAllEntriesByKey(Vector key, boolean bExactMatch) throws NotesException {
		synchronized (this) {
			CheckObject();
			CheckArg(key);

			return (ViewEntryCollection)session.FindOrCreate(NgetAllEntriesByKey(key, bExactMatch));
		}
	}

	public lotus.domino.ViewEntryCollection getAllEntriesByKey(Object key) throws NotesException {
		Vector v = new Vector(1);
		v.addElement(key);
		return getAllEntriesByKey(v, false);
	}

	public lotus.domino.ViewEntryCollection getAllEntriesByKey(Object key, boolean bExactMatch) throws NotesException {
		Vector v = new Vector(1);
		v.addElement(key);
		return getAllEntriesByKey(v, bExactMatch);
	}

	/**
	 * Takes no key, so CheckArg is not involved; the native handle goes straight to FindOrCreate.
	 */
	public lotus.domino.ViewEntryCollection getAllEntries() throws NotesException {
		synchronized (this) {
			CheckObject();

			return (ViewEntryCollection)session.FindOrCreate(NgetAllEntries());
		}
	}

	/**
	 * The first and last documents need no input position, so there is no null check, unlike the
	 * next, previous, sibling, child and parent calls.
	 */
	public lotus.domino.Document getFirstDocument() throws NotesException {
		synchronized (this) {
			CheckObject();
			return (Document)session.FindOrCreate(NgetFirstDocument());
		}
	}

	public lotus.domino.Document getLastDocument() throws NotesException {
		synchronized (this) {
			CheckObject();
			return (Document)session.FindOrCreate(NgetLastDocument());
		}
	}

	public lotus.domino.Document getNextDocument(lotus.domino.Document doc) throws NotesException {
		synchronized (this) {
			CheckObject();
			if (doc == null)
		 		throw new NotesException(4406, JavaString.getString("missing_document_object"));
			// doc gives the native side the current position; the null check throws 4406 before
			// the cast and the native call.
			return (Document)session.FindOrCreate(NgetNextDocument((Document)doc));
		}
	}

	public lotus.domino.Document getNextSibling(lotus.domino.Document doc) throws NotesException {
		synchronized (this) {
			CheckObject();
			if (doc == null)
		 		throw new NotesException(4406, JavaString.getString("missing_document_object"));
			return (Document)session.FindOrCreate(NgetNextSibling((Document)doc));
		}
	}

	/**
	 * n goes to the native call unchanged; this code does no range check.
	 */
	public lotus.domino.Document getNthDocument(int n) throws NotesException {
		synchronized (this) {
			CheckObject();
			return (Document)session.FindOrCreate(NgetNthDocument(n));
		}
	}

	/**
	 * Uses the same null check and cast as getChild, so the same rules apply to the argument.
	 */
	public lotus.domino.Document getParentDocument(lotus.domino.Document doc) throws NotesException {
		synchronized (this) {
			CheckObject();
			if (doc == null)
		 		throw new NotesException(4406, JavaString.getString("missing_document_object"));
			return (Document)session.FindOrCreate(NgetParentDocument((Document)doc));
		}
	}

	public lotus.domino.Document getPrevDocument(lotus.domino.Document doc) throws NotesException {
		synchronized (this) {
			CheckObject();
			if (doc == null)
		 		throw new NotesException(4406, JavaString.getString("missing_document_object"));
			return (Document)session.FindOrCreate(NgetPrevDocument((Document)doc));
		}
	}

	public lotus.domino.Document getPrevSibling(lotus.domino.Document doc) throws NotesException {
		synchronized (this) {
			CheckObject();
			if (doc == null)
		 		throw new NotesException(4406, JavaString.getString("missing_document_object"));
			return (Document)session.FindOrCreate(NgetPrevSibling((Document)doc));
		}
	}

	/**
	 * Nrefresh runs while this object's monitor is held, so it cannot overlap another synchronized
	 * call on the same view.
	 */
	public void refresh() throws NotesException {
		synchronized (this) {
			CheckObject();
			Nrefresh();
		}
	}

	public void remove() throws NotesException {
		synchronized (this) {
			CheckObject();
			// markInvalid runs only if Nremove returns normally; if Nremove throws, the Java
			// object is not marked invalid.
			Nremove();
			markInvalid();
		}
	}

	public lotus.domino.DateTime getCreated() throws NotesException {
		synchronized (this) {
			CheckObject();
			// Dates come back as a handle from PropGetDate and are wrapped by FindOrCreate as a
			// DateTime.
			return (DateTime)session.FindOrCreate(PropGetDate(1282));
		}
	}

	public lotus.domino.DateTime getLastModified() throws NotesException {
		synchronized (this) {
			CheckObject();
			return (DateTime)session.FindOrCreate(PropGetDate(1281));
		}
	}

	public String getName() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(1280);
		}
	}

	/**
	 * Any exception from getName is caught and null is returned instead, so toString never throws
	 * but can return null.
	 */
	public String toString() {
		String s;
		try {
			s = getName();
		} catch (Exception e) {
			s = null;
		}
		return s;
	}

	public String getUniversalID() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(1283);
		}
	}

	public lotus.domino.Database getParent() throws NotesException {
		synchronized (this) {
			CheckObject();
			// The parent handle comes from NGetParent, which is inherited, and is wrapped as a
			// Database.
			return (Database)session.FindOrCreate(NGetParent());
		}
	}

	public boolean isDefaultView() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1285);
		}
	}

	public boolean isFolder() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1287);
		}
	}

	public Vector getColumns() throws NotesException {
		synchronized (this) {
			CheckObject();
			// Property 1286 yields one handle per column; each is wrapped in array order, so
			// Vector position i holds column i + 1.
			long theArray[] = PropGetObjArray(1286);
			Vector v = new Vector(theArray.length);
			for(int i = 0; i < theArray.length; i++)
				v.addElement((ViewColumn)session.FindOrCreate(theArray[i]));

			return v;
		}
	}

	public Vector getReaders() throws NotesException {
		synchronized (this) {
			CheckObject();
			// A null or empty array gives an empty Vector, never null. Otherwise the Vector is
			// sized to the array and grows by one if more is added later.
			String s[] = PropGetStringArray(1302);
			Vector v;
			if (s == null || s.length <= 0) {
				v = new Vector(1);
			} else {
				v = new Vector(s.length, 1);
				for(int i = 0; i < s.length; i++)
					v.addElement(s[i]);
			}

			return v;
		}
	}

	public void setReaders(Vector vReaders) throws NotesException {
		synchronized (this) {
			CheckObject();
			// Writes the same property id, 1302, that getReaders reads, so a written Vector is
			// what later reads return.
			PropSetVector(1302, vReaders);
		}
	}

	/**
	 * Property 1303 is also written by setAutoUpdate.
	 */
	public boolean isAutoUpdate() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1303);
		}
	}

	public boolean isQueryView() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(3859); 
		}
	}

	public boolean isEnableNoteIDsForCategories() throws NotesException {
		CheckObject();
		return PropGetBool(6387); 
	}
	
	public void setEnableNoteIDsForCategories(boolean value) throws NotesException {
		CheckObject();
		PropSetBool(6387, value);
	}
	
	public void setAutoUpdate(boolean autoUpdate) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(1303, autoUpdate);
		}
	}

	/**
	 * Built the same way as getReaders: a null or empty alias array gives an empty Vector with
	 * capacity 1.
	 */
	public Vector getAliases() throws NotesException {
		synchronized (this) {
			CheckObject();
			String s[] = PropGetStringArray(1304);
			Vector v;
			if (s == null || s.length <= 0) {
				v = new Vector(1);
			} else {
				v = new Vector(s.length, 1);
				for(int i = 0; i < s.length; i++)
					v.addElement(s[i]);
			}

			return v;
		}
	}

	public boolean isCalendar() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1305);
		}
	}

	public boolean isProtectReaders() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1309);
		}
	}

	/**
	 * Writes id 1309, the same id isProtectReaders reads.
	 */
	public void setProtectReaders(boolean protectReaders) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(1309, protectReaders);
		}
	}

	public boolean isModified() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1925);
		}
	}

	public boolean isCategorized() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1927);
		}
	}

	public boolean isPrivate() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1310);
		}
	}

	public boolean isConflict() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1921);
		}
	}

	public boolean isHierarchical() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetBool(1920);
		}
	}

	/**
	 * getColumnNames uses the same id, 1928, to size its result and bound its loop.
	 */
	public int getColumnCount() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(1928);
		}
	}

	public int getBackgroundColor() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(1926);
		}
	}

	public int getRowLines() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(1922);
		}
	}

	public int getHeaderLines() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(1923);
		}
	}

	public int getSpacing() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(1924);
		}
	}

	public int getTopLevelEntryCount() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetInt(1929);
		}
	}

	/**
	 * The index is 1-based. With five columns, arrayIndex 1 to 5 maps to ac[0] to ac[4], and 0 or
	 * 6 throws 4396. An empty column list returns null before the range check, so any index on a
	 * view with no columns gives null.
	 */
	public lotus.domino.ViewColumn getColumn(int arrayIndex) throws NotesException {
		synchronized (this) {
			CheckObject();
			long ac[] = PropGetObjArray(1286);
			if (ac.length == 0)
				return null;
			if (arrayIndex < 1 || arrayIndex > ac.length)
				throw new NotesException(4396, JavaString.getString("invalid_view_column_number"));
			return (ViewColumn)session.FindOrCreate(ac[arrayIndex - 1]);
		}
	}

	public Vector getColumnNames() throws NotesException {
		synchronized (this) {
			CheckObject();
			// count sets both the Vector capacity and the loop bound. ac must hold at least count
			// handles, or ac[i] throws ArrayIndexOutOfBoundsException.
			int count = PropGetInt(1928);
			Vector v = new Vector(count);
			long ac[] = PropGetObjArray(1286);
			if (ac.length == 0)
				return v;
			for(int i = 0; i < count; i++)
				v.addElement(((ViewColumn)session.FindOrCreate(ac[i])).getTitle());

			return v;
		}
	}

	public lotus.domino.ViewNavigator createViewNav() throws NotesException {
		synchronized (this) {
			CheckObject();
			// Start level 0 with a null start object and the fixed value 30.
			return (ViewNavigator)session.FindOrCreate(NcreateViewNav(0, null, 30));
		}
	}

	public lotus.domino.ViewNavigator createViewNav(int nColumns) throws NotesException {
		return createViewNav();
	}

	public lotus.domino.ViewNavigator createViewNavMaxLevel(int maxlevel) throws NotesException {
		synchronized (this) {
			CheckObject();
			// Same as createViewNav except that maxlevel replaces the fixed 30.
			return (ViewNavigator)session.FindOrCreate(NcreateViewNav(0, null, maxlevel));
		}
	}

	public lotus.domino.ViewNavigator createViewNavMaxLevel(int maxlevel, int nColumns) throws NotesException {
		return createViewNavMaxLevel(maxlevel);
	}

	public lotus.domino.ViewNavigator createViewNavFrom(Object startPos) throws NotesException {
		synchronized (this) {
			CheckObject();
			// startPos is checked by validateObjArg before it reaches the native call as the start
			// object, at level 3.
			validateObjArg(startPos, false);
			return (ViewNavigator)session.FindOrCreate(NcreateViewNav(3, startPos, 30));
		}
	}

	public lotus.domino.ViewNavigator createViewNavFrom(Object startPos, int maxlevel) throws NotesException {
		return createViewNavFrom(startPos);
	}

	public lotus.domino.ViewNavigator createViewNavFromChildren(Object startPos) throws NotesException {
		synchronized (this) {
			CheckObject();
			validateObjArg(startPos, false);
			// Same validation as createViewNavFrom, but at start level 1.
			return (ViewNavigator)session.FindOrCreate(NcreateViewNav(1, startPos, 30));
		}
	}

	public lotus.domino.ViewNavigator createViewNavFromChildren(Object startPos, int maxlevel) throws NotesException {
		return createViewNavFromChildren(startPos);
	}

	public lotus.domino.ViewNavigator createViewNavFromDescendants(Object startPos) throws NotesException {
		synchronized (this) {
			CheckObject();
			validateObjArg(startPos, false);
			// Same validation again, at start level 2.
			return (ViewNavigator)session.FindOrCreate(NcreateViewNav(2, startPos, 30));
		}
	}

	public lotus.domino.ViewNavigator createViewNavFromDescendants(Object startPos, int maxlevel) throws NotesException {
		return createViewNavFromDescendants(startPos);
	}

	public lotus.domino.ViewNavigator createViewNavFromCategory(String category) throws NotesException {
		synchronized (this) {
			CheckObject();
			// The category string goes to its own native call, not through NcreateViewNav.
			return (ViewNavigator)session.FindOrCreate(NcreateViewNavCat(category));
		}
	}

	public lotus.domino.ViewNavigator createViewNavFromCategory(String category, int maxlevel) throws NotesException {
		return createViewNavFromCategory(category);
	}

	public lotus.domino.ViewNavigator createViewNavFromKey(Vector key, boolean exacts) throws NotesException {
		synchronized (this) {
			CheckObject();
			// The key Vector and the exact flag go straight to the native call; no CheckArg runs
			// here.
			return (ViewNavigator)session.FindOrCreate(NcreateViewNavKey(key, exacts));
		}
	}

	/**
	 * Returns the same value as getNotesURL, since both call NGetNotesUrl.
	 */
	public String getURL() throws NotesException {
		synchronized (this) {
			CheckObject();
			return NGetNotesUrl();
		}
	}

	public String getNotesURL() throws NotesException {
		synchronized (this) {
			CheckObject();
			return NGetNotesUrl();
		}
	}

	public String getHttpURL() throws NotesException {
		synchronized (this) {
			CheckObject();
			return NGetHttpUrl();
		}
	}

	private native String NGetNotesUrl();
	private native String NGetHttpUrl();

	public lotus.domino.ViewColumn createColumn() throws NotesException
	{
		// Defaults cascade through the overloads: position -1, then name null, then formula null,
		// all ending in the three-argument form.
		return createColumn(-1);
	}

	public lotus.domino.ViewColumn createColumn(int position) throws NotesException
	{
		return createColumn(position, null);
	}

	public lotus.domino.ViewColumn createColumn(int position, String name) throws NotesException
	{
		return createColumn(position, name, null);
	}

	public lotus.domino.ViewColumn createColumn(int position, String name, String formula) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return (ViewColumn) session.FindOrCreate(NcreateColumn(position, name, formula));
		}
	}

	public lotus.domino.ViewColumn copyColumn(int sourceCol) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// The one-argument copy overloads pass target -1; the two-argument forms pass the
			// caller's target.
			return (ViewColumn) session.FindOrCreate(NcopyColumn1(sourceCol, -1));
		}
	}

	public lotus.domino.ViewColumn copyColumn(String sourceCol) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return (ViewColumn) session.FindOrCreate(NcopyColumn2(sourceCol, -1));
		}
	}

	public lotus.domino.ViewColumn copyColumn(lotus.domino.ViewColumn sourceCol) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// The argument is cast to this package's ViewColumn before the native call, so other
			// ViewColumn implementations fail the cast.
			return (ViewColumn) session.FindOrCreate(NcopyColumn3((ViewColumn) sourceCol, -1));
		}
	}

	public lotus.domino.ViewColumn copyColumn(int sourceCol, int targetCol) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return (ViewColumn) session.FindOrCreate(NcopyColumn1(sourceCol, targetCol));
		}
	}

	public lotus.domino.ViewColumn copyColumn(String sourceCol, int targetCol) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return (ViewColumn) session.FindOrCreate(NcopyColumn2(sourceCol, targetCol));
		}
	}

	public lotus.domino.ViewColumn copyColumn(lotus.domino.ViewColumn sourceCol, int targetCol) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return (ViewColumn) session.FindOrCreate(NcopyColumn3((ViewColumn) sourceCol, targetCol));
		}
	}
	

	public void removeColumn() throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// The handle returned by the native removal is passed to FindOrCreate and the result
			// is dropped.
			session.FindOrCreate(NremoveColumn1(-1));
		}
	}

	public void removeColumn(int column) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			session.FindOrCreate(NremoveColumn1(column));
		}
	}

	public void removeColumn(String column) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			session.FindOrCreate(NremoveColumn2(column));
		}
	}

	public void setAliases(Vector alias) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// setAliases(Vector) and setAliases(String) write the same id, 1304, that getAliases
			// reads.
			PropSetVector(1304, alias);
		}
	}

	public void setAliases(String alias) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			PropSetString(1304, alias);
		}
	}

	public boolean isProhibitDesignRefresh() throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return PropGetBool(2104);
		}
	}

	public void setProhibitDesignRefresh(boolean prohibitDesignRefresh) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			PropSetBool(2104, prohibitDesignRefresh);
		}
	}

	public void setDefaultView(boolean defaultView) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// Writes id 1285, the same id isDefaultView reads.
			PropSetBool(1285, defaultView);
		}
	}

	public void setBackgroundColor(int color) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// Writes id 1926, the same id getBackgroundColor reads.
			PropSetInt(1926, color);
		}
	}

	public void setSpacing(int spacing) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			PropSetInt(1924, spacing);
		}
	}

	public void setName(String name) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// Writes id 1280, the same id getName, and so toString, reads.
			PropSetString(1280, name);
		}
	}

	public void setSelectionFormula(String formula) throws NotesException
	{
		synchronized (this) {
			CheckObject();
			// Writes id 2103, the same id getSelectionFormula reads.
			PropSetString(2103, formula);
		}
	}

	public String getSelectionFormula() throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return PropGetString(2103);
		}
	}

	public int getEntryCount() throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return PropGetInt(1935);
		}
	}

	public String getViewInheritedName() throws NotesException
	{
		synchronized (this) {
			CheckObject();
			return PropGetString(1326);
		}
	}

	public Vector getLockHolders() throws NotesException
	{
		// Reads through the inherited getStringArrayProperty and does not take this object's
		// monitor here.
		return(getStringArrayProperty(3850));
	}

	public boolean lock() throws NotesException {
		synchronized (this) {
			CheckObject();
			// force in the overloads below goes to bHard; the plain forms pass false.
			return Nlock(3851, null, null, false);
		}
	}

	public boolean lock(boolean force) throws NotesException {
		synchronized (this) {
			CheckObject();
			return Nlock(3851, null, null, force);
		}
	}

	public boolean lock(String who) throws NotesException {
		synchronized (this) {
			CheckObject();
			return Nlock(3851, who, null, false);
		}
	}

	public boolean lock(String who, boolean force) throws NotesException {
		synchronized (this) {
			CheckObject();
			return Nlock(3851, who, null, force);
		}
	}

	public boolean lock(Vector who) throws NotesException {
		synchronized (this) {
			CheckObject();
			return Nlock(3851, null, who, false);
		}
	}

	public boolean lock(Vector who, boolean force) throws NotesException {
		synchronized (this) {
			CheckObject();
			return Nlock(3851, null, who, force);
		}
	}

	public boolean lockProvisional() throws NotesException {
		synchronized (this) {
			CheckObject();
			// Provisional locks use opts 3852 and always pass bHard false.
			return Nlock(3852, null, null, false);
		}
	}

	public boolean lockProvisional(String who) throws NotesException {
		synchronized (this) {
			CheckObject();
			return Nlock(3852, who, null, false);
		}
	}

	public boolean lockProvisional(Vector who) throws NotesException {
		synchronized (this) {
			CheckObject();
			return Nlock(3852, null, who, false);
		}
	}

	public void unlock() throws NotesException {
		synchronized (this) {
			CheckObject();
			// Nunlock takes no names, so it acts on the view as a whole.
			Nunlock();
		}
	}

	public void markAllRead(String formula) throws NotesException {
		CheckObject();
		synchronized (this) {
			// The formula goes to the native call unchanged; the no-argument forms pass null.
			NmarkAllRead(formula);
		}
	}

	public void markAllUnread(String formula) throws NotesException {
		CheckObject();
		synchronized (this) {
			NmarkAllUnread(formula);
		}
	}

	public lotus.domino.ViewNavigator createViewNavFromAllUnread(String formula) throws NotesException {
		CheckObject();
		synchronized (this) {
			// The navigator handle from NcreateNavFromUnread is wrapped while the lock is held;
			// the no-argument form passes a null formula.
			return (ViewNavigator)session.FindOrCreate(NcreateNavFromUnread(formula));
		}
	}

	public void markAllRead() throws NotesException {
		CheckObject();
		synchronized (this) {
			NmarkAllRead(null);
		}
	}

	public void markAllUnread() throws NotesException {
		CheckObject();
		synchronized (this) {
			NmarkAllUnread(null);
		}
	}

	public lotus.domino.ViewNavigator createViewNavFromAllUnread() throws NotesException {
		CheckObject();
		synchronized (this) {
			return (ViewNavigator)session.FindOrCreate(NcreateNavFromUnread(null));
		}
	}


	public lotus.domino.ViewEntryCollection createViewEntryCollection() throws NotesException {
		CheckObject();
		synchronized (this) {
			// The native call creates the collection, and FindOrCreate wraps its handle as a
			// ViewEntryCollection.
			return (ViewEntryCollection)session.FindOrCreate(NcreateVEColl());
		}
	}


	public void setSelectionQuery(String query) throws NotesException {
		synchronized (this) {
			CheckObject();
			// Writes id 2146, the same id getSelectionQuery reads.
			PropSetString(2146, query);
		}
	}

	public String getSelectionQuery() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(2146);
		}
	}

	public Vector getColumnValues(int col) throws NotesException {
		synchronized (this) {
			CheckObject();
			// The Vector built by the native side is returned as it is, with no wrapping through
			// FindOrCreate.
			return NgetColumnValues(col);
		}
	}	

	public void resortView(String col, boolean asc) throws NotesException {
		synchronized (this) {
			CheckObject();
			// Named-column sorts pass seton false. The no-argument form passes a null column with
			// ascending and seton true.
			NresortView(col, asc, false);
		}
	}

	public void resortView(String col) throws NotesException {
		synchronized (this) {
			CheckObject();
			NresortView(col, true, false);
		}
	}

	public void resortView() throws NotesException {
		synchronized (this) {
			CheckObject();
			NresortView(null, true, true);
		}
	}

	public lotus.domino.ViewEntryCollection getAllUnreadEntries() throws NotesException {
		CheckObject();
		synchronized (this) {
			// A null formula is passed when none is given; the formula overload passes the
			// caller's string.
			return (ViewEntryCollection)session.FindOrCreate(NgetAllUnread(null));
		}
	}

	public lotus.domino.ViewEntryCollection getAllUnreadEntries(String formula) throws NotesException {
		CheckObject();
		synchronized (this) {
			return (ViewEntryCollection)session.FindOrCreate(NgetAllUnread(formula));
		}
	}

	public lotus.domino.ViewEntryCollection getAllReadEntries() throws NotesException {
		CheckObject();
		synchronized (this) {
			// Mirrors getAllUnreadEntries, using NgetAllRead instead.
			return (ViewEntryCollection)session.FindOrCreate(NgetAllRead(null));
		}
	}

	public lotus.domino.ViewEntryCollection getAllReadEntries(String formula) throws NotesException {
		CheckObject();
		synchronized (this) {
			return (ViewEntryCollection)session.FindOrCreate(NgetAllRead(formula));
		}
	}

}
