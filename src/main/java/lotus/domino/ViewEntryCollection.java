/*
 * The ViewEntryCollection interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface ViewEntryCollection extends Base {
	public abstract void addEntry(Object entry) throws NotesException;

	public abstract void addEntry(Object entry, boolean flag) throws NotesException;

	public abstract ViewEntryCollection cloneCollection() throws NotesException;

	public abstract boolean contains(Base base) throws NotesException;

	public abstract boolean contains(int noteId) throws NotesException;

	public abstract boolean contains(String noteId) throws NotesException;

	public abstract void deleteEntry(ViewEntry entry) throws NotesException;

	public abstract void FTSearch(String query) throws NotesException;

	public abstract void FTSearch(String query, int maxDocs) throws NotesException;

	public abstract int getCount() throws NotesException;

	public abstract ViewEntry getEntry(Object entry) throws NotesException;

	public abstract ViewEntry getFirstEntry() throws NotesException;

	public abstract ViewEntry getLastEntry() throws NotesException;

	public abstract ViewEntry getNextEntry() throws NotesException;

	public abstract ViewEntry getNextEntry(ViewEntry entry) throws NotesException;

	public abstract ViewEntry getNthEntry(int n) throws NotesException;

	public abstract View getParent() throws NotesException;

	public abstract ViewEntry getPrevEntry() throws NotesException;

	public abstract ViewEntry getPrevEntry(ViewEntry entry) throws NotesException;

	public abstract String getQuery() throws NotesException;

	public abstract void intersect(Base base) throws NotesException;

	public abstract void intersect(Base base, boolean flag) throws NotesException;

	public abstract void intersect(int noteId) throws NotesException;

	public abstract void intersect(String noteId) throws NotesException;

	public abstract void markAllRead() throws NotesException;

	public abstract void markAllRead(String userName) throws NotesException;

	public abstract void markAllUnread() throws NotesException;

	public abstract void markAllUnread(String userName) throws NotesException;

	public abstract void merge(Base base) throws NotesException;

	public abstract void merge(int noteId) throws NotesException;

	public abstract void merge(String noteId) throws NotesException;

	public abstract void putAllInFolder(String folderName) throws NotesException;

	public abstract void putAllInFolder(String folderName, boolean flag) throws NotesException;

	public abstract void removeAll(boolean force) throws NotesException;

	public abstract void removeAllFromFolder(String folderName) throws NotesException;

	public abstract void stampAll(String itemName, Object value) throws NotesException;

	public abstract void subtract(Base base) throws NotesException;

	public abstract void subtract(Base base, boolean flag) throws NotesException;

	public abstract void subtract(int noteId) throws NotesException;

	public abstract void subtract(String noteId) throws NotesException;

	public abstract void updateAll() throws NotesException;
}
