package lotus.domino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class XmlTest {

	private static InputSource source(String xml) {
		return NotesEntityResolver.newEntityInputSource(new StringReader(xml), null, null);
	}

	/** Generated XML names a DTD that is not shipped: it still parses. */
	@Test
	void parsesXmlWhoseDtdIsMissing() throws Exception {
		org.w3c.dom.Document doc = new Parser(false)
				.parse(null, source("<?xml version='1.0'?><!DOCTYPE document SYSTEM 'missing.dtd'><document form='Memo'/>"));
		assertEquals("Memo", doc.getDocumentElement().getAttribute("form"));
	}

	@Test
	void transformsWithAStylesheetGivenAsText() throws Exception {
		String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:output method='text'/><xsl:template match='/'>form=<xsl:value-of select='document/@form'/>"
				+ "</xsl:template></xsl:stylesheet>";
		StringWriter out = new StringWriter();
		new Processor().process(null, source("<document form='Memo'/>"), xsl, new XSLTResultTarget(out));
		assertEquals("form=Memo", out.toString());
		// generated XML names a DTD that is not shipped: it still transforms
		out = new StringWriter();
		new Processor().process(null, source("<?xml version='1.0'?><!DOCTYPE document SYSTEM 'missing.dtd'><document form='Memo'/>"),
				xsl, new XSLTResultTarget(out));
		assertEquals("form=Memo", out.toString());
	}

	@Test
	void rejectsAStylesheetOfAnotherType() {
		NotesException e = assertThrows(NotesException.class,
				() -> new Processor().process(null, source("<a/>"), Integer.valueOf(1), new XSLTResultTarget(new StringWriter())));
		assertEquals(4336, e.id);
	}
}
