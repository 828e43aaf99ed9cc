package lotus.notes.addins;

import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * The server an add-in runs on: its domain, design refresh of its databases, and the
 * conversion of hierarchical names between their abbreviated form (Server/Unit/Org) and their
 * canonical form (CN=Server/OU=Unit/O=Org).
 */
public class DominoServer
{
	public DominoServer()
	{
	}

	/**
	 * @return The server's domain, from its NOTES.INI.
	 */
	public String getDomain() throws NotesException
	{
		Session session = JavaServerSession.createSession();
		try
		{
			return session.getEnvironmentString("Domain", true);
		}
		finally
		{
			session.recycle();
		}
	}

	/**
	 * Has the server refresh the design of the database from its template.
	 *
	 * @param path  The database's path in the data directory.
	 */
	public void refreshDesign(String path) throws NotesException
	{
		Session session = JavaServerSession.createSession();
		try
		{
			session.sendConsoleCommand(session.getServerName(), "load design -f " + path);
		}
		finally
		{
			session.recycle();
		}
	}

	/**
	 * "CN=Server/OU=Unit/O=Org" gives "Server/Unit/Org"; a name without attributes is returned as
	 * it is.
	 */
	public static String NameAbbreviate(String name)
	{
		if (name == null || name.indexOf('=') < 0) return name;
		StringBuilder result = new StringBuilder();
		for (String part : name.split("/"))
		{
			int eq = part.indexOf('=');
			if (result.length() > 0) result.append('/');
			result.append(eq > 0 && part.substring(0, eq).trim().matches("[A-Za-z]+") ? part.substring(eq + 1) : part);
		}
		return result.toString();
	}

	/**
	 * "Server/Unit/Org" gives "CN=Server/OU=Unit/O=Org"; with three or more parts a last part of
	 * two letters is the country ("Server/Org/US" gives "CN=Server/O=Org/C=US"). A canonical name
	 * or a name of one part (such as "*") is returned as it is.
	 */
	public static String NameCanonicalize(String name)
	{
		if (name == null || name.indexOf('=') >= 0 || name.indexOf('/') < 0) return name;
		String[] parts = name.split("/");
		int org = parts.length - 1;
		if (parts.length >= 3 && parts[org].trim().length() == 2) org--;
		StringBuilder result = new StringBuilder("CN=").append(parts[0]);
		for (int i = 1; i < parts.length; i++)
		{
			result.append(i < org ? "/OU=" : i == org ? "/O=" : "/C=").append(parts[i]);
		}
		return result.toString();
	}
}
