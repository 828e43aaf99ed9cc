package lotus.notes.addins.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.View;

/**
 * The documents of a view in an add-in's database, wrapped by the database's wrapDocument.
 * get finds a document by the view's sorted first column (as the view sorts, without regard to
 * case); elements lists them all in view order. A secured set (SecureSet) holds only documents
 * whose signer has the given role in the database.
 */
public class DocumentWrapperSet
{
private String m_strViewName;
private DatabaseWrapper m_Database;
private IApplication m_Application;
private String m_strRole;

public DocumentWrapperSet(String strViewName, DatabaseWrapper aDatabase, IApplication aApplication)
{
this(strViewName, aDatabase, aApplication, null);
}
private DocumentWrapperSet(String strViewName, DatabaseWrapper aDatabase,
IApplication aApplication, String strRole)
{
m_strViewName = strViewName;
m_Database = aDatabase;
m_Application = aApplication;
m_strRole = strRole;
}
/**
* The same view, holding only documents signed by someone with the role in the database.
*
* @param strRole
*            The role, with or without its brackets
*/
public static DocumentWrapperSet SecureSet(DocumentWrapperSet aSet, String strRole)
{
return new DocumentWrapperSet(aSet.m_strViewName, aSet.m_Database, aSet.m_Application,
strRole);
}
private View getView() throws EasyAddinException
{
View aView = m_Database.getView(m_strViewName);
if (aView == null)
{
throw new EasyAddinException(m_strViewName + ": view not found");
}
return aView;
}
/**
* @return The document with that key, or null when the view has none (or a secured set
*         refuses it)
*/
public DocumentWrapper get(Object aKey) throws EasyAddinException
{
try
{
Document aDocument = getView().getDocumentByKey(aKey, true);
DocumentWrapper Result = null;
if (aDocument != null && isAllowed(aDocument))
{
Result = m_Database.wrapDocument(aDocument);
}
return Result;
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The documents of the view, in view order
*/
public Enumeration elements() throws EasyAddinException
{
Vector Result = new Vector();
try
{
View aView = getView();
Document aDocument = aView.getFirstDocument();
while (aDocument != null)
{
if (isAllowed(aDocument))
{
Result.add(m_Database.wrapDocument(aDocument));
}
aDocument = aView.getNextDocument(aDocument);
}
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
return Result.elements();
}
private boolean isAllowed(Document aDocument) throws NotesException
{
if (m_strRole == null)
{
return true;
}
String strSigner = aDocument.getSigner();
if (strSigner == null || strSigner.equals(""))
{
m_Application.logDebugText(2, m_strViewName + ": unsigned document skipped");
return false;
}
String strRole = m_strRole.replace("[", "").replace("]", "");
Database aDatabase = m_Database.getDatabase();
Iterator it = aDatabase.queryAccessRoles(strSigner).iterator();
while (it.hasNext())
{
if (String.valueOf(it.next()).replace("[", "").replace("]", "").equalsIgnoreCase(strRole))
{
return true;
}
}
m_Application.logDebugText(2, m_strViewName + ": document signed by " + strSigner
+ " without " + m_strRole + " skipped");
return false;
}
}
