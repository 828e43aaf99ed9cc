package lotus.notes.addins.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import lotus.domino.NotesException;
import lotus.domino.View;
import lotus.domino.ViewEntry;

/**
 * A keyed lookup in a view of an add-in's database, with the results kept until flush.
 * lookup gives the column values of the first entry whose sorted first column matches the key.
 */
public class LookupView
{
private DatabaseWrapper m_Database;
private String m_strViewName;
private Map m_Cache = new HashMap();

public LookupView(DatabaseWrapper aDatabase, String strViewName)
{
m_Database = aDatabase;
m_strViewName = strViewName;
}
public String getViewName()
{
return m_strViewName;
}
/**
* @return The column values (a Vector) of the entry with that key, or null when there is none
*/
public synchronized Object lookup(Object aKey) throws EasyAddinException
{
if (m_Cache.containsKey(aKey))
{
return m_Cache.get(aKey);
}
View aView = m_Database.getView(m_strViewName);
if (aView == null)
{
throw new EasyAddinException(m_strViewName + ": view not found");
}
try
{
ViewEntry aEntry = aView.getEntryByKey(aKey, true);
Vector Result = (aEntry == null) ? null : aEntry.getColumnValues();
m_Cache.put(aKey, Result);
return Result;
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* Forgets every result, so the next lookups read the view again.
*/
public synchronized void flush()
{
m_Cache.clear();
}
}
