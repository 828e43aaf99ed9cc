/*
 * XML parsing for the plan model: the DOM builder that reads the ArgumentsXML and VariablesXML
 * items of plan components.
 */
package lotus.notes.addins.changeman;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class ChangeManParser {
	private static final DocumentBuilderFactory s_Factory = DocumentBuilderFactory.newInstance();

	static {
		s_Factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		s_Factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
	}

	private ChangeManParser() {
	}

	/**
	 * Returns a new builder for each call, since a builder is not safe for use by several threads.
	 */
	public static DocumentBuilder getDOMBuilder() throws ParserConfigurationException {
		synchronized (s_Factory) {
			return s_Factory.newDocumentBuilder();
		}
	}
}
