package lotus.notes.addins.util;

import java.util.HashMap;
import java.util.Map;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * An add-in's database. Subclasses open their database through GetDatabase-style factories
 * that keep one wrapper per server and path in a shared cache; Clear drops the cache, for
 * instance before the session is recycled. wrapDocument decides which DocumentWrapper class
 * stands for a document of this database.
 */
public class DatabaseWrapper
{
private static final Map s_Cache = new HashMap();
private Database m_Database;
private IApplication m_Application;

public DatabaseWrapper(Database aDatabase, IApplication aApplication)
{
m_Database = aDatabase;
m_Application = aApplication;
}
/**
* Drops every cached database wrapper.
*/
public static void Clear()
{
synchronized (s_Cache)
{
s_Cache.clear();
}
}
/**
* The cached wrapper for the server and path, or null.
*/
protected static DatabaseWrapper GetCached(String strServer, String strPath)
{
synchronized (s_Cache)
{
return (DatabaseWrapper) s_Cache.get(CacheKey(strServer, strPath));
}
}
protected static void PutCached(String strServer, String strPath, DatabaseWrapper aWrapper)
{
synchronized (s_Cache)
{
s_Cache.put(CacheKey(strServer, strPath), aWrapper);
}
}
private static String CacheKey(String strServer, String strPath)
{
return ((strServer == null) ? "" : strServer.toLowerCase()) + "!!"
+ ((strPath == null) ? "" : strPath.toLowerCase());
}
/**
* Opens a database of the application's session.
*
* @param strServer
*            The server, null or "" for this one
* @return The open database, or null when it does not exist or cannot be opened
* @exception EasyAddinException
*                Wraps a NotesException
*/
protected static Database OpenDatabase(IApplication aApplication, String strServer, String strPath)
throws EasyAddinException
{
try
{
Database db = aApplication.getSession().getDatabase(
(strServer == null) ? "" : strServer, strPath, false);
if (db == null)
{
return null;
}
if (!db.isOpen() && !db.open())
{
db.recycle();
return null;
}
return db;
}
catch (NotesException e)
{
aApplication.logDebugText(2, strPath + ": " + e.text);
return null;
}
}
public Database getDatabase()
{
return m_Database;
}
public IApplication getApplication()
{
return m_Application;
}
public Session getSession()
{
return m_Application.getSession();
}
public String getPathName() throws EasyAddinException
{
try
{
return m_Database.getFilePath();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public String getServerName() throws EasyAddinException
{
try
{
return m_Database.getServer();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public Document createDocument() throws EasyAddinException
{
try
{
return m_Database.createDocument();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The view, or null when the database has no view of that name
*/
public View getView(String strViewName) throws EasyAddinException
{
try
{
return m_Database.getView(strViewName);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The wrapped document
* @exception EasyAddinException
*                When there is no document with that id
*/
public DocumentWrapper getDocumentByUNID(String strUNID) throws EasyAddinException
{
try
{
return wrapDocument(m_Database.getDocumentByUNID(strUNID));
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* Wraps a document of this database; subclasses return their own wrapper classes.
*/
public DocumentWrapper wrapDocument(Document aDocument) throws EasyAddinException
{
if (aDocument == null)
{
return null;
}
return new DocumentWrapper(aDocument, this);
}
}
