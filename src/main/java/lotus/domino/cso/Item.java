package lotus.domino.cso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesEntityResolver;
import lotus.domino.NotesException;
import lotus.domino.Parser;
import lotus.domino.Processor;
import lotus.domino.XSLTResultTarget;
import lotus.domino.corba.IItem;
import lotus.domino.corba.IRichTextItem;
import lotus.domino.corba.ItemData;
import lotus.domino.corba.ItemFlags;
import lotus.domino.corba.ItemValue;
import lotus.domino.corba.MIMEEntityDataStructs;
import lotus.domino.corba.MIMEEntityDataV1_10;
import lotus.domino.corba.Transaction;
import lotus.domino.corba.UpdateDoc;

import org.omg.CORBA.IntHolder;
import org.xml.sax.InputSource;

public class Item extends Base implements lotus.domino.Item {

    // ****************************************************************************
    // * Instance Variables
    // ****************************************************************************
    private transient Document parentDoc = null; // Parent Document object

    private transient IItem rItem = null; // Remote Item handle when data is stored as TEXT

    private transient IRichTextItem rRTItem = null; // Remote Item handle when data is stored as RT

    private transient ItemData cachedData = null; // cached Item Data

    private transient boolean deleted = false; // Item has been marked as deleted
    transient int newID = 0; // IDs of new objects are temporary until trans is sent

    /**
     * This constructor is used to create an existing Item, one already stored on the
     * server. The reference to the CORBA object is obtained from the ItemData.
     * 
     * @param parentDoc
     *            - java Document object which is the parent of this object
     * @param cachedData
     *            - data structure from which to construct this item
     */
    Item(Document parentDoc, ItemData cachedData) {
        super(cachedData.itemObject, parentDoc);
        TRACE_MSG("I:Item(Document:%s, ItemData:%s)", parentDoc, cachedData.name);
        this.parentDoc = parentDoc;
        rItem = cachedData.itemObject; // Get corba object, null is OK
        rRTItem = cachedData.RTObject;
        this.cachedData = cachedData;
    }

    /**
     * This constructor is used to create a new Item. It has no corba object yet.
     * 
     * @param parentDoc
     *            - java Document object which is the parent of this object
     * @param cachedData
     *            - data structure from which to construct this item
     * @param newID
     *            - the ID of the objet which will be used later on
     */
    Item(Document parentDoc, ItemData cachedData, int newID) {
        super(null, parentDoc);
        TRACE_MSG("I:Item(Document:%s, ItemData:%s, id:%s) ", parentDoc, cachedData.name, new Integer(newID));

        this.parentDoc = parentDoc;
        this.cachedData = cachedData;
        this.newID = newID;
    }

    // ****************************************************************************
    // * Methods
    // ****************************************************************************

    // ****************************************************************************
    // * abstractText
    // * Abstracts the contents of an Item object.
    // ****************************************************************************
    public String abstractText(int MaxLen, boolean DropVowels, boolean UseDictionary) throws NotesException {
        TRACE_MSG("E:abstractText(int, boolean, boolean) " + MaxLen + " , " + DropVowels + " , " + UseDictionary);
        validate();
        String result = null;

        synchronized (parentDoc) {
            synchronized (this) {
                result = getRItem(true).getAbstract(MaxLen, DropVowels, UseDictionary);
            }
        }
        TRACE_MSG("X:abstractText(int, boolean, boolean) Result:" + result);
        return result;
    }

    // ****************************************************************************
    // * appendToTextList
    // * Appends a string to a String Item that contains a list of strings.
    // * If the Item is empty, the element in the list is the first element.
    // ****************************************************************************
    public void appendToTextList(String item) throws NotesException {
        Vector list = new Vector();
        list.addElement(item);
        appendToTextList(list);
    }

    // ****************************************************************************
    // * appendToTextList
    // * Appends a String Vector to a String Item.
    // * If the Item is empty, the first element in the list is the first element.
    // * Throws if the Vector has elements that are not Strings.
    // ****************************************************************************
    public void appendToTextList(Vector list) throws NotesException {
        TRACE_MSG("E:appendToTextList(Vector) " + list);
        validate();
        String[] newArray = null;
        Vector tmpList = null;

        int size = list.size();
        if (size == 0) {
            TRACE_MSG("X:appendToTextList - empty list");
            return; // Nothing to do
        } else {
            // must check if elements are all strings
            tmpList = new Vector(size);
            for (int a = 0; a < size; a++) {
                if (!(list.elementAt(a) instanceof String)) {
                    throw new NotesException(4238, JavaString.getString("mixed_data_types"));
                }
                // eliminate any empty strings.
                if (((String) list.elementAt(a)).length() != 0)
                    tmpList.addElement(list.elementAt(a));
            }
            size = tmpList.size();
            // return when the tmp list is empty
            if (size == 0)
                return;
        }

        synchronized (parentDoc) {
            synchronized (this) {
                if (rRTItem != null) {
                    throw new NotesException(4199, JavaString.getString("not_text"));
                }

                long type = cachedData.values.discriminator();
                if (type == 3L) { // single string
                    String orig = cachedData.values.StringValue();
                    // If original Item is empty, replace with contents of Vector
                    if (orig.length() == 0) {
                        setValues(tmpList);
                    } else {
                        // convert item to a list and append the new values
                        newArray = new String[size + 1];
                        newArray[0] = orig;
                        for (int a = 0; a < size; a++) {
                            newArray[a + 1] = (String) tmpList.elementAt(a);
                        }
                        cachedData.values.StringArray(newArray);
                    }
                } else if (type == 4L) { // string array
                    String[] origList = cachedData.values.StringArray();
                    newArray = new String[origList.length + size];
                    // First enter original values
                    for (int a = 0; a < origList.length; a++) {
                        newArray[a] = origList[a];
                    }
                    // Now add new values
                    for (int a = origList.length; a < size + origList.length; a++) {
                        newArray[a] = (String) tmpList.elementAt(a - origList.length);
                    }
                    cachedData.values.StringArray(newArray);
                } else if (type == 0) // empty item
                {
                    setValues(tmpList);
                } else {
                    // item contains data that is not text
                    throw new NotesException(4199, JavaString.getString("not_text"));
                }
                buildValTrans(); // Build item value update
            }
        }
        TRACE_MSG("X:appendToTextList(Vector) " + list);
    }

    // ****************************************************************************
    // * containsValue
    // * Returns true if the Item contains the given value, false otherwise.
    // ****************************************************************************
    public boolean containsValue(Object obj) throws NotesException {
        TRACE_MSG("E:containsValue(Object) " + obj);
        validate();
        boolean result = false;
        ItemValue valueBuf = new ItemValue();
        Utils.buildItemValue(obj, valueBuf);
        synchronized (parentDoc) {
            synchronized (this) {
                result = getRItem(true).contains(valueBuf);
            }
        }
        TRACE_MSG("X:containsValue(Object) Result:" + result);
        return result;
    }

    // ****************************************************************************
    // * copyItemToDocument [overloaded]
    // * Copies an Item to a different document.
    // * If the Item with the specified name already exists, it is over written.
    // * Returns an Item object representing the copy of this.
    // ****************************************************************************
    public lotus.domino.Item copyItemToDocument(lotus.domino.Document doc) throws NotesException {
        return copyItemToDocument(doc, "");
    }

    public lotus.domino.Item copyItemToDocument(lotus.domino.Document inDoc, String itemName) throws NotesException {
        if (inDoc == null)
            throw new NotesException(4406, JavaString.getString("missing_document_object"));
        TRACE_MSG("E:copyItemToDocument(Document, String) " + inDoc + " , " + itemName);
        Item retVal = null;
        ItemData tmpItem = null;
        Document doc = (Document) inDoc;
        validate();
        parentDoc.sendUpdates();
        doc.sendUpdates();

        synchronized (this) {
            // We first try to copy the item on the server. If it fails, we'll do it on
            // the
            // client using doCreate().
            try {
                tmpItem = getRItem(false).copyItemToDocument(doc.getRDocument(), STR(itemName));
            } catch (NotesException e) {
                if (e.id != 4374)
                    throw e;
            }
            if (tmpItem == null) {
                tmpItem = doCreate(doc, itemName, false);
            }
            if (tmpItem == null) // Create failed, return null
            {
                TRACE_MSG("X:copyItemToDocument(Document, String) Result:failed");
                return null;
            }
            // if src is same as dst and new name is blank or equal to existing name
            if (parentDoc == doc && (itemName.length() == 0 || tmpItem.name.equalsIgnoreCase(cachedData.name))) {
                reInit(tmpItem);
                retVal = this;
            } else {
                doc.deleteItems(tmpItem.name);
                if (tmpItem.RTObject != null) {
                    retVal = new RichTextItem(doc, tmpItem);
                } else {
                    retVal = new Item(doc, tmpItem);
                }
                doc.addItemToCache(retVal); // Add item to cache of destination doc
            }
        }
        TRACE_MSG("X:copyItemToDocument(Document, String) Result:succeeded");
        return retVal;
    }

    // ****************************************************************************
    // * doCreate
    // * Creates a new item on the server with the data from this item.
    // ****************************************************************************
    ItemData doCreate(Document newDoc, String newName, boolean fire) throws NotesException {
        TRACE_MSG("E:doCreate(Document, String, boolean) " + newDoc + " , " + newName + " , " + fire);
        ItemData retVal = null;
        ItemValue val = null;
        synchronized (this) {
            // Can't create certain types
            if (cachedData.type == 1) {
                throw new NotesException(4249, JavaString.getString("cannot_copy_item_type"));
            }
            if (cachedData.type == 1084 || cachedData.type == 1090 || cachedData.type == 1085) {
                throw new NotesException(4249, JavaString.getString("cannot_copy_item_type"));
            }
            if (newName.length() == 0) {
                newName = cachedData.name;
            }
            val = new ItemValue();
            int type = (int) cachedData.values.discriminator();
            switch (type) {
            case 0: // not used
                val.notUsed(true);
                break;
            case 1: // number
                val.DoubleValue(cachedData.values.DoubleValue());
                break;
            case 2: // number array
                double[] numberSource = cachedData.values.DoubleArray();
                double[] numbers = new double[numberSource.length];
                for (int a = 0; a < numberSource.length; a++) {
                    numbers[a] = numberSource[a];
                }
                val.DoubleArray(numbers);
                break;
            case 3: // string
                val.StringValue(cachedData.values.StringValue());
                break;
            case 4: // string array
                String[] stringSource = cachedData.values.StringArray();
                String[] strings = new String[stringSource.length];
                for (int a = 0; a < stringSource.length; a++) {
                    strings[a] = stringSource[a];
                }
                val.StringArray(strings);
                break;
            default:
                throw new NotesException(4249, JavaString.getString("cannot_copy_item_type"));
            }
        }

        ItemData data = new ItemData();
        data.flags = cachedData.flags;
        data.name = newName;
        data.type = cachedData.type;
        data.values = val;

        retVal = newDoc.getRDocument().createItem(data, fire);
        TRACE_MSG("X:doCreate(Document, String, boolean)  " + newDoc + " , " + newName + " , " + fire);
        return retVal;
    }

    // ****************************************************************************
    // * getDateTimeValue
    // * Gets the Item's value as a DateTime object.
    // * If the value is a multi-valued list, the First element in the list is
    // * returned.
    // ****************************************************************************
    public lotus.domino.DateTime getDateTimeValue() throws NotesException {
        TRACE_MSG("E:getDateTimeValue()");
        validate();
        DateTime result = null;
        lotus.domino.corba.DateTime data = null;
        // If this is an empty object, it may have local data
        synchronized (this) {
            Object obj = Utils.unpackItemValue(getParentSession(), cachedData.values);
            if (obj != null) {
                if (obj instanceof DateTime) {
                    TRACE_MSG("in noServer:getDateTimeValue() Result:" + obj);
                    return (DateTime) obj;
                }
                if (obj instanceof Vector) {
                    Vector v = (Vector) obj;
                    if (v.size() != 0 && v.elementAt(0) instanceof DateTime) {
                        TRACE_MSG("in noServer:getDateTimeValue() Result:" + v.elementAt(0));
                        return (DateTime) v.elementAt(0);
                    }
                }
            }
        }

        synchronized (parentDoc) {
            synchronized (this) {
                data = getRItem(true).getValueAsDateTime();
                result = new DateTime((Session) parentDoc.getParentDatabase().getParent(), data);
            }
        }
        TRACE_MSG("X:getDateTimeValue() Result:" + result);
        return result;
    }

    // ****************************************************************************
    // * setDateTimeValue
    // * Sets the Item's value from a DateTime object.
    // * Throws if the parameter is null.
    // ****************************************************************************
    public void setDateTimeValue(lotus.domino.DateTime dt) throws NotesException {
        TRACE_MSG("E:setDateTimeValue()");
        if (dt == null)
            throw new NotesException(4449, JavaString.getString("missing_datetime_object"));
        validate();
        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.values.TimeObject(((DateTime) dt).getDateTimeData());
                buildValTrans(); // Build item value update
                checkForcedUpdates();
            }
        }
        TRACE_MSG("X:setDateTimeValue() ");
    }

    // ****************************************************************************
    // * getLastModified
    // * Returns the last modified date for the item object.
    // ****************************************************************************
    public lotus.domino.DateTime getLastModified() throws NotesException {
        TRACE_MSG("I:getLastModified() ");
        validate();
        DateTime result = null;

        synchronized (parentDoc) {
            synchronized (this) {
                result = new DateTime((Session) parentDoc.getParentDatabase().getParent(), getRItem(true).getLastModified());

            }
        }
        return result;
    }

    // ****************************************************************************
    // * getName
    // * Gets the name of this Item.
    // ****************************************************************************
    public String getName() throws NotesException {
        validate();
        String result = null;
        synchronized (this) {
            result = cachedData.name;
        }
        return result;
    }

    // ****************************************************************************
    // * getNameNoValidate
    // * Returns the item's name without validating the item
    // * This method is package only.
    // ****************************************************************************
    String getNameNoValidate() {
        String result = null;
        synchronized (this) {
            result = cachedData.name;
        }
        return result;
    }

    // ****************************************************************************
    // * getParent
    // * Returns the parent Document which contains this Item.
    // ****************************************************************************
    public lotus.domino.Document getParent() throws NotesException {
        TRACE_MSG("I:getParent()");
        return parentDoc;
    }

    // ****************************************************************************
    // * getText [overloaded]
    // * Returns the Item's value as a string, as computed by the server.
    // ****************************************************************************
    public String getText() throws NotesException {
        return getText(0);
    }

    public String getText(int charPositionPadding) throws NotesException {
        TRACE_MSG("X:getText(int) " + charPositionPadding);
        validate();
        String theText = null;
        if (charPositionPadding < 0)
            throw new NotesException(4399, JavaString.getString("bad_value"));
        synchronized (parentDoc) {
            synchronized (this) {
                theText = getRItem(true).getText(charPositionPadding);
            }
        }
        TRACE_MSG("X:getText(int) Result:" + theText);
        return theText;
    }

    // ****************************************************************************
    // * getType
    // * Gets the Type of this item.
    // ****************************************************************************
    public int getType() throws NotesException {
        validate();
        int result = 0;
        synchronized (this) {
            TRACE_MSG("X:getType() TypE:" + this + ":" + cachedData.type);
            result = cachedData.type;
        }
        return result;
    }

    // ****************************************************************************
    // * getValueDouble
    // * Gets the Item's value as a double.
    // ****************************************************************************
    public double getValueDouble() throws NotesException {
        TRACE_MSG("E:getValueDouble()");
        validate();
        double result = 0;
        // If this is an empty object, it may have local data
        synchronized (this) {
            Object obj = Utils.unpackItemValue(getParentSession(), cachedData.values);
            if (obj != null) {
                if (obj instanceof Number) {
                    result = ((Number) obj).doubleValue();
                    TRACE_MSG("X:getValueAsDouble() Result:" + result);
                    return result;
                }
                if (obj instanceof Vector) {
                    Vector v = (Vector) obj;
                    if (v.size() != 0 && v.elementAt(0) instanceof Number) {
                        result = ((Number) v.elementAt(0)).doubleValue();
                        TRACE_MSG("X:getValueAsDouble() Result:" + result);
                        return result;
                    }
                }
            }
        }

        synchronized (parentDoc) {
            synchronized (this) {
                result = getRItem(true).getValueAsDouble();
            }
        }
        TRACE_MSG("X:getValueAsDouble() Result:" + result);
        return result;
    }

    // ****************************************************************************
    // * setValueDouble
    // * Sets the Item's value from a double.
    // ****************************************************************************
    public void setValueDouble(double newValue) throws NotesException {
        TRACE_MSG("E:setValueDouble(double) " + newValue);
        validate();
        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.values.DoubleValue(newValue);
                buildValTrans(); // Build item value update
                checkForcedUpdates();

            }
        }
        TRACE_MSG("X:setValueDouble(double) " + newValue);
    }

    // ****************************************************************************
    // * getValueInteger
    // * Gets the Item's value as a integer.
    // ****************************************************************************
    public int getValueInteger() throws NotesException {
        TRACE_MSG("E:getValueInteger() ");
        validate();
        int result = 0;

        // If this is an empty object, it may have local data
        synchronized (this) {
            Object obj = Utils.unpackItemValue(getParentSession(), cachedData.values);
            if (obj != null) {
                if (obj instanceof Number) {
                    result = ((Number) obj).intValue();
                    TRACE_MSG("E:getValueInteger() Result:" + result);
                    return result;
                }
                if (obj instanceof Vector) {
                    Vector v = (Vector) obj;
                    if (v.size() != 0 && v.elementAt(0) instanceof Number) {
                        result = ((Number) v.elementAt(0)).intValue();
                        TRACE_MSG("E:getValueInteger() Result:" + result);
                        return result;
                    }
                }
            }
        }

        synchronized (parentDoc) {
            synchronized (this) {
                double value = getRItem(true).getValueAsDouble();
                result = (new Double(value)).intValue(); // convert to integer
            }
        }
        TRACE_MSG("X:getValueInteger() Result:" + result);
        return result;
    }

    // ****************************************************************************
    // * setValueInteger
    // * Sets the Item's value from an integer.
    // ****************************************************************************
    public void setValueInteger(int newValue) throws NotesException {
        TRACE_MSG("E:setValueInteger(int) " + newValue);
        validate();
        synchronized (parentDoc) {
            synchronized (this) {

                cachedData.values.DoubleValue(newValue);
                buildValTrans(); // Build item value update
                checkForcedUpdates();

            }
        }
        TRACE_MSG("X:setValueInteger(int) " + newValue);
    }

    /**
     * Returns the value of the item, as a <code>String</code> unless the item's
     * value is an array. If it is an array, the value of the first element is returned.
     * 
     * @throws NotesException
     *             if object has been recycled
     * @return a string containing the value of the item
     */
    public String getValueString() throws NotesException {
        TRACE_MSG("E:getValueString() ");
        validate();
        String retVal = "";
        // If this is an empty object, it may have local data
        synchronized (this) {
            Object obj = Utils.unpackItemValue(getParentSession(), cachedData.values);
            if (obj != null) {
                if (obj instanceof String) {
                    retVal = (String) obj;
                    TRACE_MSG("X:getValueString() Result:" + retVal);
                    return retVal;
                }
                if (obj instanceof Vector) {
                    Vector v = (Vector) obj;
                    if (v.size() != 0 && v.elementAt(0) instanceof String) {
                        retVal = (String) v.elementAt(0);
                        TRACE_MSG("X:getValueString() Result:" + retVal);
                        return retVal;
                    }
                }
            }
        }

        synchronized (parentDoc) {
            synchronized (this) {
                retVal = getRItem(true).getValueAsString();
            }
        }
        TRACE_MSG("X:getValueString() Result:" + retVal);
        return (retVal);
    }

    /**
     * Sets the value of the item, as a <code>String</code>.
     * 
     * @throws NotesException
     *             if object has been recycled
     * @param newValue
     *            the String containing the new value
     */
    public void setValueString(String newValue) throws NotesException {
        TRACE_MSG("E:setValueString(String) " + newValue);
        validate();
        synchronized (parentDoc) {
            synchronized (this) {
                if (newValue.length() == 0) {
                    cachedData.values.notUsed(true); // store an empty value
                } else
                    cachedData.values.StringValue(newValue);
                buildValTrans(); // Build item value update
                checkForcedUpdates();
            }
        }
        TRACE_MSG("X:setValueString(String) " + newValue);
    }

    // ****************************************************************************
    // * setValueCustomDataBytes
    // * Sets the value of a custom data item to an array of bytes.
    // ****************************************************************************

    public void setValueCustomDataBytes(String className, byte[] value) throws java.io.IOException, NotesException {
        // Check to see if correct protocol is at least V1.10
        validateVersion(1, 10);

        // Check to see if no data is present in value
        if (value == null || value.length == 0) {
            return;
        }

        // Check to see if value is too big (limited to 64000)
        if (value.length > 64000)
            throw new NotesException(4581, JavaString.getString("custom_data_too_big"));

        synchronized (parentDoc) {
            synchronized (this) {
                validate();

                // Data is sent in blocks of at most 8192 bytes
                IntHolder nBytes = new IntHolder(0);
                int bytesSent = 0;
                if (value.length < 8192)
                    getRItem(true).setValueAsCustomData(className, value, nBytes);

                else {
                    byte[] subSet;
                    int blocksToSend;
                    do {
                        blocksToSend = value.length - bytesSent;

                        if (blocksToSend > 8192)
                            blocksToSend = 8192;
                        subSet = new byte[blocksToSend];

                        System.arraycopy(value, bytesSent, subSet, 0, blocksToSend);
                        getRItem(true).setValueAsCustomData(className, subSet, nBytes);
                        bytesSent = bytesSent + blocksToSend;

                    } while (bytesSent < value.length);
                }

                // Reset the cachedData
                cachedData.flags = new ItemFlags();
                cachedData.flags.isSummary = false;
                cachedData.flags.isSaveToDisk = true;
                cachedData.type = 14; // custom data item

                // Store the data octet array itself.
                // be very eager, and stash the input byte array right away.
                cachedData.values.OctetArray(value);
            }
        }
    }

    // ****************************************************************************
    // * setValueCustomData
    // * Sets the value of the custom data item to an arbitrary java.lang.Object
    // ****************************************************************************
    public void setValueCustomData(String className, Object obj) throws java.io.IOException, NotesException {
        // Check to see if correct protocol is at least V1.10
        validateVersion(1, 10);

        // Creates a buffer to serialize the object into
        synchronized (this) {
            validate();

            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objStream = new java.io.ObjectOutputStream(byteStream);

            // Serializes the obj, and converts it to an array of bytes
            objStream.writeObject(obj);
            byte[] varBytes = new byte[50];
            varBytes = byteStream.toByteArray();
            objStream.close();

            // Calls setValueCustomDataBytes with the objects name and array of bytes
            setValueCustomDataBytes(className, varBytes);
        }
    }

    // ****************************************************************************
    // * setValueCustomData
    // ****************************************************************************
    public void setValueCustomData(Object obj) throws java.io.IOException, NotesException {
        // Uses the object's class name as the custom data type name
        setValueCustomData(obj.getClass().getName(), obj);
    }

    // ****************************************************************************
    // * getValueCustomDataBytes
    // * Gets the byte array that represents a CustomDataType object
    // ****************************************************************************
    public byte[] getValueCustomDataBytes(String className) throws java.io.IOException, NotesException {
        // Check to see if correct protocol is at least V1.10
        validateVersion(1, 10);

        // If classname is null, return the bytes in the Value data structure
        if (className == null) {
            synchronized (this) {
                validate();
                long type = cachedData.values.discriminator();
                if (type == 9) { // octet array
                    return cachedData.values.OctetArray();
                }
            }
        }

        // Otherwise bounce off to the Server
        synchronized (parentDoc) {
            synchronized (this) {
                validate();
                return getRItem(true).getValueAsCustomData(className);
            }
        }
    }

    // ****************************************************************************
    // * getValueCustomData
    // * Gets the oject value of a CustomDataType Item by getting the byte array
    // * of the object, reconstructing it in an oblectInputStream, and returning the
    // * java.lang.Object which represents the object
    // ****************************************************************************
    public Object getValueCustomData(String className) throws java.io.IOException, ClassNotFoundException, NotesException {
        // Check to see if correct protocol is at least V1.10
        validateVersion(1, 10);

        // If classname is null, return the bytes in the Value data structure
        if (className == null) {
            synchronized (this) {
                validate();
                long type = cachedData.values.discriminator();
                if (type == 9) { // octet array
                    byte[] bytes = cachedData.values.OctetArray();
                    java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(bytes);
                    java.io.ObjectInputStream objIn = new java.io.ObjectInputStream(byteStream);
                    java.lang.Object obj = objIn.readObject();
                    return obj;
                }
            }
        }

        // Otherwise bounce off to the Server
        synchronized (parentDoc) {
            synchronized (this) {
                Object obj = null;
                validate();

                // Returns a byte array that represents a CustomDataType object
                byte[] bytes = getRItem(true).getValueAsCustomData(className);

                // Create an ObjectInputStream (which needs a ByteArray...)
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(bytes);
                java.io.ObjectInputStream objIn = new java.io.ObjectInputStream(byteStream);
                obj = objIn.readObject();
                return obj;
            }
        }
    }

    public Object getValueCustomData() throws java.io.IOException, ClassNotFoundException, NotesException {
        return getValueCustomData(null);
    }

    // ****************************************************************************
    // * getValueDateTimeArray
    // * Returns this Item's value as a Vector of DateTime objects.
    // * Throws if this Item is not of the date/time type.
    // ****************************************************************************
    public Vector getValueDateTimeArray() throws NotesException {
        synchronized (this) {
            validate();
            // Check to see if correct protocol is at least V1.10
            // and if item type is date/time
            validateVersion(1, 10);
            if (cachedData.type != 1024)
                throw new NotesException(4637, JavaString.getString("not_date"));

            Vector dateVector = new Vector();
            ItemValue[] dateBytes = getRItem(true).getValueAsDateTimeArray();
            for (int i = 0; i < dateBytes.length; i++) {
                Object obj = Utils.unpackItemValue(getParentSession(), dateBytes[i]);
                if (obj != null)
                    dateVector.addElement(obj);
            }
            return dateVector;
        }
    }

    // ****************************************************************************
    // * getValues
    // * Gets the Item's value as a vector, maybe a single element.
    // * This should be the preferred way to obtain values.
    // ****************************************************************************
    public Vector getValues() throws NotesException {
        TRACE_MSG("E:getValues() ");
        validate();

        synchronized (this) {
            Object obj = Utils.unpackItemValue(getParentSession(), cachedData.values);
            if (obj == null) {
                if (rRTItem == null) {
                    return new Vector();
                } else {
                    obj = getRItem(true).getValueAsString();
                }
                TRACE_MSG("X:getValues() Result:null try server");
            } else {
                if (obj instanceof Vector) {
                    TRACE_MSG("X:getValues() Result:" + obj);
                    return (Vector) obj;
                }
            }

            Vector retVal = new Vector(1); // Wrap the single value in a Vector
            retVal.addElement(obj);
            TRACE_MSG("X:getValues() Result:" + retVal);
            return retVal;
        }
    }

    // ****************************************************************************
    // * setValues
    // * Sets the Item's value from a Vector of objects.
    // ****************************************************************************
    public void setValues(Vector list) throws NotesException {
        TRACE_MSG("E:setValues(Vector) " + list);
        validate();
        ItemValue valueBuf = new ItemValue();
        Utils.buildItemValue(list, valueBuf);

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.values = valueBuf;
                buildValTrans(); // Build item value update
                checkForcedUpdates();
            }
        }
        TRACE_MSG("X:setValues(Vector) " + list);
    }

    // ****************************************************************************
    // * getValueLength
    // * Gets the length of the item's value from the server.
    // ****************************************************************************
    public int getValueLength() throws NotesException {
        TRACE_MSG("E:getValueLength() ");
        validate();
        int result = 0;
        synchronized (parentDoc) {
            synchronized (this) {
                result = getRItem(true).getValueLength();
            }
        }
        TRACE_MSG("X:getValueLength() Result:" + result);
        return result;
    }

    // ****************************************************************************
    // * isAuthors
    // * Returns true if this Item is an Authors Item, false otherwise.
    // ****************************************************************************
    public boolean isAuthors() throws NotesException {
        validate();
        boolean result = false;
        synchronized (this) {
            TRACE_MSG("I:isAuthors() Result:" + cachedData.flags.isAuthors);
            result = cachedData.flags.isAuthors;
        }
        return result;
    }

    // ****************************************************************************
    // * setAuthors
    // * Sets or resets whether this Item is an Authors Item.
    // ****************************************************************************
    public void setAuthors(boolean val) throws NotesException {
        TRACE_MSG("E:getAuthors(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isAuthors = val;
                if (val) {
                    cachedData.flags.isNames = true;
                    cachedData.flags.isSummary = true;
                } // Also set other flags
                buildHdrTrans(); // Build header update
            }
        }
        TRACE_MSG("X:setAuthors(boolean) " + val);
    }

    // ****************************************************************************
    // * isEncrypted
    // * Returns whether this Item is encrypted when it is saved to disk.
    // ****************************************************************************
    public boolean isEncrypted() throws NotesException {
        validate();
        boolean result = false;

        synchronized (this) {
            TRACE_MSG("I:isEncrypted() Result:" + cachedData.flags.isEncrypted);
            result = cachedData.flags.isEncrypted;
        }
        return result;
    }

    // ****************************************************************************
    // * setEncrypted
    // * Causes this Item to be encrypted when it is saved to disk.
    // ****************************************************************************
    public void setEncrypted(boolean val) throws NotesException {
        TRACE_MSG("E:setEncrypted(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isEncrypted = val;
                buildHdrTrans(); // Build header update
            }
        }
        TRACE_MSG("X:setEncrypted(boolean) " + val);
    }

    // ****************************************************************************
    // * isNames
    // * Returns true if this item is a Names item, false otherwise.
    // ****************************************************************************
    public boolean isNames() throws NotesException {
        validate();
        boolean result = false;
        synchronized (this) {
            TRACE_MSG("I:isNames() Result:" + cachedData.flags.isNames);
            result = cachedData.flags.isNames;
        }
        return result;
    }

    // ****************************************************************************
    // * setNames
    // * Sets or resets wether this Item is a Names Item.
    // ****************************************************************************
    public void setNames(boolean val) throws NotesException {
        TRACE_MSG("E:setNames(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isNames = val;
                if (val) {
                    cachedData.flags.isSummary = true;
                } // Also set summary flag
                buildHdrTrans(); // Build header update
            }
        }
        TRACE_MSG("X:setNames(boolean) " + val);
    }

    // ****************************************************************************
    // * isProtected
    // * Returns true if this Item is protected, false otherwise.
    // ****************************************************************************
    public boolean isProtected() throws NotesException {
        validate();
        boolean result = false;
        synchronized (this) {
            TRACE_MSG("I:isProtected() Result:" + cachedData.flags.isProtected);
            result = cachedData.flags.isProtected;
        }
        return result;
    }

    // ****************************************************************************
    // * setProtected
    // * Sets or resets whether this Item is protected.
    // ****************************************************************************
    public void setProtected(boolean val) throws NotesException {
        TRACE_MSG("E:setProtected(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isProtected = val;
                buildHdrTrans(); // Build header update
            }
        }

        TRACE_MSG("X:setProtected(boolean) " + val);
    }

    // ****************************************************************************
    // * isReaders
    // * Returns true if this Item is a Readers Item, false otherwise.
    // ****************************************************************************
    public boolean isReaders() throws NotesException {
        validate();
        boolean result = false;
        synchronized (this) {
            TRACE_MSG("I:isReaders() Result:" + cachedData.flags.isReaders);
            result = cachedData.flags.isReaders;
        }
        return result;
    }

    // ****************************************************************************
    // * setReaders
    // * Sets or resets whether this Item is a Readers Item.
    // ****************************************************************************
    public void setReaders(boolean val) throws NotesException {
        TRACE_MSG("E:setReaders(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isReaders = val;
                if (val) {
                    cachedData.flags.isNames = true;
                    cachedData.flags.isSummary = true;
                } // Set other flags
                buildHdrTrans(); // Build header update
            }
        }

        TRACE_MSG("X:setReaders(boolean) " + val);
    }

    // ****************************************************************************
    // * isSaveToDisk
    // * Returns true if this Item is saved when the document is
    // * saved, false otherwise.
    // ****************************************************************************
    public boolean isSaveToDisk() throws NotesException {
        validate();
        boolean result = false;
        synchronized (this) {
            TRACE_MSG("I:isSaveToDisk() Result:" + cachedData.flags.isSaveToDisk);
            result = cachedData.flags.isSaveToDisk;
        }
        return result;

    }

    // ****************************************************************************
    // * setSaveToDisk
    // * Sets or resets whether this Item is saved when the document is
    // * saved.
    // ****************************************************************************
    public void setSaveToDisk(boolean val) throws NotesException {
        TRACE_MSG("E:setSaveToDisk(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isSaveToDisk = val;
                buildHdrTrans(); // Build header update
            }
        }
        TRACE_MSG("X:setSaveToDisk(boolean) " + val);
    }

    // ****************************************************************************
    // * isSigned
    // * Returns true if this Item is signed, false otherwise.
    // ****************************************************************************
    public boolean isSigned() throws NotesException {
        validate();
        boolean result = false;
        synchronized (this) {
            TRACE_MSG("X:isSigned() Result:" + cachedData.flags.isSigned);
            result = cachedData.flags.isSigned;
        }
        return result;
    }

    // ****************************************************************************
    // * setSigned
    // * Sets or resets whether this Item is signed when it is saved to disk.
    // ****************************************************************************
    public void setSigned(boolean val) throws NotesException {
        TRACE_MSG("E:setSigned(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isSigned = val;
                buildHdrTrans(); // Build header update
            }
        }
        TRACE_MSG("X:setSigned(boolean) " + val);
    }

    // ****************************************************************************
    // * isSummary
    // * Returns true if this Item is a summary item, false otherwise
    // ****************************************************************************
    public boolean isSummary() throws NotesException {
        validate();
        boolean result = false;
        synchronized (this) {
            TRACE_MSG("X:isSummary() Result:" + cachedData.flags.isSummary);
            result = cachedData.flags.isSummary;
        }
        return result;
    }

    // ****************************************************************************
    // * setSummary
    // * Sets or resets whether this Item is a summary Item.
    // ****************************************************************************
    public void setSummary(boolean val) throws NotesException {
        TRACE_MSG("E:setSummary(boolean) " + val);
        validate();

        synchronized (parentDoc) {
            synchronized (this) {
                cachedData.flags.isSummary = val;
                buildHdrTrans(); // Build header update
            }
        }
        TRACE_MSG("X:setSummary(boolean) " + val);
    }

    // ******************************************************************************
    // * remove
    // * Removes the item from the document.
    // ******************************************************************************
    public void remove() throws NotesException {
        TRACE_MSG("E:remove() ");
        parentDoc.removeItem(this);
        TRACE_MSG("E:remove() ");
    }

    // ****************************************************************************
    // * getMIMEEntity
    // * Returns the MIME entity object of the item, or null if the server
    // * returns no MIME data for it.
    // ****************************************************************************
    public lotus.domino.MIMEEntity getMIMEEntity() throws NotesException {
        TRACE_MSG("I:getMIMEEntity() ");
        validate();
        MIMEEntity retVal = null;

        synchronized (this) {
            Session session = (Session) parentDoc.getParentDatabase().getParent();
            if (session.isProtocolVersionAtLeast(1, 10)) {
                MIMEEntityDataStructs MEDS_1_10 = getRItem(false).getMIMEEntity();
                MIMEEntityDataV1_10 rootLevel = MEDS_1_10.V1_10();
                if (rootLevel == null || rootLevel.prev == null || rootLevel.prev.MIMEObject == null) {
                    return null;
                }
                retVal = new MIMEEntity(parentDoc, this, MEDS_1_10);
            } else if (session.isProtocolVersionAtLeast(1, 1)) {
                // Get the MIMEEntity object from the Server
                MIMEEntityDataStructs retData = getRItem(false).getMIMEEntity();

                // Check returned object to see if it contains data
                if (retData.Data502().MIMEObject == null) {
                    return null;
                }
                retVal = new MIMEEntity(parentDoc, this, retData.Data502());
            } else {
                throw session.notSupported();
            }
        }
        return retVal;
    }

    // ****************************************************************************
    // * toString
    // ****************************************************************************
    @Override
    public String toString() {
        String retVal = null;
        try {
            retVal = getName();
        } catch (Exception e) {
            retVal = null;
        }
        return retVal;
    }

    // ****************************************************************************
    // * Package or Private Methods Follow
    // ****************************************************************************

    // ****************************************************************************
    // * markDeleted
    // * Marks the object as deleted in the cache.
    // ****************************************************************************
    void markDeleted() {
        TRACE_MSG("I:markDeleted() ");
        synchronized (this) {
            deleted = true;
        }
    }

    // ****************************************************************************
    // * getRItem
    // * Returns the remote reference for the Item, sending pending updates first
    // * if requested.
    // ****************************************************************************
    IItem getRItem(boolean send) throws NotesException {
        if (send)
            parentDoc.sendUpdates();
        return rRTItem == null ? rItem : rRTItem;
    }

    // ****************************************************************************
    // * reInit
    // * Causes an Item object to reset itself with a new ItemData bundle.
    // ****************************************************************************
    void reInit(ItemData data) {
        TRACE_MSG("I:reInit(ItemData) ");
        synchronized (this) {
            cachedData = data;
            // Now that we are re-initialized, we are no longer deleted
            deleted = false;
        }
    }

    // ****************************************************************************
    // * reInit
    // * Causes an Item object to reset itself with a value changed by a server
    // flush
    // ****************************************************************************
    void reInit(Transaction trans) {
        TRACE_MSG("I:reInit(Transaction) ");
        if (trans.type != 7) // only the transaction that created the item applies
            return;
        synchronized (this) {
            newID = 0;
            rItem = trans.item; // reset corba object
            setRBase(rItem);
            cachedData.remoteID = trans.upd.remoteID();
        }
    }

    // ****************************************************************************
    // * reInit
    // * Causes an Item object to reset itself with a value changed by a server
    // flush
    // ****************************************************************************
    void reInit(ItemValue value) {
        TRACE_MSG("I:reInit(ItemValue) ");
        synchronized (this) {
            cachedData.values = value;
        }
    }

    // ****************************************************************************
    // * idEqual
    // * Returns true if the given Item IDs are equal to this Items remote IDs.
    // ****************************************************************************
    boolean idEqual(int[] ids) {
        TRACE_MSG("I:idEqual()");
        synchronized (this) {
            if (ids.length == 0 || ids.length != cachedData.remoteID.length)
                return false;
            for (int a = ids.length - 1; a >= 0; a--) {
                if (cachedData.remoteID[a] != ids[a])
                    return false;
            }
            return true;
        }
    }

    // ****************************************************************************
    // * Private Methods
    // ****************************************************************************

    // ****************************************************************************
    // * buildHdrTrans
    // * Builds a transaction containing the updated item header (flags) and adds it
    // * to the transaction list.
    // ****************************************************************************
    private void buildHdrTrans() throws NotesException {
        TRACE_MSG("E:buildHdrTrans() ");
        ItemFlags flgs = new ItemFlags();
        flgs.isAuthors = cachedData.flags.isAuthors;
        flgs.isEncrypted = cachedData.flags.isEncrypted;
        flgs.isNames = cachedData.flags.isNames;
        flgs.isProtected = cachedData.flags.isProtected;
        flgs.isReaders = cachedData.flags.isReaders;
        flgs.isSaveToDisk = cachedData.flags.isSaveToDisk;
        flgs.isSigned = cachedData.flags.isSigned;
        flgs.isSummary = cachedData.flags.isSummary;
        UpdateDoc uDoc = new UpdateDoc();
        uDoc.itemFlgs(flgs);
        Transaction trans = new Transaction(cachedData.name, getRItem(false), 4, newID,
                uDoc);
        parentDoc.addTrans(trans);
        TRACE_MSG("X:buildHdrTrans() ");
    }

    // ****************************************************************************
    // * buildValTrans
    // * Builds a transaction containing the updated item value and adds it
    // * to the transaction list.
    // ****************************************************************************
    private void buildValTrans() throws NotesException {
        TRACE_MSG("E:buildValTrans() ");
        UpdateDoc upd = new UpdateDoc();
        upd.itemVal(cachedData.values);
        Transaction trans = new Transaction(cachedData.name, getRItem(false), 5,
                newID, upd);
        parentDoc.addTrans(trans);
        TRACE_MSG("X:buildValTrans() ");
    }

    // ****************************************************************************
    // * checkForcedUpdates
    // * Methods such as setValueString or setValueDouble cause specific
    // * item types to be changed. If the item type is impacted by the set,
    // * then force an update.
    // ****************************************************************************
    void checkForcedUpdates() throws NotesException {
        TRACE_MSG("E:checkForcedUpdates() " + cachedData.name);
        boolean doUpd = false;
        int type = cachedData.type;
        switch ((int) cachedData.values.discriminator()) {
        case 1:
        case 2:
            if (type != 768)
                doUpd = true;
            break;
        case 3:
        case 4:
            if (type != 1280 && type != 1075 && type != 1076 && type != 1074)
                doUpd = true;
            break;
        case 5:
        case 7:
            if (type != 1024)
                doUpd = true;
            break;
        case 6:
        case 8:
            doUpd = true;
            break;
        }
        if (doUpd) {
            cachedData = getRItem(true).getData();
        }
        TRACE_MSG("X:checkForcedUpdates() ");
    }

    // ****************************************************************************
    // * validate
    // * Validates that the Item object is in good shape before attempting any
    // * operations on it.
    // ****************************************************************************
    void validate() throws NotesException {
        if (deleted) {
            throw new NotesException(4376, JavaString.getString("object_deleted"));
        }
        checkValid();
    }

    // ****************************************************************************
    // * getParentSession
    // * Returns the parent Session associated with the parent Document.
    // ****************************************************************************
    private Session getParentSession() throws NotesException {
        return (Session) parentDoc.getParentDatabase().getParent();
    }

    // ****************************************************************************
    // * markInvalid
    // * Marks the Object no longer valid. Object is still in
    // * cache but it is not usable.
    // ****************************************************************************
    @Override
    void markInvalid() throws NotesException {
        TRACE_MSG("I:markInvalid() ");
        synchronized (this) {
            rRTItem = null;
            rItem = null;
            parentDoc = null; // Throw parent away
            super.markInvalid(); // Call superClass
        }
    }

    /**
     * {@inheritDoc}
     */
    public Reader getReader() throws NotesException {
        return new StringReader(getText());
    }

    /**
     * {@inheritDoc}
     */
    public InputSource getInputSource() throws NotesException {
        return NotesEntityResolver.newEntityInputSource(getReader(), getParent(), toString());
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getInputStream() throws NotesException {
        return new ByteArrayInputStream(getText().getBytes());
    }

    /**
     * Get the containing session of this object.
     * 
     * @return session
     */
    protected Session getSession() throws NotesException {
        return (Session) ((Session) getParent().getParentDatabase().getParent());
    }

    /**
     * {@inheritDoc}
     */
    public org.w3c.dom.Document parseXML(boolean validate) throws IOException, NotesException {
        return (new Parser(validate)).parse(getSession(), getInputSource());
    }

    /**
     * {@inheritDoc}
     */
    public void transformXML(Object xsl, XSLTResultTarget result) throws NotesException {
        TRACE_MSG("E:transformXML: ", xsl, result);
        (new Processor()).process(getSession(), getInputSource(), xsl, result);
        TRACE_MSG("X:transformXML: ", xsl, result);
    }

}
