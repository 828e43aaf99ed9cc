/*
 * Transforms the XML of an object with an XSLT stylesheet. The stylesheet is a
 * javax.xml.transform.Source, an org.xml.sax.InputSource, a Reader, an InputStream or the
 * stylesheet's text as a String.
 */
package lotus.domino;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Processor {

	public Processor() {
	}

	public void process(Session session, InputSource source, Object stylesheet, XSLTResultTarget target)
			throws NotesException {
		Source xsl;
		if (stylesheet instanceof Source)
			xsl = (Source) stylesheet;
		else if (stylesheet instanceof InputSource)
			xsl = new SAXSource((InputSource) stylesheet);
		else if (stylesheet instanceof Reader)
			xsl = new StreamSource((Reader) stylesheet);
		else if (stylesheet instanceof InputStream)
			xsl = new StreamSource((InputStream) stylesheet);
		else if (stylesheet instanceof String)
			xsl = new StreamSource(new StringReader((String) stylesheet));
		else
			throw new NotesException(4336, JavaString.getString("invalid_object_type"));
		try {
			// the DTDs that the object's XML names are not shipped: its reader takes them as empty
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setEntityResolver(new NotesEntityResolver());
			TransformerFactory.newInstance().newTransformer(xsl).transform(new SAXSource(reader, source), target.getResult());
		} catch (TransformerException | ParserConfigurationException | SAXException e) {
			throw new NotesException(4500, JavaString.getFormattedString("xml_error", e.getMessage()), e);
		}
	}
}
