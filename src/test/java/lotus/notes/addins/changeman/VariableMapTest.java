package lotus.notes.addins.changeman;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class VariableMapTest {

	private static VariableMap parse(String xml) throws Exception {
		Document doc = ChangeManParser.getDOMBuilder().parse(new InputSource(new StringReader(xml)));
		VariableMap map = new VariableMap();
		map.parseXMLDocument(doc);
		return map;
	}

	@Test
	void variablesXmlIsParsedAndWrittenBack() throws Exception {
		String xml = "<Variables>"
			+ "<Variable Name=\"SourceServer\" Type=\"TEXT\">\"Hub/Acme\"</Variable>"
			+ "<Variable Name=\"ExecutionTime\" Type=\"time\" Expression=\"true\">Parent.ExecutionTime</Variable>"
			+ "<Variable Name=\"CopyACL\" Type=\"BOOLEAN\" Expression=\"1\">1</Variable>"
			+ "<Variable Type=\"DOUBLE\">7</Variable>"
			+ "<Variable Name=\"Note\">a &lt; b &amp; \"c\"</Variable>"
			+ "<Variable Name=\"SourceServer\" Type=\"TEXT\">\"Spoke/Acme\"</Variable>"
			+ "</Variables>";

		String written = parse(xml).toXML();

		// The nameless element is dropped, a repeated name replaces the first value in place, a
		// missing type is TEXT, and the expression flag is kept.
		assertEquals("<Variables>"
			+ "<Variable Expression=\"false\" Name=\"SourceServer\" Type=\"TEXT\">\"Spoke/Acme\"</Variable>"
			+ "<Variable Expression=\"true\" Name=\"ExecutionTime\" Type=\"TIME\">Parent.ExecutionTime</Variable>"
			+ "<Variable Expression=\"true\" Name=\"CopyACL\" Type=\"BOOLEAN\">1</Variable>"
			+ "<Variable Expression=\"false\" Name=\"Note\" Type=\"TEXT\">a &lt; b &amp; \"c\"</Variable>"
			+ "</Variables>", written);
		assertEquals(written, parse(written).toXML());
	}

	@Test
	void variablesPutInCodeAreWrittenInOrderWithQuotedValues() throws Exception {
		VariableMap map = new VariableMap();
		map.put(new Variable("Object.Name", ParameterDataType.TEXT, ChangeManResources.Quote("Move \"mail\\db\"")));
		map.put(new Variable("Object.Description", ParameterDataType.TEXT, ChangeManResources.Quote(null)));
		map.put(new Variable("Load", ParameterDataType.DOUBLE, "0.75"));

		assertEquals("<Variables>"
			+ "<Variable Expression=\"false\" Name=\"Object.Name\" Type=\"TEXT\">\"Move \\\"mail\\\\db\\\"\"</Variable>"
			+ "<Variable Expression=\"false\" Name=\"Object.Description\" Type=\"TEXT\">\"\"</Variable>"
			+ "<Variable Expression=\"false\" Name=\"Load\" Type=\"DOUBLE\">0.75</Variable>"
			+ "</Variables>", map.toXML());
	}
}
