/*
 * Wraps one native document handle and exposes its items, MIME parts, folders, locks, mail actions
 * and properties to Java. Nearly every public method runs CheckObject and then, holding this
 * instance's monitor, calls either a private native method or an inherited property accessor keyed
 * by a fixed integer id. Natives that return handles, such as items, entities, dates and views,
 * have their handles turned into wrapper objects through session.FindOrCreate. Overloads fill in
 * default arguments and delegate to one full form, so the full form is where behaviour changes.
 * Custom item data moves between Java objects and bytes by standard Java serialization.
 */
package lotus.domino.local;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.Vector;

import lotus.domino.Base;
import lotus.domino.JavaString;
import lotus.domino.NotesEntityResolver;
import lotus.domino.NotesException;
import lotus.domino.Processor;
import lotus.domino.XSLTResultTarget;

import org.xml.sax.InputSource;

public class Document extends NotesBase implements lotus.domino.Document {

    Document() throws NotesException {
    }

    /**
     * Builds a wrapper around an existing native handle for session s by passing both to NotesBase
     * together with the fixed value 4.
     */
    Document(Session s, long handle) throws NotesException {
        super(handle, 4, s);
    }

    /**
     * Every appendItemValue overload ends here: the native call returns a handle for the new item,
     * and the session wraps it before it is cast to Item. The synchronized block keeps the
     * liveness check and the native call together against other threads using this document.
     */
    public lotus.domino.Item appendItemValue(String itemName, Object value) throws NotesException {
        synchronized (this) {
            CheckObject();
            return (Item) session.FindOrCreate(NappendItemValue(itemName, value));
        }
    }

    private native long NappendItemValue(String itemName, Object value);

    /**
     * Passes a null value, so the native side decides what an item with no value holds.
     */
    public lotus.domino.Item appendItemValue(String itemName) throws NotesException {
        return appendItemValue(itemName, null);
    }

    /**
     * Boxes the primitive so that the int, double and Object forms all share one native entry
     * point; the double overload below does the same.
     */
    public lotus.domino.Item appendItemValue(String itemName, int value) throws NotesException {
        return appendItemValue(itemName, new Integer(value));
    }

    public lotus.domino.Item appendItemValue(String itemName, double value) throws NotesException {
        return appendItemValue(itemName, new Double(value));
    }

    /**
     * Both flags go straight to the native call, and its boolean result is returned unchanged.
     */
    public boolean computeWithForm(boolean doDataTypes, boolean raiseError)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return NcomputeWithForm(doDataTypes, raiseError);
        }
    }

    private native boolean NcomputeWithForm(boolean doDataTypes, boolean raiseError);

    /**
     * The argument is cast to this package's Document before the native call, so a different
     * lotus.domino.Document implementation fails with ClassCastException, and nothing is copied.
     */
    public void copyAllItems(lotus.domino.Document document, boolean replace)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            NcopyAllItems((Document) document, replace);
        }
    }

    private native void NcopyAllItems(Document document, boolean replace);

    /**
     * A null item is rejected with error 4444 before any native work. Otherwise the native copy
     * returns a handle that the session wraps; newName is null when the one-argument overload is
     * used.
     */
    public lotus.domino.Item copyItem(lotus.domino.Item item, String newName)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            if (item == null) {
                throw new NotesException(4444, JavaString.getString("missing_item_object"));
            } else {
                return (Item) session.FindOrCreate(NcopyItem((Item) item, newName));
            }
        }
    }

    private native long NcopyItem(Item item, String newName);

    public lotus.domino.Item copyItem(lotus.domino.Item item)
            throws NotesException {
        return copyItem((Item) item, null);
    }

    /**
     * Checks run in a fixed order: this document is live, the target database is not null (error
     * 4405), and the target database is itself live.
     */
    public lotus.domino.Document copyToDatabase(lotus.domino.Database database)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            if (database == null) {
                throw new NotesException(4405, JavaString.getString("missing_db_object"));
            }
            // A 4376 raised by the database's own check is rethrown as 4466 with the "arg_deleted"
            // message, so the error points at the argument and not at this document. Any other
            // failure propagates unchanged.
            try {
                ((NotesBase) database).CheckObject();
            } catch (NotesException e) {
                if (e.id == 4376) {
                    throw new NotesException(4466, JavaString.getString("arg_deleted"));
                } else {
                    throw e;
                }
            }
            // The copy is wrapped through the target database's session, not this document's.
            return (Document) ((Database) database).session
                    .FindOrCreate(NcopyToDatabase((Database) database));
        }
    }

    private native long NcopyToDatabase(Database database);

    /**
     * Returns the native handle of the new rich text item wrapped as a RichTextItem.
     */
    public lotus.domino.RichTextItem createRichTextItem(String itemName)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return (RichTextItem) session.FindOrCreate(NcreateRichTextItem(itemName));
        }
    }

    private native long NcreateRichTextItem(String itemName);

    /**
     * The no-argument form passes an empty string as the entity type, whereas getMIMEEntity()
     * passes null.
     */
    public lotus.domino.MIMEEntity createMIMEEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NcreateMIMEEntity(""));
        }
    }

    public lotus.domino.MIMEEntity createMIMEEntity(String entityType)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NcreateMIMEEntity(entityType));
        }
    }

    /**
     * Defaults to not saving changes and to no item name, by calling the same native as the two
     * fuller overloads.
     */
    public boolean closeMIMEEntities() throws NotesException {
        synchronized (this) {
            CheckObject();
            return NcloseMIMEEntities(false, null);
        }
    }

    public boolean closeMIMEEntities(boolean saveChanges) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NcloseMIMEEntities(saveChanges, null);
        }
    }

    public boolean closeMIMEEntities(boolean saveChanges, String itemName)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return NcloseMIMEEntities(saveChanges, itemName);
        }
    }

    /**
     * A null entity name is forwarded to the native lookup, and the handle it returns goes to
     * FindOrCreate unchecked.
     */
    public lotus.domino.MIMEEntity getMIMEEntity() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetMIMEEntity(null));
        }
    }

    public lotus.domino.MIMEEntity getMIMEEntity(String entityName)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return (MIMEEntity) session.FindOrCreate(NgetMIMEEntity(entityName));
        }
    }

    private native long NcreateMIMEEntity(String entityType);

    private native boolean NcloseMIMEEntities(boolean saveToDocument,
            String itemName);

    private native long NgetMIMEEntity(String entityName);

    /**
     * Returns the reply note as a Document wrapper; toAll is passed through without
     * interpretation.
     */
    public lotus.domino.Document createReplyMessage(boolean toAll)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return (Document) session.FindOrCreate(NcreateReplyMessage(toAll));
        }
    }

    private native long NcreateReplyMessage(boolean toAll);

    /**
     * Calls the single-argument native with a null UserID; the UserID overload uses the same
     * native, and the two-string overload uses a separate one.
     */
    public void encrypt() throws NotesException {
        synchronized (this) {
            CheckObject();
            Nencrypt(null);
        }
    }

    public void encrypt(lotus.domino.UserID userId) throws NotesException {
        synchronized (this) {
            CheckObject();
            Nencrypt(userId);
        }
    }

    public void encrypt(String first, String second) throws NotesException {
        synchronized (this) {
            CheckObject();
            Nencrypt2(first, second);
        }
    }

    private native void Nencrypt(lotus.domino.UserID userId);

    private native void Nencrypt2(String first, String second);

    /**
     * The returned handle goes to FindOrCreate without a zero check, unlike getParentView.
     */
    public lotus.domino.Item getFirstItem(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return (Item) session.FindOrCreate(NgetFirstItem(itemName));
        }
    }

    private native long NgetFirstItem(String itemName);

    /**
     * The native Vector is returned as is, without wrapping; the String, int, double and
     * date-array getters that follow also return native results directly.
     */
    public Vector getItemValue(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetItemValue(itemName);
        }
    }

    private native Vector NgetItemValue(String itemName);

    public String getItemValueString(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetItemValueString(itemName);
        }
    }

    private native String NgetItemValueString(String itemName);

    public int getItemValueInteger(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetItemValueInteger(itemName);
        }
    }

    private native int NgetItemValueInteger(String itemName);

    public double getItemValueDouble(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetItemValueDouble(itemName);
        }
    }

    private native double NgetItemValueDouble(String itemName);

    /**
     * Fetches the raw bytes stored under itemName and deserializes them with ObjectInputStream.
     * Bytes that are not a Java serialization stream raise IOException, and a class missing from
     * the classpath raises ClassNotFoundException. The lock is held for the whole deserialization.
     */
    public Object getItemValueCustomData(String itemName, String dataTypeName) throws IOException,
            ClassNotFoundException, NotesException {
        synchronized (this) {
            CheckObject();
            byte data[] = NgetItemValueCustomData(itemName, dataTypeName);
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
                    data);
            ObjectInputStream objectinputstream = new ObjectInputStream(
                    bytearrayinputstream);
            return objectinputstream.readObject();
        }
    }

    /**
     * Passes a null type name, so the native lookup gets no type to match.
     */
    public Object getItemValueCustomData(String itemName) throws IOException,
            ClassNotFoundException, NotesException {
        return getItemValueCustomData(itemName, null);
    }

    /**
     * Uses the same native read as getItemValueCustomData but skips deserialization, so callers
     * get the stored bytes and can decode them however they choose.
     */
    public byte[] getItemValueCustomDataBytes(String itemName, String dataTypeName)
            throws IOException, NotesException {
        synchronized (this) {
            CheckObject();
            return NgetItemValueCustomData(itemName, dataTypeName);
        }
    }

    private native byte[] NgetItemValueCustomData(String itemName, String dataTypeName);

    public Vector getItemValueDateTimeArray(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetItemValueDateTimeArray(itemName);
        }
    }

    private native Vector NgetItemValueDateTimeArray(String itemName);

    /**
     * Answers from the native side; no item wrapper is created.
     */
    public boolean hasItem(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NhasItem(itemName);
        }
    }

    private native boolean NhasItem(String itemName);

    /**
     * A response needs a parent, so a null document is rejected with error 4187 before the cast
     * and the native call.
     */
    public void makeResponse(lotus.domino.Document document)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            if (document == null) {
                throw new NotesException(4187, JavaString.getString("parent_document_required"));
            } else {
                NmakeResponse((Document) document);
            }
        }
    }

    private native void NmakeResponse(Document document);

    /**
     * The one-argument form passes createOnFail as true, so the folder can be created if the
     * native call needs it.
     */
    public void putInFolder(String folderName) throws NotesException {
        synchronized (this) {
            CheckObject();
            NputInFolder(folderName, true);
        }
    }

    public void putInFolder(String folderName, boolean createOnFail) throws NotesException {
        synchronized (this) {
            CheckObject();
            NputInFolder(folderName, createOnFail);
        }
    }

    private native void NputInFolder(String folderName, boolean createOnFail);

    /**
     * The wrapper is marked invalid only when the native removal reports true; a false result
     * leaves this object usable, and the same result is returned to the caller.
     */
    public boolean remove(boolean force) throws NotesException {
        synchronized (this) {
            CheckObject();
            boolean removed = Nremove(force);
            if (removed) {
                markInvalid();
            }
            return removed;
        }
    }

    private native boolean Nremove(boolean force);

    /**
     * Mirrors remove: markInvalid runs only on success, through the permanent-removal native.
     */
    public boolean removePermanently(boolean force) throws NotesException {
        synchronized (this) {
            CheckObject();
            boolean removed = NremovePermanent(force);
            if (removed) {
                markInvalid();
            }
            return removed;
        }
    }

    private native boolean NremovePermanent(boolean force);

    public void removeFromFolder(String folderName) throws NotesException {
        synchronized (this) {
            CheckObject();
            NremoveFromFolder(folderName);
        }
    }

    private native void NremoveFromFolder(String folderName);

    public void removeItem(String itemName) throws NotesException {
        synchronized (this) {
            CheckObject();
            NremoveItem(itemName);
        }
    }

    private native void NremoveItem(String itemName);

    /**
     * Casts the target to this package's RichTextItem, so another implementation fails with
     * ClassCastException before rendering.
     */
    public boolean renderToRTItem(lotus.domino.RichTextItem richtextitem)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return NrenderToRTItem((RichTextItem) richtextitem);
        }
    }

    private native boolean NrenderToRTItem(RichTextItem richtextitem);

    /**
     * Like appendItemValue, the native call returns an item handle that the session wraps.
     */
    public lotus.domino.Item replaceItemValue(String itemName, Object value)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return (Item) session.FindOrCreate(NreplaceItemValue(itemName, value));
        }
    }

    private native long NreplaceItemValue(String itemName, Object value);

    /**
     * Serializes value with ObjectOutputStream into an in-memory buffer and stores the resulting
     * bytes under dataTypeName. A value that is not Serializable throws IOException inside
     * writeObject, before any native call, so the item stays unchanged.
     */
    public lotus.domino.Item replaceItemValueCustomData(String itemName, String dataTypeName,
            Object value) throws IOException, NotesException {
        synchronized (this) {
            CheckObject();
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            ObjectOutputStream objectoutputstream = new ObjectOutputStream(
                    bytearrayoutputstream);
            objectoutputstream.writeObject(value);
            byte data[] = new byte[50];
            data = bytearrayoutputstream.toByteArray();
            objectoutputstream.close();
            return (Item) session.FindOrCreate(NreplaceItemValueCustomData(itemName, dataTypeName,
                    data));
        }
    }

    /**
     * Uses the value's runtime class name as the type name; for a java.util.ArrayList value that
     * is "java.util.ArrayList". A null value throws NullPointerException at getClass().
     */
    public lotus.domino.Item replaceItemValueCustomData(String itemName, Object value)
            throws IOException, NotesException {
        return replaceItemValueCustomData(itemName, value.getClass().getName(), value);
    }

    /**
     * Stores the caller's bytes as given, with no serialization step, through the same native as
     * the object form.
     */
    public lotus.domino.Item replaceItemValueCustomDataBytes(String itemName, String dataTypeName,
            byte data[]) throws IOException, NotesException {
        synchronized (this) {
            CheckObject();
            Item item = (Item) session.FindOrCreate(NreplaceItemValueCustomData(itemName, dataTypeName,
                    data));
            return item;
        }
    }

    private native long NreplaceItemValueCustomData(String itemName, String dataTypeName,
            byte data[]);

    /**
     * The shorter save overloads set the flags they omit to false; save() ends up as Nsave(false,
     * false, false).
     */
    public boolean save(boolean force, boolean makeResponse, boolean markRead)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nsave(force, makeResponse, markRead);
        }
    }

    public boolean save(boolean force, boolean makeResponse) throws NotesException {
        return save(force, makeResponse, false);
    }

    public boolean save(boolean force) throws NotesException {
        return save(force, false, false);
    }

    public boolean save() throws NotesException {
        return save(false, false, false);
    }

    private native boolean Nsave(boolean force, boolean makeResponse, boolean markRead);

    /**
     * Every send overload reaches this method, which passes the recipients Vector to the native.
     */
    public void send(boolean attachForm, Vector recipients) throws NotesException {
        synchronized (this) {
            CheckObject();
            Nsend(attachForm, recipients);
        }
    }

    public void send(Vector recipients) throws NotesException {
        send(false, recipients);
    }

    /**
     * A single recipient is wrapped in a one-element Vector, so the native always receives a
     * Vector.
     */
    public void send(boolean attachForm, String recipient) throws NotesException {
        Vector recipients = new Vector(1);
        recipients.addElement(recipient);
        send(attachForm, recipients);
    }

    public void send(String recipient) throws NotesException {
        Vector recipients = new Vector(1);
        recipients.addElement(recipient);
        send(false, recipients);
    }

    /**
     * Passes an empty Vector (capacity 1, size 0), not null, when no recipients are given.
     */
    public void send(boolean attachForm) throws NotesException {
        send(attachForm, new Vector(1));
    }

    public void send() throws NotesException {
        send(false, new Vector(1));
    }

    private native void Nsend(boolean attachForm, Vector recipients);

    public void sign() throws NotesException {
        synchronized (this) {
            CheckObject();
            Nsign();
        }
    }

    private native void Nsign();

    /**
     * The handle for fileName is wrapped as an EmbeddedObject without a zero check.
     */
    public lotus.domino.EmbeddedObject getAttachment(String fileName)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            return (EmbeddedObject) session.FindOrCreate(NgetAttachment(fileName));
        }
    }

    private native long NgetAttachment(String fileName);

    /**
     * Returns property 1148 as a string; getLNoteID parses the same string.
     */
    public String getNoteID() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1148);
        }
    }

    /**
     * Parses the string as hexadecimal, so "8FA" gives 8*256 + 15*16 + 10 = 2298. A non-hex
     * string, or one above "7FFFFFFF" such as "80000000", throws NumberFormatException.
     */
    public int getLNoteID() throws NotesException {
        synchronized (this) {
            CheckObject();
            return Integer.parseInt(PropGetString(1148), 16);
        }
    }

    public String getParentDocumentUNID() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1154);
        }
    }

    public String getSigner() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1158);
        }
    }

    public String getUniversalID() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1149);
        }
    }

    /**
     * Returns the universal ID, or null if any exception occurs while reading it, so printing a
     * dead document does not throw.
     */
    public String toString() {
        try {
            return getUniversalID();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes property 1149, which getUniversalID reads.
     */
    public void setUniversalID(String unid) throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetString(1149, unid);
        }
    }

    public String getVerifier() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(1159);
        }
    }

    public boolean isEncrypted() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(3834);
        }
    }

    /**
     * Shares property 1155 with setEncryptOnSend. The save-on-send, sign-on-send,
     * prefer-Java-dates and cancel-on-missing-key pairs below likewise each read and write a
     * single property id.
     */
    public boolean isEncryptOnSend() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1155);
        }
    }

    public void setEncryptOnSend(boolean encryptOnSend) throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetBool(1155, encryptOnSend);
        }
    }

    public boolean hasEmbedded() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1151);
        }
    }

    public boolean isNewNote() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1146);
        }
    }

    public boolean isResponse() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1144);
        }
    }

    public boolean isSigned() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1140);
        }
    }

    public boolean isSaveMessageOnSend() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1157);
        }
    }

    public void setSaveMessageOnSend(boolean saveMessageOnSend) throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetBool(1157, saveMessageOnSend);
        }
    }

    public boolean isSentByAgent() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1162);
        }
    }

    public boolean isSignOnSend() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(1156);
        }
    }

    public void setSignOnSend(boolean signOnSend) throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetBool(1156, signOnSend);
        }
    }

    /**
     * Delegates to the inherited string-array helper without its own lock or CheckObject;
     * getFolderReferences does the same with id 2957.
     */
    public Vector getAuthors() throws NotesException {
        return getStringArrayProperty(1147);
    }

    public Vector getColumnValues() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetVector(1164);
        }
    }

    /**
     * A null handle array yields an empty Vector. Otherwise each handle is wrapped in order, so
     * the Vector's size equals the array length.
     */
    public Vector getEmbeddedObjects() throws NotesException {
        synchronized (this) {
            CheckObject();
            long handles[] = PropGetObjArray(2950);
            if (handles == null) {
                return new Vector(0);
            }
            Vector vector = new Vector(handles.length);
            for (int i = 0; i < handles.length; i++) {
                vector.addElement((EmbeddedObject) session.FindOrCreate(handles[i]));
            }

            return vector;
        }
    }

    /**
     * Copies the key strings into a fresh Vector that is created outside the lock. Null or empty
     * arrays give an empty Vector, never null.
     */
    public Vector getEncryptionKeys() throws NotesException {
        Vector vector = new Vector();
        synchronized (this) {
            CheckObject();
            String keys[] = PropGetStringArray(1161);
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    vector.addElement(keys[i]);
                }

            }
        }
        return vector;
    }

    /**
     * Passes the caller's Vector to the property setter under id 1161, the id getEncryptionKeys
     * reads.
     */
    public void setEncryptionKeys(Vector vector) throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetVector(1161, vector);
        }
    }

    /**
     * Same pattern as getEmbeddedObjects with id 1150: null becomes an empty Vector, and each
     * handle becomes an Item.
     */
    public Vector getItems() throws NotesException {
        synchronized (this) {
            CheckObject();
            long handles[] = PropGetObjArray(1150);
            if (handles == null) {
                return new Vector(0);
            }
            Vector vector = new Vector(handles.length);
            for (int i = 0; i < handles.length; i++) {
                vector.addElement((Item) session.FindOrCreate(handles[i]));
            }

            return vector;
        }
    }

    /**
     * The date handle is wrapped as a DateTime; the last-accessed, last-modified and
     * initially-modified getters differ only in property id.
     */
    public lotus.domino.DateTime getCreated() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (DateTime) session.FindOrCreate(PropGetDate(1143));
        }
    }

    public lotus.domino.DateTime getLastAccessed() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (DateTime) session.FindOrCreate(PropGetDate(1142));
        }
    }

    public lotus.domino.DateTime getLastModified() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (DateTime) session.FindOrCreate(PropGetDate(1141));
        }
    }

    public lotus.domino.DateTime getInitiallyModified() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (DateTime) session.FindOrCreate(PropGetDate(1254));
        }
    }

    /**
     * Gets the parent handle from NGetParent rather than from an id-keyed property.
     */
    public lotus.domino.Database getParentDatabase() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (Database) session.FindOrCreate(NGetParent());
        }
    }

    public int getFTSearchScore() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetInt(1145);
        }
    }

    public int getSize() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetInt(1163);
        }
    }

    /**
     * A zero handle means there is no parent view and returns null instead of going through
     * FindOrCreate.
     */
    public lotus.domino.View getParentView() throws NotesException {
        synchronized (this) {
            CheckObject();
            long l = PropGetAdt(1153);
            if (l != 0L) {
                return (View) session.FindOrCreate(l);
            } else {
                return null;
            }
        }
    }

    /**
     * Unlike getParentView, passes the handle to FindOrCreate without testing it for zero.
     */
    public lotus.domino.DocumentCollection getResponses() throws NotesException {
        synchronized (this) {
            CheckObject();
            return (DocumentCollection) session.FindOrCreate(PropGetAdt(1160));
        }
    }

    public boolean isProfile() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(2952);
        }
    }

    public String getNameOfProfile() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(2953);
        }
    }

    public String getKey() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(2954);
        }
    }

    public Vector getFolderReferences() throws NotesException {
        return getStringArrayProperty(2957);
    }

    /**
     * Does not call CheckObject. A set isdeleted flag or a zero native pointer returns false
     * without touching the native side, and only a live object asks property 2959.
     */
    public boolean isValid() throws NotesException {
        boolean valid = false;
        synchronized (this) {
            if (isdeleted || (GetCppObj() == 0L)) {
                valid = false;
            } else {
                valid = PropGetBool(2959);
            }
        }
        return valid;
    }
    
    /**
     * Works like isValid, inverted, and reads property 2958 for a live object.
     */
    public boolean isDeleted() throws NotesException {
    	boolean deleted = false;
    	try
    	{
	        synchronized (this) {
	            if (isdeleted || (GetCppObj() == 0L)) {
	            	deleted = true;
	            } else {
	            	deleted = PropGetBool(2958);
	            }
	        }
    	}
    	catch(Exception e) 
    	{
    		// A NotesException with id 4376 counts as deleted and returns true; any other
    		// NotesException is rethrown. An exception of another type leaves deleted at its
    		// initial false.
    		if (e instanceof NotesException) {
    			if (((NotesException) e).id == 4376) { // object deleted
    				return true;
    			}
    			throw (NotesException) e;
    		}
    	}
        return deleted;
    }

    /**
     * getURL and getNotesURL call the same native and return the same string.
     */
    public String getURL() throws NotesException {
        synchronized (this) {
            CheckObject();
            return NGetNotesUrl();
        }
    }

    public String getNotesURL() throws NotesException {
        synchronized (this) {
            CheckObject();
            return NGetNotesUrl();
        }
    }

    public String getHttpURL() throws NotesException {
        synchronized (this) {
            CheckObject();
            return NGetHttpUrl();
        }
    }

    private native String NGetNotesUrl();

    private native String NGetHttpUrl();

    /**
     * Writes the whole XML string in one call; the writer is neither flushed nor closed here.
     */
    public void generateXML(Writer writer) throws NotesException, IOException {
        CheckObject();
        synchronized (this) {
            writer.write(NgenerateXml());
        }
    }

    public String generateXML() throws NotesException {
        CheckObject();
        synchronized (this) {
            return NgenerateXml();
        }
    }

    /**
     * Builds the XML string first, taking the lock inside generateXML(). It then wraps the string
     * in an entity-resolving InputSource tied to this document and runs the Processor with this
     * session. The transformation itself runs without holding this document's monitor.
     */
    public void generateXML(Object origin, XSLTResultTarget target) throws IOException, NotesException {
    	String doc =  generateXML();
    
    	InputSource docInput = NotesEntityResolver.newEntityInputSource(new StringReader(doc), this, null);   	
    	
    	Processor p = new Processor();
    	p.process(this.session, docInput, origin, target);
    }

    private native String NgenerateXml();

    /**
     * Copies the native string array into a Vector that grows by one element at a time. A null or
     * empty array yields an empty Vector.
     */
    public Vector getReceivedItemText() throws NotesException {
        Vector result;
        synchronized (this) {
            CheckObject();
            String texts[] = NgetReceivedItemText();
            if (texts != null && texts.length > 0) {
                Vector vector = new Vector(texts.length, 1);
                for (int i = 0; i < texts.length; i++) {
                    vector.addElement(texts[i]);
                }

                result = vector;
            } else {
                result = new Vector(1);
            }
        }
        return result;
    }

    /**
     * Checks the object, then reads property 3830 through the shared string-array helper.
     */
    public Vector getLockHolders() throws NotesException {
        CheckObject();
        return getStringArrayProperty(3830);
    }

    /**
     * The lock overloads differ only in arguments: lock forms pass 3831, and lockProvisional forms
     * pass 3832 with provisionalOk false. At most one of name and names is non-null, and both null
     * means no name is supplied.
     */
    public boolean lock() throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3831, null, null, false);
        }
    }

    public boolean lock(boolean provisionalOk) throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3831, null, null, provisionalOk);
        }
    }

    public boolean lock(String name) throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3831, name, null, false);
        }
    }

    public boolean lock(String name, boolean provisionalOk) throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3831, name, null, provisionalOk);
        }
    }

    public boolean lock(Vector names) throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3831, null, names, false);
        }
    }

    public boolean lock(Vector names, boolean provisionalOk) throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3831, null, names, provisionalOk);
        }
    }

    public boolean lockProvisional() throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3832, null, null, false);
        }
    }

    public boolean lockProvisional(String name) throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3832, name, null, false);
        }
    }

    public boolean lockProvisional(Vector names) throws NotesException {
        synchronized (this) {
            CheckObject();
            return Nlock(3832, null, names, false);
        }
    }

    /**
     * Releases through the native with no arguments, so it cannot pick which holder to drop.
     */
    public void unlock() throws NotesException {
        synchronized (this) {
            CheckObject();
            Nunlock();
        }
    }

    private native boolean Nlock(int lockType, String name, Vector names,
            boolean provisionalOk);

    private native void Nunlock();

    private native String NgetReceivedItemText()[];

    /**
     * CheckObject runs before the lock is taken. The no-argument markRead and markUnread forms
     * pass a null user name.
     */
    public void markRead(String userName) throws NotesException {
        CheckObject();
        synchronized (this) {
            NmarkRead(userName);
        }
    }

    public void markUnread(String userName) throws NotesException {
        CheckObject();
        synchronized (this) {
            NmarkUnread(userName);
        }
    }

    public void markRead() throws NotesException {
        CheckObject();
        synchronized (this) {
            NmarkRead(null);
        }
    }

    public void markUnread() throws NotesException {
        CheckObject();
        synchronized (this) {
            NmarkUnread(null);
        }
    }

    private native void NmarkRead(String userName);

    private native void NmarkUnread(String userName);

    /**
     * Passes a null option; the two-argument form forwards the caller's option.
     */
    public void attachVCard(Base base) throws NotesException {
        synchronized (this) {
            CheckObject();
            NattachVCard(base, null);
        }
    }

    public void attachVCard(Base vCardSource, String option) throws NotesException {
        synchronized (this) {
            CheckObject();
            NattachVCard(vCardSource, option);
        }
    }

    private native void NattachVCard(Base vCardSource, String option);

    /**
     * A null user name is passed to the native; getRead(String) sends the given name.
     */
    public boolean getRead() throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetReadStatus(null);
        }
    }

    public boolean getRead(String userName) throws NotesException {
        synchronized (this) {
            CheckObject();
            return NgetReadStatus(userName);
        }
    }

    private native boolean NgetReadStatus(String userName);

    /**
     * Both conversion type and options default to 0; the one-argument form defaults only the
     * options.
     */
    public void convertToMIME() throws NotesException {
        synchronized (this) {
            CheckObject();
            NconvertToMIME(0, 0);
        }
    }

    public void convertToMIME(int conversionType) throws NotesException {
        synchronized (this) {
            CheckObject();
            NconvertToMIME(conversionType, 0);
        }
    }

    public void convertToMIME(int conversionType, int options) throws NotesException {
        synchronized (this) {
            CheckObject();
            NconvertToMIME(conversionType, options);
        }
    }

    private native void NconvertToMIME(int conversionType, int options);

    public boolean isPreferJavaDates() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(2963);
        }
    }

    public void setPreferJavaDates(boolean preferJavaDates) throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetBool(2963, preferJavaDates);
        }
    }

    public boolean isCancelSendOnMissingKey() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(6627);
        }
    }

    public void setCancelSendOnMissingKey(boolean cancel)
            throws NotesException {
        synchronized (this) {
            CheckObject();
            PropSetBool(6627, cancel);
        }
    }

    /**
     * Reads property 2964; getUserNameOfDoc and isNamedDoc read the neighbouring ids 2965 and
     * 2966.
     */
    public String getNameOfDoc() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(2964);
        }
    }

    public String getUserNameOfDoc() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetString(2965);
        }
    }

    public boolean isNamedDoc() throws NotesException {
        synchronized (this) {
            CheckObject();
            return PropGetBool(2966);
        }
    }
}
