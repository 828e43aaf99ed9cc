package lotus.notes.addins.util;

/**
 * A document of an add-in's database, seen through its wrapper.
 */
public interface IDocumentWrapper
{
public String getUniversalID() throws EasyAddinException;
public String getName() throws EasyAddinException;
public String getTypeName();
public void setProtectFromDelete(boolean bProtect) throws EasyAddinException;
public void save() throws EasyAddinException;
}
