package lotus.domino.cso;

import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.DCData;
import lotus.domino.corba.DocCache;
import lotus.domino.corba.DocCacheHolder;
import lotus.domino.corba.DocData;
import lotus.domino.corba.IDocument;
import lotus.domino.corba.ItemData;
import lotus.domino.corba.ItemFlags;
import lotus.domino.corba.ItemValue;
import lotus.domino.corba.Transaction;
import lotus.domino.corba.UpdateDoc;

/**
 * A document of a remote database. Its items are kept on the client; changes to them are queued
 * as transactions and sent to the server before any call that needs them (at the latest by save).
 * Transaction types: 4 item flags, 5 item value, 6 item removed, 7 item created.
 */
public class Document extends Base implements lotus.domino.Document {

	private transient Database parentDb;
	private transient IDocument rDoc;
	private transient DocCache cache = null;

	/** The cached items, in document order; null until loaded. */
	private transient Vector items = null;

	/** Transactions not yet sent. */
	private transient Vector transactions = new Vector();

	/** Temporary ID of the next new item; valid until the item's create transaction is sent. */
	private transient int lastNewID = 0;

	Document(Database parentDb, DocData data) {
		super(data.doc.docObject, parentDb);
		this.parentDb = parentDb;
		this.rDoc = data.doc.docObject;
		initItems(data);
	}

	Document(Database parentDb, IDocument rDoc) {
		super(rDoc, parentDb);
		this.parentDb = parentDb;
		this.rDoc = rDoc;
	}

	private void initItems(DocData data) {
		cache = data.doc;
		items = new Vector(data.items.length);
		for (int i = 0; i < data.items.length; i++) {
			items.addElement(newItem(data.items[i]));
		}
	}

	private Item newItem(ItemData data) {
		return data.RTObject != null ? new RichTextItem(this, data) : new Item(this, data);
	}

	/** Loads the document's data and items when they are not cached. */
	private void validateMembers() throws NotesException {
		if (items == null || cache == null) {
			sendUpdates();
			initItems(rDoc.getDocData());
		}
	}

	//---------------------------------------------------------------------
	// Items

	public lotus.domino.Item replaceItemValue(String itemName, Object value) throws NotesException {
		return createItem(itemName, value, true);
	}

	public lotus.domino.Item appendItemValue(String itemName, Object value) throws NotesException {
		return createItem(itemName, value, false);
	}

	/** Creates an item on the client and queues its creation; replace drops the items of that name. */
	private Item createItem(String itemName, Object value, boolean replace) throws NotesException {
		checkValid();
		ItemValue itemValue = new ItemValue();
		Utils.buildItemValue(value, itemValue);
		synchronized (this) {
			validateMembers();
			if (replace) {
				deleteItems(itemName);
			}
			ItemData data = new ItemData();
			data.name = STR(itemName);
			data.type = typeOf(itemValue);
			data.flags = new ItemFlags();
			data.flags.isSummary = true;
			data.flags.isSaveToDisk = true;
			data.values = itemValue;
			data.remoteID = new int[0];
			int newID = --lastNewID;
			Item item = new Item(this, data, newID);
			items.addElement(item);
			UpdateDoc upd = new UpdateDoc();
			if (replace) {
				upd.newItem(data);
			} else {
				upd.appendedItem(data);
			}
			addTrans(new Transaction(data.name, null, 7, newID, upd));
			return item;
		}
	}

	/** The item type of a value: text, number or time (the server sets the others). */
	private static int typeOf(ItemValue value) {
		switch (value.discriminator()) {
		case 1:
		case 2:
			return 768;
		case 5:
		case 6:
		case 7:
		case 8:
			return 1024;
		default:
			return 1280;
		}
	}

	public lotus.domino.RichTextItem createRichTextItem(String itemName) throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			sendUpdates();
			RichTextItem item = new RichTextItem(this, rDoc.createRichTextItem(STR(itemName)));
			items.addElement(item);
			return item;
		}
	}

	public lotus.domino.Item getFirstItem(String itemName) throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			for (int i = 0; i < items.size(); i++) {
				Item item = (Item) items.elementAt(i);
				if (item.getNameNoValidate().equalsIgnoreCase(itemName)) {
					return item;
				}
			}
			return null;
		}
	}

	public boolean hasItem(String itemName) throws NotesException {
		return getFirstItem(itemName) != null;
	}

	/** The values of the first item of that name; an empty Vector if there is none. */
	public Vector getItemValue(String itemName) throws NotesException {
		Item item = (Item) getFirstItem(itemName);
		if (item == null) {
			return new Vector();
		}
		return item.getValues();
	}

	/** The first value of the item as text; "" if the item is missing or not text. */
	public String getItemValueString(String itemName) throws NotesException {
		Vector values = getItemValue(itemName);
		if (values.size() > 0 && values.elementAt(0) instanceof String) {
			return (String) values.elementAt(0);
		}
		return "";
	}

	/** The first value of the item as an integer; 0 if the item is missing or not a number. */
	public int getItemValueInteger(String itemName) throws NotesException {
		Vector values = getItemValue(itemName);
		if (values.size() > 0 && values.elementAt(0) instanceof Number) {
			return ((Number) values.elementAt(0)).intValue();
		}
		return 0;
	}

	public void removeItem(String itemName) throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			Item[] all = (Item[]) items.toArray(new Item[items.size()]);
			for (int i = 0; i < all.length; i++) {
				if (all[i].getNameNoValidate().equalsIgnoreCase(itemName)) {
					removeItem(all[i]);
				}
			}
		}
	}

	//---------------------------------------------------------------------
	// Life cycle

	public boolean save() throws NotesException {
		return save(false, false, false);
	}

	public boolean save(boolean force) throws NotesException {
		return save(force, false, false);
	}

	public boolean save(boolean force, boolean makeResponse) throws NotesException {
		return save(force, makeResponse, false);
	}

	public boolean save(boolean force, boolean makeResponse, boolean markRead) throws NotesException {
		checkValid();
		synchronized (this) {
			sendUpdates();
			DocCacheHolder saved = new DocCacheHolder();
			boolean result = rDoc.save(force, makeResponse, markRead, saved);
			cache = saved.value;
			return result;
		}
	}

	public boolean remove(boolean force) throws NotesException {
		checkValid();
		synchronized (this) {
			transactions.removeAllElements();
			boolean removed = rDoc.remove(force);
			if (removed) {
				markInvalid();
			}
			return removed;
		}
	}

	public void makeResponse(lotus.domino.Document document) throws NotesException {
		checkValid();
		if (document == null) {
			throw new NotesException(4406, JavaString.getString("missing_document_object"));
		}
		synchronized (this) {
			sendUpdates();
			cache = rDoc.makeResponse(((Document) document).getRDocument());
			freeCache();
		}
	}

	public lotus.domino.Document copyToDatabase(lotus.domino.Database database) throws NotesException {
		checkValid();
		if (database == null) {
			throw new NotesException(4410, JavaString.getString("missing_db_object"));
		}
		synchronized (this) {
			sendUpdates();
			Database db = (Database) database;
			DocData data = rDoc.copyToDatabase(db.getRDatabase());
			if (data.doc.docObject == null) {
				return null;
			}
			return new Document(db, data);
		}
	}

	public void sign() throws NotesException {
		checkValid();
		synchronized (this) {
			sendUpdates();
			rDoc.sign();
			freeCache();
		}
	}

	//---------------------------------------------------------------------
	// Properties

	public String getUniversalID() throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			return cache.universalID;
		}
	}

	public void setUniversalID(String unid) throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			rDoc.setUniversalID(STR(unid));
			cache.universalID = STR(unid);
		}
	}

	public boolean isResponse() throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			return cache.isResponse;
		}
	}

	public String getParentDocumentUNID() throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			return cache.parentDocumentUNID;
		}
	}

	public lotus.domino.DateTime getLastModified() throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			return new DateTime(m_session, cache.lastModified);
		}
	}

	public String getSigner() throws NotesException {
		checkValid();
		synchronized (this) {
			sendUpdates();
			return rDoc.getSigner();
		}
	}

	public lotus.domino.DocumentCollection getResponses() throws NotesException {
		checkValid();
		synchronized (this) {
			sendUpdates();
			DCData data = rDoc.getResponses();
			if (data.dcObject == null) {
				return null;
			}
			return new DocumentCollection(parentDb, null, data);
		}
	}

	public lotus.domino.Database getParentDatabase() throws NotesException {
		return parentDb;
	}

	public String toString() {
		try {
			return getUniversalID();
		} catch (Exception e) {
			return null;
		}
	}

	//---------------------------------------------------------------------
	// Package hooks

	IDocument getRDocument() throws NotesException {
		checkValid();
		return rDoc;
	}

	int getLNoteID() throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			return cache.noteID;
		}
	}

	boolean isValid() {
		return validFlag();
	}

	/** Queues a transaction; it is sent by the next sendUpdates. */
	void addTrans(Transaction trans) {
		synchronized (this) {
			transactions.addElement(trans);
		}
	}

	/**
	 * Sends the queued transactions. A created item learns its remote object and IDs from the
	 * server's reply; a value the server changed on the way is put back into its item.
	 */
	void sendUpdates() throws NotesException {
		synchronized (this) {
			if (transactions.isEmpty()) {
				return;
			}
			Transaction[] send = (Transaction[]) transactions.toArray(new Transaction[transactions.size()]);
			transactions.removeAllElements();
			Transaction[] replies = rDoc.update(send);
			if (items == null) {
				return;
			}
			for (int r = 0; r < replies.length; r++) {
				Transaction reply = replies[r];
				for (int i = 0; i < items.size(); i++) {
					Item item = (Item) items.elementAt(i);
					if (reply.type == 7 && item.newID == reply.newID) {
						item.reInit(reply);
					} else if (reply.type == 5 && reply.upd.discriminator() == 5
							&& item.getNameNoValidate().equalsIgnoreCase(reply.name)) {
						item.reInit(reply.upd.itemVal());
					}
				}
			}
		}
	}

	void addItemToCache(Item item) throws NotesException {
		synchronized (this) {
			validateMembers();
			items.addElement(item);
		}
	}

	/** Removes an item from the document: it is marked deleted and its removal is queued. */
	void removeItem(Item item) throws NotesException {
		checkValid();
		synchronized (this) {
			validateMembers();
			UpdateDoc upd = new UpdateDoc();
			upd.removedName(item.getNameNoValidate());
			addTrans(new Transaction(item.getNameNoValidate(), item.getRItem(false), 6, item.newID, upd));
			item.markDeleted();
			items.removeElement(item);
		}
	}

	/** Drops the cached items of that name (the server has replaced them). */
	void deleteItems(String itemName) throws NotesException {
		synchronized (this) {
			if (items == null) {
				return;
			}
			for (int i = items.size() - 1; i >= 0; i--) {
				Item item = (Item) items.elementAt(i);
				if (item.getNameNoValidate().equalsIgnoreCase(itemName)) {
					item.markDeleted();
					items.removeElementAt(i);
				}
			}
		}
	}

	/** Forgets the cached items and data; they are loaded again when next needed. */
	void freeCache() {
		synchronized (this) {
			items = null;
			cache = null;
		}
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					((Item) items.elementAt(i)).markDeleted();
				}
			}
			items = null;
			transactions.removeAllElements();
			rDoc = null;
			super.markInvalid();
		}
	}
}
