/*
 * A document of the ChangeMan database: the base of plug-in definitions, constraints and plan
 * components. Variable maps are kept in text items as XML (see VariableMap).
 */
package lotus.notes.addins.changeman;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import lotus.domino.Document;
import lotus.notes.addins.util.DocumentWrapper;
import lotus.notes.addins.util.EasyAddinException;

public class ChangeManWrapper extends DocumentWrapper {
	public ChangeManWrapper(Document document, ChangeManDatabase parentDb) throws EasyAddinException {
		super(document, parentDb);
	}

	public ChangeManDatabase getChangeManDatabase() {
		return (ChangeManDatabase) getParentDatabase();
	}

	/**
	 * Writes the map's XML to the item; a null map removes the item.
	 */
	public void writeVariableMapToItem(VariableMap map, String itemName) throws EasyAddinException {
		if (map == null) {
			removeItem(itemName);
			return;
		}
		try {
			setItemValue(itemName, map.toXML());
		} catch (ParserConfigurationException pce) {
			throw new EasyAddinException(pce);
		} catch (TransformerException te) {
			throw new EasyAddinException(te);
		}
	}
}
