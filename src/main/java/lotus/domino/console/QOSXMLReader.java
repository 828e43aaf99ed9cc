/*
 * Builds a SAX reader whose handler copies attributes from a small fixed set of elements into the
 * shared QOSPipeWatcher.MsgInfo record. makeXMLReader creates the parser, turns off external
 * entity resolution and installs one handler as both content and error handler. startDocument
 * clears the shared record, then each startElement stores the type or value attribute of an OpMsg,
 * OperationType, Object or DateTime element. Any other element name, a missing required attribute,
 * a third Object element, or any parser warning or error stops the parse with an exception, so a
 * parse either accepts every element or ends at the first problem.
 */
package lotus.domino.console;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

class QOSXMLReader extends DefaultHandler {

	public QOSXMLReader() {
	}

	// Start building XML read engine
	public static XMLReader makeXMLReader() throws Exception {
		// Copies the debug level once per reader built; a later change in QOSPipeWatcher reaches
		// this static field only when makeXMLReader runs again.
		DebugOn = QOSPipeWatcher.DebugOn;
		// get a sax parser instance
		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		// do not resolve external entities
		xmlReader.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);

		// The handler keeps no parsed data of its own; everything goes to the static MsgInfo
		// record, so the reader's results are read from there.
		QOSXMLReader handler = new QOSXMLReader();
		xmlReader.setContentHandler(handler);

		xmlReader.setErrorHandler(handler);

		return xmlReader;
	}

	// receive notification of the beginning of a document.
	public void startDocument() throws SAXException {
		DebugMsg("QOSXMLReader", "Start document");
		// Clearing the shared record lets the Object branch of startElement treat null slots as
		// free; without it a second document would find the previous document's objects already
		// filling both slots.
		QOSPipeWatcher.MsgInfo.Reset();
	}

	// receive notification of the end of a document.
	public void endDocument() throws SAXException {
		DebugMsg("QOSXMLReader", "End document");
	}

	// receive notification of the beginning of an element
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		int attcount = 0;
		String tmpType = null;
		String tmpValue = null;

		DebugMsg("QOSXMLReader", "Start element: " + qName);
		attcount = attrs.getLength();
		DebugMsg("QOSXMLReader", "Attributes number =" + attcount);

		// For an element with no attributes both values stay null, which triggers the
		// missing-attribute errors below for every accepted tag.
		if (attcount > 0) {
			tmpType = attrs.getValue(Tag_type);
			tmpValue = attrs.getValue(Tag_value);
			DebugMsg("QOSXMLReader", "Attribute Type =" + tmpType);
			DebugMsg("QOSXMLReader", "Attribute Value =" + tmpValue);
		}

		// compareTo returning 0 is an exact, case-sensitive match on the qualified name, so a
		// prefixed or differently cased tag falls through to the unexpected-tag branch.
		if (qName.compareTo(Tag_OpMsg) == 0) {
			if (tmpType == null) {
				ErrorMsg("QOSXMLReader", "Error Type null for OpMsg");
				String msg = "Error: type not set for " + qName;
				throw new SAXException(msg);
			}
			QOSPipeWatcher.MsgInfo.OpMsg(tmpType);
		} else if (qName.compareTo(Tag_OperationType) == 0) {
			if (tmpType == null) {
				ErrorMsg("QOSXMLReader", "Error ");
				String msg = "Error: type not set for " + qName;
				throw new SAXException(msg);
			}
			QOSPipeWatcher.MsgInfo.Type(tmpType);
		} else if (qName.compareTo(Tag_Object) == 0) {
			if (tmpType == null) {
				ErrorMsg("QOSXMLReader", "Error Type null for OperationType");
				String msg = "Error: type not set for " + qName;
				throw new SAXException(msg);
			}
			// Object elements fill two slots in arrival order: the first goes to ObjectType and
			// ObjectValue, the second to ObjectType2 and ObjectValue2, and a third raises an
			// exception. The value attribute is optional, so a slot can hold a type with no value.
			if (QOSPipeWatcher.MsgInfo.ObjectType() == null) {
				QOSPipeWatcher.MsgInfo.ObjectType(tmpType);
				if (tmpValue != null) {
					QOSPipeWatcher.MsgInfo.ObjectValue(tmpValue);
				}
			} else if (QOSPipeWatcher.MsgInfo.ObjectType2() == null) {
				QOSPipeWatcher.MsgInfo.ObjectType2(tmpType);
				if (tmpValue != null) {
					QOSPipeWatcher.MsgInfo.ObjectValue2(tmpValue);
				}
			} else {
				ErrorMsg("QOSXMLReader",
						"Error Object and Object2 full, data lost");
				String msg = "Error: Too many Object tags.";
				throw new SAXException(msg);
			}
		} else if (qName.compareTo(Tag_DateTime) == 0) {
			// DateTime needs only the value attribute; a type attribute is ignored. This branch
			// logs through DebugMsg, so its message prints only while debugging is on.
			if (tmpValue == null) {
				DebugMsg("QOSXMLReader", "Error Value null for DateTime");
				String msg = "Error: value not set for " + qName;
				throw new SAXException(msg);
			}
			QOSPipeWatcher.MsgInfo.TimeDate(tmpValue);
		} else {
			// The root element must also be one of the four tags, because startElement is called
			// for it like any other element.
			ErrorMsg("QOSXMLReader", "Error startElement Unexpected tag::"
					+ qName);
			String msg = "Error: Unexpected tag " + qName;
			throw new SAXException(msg);
		}
	}

	// receive notification of the end of an element
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		DebugMsg("QOSXMLReader", "End element: " + qName);
	}

	// recive notification of character data
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	// receive notification of a warning
	public void warning(SAXParseException exception) throws SAXException {
		// Rethrowing makes a warning end the parse instead of letting the parser continue.
		ErrorMsg("QOSXMLReader", "warning " + exception);

		throw exception;
	}

	// receive notification of a recoverable error
	public void error(SAXParseException exception) throws SAXException {
		// Rethrowing makes recoverable errors abort the parse as well.
		ErrorMsg("QOSXMLReader", "error " + exception);
		throw exception;
	}

	// receive notification of a non-recoverable error
	public void fatalError(SAXParseException exception) throws SAXException {
		ErrorMsg("QOSXMLReader", "fatalerror " + exception);

		throw exception;
	}

	/**
	 * Prints only when DebugOn is above zero.
	 */
	private void DebugMsg(String id, String msg) {
		if (DebugOn > 0) {
			PrintMsg(id, msg, true);
		}
	}

	/**
	 * Prints regardless of DebugOn.
	 */
	private void ErrorMsg(String id, String msg) {
		PrintMsg(id, msg, true);
	}

	private void PrintMsg(String id, String msg, boolean bHighPriority) {
		// Output is the id, a colon and the message on standard output, for example "QOSXMLReader:
		// Start document".
		String tmpout = id + ": " + msg;

		System.out.println(tmpout);
	}

	/**
	 * Element names that startElement matches exactly; Tag_value and Tag_type are attribute names
	 * looked up by qualified name.
	 */
	public static final String Tag_OpMsg = "OpMsg";
	public static final String Tag_OperationType = "OperationType";
	public static final String Tag_Object = "Object";
	public static final String Tag_DateTime = "DateTime";
	public static final String Tag_value = "value";
	public static final String Tag_type = "type";
	/**
	 * Overwritten by each makeXMLReader call; any value above zero turns on DebugMsg output.
	 */
	public static int DebugOn = 0;
}
