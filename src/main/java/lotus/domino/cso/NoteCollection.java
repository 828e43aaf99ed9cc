/*
 * Keeps a local NCData snapshot of a note collection and routes every operation through the
 * INoteCollection handle. Each select, build, clear, add, remove or intersect call loads the
 * snapshot into a shared holder, passes it as an in/out argument, and adopts whatever NCData comes
 * back. Selection flags, the formula and the since time change only the local snapshot and reach
 * the handle with the next call that passes it. getNextNoteID walks a local cache of ids fetched
 * in ranges of 256. Every method locks on this object, because the snapshot and the holder are
 * shared.
 */
package lotus.domino.cso;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.INoteCollection;
import lotus.domino.corba.NCData;
import lotus.domino.corba.NCDataHolder;

public class NoteCollection extends Base
	implements lotus.domino.NoteCollection {

	/**
	 * Database passed to the constructor; getParent returns it, and the DateTime getters take
	 * their Session from its parent.
	 */
	private transient Database parentDB;

	/**
	 * Handle that every collection operation goes through; getRNoteCollection hands it out so
	 * another instance can use this collection as an argument.
	 */
	private transient INoteCollection rNC;
	/**
	 * Local copy of the collection state: selection flags, formula, times, count, first id and the
	 * id cache. It is replaced wholesale after each call through rNC, so any field set locally
	 * must be in place before that call.
	 */
	private transient NCData ncData;

	/**
	 * One holder reused by every operation. It is refilled from ncData right before each call, so
	 * a value left over from an earlier call is never sent.
	 */
	private transient NCDataHolder resultNCData;

	NoteCollection() throws NotesException {
		throw notImplemented();
	}

	/**
	 * Takes the initial state from the handle once, here. After this point ncData changes only
	 * through setters or through values returned in resultNCData.
	 */
	NoteCollection(Database parentDb, INoteCollection rNC) throws NotesException {
		super(rNC, parentDb);
		this.parentDB = parentDb;
		this.rNC = rNC;

		// Any reader that runs before the first build sees this initial snapshot, including count
		// and firstId.
		this.ncData = rNC.getNCData();
		this.resultNCData = new NCDataHolder();
	}

	/**
	 * Every public method runs this before reading ncData or calling rNC, so a rejection from
	 * checkValid happens before any state is touched.
	 */
	void validate() throws NotesException {
		checkValid();
	}

	/**
	 * Lets add, remove and intersect on another instance unwrap this one; those callers cast to
	 * this class first.
	 */
	INoteCollection getRNoteCollection() {
		return rNC;
	}

	public void selectAllNotes(boolean param) throws NotesException {
		synchronized (this) {
			validate();
			// Sends the current snapshot, including flags set through the setters since the last
			// call. If the call throws, the next line is skipped and ncData keeps its previous
			// value.
			resultNCData.value = ncData;
			rNC.selectAllNotes(resultNCData, param);
			// Adopts the returned state; later reads of count, firstId and the flags come from
			// this value.
			ncData = resultNCData.value;
		}
	}

	public void selectAllDataNotes(boolean param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.selectAllDataNotes(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void selectAllAdminNotes(boolean param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.selectAllAdminNotes(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void selectAllDesignElements(boolean param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.selectAllDesignElements(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void selectAllFormatElements(boolean param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.selectAllFormatElements(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void selectAllIndexElements(boolean param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.selectAllIndexElements(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void selectAllCodeElements(boolean param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.selectAllCodeElements(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	/**
	 * Building is where the locally set flags, formula and since time take effect; they travel
	 * inside ncData through the holder.
	 */
	public void buildCollection() throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// getCount and getFirstNoteID only change after a call like this returns a new NCData.
			rNC.buildCollection(resultNCData);
			ncData = resultNCData.value;
		}
	}

	/**
	 * Same load, call, store pattern as the select methods; the returned snapshot replaces ncData,
	 * so getCount reflects whatever the cleared state reports.
	 */
	public void clearCollection() throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.clearCollection(resultNCData);
			ncData = resultNCData.value;
		}
	}

	public void add(String param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// The string goes through unchanged; how it is read is decided by addString, not here.
			rNC.addString(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void add(int param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// The int goes through as is, with no range check on this side.
			rNC.addLong(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void add(int[] idArray) throws NotesException {
		throw notImplemented();
	}

	public void add(lotus.domino.Document param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// The cast throws ClassCastException for a Document from another implementation. That
			// happens after the holder is loaded but before the call, so ncData is left unchanged.
			rNC.addDocument(resultNCData,
				((lotus.domino.cso.Document)param).getRDocument());
			ncData = resultNCData.value;
		}
	}

	public void add(lotus.domino.DocumentCollection param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Same cast rule; getRCollection supplies the handle of the other collection.
			rNC.addDocumentCollection(resultNCData,
				((lotus.domino.cso.DocumentCollection)param).getRCollection());
			ncData = resultNCData.value;
		}
	}

	public void add(lotus.domino.NoteCollection param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Unwraps the other instance with getRNoteCollection. Passing this same instance sends
			// rNC as both target and argument.
			rNC.addNoteCollection(resultNCData,
				((lotus.domino.cso.NoteCollection)param).getRNoteCollection());
			ncData = resultNCData.value;
		}
	}

	public void add(lotus.domino.Form param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Casting to this package's Form is required to reach getRForm, and it fails for other
			// Form types.
			rNC.addForm(resultNCData,
				((lotus.domino.cso.Form)param).getRForm());
			ncData = resultNCData.value;
		}
	}

	public void add(lotus.domino.Agent param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// The Agent must come from this package, since only its getRAgent handle is passed on.
			rNC.addAgent(resultNCData,
				((lotus.domino.cso.Agent)param).getRAgent());
			ncData = resultNCData.value;
		}
	}

	public void add(lotus.domino.View param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// The View must come from this package; its getRView handle is passed in place of the
			// wrapper.
			rNC.addView(resultNCData,
				((lotus.domino.cso.View)param).getRView());
			ncData = resultNCData.value;
		}
	}

	public void remove(String param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Mirrors add(String): the string goes to removeString unchanged and the returned
			// snapshot replaces ncData.
			rNC.removeString(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void remove(int param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.removeLong(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void remove(lotus.domino.Document param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Same cast rule as add(Document): a foreign Document fails before the call and ncData
			// stays as it was.
			rNC.removeDocument(resultNCData,
				((lotus.domino.cso.Document)param).getRDocument());
			ncData = resultNCData.value;
		}
	}

	public void remove(lotus.domino.DocumentCollection param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.removeDocumentCollection(resultNCData,
				((lotus.domino.cso.DocumentCollection)param).getRCollection());
			ncData = resultNCData.value;
		}
	}

	public void remove(lotus.domino.NoteCollection param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Removing an instance from itself passes the same handle twice; the result is
			// whatever the returned NCData reports.
			rNC.removeNoteCollection(resultNCData,
				((lotus.domino.cso.NoteCollection)param).getRNoteCollection());
			ncData = resultNCData.value;
		}
	}

	public void remove(lotus.domino.Form param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.removeForm(resultNCData,
				((lotus.domino.cso.Form)param).getRForm());
			ncData = resultNCData.value;
		}
	}

	public void remove(lotus.domino.Agent param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.removeAgent(resultNCData,
				((lotus.domino.cso.Agent)param).getRAgent());
			ncData = resultNCData.value;
		}
	}

	public void remove(lotus.domino.View param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.removeView(resultNCData,
				((lotus.domino.cso.View)param).getRView());
			ncData = resultNCData.value;
		}
	}

	public void intersect(String param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Intersection follows the same load, call, store pattern; only the returned NCData
			// shows what remains.
			rNC.intersectString(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void intersect(int param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.intersectLong(resultNCData, param);
			ncData = resultNCData.value;
		}
	}

	public void intersect(lotus.domino.Document param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// The cast and unwrap match add and remove, so the same ClassCastException rule
			// applies.
			rNC.intersectDocument(resultNCData,
				((lotus.domino.cso.Document)param).getRDocument());
			ncData = resultNCData.value;
		}
	}

	public void intersect(lotus.domino.DocumentCollection param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.intersectDocumentCollection(resultNCData,
				((lotus.domino.cso.DocumentCollection)param).getRCollection());
			ncData = resultNCData.value;
		}
	}

	public void intersect(lotus.domino.NoteCollection param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			// Unwraps the other collection through getRNoteCollection, just as in add and remove.
			rNC.intersectNoteCollection(resultNCData,
				((lotus.domino.cso.NoteCollection)param).getRNoteCollection());
			ncData = resultNCData.value;
		}
	}

	public void intersect(lotus.domino.Form param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.intersectForm(resultNCData,
				((lotus.domino.cso.Form)param).getRForm());
			ncData = resultNCData.value;
		}
	}

	public void intersect(lotus.domino.Agent param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.intersectAgent(resultNCData,
				((lotus.domino.cso.Agent)param).getRAgent());
			ncData = resultNCData.value;
		}
	}

	public void intersect(lotus.domino.View param) throws NotesException {
		synchronized (this) {
			validate();
			resultNCData.value = ncData;
			rNC.intersectView(resultNCData,
				((lotus.domino.cso.View)param).getRView());
			ncData = resultNCData.value;
		}
	}

	public String getFirstNoteID() throws NotesException {
		synchronized (this) {
			validate();
			// A firstId of 0 means there is no first note, and it gives an empty string. Otherwise
			// the id is rendered as uppercase hex, for example 2294 gives "8F6".
			return (ncData.firstId == 0) ? ""
				: Long.toHexString(ncData.firstId).toUpperCase();
		}
	}

	public String getNextNoteID(String noteID) throws NotesException {
		validate();
		synchronized (this) {
			validate();

			// With no first id there is nothing to step from, so any id passed in is reported as
			// not belonging to this collection.
			if (ncData.firstId == 0) {
				throw new NotesException(4412,
					JavaString.getString("entry_not_from_collection"));
			}

			// Ids are read as hex, so "8F6" gives 2294. A null or non-hex string throws
			// NumberFormatException from parseLong.
			long reqId = Long.parseLong(noteID, 16);

			int currIndex = 0;
			int arrayLen = ncData.idCache.length;
			// The cache is refetched when it is empty, when reqId lies below its first element, or
			// when reqId is at or beyond its last element. The last element has no successor
			// inside the cache, so it also forces a fetch.
			if ((arrayLen == 0) || (reqId < ncData.idCache[0])
				|| (reqId >= ncData.idCache[arrayLen-1])) {
				// note is not in cache; refresh cache
				ncData.idCache = rNC.getIdRange((int)reqId, 256);
				// The new length decides the end-of-collection test below; a fetch that returns an
				// empty array ends the walk.
				arrayLen = ncData.idCache.length;
			}
			else {
				// note should be in cache; search through it to find id
				for (currIndex = 0; currIndex < arrayLen; currIndex++) {
					if (ncData.idCache[currIndex] == reqId) {
						break;
					}
				}
				// An id inside the cached range that is not itself in the cache was never returned
				// by this collection, so it is rejected rather than refetched.
				if (currIndex >= arrayLen) {
					throw new NotesException(4412,
						JavaString.getString("entry_not_from_collection"));
				}
			}

			// At the last index, or with an empty range, no next id is known. An empty string
			// marks the end, the same marker getFirstNoteID uses for an empty collection.
			if ((arrayLen == 0) || (currIndex >= arrayLen-1)) {
				// no entry follows the requested note: end of collection reached
				return "";
			}

			// ---- else found note, next consists of next entry in array
			return Long.toHexString(ncData.idCache[currIndex+1]).toUpperCase();
		}
	}

	public String getLastNoteID() throws NotesException {
		synchronized (this) {
			throw notImplemented();
		}
	}

	public String getPrevNoteID(String noteID) throws NotesException {
		synchronized (this) {
			throw notImplemented();
		}
	}

	public String getUNID(String noteID) throws NotesException {
		synchronized (this) {
			throw notImplemented();
		}
	}

	public int[] getNoteIDs() throws NotesException {
		synchronized (this) {
			throw notImplemented();
		}
	}

	public void setSelectDocuments(boolean bSelectDocuments) throws NotesException {
		synchronized (this) {
			validate();
			// Changes only the local copy. The flag has no effect until a later call such as
			// buildCollection sends ncData through the holder.
			this.ncData.bSelectDocuments = bSelectDocuments;
		}
	}

	public boolean getSelectDocuments() throws NotesException {
		synchronized (this) {
			validate();
			// Returns the local flag, which may reflect a value set here and not yet sent, or one
			// overwritten by the last returned NCData.
			return ncData.bSelectDocuments;
		}
	}

	public void setSelectProfiles(boolean bSelectProfiles) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectProfiles = bSelectProfiles;
		}
	}

	public boolean getSelectProfiles() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectProfiles;
		}
	}

	public void setSelectForms(boolean bSelectForms) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectForms = bSelectForms;
		}
	}

	public boolean getSelectForms() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectForms;
		}
	}

	public void setSelectSubforms(boolean bSelectSubforms) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectSubforms = bSelectSubforms;
		}
	}

	public boolean getSelectSubforms() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectSubforms;
		}
	}

	public void setSelectActions(boolean bSelectActions) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectActions = bSelectActions;
		}
	}

	public boolean getSelectActions() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectActions;
		}
	}

	public void setSelectFramesets(boolean bSelectFramesets) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectFramesets = bSelectFramesets;
		}
	}

	public boolean getSelectFramesets() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectFramesets;
		}
	}

	public void setSelectPages(boolean bSelectPages) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectPages = bSelectPages;
		}
	}

	public boolean getSelectPages() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectPages;
		}
	}

	public void setSelectImageResources(boolean bSelectImageResources)
			throws NotesException {
		synchronized (this) {
			validate();
			// Like every setter in this group, it writes the local snapshot only; a following
			// select or add call can overwrite it with the returned value.
			this.ncData.bSelectImageResources = bSelectImageResources;
		}
	}

	public boolean getSelectImageResources() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectImageResources;
		}
	}

	public void setSelectStylesheetResources(boolean bSelectStylesheetResources)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectStylesheetResources = bSelectStylesheetResources;
		}
	}

	public boolean getSelectStylesheetResources() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectStylesheetResources;
		}
	}

	public void setSelectJavaResources(boolean bSelectJavaResources)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectJavaResources = bSelectJavaResources;
		}
	}

	public boolean getSelectJavaResources() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectJavaResources;
		}
	}

	public void setSelectMiscFormatElements(boolean bSelectMiscFormatElements)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectMiscFormatElements = bSelectMiscFormatElements;
		}
	}

	public boolean getSelectMiscFormatElements() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectMiscFormatElements;
		}
	}

	public void setSelectViews(boolean bSelectViews) throws NotesException {
		synchronized (this) {
			validate();
			// Local only; it reaches the handle with the next call that sends ncData.
			this.ncData.bSelectViews = bSelectViews;
		}
	}

	public boolean getSelectViews() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectViews;
		}
	}

	public void setSelectFolders(boolean bSelectFolders) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectFolders = bSelectFolders;
		}
	}

	public boolean getSelectFolders() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectFolders;
		}
	}

	public void setSelectNavigators(boolean bSelectNavigators) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectNavigators = bSelectNavigators;
		}
	}

	public boolean getSelectNavigators() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectNavigators;
		}
	}

	public void setSelectMiscIndexElements(boolean bSelectMiscIndexElements)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectMiscIndexElements = bSelectMiscIndexElements;
		}
	}

	public boolean getSelectMiscIndexElements() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectMiscIndexElements;
		}
	}

	public void setSelectIcon(boolean bSelectIcon) throws NotesException {
		synchronized (this) {
			validate();
			// Local only; it is sent with the next select, build, clear, add, remove or intersect
			// call.
			this.ncData.bSelectIcon = bSelectIcon;
		}
	}

	public boolean getSelectIcon() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectIcon;
		}
	}

	public void setSelectAgents(boolean bSelectAgents) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectAgents = bSelectAgents;
		}
	}

	public boolean getSelectAgents() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectAgents;
		}
	}

	public void setSelectOutlines(boolean bSelectOutlines) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectOutlines = bSelectOutlines;
		}
	}

	public boolean getSelectOutlines() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectOutlines;
		}
	}

	public void setSelectDatabaseScript(boolean bSelectDatabaseScript)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectDatabaseScript = bSelectDatabaseScript;
		}
	}

	public boolean getSelectDatabaseScript() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectDatabaseScript;
		}
	}

	public void setSelectScriptLibraries(boolean bSelectScriptLibraries)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectScriptLibraries = bSelectScriptLibraries;
		}
	}

	public boolean getSelectScriptLibraries() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectScriptLibraries;
		}
	}

	public void setSelectDataConnections(boolean bSelectDataConnections)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectDataConnections = bSelectDataConnections;
		}
	}

	public boolean getSelectDataConnections() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectDataConnections;
		}
	}

	public void setSelectMiscCodeElements(boolean bSelectMiscCodeElements)
			throws NotesException {
		synchronized (this) {
			validate();
			// Local only; it takes effect only through the next call that passes ncData.
			this.ncData.bSelectMiscCodeElements = bSelectMiscCodeElements;
		}
	}

	public boolean getSelectMiscCodeElements() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectMiscCodeElements;
		}
	}

	public void setSelectSharedFields(boolean bSelectSharedFields)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectSharedFields = bSelectSharedFields;
		}
	}

	public boolean getSelectSharedFields() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectSharedFields;
		}
	}

	public void setSelectHelpAbout(boolean bSelectHelpAbout) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectHelpAbout = bSelectHelpAbout;
		}
	}

	public boolean getSelectHelpAbout() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectHelpAbout;
		}
	}

	public void setSelectHelpUsing(boolean bSelectHelpUsing) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectHelpUsing = bSelectHelpUsing;
		}
	}

	public boolean getSelectHelpUsing() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectHelpUsing;
		}
	}

	public void setSelectHelpIndex(boolean bSelectHelpIndex) throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectHelpIndex = bSelectHelpIndex;
		}
	}

	public boolean getSelectHelpIndex() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectHelpIndex;
		}
	}

	public void setSelectReplicationFormulas(boolean bSelectReplicationFormulas)
			throws NotesException {
		synchronized (this) {
			validate();
			this.ncData.bSelectReplicationFormulas = bSelectReplicationFormulas;
		}
	}

	public boolean getSelectReplicationFormulas() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectReplicationFormulas;
		}
	}

	public void setSelectAcl(boolean bSelectACL) throws NotesException {
		synchronized (this) {
			validate();
			// Local only; the returned snapshot from the next call decides what this reads back
			// as.
			this.ncData.bSelectACL = bSelectACL;
		}
	}

	public boolean getSelectAcl() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.bSelectACL;
		}
	}

	public void setSelectionFormula(String selectionFormula) throws NotesException {
		synchronized (this) {
			validate();
			// Stored as given, with no check, including null. The formula is sent only inside
			// ncData on the next call.
			this.ncData.selectionFormula = selectionFormula;
		}
	}

	public String getSelectionFormula() throws NotesException {
		synchronized (this) {
			validate();
			return ncData.selectionFormula;
		}
	}

	public int getCount() throws NotesException {
		synchronized (this) {
			validate();
			// Count as of the last NCData returned; setters never change it, so it is stale until
			// the next build or change call.
			return ncData.count;
		}
	}

	public void setSinceTime(lotus.domino.DateTime sinceTime) throws NotesException {
		synchronized (this) {
			validate();
			// Keeps only the extracted date-time data. The argument must be this package's
			// DateTime, or the cast throws ClassCastException.
			ncData.sinceTime =
				((lotus.domino.cso.DateTime)sinceTime).getDateTimeData();
		}
	}

	public lotus.domino.DateTime getSinceTime() throws NotesException {
		synchronized (this) {
			validate();
			// Builds a new DateTime on every call from the stored data, using the Session reached
			// through the parent database.
			return new DateTime((Session)parentDB.getParent(), ncData.sinceTime);
		}
	}

	public lotus.domino.DateTime getLastBuildTime() throws NotesException {
		synchronized (this) {
			validate();
			// The last build time is only as current as the last NCData returned through the
			// holder.
			return new DateTime((Session)parentDB.getParent(),
				ncData.lastBuildTime);
		}
	}

	public lotus.domino.DateTime getUntilTime() throws NotesException {
		synchronized (this) {
			throw notImplemented();
		}
	}

	public lotus.domino.Database getParent() throws NotesException {
		synchronized (this) {
			// Returns the Database given at construction; it is never reassigned.
			validate();
			return this.parentDB;
		}
	}

}
