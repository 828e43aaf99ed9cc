/*
 * The Document interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface Document extends Base {
	public abstract Item appendItemValue(String itemName, Object value) throws NotesException;

	public abstract Document copyToDatabase(Database database) throws NotesException;

	public abstract RichTextItem createRichTextItem(String itemName) throws NotesException;

	public abstract Item getFirstItem(String itemName) throws NotesException;

	public abstract Vector getItemValue(String itemName) throws NotesException;

	public abstract int getItemValueInteger(String itemName) throws NotesException;

	public abstract String getItemValueString(String itemName) throws NotesException;

	public abstract DateTime getLastModified() throws NotesException;

	public abstract Database getParentDatabase() throws NotesException;

	public abstract String getParentDocumentUNID() throws NotesException;

	public abstract DocumentCollection getResponses() throws NotesException;

	public abstract String getSigner() throws NotesException;

	public abstract String getUniversalID() throws NotesException;

	public abstract boolean hasItem(String itemName) throws NotesException;

	public abstract boolean isResponse() throws NotesException;

	public abstract void makeResponse(Document document) throws NotesException;

	public abstract boolean remove(boolean force) throws NotesException;

	public abstract void removeItem(String itemName) throws NotesException;

	public abstract Item replaceItemValue(String itemName, Object value) throws NotesException;

	public abstract boolean save() throws NotesException;

	public abstract boolean save(boolean force) throws NotesException;

	public abstract boolean save(boolean force, boolean makeResponse) throws NotesException;

	public abstract boolean save(boolean force, boolean makeResponse, boolean markRead) throws NotesException;

	public abstract void setUniversalID(String unid) throws NotesException;

	public abstract void sign() throws NotesException;
}
