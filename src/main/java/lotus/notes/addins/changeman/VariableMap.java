/*
 * The variables of a plan component by name, in the order they were put. A map is read from and
 * written to the ArgumentsXML and VariablesXML items as
 * <Variables><Variable Name="n" Type="TEXT" Expression="false">value</Variable>...</Variables>.
 */
package lotus.notes.addins.changeman;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VariableMap {
	public static final String ELEMENT_VARIABLES = "Variables";
	public static final String ELEMENT_VARIABLE = "Variable";
	public static final String ATTR_NAME = "Name";
	public static final String ATTR_TYPE = "Type";
	public static final String ATTR_EXPRESSION = "Expression";

	private final Map<String, Variable> m_Variables = new LinkedHashMap<String, Variable>();

	/**
	 * Adds the variable, replacing one of the same name.
	 */
	public synchronized void put(Variable variable) {
		m_Variables.put(variable.getName(), variable);
	}

	/**
	 * The variables in the order they were first put.
	 */
	public synchronized List<Variable> getVariables() {
		return new ArrayList<Variable>(m_Variables.values());
	}

	/**
	 * Adds every Variable element of the document. An element without a name is skipped; a
	 * missing type is TEXT and a missing value is empty.
	 */
	public synchronized void parseXMLDocument(Document doc) {
		NodeList nodes = doc.getElementsByTagName(ELEMENT_VARIABLE);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			String name = element.getAttribute(ATTR_NAME);
			if (name.equals("")) {
				continue;
			}
			String expression = element.getAttribute(ATTR_EXPRESSION);
			put(new Variable(name, ParameterDataType.get(element.getAttribute(ATTR_TYPE)), element.getTextContent(),
				expression.equalsIgnoreCase("true") || expression.equals("1")));
		}
	}

	/**
	 * Returns the map as the XML text that parseXMLDocument reads.
	 */
	public synchronized String toXML() throws ParserConfigurationException, TransformerException {
		Document doc = ChangeManParser.getDOMBuilder().newDocument();
		Element root = doc.createElement(ELEMENT_VARIABLES);
		doc.appendChild(root);
		for (Variable variable : m_Variables.values()) {
			Element element = doc.createElement(ELEMENT_VARIABLE);
			element.setAttribute(ATTR_NAME, variable.getName());
			element.setAttribute(ATTR_TYPE, (variable.getType() == null ? ParameterDataType.TEXT : variable.getType()).name());
			element.setAttribute(ATTR_EXPRESSION, Boolean.toString(variable.isExpression()));
			if (variable.getValue() != null) {
				element.setTextContent(variable.getValue());
			}
			root.appendChild(element);
		}

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}
}
