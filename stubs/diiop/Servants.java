/*
 * STAND-IN: the servants of the object server stand-in (see ObjectServer) for one session: the session,
 * its databases, documents, document collections and items, working on the in-memory Store. Each class
 * holds only the operations the remote jobs reach; ObjectServer.ops makes every other one NO_IMPLEMENT.
 */
package diiop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import lotus.domino.NotesException;
import lotus.domino.corba.DCData;
import lotus.domino.corba.DCDataStructs;
import lotus.domino.corba.DCDataV1_12;
import lotus.domino.corba.DbCache;
import lotus.domino.corba.DbCacheV1_10;
import lotus.domino.corba.DbDataStructs;
import lotus.domino.corba.DbDesign;
import lotus.domino.corba.DbInfo;
import lotus.domino.corba.DocCache;
import lotus.domino.corba.DocCacheHolder;
import lotus.domino.corba.DocData;
import lotus.domino.corba.IDatabase;
import lotus.domino.corba.IDatabaseHelper;
import lotus.domino.corba.IDatabaseOperations;
import lotus.domino.corba.IDatabasePOATie;
import lotus.domino.corba.IDocument;
import lotus.domino.corba.IDocumentCollectionHelper;
import lotus.domino.corba.IDocumentCollectionOperations;
import lotus.domino.corba.IDocumentCollectionPOATie;
import lotus.domino.corba.IDocumentHelper;
import lotus.domino.corba.IDocumentOperations;
import lotus.domino.corba.IDocumentPOATie;
import lotus.domino.corba.IItemHelper;
import lotus.domino.corba.IItemOperations;
import lotus.domino.corba.IItemPOATie;
import lotus.domino.corba.ISessionHelper;
import lotus.domino.corba.ISessionOperations;
import lotus.domino.corba.ISessionPOATie;
import lotus.domino.corba.InternationalData;
import lotus.domino.corba.ItemData;
import lotus.domino.corba.ItemValue;
import lotus.domino.corba.NameData;
import lotus.domino.corba.ProtocolVersion;
import lotus.domino.corba.SessionData;
import lotus.domino.corba.SessionDataU;
import lotus.domino.corba.SessionDataV1_4;
import lotus.domino.corba.SessionDataV1_7;
import lotus.domino.corba.Transaction;
import lotus.domino.corba.UpdateDoc;

class Servants {

	private final ObjectServer server;
	private final Store store;
	private boolean recycled = false;

	/** The object reference of each stored document and database servant. */
	private final Map<Object, org.omg.CORBA.Object> refs = Collections.synchronizedMap(new IdentityHashMap<>());
	/** The stored document behind each document servant (found from a reference the client sends). */
	private final Map<Object, Store.Doc> docsByServant = Collections.synchronizedMap(new IdentityHashMap<>());
	/** The stored item behind each item servant. */
	private final Map<Object, Store.StoredItem> itemsByServant = Collections.synchronizedMap(new IdentityHashMap<>());

	Servants(ObjectServer server) {
		this.server = server;
		this.store = server.store;
	}

	SessionData openSession(String user, ProtocolVersion client) {
		String canonical = store.canonicalName(user);
		SessionData data = new SessionData();
		data.sesObject = ISessionHelper.narrow(server.ref(new ISessionPOATie(ObjectServer.ops(ISessionOperations.class, new Session()))));
		data.version = store.protocol;
		data.userName = name(canonical);
		data.serverName = store.serverName;
		data.platform = store.platform;
		data.NotesVersion = store.version;
		data.cvtMimeToRT = false;
		data.international = new InternationalData();
		data.international.today = "Today";
		data.international.tomorrow = "Tomorrow";
		data.international.yesterday = "Yesterday";
		return data;
	}

	private static NameData name(String canonical) {
		NameData n = new NameData();
		n.canonical = canonical;
		StringBuilder abbreviated = new StringBuilder();
		for (String part : canonical.split("/")) {
			String value = part.contains("=") ? part.substring(part.indexOf('=') + 1) : part;
			if (part.toUpperCase().startsWith("CN=") || abbreviated.length() == 0 && !part.contains("=")) {
				n.common = value;
			}
			abbreviated.append(abbreviated.length() == 0 ? "" : "/").append(value);
		}
		n.abbreviated = abbreviated.toString();
		n.isHierarchical = canonical.contains("/");
		return n;
	}

	private void checkSession() throws NotesException {
		if (recycled) {
			throw new NotesException(4376, "The session has been recycled.");
		}
	}

	//---------------------------------------------------------------------

	public class Session {
		public SessionDataU getSessionData_U() throws NotesException {
			checkSession();
			SessionDataU u = new SessionDataU();
			u.V1_7(new SessionDataV1_7(new SessionDataV1_4(""), 0, 0));
			return u;
		}

		public boolean isValid() {
			return !recycled;
		}

		public void recycle() {
			recycled = true;
		}

		public DbCache getDatabase(String serverName, String path, boolean createOnFail) throws NotesException {
			checkSession();
			Store.Db db = store.database(path);
			if (db == null && !createOnFail) {
				return dbCache(null, path);
			}
			return dbCache(database(db, path), path);
		}
	}

	private IDatabase database(Store.Db db, String path) {
		Database servant = new Database(db, path);
		return IDatabaseHelper.narrow(server.ref(new IDatabasePOATie(ObjectServer.ops(IDatabaseOperations.class, servant))));
	}

	private DbCache dbCache(IDatabase ref, String path) {
		Store.Db db = store.database(path);
		DbCache c = new DbCache();
		c.db = ref;
		c.info = new DbInfo(fileName(path), path, "", store.serverName);
		c.created = Store.dateTime(db != null ? db.created : new Date());
		c.isOpen = db != null;
		return c;
	}

	private static String fileName(String path) {
		String p = path.replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	//---------------------------------------------------------------------

	public class Database {
		private final Store.Db db;
		private final String path;

		Database(Store.Db db, String path) {
			this.db = db;
			this.path = path;
		}

		private Store.Db db() throws NotesException {
			checkSession();
			if (db == null) {
				throw new NotesException(4063, "Database " + path + " has not been opened yet");
			}
			return db;
		}

		public boolean isOpen() throws NotesException {
			checkSession();
			return db != null;
		}

		public boolean open() throws NotesException {
			return isOpen();
		}

		public DbCache getDbCache() throws NotesException {
			checkSession();
			return dbCache(database(db, path), path);
		}

		public DbDataStructs getDbDataU() throws NotesException {
			DbCacheV1_10 v = new DbCacheV1_10();
			v.prev = getDbCache();
			DbDataStructs s = new DbDataStructs();
			s.V1_10(v);
			return s;
		}

		public DbInfo getDbInfo() throws NotesException {
			checkSession();
			return new DbInfo(fileName(path), path, "", store.serverName);
		}

		public DbDesign getDbDesign() throws NotesException {
			DbDesign d = new DbDesign();
			d.title = db().title;
			return d;
		}

		public void setTitle(String title) throws NotesException {
			db().title = title;
		}

		public DocData createDocument() throws NotesException {
			return docData(store.newDocument(db()));
		}

		public DocData getDocumentByUNID(String unid) throws NotesException {
			Store.Doc doc = db().byUNID(unid);
			if (doc == null) {
				throw new NotesException(4091, "Invalid universal id");
			}
			return docData(doc);
		}

		public DCData getAllDocuments() throws NotesException {
			return collection(db().snapshot());
		}

		public DCDataStructs getAllDocumentsU() throws NotesException {
			DCDataStructs s = new DCDataStructs();
			s.V1_12(new DCDataV1_12(getAllDocuments()));
			return s;
		}
	}

	//---------------------------------------------------------------------

	private DocData docData(Store.Doc doc) {
		synchronized (doc) {
			List<ItemData> items = new ArrayList<>();
			for (Store.StoredItem item : doc.items) {
				items.add(itemData(item));
			}
			return new DocData(docCache(doc), items.toArray(new ItemData[0]));
		}
	}

	private DocCache docCache(Store.Doc doc) {
		org.omg.CORBA.Object ref = refs.get(doc);
		if (ref == null) {
			Document servant = new Document(doc);
			IDocumentPOATie tie = new IDocumentPOATie(ObjectServer.ops(IDocumentOperations.class, servant));
			ref = server.ref(tie);
			refs.put(doc, ref);
			docsByServant.put(tie, doc);
		}
		DocCache c = new DocCache();
		c.docObject = IDocumentHelper.narrow(ref);
		c.noteID = doc.noteID;
		c.universalID = doc.unid;
		c.isNewNote = !doc.saved;
		c.created = Store.dateTime(doc.created);
		c.lastModified = Store.dateTime(doc.lastModified);
		c.lastAccessed = Store.dateTime(doc.lastModified);
		return c;
	}

	private ItemData itemData(Store.StoredItem item) {
		if (item.ref == null) {
			IItemPOATie tie = new IItemPOATie(ObjectServer.ops(IItemOperations.class, new Item(item)));
			item.ref = server.ref(tie);
			itemsByServant.put(tie, item);
		}
		ItemData d = new ItemData();
		d.name = item.name;
		d.type = item.type;
		d.flags = item.flags;
		d.values = item.value;
		d.itemObject = IItemHelper.narrow(item.ref);
		d.remoteID = new int[] { item.id };
		return d;
	}

	private DCData collection(List<Store.Doc> docs) {
		Collection servant = new Collection(docs);
		DCData d = new DCData();
		d.dcObject = IDocumentCollectionHelper.narrow(server.ref(new IDocumentCollectionPOATie(
				ObjectServer.ops(IDocumentCollectionOperations.class, servant))));
		d.count = docs.size();
		return d;
	}

	private Store.Doc docOf(IDocument ref) throws NotesException {
		Store.Doc doc = null;
		try {
			doc = docsByServant.get(server.servantOf(ref));
		} catch (RuntimeException e) {
			// not one of this server's documents
		}
		if (doc == null) {
			throw new NotesException(4406, "Not a document of this server");
		}
		return doc;
	}

	//---------------------------------------------------------------------

	public class Document {
		private final Store.Doc doc;

		Document(Store.Doc doc) {
			this.doc = doc;
		}

		public DocData getDocData() throws NotesException {
			checkSession();
			return docData(doc);
		}

		/** Applies the client's queued item changes in order; each created item is answered with its object. */
		public Transaction[] update(Transaction[] trans) throws NotesException {
			checkSession();
			List<Transaction> replies = new ArrayList<>();
			Map<Integer, Store.StoredItem> created = new java.util.HashMap<>();
			synchronized (doc) {
				for (Transaction t : trans) {
					Store.StoredItem target = t.item != null ? itemsByServant.get(server.servantOf(t.item)) : created.get(t.newID);
					switch (t.type) {
					case 7: {
						ItemData data = t.upd.discriminator() == 8 ? t.upd.newItem() : t.upd.appendedItem();
						if (t.upd.discriminator() == 8) {
							doc.items.removeIf(i -> i.name.equalsIgnoreCase(data.name));
						}
						Store.StoredItem item = new Store.StoredItem(store.nextItemID(), data.name, data.type, data.flags, data.values);
						doc.items.add(item);
						created.put(t.newID, item);
						UpdateDoc upd = new UpdateDoc();
						upd.remoteID(new int[] { item.id });
						replies.add(new Transaction(item.name, itemData(item).itemObject, 7, t.newID, upd));
						break;
					}
					case 5:
						if (target != null) {
							target.value = t.upd.itemVal();
						}
						break;
					case 4:
						if (target != null) {
							target.flags = t.upd.itemFlgs();
						}
						break;
					case 6:
						if (target != null) {
							doc.items.remove(target);
						} else {
							doc.items.removeIf(i -> i.name.equalsIgnoreCase(t.name));
						}
						break;
					default:
						throw new NotesException(4000, "Unknown transaction type " + t.type);
					}
				}
			}
			return replies.toArray(new Transaction[0]);
		}

		public boolean save(boolean force, boolean makeResponse, boolean markRead, DocCacheHolder saved) throws NotesException {
			checkSession();
			synchronized (doc) {
				doc.lastModified = new Date();
				if (!doc.saved) {
					doc.saved = true;
					synchronized (doc.db) {
						doc.db.docs.add(doc);
					}
				}
			}
			saved.value = docCache(doc);
			return true;
		}

		public boolean remove(boolean force) throws NotesException {
			checkSession();
			synchronized (doc.db) {
				doc.db.docs.remove(doc);
			}
			return true;
		}

		public IDatabase getParent() throws NotesException {
			checkSession();
			return database(doc.db, doc.db.path);
		}
	}

	public class Collection {
		private final List<Store.Doc> docs;

		Collection(List<Store.Doc> docs) {
			this.docs = docs;
		}

		public DCData getDCData() throws NotesException {
			checkSession();
			return collection(docs);
		}

		public DocData getFirstDocument() throws NotesException {
			checkSession();
			return docs.isEmpty() ? none() : docData(docs.get(0));
		}

		public DocData getNextDocument(IDocument ref) throws NotesException {
			checkSession();
			int i = docs.indexOf(docOf(ref));
			return i < 0 || i + 1 >= docs.size() ? none() : docData(docs.get(i + 1));
		}

		private DocData none() {
			DocCache c = new DocCache();
			c.created = c.lastModified = c.lastAccessed = Store.dateTime(new Date());
			return new DocData(c, new ItemData[0]);
		}
	}

	public class Item {
		private final Store.StoredItem item;

		Item(Store.StoredItem item) {
			this.item = item;
		}

		public ItemData getData() throws NotesException {
			checkSession();
			return itemData(item);
		}

		public String getValueAsString() throws NotesException {
			checkSession();
			ItemValue v = item.value;
			switch (v.discriminator()) {
			case 1:
				return Double.toString(v.DoubleValue());
			case 3:
				return v.StringValue();
			case 4:
				return String.join(";", v.StringArray());
			default:
				return "";
			}
		}

		public double getValueAsDouble() throws NotesException {
			checkSession();
			ItemValue v = item.value;
			if (v.discriminator() == 1) {
				return v.DoubleValue();
			}
			if (v.discriminator() == 2 && v.DoubleArray().length > 0) {
				return v.DoubleArray()[0];
			}
			return 0;
		}
	}
}
