/*
 * The MIMEEntity interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

import org.xml.sax.InputSource;

public interface MIMEEntity extends Base {
	public abstract MIMEEntity createChildEntity() throws NotesException;

	public abstract MIMEEntity createChildEntity(MIMEEntity existingMIMEEntity) throws NotesException;

	public abstract MIMEHeader createHeader(String name) throws NotesException;

	public abstract MIMEEntity createParentEntity() throws NotesException;

	public abstract void decodeContent() throws NotesException;

	public abstract void encodeContent(int encoding) throws NotesException;

	public abstract String getBoundaryEnd() throws NotesException;

	public abstract String getBoundaryStart() throws NotesException;

	public abstract String getCharset() throws NotesException;

	public abstract void getContentAsBytes(Stream output) throws NotesException;

	public abstract void getContentAsBytes(Stream output, boolean decode) throws NotesException;

	public abstract String getContentAsText() throws NotesException;

	public abstract void getContentAsText(Stream output) throws NotesException;

	public abstract void getContentAsText(Stream stream, boolean binaryOriginal) throws NotesException;

	public abstract String getContentSubType() throws NotesException;

	public abstract String getContentType() throws NotesException;

	public abstract int getEncoding() throws NotesException;

	public abstract void getEntityAsText(Stream stream) throws NotesException;

	public abstract void getEntityAsText(Stream stream, Vector excludeSubTypes) throws NotesException;

	public abstract void getEntityAsText(Stream stream, Vector excludeSubTypes, boolean escape) throws NotesException;

	public abstract MIMEEntity getFirstChildEntity() throws NotesException;

	public abstract Vector getHeaderObjects() throws NotesException;

	public abstract String getHeaders() throws NotesException;

	public abstract InputSource getInputSource() throws NotesException;

	public abstract InputStream getInputStream() throws NotesException;

	public abstract MIMEEntity getNextEntity() throws NotesException;

	public abstract MIMEEntity getNextEntity(int flag) throws NotesException;

	public abstract MIMEEntity getNextSibling() throws NotesException;

	public abstract MIMEHeader getNthHeader(String name) throws NotesException;

	public abstract MIMEHeader getNthHeader(String name, int nth) throws NotesException;

	public abstract MIMEEntity getParentEntity() throws NotesException;

	public abstract String getPreamble() throws NotesException;

	public abstract MIMEEntity getPrevEntity() throws NotesException;

	public abstract MIMEEntity getPrevEntity(int flag) throws NotesException;

	public abstract MIMEEntity getPrevSibling() throws NotesException;

	public abstract Reader getReader() throws NotesException;

	public abstract String getSomeHeaders() throws NotesException;

	public abstract String getSomeHeaders(Vector headers) throws NotesException;

	public abstract String getSomeHeaders(Vector headers, boolean excludeSpecified) throws NotesException;

	public abstract org.w3c.dom.Document parseXML(boolean strictErrorChecking) throws IOException, NotesException;

	public abstract void remove() throws NotesException;

	public abstract void setContentFromBytes(Stream stream, String type, int encoding) throws NotesException;

	public abstract void setContentFromText(Stream stream, String type, int encoding) throws NotesException;

	public abstract void setPreamble(String pre) throws NotesException;

	public abstract void transformXML(Object stylesheet, XSLTResultTarget resultTarget) throws NotesException;
}
