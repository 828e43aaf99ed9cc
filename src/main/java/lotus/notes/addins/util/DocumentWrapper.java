package lotus.notes.addins.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.RichTextItem;
import lotus.domino.Session;

/**
 * A document of an add-in's database. Item access throws EasyAddinException only; values
 * written are marked as a change, and save writes the document when it changed.
 */
public class DocumentWrapper implements IDocumentWrapper
{
public static final String ITEM_FORM = "Form";
public static final String ITEM_NAME = "Name";
public static final String ITEM_DESCRIPTION = "Description";
public static final String ITEM_PROTECT_FROM_DELETE = "ProtectFromDelete";
/** Item types for setItemValue(String, Collection, int) */
public static final int TYPE_NAMES = 1074;
public static final int TYPE_READERS = 1075;
public static final int TYPE_AUTHORS = 1076;
private Document m_Document;
private DatabaseWrapper m_ParentDatabase;
private String m_strTypeName;
private boolean m_bChanged = false;
private boolean m_bSign = false;

public DocumentWrapper(Document aDocument, DatabaseWrapper aParentDatabase)
throws EasyAddinException
{
m_Document = aDocument;
m_ParentDatabase = aParentDatabase;
try
{
m_strTypeName = aDocument.getItemValueString(ITEM_FORM);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public Document getDocument()
{
return m_Document;
}
public DatabaseWrapper getParentDatabase()
{
return m_ParentDatabase;
}
public IApplication getApplication()
{
return m_ParentDatabase.getApplication();
}
public Session getSession()
{
return m_ParentDatabase.getSession();
}
/**
* The form the document was read with, e.g. "Plan".
*/
public String getTypeName()
{
return (m_strTypeName == null) ? "" : m_strTypeName;
}
/**
* The type name as shown to people; subclasses may give a friendlier one.
*/
public String getTypeDisplayName()
{
return getTypeName();
}
public boolean hasItem(String strName) throws EasyAddinException
{
try
{
return m_Document.hasItem(strName);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The first item of that name, or null
*/
public Item getItem(String strName) throws EasyAddinException
{
try
{
return m_Document.getFirstItem(strName);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The text of the item, or null when the document has no such item
*/
public String getItemValueString(String strName) throws EasyAddinException
{
try
{
if (!m_Document.hasItem(strName))
{
return null;
}
return m_Document.getItemValueString(strName);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The values of the item as text, empty when there is no such item
*/
public List getItemValueStringList(String strName) throws EasyAddinException
{
List Result = new ArrayList();
Iterator it = getItemValues(strName).iterator();
while (it.hasNext())
{
Object Value = it.next();
if (Value != null)
{
Result.add(Value.toString());
}
}
return Result;
}
/**
* @return The date values of the item, empty when there is no such item
*/
public List getItemValueDateList(String strName) throws EasyAddinException
{
List Result = new ArrayList();
try
{
Iterator it = getItemValues(strName).iterator();
while (it.hasNext())
{
Object Value = it.next();
if (Value instanceof DateTime)
{
Result.add(((DateTime) Value).toJavaDate());
}
else if (Value instanceof Date)
{
Result.add(Value);
}
}
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
return Result;
}
/**
* @return The first value of the item as a number, or null when it has no number
*/
public Double getItemValueNumber(String strName) throws EasyAddinException
{
List Values = getItemValues(strName);
if (!Values.isEmpty() && Values.get(0) instanceof Number)
{
return Double.valueOf(((Number) Values.get(0)).doubleValue());
}
return null;
}
private List getItemValues(String strName) throws EasyAddinException
{
try
{
if (!m_Document.hasItem(strName))
{
return new ArrayList();
}
Vector Values = m_Document.getItemValue(strName);
return (Values == null) ? new ArrayList() : new ArrayList(Values);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* Writes the item. Dates become date-time values; a collection becomes a list of values.
*/
public Item setItemValue(String strName, Object Value) throws EasyAddinException
{
try
{
Object NotesValue;
if (Value instanceof Collection)
{
Vector Values = new Vector();
Iterator it = ((Collection) Value).iterator();
while (it.hasNext())
{
Values.add(toItemValue(it.next()));
}
NotesValue = Values;
}
else
{
NotesValue = toItemValue(Value);
}
Item Result = m_Document.replaceItemValue(strName, NotesValue);
markChanged();
return Result;
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public Item setItemValue(String strName, int iValue) throws EasyAddinException
{
return setItemValue(strName, Integer.valueOf(iValue));
}
/**
* Writes a list of names as a names, readers or authors item.
*
* @param iType
*            TYPE_NAMES, TYPE_READERS or TYPE_AUTHORS
*/
public Item setItemValue(String strName, Collection Values, int iType)
throws EasyAddinException
{
Item Result = setItemValue(strName, Values);
try
{
Result.setNames(iType == TYPE_NAMES);
Result.setReaders(iType == TYPE_READERS);
Result.setAuthors(iType == TYPE_AUTHORS);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
return Result;
}
private Object toItemValue(Object Value) throws NotesException
{
if (Value instanceof Date)
{
return getSession().createDateTime((Date) Value);
}
return Value;
}
/**
* Marks the item as signed; the document is signed when it is saved.
*/
public void signItem(String strName) throws EasyAddinException
{
Item aItem = getItem(strName);
if (aItem == null)
{
throw new EasyAddinException(strName + ": no such item");
}
try
{
aItem.setSigned(true);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
m_bSign = true;
markChanged();
}
public void removeItem(String strName) throws EasyAddinException
{
try
{
m_Document.removeItem(strName);
markChanged();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The rich text item of that name, created when the document has none
*/
public RichTextItem getRichTextItem(String strName) throws EasyAddinException
{
try
{
Item aItem = m_Document.getFirstItem(strName);
if (aItem instanceof RichTextItem)
{
return (RichTextItem) aItem;
}
if (aItem != null)
{
throw new EasyAddinException(strName + ": not a rich text item");
}
markChanged();
return m_Document.createRichTextItem(strName);
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public DateTime getDateTimeNow() throws EasyAddinException
{
try
{
return getSession().createDateTime(new Date());
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public void markChanged()
{
m_bChanged = true;
}
public boolean isChanged()
{
return m_bChanged;
}
public void save() throws EasyAddinException
{
save(false);
}
/**
* Writes the document when it changed, or always when forced.
*/
public void save(boolean bForce) throws EasyAddinException
{
if (!bForce && !isChanged())
{
return;
}
try
{
if (m_bSign)
{
m_Document.sign();
}
m_Document.save();
m_bChanged = false;
m_bSign = false;
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public String getUniversalID() throws EasyAddinException
{
try
{
return m_Document.getUniversalID();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* The id that names this object to other objects: its universal id.
*/
public String getObjectID() throws EasyAddinException
{
return getUniversalID();
}
public String getName() throws EasyAddinException
{
return getItemValueString(ITEM_NAME);
}
public void setName(String strName) throws EasyAddinException
{
setItemValue(ITEM_NAME, strName);
}
public String getDescription() throws EasyAddinException
{
return getItemValueString(ITEM_DESCRIPTION);
}
public void setDescription(String strDescription) throws EasyAddinException
{
setItemValue(ITEM_DESCRIPTION, strDescription);
}
public String getSigner() throws EasyAddinException
{
try
{
return m_Document.getSigner();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
public boolean hasParentObject() throws EasyAddinException
{
try
{
return m_Document.isResponse();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The document this one is a response to, or null
*/
public DocumentWrapper getParentObject() throws EasyAddinException
{
try
{
if (!m_Document.isResponse())
{
return null;
}
return m_ParentDatabase.getDocumentByUNID(m_Document.getParentDocumentUNID());
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* Makes this document a response to the parent.
*/
public void setParentObject(DocumentWrapper aParent) throws EasyAddinException
{
try
{
m_Document.makeResponse(aParent.getDocument());
markChanged();
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
}
/**
* @return The wrapped responses to this document
*/
public Enumeration getResponses() throws EasyAddinException
{
Vector Result = new Vector();
try
{
DocumentCollection Responses = m_Document.getResponses();
if (Responses != null)
{
Document Response = Responses.getFirstDocument();
while (Response != null)
{
Result.add(m_ParentDatabase.wrapDocument(Response));
Response = Responses.getNextDocument(Response);
}
}
}
catch (NotesException e)
{
throw new EasyAddinException(e);
}
return Result.elements();
}
/**
* Marks the document as one that clean-up jobs must not delete.
*/
public void setProtectFromDelete(boolean bProtect) throws EasyAddinException
{
setItemValue(ITEM_PROTECT_FROM_DELETE, bProtect ? "1" : "0");
}
}
