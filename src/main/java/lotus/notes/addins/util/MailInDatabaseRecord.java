package lotus.notes.addins.util;

import lotus.domino.Document;

/**
 * A Mail-In Database document of the server's directory: the name mail is addressed to, and the
 * server, domain and file of the database it is delivered to.
 */
public class MailInDatabaseRecord extends DocumentWrapper
{
public static final String FORM = "Database";

public MailInDatabaseRecord(Document aDocument, DatabaseWrapper aParentDatabase)
throws EasyAddinException
{
super(aDocument, aParentDatabase);
}
public void setFullName(String strFullName) throws EasyAddinException
{
setItemValue("FullName", strFullName);
}
public void setMailDomain(String strMailDomain) throws EasyAddinException
{
setItemValue("MailDomain", strMailDomain);
}
public void setMailFile(String strMailFile) throws EasyAddinException
{
setItemValue("MailFile", strMailFile);
}
public void setMailServer(String strMailServer) throws EasyAddinException
{
setItemValue("MailServer", strMailServer);
}
}
