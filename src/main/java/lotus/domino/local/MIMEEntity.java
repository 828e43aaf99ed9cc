/*
 * Wraps one MIME part that lives in native code. Every public method except the XML helpers at the
 * end locks this object, calls CheckObject, and then either reads or writes a numbered property
 * through the inherited PropGet and PropSet helpers or calls one of the private native methods. A
 * native call that yields another part or a header returns a raw long handle. The session's
 * FindOrCreate turns that handle into an object, which is cast to MIMEEntity or MIMEHeader. The
 * XML helpers read the content as text and pass it to Parser or Processor as a SAX InputSource.
 */
package lotus.domino.local;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import lotus.domino.NotesEntityResolver;
import lotus.domino.NotesException;
import lotus.domino.Parser;
import lotus.domino.Processor;
import lotus.domino.XSLTResultTarget;

import org.xml.sax.InputSource;

public class MIMEEntity extends NotesBase implements lotus.domino.MIMEEntity {

    /**
     * Backs every navigation getter below. The first argument is the fixed value each getter
     * passes (1740 next, 1741 previous, 1742 next sibling, 1743 previous sibling, 1744 first
     * child, 1745 parent). The second is the caller's flag, or 0 for sibling, child and parent
     * lookups.
     */
    private native long NgetEntity(int p, int level);

    /**
     * Receives null from createChildEntity() and the caller's entity, cast to this class, from the
     * one-argument overload.
     */
    private native long NcreateChild(MIMEEntity mimeChild);

    private native long NcreateParent();

    /**
     * The headers Vector may be null, as the one-argument getEntityAsText passes. The third
     * argument receives the escape flag of the three-argument overload and false otherwise.
     */
    private native void NgetEntityAsText(lotus.domino.Stream output, Vector headers, boolean headersonly);

    private native void NgetContentAsBytes(lotus.domino.Stream output, boolean decode);

    /**
     * The flag is true when the one-argument getContentAsText is used, so that overload behaves as
     * getContentAsText(output, true).
     */
    private native void NgetContentAsText(lotus.domino.Stream output, boolean fBinaryRaw);

    /**
     * The public overloads pass a null Vector with false when no header list is given. The boolean
     * is the excludeSpecified argument passed through unchanged.
     */
    private native String NgetSomeHeaders(Vector headers, boolean fExcludeSpecified);

    private native void NsetContentFromBytes(lotus.domino.Stream input, String type, int encoding);

    private native void NsetContentFromText(lotus.domino.Stream input, String type, int encoding);

    private native long NgetNthHeader(String name, int nth);

    private native void Nremove();

    private native long NcreateHeader(String name);

    private native void NdecodeContent();

    private native void NencodeContent(int encoding);

    MIMEEntity() throws NotesException {
    }

    MIMEEntity(Session parent, long handle) throws NotesException {
        // Hands the native handle, the fixed value 50 and the owning session to NotesBase; the
        // session stored there is what every FindOrCreate call below uses.
        super(handle, 50, parent);
    }

    // Methods
    public void decodeContent() throws NotesException {
        // Holding this object's monitor keeps CheckObject and the native call together, so another
        // thread calling a synchronized method on the same entity cannot run between the check and
        // the call.
        synchronized (this) {
            CheckObject();
            NdecodeContent();
        }
    }

    public void encodeContent(int encoding) throws NotesException {
        synchronized (this) {
            CheckObject();
            NencodeContent(encoding);
        }
    }

    public void getEntityAsText(lotus.domino.Stream stream) throws NotesException {
        synchronized (this) {
            CheckObject();
            // Same as getEntityAsText(stream, null, false): no exclusion list and the third flag
            // off.
            NgetEntityAsText(stream, null, false);
        }
    }

    public void getEntityAsText(lotus.domino.Stream stream, Vector excludeSubTypes) throws NotesException {
        synchronized (this) {
            CheckObject();
            NgetEntityAsText(stream, excludeSubTypes, false);
        }

    }

    public void getEntityAsText(lotus.domino.Stream stream, Vector excludeSubTypes, boolean escape) throws NotesException {
        synchronized (this) {
            CheckObject();
            NgetEntityAsText(stream, excludeSubTypes, escape);
        }
    }

    public String getBoundaryStart() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1718);
        }
    }

    public String getBoundaryEnd() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1719);
        }
    }

    public String getCharset() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1715);
        }
    }

    public void getContentAsBytes(lotus.domino.Stream output) throws NotesException {
        synchronized (this) {
            CheckObject();
            // Decoding defaults to true, so this equals getContentAsBytes(output, true).
            NgetContentAsBytes(output, true);
        }
    }

    public void getContentAsBytes(lotus.domino.Stream output, boolean decode) throws NotesException {
        synchronized (this) {
            CheckObject();
            NgetContentAsBytes(output, decode);
        }
    }

    public void getContentAsText(lotus.domino.Stream output) throws NotesException {
        synchronized (this) {
            CheckObject();
            NgetContentAsText(output, true);
        }
    }

    public void getContentAsText(lotus.domino.Stream stream, boolean binaryOriginal) throws NotesException {
        synchronized (this) {
            CheckObject();
            NgetContentAsText(stream, binaryOriginal);
        }
    }

    public int getEncoding() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetInt(1716);
        }
    }

    public lotus.domino.MIMEHeader getNthHeader(String name) throws NotesException {
        synchronized (this) {
            CheckObject();
            // Looks up the first occurrence, as getNthHeader(name, 1) would.
            return (MIMEHeader) session.FindOrCreate(NgetNthHeader(name, 1));
        }
    }

    public lotus.domino.MIMEHeader getNthHeader(String name, int nth) throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEHeader) session.FindOrCreate(NgetNthHeader(name, nth));
        }
    }

    public lotus.domino.MIMEEntity getNextEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            // Without a flag the value 1723 is passed, so getNextEntity() behaves exactly like
            // getNextEntity(1723); getPrevEntity() below does the same with 1741.
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1740, 1723));
        }
    }

    public lotus.domino.MIMEEntity getNextEntity(int flag) throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1740, flag));
        }
    }

    public lotus.domino.MIMEEntity getPrevEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1741, 1723));
        }
    }

    public lotus.domino.MIMEEntity getPrevEntity(int flag) throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1741, flag));
        }
    }

    public lotus.domino.MIMEEntity getNextSibling() throws NotesException {
        synchronized (this) {
            CheckObject();
            // Sibling, child and parent lookups take no caller flag and always send 0.
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1742, 0));
        }
    }

    public lotus.domino.MIMEEntity getPrevSibling() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1743, 0));
        }
    }

    public lotus.domino.MIMEEntity getFirstChildEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1744, 0));
        }
    }

    public lotus.domino.MIMEEntity getParentEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetEntity(1745, 0));
        }
    }

    public String getPreamble() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1717);
        }
    }

    public String getAttachName() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1720);
        }
    }

    public String getSomeHeaders() throws NotesException {
        synchronized (this) {
            CheckObject();
            // No header list and excludeSpecified false, matching getSomeHeaders(null, false).
            return NgetSomeHeaders(null, false);
        }
    }

    public String getSomeHeaders(Vector headers) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetSomeHeaders(headers, false);
        }
    }

    public String getSomeHeaders(Vector headers, boolean excludeSpecified) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetSomeHeaders(headers, excludeSpecified);
        }
    }

    public void remove() throws NotesException {
        synchronized (this) {
            CheckObject();
            Nremove();
        }
    }

    public void setContentFromBytes(lotus.domino.Stream stream, String type, int encoding) throws NotesException {
        synchronized (this) {
            CheckObject();
            NsetContentFromBytes(stream, type, encoding);
        }
    }

    public void setContentFromText(lotus.domino.Stream stream, String type, int encoding) throws NotesException {
        synchronized (this) {
            CheckObject();
            NsetContentFromText(stream, type, encoding);
        }
    }

    public lotus.domino.MIMEEntity createChildEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            // Passing null lets the native side build a new child, whereas the overload below
            // hands in an existing entity.
            return (MIMEEntity) session.FindOrCreate(NcreateChild(null));
        }
    }

    public lotus.domino.MIMEEntity createChildEntity(lotus.domino.MIMEEntity existingMIMEEntity)
        throws NotesException {
        synchronized (this) {
            CheckObject();
            // The argument is cast to this local class before the native call, so an entity from
            // any other lotus.domino.MIMEEntity implementation causes a ClassCastException.
            return (MIMEEntity) session.FindOrCreate(NcreateChild((MIMEEntity) existingMIMEEntity));
        }
    }

    public lotus.domino.MIMEHeader createHeader(String name) throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEHeader) session.FindOrCreate(NcreateHeader(name));
        }
    }

    public lotus.domino.MIMEEntity createParentEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NcreateParent());
        }
    }

    // PROPERTIES

    public String getContentType() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1710);
        }
    }

    public String getContentSubType() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1711);
        }
    }

    public String getContentAsText() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetLongString(1712);
        }
    }

    public java.util.Vector getHeaderObjects() throws NotesException {
        synchronized (this) {
            CheckObject();
            // A null array from the property is turned into an empty Vector. Otherwise each handle
            // is mapped in order, so three handles give a Vector of three MIMEHeader objects in
            // the same order.
            long p[] = PropGetObjArray(1714);
            if (p == null) {
                return new Vector(0);
            }
            Vector v = new Vector(p.length);
            for (int i = 0; i < p.length; i++) {
                v.addElement((MIMEHeader) session.FindOrCreate(p[i]));
            }
            return v;
        }
    }

    public String getHeaders() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1713);
        }
    }

    public void setPreamble(String pre) throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetString(1717, pre);
        }
    }

    public Reader getReader() throws NotesException {
        // Loads the whole content as one String before wrapping it, so large bodies are held fully
        // in memory. The lock is taken only inside getContentAsText.
        return (new StringReader(getContentAsText()));
    }

    public InputSource getInputSource() throws NotesException {
        // Builds the InputSource from the text reader, the parent object found from NGetParent()
        // and cast to Document, and this entity's toString() as the identifier.
        return (NotesEntityResolver.newEntityInputSource(getReader(), (Document) session.FindOrCreate(NGetParent()),
                toString()));
    }

    public InputStream getInputStream() throws NotesException {
        // String.getBytes() with no argument encodes using the platform default charset, so the
        // bytes can differ from the entity's own getCharset().
        return (new ByteArrayInputStream(getContentAsText().getBytes()));
    }

    public org.w3c.dom.Document parseXML(boolean strictErrorChecking) throws IOException, NotesException {
        // A new Parser is created on every call, and the document text is read again through
        // getInputSource each time.
        return (new Parser(strictErrorChecking).parse(session, getInputSource()));
    }

    public void transformXML(Object stylesheet, XSLTResultTarget resultTarget) throws NotesException {
        // Runs the stylesheet over the same InputSource that parseXML uses, writing into the
        // caller's result target.
        new Processor().process(session, getInputSource(), stylesheet, resultTarget);
    }

}
