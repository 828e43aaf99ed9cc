/*
 * Parses the XML of an object into a DOM document, validating it when asked to.
 */
package lotus.domino;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Parser {

	private final boolean validate;

	public Parser(boolean validate) {
		this.validate = validate;
	}

	public org.w3c.dom.Document parse(Session session, InputSource source) throws IOException, NotesException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(validate);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new NotesEntityResolver());
			return builder.parse(source);
		} catch (ParserConfigurationException | SAXException e) {
			throw new NotesException(4500, JavaString.getFormattedString("xml_error", e.getMessage()), e);
		}
	}
}
