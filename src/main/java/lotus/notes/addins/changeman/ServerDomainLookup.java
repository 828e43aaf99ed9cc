/*
 * Which domain each server belongs to, read from the Domain documents of the ChangeMan
 * database (view ($Domains): item Name is the domain, item Servers lists its servers).
 */
package lotus.notes.addins.changeman;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.View;
import lotus.notes.addins.DominoServer;
import lotus.notes.addins.util.DocumentWrapper;
import lotus.notes.addins.util.EasyAddinException;

public class ServerDomainLookup {
	private static final String FIELD_SERVERS = "Servers";

	private final ChangeManDatabase m_Database;
	/** Abbreviated, upper-cased server name to domain. */
	private final Map<String, String> m_Domains = new HashMap<String, String>();

	public ServerDomainLookup(ChangeManDatabase database) {
		m_Database = database;
	}

	/**
	 * Reads the domain documents again.
	 */
	public synchronized void rebuild() throws EasyAddinException {
		m_Domains.clear();
		View view = m_Database.getView(ChangeManDatabase.VIEW_DOMAINS);
		if (view == null) {
			throw new EasyAddinException(ChangeManDatabase.VIEW_DOMAINS + ": view not found");
		}
		try {
			Document doc = view.getFirstDocument();
			while (doc != null) {
				String domain = doc.getItemValueString(DocumentWrapper.ITEM_NAME);
				Iterator i = doc.getItemValue(FIELD_SERVERS).iterator();
				while (i.hasNext()) {
					m_Domains.put(DominoServer.NameAbbreviate(String.valueOf(i.next())).toUpperCase(), domain);
				}
				Document next = view.getNextDocument(doc);
				doc.recycle();
				doc = next;
			}
		} catch (NotesException e) {
			throw new EasyAddinException(e);
		}
	}
}
