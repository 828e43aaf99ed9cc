/*
 * Builds the XML input of an object (a document, an item, a MIME entity) and resolves the
 * external entities that its XML names: the DTDs of the XML that the API generates are not
 * shipped, so every external entity reads as empty.
 */
package lotus.domino;

import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NotesEntityResolver implements EntityResolver {

	public static InputSource newEntityInputSource(Reader reader, Base base, String systemId) {
		InputSource source = new InputSource(reader);
		source.setSystemId(systemId);
		return source;
	}

	public InputSource resolveEntity(String publicId, String systemId) {
		InputSource source = new InputSource(new StringReader(""));
		source.setPublicId(publicId);
		source.setSystemId(systemId);
		return source;
	}
}
