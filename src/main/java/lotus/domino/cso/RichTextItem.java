/*
 * Client-side proxy for one rich text item that forwards each operation to the remote
 * IRichTextItem handle held in rItem. Most methods first call validate, log entry and exit with
 * TRACE_MSG, and convert their arguments before the call: wrapper objects become remote handles or
 * data structs, and Vectors become arrays. Results come back as remote data that is wrapped in
 * EmbeddedObject, RichTextNavigator or RichTextRange objects, each with this item as parent.
 * Embedding a file takes two steps: the file is uploaded in chunks with putFile, then embedObject2
 * is called with the same holder. markInvalid clears the handle while holding this item's monitor,
 * and the methods from appendTable onward take that same monitor.
 */
package lotus.domino.cso;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.EmbeddedData;
import lotus.domino.corba.IRichTextItem;
import lotus.domino.corba.IRichTextNavigator;
import lotus.domino.corba.IRichTextRange;
import lotus.domino.corba.ItemData;
import lotus.domino.corba.NameAndObject;
import lotus.domino.corba.RichTextParagraphStyleData;
import lotus.domino.corba.RichTextTabData;

import org.omg.CORBA.IntHolder;

/**
 * Implements lotus.domino.RichTextItem interface
 * <p>
 * A rich text item is a field that contains rich text. A rich text field can
 * contain text of mixed font, size, color, style, and attributes such as bold,
 * italic, and underline.
 * <p>
 * A rich text field also supports embedded objects such as sounds, images,
 * spreadsheets, documents, etc.
 * 
 */
public class RichTextItem extends Item implements lotus.domino.RichTextItem {

    /**
     * Remote handle behind every rich text call. It is taken from ItemData.RTObject in the
     * constructor and set to null by markInvalid, after which getRRichTextItem returns null.
     */
    private IRichTextItem rItem;

    /**
     * @param par
     *            the parent Document
     * @param anItemData
     *            the ItemData
     */
    RichTextItem(Document par, ItemData anItemData) {
        // anItemData must be non-null, because its name is read for the trace and its RTObject
        // becomes the handle.
        super(par, anItemData);
        TRACE_MSG("I:RTItem(Document, ItemData) " + par + " , "
                + anItemData.name);
        rItem = anItemData.RTObject;
    }

    public void addNewLine() throws NotesException {
        // Defaults to one paragraph and to creating a new paragraph.
        addNewLine(1, true);
    }

    public void addNewLine(int numParagraphs) throws NotesException {
        addNewLine(numParagraphs, true);
    }

    public void addNewLine(int numParagraphs, boolean bCreateParagraph)
            throws NotesException {
        validate();
        TRACE_MSG("E:addNewLine(int, boolean) " + numParagraphs + " , "
                + bCreateParagraph);
        rItem.addNewLine(numParagraphs, bCreateParagraph);
        TRACE_MSG("X:addNewLine(int, boolean) " + numParagraphs + " , "
                + bCreateParagraph);
    }

    public void addTab() throws NotesException {
        // Defaults to a single tab.
        addTab(1);
    }

    public void addTab(int tabs) throws NotesException {
        validate();
        TRACE_MSG("E:addTab(int) " + tabs);
        rItem.addTab(tabs);
        TRACE_MSG("X:addTab(int) " + tabs);
    }

    public void addPageBreak() throws NotesException {
        validate();
        TRACE_MSG("E:addPageBreak()");
        // Sends a fresh default paragraph style with the flag true. Its tab array is set to an
        // empty array rather than left null, because fields of a CORBA struct must be non-null to
        // be marshalled.
        RichTextParagraphStyleData pstyle = new RichTextParagraphStyleData();
        pstyle.rttabs = new RichTextTabData[0];
        rItem.addPageBreak(true, pstyle);
        TRACE_MSG("X:addPageBreak()");
    }

    public void addPageBreak(lotus.domino.RichTextParagraphStyle paragraph)
            throws NotesException {
        validate();
        TRACE_MSG("E:addPageBreak(RichTextParagraphStyle) " + paragraph);
        // A null style is rejected with error 4410 before any remote call. With a style, the flag
        // is false and the style's own data is sent.
        if (paragraph != null) {
            rItem.addPageBreak(false, ((RichTextParagraphStyle) paragraph)
                    .getData());
            TRACE_MSG("X:addPageBreak(RichTextParagraphStyle) " + paragraph);
        } else {
            throw new NotesException(4410, JavaString
                    .getString("missing_richtextparagraphstyle_object"));
        }
    }

    /**
     * Shared worker for the public doclink overloads. Each overload checks for null and casts its
     * argument to this package's Base so that its remote handle can be sent. The null check is
     * repeated here, so a null destination always ends in error 4239.
     */
    private void appendDocLink(Base dest, String comment, String hotspottext)
            throws NotesException {
        validate();
        TRACE_MSG("E:appendDocLink(obj, string) " + dest + " , " + comment
                + " , " + hotspottext);
        if (dest != null) {
            rItem.appendDocLink(dest.getRBase(), STR(comment),
                    STR(hotspottext));
            TRACE_MSG("X:appendDocLink(obj, string) " + dest + " , " + comment
                    + " , " + hotspottext);

        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.Document dest) throws NotesException {
        if (dest != null) {
            // Passes nulls to the three-argument overload for the same type, because an
            // interface-typed argument cannot reach the private Base worker without the cast made
            // there.
            appendDocLink(dest, null, null);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.Document dest, String comment)
            throws NotesException {
        if (dest != null) {
            appendDocLink((Base) dest, comment, null);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.Document dest, String comment,
            String hotspottext) throws NotesException {
        if (dest != null) {
            appendDocLink((Base) dest, comment, hotspottext);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.Database dest) throws NotesException {
        if (dest != null) {
            // Same delegation pattern as the Document overloads, applied to a database
            // destination.
            appendDocLink(dest, null, null);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.Database dest, String comment)
            throws NotesException {
        if (dest != null) {
            appendDocLink((Base) dest, comment, null);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.Database dest, String comment,
            String hotspottext) throws NotesException {
        if (dest != null) {
            appendDocLink((Base) dest, comment, hotspottext);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.View dest) throws NotesException {
        // Same delegation pattern, applied to a view destination.
        if (dest != null) {
            appendDocLink(dest, null, null);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.View dest, String comment)
            throws NotesException {
        if (dest != null) {
            appendDocLink((Base) dest, comment, null);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendDocLink(lotus.domino.View dest, String comment,
            String hotspottext) throws NotesException {
        if (dest != null) {
            appendDocLink((Base) dest, comment, hotspottext);
        } else {
            throw new NotesException(4239, JavaString
                    .getString("bad_appenddoclink_arg"));
        }
    }

    public void appendRTItem(lotus.domino.RichTextItem item)
            throws NotesException {
        validate();
        TRACE_MSG("E:appendRTItem(rtitem) " + item);
        // The source item must be an instance of this class, since its remote handle is read
        // through getRRichTextItem. A null source raises error 4441.
        if (item != null) {
            rItem.appendRTItem(((RichTextItem) item).getRRichTextItem());
            TRACE_MSG("X:appendRTItem(rtitem) " + item);
        } else {
            throw new NotesException(4441, JavaString
                    .getString("missing_richtextitem_object"));
        }
    }

    public void appendStyle(lotus.domino.RichTextStyle style)
            throws NotesException {
        TRACE_MSG("E::appendStyle(style) ");
        validate();
        // A null style is silently ignored and no remote call is made.
        if (style == null)
            return;
        // Holds the style's monitor while its data is read and sent, so other code that locks the
        // same style waits until the call has finished.
        synchronized (style) {
            rItem.appendStyle(((RichTextStyle) style).getData());
        }
        TRACE_MSG("X::appendStyle(style) ");
    }

    public void appendParagraphStyle(lotus.domino.RichTextParagraphStyle pstyle)
            throws NotesException {
        TRACE_MSG("E::appendParagraphStyle(pstyle) " + pstyle);
        validate();
        // A null paragraph style is silently ignored, as in appendStyle.
        if (pstyle == null)
            return;
        synchronized (pstyle) {
            rItem
                    .appendParagraphStyle(((RichTextParagraphStyle) pstyle)
                            .getData());
        }
        TRACE_MSG("X::appendParagraphStyle(pstyle) " + pstyle);
    }

    public void appendText(String text) throws NotesException {
        TRACE_MSG("E::appendText(text) " + text);
        validate();
        rItem.appendText(STR(text));
        TRACE_MSG("X::appendText(text) " + text);
    }

    public lotus.domino.EmbeddedObject embedObject(int type, String class_,
            String source, String objectName) throws NotesException {
        TRACE_MSG("E:embedObject(int, String, String, String) "
                + type
                + " , " + class_
                + " , " + source
                + " , " + objectName);
        validate();
        int read;
        FileInputStream fin = null;
        byte[] buff;
        IntHolder inout1 = null;
        EmbeddedData ed;
        EmbeddedObject eo = null;
        boolean bWroteToFile = false;
        // File embedding needs protocol version 1.5 or later. Older sessions get the session's
        // notSupported exception.
        if (getSession().isProtocolVersionAtLeast(1L, 5L)) {
            try {
                buff = new byte[8192];
                // One holder, starting at 0, is passed to every putFile call and then to
                // embedObject2. As a CORBA inout holder, its value can be updated by each call and
                // carried to the next.
                inout1 = new IntHolder(0);
                fin = new FileInputStream(source);
                // stream the file to the server in chunks
                while ((read = fin.read(buff)) >= 0) {
                    bWroteToFile = true;
                    // A short read is copied into an array of exactly that length, so only valid
                    // bytes are sent. For example, a 20000-byte file is sent as 8192, 8192 and
                    // then a 3616-byte copy, until read returns -1.
                    if (read < buff.length) {
                        byte[] newbuff = new byte[read];
                        System.arraycopy(buff, 0, newbuff, 0, read);
                        rItem.putFile(newbuff, inout1);
                    } else {
                        rItem.putFile(buff, inout1);
                    }
                }
                // An empty file never enters the loop. One zero-length chunk is still sent so that
                // embedObject2 follows at least one putFile.
                if (bWroteToFile == false) {
                    byte[] zerobuff = new byte[0];
                    rItem.putFile(zerobuff, inout1);
                }
                fin.close();
                ed = rItem.embedObject2(type, STR(class_), STR(source),
                        STR(objectName), inout1);
                eo = new EmbeddedObject(this, ed);
            } catch (IOException ex) {
                throw new NotesException(4067, JavaString
                        .getString("attach_failed"), ex);
            } finally {
                // Closes the stream when an exception skipped the close in the try block. Closing
                // a FileInputStream a second time has no effect.
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            TRACE_MSG("X:embedObject(int, String, String, String) " + type
                    + " , " + class_ + " , " + source + " , " + objectName);
            return eo;
        } else
            throw getSession().notSupported();
    }

    public lotus.domino.EmbeddedObject getEmbeddedObject(String name)
            throws NotesException {
        EmbeddedObject tempObj = null;
        TRACE_MSG("E::getEmbeddedObject(String) " + name);
        validate();
        EmbeddedData ed = rItem.getEmbeddedObject(name);
        // Returns null when the remote side finds nothing or returns data without an embedded
        // object. A wrapper is built only when both are non-null.
        if (ed != null) {
            if (ed.embedObject != null)
                tempObj = new EmbeddedObject(this, ed);
        }
        TRACE_MSG("E::getEmbeddedObject(String) " + name);
        return tempObj;
    }

    public Vector getEmbeddedObjects() throws NotesException {
        TRACE_MSG("E::getEmbeddedObjects() ");
        validate();
        Vector vobjs;
        NameAndObject[] nameandobj = rItem.getEmbeddedObjects();
        // Builds one wrapper per name and object pair, in the order the server returns them. An
        // empty array gives an empty Vector.
        vobjs = new Vector(nameandobj.length);
        for (int i = 0; i < nameandobj.length; i++) {
            vobjs.addElement(new EmbeddedObject(this, nameandobj[i].name,
                    nameandobj[i].embedObject));
        }
        TRACE_MSG("X::getEmbeddedObjects() Result: " + vobjs);
        return vobjs;
    }

    public String getFormattedText(boolean stripTabsAndNewLines,
            int lineLength, int tabLength) throws NotesException {
        TRACE_MSG("E::getFormattedText(boolean, int, int) "
                + stripTabsAndNewLines + " , " + lineLength + " , "
                + tabLength);
        validate();
        // Both lengths must be zero or more. A negative value raises error 4399 without any remote
        // call.
        if (lineLength >= 0 && tabLength >= 0) {
            String str = rItem.getFormattedText(stripTabsAndNewLines,
                    lineLength, tabLength);
            TRACE_MSG("X::getFormattedText(boolean, int, int) Result:" + str);
            return str;
        } else
            throw new NotesException(4399, "Value is out of range");
    }
    
    void markInvalid() throws NotesException  {
    	// Clears the handle under this item's monitor, so the synchronized methods below cannot
    	// see it change between their validate and their remote call.
    	synchronized(this) {
    		rItem = null;
    		super.markInvalid();
    	}
    }

    IRichTextItem getRRichTextItem() {
        return rItem;
    }
    public java.io.Reader getReader () throws NotesException {
       // Fetches the whole formatted text eagerly with fixed arguments and wraps the string in
       // memory.
       return new java.io.StringReader(getFormattedText(false,65535,0));
    }
    
    public java.io.InputStream getInputStream () throws NotesException {
        // Same text as getReader, encoded with String.getBytes, which uses the platform default
        // charset.
        return new java.io.ByteArrayInputStream(getFormattedText(false,65535,0).getBytes());
     }

    public void appendTable(int rows, int cols) throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            // An empty Vector becomes an empty String array, so the table is created with no cell
            // text. The width is fixed at 1440, as in the next overload.
            Vector v = new Vector();
            String[] rttext = Utils.strVectorToArray(v);
            rItem.appendTable(rows, cols, 1440, rttext);
        }
    }
    public void appendTable(int rows, int cols, Vector rttext)
    throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            String[] roText = Utils.strVectorToArray(rttext);
            rItem.appendTable(rows, cols, 1440, roText);
        }
    }

    public void appendTable(int rows, int cols, Vector rttext, int width,
            Vector styles) throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            // Unlike the other two overloads, this one sends the caller's width and paragraph
            // styles through appendTableFixed. Both Vectors are converted to arrays by Utils.
            RichTextParagraphStyleData[] rTPSData = Utils
                    .rtpsVectorToDataArray(styles);
            String[] roText = Utils.strVectorToArray(rttext);
            rItem.appendTableFixed(rows, cols, width, roText, rTPSData);
        }
    }

    public void beginInsert(lotus.domino.Base object) throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            // The browse flag is fixed at false here. The other overload lets the caller choose
            // it.
            boolean wasBrowse = false;
            rItem.beginInsert(((Base) object).getRBase(), wasBrowse);
        }
    }
    public void beginInsert(lotus.domino.Base object, boolean wasBrowse)
    throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            // The object must be an instance of this package's Base, because it is cast to read
            // its remote handle.
            rItem.beginInsert(((Base) object).getRBase(), wasBrowse);
        }
    }

    public void endInsert() throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            rItem.endInsert();
        }
    }
    public lotus.domino.RichTextNavigator createNavigator()
    throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            IRichTextNavigator tmpRTNavigator = rItem.createRTNavigator();
            // When the server returns no navigator, null is returned and no wrapper is built.
            if (tmpRTNavigator == null) {
                return null;
            } else {
            	return new RichTextNavigator(this, tmpRTNavigator);
            }
        }
    }

    public lotus.domino.RichTextRange createRange() throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            IRichTextRange tmpRTRange = rItem.createRTRange();
            // When the server returns no range, null is returned instead of a wrapper.
            if (tmpRTRange == null) {
                return null;
            } else {
        	return new RichTextRange(this, tmpRTRange);
            }
        }
    }

    public int getNotesFont(String fontName, boolean italic)
    throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            return rItem.getNotesFont(fontName, italic);
        }
    }

    public void beginSection(String title) throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            // When no style is given, a new default style is created from the session, so the
            // remote call always receives style data. The bar is null and the section starts
            // closed.
            lotus.domino.RichTextStyle rts = getSession().createRichTextStyle();
            rItem.beginSection(title, ((RichTextStyle) rts).getData(),
                    null, false);
        }
    }

    public void beginSection(String title, lotus.domino.RichTextStyle style)
    throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            ((RichTextStyle) style).checkValid();
            rItem.beginSection(title, ((RichTextStyle) style).getData(),
                    null, false);
        }
    }

    public void beginSection(String title, lotus.domino.RichTextStyle style,
            lotus.domino.ColorObject bar, boolean bOpen) throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            // The style and the bar must both be instances of this package's classes, because each
            // is cast to get its data or remote handle.
            rItem.beginSection(title, ((RichTextStyle) style).getData(),
                    ((ColorObject) bar).getRColorObject(), bOpen);
        }
    }

    public void endSection() throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            rItem.endSection();
        }
    }

    public void update() throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            rItem.update();
        }
    }
    public void compact() throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            rItem.compact();
        }
    }
    public String getUnformattedText() throws NotesException {
        synchronized (this) {
            validate();
            validateVersion(1L, 10L);
            return rItem.getUnformattedText();
        }
    }
    public String convertToHTML(Vector attachments) throws NotesException {
      throw  notImplemented();
    }

    public Vector getHTMLReferences() throws NotesException {
        throw  notImplemented();
    }
}
