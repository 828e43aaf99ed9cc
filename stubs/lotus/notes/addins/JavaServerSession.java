/*
 * STAND-IN for the server program's session service for add-ins, which is not here. The server
 * program hands an add-in a session of the server it runs in; this plain replacement asks
 * NotesFactory for a session of this process (through the native API library, when present).
 */
package lotus.notes.addins;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

public class JavaServerSession
{
	public static Session createSession() throws NotesException
	{
		return NotesFactory.createSession();
	}

	/** "CN=Server/O=Org" gives "Server/Org". */
	public static String NameAbbreviate(String name)
	{
		return DominoServer.NameAbbreviate(name);
	}
}
