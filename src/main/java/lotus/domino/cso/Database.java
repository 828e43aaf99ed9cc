/*
 * Adapts a remote database handle (IDatabase) to the lotus.domino.Database interface, forwarding
 * each call and wrapping returned remote handles or structs in local Document, View,
 * DocumentCollection, Agent, Form, ACL and Outline objects tied to this instance. Several
 * attributes come from cached snapshots (DbCache, the newer DbCacheV1_10 whose prev is that
 * DbCache, DbDesign, DbInfo): getters fill them lazily, and setters send the change remotely and
 * then patch any snapshot already loaded. The negotiated protocol version picks older or newer
 * remote calls, and validateVersion rejects features the peer lacks. Most operations begin with
 * validate(), which fails after remove(), and shared fields are guarded by synchronized(this).
 */
package lotus.domino.cso;

import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.ACLData;
import lotus.domino.corba.ACLDataU;
import lotus.domino.corba.AgentData;
import lotus.domino.corba.AgentDataStructs;
import lotus.domino.corba.DCData;
import lotus.domino.corba.DCDataStructs;
import lotus.domino.corba.DbCache;
import lotus.domino.corba.DbCacheV1_10;
import lotus.domino.corba.DbDataStructs;
import lotus.domino.corba.DbDesign;
import lotus.domino.corba.DbInfo;
import lotus.domino.corba.DocData;
import lotus.domino.corba.FormData;
import lotus.domino.corba.IDatabase;
import lotus.domino.corba.IDateTime;
import lotus.domino.corba.IDocument;
import lotus.domino.corba.IDocumentCollection;
import lotus.domino.corba.INoteCollection;
import lotus.domino.corba.IOutline;
import lotus.domino.corba.IReplication;
import lotus.domino.corba.IView;
import lotus.domino.corba.NameAndObject;
import lotus.domino.corba.ViewData;

public class Database
extends lotus.domino.cso.Base
implements lotus.domino.Database
{
	/**
	 * Remote handle that every forwarding call goes through. initializeMembers sets it to null
	 * before reloading, and so does markInvalid; while it is null, validateMembers throws
	 * uninitializedRemoteObject.
	 */
	private transient IDatabase rDB = null;
	/**
	 * Owning session: getParent returns it, wrappers receive it, and getServer and getAgent
	 * consult it for the server name and the agent protocol check.
	 */
	private transient lotus.domino.cso.Session lSession = null;
	/**
	 * ACL wrapper cached by getACL. Once it is set, grantAccess, revokeAccess and queryAccess work
	 * through it instead of calling the remote database directly.
	 */
	private transient lotus.domino.cso.ACL aclObj = null;
	/**
	 * Replication wrapper, created on the first successful getReplicationInfo and then reused.
	 */
	private transient lotus.domino.cso.Replication replicationObj = null;
	/**
	 * Value cached by getLastFixup; both fixup overloads reset it to null so the next read fetches
	 * a fresh date.
	 */
	private transient lotus.domino.cso.DateTime dtLastFixup = null;
	/**
	 * Snapshot used for properties that need protocol 1.10 or later. Its prev field is the DbCache
	 * held in cacheBuffer, so initializeMembers always sets the two together.
	 */
	private transient DbCacheV1_10 cacheBuffer110 = null;
	/**
	 * Older snapshot, which carries an isOpen flag; several getters reload it when it is null or
	 * was recorded while the database was closed.
	 */
	private transient DbCache cacheBuffer = null;
	/**
	 * Design attributes (title, categories, template names), fetched on the first getter that
	 * needs them and null until then.
	 */
	private transient DbDesign design = null;
	/**
	 * File name, path and replica ID; usually the info member of cacheBuffer, otherwise fetched
	 * alone through getDbInfo.
	 */
	private transient DbInfo info = null;
	/**
	 * Path supplied at construction. When it is set, getFilePath returns it without validation or
	 * a remote call.
	 */
	private transient String name = null;
	/**
	 * Set by remove(); after that, validate() throws on every call that checks it.
	 */
	private transient boolean deleted = false;

	/**
	 * Wraps only the remote handle; the snapshots load lazily on first use.
	 */
	Database(lotus.domino.cso.Session lS, IDatabase rdb) throws lotus.domino.NotesException
	{
		super(rdb, lS);
		rDB = rdb;
		lSession = lS;
	}

	/**
	 * Also records the path, so getFilePath and toString can answer locally.
	 */
	Database(lotus.domino.cso.Session lS, String namer, IDatabase rdb)
	{
		super(rdb, lS);
		lSession = lS;
		rDB = rdb;
		name = namer;
	}

	/**
	 * Seeds the object from a DbCache snapshot, taking the remote handle from its db field.
	 * cacheBuffer110 stays null, so on protocol 1.10 and later the first validateMembers(true)
	 * still loads the full union.
	 */
	Database(lotus.domino.cso.Session lS, DbCache data)
	{
		super(data.db, lS);
		lSession = lS;
		rDB = data.db;
		cacheBuffer = data;
		info = cacheBuffer.info;
	}

	/**
	 * The base class receives null because the handle lives inside the union; initializeMembers
	 * extracts it and calls setRBase. If the union carries no snapshot, rDB remains null.
	 */
	Database(lotus.domino.cso.Session lS, DbDataStructs data) throws lotus.domino.NotesException
	{
		super(null, lS);
		lSession = lS;
		initializeMembers(data);
	}

	/**
	 * Ensures the snapshots exist before a cached read. On 1.10 and later both buffers are
	 * required, and one getDbDataU call replaces both; on older protocols only DbCache is needed.
	 * With allowInit false, a missing snapshot throws uninitializedStruct instead of being
	 * fetched, which is how the sign overloads behave.
	 */
	void validateMembers(boolean allowInit) throws lotus.domino.NotesException
	{
		synchronized (this) {
			if(rDB == null)
				throw uninitializedRemoteObject();

			if(isProtocolVersionAtLeast(1L, 10L))
			{
				if(cacheBuffer == null || cacheBuffer110 == null) {
					if(!allowInit)
						throw uninitializedStruct();

					initializeMembers(rDB.getDbDataU());
				}
				return;
			}
			if(cacheBuffer == null) {
				if(!allowInit)
					throw uninitializedStruct();

				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
			}
		}
	}

	/**
	 * The three fields are cleared before decoding, so a union without a snapshot leaves rDB null
	 * and later calls fail in validateMembers. Only one discriminator value is accepted; any other
	 * throws notSupported with the fields already cleared.
	 */
	void initializeMembers(DbDataStructs data) throws lotus.domino.NotesException
	{
		DbCache temp;
		synchronized (this) {
			cacheBuffer = null;
			cacheBuffer110 = null;
			rDB = null;
			switch(data.discriminator())
			{
			case 1048586: 
				cacheBuffer110 = data.V1_10();
				if(cacheBuffer110 != null)
					cacheBuffer = cacheBuffer110.prev;
				temp = cacheBuffer;
				if(temp != null)
				{
					info = cacheBuffer.info;
					rDB = temp.db;
					// The design is refetched only if it had been loaded before, so it stays lazy.
					// This step has to follow the assignment of rDB because it uses the new
					// handle.
					if(design != null)
						design = rDB.getDbDesign();
					// Keeps the base class's handle in step with rDB.
					setRBase(rDB);
				}
				break;

			default:
				throw notSupported();
			}
		}
	}

	/**
	 * Reloads both snapshots from the current handle, which must therefore be non-null. A
	 * NotesException passes through unchanged; any other exception is wrapped as NotesException
	 * 4000 with the original as its cause.
	 */
	void refreshMembers() throws lotus.domino.NotesException
	{
		synchronized (this) {
			try
			{
				initializeMembers(rDB.getDbDataU());
			}
			catch(NotesException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new NotesException(4000, JavaString.getString("cannot_refresh_members"), e);
			}

		}
	}

	public String getURL() throws lotus.domino.NotesException
	{
		return rDB.getURL();
	}

	/**
	 * Needs protocol 1.10 or later, which validateVersion enforces before the remote call.
	 */
	public String getNotesURL() throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			return rDB.getNotesURL();
		}
	}

	/**
	 * Makes the same remote getURL call as getURL, but only after validation and while holding the
	 * lock.
	 */
	public String getHttpURL() throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			return rDB.getURL();
		}
	}

	public int compact() throws lotus.domino.NotesException
	{
		validate();
		return rDB.compact();
	}

	/**
	 * String form of the compact options; the int forms go through a separate remote method that
	 * also takes a replica ID.
	 */
	public int compactWithOptions(String opts) throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			return rDB.compactWithOptionsString(STR(opts));
		}
	}

	/**
	 * Same as the three-argument form with a null replicaid; both pass the value through STR.
	 */
	public int compactWithOptions(int opts) throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			return rDB.compactWithOptionsInt(opts, STR(null));
		}
	}

	public int compactWithOptions(int opts, String replicaid) throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			return rDB.compactWithOptionsInt(opts, STR(replicaid));
		}
	}

	/**
	 * Uses copy options 0. The new remote database is wrapped with this session, and a null remote
	 * result gives null.
	 */
	public lotus.domino.Database createCopy(String Server, String DBPath)
	throws lotus.domino.NotesException
	{
		validate();
		IDatabase db = rDB.createCopy(STR(Server), STR(DBPath), 0);
		if(db == null)
			return null;
		else
			return new Database(lSession, db);
	}

	public lotus.domino.Database createCopy(String Server, String DBPath, int opts)
	throws lotus.domino.NotesException
	{
		validate();
		IDatabase db = rDB.createCopy(STR(Server), STR(DBPath), opts);
		if(db == null)
			return null;
		else
			return new Database(lSession, db);
	}

	/**
	 * Returns null when the remote call gives no DocData or the DocData holds no document object;
	 * otherwise the struct is wrapped with this database as parent.
	 */
	public lotus.domino.Document createDocument()
	throws lotus.domino.NotesException
	{
		validate();
		DocData doc = rDB.createDocument();
		if(doc == null || doc.doc.docObject == null)
			return null;
		else
			return new Document(this, doc);
	}

	/**
	 * Passes copyType 0 to the same remote call that the four-argument overload uses.
	 */
	public lotus.domino.Database createFromTemplate(String server, String DBPath, boolean InheritFutureDesignFlag)
	throws lotus.domino.NotesException
	{
		validate();
		IDatabase db = rDB.createFromTemplate(STR(server), STR(DBPath), InheritFutureDesignFlag, 0);
		if(db == null)
			return null;
		else
			return new Database(lSession, db);
	}

	public lotus.domino.Database createFromTemplate(String server, String DBPath, boolean InheritFutureDesignFlag, int copyType)
	throws lotus.domino.NotesException
	{
		validate();
		IDatabase db = rDB.createFromTemplate(STR(server), STR(DBPath), InheritFutureDesignFlag, copyType);
		if(db == null)
			return null;
		else
			return new Database(lSession, db);
	}

	public lotus.domino.Database createFromTemplate(String Server, String DestTemplateName, boolean DBInherit, int CopyAllDocuments, boolean copyActiveDocumentsOnly)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void createFTIndex(int Option, boolean Language)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.createFTIndex(Option, Language);
		}
	}

	public lotus.domino.Database createReplica(String Server, String ReplicaName)
	throws lotus.domino.NotesException
	{
		validate();
		IDatabase db = rDB.createReplica(STR(Server), STR(ReplicaName));
		if(db == null)
			return null;
		else
			return new Database(lSession, db);
	}

	/**
	 * Delegates with MaxDocs 0, sortOpt 8 and OtherOpt 0.
	 */
	public lotus.domino.DocumentCollection FTSearch(String Query)
	throws lotus.domino.NotesException
	{
		return FTSearch(Query, 0, 8, 0);
	}

	public lotus.domino.DocumentCollection FTSearch(String Query, int MaxDocs)
	throws lotus.domino.NotesException
	{
		return FTSearch(Query, MaxDocs, 8, 0);
	}

	/**
	 * On protocol 1.12 or later the remote returns a union. Its V1_12().prev part is checked for a
	 * collection object, but the whole union goes to DocumentCollection. Older peers return a
	 * plain DCData. In both cases the result is null when no collection object comes back.
	 */
	public lotus.domino.DocumentCollection FTSearch(String Query, int MaxDocs, int sortOpt, int OtherOpt)
	throws lotus.domino.NotesException
	{
		validate();
		if(isProtocolVersionAtLeast(1L, 12L))
		{
			DCDataStructs structs = rDB.FTSearchU(STR(Query), MaxDocs, sortOpt, OtherOpt);
			if(structs != null)
			{
				DCData data = structs.V1_12().prev;
				if(data.dcObject != null)
					return new DocumentCollection(this, null, structs);
				else
					return null;
			} else
			{
				return null;
			}
		} else
		{
			DCData coll = rDB.FTSearch(STR(Query), MaxDocs, sortOpt, OtherOpt);
			if(coll != null && coll.dcObject != null)
				return new DocumentCollection(this, null, coll);
			else
				return null;
		}
	}

	/**
	 * MaxDocs is fixed at 0 and start goes last in the remote call; for example start 11 and Count
	 * 10 become ftSearchRange(query, 0, 10, sortOpt, otherOpt, 11).
	 */
	public lotus.domino.DocumentCollection FTSearchRange(String Query, int start, int Count, int sortOpt, int otherOpt)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			if(isProtocolVersionAtLeast(1L, 12L))
			{
				DCDataStructs structs = rDB.ftSearchRangeU(STR(Query), 0, Count, sortOpt, otherOpt, start);
				if(structs != null)
				{
					DCData data = structs.V1_12().prev;
					if(data.dcObject != null)
						return new DocumentCollection(this, null, structs);
					else
						return null;
				} else
				{
					return null;
				}
			} else
			{
				DCData coll = rDB.ftSearchRange(STR(Query), 0, Count, sortOpt, otherOpt, start);
				if(coll != null && coll.dcObject != null)
					return new DocumentCollection(this, null, coll);
				else
					return null;
			}
		}
	}

	/**
	 * validate() runs outside the lock. A cached wrapper is reused while its validFlag holds;
	 * otherwise the ACL is fetched again in the protocol-specific form.
	 */
	public lotus.domino.ACL getACL() throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			// The whole protocol branch below is the body of this if, so a valid cached ACL skips
			// straight to the return.
			if(aclObj == null || !aclObj.validFlag())
				if(isProtocolVersionAtLeast(1L, 10L))
				{
					ACLDataU dataU = rDB.getACLDataU();
					if(dataU != null)
					{
						ACLData acldata = dataU.V1_10().prev;
						if(acldata.ACLObject != null)
							aclObj = new ACL(this, dataU);
						else
							return null;
					} else
					{
						// A failed fetch returns null and leaves aclObj as it was.
						return null;
					}
				} else
				{
					ACLData acldata = rDB.getACL();
					if(acldata != null && acldata.ACLObject != null)
						aclObj = new ACL(this, acldata);
					else
						return null;
				}
		}
		return aclObj;
	}

	/**
	 * Loads the snapshot first through validateMembers(true). A null log from the remote becomes
	 * an empty Vector rather than null.
	 */
	public java.util.Vector getACLActivityLog()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			String logInDominoFormat[] = rDB.getACLActivityLog();
			if(logInDominoFormat == null)
				return new Vector(1);
			else
				return Utils.strArrayToVector(logInDominoFormat);
		}
	}

	/**
	 * Caches the wrapper after the first non-null remote result; a null result leaves the field
	 * null, so the next call asks again.
	 */
	public lotus.domino.Replication getReplicationInfo()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(replicationObj == null)
			{
				IReplication replObj = rDB.getReplicationInfo();
				if(replObj != null)
					replicationObj = new Replication(this, replObj);
			}
		}
		return replicationObj;
	}

	/**
	 * The protocol check uses the session's version (1.1) rather than this object's. The newer
	 * path looks for the agent object inside Data502().Data50.
	 */
	public lotus.domino.Agent getAgent(String name)
	throws lotus.domino.NotesException
	{
		validate();
		if(lSession.isProtocolVersionAtLeast(1L, 1L))
		{
			AgentDataStructs structs = rDB.getAgent_U(STR(name));
			if(structs != null && structs.Data502().Data50.agentObject != null)
				return new Agent(this, structs);
			else
				return null;
		}
		AgentData data = rDB.getAgent(STR(name));
		if(data != null && data.agentObject != null)
			return new Agent(this, data);
		else
			return null;
	}

	/**
	 * A null remote array gives null, and an empty array gives an empty Vector. Each wrapper is
	 * built from the name and remote object in the same order as the array.
	 */
	public java.util.Vector getAgents()
	throws lotus.domino.NotesException
	{
		validate();
		NameAndObject agents[] = rDB.getAgents();
		if(agents == null)
			return null;
		Vector retAgents = new Vector(agents.length);
		for(int x = 0; x < agents.length; x++)
			retAgents.addElement(new Agent(this, agents[x].name, agents[x].agentObject));

		return retAgents;
	}

	/**
	 * Same union-versus-plain-struct split as FTSearch, with the same null rules.
	 */
	public lotus.domino.DocumentCollection getAllDocuments()
	throws lotus.domino.NotesException
	{
		validate();
		if(isProtocolVersionAtLeast(1L, 12L))
		{
			DCDataStructs structs = rDB.getAllDocumentsU();
			if(structs != null)
			{
				DCData coll = structs.V1_12().prev;
				if(coll.dcObject != null)
					return new DocumentCollection(this, null, structs);
				else
					return null;
			} else
			{
				return null;
			}
		} else
		{
			DCData coll = rDB.getAllDocuments();
			if(coll != null && coll.dcObject != null)
				return new DocumentCollection(this, null, coll);
			else
				return null;
		}
	}

	/**
	 * Fetches the design on first use and serves every later read from it.
	 */
	public String getCategories() throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(design == null)
				design = rDB.getDbDesign();
			return design.categories;
		}
	}

	/**
	 * The remote update comes first; the cached design is patched only when it is already loaded,
	 * so an unloaded design gets the new value when it is first fetched.
	 */
	public void setCategories(String categ) throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.setCategories(STR(categ));
			if(design != null)
				design.categories = categ;
		}
	}

	/**
	 * Reloads DbCache, and info with it, when the snapshot is missing or was captured while
	 * closed. A new DateTime is built from the cached creation value on each call.
	 */
	public lotus.domino.DateTime getCreated()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(cacheBuffer == null || !cacheBuffer.isOpen)
			{
				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
			}
			return new DateTime(lSession, cacheBuffer.created);
		}
	}

	public int getCurrentAccessLevel()
	throws lotus.domino.NotesException
	{
		validate();
		return rDB.getCurrentAccessLevel();
	}

	public String getDesignTemplateName()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(design == null)
				design = rDB.getDbDesign();
			return design.designTemplateName;
		}
	}

	public lotus.domino.Document getDocumentByID(String ID)
	throws lotus.domino.NotesException
	{
		validate();
		DocData doc = rDB.getDocumentByID(STR(ID));
		if(doc == null || doc.doc.docObject == null)
			return null;
		else
			return new Document(this, doc);
	}

	/**
	 * Package-private variant of getDocumentByID that calls the remote getVEDocumentByID, with the
	 * same null rules.
	 */
	lotus.domino.Document getVEDocumentByID(String ID) throws lotus.domino.NotesException
	{
		validate();
		DocData doc = rDB.getVEDocumentByID(STR(ID));
		if(doc == null || doc.doc.docObject == null)
			return null;
		else
			return new Document(this, doc);
	}

	public lotus.domino.Document getDocumentByUNID(String UNID)
	throws lotus.domino.NotesException
	{
		validate();
		DocData doc = rDB.getDocumentByUNID(STR(UNID));
		if(doc == null || doc.doc.docObject == null)
			return null;
		else
			return new Document(this, doc);
	}

	/**
	 * Short form: passes empty strings for every credential and the realm, and false for
	 * ReturnImmediately and ReturnHeaderInfo.
	 */
	public lotus.domino.Document getDocumentByURL(String url, boolean TrimBody)
	throws lotus.domino.NotesException
	{
		return getDocumentByURL(url, TrimBody, TrimBody, false, "", "", "", "", "", false);
	}

	public lotus.domino.Document getDocumentByURL(String url, boolean TrimBody, boolean ReqLoginCookie, boolean ReturnImmediately, String user, String pwd, String puser, String ppwd, String realm, boolean ReturnHeaderInfo)
	throws lotus.domino.NotesException
	{
		validate();
		DocData doc = rDB.getDocumentByURL(STR(url), TrimBody, ReqLoginCookie, ReturnImmediately, STR(user), STR(pwd), STR(puser), STR(ppwd), STR(realm), ReturnHeaderInfo);
		if(doc == null || doc.doc.docObject == null)
			return null;
		else
			return new Document(this, doc);
	}

	/**
	 * Loads info through getDbInfo only when it is still null.
	 */
	public String getFileName() throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(info == null)
				info = rDB.getDbInfo();
			return info.fileName;
		}
	}

	/**
	 * The stored name short-circuits both validation and the remote lookup, so this still answers
	 * after remove() whenever a name was supplied.
	 */
	public String getFilePath() throws lotus.domino.NotesException
	{
		if(name != null)
			return name;
		validate();
		synchronized (this) {
			if(info == null)
				info = rDB.getDbInfo();
			return info.filePath;
		}
	}

	/**
	 * Wraps a bare IDocument rather than a DocData struct; the result is null when the remote has
	 * no profile document for the user.
	 */
	private lotus.domino.Document getFirstProfileDoc(String user) throws lotus.domino.NotesException
	{
		validate();
		IDocument doc = rDB.getFirstProfileDoc(STR(user));
		if(doc != null)
			return new Document(this, doc);
		else
			return null;
	}

	/**
	 * Takes no argument, so the position it advances from is kept remotely after
	 * getFirstProfileDoc.
	 */
	private lotus.domino.Document getNextProfileDoc() throws lotus.domino.NotesException
	{
		validate();
		IDocument doc = rDB.getNextProfileDoc();
		if(doc != null)
			return new Document(this, doc);
		else
			return null;
	}

	public lotus.domino.DocumentCollection getProfileDocCollection(String user)
	throws lotus.domino.NotesException
	{
		validate();
		IDocumentCollection coll = rDB.getProfileDocCollection(STR(user));
		if(coll != null)
			return new DocumentCollection(this, null, coll);
		else
			return null;
	}

	/**
	 * The remote call takes the arguments in a different order: startDoc, docCount and SortCol
	 * come before sortOpt and otherOpt. The result is a single Document.
	 */
	public lotus.domino.Document FTDomainSearch(String Query, int MaxDocs, int sortOpt, int otherOpt, int startDoc, int docCount, String SortCol)
	throws lotus.domino.NotesException
	{
		validate();
		IDocument doc = rDB.FTDomainSearch(STR(Query), MaxDocs, startDoc, docCount, STR(SortCol), sortOpt, otherOpt);
		if(doc != null)
			return new Document(this, doc);
		else
			return null;
	}

	public lotus.domino.Outline getOutline(String name)
	throws lotus.domino.NotesException
	{
		validate();
		IOutline outline = rDB.getOutline(STR(name));
		if(outline != null)
			return new Outline(outline, lSession, this);
		else
			return null;
	}

	public lotus.domino.Outline createOutline(String name)
	throws lotus.domino.NotesException
	{
		// Delegates with usedefaultOL false.
		return createOutline(name, false);
	}

	public lotus.domino.Outline createOutline(String name, boolean usedefaultOL)
	throws lotus.domino.NotesException
	{
		validate();
		IOutline outline = rDB.createOutline(STR(name), usedefaultOL);
		if(outline != null)
			return new Outline(outline, lSession, this);
		else
			return null;
	}

	public lotus.domino.NoteCollection createNoteCollection(boolean EmptyCollection)
	throws lotus.domino.NotesException
	{
		validate();
		INoteCollection coll = rDB.createNoteCollection(EmptyCollection);
		if(coll != null)
			return new NoteCollection(this, coll);
		else
			return null;
	}

	public void enableFolder(String FolderName) throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.enableFolder(STR(FolderName));
		}
	}

	public boolean getFolderReferencesEnabled() throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			return rDB.getFolderReferencesEnabled();
		}
	}

	public void setFolderReferencesEnabled(boolean flag) throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.setFolderReferencesEnabled(flag);
		}
	}

	public lotus.domino.Form getForm(String name)
	throws lotus.domino.NotesException
	{
		validate();
		FormData data = rDB.getForm(STR(name));
		if(data != null && data.formObject != null)
			return new Form(this, data);
		else
			return null;
	}

	public java.util.Vector getForms()
	throws lotus.domino.NotesException
	{
		validate();
		NameAndObject forms[] = rDB.getForms();
		if(forms == null)
			return null;
		Vector retForms = new Vector(forms.length);
		for(int x = 0; x < forms.length; x++)
			retForms.addElement(new Form(this, forms[x].name, forms[x].formObject));

		return retForms;
	}

	/**
	 * Served from the 1.10 snapshot, which validateMembers(true) loads if it is missing.
	 */
	public int getFTIndexFrequency()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.ftIndexFrequency;
		}
	}

	/**
	 * Writes the value remotely and then into the snapshot, so a following getFTIndexFrequency
	 * agrees without a reload.
	 */
	public void setFTIndexFrequency(int Frequency)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			rDB.setFTIndexFrequency(Frequency);
			cacheBuffer110.ftIndexFrequency = Frequency;
		}
	}

	/**
	 * Fetched from the remote on each call; nothing is cached.
	 */
	public lotus.domino.DateTime getLastFTIndexed()
	throws lotus.domino.NotesException
	{
		validate();
		return new DateTime(lSession, rDB.getLastFTIndexed());
	}

	public lotus.domino.DateTime getLastModified()
	throws lotus.domino.NotesException
	{
		validate();
		return new DateTime(lSession, rDB.getLastModified());
	}

	/**
	 * A null remote array gives null, unlike getACLActivityLog, which returns an empty Vector.
	 */
	public java.util.Vector getManagers()
	throws lotus.domino.NotesException
	{
		validate();
		String managers[] = rDB.getManagers();
		if(managers == null)
			return null;
		else
			return Utils.strArrayToVector(managers);
	}

	public lotus.domino.Session getParent()
	{
		return lSession;
	}

	public double getPercentUsed()
	throws lotus.domino.NotesException
	{
		validate();
		return rDB.getPercentUsed();
	}

	public lotus.domino.Document getProfileDocument(String name, String key)
	throws lotus.domino.NotesException
	{
		validate();
		DocData doc = rDB.getProfileDocument(STR(name), STR(key));
		if(doc == null || doc.doc.docObject == null)
			return null;
		else
			return new Document(this, doc);
	}

	/**
	 * An empty or null replica ID counts as missing and triggers a fresh getDbInfo, which replaces
	 * the whole info struct.
	 */
	public String getReplicaID()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(info == null || info.replicaID == null || info.replicaID.length() == 0)
				info = rDB.getDbInfo();
			return info.replicaID;
		}
	}

	/**
	 * Peers at protocol 1.8 or later report the server themselves; older ones fall back to the
	 * session's server name.
	 */
	public String getServer()
	throws lotus.domino.NotesException
	{
		validate();
		if(isProtocolVersionAtLeast(1L, 8L))
			return rDB.getServer();
		else
			return lSession.getServerName();
	}

	public double getSize()
	throws lotus.domino.NotesException
	{
		validate();
		return rDB.getSize();
	}

	/**
	 * Same reload rule as getCreated: a missing snapshot or one recorded while closed is fetched
	 * again.
	 */
	public int getSizeQuota()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(cacheBuffer == null || !cacheBuffer.isOpen)
			{
				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
			}
			return cacheBuffer.sizeQuota;
		}
	}

	/**
	 * The mask keeps only the low 32 bits as a non-negative long, so a field value of -1 comes
	 * back as 4294967295.
	 */
	public long getMaxSize()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(cacheBuffer == null || !cacheBuffer.isOpen)
			{
				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
			}
			return cacheBuffer.maxSize & 0xffffffffL;
		}
	}

	/**
	 * Updates the cached quota only when a snapshot exists; otherwise the next getter fetches it
	 * remotely.
	 */
	public void setSizeQuota(int count)
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.setSizeQuota(count);
			if(cacheBuffer != null)
				cacheBuffer.sizeQuota = count;
		}
	}

	public String getTemplateName()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(design == null)
				design = rDB.getDbDesign();
			return design.templateName;
		}
	}

	public String getTitle()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(design == null)
				design = rDB.getDbDesign();
			return design.title;
		}
	}

	public void setTitle(String title)
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.setTitle(STR(title));
			if(design != null)
				design.title = title;
		}
	}

	/**
	 * Served from the 1.10 snapshot after validateMembers(true).
	 */
	public int getType()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.type;
		}
	}

	public String getURLHeaderInfo(String url, String username, String password, String proxyUsername, String proxyPassword, String lpEncodingOptions)
	throws lotus.domino.NotesException
	{
		validate();
		return rDB.getURLHeaderInfo(STR(url), STR(username), STR(password), STR(proxyUsername), STR(proxyPassword), STR(lpEncodingOptions));
	}

	/**
	 * Returns null when the remote gives no ViewData or the ViewData holds no view object.
	 */
	public lotus.domino.View getView(String name)
	throws lotus.domino.NotesException
	{
		validate();
		ViewData data = rDB.getView(STR(name));
		if(data != null && data.viewObject != null)
			return new View(this, data);
		else
			return null;
	}

	public java.util.Vector getViews()
	throws lotus.domino.NotesException
	{
		validate();
		NameAndObject views[] = rDB.getViews();
		if(views == null)
			return null;
		Vector retViews = new Vector(views.length);
		for(int x = 0; x < views.length; x++)
			retViews.addElement(new View(this, views[x].name, views[x].viewObject));

		return retViews;
	}

	/**
	 * With a cached ACL, an existing entry has its level changed or a new entry is created, and
	 * the ACL is saved, so the cached wrapper stays in step. Without one, the change goes straight
	 * to the remote database.
	 */
	public void grantAccess(String name, int level)
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(aclObj != null)
			{
				ACLEntry entry = (ACLEntry)aclObj.getEntry(name);
				if(entry != null)
					entry.setLevel(level);
				else
					entry = (ACLEntry)aclObj.createACLEntry(name, level);
				aclObj.save();
			} else
			{
				rDB.grantAccess(STR(name), level);
			}
		}
	}

	/**
	 * Unlike getCreated, this reloads only a null snapshot; a snapshot marked closed is still
	 * used.
	 */
	public boolean isDelayUpdates()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(cacheBuffer == null)
			{
				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
			}
			return cacheBuffer.delayUpdates;
		}
	}

	public void setDelayUpdates(boolean delay)
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.setDelayUpdates(delay);
			if(cacheBuffer != null)
				cacheBuffer.delayUpdates = delay;
		}
	}

	public boolean isFTIndexed()
	throws lotus.domino.NotesException
	{
		validate();
		return rDB.isFTIndexed();
	}

	public boolean isInMultiDbIndexing()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isInMultiDbIndexing;
		}
	}

	/**
	 * Pushes the flag remotely and then patches the 1.10 snapshot.
	 */
	public void setInMultiDbIndexing(boolean multiDbIndex)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			rDB.setMultiDbIndexing(multiDbIndex);
			cacheBuffer110.isInMultiDbIndexing = multiDbIndex;
		}
	}

	public boolean isLink()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isLink;
		}
	}

	public boolean isMultiDbSearch()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(cacheBuffer == null || !cacheBuffer.isOpen)
			{
				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
			}
			return cacheBuffer.isMultiDbSearch;
		}
	}

	/**
	 * Only a null snapshot causes a fetch here, and info is not reassigned from it.
	 */
	public boolean isPrivateAddressBook()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(cacheBuffer == null)
				cacheBuffer = rDB.getDbCache();
			return cacheBuffer.isPrivateAddressBook;
		}
	}

	public boolean isPublicAddressBook()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(cacheBuffer == null)
				cacheBuffer = rDB.getDbCache();
			return cacheBuffer.isPublicAddressBook;
		}
	}

	/**
	 * When the remote reports the database closed, returns false without touching the caches. When
	 * it is open but the snapshot was taken while closed, the snapshot is refreshed and the design
	 * dropped so it reloads on its next use.
	 */
	public boolean isOpen()
	throws lotus.domino.NotesException
	{
		validate();
		boolean lIsOpen = rDB.isOpen();
		if(!lIsOpen)
			return lIsOpen;
		synchronized (this) {
			if(cacheBuffer != null && !cacheBuffer.isOpen)
			{
				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
				design = null;
			}
		}
		return true;
	}

	/**
	 * After a successful remote open, only the caches already loaded are refreshed; those not yet
	 * loaded stay lazy.
	 */
	public boolean open()
	throws lotus.domino.NotesException
	{
		validate();
		if(!rDB.open())
			return false;
		synchronized (this) {
			if(design != null)
				design = rDB.getDbDesign();
			if(cacheBuffer != null)
			{
				cacheBuffer = rDB.getDbCache();
				info = cacheBuffer.info;
			}
		}
		return true;
	}

	/**
	 * The union is reloaded only if the 1.10 snapshot had been loaded; otherwise validateMembers
	 * fetches it on its next use.
	 */
	public boolean openByReplicaID(String server, String replicaID)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			boolean ret = rDB.openByReplicaID(STR(server), STR(replicaID));
			if(ret && cacheBuffer110 != null)
				initializeMembers(rDB.getDbDataU());
			return ret;
		}
	}

	/**
	 * A DateTime backed by a remote handle passes that handle. One without a handle sends its data
	 * struct through openIfModifiedStruct, and a null date passes null.
	 */
	public boolean openIfModified(String server, String dbFilePath, lotus.domino.DateTime lastDate)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			boolean ret;
			if(lastDate != null)
			{
				IDateTime rdt = ((DateTime)lastDate).getRDateTime();
				if(rdt != null)
				{
					ret = rDB.openIfModified(STR(server), STR(dbFilePath), rdt);
				} else
				{
					lotus.domino.corba.DateTime dt = ((DateTime)lastDate).getDateTimeData();
					ret = rDB.openIfModifiedStruct(STR(server), STR(dbFilePath), dt);
				}
			} else
			{
				ret = rDB.openIfModified(STR(server), STR(dbFilePath), null);
			}
			if(ret && cacheBuffer110 != null)
				initializeMembers(rDB.getDbDataU());
			return ret;
		}
	}

	/**
	 * Same reload rule as openByReplicaID.
	 */
	public boolean openWithFailover(String server, String filePath)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			boolean ret = rDB.openWithFailover(STR(server), STR(filePath));
			if(ret && cacheBuffer110 != null)
				initializeMembers(rDB.getDbDataU());
			return ret;
		}
	}

	/**
	 * With a cached ACL, the level is read locally, and a member with no entry gets 0. Otherwise
	 * the remote query runs after the lock is released.
	 */
	public int queryAccess(String mbr)
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(aclObj != null)
			{
				lotus.domino.ACLEntry entry = aclObj.getEntry(mbr);
				if(entry != null)
					return entry.getLevel();
				else
					return 0;
			}
		}
		return rDB.queryAccess(STR(mbr));
	}

	public int queryAccessPrivileges(String mbr)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			return rDB.queryAccessPrivileges(STR(mbr));
		}
	}

	/**
	 * Needs protocol 1.11. A null result becomes an empty Vector.
	 */
	public Vector queryAccessRoles(String mbr)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 11L);
			String roles[] = rDB.queryAccessRoles(STR(mbr));
			if(roles == null)
				return new Vector(1);
			else
				return Utils.strArrayToVector(roles);
		}
	}

	/**
	 * Once this is set, validate() throws error 4376 on every later validated call.
	 */
	public void remove()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.remove();
			deleted = true;
		}
	}

	public boolean replicate(String server)
	throws lotus.domino.NotesException
	{
		validate();
		return rDB.replicate(STR(server));
	}

	public void removeFTIndex()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.removeFTIndex();
		}
	}

	/**
	 * Like grantAccess: the cached ACL is edited and saved when present, and the remote call is
	 * used otherwise.
	 */
	public void revokeAccess(String Name)
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			if(aclObj != null)
			{
				aclObj.removeACLEntry(Name);
				aclObj.save();
			} else
			{
				rDB.revokeAccess(STR(Name));
			}
		}
	}

	public lotus.domino.DocumentCollection search(String formula)
	throws lotus.domino.NotesException
	{
		// Delegates with no cutoff date and maxdocs 0.
		return search(formula, null, 0);
	}

	public lotus.domino.DocumentCollection search(String formula, lotus.domino.DateTime dt)
	throws lotus.domino.NotesException
	{
		return search(formula, dt, 0);
	}

	/**
	 * The cutoff date is passed the same way as in openIfModified. Protocol 1.12 or later returns
	 * a union that is checked through V1_12().prev; older peers return a plain DCData.
	 */
	public lotus.domino.DocumentCollection search(String formula, lotus.domino.DateTime dt, int maxdocs)
	throws lotus.domino.NotesException
	{
		validate();
		if(isProtocolVersionAtLeast(1L, 12L))
		{
			DCDataStructs structs = null;
			if(dt != null)
			{
				IDateTime rdt = ((DateTime)dt).getRDateTime();
				if(rdt != null)
				{
					structs = rDB.searchU(STR(formula), rdt, maxdocs);
				} else
				{
					lotus.domino.corba.DateTime dtdata = ((DateTime)dt).getDateTimeData();
					structs = rDB.searchStructU(STR(formula), dtdata, maxdocs);
				}
			} else
			{
				structs = rDB.searchU(STR(formula), null, maxdocs);
			}
			if(structs != null)
			{
				DCData data = structs.V1_12().prev;
				if(data.dcObject != null)
					return new DocumentCollection(this, null, structs);
				else
					return null;
			} else
			{
				return null;
			}
		}
		DCData coll = null;
		if(dt != null)
		{
			IDateTime rdt = ((DateTime)dt).getRDateTime();
			if(rdt != null)
			{
				coll = rDB.search(STR(formula), rdt, maxdocs);
			} else
			{
				lotus.domino.corba.DateTime dtdata = ((DateTime)dt).getDateTimeData();
				coll = rDB.searchStruct(STR(formula), dtdata, maxdocs);
			}
		} else
		{
			coll = rDB.search(STR(formula), null, maxdocs);
		}
		if(coll != null && coll.dcObject != null)
			return new DocumentCollection(this, null, coll);
		else
			return null;
	}

	/**
	 * Any exception from getFilePath becomes a null result, so this method never throws.
	 */
	public String toString()
	{
		String filePath;
		try
		{
			filePath = getFilePath();
		}
		catch(Exception e)
		{
			filePath = null;
		}
		return filePath;
	}

	public void updateFTIndex(boolean FullUpdate)
	throws lotus.domino.NotesException
	{
		validate();
		rDB.updateFTIndex(FullUpdate);
	}

	/**
	 * Same pattern as the other 1.10 flags: the value is read from the snapshot loaded by
	 * validateMembers(true).
	 */
	public boolean isDocumentLockingEnabled()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isDocumentLockingEnabled;
		}
	}

	public void setDocumentLockingEnabled(boolean flag)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			rDB.setDocumentLockingEnabled(flag);
			cacheBuffer110.isDocumentLockingEnabled = flag;
		}
	}

	public boolean isDesignLockingEnabled()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isDesignLockingEnabled;
		}
	}

	public void setDesignLockingEnabled(boolean flag)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			rDB.setDesignLockingEnabled(flag);
			cacheBuffer110.isDesignLockingEnabled = flag;
		}
	}

	/**
	 * validateMembers(false) requires the snapshot to be loaded already and throws instead of
	 * fetching it. The defaults are options 0, signOptions false, an empty password and idFileSpec
	 * false.
	 */
	public void sign()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(false);
			rDB.sign(0, false, "", false);
		}
	}

	public void sign(int options)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(false);
			rDB.sign(options, false, "", false);
		}
	}

	public void sign(int options, boolean signOptions)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(false);
			rDB.sign(options, signOptions, "", false);
		}
	}

	public void sign(int options, boolean signOptions, String idPassword)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(false);
			rDB.sign(options, signOptions, idPassword, false);
		}
	}

	public void sign(int options, boolean signOptions, String idPassword, boolean idFileSpec)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(false);
			rDB.sign(options, signOptions, idPassword, idFileSpec);
		}
	}

	/**
	 * coll is dereferenced for its remote collection handle, so it must not be null.
	 */
	DocData getDocDataByID(String id, int docAttachID, DocumentCollection coll)
	throws lotus.domino.NotesException
	{
		validate();
		return rDB.getDCDocumentByID(STR(id), docAttachID, coll.getRCollection());
	}

	/**
	 * Returns the current handle, which is null after markInvalid or after initializeMembers
	 * received a union without a snapshot.
	 */
	IDatabase getRDatabase()
	{
		return rDB;
	}

	/**
	 * Clears the handle before the base class marks itself invalid; validateMembers then throws
	 * uninitializedRemoteObject.
	 */
	void markInvalid()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			rDB = null;
			super.markInvalid();
		}
	}

	/**
	 * The deleted check comes first, so a removed database reports error 4376 rather than whatever
	 * checkValid would raise.
	 */
	private void validate()
	throws lotus.domino.NotesException
	{
		if(deleted)
			throw new NotesException(4376, JavaString.getString("object_deleted"));
		checkValid();
	}

	/**
	 * Defaults: an empty name, no selection formula, no template view and a temporary index.
	 */
	public lotus.domino.View createView()
	throws lotus.domino.NotesException
	{
		return createView("", null, null, true);
	}

	public lotus.domino.View createView(String View_Name)
	throws lotus.domino.NotesException
	{
		return createView(View_Name, null, null, true);
	}

	public lotus.domino.View createView(String View_Name, String SelectionFormula)
	throws lotus.domino.NotesException
	{
		return createView(View_Name, SelectionFormula, null, true);
	}

	public lotus.domino.View createView(String View_Name, String SelectionFormula, lotus.domino.View initializationView)
	throws lotus.domino.NotesException
	{
		return createView(View_Name, SelectionFormula, initializationView, true);
	}

	/**
	 * A template view must be this package's View so that its remote handle can be passed; without
	 * one, null goes to the remote call.
	 */
	public lotus.domino.View createView(String View_Name, String SelectionFormula, lotus.domino.View initializationView, boolean asTemporaryIndex)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			IView rview = null;
			if(initializationView != null)
				rview = ((View)initializationView).getRView();
			IView newView = rDB.createView(STR(View_Name), STR(SelectionFormula), rview, asTemporaryIndex);
			if(newView != null)
				return new View(this, newView);
			else
				return null;
		}
	}

	/**
	 * Clears the cached last-fixup date so getLastFixup fetches the new one.
	 */
	public void fixup()
	throws lotus.domino.NotesException
	{
		validate();
		synchronized (this) {
			rDB.fixup();
			dtLastFixup = null;
		}
	}

	public void fixup(int options)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.fixupWithOpts(options);
			dtLastFixup = null;
		}
	}

	public void markForDelete()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.markForDelete();
		}
	}

	/**
	 * Read from the 1.10 snapshot loaded by validateMembers(true).
	 */
	public boolean isInService()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isInService;
		}
	}

	public void setInService(boolean flag)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.setInService(flag);
		}
	}

	public boolean isPendingDelete()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isPendingDelete;
		}
	}

	public int getFileFormat()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.fileFormat;
		}
	}

	public long getSizeWarning()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.sizeWarning;
		}
	}

	public void setSizeWarning(int limit)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.setSizeWarning(limit);
		}
	}

	/**
	 * The date is fetched once and reused until a fixup call clears it.
	 */
	public lotus.domino.DateTime getLastFixup()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			if(dtLastFixup == null)
				dtLastFixup = new DateTime(lSession, rDB.getLastFixup());
			return dtLastFixup;
		}
	}

	public boolean isDirectoryCatalog()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isDirectoryCatalog;
		}
	}

	public boolean isConfigurationDirectory()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isConfigurationDirectory;
		}
	}

	public boolean isCurrentAccessPublicReader()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isCurrentAccessPublicReader;
		}
	}

	public boolean isCurrentAccessPublicWriter()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isCurrentAccessPublicWriter;
		}
	}

	/**
	 * setOption and getOption go straight to the remote database; no snapshot is involved.
	 */
	public void setOption(int option, boolean flag)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.setOption(option, flag);
		}
	}

	public boolean getOption(int option)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			return rDB.getOption(option);
		}
	}

	public boolean isClusterReplication()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isClusterReplication;
		}
	}

	/**
	 * Read from the 1.10 snapshot; setLimitRevisions only sends the value remotely.
	 */
	public double getLimitRevisions()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.limitRevisions;
		}
	}

	public void setLimitRevisions(double limit)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.setLimitRevisions(limit);
		}
	}

	public double getLimitUpdatedBy()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.limitUpdatedBy;
		}
	}

	public void setLimitUpdatedBy(double limit)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.setLimitUpdated(limit);
		}
	}

	public boolean getListInDbCatalog()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.isListInDbCatalog;
		}
	}

	public void setListInDbCatalog(boolean flag)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.setListInDbCatalog(flag);
		}
	}

	public int getUndeleteExpireTime()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			validateMembers(true);
			return cacheBuffer110.undeleteExpireTime;
		}
	}

	public void setUndeleteExpireTime(int time)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 10L);
			rDB.setUndeleteExpireTime(time);
		}
	}

	/**
	 * Needs protocol 1.12. Passes a null cutoff and search type 1.
	 */
	public lotus.domino.DocumentCollection getModifiedDocuments()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 12L);
			IDocumentCollection coll = rDB.getModifiedDocuments(null, 1);
			if(coll != null)
				return new DocumentCollection(this, null, coll);
			else
				return null;
		}
	}

	/**
	 * On protocol 1.13 or later a DateTime without a remote handle is sent as a data struct
	 * through getModifiedDocumentsD. Below 1.13 only the handle form is sent, which is null for
	 * such a DateTime. The search type is fixed at 1.
	 */
	public lotus.domino.DocumentCollection getModifiedDocuments(lotus.domino.DateTime cutoffDate)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 12L);
			IDocumentCollection coll = null;
			IDateTime rcutoffDate = null;
			if(cutoffDate != null)
			{
				IDateTime rdt = ((DateTime)cutoffDate).getRDateTime();
				if(isProtocolVersionAtLeast(1L, 13L))
				{
					if(rdt != null)
					{
						rcutoffDate = rdt;
						coll = rDB.getModifiedDocuments(rcutoffDate, 1);
					} else
					{
						lotus.domino.corba.DateTime dt = ((DateTime)cutoffDate).getDateTimeData();
						coll = rDB.getModifiedDocumentsD(dt, 1);
					}
				} else
				{
					rcutoffDate = rdt;
					coll = rDB.getModifiedDocuments(rcutoffDate, 1);
				}
			} else
			{
				coll = rDB.getModifiedDocuments(rcutoffDate, 1);
			}
			if(coll != null)
				return new DocumentCollection(this, null, coll);
			else
				return null;
		}
	}

	/**
	 * Same date handling as the one-argument overload, with the caller's search type passed
	 * through.
	 */
	public lotus.domino.DocumentCollection getModifiedDocuments(lotus.domino.DateTime cutoffDate, int searchType)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			validate();
			validateVersion(1L, 12L);
			IDocumentCollection coll = null;
			IDateTime rcutoffDate = null;
			if(cutoffDate != null)
			{
				IDateTime rdt = ((DateTime)cutoffDate).getRDateTime();
				if(isProtocolVersionAtLeast(1L, 13L))
				{
					if(rdt != null)
					{
						rcutoffDate = rdt;
						coll = rDB.getModifiedDocuments(rcutoffDate, searchType);
					} else
					{
						lotus.domino.corba.DateTime dt = ((DateTime)cutoffDate).getDateTimeData();
						coll = rDB.getModifiedDocumentsD(dt, searchType);
					}
				} else
				{
					rcutoffDate = rdt;
					coll = rDB.getModifiedDocuments(rcutoffDate, searchType);
				}
			} else
			{
				coll = rDB.getModifiedDocuments(rcutoffDate, searchType);
			}
			if(coll != null)
				return new DocumentCollection(this, null, coll);
			else
				return null;
		}
	}

	public boolean isDB2()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public String getDB2Schema()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DocumentCollection getAllUnreadDocuments(String userName)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DocumentCollection getAllReadDocuments(String userName)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DocumentCollection getAllUnreadDocuments()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DocumentCollection getAllReadDocuments()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DocumentCollection createDocumentCollection()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.View createQueryView(String viewName, String selectionFormula)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.View createQueryView(String viewName, String selectionFormula, lotus.domino.View simpleView)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.View createQueryView(String viewName, String selectionFormula, lotus.domino.View simpleView, boolean permanent)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public boolean isAllowOpenSoftDeleted()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void setAllowOpenSoftDeleted(boolean flag)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void setUserIDForDecrypt(lotus.domino.UserID userID)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void setUserIDFileForDecrypt(String IDFile, String password)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.UserID getUserID(String IDFile, String password)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DominoQuery createDominoQuery()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void transactionBegin()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void transactionCommit()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void transactionRollback()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.QueryResultsProcessor createQueryResultsProcessor()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.Document getNamedDocument(String name)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.Document getNamedDocument(String name, String lockHow)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DocumentCollection getNamedDocumentCollection()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public lotus.domino.DocumentCollection getNamedDocumentCollection(String name)
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public void removeAllQueryNamedResults()
	throws lotus.domino.NotesException
	{
		throw notImplemented();
	}

	public boolean isLocallyEncrypted()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			throw notImplemented();
		}
	}

	public int getEncryptionStrength()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			throw notImplemented();
		}
	}

	public void encrypt()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			throw notImplemented();
		}
	}

	public void encrypt(int option)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			throw notImplemented();
		}
	}

	public void decrypt()
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			throw notImplemented();
		}
	}

	public void encrypt(int strength, boolean force)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			throw notImplemented();
		}
	}

	public void decrypt(boolean force)
	throws lotus.domino.NotesException
	{
		synchronized (this) {
			throw notImplemented();
		}
	}
}
