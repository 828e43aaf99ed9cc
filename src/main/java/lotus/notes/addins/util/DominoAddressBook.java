package lotus.notes.addins.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.NotesException;

/**
 * The server's directory (names.nsf) as the add-ins use it: its server Configuration documents,
 * its people, groups and mail-in database records, and new mail-in database records.
 */
public class DominoAddressBook extends DatabaseWrapper
{
public static final String DEFAULT_PATH = "names.nsf";
private static final String VIEW_USERS = "($Users)";
private Map m_ServerConfigurations = null;

public DominoAddressBook(Database aDatabase, IApplication aApplication)
{
super(aDatabase, aApplication);
}
/**
* Opens the directory of the server.
*
* @param strServer
*            The server, null for this one
* @param strPath
*            The directory's file, null for names.nsf
* @return The directory, or null when it cannot be opened
*/
public static DominoAddressBook GetDatabase(String strServer, String strPath,
IApplication aAddin)
throws EasyAddinException
{
if (strPath == null)
{
strPath = DEFAULT_PATH;
}
DatabaseWrapper Cached = GetCached(strServer, strPath);
if (Cached instanceof DominoAddressBook)
{
return (DominoAddressBook) Cached;
}
Database aDatabase = OpenDatabase(aAddin, strServer, strPath);
if (aDatabase == null)
{
aAddin.logErrorText(strPath + ": cannot open the directory");
return null;
}
DominoAddressBook Result = new DominoAddressBook(aDatabase, aAddin);
PutCached(strServer, strPath, Result);
return Result;
}
/**
* Mail-in database and configuration documents get their own wrappers.
*/
public DocumentWrapper wrapDocument(Document aDocument) throws EasyAddinException
{
if (aDocument == null)
{
return null;
}
try
{
String strForm = aDocument.getItemValueString(DocumentWrapper.ITEM_FORM);
if (MailInDatabaseRecord.FORM.equalsIgnoreCase(strForm))
{
return new MailInDatabaseRecord(aDocument, this);
}
if (DominoServerConfigRecord.FORM.equalsIgnoreCase(strForm))
{
return new DominoServerConfigRecord(aDocument, this);
}
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
return super.wrapDocument(aDocument);
}
/**
* The server Configuration documents by server name (canonical, without regard to case); the
* one for all servers is under "*".
*/
public synchronized Map getServerConfigurations() throws EasyAddinException
{
if (m_ServerConfigurations == null)
{
Map Result = new TreeMap(String.CASE_INSENSITIVE_ORDER);
try
{
DocumentCollection Docs = getDatabase().search(
"Form = \"" + DominoServerConfigRecord.FORM + "\"");
Document aDocument = Docs.getFirstDocument();
while (aDocument != null)
{
DominoServerConfigRecord Record = (DominoServerConfigRecord) wrapDocument(aDocument);
Iterator it = Record.getServerNames().iterator();
while (it.hasNext())
{
Result.put(it.next(), Record);
}
aDocument = Docs.getNextDocument(aDocument);
}
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
m_ServerConfigurations = Result;
}
return m_ServerConfigurations;
}
/**
* The people, groups and mail-in databases, by any of their names.
*/
public DocumentWrapperSet getPeopleGroups()
{
return new DocumentWrapperSet(VIEW_USERS, this, getApplication());
}
/**
* A new, unsaved Mail-In Database document.
*/
public MailInDatabaseRecord createDatabaseRecord() throws EasyAddinException
{
Document aDocument = createDocument();
try
{
aDocument.replaceItemValue(DocumentWrapper.ITEM_FORM, MailInDatabaseRecord.FORM);
aDocument.replaceItemValue("Type", MailInDatabaseRecord.FORM);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
MailInDatabaseRecord Record = new MailInDatabaseRecord(aDocument, this);
Record.markChanged();
return Record;
}
}
