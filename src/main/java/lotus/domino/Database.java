/*
 * The Database interface: the members that the code calls through it or that an implementer overrides.
 */
package lotus.domino;

import java.util.Vector;

public interface Database extends Base {
	public abstract Document createDocument() throws NotesException;

	public abstract Database createFromTemplate(String Server, String DestTemplateName, boolean DBInherit) throws NotesException;

	public abstract ACL getACL() throws NotesException;

	public abstract DocumentCollection getAllDocuments() throws NotesException;

	public abstract Document getDocumentByUNID(String unid) throws NotesException;

	public abstract String getFilePath() throws NotesException;

	public abstract Session getParent() throws NotesException;

	public abstract String getServer() throws NotesException;

	public abstract String getTitle() throws NotesException;

	public abstract View getView(String viewName) throws NotesException;

	public abstract boolean isOpen() throws NotesException;

	public abstract boolean open() throws NotesException;

	public abstract int queryAccess(String Name) throws NotesException;

	public abstract Vector queryAccessRoles(String Name) throws NotesException;

	public abstract DocumentCollection search(String Formula) throws NotesException;

	public abstract void setTitle(String Title) throws NotesException;
}
