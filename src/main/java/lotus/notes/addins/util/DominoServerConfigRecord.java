package lotus.notes.addins.util;

import java.util.List;

import lotus.domino.Document;

/**
 * A server Configuration document of the server's directory, for one server or, under the name
 * "*", for all servers of the domain. Its settings are the items of the document.
 */
public class DominoServerConfigRecord extends DocumentWrapper
{
public static final String FORM = "ServerConfig";
public static final String ITEM_SERVER_NAME = "ServerName";

public DominoServerConfigRecord(Document aDocument, DatabaseWrapper aParentDatabase)
throws EasyAddinException
{
super(aDocument, aParentDatabase);
}
/**
* @return The names of the servers the document is for ("*" for all)
*/
public List getServerNames() throws EasyAddinException
{
return getItemValueStringList(ITEM_SERVER_NAME);
}
/**
* @return The setting as text, or null when the document has none
*/
public String getVariableString(String strName) throws EasyAddinException
{
return getItemValueString(strName);
}
/**
* @return The values of the setting, empty when the document has none
*/
public List getVariableList(String strName) throws EasyAddinException
{
return getItemValueStringList(strName);
}
/**
* @return The setting as a number, or null when the document has no number for it
*/
public Double getVariableDouble(String strName) throws EasyAddinException
{
return getItemValueNumber(strName);
}
}
