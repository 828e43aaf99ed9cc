/*
 * Wraps a database held in native code: almost every public method locks this object, calls
 * CheckObject, and then either invokes one private native method or reads or writes a numbered
 * property through the inherited PropGet and PropSet helpers. Methods that produce another object
 * get a long value from native code and pass it to session.FindOrCreate, casting the result to the
 * expected class of this package. Overloads fill missing arguments with fixed defaults and
 * delegate to the fullest form. A getter and setter for one setting share a single property ID,
 * and remove leaves the wrapper marked invalid.
 */
package lotus.domino.local;

import lotus.domino.JavaString;
import lotus.domino.NotesException;

/**
 * Local implementation of a Domino database that delegates its work to native code.
 * Most operations lock on this object and check that it is still valid before
 * calling into the native layer.
 */
public class Database extends NotesBase implements lotus.domino.Database {
   /**
    * Every native method here whose return type is long yields a value that its callers in this
    * class pass to session.FindOrCreate and then cast to a Java type. Natives returning int,
    * boolean, String or Vector have their results handed back to the caller unchanged.
    */
   private native int Ncompact() ;
   private native int NcompactWithOptions(java.lang.String options, int flags, java.lang.String targetPath) ;
   private native long NcreateDocument() ;
   private native long NcreateCopy(java.lang.String Server, java.lang.String DestPath, int Option) ;
   private native long NcreateFromTemplate(java.lang.String Server, java.lang.String DestTemplateName, boolean inheritfromtemplate, int copyAllDocuments) ;
   private native long NcreateFromTemplateExt(java.lang.String Server, java.lang.String DestTemplateName, boolean inheritfromtemplate, int copyAllDocuments, boolean copyDocumentsSinceLastCopy) ;
   private native void NcreateFTIndex(int flags, boolean Language) ;
   private native long NcreateReplica(java.lang.String Server, java.lang.String DestPath) ;
   private native long NgetDocumentByID(java.lang.String pNoteID) ;
   private native long NgetDocumentByUNID(java.lang.String pUNID) ;
   /**
    * Parameters are matched by position, not by name: getDocumentByURL hands its TrimBody,
    * ReqLoginCookie, ReturnImmediately, OutputFile, WebUserName, WebPassword, Proxy, ProxyPassword
    * and ReturnHeaderInfo arguments to these ten slots in that order. Reordering either list
    * changes which value reaches which slot.
    */
   private native long NgetDocumentByURL(java.lang.String URL, boolean FramesetNoteID, boolean ViewNoteID, boolean Element, java.lang.String target, java.lang.String UserName, java.lang.String Password, java.lang.String realmName, java.lang.String AuthType, boolean useQueryString) ;
   private native java.lang.String NgetURLHeaderInfo(java.lang.String URL, java.lang.String HeaderName, java.lang.String Username, java.lang.String Password, java.lang.String Proxy, java.lang.String ProxyPassword) ;
   private native long NgetView(java.lang.String viewName) ;
   private native void NgrantAccess(java.lang.String pUserName, int Level) ;
   private native int NqueryAccess(java.lang.String pUserName) ;
   private native int NqueryAccessPrivileges(java.lang.String pUserName) ;
   private native java.util.Vector NqueryAccessRoles(java.lang.String pUserName) ;
   private native void Nremove() ;
   private native void NremoveFTIndex() ;
   private native boolean Nreplicate(java.lang.String pUserName) ;
   private native void NrevokeAccess(java.lang.String pUserName) ;
   private native void NupdateFTIndex(boolean Create ) ;
   private native long NFTSearch(java.lang.String Query, int maxDocs, int sortOptions, int otherOptions) ;
   /**
    * Takes both maxDocs and a separate count after start; FTSearchRange always passes 0 for
    * maxDocs and sends its own maxDocs argument as count.
    */
   private native long NFTSearchRange(java.lang.String Query, int maxDocs, int sortOptions, int otherOptions, int start, int count) ;
   /**
    * DateTime here resolves to this package's DateTime class, because only JavaString and
    * NotesException are imported. search casts its lotus.domino.DateTime argument to that class
    * before calling this, while NopenIfModified takes the lotus.domino.DateTime interface
    * directly.
    */
   private native long Nsearch(java.lang.String Formula, lotus.domino.local.DateTime startDate, int MaxDocs);
   private native long NgetProfileDocument (java.lang.String ProfileName, java.lang.String UserName);
   private native long NgetFirstProfileDoc (java.lang.String ProfileName);
   private native long NgetNextProfileDoc ();
   private native long NgetProfileDocumentCollection (java.lang.String ProfileName);
   private native long NgetAgent (java.lang.String agentName);
   private native long NgetForm (java.lang.String FormName);
   private native boolean Nopen();
   private native boolean NopenByReplicaID(java.lang.String pServerName, java.lang.String pDbReplicaId);
   private native boolean NopenIfModified(java.lang.String pServerName, java.lang.String pDbReplicaId, lotus.domino.DateTime pTime);
   private native boolean NopenWithFailover(java.lang.String pServerName, java.lang.String pDbReplicaId);
   /**
    * The argument order differs from the public FTDomainSearch, which takes sortOptions and
    * otherOptions before start, count and EntryForm. That wrapper reorders them, so both orders
    * must be kept in step when either one changes.
    */
   private native long NFTDomainSearch(java.lang.String Query, int maxDocs, int start, int count, java.lang.String EntryForm, int sortOptions, int otherOptions) ;
   private native long NgetOutline(java.lang.String pOLName) ;
   private native long NcreateOutline(java.lang.String pOLName, boolean PredefinedOL) ;
   private native long NcreateNoteCollection(boolean Open) ;
   private native void NenableFolder(java.lang.String FolderName) ;
   private native java.lang.String NGetNotesUrl() ;
   private native java.lang.String NGetHttpUrl() ;
   /**
    * All five public sign overloads funnel into this call; the shorter ones fill the slots they
    * lack with false, null and false.
    */
   private native void Nsign (int ItemFlags, boolean unprocJava, java.lang.String certifier, boolean force);
   private native long NcreateView(String viewName, String selectionFormula, View nativeViewObj, boolean asQueryView) ;
   private native void Nfixup(int Ignore) ;
   private native void NmarkForDelete() ;
   private native void NsetOption(int option, boolean value) ;
   private native boolean NgetOption(int option) ;
   /**
    * The first date is the lower bound supplied by getModifiedDocuments, the second date is null
    * in every caller here, and the last two ints are always 0 and 3457. Only the note class
    * varies, with 1 as its default.
    */
   private native long NgetModifiedDocuments(DateTime modifiedSince, DateTime modifiedUntil, int noteClass, int test, int data);
   private native long NgetAllRead(String userName);
   private native long NgetAllUnread(String userName);

   /**
    * NcreateQueryView shares its signature with NcreateView, but only the createQueryView methods
    * reach it, while createView reaches NcreateView.
    */
   private native long NcreateDocColl();
   private native long NcreateQueryView(String name, String selectionFormula, View nativeViewObj, boolean asQueryView);
   /**
    * Two ways to set the identity used for decryption: an ID object, or an ID file name with its
    * password. setUserIDForDecrypt and setUserIDFileForDecrypt each call one of them.
    */
   private native void NsetUserIDForDecrypt (lotus.domino.UserID id);
   private native void NsetUserIDForDecrypt2 (java.lang.String IDFileName, java.lang.String password) ;
   private native long NgetUserID (java.lang.String IDFileName, java.lang.String password) ;
   private native long NcreateDQuery();
   private native void NtransactionBegin();
   private native void NtransactionCommit();
   private native void NtransactionRollback();
   private native long NcreateQRP();
   private native long NgetNamedDoc(java.lang.String noteName, java.lang.String userName);
   private native long NgetNamedDocColl (java.lang.String userName);
   private native void NRemoveAllQryNamedResults();
   private native void Nencrypt (int strength, boolean force);
   private native void Ndecrypt (boolean force);

   /**
    * Does no setup at all, not even the null-session check made by the other constructor. Being
    * protected, it can only be used from this package or from subclasses.
    */
   protected Database() throws NotesException
   {
   }

   protected Database(lotus.domino.local.Session Parent, long parentSession) throws NotesException {
       // Java requires the base constructor to run first, so the session value, the constant 2 and
       // Parent reach NotesBase before Parent is checked for null.
       super(parentSession, 2, Parent);
       // A null Parent throws NotesException 4404 with the localized missing_session_object text.
       // An instance built this way therefore never escapes construction without a parent session,
       // though the base constructor has already run by then.
       if (null == Parent) {
   	  throw new NotesException (4404, JavaString.getString ("missing_session_object"));
       }
   }

   /**
    * Recycles this database unless it is the current database of the agent context.
    */
   public void recycle() throws NotesException
   {
      // Holding the lock keeps the agent-context comparison and the recycle together, with no
      // other synchronized call on this database running in between.
      synchronized (this) {
          try {
              // The session's agent context is cast to this package's AgentContext. When it is
              // null the comparison is skipped and the database is recycled as usual.
              AgentContext agentContext = (AgentContext) session.getAgentContext();
              if (agentContext != null) {
                  Database agentDb = (Database) (agentContext.getCurrentDatabase());
                  // Compares native object identities rather than Java references, so a separate
                  // wrapper for the agent's current database is still recognised and left alive.
                  // For example, two Database objects whose GetCppObj values are equal both return
                  // here without recycling.
                  if (this.GetCppObj() == agentDb.GetCppObj())
                      return;
              }
              // Reached only when there is no agent context or the native objects differ. Any
              // NotesException thrown in this try block, by the context lookup or by
              // super.recycle, is caught and dropped, so none propagates to the caller despite the
              // throws clause.
              super.recycle();
          } catch(NotesException e) {

          }
      }
   }

    /**
     * Opens the database.
     * @return If the open is successful, <code>true</code>; otherwise, <code>false</code>
     */
    public boolean open() throws NotesException {
        // Locking comes before CheckObject, so the validity check and the native open run within
        // one hold of the monitor; the same order is used by most methods below.
        synchronized(this) {
            CheckObject();
            return Nopen();
        }
    }

	/**
     * Opens a database by its replica ID.
     * @param ServerName  Name of server containing the replica ID to open
     * @param ReplicaID  Replica ID of the database to open
     * @return If the open is successful, <code>true</code>; otherwise, <code>false</code>
     */
    public boolean openByReplicaID(java.lang.String ServerName, java.lang.String ReplicaID)
			throws NotesException {

		synchronized(this) {
			CheckObject();
	        // The native boolean is returned unchanged, so an unsuccessful open shows up as false
	        // rather than as an exception from this method.
	        return NopenByReplicaID(ServerName, ReplicaID);
		}
	}

	/**
     * Opens a database if it was modified after a specific date.
     * @param ServerName  Name of server to open database on
     * @param ReplicaID  Replica ID of database to open
     * @param LastModified  Open the database only if it was modified at or
      after this date and time
     * @return If the database is opened, <code>true</code>; otherwise, <code>false</code>
     */
    public boolean openIfModified(java.lang.String ServerName, java.lang.String ReplicaID,
			lotus.domino.DateTime LastModified) throws NotesException {

        synchronized(this) {
            CheckObject();
            // LastModified is forwarded as the lotus.domino.DateTime interface with no cast to
            // this package's DateTime, unlike search and getModifiedDocuments.
            return NopenIfModified(ServerName, ReplicaID, LastModified);
        }
	}

	/**
	 * Opens a database on the given server or on a fail over server if
     * the server is unavailable.
	 *
     * @param ServerName  Name of server to open database on
     * @param ReplicaID  Replica ID of database to open
     * @return If the open is successful, <code>true</code>; otherwise, <code>false</code>
     */
	public boolean openWithFailover(java.lang.String ServerName, java.lang.String ReplicaID) throws NotesException
	{
		synchronized(this) {
			CheckObject();
	        return NopenWithFailover(ServerName, ReplicaID);
		}
	}

    /**
     * Compacts a database.
     * @see #compactWithOptions
     * @return The result of the native compaction.
     */
    public int compact() throws NotesException {
        synchronized(this) {
            CheckObject();
            // Returns whatever int the native compaction yields; the three compactWithOptions
            // overloads go through NcompactWithOptions instead.
            return Ncompact();
        }
    }

    /**
     * Compacts the database with options given as a string.
     * @return The result of the native compaction.
     */
    public int compactWithOptions(java.lang.String options)
			throws NotesException {

        synchronized(this) {
            CheckObject();
            // The string options go in the first slot, with flags 0 and no target path. The int
            // overloads do the reverse and pass null for the string, so each call sets exactly one
            // of the two option forms.
            return NcompactWithOptions(options, 0, null);
        }
    }

	/**
     * Compacts the database with options given as flags.
     * @param options Compaction flags
	 * @return The result of the native compaction.
	 */
	public int compactWithOptions(int options) throws NotesException
	{
		synchronized(this) {
			CheckObject();
			// Flags-only form: the option string and the destination are both null.
			return NcompactWithOptions(null, options, null);
		}
	}

	/**
     * Compacts the database with options given as flags.
     * @param options Compaction flags
	 * @param Destination  The path and file to write the new db to
	 * @return The result of the native compaction.  */
	public int compactWithOptions(int options, java.lang.String Destination) throws NotesException
	{
		synchronized(this) {
			CheckObject();
			// Same as the flags-only form but with Destination in the target-path slot. With a
			// null Destination this call is identical to compactWithOptions(options).
			return NcompactWithOptions(null, options, Destination);
		}
	}

    /**
     * Creates a new copy of a database at the specified location.
     * @param server  Name of the server to place the new copy
     * @param dbCopyName  The path and database file to create
     * @return The new database.
     */
    public lotus.domino.Database createCopy(java.lang.String server, java.lang.String dbCopyName) throws NotesException {

        synchronized(this) {
            CheckObject();
            // Delegates with copy option 0, while the three-argument overload puts its
            // CopyAllDocuments value in that slot. So createCopy(s, p) behaves like createCopy(s,
            // p, 0).
            return (lotus.domino.local.Database) session.FindOrCreate(NcreateCopy(server, dbCopyName, 0));
        }
	}

    /**
     * Creates a new copy of a database at the specified location.
     * @param Server  Name of the server to place the new copy
     * @param DestPath  The path and database file to create
     * @param CopyAllDocuments  Copy option passed to the native call
     * @return The new database.
     */
    public lotus.domino.Database createCopy(java.lang.String Server, java.lang.String DestPath,
			int CopyAllDocuments) throws NotesException {
        synchronized(this) {
            CheckObject();
            // The new database comes back as a long and is cast to this package's Database;
            // another type would raise ClassCastException rather than NotesException.
            return (lotus.domino.local.Database) session.FindOrCreate(NcreateCopy(Server, DestPath, CopyAllDocuments));
        }
	}

    /**
     * Creates a document in a database.
     * @return A new Document
     */
    public lotus.domino.Document createDocument() throws NotesException {
        synchronized(this) {
            CheckObject();
            // The native call returns a long for the new document, and FindOrCreate turns it into
            // the local Document returned to the caller.
            long docRet = NcreateDocument();
            lotus.domino.local.Document localDoc = (lotus.domino.local.Document) session.FindOrCreate(docRet);
            return  localDoc;
        }
	}

    /**
     * Creates a new database based on a database template.
     * @param Server  Name of server to place the new database on
     * @param DestTemplateName  Path and filename for the new database
     * @param DBInherit  If <code>true</code>, the new database will inherit any design
     * changes from the template
     * @return The new database.
     */
    public lotus.domino.Database createFromTemplate(java.lang.String Server,
			java.lang.String DestTemplateName, boolean DBInherit)
    throws NotesException {

        synchronized(this) {
            CheckObject();
            // Passes 0 as the copy option, so this equals the four-argument overload called with
            // CopyAllDocuments 0.
            return (lotus.domino.local.Database) session.FindOrCreate(
				NcreateFromTemplate(Server, DestTemplateName, DBInherit, 0));
        }
	}


	/**
     * Creates a new database based on a database template.
     * @param Server  Name of server to place the new database on
     * @param DestTemplateName  Path and filename for the new database
     * @param DBInherit  If <code>true</code>, the new database will inherit any design
     * changes from the template
     * @param CopyAllDocuments Copy option passed to the native call
     * @return The new database.
     */
    public lotus.domino.Database createFromTemplate(java.lang.String Server,
			java.lang.String DestTemplateName, boolean DBInherit, int CopyAllDocuments) throws NotesException {

        synchronized(this) {
            CheckObject();
            return (lotus.domino.local.Database) session.FindOrCreate(NcreateFromTemplate(Server, DestTemplateName, DBInherit, CopyAllDocuments));
        }
	}

	/**
     * Creates a new database based on a database template.
     * @param Server  Name of server to place the new database on
     * @param DestTemplateName  Path and filename for the new database
     * @param DBInherit  If <code>true</code>, the new database will inherit any design
     * changes from the template
     * @param CopyAllDocuments Copy option passed to the native call
     * @param copyActiveDocumentsOnly Additional copy flag passed to the native call
     * @return The new database.
     */
   public lotus.domino.Database createFromTemplate(java.lang.String Server, java.lang.String DestTemplateName,
			boolean DBInherit, int CopyAllDocuments, boolean copyActiveDocumentsOnly)
    throws NotesException {

        synchronized(this) {
            CheckObject();
            // Only this overload uses NcreateFromTemplateExt; copyActiveDocumentsOnly reaches its
            // last boolean slot by position.
            return (lotus.domino.local.Database) session.FindOrCreate(NcreateFromTemplateExt(Server, DestTemplateName, DBInherit, CopyAllDocuments, copyActiveDocumentsOnly));
        }
	}

    /**
     * Creates a full-text index over the contents of the database.
     * @param Option  Indexing options
     * @param Language  Language flag passed to the native call
     */
    public void createFTIndex(int Option, boolean Language) throws NotesException {
        synchronized(this) {
            CheckObject();
            NcreateFTIndex(Option, Language);
        }
	}

	/**
     * Creates a new replica of a database.
     * @param Server  The server to place the new replica
     * @param DestPath  The path and database file name
     * @return The new Database
     */
	public lotus.domino.Database createReplica(java.lang.String Server, java.lang.String DestPath) throws NotesException
	{
		synchronized(this) {
			CheckObject();
			// The replica's long value is mapped by FindOrCreate and cast to this package's
			// Database.
			return (lotus.domino.local.Database) session.FindOrCreate(NcreateReplica(Server, DestPath));
		}
	}

    /**
     * Gets a document from this database, given the note ID.
     * @param noteID  The note ID
     * @return The desired document.
     */
    public lotus.domino.Document getDocumentByID(java.lang.String noteID) throws NotesException {
        synchronized(this) {
            CheckObject();
            // The note ID is passed as a String exactly as given; nothing is parsed or validated
            // in Java before the native lookup.
            return (lotus.domino.local.Document) session.FindOrCreate(NgetDocumentByID(noteID));
        }
	}

    /**
     * Gets a document from this database, given the universal ID.
     * @param unid   The universal ID of the document
     * @return The desired document.
     */
    public lotus.domino.Document getDocumentByUNID(java.lang.String unid) throws NotesException {
        synchronized(this) {
            CheckObject();
            // Same path as getDocumentByID, with the universal ID string forwarded unchanged.
            return (lotus.domino.local.Document) session.FindOrCreate(NgetDocumentByUNID(unid));
        }
	}

	/**
     * Retrieves a document from the web.
     * @param URL  URL of the document to retrieve
     * @param TrimBody  Passed as both the second and third flag of the full call
     * @return A document containing the retrieved page
     */
    public lotus.domino.Document getDocumentByURL(java.lang.String URL, boolean TrimBody)
    throws NotesException {
        // TrimBody fills both the second and third parameters of the full overload, and the rest
        // are false or null. For example, getDocumentByURL(u, true) becomes getDocumentByURL(u,
        // true, true, false, null, null, null, null, null, false).
        return getDocumentByURL(URL, TrimBody, TrimBody, false, null, null, null, null, null, false);
    }

	public lotus.domino.Document getDocumentByURL(java.lang.String URL, boolean TrimBody, boolean ReqLoginCookie, boolean ReturnImmediately,
		java.lang.String OutputFile, java.lang.String WebUserName, java.lang.String WebPassword, java.lang.String Proxy, java.lang.String ProxyPassword,
		boolean ReturnHeaderInfo)
					throws NotesException {
        synchronized(this) {
            CheckObject();
            // All ten arguments are forwarded in the order received; their order must match the
            // native declaration slot for slot.
            return (lotus.domino.local.Document) session.FindOrCreate(NgetDocumentByURL(URL, TrimBody, ReqLoginCookie, ReturnImmediately, OutputFile,
									WebUserName, WebPassword, Proxy, ProxyPassword, ReturnHeaderInfo));
        }
	}

  public java.lang.String getURLHeaderInfo(java.lang.String URL, java.lang.String PartialHeaderName, java.lang.String WebUserName,
		java.lang.String wWebPassword, java.lang.String Proxy, java.lang.String ProxyPassword)
			  throws NotesException {
	synchronized(this) {
		CheckObject();
		// The header text from native code is returned directly with no object mapping, and the
		// credentials are forwarded as given.
		return NgetURLHeaderInfo(URL, PartialHeaderName, WebUserName, wWebPassword, Proxy, ProxyPassword);
	}
  }

	public lotus.domino.View getView(java.lang.String viewName) throws NotesException {

	    synchronized(this) {
	        CheckObject();
	        // The native view lookup yields a long that FindOrCreate maps to this package's View.
	        long viewRet=	NgetView(viewName);
	    lotus.domino.local.View localView = (lotus.domino.local.View) session.FindOrCreate(  viewRet   );
	        return localView;
	    }
	}

    /**
     * Grants access to this database to the given name.
     * @param Name  Name to grant access to
     * @param Level  Access level
     */
    public void grantAccess(java.lang.String Name, int Level) throws NotesException {
        synchronized(this) {
            CheckObject();
            // Name and Level are forwarded without checks; queryAccess returns the level as an int
            // through its own native call.
            NgrantAccess(Name, Level);
        }
	}

    /**
     * Returns the access level of a user for this database.
     * @param Name  User name or group name to query
     * @return The access level
     */
    public int queryAccess(java.lang.String Name) throws NotesException {
        synchronized(this) {
            CheckObject();
            return NqueryAccess(Name);
        }
	}

	/**
	 * Returns the access privileges of a user.
	 *
	 * @param Name Name of user
	 * @return The access privileges
	 */
    public int queryAccessPrivileges(java.lang.String Name) throws NotesException {
        synchronized(this) {
            CheckObject();
            return NqueryAccessPrivileges(Name);
        }
	}

	/**
	 * Returns roles for a user name or group name.
	 *
	 * @param Name User name or group name to query
	 * @return roles for a user name or group name
	 */
	public java.util.Vector queryAccessRoles(java.lang.String Name) throws NotesException
	{
		synchronized(this) {
			CheckObject();
			// The Vector built by native code is cast and handed back as is, without copying.
			return (java.util.Vector) NqueryAccessRoles(Name);
		}
	}

    /**
     * Deletes the database.  Once <code>remove</code> is called, this object
     * is invalid and can not be used.
     */
    public void remove() throws NotesException {
        synchronized(this) {
            CheckObject();
            // Native removal runs first; if it throws, markInvalid is never reached and the
            // wrapper keeps its current state.
            Nremove();
            this.markInvalid();
        }
	}

    /**
     * Deletes a full-text index from a database.
     */
    public void removeFTIndex() throws NotesException {
        synchronized(this) {
            CheckObject();
            NremoveFTIndex();
        }
	}

    /**
     * Replicates the database with the server specified.
     * @param Name  Name of server to replicate with
     * @return <code>true</code> if the databases successfully replicated,
     * otherwise <code>false</code>.
     */
    public boolean replicate(java.lang.String Name) throws NotesException {
        synchronized(this) {
            CheckObject();
            // The native boolean is returned as the replication result; Name is forwarded
            // unchanged.
            return Nreplicate(Name);
        }
	}

    /**
     * Revokes access to this database for the given name.
     * @param Name  Name to revoke access for
     */
    public void revokeAccess(java.lang.String Name) throws NotesException {
        synchronized(this) {
            CheckObject();
            NrevokeAccess(Name);
        }
	}

    /**
     * Updates the full-text index of the database.
     * @param FullUpdate  Create flag passed to the native call
     */
    public void updateFTIndex(boolean FullUpdate) throws NotesException {
        synchronized(this) {
            CheckObject();
            // FullUpdate travels to the native Create parameter by position.
            NupdateFTIndex(FullUpdate);
        }
	}

    /**
     * Does a full-text search of the database.
     * @param Query  Full-text query
     * @param maxDocs  Maximum number of documents to return.  Use 0 for all documents.
     * @return Document collection which meet the search criteria.
     */
    public lotus.domino.DocumentCollection FTSearch(java.lang.String Query, int maxDocs) throws NotesException
	{
		// maxDocs is kept, while sort options and other options default to 0.
		return FTSearch(Query, maxDocs, 0, 0);
	}

	/**
     * Does a full-text search of the database.
     * @param Query  Full-text query
     * @return Document collection which meet the search criteria.
     */
    public lotus.domino.DocumentCollection FTSearch(java.lang.String Query) throws NotesException
	{
		// Equivalent to FTSearch(Query, 0, 0, 0), so by the documented convention all matching
		// documents are requested.
		return FTSearch(Query, 0, 0, 0);
	}

    /**
     * Does a full-text search of the database.
     * @param Query  Full-text query
     * @param maxDocs  Maximum number of documents to return.  Use 0 for all documents.
     * @param sortOptions  Sort options
     * @param otherOptions  Other options
     * @return Document collection which meet the search criteria.
     */
   public lotus.domino.DocumentCollection FTSearch(java.lang.String Query, int maxDocs, int sortOptions, int otherOptions)
    throws NotesException {
        synchronized(this) {
            CheckObject();
            // The search result arrives as a long and becomes this package's DocumentCollection
            // through FindOrCreate.
            return (lotus.domino.local.DocumentCollection) session.FindOrCreate(
						NFTSearch(Query, maxDocs, sortOptions, otherOptions));
        }
	}

	/**
	 * Does a full-text search of the database, returning a range of results.
	 * @param Query  Full-text query
	 * @param maxDocs  Passed to the native call as the count of documents
	 * @param sortOptions  Sort options
	 * @param otherOptions  Other options
	 * @param start  Start of the range
	 * @return Document collection which meet the search criteria.
	 */
	public lotus.domino.DocumentCollection FTSearchRange(java.lang.String Query, int maxDocs,
		int sortOptions, int otherOptions, int start) throws NotesException
	{
		synchronized(this) {
			CheckObject();
			// maxDocs moves into the native count slot after start, and 0 goes where
			// NFTSearchRange takes its own maxDocs. For example, FTSearchRange(q, 25, s, o, 50)
			// calls NFTSearchRange(q, 0, s, o, 50, 25).
			return (lotus.domino.local.DocumentCollection) session.FindOrCreate(
				NFTSearchRange(Query, 0, sortOptions, otherOptions, start, maxDocs));
		}
	}

	/**
     * Gets a document collection containing all the documents which meet the
     * search criteria supplied in the <code>Formula</code> parameter.
     * @param Formula  Document search formula
     * @return Document collection which meet the search criteria.
     */
    public lotus.domino.DocumentCollection search(java.lang.String Formula)  throws NotesException {
	   // Null start date and 0 MaxDocs; the three-argument overload does the locking and the
	   // native call.
	   return search(Formula, null, 0);
    }

    /**
     * Gets a document collection containing all the documents which meet the
     * search criteria supplied in the <code>Formula</code> parameter.
     * @param Formula  Document search formula
     * @param StartDate  Start date for the search
     * @return Document collection which meet the search criteria.
     */
    public lotus.domino.DocumentCollection search(java.lang.String Formula, lotus.domino.DateTime StartDate)  throws NotesException {
	   // Keeps StartDate and defaults MaxDocs to 0.
	   return search(Formula, StartDate, 0);
    }

    /**
     * Gets a document collection containing all the documents which meet the
     * search criteria supplied in the <code>Formula</code> parameter.
     * @param Formula  Document search formula
     * @param StartDate  Start date for the search
     * @param MaxDocs  Maximum number of documents to return.  Use 0 for all documents.
     * @return Document collection which meet the search criteria.
     */
    public lotus.domino.DocumentCollection search(java.lang.String Formula,
			lotus.domino.DateTime StartDate, int MaxDocs) throws NotesException {
		synchronized(this) {
			CheckObject();
			// The cast to this package's DateTime lets a null StartDate through, but a DateTime
			// from any other implementation throws ClassCastException before the native search
			// runs.
			return (lotus.domino.local.DocumentCollection) session.FindOrCreate(
				Nsearch(Formula,(DateTime)StartDate,MaxDocs) );
		}
	}

	public lotus.domino.Document getProfileDocument (java.lang.String ProfileName, java.lang.String UserName) throws NotesException{
		synchronized(this) {
			CheckObject();
			// UserName passes through unchanged, null included, and the result is mapped to a
			// local Document.
			return (lotus.domino.local.Document) session.FindOrCreate( NgetProfileDocument (ProfileName, UserName) );
		}
	}

	private lotus.domino.Document getFirstProfileDoc (java.lang.String ProfileName) throws NotesException{
		synchronized(this) {
			CheckObject();
			// Starts a walk over profile documents by name; getNextProfileDoc takes no name, so
			// where it continues from depends on state the native side holds from this call.
			return (lotus.domino.local.Document) session.FindOrCreate( NgetFirstProfileDoc (ProfileName) );
		}
	}

	private lotus.domino.Document getNextProfileDoc () throws NotesException{
		synchronized(this) {
			CheckObject();
			// Continues the walk begun by getFirstProfileDoc and maps each result through
			// FindOrCreate like any other document.
			return (lotus.domino.local.Document) session.FindOrCreate( NgetNextProfileDoc () );
		}
	}

	public lotus.domino.DocumentCollection getProfileDocCollection (java.lang.String ProfileName) throws NotesException{
		synchronized(this) {
			CheckObject();
			// A single native call returns the whole collection for ProfileName, with no iteration
			// in Java.
			return (lotus.domino.local.DocumentCollection) session.FindOrCreate( NgetProfileDocumentCollection (ProfileName) );
		}
	}

	public lotus.domino.Document FTDomainSearch(java.lang.String Query, int maxDocs,
		int sortOptions, int otherOptions, int start, int count, java.lang.String EntryForm) throws NotesException{
		synchronized(this) {
			CheckObject();
			// Rearranges the arguments into the native order start, count, EntryForm, sortOptions,
			// otherOptions, and the result is cast to a Document rather than a collection.
			return (lotus.domino.local.Document) session.FindOrCreate(
				NFTDomainSearch(Query, maxDocs, start, count, EntryForm, sortOptions, otherOptions));
		}
	}

	/**
     * Returns the outline with the given name.
     */
    public lotus.domino.Outline getOutline(java.lang.String pOLName) throws NotesException {
		synchronized(this) {
			CheckObject();
			return (lotus.domino.local.Outline) session.FindOrCreate(NgetOutline(pOLName));
		}
	}

	/**
     * Creates a new Outline object that belongs to this database.
     */
    public lotus.domino.Outline createOutline(java.lang.String pOLName) throws NotesException {
		// Defaults the second flag to false, so createOutline(n) equals createOutline(n, false).
		return createOutline(pOLName, false);
	}

	/**
     * Creates a new Outline object that belongs to this database.
     * @param usedefaultOL Flag passed to the native call
     */
    public lotus.domino.Outline createOutline(java.lang.String pOLName, boolean usedefaultOL) throws NotesException {
		synchronized(this) {
			CheckObject();
			// usedefaultOL reaches the native PredefinedOL slot by position, and the result is
			// cast to this package's Outline.
			return (lotus.domino.local.Outline) session.FindOrCreate(NcreateOutline(pOLName, usedefaultOL));
		}
	}

	/**
     * Returns a NoteCollection object.
     * @param EmptyCollection  Flag passed to the native call
     */
    public lotus.domino.NoteCollection createNoteCollection(boolean EmptyCollection) throws NotesException {
		synchronized(this) {
			CheckObject();
		    // EmptyCollection reaches the native Open parameter by position; the new collection is
		    // cast to this package's NoteCollection.
		    return (lotus.domino.local.NoteCollection) session.FindOrCreate( NcreateNoteCollection(EmptyCollection) );
		}
	}

    /**
     * Enables full-text search in a folder.
     * @param FolderName  Name of folder to enable for full-text search
     */
	public void enableFolder(java.lang.String FolderName) throws NotesException {
		synchronized(this) {
			CheckObject();
			NenableFolder(FolderName);
		}
	}

    /**
     * Gets an agent, given the agent's name.
     * @param AgentName  The name of the agent to return
     * @return The desired agent
     */
    public lotus.domino.Agent getAgent(java.lang.String AgentName) throws NotesException {
		synchronized(this) {
			CheckObject();
			// The agent lookup follows the same path as getForm and getView: a long from native
			// code mapped and cast by FindOrCreate.
			return (lotus.domino.local.Agent) session.FindOrCreate(NgetAgent(AgentName));
		}
	}

    /**
     * Gets a Form object from this database given the form name.
     * @param FormName  Name of form to return
     * @return Desired form
     */
    public lotus.domino.Form getForm(java.lang.String FormName) throws NotesException {
		synchronized(this) {
			CheckObject();
			return (lotus.domino.local.Form) session.FindOrCreate(NgetForm(FormName));
		}
	}

    /**
     * Returns the title of the database.
     * @return The title of the database
     */
    public java.lang.String getTitle() throws NotesException {
		synchronized(this) {
			CheckObject();
	      	// Property 1001 is read here and written by setTitle. A getter and its setter must use
	      	// the same ID, or the value written is not the one read back.
	      	return PropGetString(1001);
		}
	  }

    /**
     * Sets the title of the database.
     * @param Title
     */
    public void setTitle(java.lang.String Title) throws NotesException {
		synchronized(this) {
			CheckObject();
	      	PropSetString(1001, Title);
		}
	  }

    /**
     * Gets the type of the database.
     * @return The database type
     */
    public int getType() throws NotesException {
		synchronized(this) {
			CheckObject();
		        // Property 3827 has no setter in this class, so the type can only be read here.
		        return PropGetInt(3827);
		}
	  	}

    /**
     * Gets the name of the template from which this database inherits its design.
     * @return The template name
     */
    public java.lang.String getTemplateName() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetString(1003);
		}
	  	}

    /**
     * Gets the design template name of the database.
     * @return The design template name
     */
    public java.lang.String getDesignTemplateName() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetString(1004);
		}
	  	}

    /**
     * Returns the filename associated with this database.
     * @return The filename associated with this database
     */
    public java.lang.String getFileName() throws NotesException {
		synchronized(this) {
			CheckObject();
	      	return PropGetString(1005);
		}
	  	}

    /**
     * Returns the path and filename associated with this database.
     * @return The path and file name associated with this database.
     */
    public java.lang.String getFilePath() throws NotesException {
		synchronized(this) {
			CheckObject();
		 	return PropGetString(1006);
		}
	  	}

        /**
         * Returns the file path, or <code>null</code> if it can not be read.
         */
        public java.lang.String toString() {
            // filePath starts as null so that the method returns null, rather than throwing, when
            // the path cannot be read.
            String filePath = null;
            try {
                // Any Exception from getFilePath, including its validity check, is caught and
                // dropped. toString therefore never throws for that reason, and string
                // concatenation shows the text null.
                filePath = getFilePath();
            } catch( Exception e ) {

            }
            return filePath;
        }

    /**
     * Gets the replica ID of the database.
     * @return The database's replica ID
     */
    public java.lang.String getReplicaID() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetString(1012);
		}
	  	}

    /**
     * Returns the server name for this database.
     * @return The server name
     */
    public java.lang.String getServer() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetString(1501);
		}
	  	}

    /**
     * Gets the category string for this database.
     * @return The category string for this database.
     */
    public java.lang.String getCategories() throws NotesException {
		synchronized(this) {
			CheckObject();
		 	// Categories use property 1002 for both reading and writing, shared with
		 	// setCategories.
		 	return PropGetString(1002);
		}
	  	}

    /**
     * Sets the category string for this database.
     * @param Category  Categories for the database
     */
    public void setCategories(java.lang.String Category) throws NotesException {
		synchronized(this) {
			CheckObject();
		      	PropSetString(1002, Category);
		}
	  	}

    /**
     * Returns <code>true</code> if the database is full-text indexed.
     * @return <code>true</code> if the database is full-text indexed, otherwise <code>false</code>
     */
    public boolean isFTIndexed() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetBool(1000);
		}
	  	}

    /**
     * Checks if multiple database indexing is enabled.
     * @return <code>true</code> if enabled, otherwise <code>false</code>
     */
    public boolean isInMultiDbIndexing() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetBool(3826);
		}
	  	}

    /**
     * Enables or disables multiple database indexing.
     * @param Index  <code>true</code> to enable, <code>false</code> to disable
     */
    public void setInMultiDbIndexing(boolean Index) throws NotesException {
		synchronized(this) {
			CheckObject();
		  	// Writes property 3826, the same ID isInMultiDbIndexing reads.
		  	PropSetBool(3826, Index);
		}
	  	}

    /**
     * Checks if the database is a link.
     * @return <code>true</code> if the database is a link
     */
    public boolean isLink() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetBool(3566);
		}
	  	}

    /**
     * Returns <code>true</code> if the database is open.
     * @return <code>true</code> if the database is open otherwise <code>false</code>
     */
    public boolean isOpen() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetBool(1009);
		}
	  	}

	/**
	 * Checks if the database is a public address book.
	 * @return <code>true</code> if the database is a public address book,
	 * otherwise <code>false</code>
	 */
	public boolean isPublicAddressBook() throws NotesException
	{
		synchronized(this) {
			CheckObject();
		 	return PropGetBool(1015);
		}
	  	}

	/**
     * Checks if the database is a private address book.
	 * @return <code>true</code> if the database is a private address book,
	 * otherwise <code>false</code>
     */
    public boolean isPrivateAddressBook() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetBool(1016);
		}
	  	}

    /**
     * Gets the delay updates setting of the database.
     * @return Current setting of the database property.
     */
    public boolean isDelayUpdates() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetBool(1514);
		}
	  	}

    /**
     * Sets the delay updates setting of the database.
     * @param flag It can be <code>true</code> or <code>false</code>
     */
    public void setDelayUpdates(boolean flag) throws NotesException {
		synchronized(this) {
			CheckObject();
		    // Writes property 1514, which isDelayUpdates reads back.
		    PropSetBool(1514, flag);
		}
	  	}

    /**
     * Checks if the database is a multiple database search database.
     * @return <code>true</code> if it is, otherwise <code>false</code>
     */
    public boolean isMultiDbSearch() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetBool(1517);
		}
	  	}

    /**
     * Gets the managers of the database.
     * @return The managers, or an empty Vector if there are none
     */
    @SuppressWarnings("unchecked")
	public java.util.Vector getManagers() throws NotesException {
		synchronized(this) {
			CheckObject();
		    java.lang.String[] ManagerList;
            java.util.Vector vret;
			// The manager names come from property 1008 as a String array and are copied into a
			// Vector in array order.
			ManagerList = PropGetStringArray(1008);
			// Null and zero-length arrays are treated alike and yield an empty Vector with
			// capacity 1, so callers never receive null.
			if (null == ManagerList || ManagerList.length <= 0)
				return new java.util.Vector(1);
			else {
				// Capacity equals the array length with a growth step of 1; for example, three
				// names give a Vector of size 3 holding them in the same order.
				vret = new java.util.Vector(ManagerList.length, 1);
				for (int i = 0; i < ManagerList.length; i++) {
				    vret.addElement(ManagerList[i]);
				}
			    return vret;
			}
		}
	  	}

    /**
     * Gets the View objects in the database.
     * @return A Vector of View objects, empty if there are none
     */
    @SuppressWarnings("unchecked")
	public java.util.Vector getViews() throws NotesException {
		synchronized(this) {
			CheckObject();
	      	// Property 1010 yields an array of long values, one per view, each mapped through
	      	// FindOrCreate below.
	      	long[] viewarray = PropGetObjArray(1010);
	      	// Only a null array returns early; a zero-length array falls through and still
	      	// produces an empty Vector.
	      	if ( null == viewarray) return new java.util.Vector(0);
	      	java.util.Vector retvector = new java.util.Vector(viewarray.length);
	      	for (int i=0;i<viewarray.length;i++)
	      	  retvector.addElement((lotus.domino.local.View)session.FindOrCreate(viewarray[i]));
	      	return retvector;
		}
	  	}

    /**
     * Gets the Agent objects in the database.
     * @return A Vector of Agent objects, empty if there are none
     */
    @SuppressWarnings("unchecked")
	public java.util.Vector getAgents() throws NotesException {
		synchronized(this) {
			CheckObject();
	      	// Same pattern as getViews, with property 1011 and this package's Agent objects.
	      	long[] agentarray = PropGetObjArray(1011);
			if ( null == agentarray) return new java.util.Vector(0);
			java.util.Vector retvector = new java.util.Vector(agentarray.length);
			for (int i=0;i<agentarray.length;i++)
			  retvector.addElement((lotus.domino.local.Agent)session.FindOrCreate(agentarray[i]));
			return retvector;
		}
	  	}

    /**
     * Gets a collection of all documents in the database.
     * @return A collection of all documents in the database
     */
    public lotus.domino.DocumentCollection getAllDocuments() throws NotesException {
		synchronized(this) {
			CheckObject();
			// PropGetAdt returns the long for the all-documents collection, which FindOrCreate
			// maps to a DocumentCollection.
			long adtnewret = PropGetAdt(1047);
		        return (lotus.domino.local.DocumentCollection)session.FindOrCreate( adtnewret );
		}
	  	}

	/**
     * Gets the Form objects in the database.
     * @return A Vector of Form objects, empty if there are none
     */
    @SuppressWarnings("unchecked")
	public java.util.Vector getForms() throws NotesException
	{
		synchronized(this) {
			CheckObject();
	 	   	// Same pattern as getViews, with property 1515 and this package's Form objects.
	 	   	long[] formarray = PropGetObjArray(1515);
			  if ( null == formarray) return new java.util.Vector(0);
			  java.util.Vector retvector = new java.util.Vector(formarray.length);
			  for (int i=0;i<formarray.length;i++)
			    retvector.addElement((lotus.domino.local.Form)session.FindOrCreate(formarray[i]));
			  return retvector;
		}
  	}

    /**
     * Gets the full-text index update frequency.
     * @return Full-text index update frequency
     */
    public int getFTIndexFrequency() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetInt(3822);
		}
	  	}

    /**
     * Sets the full-text index update frequency.
     * @param Frequency  The update frequency
     */
    public void setFTIndexFrequency(int Frequency) throws NotesException {
		synchronized(this) {
			CheckObject();
			PropSetInt(3822, Frequency);
		}
	  	}

    /**
     * Gets the parent Session object for this database.
     * @return parent object for the database
     */
	public lotus.domino.Session getParent() throws NotesException {
		// Unlike the other accessors, this does not lock; it only checks validity and returns the
		// inherited session field.
		CheckObject();
		return session;
	}

	/**
     * Gets the access level that the current user has for this database.
     * @return The access level that the current user has for this database
     */
    public int getCurrentAccessLevel() throws NotesException {
		synchronized(this) {
			CheckObject();
		        return PropGetInt(1502);
		}
	  	}

    /**
     * Gets the size quota of the database.
     * @return The size quota of the database
     */
    public int getSizeQuota() throws NotesException {
		synchronized(this) {
			CheckObject();
		        return PropGetInt(1504);
		}
	  	}

    /**
     * Sets the size quota of the database.
     * @param SizeQuota  New database size quota
     */
    public void setSizeQuota(int SizeQuota) throws NotesException {
		synchronized(this) {
			CheckObject();
			// Written through PropSetInt on 1504, the same ID getSizeQuota reads; no range check
			// is made in Java.
			PropSetInt(1504, SizeQuota);
		}
	  	}

    /**
     * Gets the size of the database.
     * @return the size of the database
     */
    public double getSize() throws NotesException {
		synchronized(this) {
			CheckObject();
		        // The size is read as a double from property 1503.
		        return PropGetDouble(1503);
		}
	  	}

	public long getMaxSize() throws NotesException {
		synchronized(this) {
			CheckObject();
			// The property is read with PropGetULong and returned as a long, unlike
			// getSizeWarning, which widens an int property.
			return PropGetULong(1531);
		}
	}

	/**
	 * Gets the percentage of the database that is in use.
	 * @return The percent used
	 */
	public double getPercentUsed() throws NotesException
	{
		synchronized(this) {
			CheckObject();
			return PropGetDouble(1506);
		}
	  	}

    /**
     * Returns the date/time that the database was last modified.
     * @return DateTime object of the date/time database was last modified
     */
    public lotus.domino.DateTime getLastModified() throws NotesException {
		synchronized(this) {
			CheckObject();
		        // The value from PropGetDate goes to FindOrCreate, which supplies the DateTime;
		        // getLastFTIndexed, getCreated and getLastFixup follow the same path with their
		        // own IDs.
		        return (lotus.domino.local.DateTime)session.FindOrCreate(PropGetDate(1007));
		}
	  	}

    /**
     * Returns the date/time that the database was last full-text indexed.
     * @return Last time the database was full-text indexed
     */
    public lotus.domino.DateTime getLastFTIndexed() throws NotesException {
		synchronized(this) {
			CheckObject();
		        return (lotus.domino.local.DateTime)session.FindOrCreate(PropGetDate(1014));
		}
	  	}

    /**
     * Gets the date and time that the database was created.
     * @return The date and time that the database was created
     */
    public lotus.domino.DateTime getCreated() throws NotesException {
		synchronized(this) {
			CheckObject();
		        return (lotus.domino.local.DateTime)session.FindOrCreate(PropGetDate(1018));
		}
	  	}

    /**
     * Returns the Access Control List (ACL) of the database.
     * @return The Access Control List (ACL) of the database
     */
    public lotus.domino.ACL getACL() throws NotesException {
	   synchronized(this) {
		   CheckObject();
		   // The ACL comes from PropGetAdt(1017) and is cast to this package's ACL.
		   return (lotus.domino.local.ACL)session.FindOrCreate(PropGetAdt(1017));
    	}
  	}

    /**
     * Returns the entries of the ACL activity log.
     * @return The activity log for the ACL, or an empty Vector if there are no entries
     */
    @SuppressWarnings("unchecked")
	public java.util.Vector getACLActivityLog() throws NotesException {
		synchronized(this) {
			CheckObject();
		 	java.lang.String[] ActivityList;
            java.util.Vector vret;
		 	ActivityList = PropGetStringArray(3569);
		  	// Same empty handling as getManagers: a null or empty array gives an empty Vector of
		  	// capacity 1.
		  	if (null == ActivityList || ActivityList.length <= 0)
				return new java.util.Vector(1);
			else {
				vret = new java.util.Vector(ActivityList.length, 1);
				for (int i = 0; i < ActivityList.length; i++) {
				    vret.addElement(ActivityList[i]);
				}
			  	return vret;
			}
		}
	  	}

    /**
     * Returns a Replication object.
     * @return The Replication object.
     */
    public lotus.domino.Replication getReplicationInfo() throws NotesException {
		synchronized(this) {
			CheckObject();
		   	// Replication info is obtained like the ACL, through PropGetAdt with property 1564.
		   	return (lotus.domino.local.Replication)session.FindOrCreate(PropGetAdt(1564));
		}
	  	}

    /**
     * Determines whether folder references have been enabled for a database.
     * @return <code>true</code> if folder references are enabled
     */
    public boolean getFolderReferencesEnabled() throws NotesException {
		synchronized(this) {
			CheckObject();
		        return PropGetBool(1530);
		}
	  	}

    /**
     * Enables or disables folder references for a database.
     * @param flag <code>true</code> to enable folder references
     * or <code>false</code> to disable.
     */
    public void setFolderReferencesEnabled( boolean flag ) throws NotesException {
		synchronized(this) {
			CheckObject();
		        // Writes property 1530, which getFolderReferencesEnabled reads.
		        PropSetBool(1530, flag);
		}
	  	}

    /**
     * Returns the Notes URL.
     * @return The URL
     */
    public java.lang.String getURL() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	// getURL and getNotesURL both call NGetNotesUrl, so they return the same string;
		  	// getHttpURL is the only caller of NGetHttpUrl.
		  	return NGetNotesUrl();
		}
	  	}

    /**
     * Returns the Notes URL of the database.
     * @return The Notes URL
     */
    public java.lang.String getNotesURL() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return NGetNotesUrl();
		}
	  	}

    /**
     * Returns the HTTP URL of the database.
     * @return The HTTP URL
     */
    public java.lang.String getHttpURL() throws NotesException {
		synchronized(this) {
			CheckObject();
            return NGetHttpUrl();
		}
	  	}

    /**
     * Creates a view object with an empty name that belongs to this database.
     * @return The new view
     */
    public lotus.domino.View createView() throws NotesException {
		// Empty name, no formula, no initialization view and asTemporaryIndex true. Every shorter
		// createView overload sets that flag to true, so only the four-argument form can pass
		// false.
		return createView ("", null, null, true);
	}

    /**
     * Creates a view object that belongs to this database.
     * @param View_Name  The name of the new view.
     * @return The new view
     */
    public lotus.domino.View createView(java.lang.String View_Name) throws NotesException {
        return createView (View_Name, null, null, true);
    }

    /**
     * Creates a view object that belongs to this database.
     * @param View_Name  The name of the new view.
     * @param SelectionFormula  Selection formula for the new view
     * @return The new view
     */
    public lotus.domino.View createView(java.lang.String View_Name, java.lang.String SelectionFormula) throws NotesException {
        return createView (View_Name, SelectionFormula, null, true);
    }

    /**
     * Creates a view object that belongs to this database.
     * @param View_Name  The name of the new view.
     * @param SelectionFormula  Selection formula for the new view
     * @param initializationView  Predefined view to use as a starting point
     * @return The new view
     */
    public lotus.domino.View createView(java.lang.String View_Name,
				java.lang.String SelectionFormula,
				lotus.domino.View initializationView) throws NotesException {
        return createView (View_Name, SelectionFormula, initializationView, true);
    }

    /**
     * Creates a view object that belongs to this database.
     * @param View_Name  The name of the new view.
     * @param SelectionFormula  Selection formula for the new view
     * @param initializationView  Predefined view to use as a starting point
     * @param asTemporaryIndex  Flag passed to the native call
     * @return The new view
     */
	public lotus.domino.View createView(java.lang.String View_Name, java.lang.String SelectionFormula,
	    lotus.domino.View initializationView, boolean asTemporaryIndex)
		throws NotesException {
		synchronized(this) {
			CheckObject();
		    // initializationView is cast to this package's View; null passes through, but a View
		    // from another implementation throws ClassCastException.
		    return (lotus.domino.local.View) session.FindOrCreate( NcreateView(View_Name, SelectionFormula, (View)initializationView, asTemporaryIndex) );
		}
	}

	/**
     * Runs fixup on the database with default options.
     */
    public void fixup() throws NotesException {
		// Fixup with option 0, identical to fixup(0).
		fixup(0);
	}

	/**
     * Runs fixup on the database.
     * @param Option  Fixup options
     */
    public void fixup(int Option) throws NotesException {
		synchronized(this) {
			CheckObject();
		   	Nfixup(Option);
		}
	  	}

	/**
     * Marks the database for deletion.
	 */
    public void markForDelete() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	NmarkForDelete();
		}
	  	}

	/**
     * Sets a database option to <code>true</code> or <code>false</code>.
	 * @param option The database option
	 * @param value  To turn the option on, use <code>true</code>. To turn it off, use <code>false</code>.
     */
    public void setOption(int option, boolean value) throws NotesException {
		synchronized(this) {
			CheckObject();
		    // Option numbers and values are forwarded without checks, and getOption reads through
		    // the same numbering.
		    NsetOption(option, value);
		}
	  	}

	/**
     * Returns <code>true</code> if a database option is on or <code>false</code> if it is off.
	 * @param option Database option to query
	 * @return  <code>true</code> if the option is on and <code>false</code> if it is not
     */
    public boolean getOption(int option) throws NotesException {
		synchronized(this) {
			CheckObject();
		    return NgetOption(option);
		}
	  	}

	/**
     * Checks if the database is in service.
	 * @return <code>true</code> if the database is in service and <code>false</code> if it is not.
     */
    public boolean isInService() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetBool(3908);
		}
	  	}

	/**
     * Sets the service status of this database.
	 * @param flag  <code>true</code> to put the database in service; otherwise <code>false</code>
     */
    public void setInService(boolean flag) throws NotesException {
		synchronized(this) {
			CheckObject();
		  	// Writes property 3908, the ID isInService reads.
		  	PropSetBool(3908, flag);
		}
	  	}

	/**
     * Checks if the database is marked for delete.
	 * @return <code>true</code> if database is marked for delete; otherwise <code>false</code>
     */
    public boolean isPendingDelete() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetBool(3909);
		}
	  	}

    /**
     * Checks if the database's document locking is on or off.
     * @return <code>true</code> if the document locking is on, otherwise <code>false</code>
     */
    public boolean isDocumentLockingEnabled() throws NotesException {
	   synchronized(this) {
		   CheckObject();
		   return PropGetBool(3819);
    	}
  	}

    /**
     * Turns document locking for the database on or off.
     * @param flag  Document locking can be <code>true</code> or <code>false</code>
     */
    public void setDocumentLockingEnabled(boolean flag) throws NotesException {
	   synchronized(this) {
		   CheckObject();
		   // Document locking uses property 3819 and design locking uses 3820, each shared by its
		   // getter and setter.
		   PropSetBool(3819, flag);
    	}
  	}

    /**
     * Checks if design locking is turned on in the database.
     * @return <code>true</code> if design locking is turned on
     */
    public boolean isDesignLockingEnabled() throws NotesException {
	   synchronized(this) {
		   CheckObject();
		   return PropGetBool(3820);
    	}
  	}

    /**
     * Turns design locking on or off for the database.
     * @param flag <code>true</code> to turn design locking on for the database
     */
    public void setDesignLockingEnabled(boolean flag) throws NotesException {
	   synchronized(this) {
		   CheckObject();
		   PropSetBool(3820, flag);
    	}
  	}

    /**
     * Signs the database.
     */
    public void sign() throws NotesException {
	   synchronized(this) {
		   CheckObject();
		   // The no-argument form passes 0x7FFF, whose lowest fifteen bits are all set, as
		   // ItemFlags, with the remaining slots false, null and false.
		   Nsign(0x7FFF, false, null, false);
    	}
	}

	/**
     * Signs the database.
     * @param ItemFlags  Flags selecting what to sign
     */
    public void sign(int ItemFlags) throws NotesException {
	   synchronized(this) {
		   CheckObject();
           // Each longer overload fills one more slot, and the trailing ones it lacks stay false,
           // null, false in that order.
           Nsign(ItemFlags, false, null, false);
	   }
    }

	/**
     * Signs the database.
     * @param ItemFlags  Flags selecting what to sign
	 * @param UnprocessedRestoreDocs Flag passed to the native call
     */
    public void sign(int ItemFlags, boolean UnprocessedRestoreDocs) throws NotesException {
	   synchronized(this) {
		   CheckObject();
           Nsign(ItemFlags, UnprocessedRestoreDocs, null, false);
	   }
    }

	/**
     * Signs the database.
     * @param ItemFlags  Flags selecting what to sign
	 * @param UnprocessedRestoreDocs Flag passed to the native call
	 * @param SigningCertifier The name of the certifier to sign with
     */
    public void sign(int ItemFlags, boolean UnprocessedRestoreDocs, java.lang.String SigningCertifier) throws NotesException {
	   synchronized(this) {
		   CheckObject();
           Nsign(ItemFlags, UnprocessedRestoreDocs, SigningCertifier, false);
	   }
    }

	/**
     * Signs the database.
     * @param ItemFlags  Flags selecting what to sign
	 * @param UnprocessedRestoreDocs Flag passed to the native call
	 * @param SigningCertifier The name of the certifier to sign with
	 * @param EncryptionUnsigned Flag passed to the native call
     */

    public void sign(int ItemFlags, boolean UnprocessedRestoreDocs, java.lang.String SigningCertifier, boolean EncryptionUnsigned) throws NotesException {
	   synchronized(this) {
		   CheckObject();
           // Every argument is caller supplied; this is the only overload that can pass true for
           // the last slot.
           Nsign(ItemFlags, UnprocessedRestoreDocs, SigningCertifier, EncryptionUnsigned);
	   }
    }

	/**
     * Gets the file format version of the database.
	 * @return The file format version of the database.
     */
    public int getFileFormat() throws NotesException {
		synchronized(this) {
			CheckObject();
		   	return PropGetInt(3562);
		}
	  	}

	/**
     * Gets the size at which a database size warning is generated.
	 * @return The size warning threshold
     */
    public long getSizeWarning() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	// Reads an int property and widens it to long. setSizeWarning writes an int to the
		  	// same property 3563, so this class cannot store values outside int range there.
		  	return (long)PropGetInt(3563);
		}
	  	}

	/**
     * Sets the size at which a database size warning is generated.
	 * @param size  Warning size threshold
     */
    public void setSizeWarning(int size) throws NotesException {
		synchronized(this) {
			CheckObject();
		  	PropSetInt(3563, size);
		}
	  	}

	/**
     * Gets the date and time of the last fixup of this database.
	 * @return Date and time of last fixup to this database
     */
    public lotus.domino.DateTime getLastFixup() throws NotesException {
		synchronized(this) {
			CheckObject();
		    // Same path as getLastModified, using property 3564.
		    return (lotus.domino.local.DateTime)session.FindOrCreate(PropGetDate(3564));
		}
	  	}

	/**
     * Checks if this is a directory catalog.
	 * @return <code>true</code> if this is a directory catalog, <code>false</code> if not
     */
    public boolean isDirectoryCatalog() throws NotesException {
		synchronized(this) {
			CheckObject();
		    return PropGetBool(1108);
		}
	  	}

	/**
     * Checks if this is a configuration directory.
	 * @return <code>true</code> if this is a configuration directory; otherwise <code>false</code>
     */
    public boolean isConfigurationDirectory() throws NotesException {
		synchronized(this) {
			CheckObject();
		 	return PropGetBool(3567);
		}
	  	}

	/**
     * Checks if cluster replication is enabled for this database.
	 * @return <code>true</code> if cluster replication is enabled; otherwise <code>false</code>
     */
    public boolean isClusterReplication() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetBool(3910);
		}
	  	}

	/**
     * Determines if the current access includes public reader access.
	 * @return <code>true</code> if it does; otherwise <code>false</code>
     */
    public boolean isCurrentAccessPublicReader() throws NotesException {
		synchronized(this) {
			CheckObject();
		 	return PropGetBool(3906);
		}
	  	}

	/**
     * Determines if the current access includes public writer access.
	 * @return <code>true</code> if it does; otherwise <code>false</code>
     */
    public boolean isCurrentAccessPublicWriter() throws NotesException {
		synchronized(this) {
			CheckObject();
		 	return PropGetBool(3907);
		}
	  	}

	/**
     * Gets the revision limit of the database.
	 * @return Limit of document revisions to maintain
     */
    public double getLimitRevisions() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetDouble(3915);
		}
	  	}

	/**
     * Sets the revision limit of the database.
	 * @param limit  Limit of document revisions to maintain
     */
    public void setLimitRevisions(double limit) throws NotesException {
		synchronized(this) {
			CheckObject();
		  	// Revision and updated-by limits are doubles, read and written through PropGetDouble
		  	// and PropSetDouble on 3915 and 3914.
		  	PropSetDouble(3915, limit);
		}
	  	}

	/**
     * Gets the limit of UPDATEDBY entries to retain in the database.
	 * @return Limit of UPDATEDBY entries to maintain
     */
    public double getLimitUpdatedBy() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetDouble(3914);
		}
	  	}

	/**
     * Sets the limit of UPDATEDBY entries to retain in the database.
	 * @param limit Limit of UPDATEDBY entries to maintain
     */
    public void setLimitUpdatedBy(double limit) throws NotesException {
		synchronized(this) {
			CheckObject();
		  	PropSetDouble(3914, limit);
		}
	  	}

	/**
     * Gets whether the database is listed in the database catalog.
	 * @return True if enabled, False if disabled
     */
    public boolean getListInDbCatalog() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetBool(3911);
		}
	  	}

	/**
     * Sets whether the database is listed in the database catalog.
	 * @param show True to enable, False to disable
     */
    public void setListInDbCatalog(boolean show) throws NotesException {
		synchronized(this) {
			CheckObject();
		  	// Writes property 3911, the ID getListInDbCatalog reads.
		  	PropSetBool(3911, show);
		}
	  	}

	/**
     * Gets the undelete expiration time of the database.
	 * @return Undelete expiration time
     */
    public int getUndeleteExpireTime() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	return PropGetInt(3913);
		}
	  	}

	/**
     * Sets the undelete expiration time of the database.
	 * @param hours Undelete expiration time
     */
    public void setUndeleteExpireTime(int hours) throws NotesException {
		synchronized(this) {
			CheckObject();
		    // Writes property 3913, which getUndeleteExpireTime reads, with no range check in
		    // Java.
		    PropSetInt(3913, hours);
		}
	  	}


	/**
     * Gets a collection of modified documents in the database.
     *
     * @return A collection of modified documents in the database.
     */
    public lotus.domino.DocumentCollection getModifiedDocuments() throws NotesException {
	   synchronized (this) {
		   CheckObject();
		   // Defaults: no lower date, no upper date, note class 1, then the fixed 0 and 3457. The
		   // other two overloads change only the first date and, in the last one, the note class.
		   return (lotus.domino.local.DocumentCollection)(session.FindOrCreate(
			    this.NgetModifiedDocuments( null, null, 1, 0, 3457)));
       }
   }

	/**
     * Gets a collection of documents in the database that were modified
	 * since the given date.
	 *
     * @param DatefromReplication Date to use as a filter to find
     *                           the modified documents in the database.
     * @return A collection of modified documents in the database.
     */
	public lotus.domino.DocumentCollection getModifiedDocuments(lotus.domino.DateTime DatefromReplication)
				throws NotesException
	{
		synchronized(this) {
			CheckObject();
			// DatefromReplication is cast to this package's DateTime; null survives the cast and
			// is passed to native code as the lower bound.
			return (lotus.domino.local.DocumentCollection)(session.FindOrCreate(
				this.NgetModifiedDocuments(
					 (DateTime) DatefromReplication
					,null
					,1
					,0
					,3457) ));
		}
	}
    /**
     * Gets a collection of notes of the given class in the database that were
     * modified since the given date.
     * @param dateLastReplicated Date to use as a filter to find
     *                           the modified notes in the database.
     * @param noteClass Class of note to obtain.
     * @return A collection of modified notes in the database.
     */
    public lotus.domino.DocumentCollection getModifiedDocuments(lotus.domino.DateTime dateLastReplicated,
				int noteClass) throws NotesException {
	   synchronized (this) {
		   CheckObject();
		   // noteClass replaces the default 1 used by the other two overloads, while the fixed
		   // trailing values stay the same.
		   return (lotus.domino.local.DocumentCollection)(session.FindOrCreate(
			this.NgetModifiedDocuments(
				(DateTime)dateLastReplicated,
				null,
				noteClass,
				0,
				3457)));

       }
   }

	/**
     * Checks if the database is a DB2 database.
	 * @return <code>true</code> if the database is a DB2 database; otherwise <code>false</code>
     */
    public boolean isDB2() throws NotesException {
		synchronized(this) {
			CheckObject();
		   	return PropGetBool(3935);
		}
	  	}

	/**
     * Gets the schema of a DB2 database.
	 * @return schema of a DB2 database
     */
    public java.lang.String getDB2Schema() throws NotesException {
		synchronized(this) {
			CheckObject();
		  	// The schema name is read as a string from property 3936; isDB2 reads 3935.
		  	return PropGetString(3936);
		}
	  	}


	/**
     * Returns a collection of all documents that haven't been
     * read by the specified user.
     *
     * @param user Name of the user.
     */
    public lotus.domino.DocumentCollection getAllUnreadDocuments(java.lang.String user)
				   throws NotesException {
        // In this group CheckObject runs before the synchronized block, so only the native call
        // and FindOrCreate happen while the lock is held.
        CheckObject();
        synchronized(this) {
           return (lotus.domino.local.DocumentCollection)session.FindOrCreate(
                                           NgetAllUnread(user) );
        }
    }

    /**
     * Returns a document collection of all documents that have been
     * marked as read by the specified user.
     *
     * @param user Name of the user.
     * @return The document collection containing notes marked as read.
     */
    public lotus.domino.DocumentCollection getAllReadDocuments(java.lang.String user)
				   throws NotesException {
        CheckObject();
        synchronized(this) {
              return (lotus.domino.local.DocumentCollection)session.FindOrCreate(
                                           NgetAllRead(user) );
        }
    }

    /**
     * Returns a collection of all unread documents for this
     * database in the context of the current user.
     */
    public lotus.domino.DocumentCollection getAllUnreadDocuments()
				   throws NotesException {
       CheckObject();
       synchronized(this) {
               // The no-argument forms pass null to the same natives that the named forms use with
               // a user name.
               return (lotus.domino.local.DocumentCollection)session.FindOrCreate(
                                              NgetAllUnread(null) );
       }
    }

    /**
     * Returns a document collection of all documents that have been
     * marked as read by the current user.
     *
     * @return The document collection containing notes marked as read.
     */
    public lotus.domino.DocumentCollection getAllReadDocuments()
				   throws NotesException {
        CheckObject();
        synchronized(this) {
               return (lotus.domino.local.DocumentCollection)session.FindOrCreate(
                                              NgetAllRead(null) );
        }
    }

    /**
     * Creates a collection of documents in this database.
     */
    public lotus.domino.DocumentCollection createDocumentCollection()
				   throws NotesException {
        CheckObject();
        synchronized(this) {
               // The new collection comes back as a long and is mapped to this package's
               // DocumentCollection.
               return (lotus.domino.local.DocumentCollection)session.FindOrCreate(
                                              NcreateDocColl() );
        }
    }

   public lotus.domino.View createQueryView (java.lang.String viewName, java.lang.String selectionFormula) throws NotesException
   {
        CheckObject();
        synchronized(this) {
           // Calls the four-argument overload, which checks and locks again; Java monitors are
           // reentrant, so the nested synchronized block does not deadlock.
           return createQueryView (viewName, selectionFormula, null, true);
        }
   }

   public lotus.domino.View createQueryView (java.lang.String viewName, java.lang.String selectionFormula,
				lotus.domino.View simpleView) throws NotesException
   {
        CheckObject();
        synchronized(this) {
           return createQueryView (viewName, selectionFormula, simpleView, true);
        }
   }

   public lotus.domino.View createQueryView (java.lang.String viewName, java.lang.String selectionFormula,
					lotus.domino.View simpleView, boolean permanent) throws NotesException
   {
        CheckObject();
        synchronized(this) {
                // The result is cast to this package's View, and simpleView must also be a local
                // View or null for the parameter cast to succeed.
                return (View)session.FindOrCreate(
                   NcreateQueryView(viewName, selectionFormula, (View)simpleView, permanent));
        }
   }
   public boolean isAllowOpenSoftDeleted ()  throws NotesException
   {
        synchronized(this) {
	    CheckObject();
         	// Property 3476 is read here and written by setAllowOpenSoftDeleted.
         	return PropGetBool(3476);
			}
   }
   public void setAllowOpenSoftDeleted (boolean allow)  throws NotesException
   {
        synchronized(this) {
	    CheckObject();
         	PropSetBool(3476, allow);
			}
   }
    public void setUserIDForDecrypt (lotus.domino.UserID id) throws NotesException {
       synchronized(this) {
		   CheckObject();
           // The UserID is handed to native code as the interface type, with no cast to a local
           // class.
           NsetUserIDForDecrypt (id);
       }
    }

    public void setUserIDFileForDecrypt (java.lang.String IDFileName, java.lang.String password) throws NotesException {
       synchronized(this) {
            CheckObject();
            // The ID file name and password are forwarded unchanged to native code.
            NsetUserIDForDecrypt2 (IDFileName, password);
       }
    }

    public lotus.domino.UserID getUserID (java.lang.String IDFileName, java.lang.String password) throws NotesException {
       synchronized(this) {
            CheckObject();
            long retob = NgetUserID (IDFileName, password);
            // The ID lookup returns a long that FindOrCreate maps; the unqualified UserID names
            // this package's class.
            return (UserID) session.FindOrCreate(retob);
       }
    }

    /**
     * Creates a DominoQuery object for this Database.
     */
    public lotus.domino.DominoQuery createDominoQuery() throws NotesException {
        CheckObject();
        synchronized(this) {
               // The query object is created natively and cast to this package's DominoQuery;
               // createQueryResultsProcessor follows the same pattern.
               return (lotus.domino.local.DominoQuery)session.FindOrCreate(
                                              NcreateDQuery() );
        }
    }

    /**
     * Creates a QueryResultsProcessor object for this Database.
     */
    public lotus.domino.QueryResultsProcessor createQueryResultsProcessor() throws NotesException {
        CheckObject();
        synchronized(this) {
               return (lotus.domino.local.QueryResultsProcessor)session.FindOrCreate(
                                              NcreateQRP() );
        }
    }
    
    /**
     * Begins a transaction on the database.
     */
    public void transactionBegin() throws NotesException {
    	// No state in Java records an open transaction; each of these three methods only checks
    	// validity, locks and makes its native call.
    	CheckObject();
    	synchronized(this){    		
    		NtransactionBegin();
    	}
    }
    
    /**
     * Commits the current transaction on the database.
     */
    public void transactionCommit() throws NotesException {
    	CheckObject();
    	synchronized(this){    		
    		NtransactionCommit();
    	}
    	
    }
    
    /**
     * Rolls back the current transaction on the database.
     */
    public void transactionRollback() throws NotesException {
    	CheckObject();
    	synchronized(this){    		
    		NtransactionRollback();
    	}
    }

    /**
     * Gets a named document.
     * @param noteName Name of the document
     * @return Document
     */
    public lotus.domino.Document getNamedDocument (java.lang.String noteName) throws NotesException {
    	synchronized (this) {
    		CheckObject();
    		return (lotus.domino.local.Document)session.FindOrCreate(NgetNamedDoc(noteName, null));
    	}
    }


    //--------------------------------------------------------------------------
    /**
     * Gets a named document for a user.
     * @param noteName Name of the document
     * @param userName the user name
     * @return Document
     */
    public lotus.domino.Document getNamedDocument (java.lang.String noteName,
    	java.lang.String userName) throws NotesException {
    	synchronized (this) {
    		CheckObject();
    		// userName may be null, matching the one-argument overload, which passes null
    		// explicitly.
    		return (lotus.domino.local.Document)session.FindOrCreate(NgetNamedDoc(noteName, userName));
    	}
    }

    //--------------------------------------------------------------------------
    /**
     * Returns a collection of all named documents for this database in the context of the current user.
     * @return document collection
     */
    public lotus.domino.DocumentCollection getNamedDocumentCollection()
			     throws NotesException
    {
	   synchronized (this) {
		   CheckObject();
           // Passes null as the user name, as the no-argument getAllUnreadDocuments does.
           return (lotus.domino.local.DocumentCollection)session.FindOrCreate(NgetNamedDocColl(null));
	   }
    }

    //--------------------------------------------------------------------------
    /**
     * Returns a collection of all named documents for this database in the context of the user.
     * @param UserName the user name
     * @return document collection
     */
    public lotus.domino.DocumentCollection getNamedDocumentCollection(java.lang.String UserName)
			     throws NotesException
    {
	   synchronized (this) {
		   CheckObject();
           return (lotus.domino.local.DocumentCollection)session.FindOrCreate(NgetNamedDocColl(UserName));
	   }       
    }

    public void removeAllQueryNamedResults() throws NotesException {
    	synchronized (this) {
    		CheckObject();
    		// A single native call with no arguments; nothing in Java tracks which named results
    		// exist.
    		NRemoveAllQryNamedResults();
    	}
    }

    public boolean isLocallyEncrypted() throws NotesException {
      	synchronized (this) {
      	CheckObject();
      		// Local encryption state and strength are read from properties 6013 and 6014, and
      		// neither has a setter in this class.
      		return PropGetBool(6013);
      	}
    }

     public int getEncryptionStrength() throws NotesException {
      	synchronized (this) {
      	CheckObject();
      		return PropGetInt(6014);
      	}
     }

     public void encrypt() throws NotesException {
    	synchronized (this) {
     	CheckObject();
    		// Default strength 4 with force false; encrypt(int) keeps force false, and only the
    		// two-argument form lets the caller set it.
    		Nencrypt(4, false);
    	}
    }

     public void encrypt(int strength) throws NotesException {
      	synchronized (this) {
      	CheckObject();
      		Nencrypt(strength, false);
      	}
     }

     public void encrypt(int strength, boolean force) throws NotesException {
      	synchronized (this) {
      	CheckObject();
      		Nencrypt(strength, force);
      	}
     }

     public void decrypt() throws NotesException {
    	synchronized (this) {
     	CheckObject();
    		// decrypt() is equivalent to decrypt(false).
    		Ndecrypt(false);
    	}
     }

     public void decrypt(boolean force) throws NotesException {
      	synchronized (this) {
      	CheckObject();
      		Ndecrypt(force);
      	}
     }

}
