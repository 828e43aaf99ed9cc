/*
 * Where the output of an XSLT transformation goes: a writer, a stream or a DOM node.
 */
package lotus.domino;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;

public class XSLTResultTarget {

	private final Result result;

	public XSLTResultTarget(Writer writer) {
		result = new StreamResult(writer);
	}

	public XSLTResultTarget(OutputStream stream) {
		result = new StreamResult(stream);
	}

	public XSLTResultTarget(org.w3c.dom.Node node) {
		result = new DOMResult(node);
	}

	Result getResult() {
		return result;
	}
}
