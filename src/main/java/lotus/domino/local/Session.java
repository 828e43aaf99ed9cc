/*
 * Wraps one native session handle and serves as the factory and identity map for every other
 * wrapper object the session hands out. Each static create method first looks for an agent
 * session, which some forms reuse and others refuse, runs two security-context checks, gets a
 * native handle and passes it to FindOrCreateSession so one handle maps to one live wrapper.
 * Instance methods lock the session, call CheckObject, then call a native method or a numbered
 * property getter and pass any returned handle to FindOrCreate. The resulting object is either the
 * existing live wrapper for that handle, with its reference count raised, or a new one chosen by
 * the native type code. The cached agent context, the webuser flag and the moderator attached in
 * the constructors are the shared state that later calls read.
 */
package lotus.domino.local;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import lotus.domino.AgentBase;
import lotus.domino.Base;
import lotus.domino.JavaConnectLoader;
import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.util.Platform;
import lotus.notes.AgentSecurityManager;

public class Session extends NotesBase implements lotus.domino.Session
{
	/**
	 * Filled by getAgentContext the first time the native lookup gives a nonzero handle, then
	 * returned as is; while it is set, recycle returns without freeing the session.
	 */
	private transient AgentContext agentcontext;
    /**
     * Set only by the two-argument constructor, from the cookie given to createSession(int); every
     * other creation path passes 0.
     */
    transient int context_cookie;
    /**
     * Starts false in both constructors and is set true by the user-name and token creation paths;
     * getUserName and getCommonUserName read it to pick which property id to query.
     */
    transient boolean webuser;
	private static transient int counter = 0;
	/**
	 * Native entry points; most return a long handle, and a handle of 0 becomes null once it
	 * reaches FindOrCreate.
	 */
	private native static long NCreateSession(int cookie);
	private native static long NCreateWebSession(String userName, String password);
	private native static long NCreateSessionWithTokenOrName(String token, String orgname, String uri);
	private native static long NCreateSessionWithTokenEx(String token);
	private native static long NCreateSessionWithPasswd(String password);
	private native static long NCreateSessionWithFullAccess(String password);
	private native static long NCreateTrustedSession(boolean inAgent);
	private native String NgetSessionToken(String mode);
	private native Vector NEvaluate(String formula, Document doc);
	private native String NgetEnvironmentString(String name, boolean bFlag);
	private native Object NgetEnvironmentValue(String name, boolean bFlag);
	private native void NsetEnvironmentVar(String name, Object val, boolean bFlag);
	private native long[] NfreeTimeSearch(DateRange drange, int duration, Object names, boolean bFlag);
	private native long NgetDbDirectory(String name);
	private native long NgetDatabase(String server, String filepath, boolean badflag);
    private native long NcreateDateTime(String sDate);
    private native long NcreateLog(String name);
    private native long NcreateNewsletter(DocumentCollection doccoll);
    private native long NcreateDateRange();
    private native long NcreateName(String name, String abbr);
    private native long NgetURLDatabase();
	private native static void NregisterJavaThread(Session session);
    private native long NcreateRegistration();
    private native long NcreateRTStyle();
    private native long NcreateRTPStyle();
    private native long NcreateSessionStream();
	private native long NcreateDxlExporter();
	private native long NcreateDxlImporter();
	private native long NcreateColorObject();
	private native long NcreateAdministrationProcess(String srv);
	private native String NGetNotesUrl();
	private native String NGetHttpUrl();
	private native long Nresolve(String str);
	private native String NsendConsoleCommand(String server, String cmd);
	private native long NgetUserPolicySettings(String server, String policyname, int folderflag, String createdBy, String password);
	private native String NgetUserSAMLAssertion(String password);
	private native String NhashPassword(String password);
	private native boolean NverifyPassword(String vAccessLevel, String hashstring);
	private native boolean NresetUserPassword(String OrgUnitName, String UserName, String UserMailInitPassword, int iVersion);
	private native long NgetPropertyBroker();
	private native long NgetDirectory(String dirname);
	private native long NgetCalendar(Database db);
	private native String[] NfreeResourceSearch(DateTime start, DateTime end, String resourceType, int duration, int options, String location, int capacity, String building, String roomNames, int room);
	private native boolean NapplicationShouldQuit();
	private native long NgetIDVault(String name);
	private native boolean NchangePassword(String certID, String adminName, String oldPassword);

    static void checkJavaConnect() throws NotesException
    {
		// A non-null security context from the loader means the caller runs inside that context,
		// and session creation is refused there with error 4493.
		Object sc = JavaConnectLoader.currentSecurityContext();
        if(sc != null)
			throw new NotesException(4493, JavaString.getString("agent_session"));
		else
			return;
    }
    
    static void checkSecurityManagerExtender() throws NotesException
    {
        // The check applies only when the installed security manager is an AgentSecurityManager;
        // with any other manager, or none, it passes without throwing.
        Object sc = System.getSecurityManager();
        if(sc instanceof AgentSecurityManager){
	        Object o = ((AgentSecurityManager)sc).getExtenderSecurityContext();
	        if(o != null)
	                throw new NotesException(4493, JavaString.getString("agent_session"));
        }
    }
	
	public static Session createSession() throws NotesException
	{
		try{
			// Inside an agent the agent's own session is returned, so no second native session is
			// created and the checks below are skipped.
			Session sc = (Session)AgentBase.getAgentSession();
			if(sc != null)
				return sc;
            
            checkJavaConnect();
            checkSecurityManagerExtender();

			long hSess = NCreateSession(0);
			return FindOrCreateSession(hSess, 0);
		}
		catch(Exception e){
			// NotesException and unchecked exceptions propagate unchanged; any other exception is
			// printed and control falls through to return null.
			if(e instanceof NotesException)
				throw (NotesException)e;
			else if(e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
			e.printStackTrace();
		}
		return null;
	}

	public static Session createSession(int cookie) throws NotesException
	{
		try
		{
			// As in the no-argument form, an existing agent session wins and the cookie is not
			// used.
			Session sc = (Session)AgentBase.getAgentSession();
			if(sc != null)
				return sc;
            
            checkJavaConnect();
            checkSecurityManagerExtender();
            
			// The cookie goes both to the native call and to the constructor, but if
			// FindOrCreateSession finds a live wrapper for the handle, that wrapper keeps its
			// existing cookie.
			long hSess = NCreateSession(cookie);
			return FindOrCreateSession(hSess, cookie);
		}
		catch(Exception e){
			if(e instanceof NotesException)
				throw (NotesException)e;
			else if(e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
			e.printStackTrace();
		}
		return null;
	}

	public static Session createSession(String userName, String password) throws NotesException
	{
		try
		{
			// Unlike the cookie forms, this path refuses to run inside an agent rather than
			// returning the agent session.
			Session sc = (Session)AgentBase.getAgentSession();
			if(sc != null)
				throw new NotesException(4493, JavaString.getString("agent_session"));
            
            checkJavaConnect();
            checkSecurityManagerExtender();
            
			long hSess = NCreateWebSession(userName, password);
			Session r = FindOrCreateSession(hSess, 0);
			// Set after the lookup, so a reused wrapper for the same handle is also switched to
			// the web-user property ids.
			r.webuser = true;
			return r;
		}
		catch(Exception e){
			if(e instanceof NotesException)
				throw (NotesException)e;
			else if(e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
			e.printStackTrace();
		}
		return null;
	}

	public static Session createSession(String password) throws NotesException
	{
		try
		{
			// Refused inside an agent; the resulting session keeps webuser false.
			Session sc = (Session)AgentBase.getAgentSession();
			if(sc != null)
				throw new NotesException(4493, JavaString.getString("agent_session"));
            
            checkJavaConnect();
            checkSecurityManagerExtender();
            
			long hSess = NCreateSessionWithPasswd(password);
			return FindOrCreateSession(hSess, 0);
		}
		catch(Exception e){
			if(e instanceof NotesException)
				throw (NotesException)e;
			else if(e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
			e.printStackTrace();
		}
		return null;
	}


    public static Session createSessionWithTokenEx(String tokenName) throws NotesException
    {
        try{
                Session sc = (Session)AgentBase.getAgentSession();
                if(sc != null)
                        throw new NotesException(4493, JavaString.getString("agent_session"));

               checkJavaConnect();
               checkSecurityManagerExtender();

               long hSess = NCreateSessionWithTokenEx(tokenName);
                Session r = FindOrCreateSession(hSess, 0);
                // Token sessions are treated as web users for the user-name getters.
                r.webuser = true;
                return r;
        }
        catch(SecurityException se) {
                throw se;
        }
        catch(Exception e){
                if(e instanceof NotesException)
                        throw (NotesException)e;
                else if(e instanceof RuntimeException)
                        throw (RuntimeException)e;
                else
                e.printStackTrace();
        }
        return null;
    }


	public static Session createSessionWithTokenOrName(String tokenname, String fieldname, String docuniversal) throws NotesException
	{
		try {
			Session sc = (Session)AgentBase.getAgentSession();
			if(sc != null)
				throw new NotesException(4493, JavaString.getString("agent_session"));

			checkJavaConnect();
			checkSecurityManagerExtender();

			// The three strings are forwarded positionally to the native call; the resulting
			// session is marked as a web user like the token form.
			long hSess = NCreateSessionWithTokenOrName(tokenname, fieldname, docuniversal);
			Session r = FindOrCreateSession(hSess, 0);
                r.webuser = true;
                return r;
        }
        catch(Exception e){
                if(e instanceof NotesException)
                        throw (NotesException)e;
                else if(e instanceof RuntimeException)
                        throw (RuntimeException)e;
                else
                e.printStackTrace();
        }
        return null;
	}

	public static Session createSessionWithFullAccess(String password) throws NotesException
	{
		try
		{
			Session sc = (Session)AgentBase.getAgentSession();
			// Refused inside an agent; the password is used only by the native call and webuser
			// stays false.
			if(sc != null)
				throw new NotesException(4493, JavaString.getString("agent_session"));

            checkJavaConnect();
            checkSecurityManagerExtender();
            
			long hSess = NCreateSessionWithFullAccess(password);
			return FindOrCreateSession(hSess, 0);
		}
        catch(SecurityException se) {
		        throw se;
       }
        catch(Exception e){
			if(e instanceof NotesException)
				throw (NotesException)e;
			else if(e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
			e.printStackTrace();
		}
		return null;
	}

	public static Session createTrustedSession() throws NotesException
	{
		try
		{
			boolean inAgent = false;
			// Unlike the other creators, an agent session here is neither returned nor refused;
			// its presence only sets the inAgent flag passed to the native call.
			Session sc = (Session)AgentBase.getAgentSession();
			// The security checks run even when an agent session exists, so a trusted session is
			// still refused inside those contexts.
			checkJavaConnect();
            checkSecurityManagerExtender();
            
			if(sc != null)
				inAgent = true;
			
			long hSess = NCreateTrustedSession(inAgent);
			return FindOrCreateSession(hSess, 0);
		}
		catch(Exception e){
			if(e instanceof NotesException)
				throw (NotesException)e;
			else if(e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Synchronized on the class because it runs before any instance exists to lock. If the native
     * layer holds a weak reference whose referent is still alive, that wrapper's count is raised
     * and it is returned; otherwise a new Session is built for the handle.
     */
    synchronized static Session FindOrCreateSession(long hSess, int cookie) throws NotesException
    {
        // One-element array used as an out parameter that the native lookup fills with the
        // existing weak reference, if any.
        NotesWeakReference sref[] = { null };
        NGetWrapper(hSess, sref);
        if(sref[0] != null) {
                NotesBase nb = (NotesBase)sref[0].get();
                if(nb != null) {
                        sref[0].incRefCount();
                        return (Session)sref[0].get();
                }
        }
        return new Session(hSess, cookie);
    }

    void attemptRestoreObject(NotesBase nbo){
            long h = 0;
            // Only a dead object is restored; it receives this session and a handle of 0, and live
            // objects are left untouched.
            if(nbo.isDead())
                    nbo.restoreObject(this, h);
    }

    /**
     * Frees the session even when an agent context is present, which recycle would refuse; does
     * nothing if the native object is already 0. Failures are printed rather than thrown.
     */
    public synchronized void endAgentContext() throws NotesException
    {
            if(GetCppObj() != 0) {
                    try{
                            resetModerator();
                            // Calls NotesBase.recycle directly because this class's recycle
                            // returns early whenever an agent context exists.
                            super.recycle();
                            // When the platform asks for it, a garbage collection is requested on
                            // about half the calls, chosen by a fresh random boolean.
                            if(Platform.doCallGC() && new Random().nextBoolean())
                                    System.gc();
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
            }
    }

	public static void registerJavaThread()
	{
		// Outside an agent there is no session to register, so the call does nothing.
		Session session = (Session)AgentBase.getAgentSession();
		if(session != null) NregisterJavaThread(session);	
	}

	Session(long hSess) throws NotesException
	{
		// Each constructor attaches a session moderator to this wrapper's weak reference;
		// resetModerator later reads it back from there.
		super(hSess, 1);
        context_cookie = 0;
        webuser = false;
		SessionModerator sm = SessionModerator.FindOrCreateSessionModerator();
		getWeak().setSessMod(sm);
	}

	Session(long hSess, int cookie) throws NotesException
	{
		super(hSess, 1);
		context_cookie = cookie;
        webuser = false;
		SessionModerator sm = SessionModerator.FindOrCreateSessionModerator();
		getWeak().setSessMod(sm);
	}

	/**
	 * Same lookup without the extra argument, which only the ViewEntry case uses.
	 */
	NotesBase FindOrCreate(long hObj) throws NotesException
	{
		return FindOrCreate(hObj, null);
	}

	/**
	 * Maps a native handle to its unique Java wrapper. Handle 0 gives null. If a live wrapper
	 * exists, its count is raised and the same instance is returned, so two lookups of one handle
	 * give one object. If the referent was collected, the stale reference is cleared before a new
	 * wrapper is built from the type code the native lookup returns.
	 */
	NotesBase FindOrCreate(long hObj, Object p)
		throws NotesException
	{
        synchronized(this){
                if(hObj == 0)
                        return null;
                NotesWeakReference sref[] = { null };
                int type = NGetWrapper(hObj, sref);
                if(sref[0] != null) {
                        NotesBase nb = (NotesBase)sref[0].get();
                        if(nb != null) {
                                sref[0].incRefCount();
                                return nb;
                        } else {
                                // Clearing both links on the stale reference keeps the old entry
                                // from being taken for the handle once the new wrapper registers
                                // it.
                                sref[0].clearWrapper();
                                sref[0].ClearCppObj();
                        }
                }
                // Example: a handle whose type code is 4 yields a new Document bound to this
                // session, while code 17 or any unlisted code yields null, which callers then cast
                // and return as null.
                switch(type)
                {
                case 2:
                        return new Database(this, hObj);

                case 3:
                        return new View(this, hObj);

                case 4:
                        return new Document(this, hObj);

                case 5:
                        return new Item(this, hObj);

                case 6:
                        return new RichTextItem(this, hObj);

                case 7:
                        return new Newsletter(this, hObj);

                case 8:
                        return new DateTime(this, hObj);

                case 9:
                        return new Agent(this, hObj);

                case 10:
                        return new DbDirectory(this, hObj);

                case 11:
                        return new DocumentCollection(this, hObj);

                case 12:
                        return new Log(this, hObj);

                case 13:
                        return new ACL(this, hObj);

                case 14:
                        return new ACLEntry(this, hObj);

                case 15:
                        return new ViewColumn(this, hObj);

                case 16:
                        return new EmbeddedObject(this, hObj);

                case 17:
                case 18:
                case 23:
                case 24:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 45:
                case 46:
                case 47:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 80:
                case 85:
                case 86:
                case 87:
                case 88:
                case 93:
                case 94:
                case 99:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 116:
                case 117:
                case 118:
                case 119:
                case 120:
                case 121:
                case 123:
                case 124:
                case 125:
                default:
                        return null;

                case 19:
                        return new Name(this, hObj);

                case 20:
                        return new Form(this, hObj);

                case 21:
                        return new International(this, hObj);

                case 22:
                        return new DateRange(this, hObj);

                case 25:
                        return new AgentContext(this, hObj);

                case 26:
                        return new RichTextStyle(this, hObj);

                case 27:
                        // Only ViewEntry takes the extra argument, cast to CollectionPos; a null
                        // argument is passed on as null.
                        return new ViewEntry(this, hObj, (CollectionPos)p);

                case 28:
                        return new ViewEntryCollection(this, hObj);

                case 29:
                        return new RichTextParagraphStyle(this, hObj);

                case 30:
                        return new RichTextTab(this, hObj);

                case 43:
                        return new Replication(this, hObj);

                case 44:
                        return new ViewNavigator(this, hObj);

                case 48:
                        return new OutlineEntry(this, hObj);

                case 49:
                        return new Outline(this, hObj);

                case 50:
                        return new MIMEEntity(this, hObj);

                case 51:
                        return new RichTextTable(this, hObj);

                case 52:
                        return new RichTextNavigator(this, hObj);

                case 53:
                        return new RichTextRange(this, hObj);

                case 54:
                        return new NoteCollection(this, hObj);

				case 55:
					return new DxlExporter(this, hObj);

				case 56:
					return new DxlImporter(this, hObj);

                case 78:
                        return new MIMEHeader(this, hObj);

				case 79:
					return new Stream(this, hObj);

                case 81:
                        return new RichTextDoclink(this, hObj);

				case 82:
					return new ColorObject(this, hObj);

                case 83:
                        return new RichTextSection(this, hObj);

                case 84:
                        return new ReplicationEntry(this, hObj);

				case 89:
					return new PropertyBroker(this, hObj);

				case 90:
					return new NotesProperty(this, hObj);

				case 91:
					return new Directory(this, hObj);

				case 92:
					return new DirectoryNavigator(this, hObj);

				case 95:
					return new Domain(this, hObj);

                case 96:
					return new NotesCalendar(this, hObj);

                case 97:
					return new NotesCalendarEntry(this, hObj);

                case 98:
					return new NotesCalendarNotice(this, hObj);

                case 114:
					return new IDVault(this, hObj);
					
				case 115: 
					return new UserID(this, hObj);

                case 122:
					return new DominoQuery(this, hObj);

                case 126:
					return new QueryResultsProcessor(this, hObj);
                }
            }
	}

	public Base resolve(String str) throws NotesException
	{
        synchronized(this){
                CheckObject();
                // A failed resolution gives handle 0, and null is returned without a wrapper
                // lookup.
                long hObj = Nresolve(str);
                if(hObj == 0)
                        return null;
                return FindOrCreate(hObj);
        }
	}

	private void resetModerator(){
		// Reads the moderator attached by the constructors and resets it before the native object
		// is released.
		SessionModerator sm = getWeak().getSessMod();
		sm.reset();
	}

	/**
	 * A session with an agent context is left alive here and freed only by endAgentContext. A
	 * NotesException is swallowed, including the one CheckObject raises on a session already
	 * freed, so recycling twice does not throw.
	 */
	public void recycle() throws NotesException
	{
		try
		{
			AgentContext ac = (AgentContext) getAgentContext();
			if(ac != null)
				return;
			resetModerator();
			super.recycle();
		}
		catch(NotesException e) { }
	}

	public Vector evaluate(String formula) throws NotesException
	{
		// Evaluates with no document, so the native call receives null.
		return evaluate(formula, ((lotus.domino.Document) (null)));
	}

	public Vector evaluate(String formula, lotus.domino.Document doc) throws NotesException
	{
        synchronized(this){
                CheckObject();
                return NEvaluate(formula, (Document)doc);
        }
	}

	public lotus.domino.Database getDatabase(String server, String filepath) throws NotesException
	{
        synchronized(this){
                CheckObject();
                // Passes true for the flag; a zero handle still becomes null through FindOrCreate.
                return (Database)FindOrCreate(NgetDatabase(server, filepath, true));
        }
	}

	public lotus.domino.Database getDatabase(String server, String filepath, boolean badflag) throws NotesException
	{
        synchronized(this){
                CheckObject();
                long hobj = NgetDatabase(server, filepath, badflag);
                // Null is returned for handle 0 without calling FindOrCreate.
                if(hobj != 0)
                        return (Database)FindOrCreate(hobj);
                return null;
        }
	}

	public lotus.domino.DateTime createDateTime(String sDate) throws NotesException
	{
        synchronized(this){
                CheckObject();
                // A null or empty string is rejected with error 4045 before reaching the native
                // layer.
                if(sDate == null || sDate.length() == 0)
                        throw new NotesException(4045, JavaString.getString("invalid_date"));
                return (DateTime)FindOrCreate(NcreateDateTime(sDate));
        }
	}

	public lotus.domino.DateTime createDateTime(Date d) throws NotesException
	{
		synchronized(this){
        	DateTime dt;
                CheckObject();
                if(d == null)
                        throw new NotesException(4045, JavaString.getString("invalid_date"));
                // A DateTime is created from an empty string and then set from the Date, so it
                // does not pass through the emptiness check of the String form.
                dt = (DateTime)FindOrCreate(NcreateDateTime(""));
                dt.setLocalTime(d);
                return dt;
        }
	}

	public lotus.domino.DateTime createDateTime(Calendar cal) throws NotesException
	{
		synchronized(this){
        	DateTime dt;
                CheckObject();
                if(cal == null)
                        throw new NotesException(4045, JavaString.getString("invalid_date"));
                // Same two-step build as the Date form, set from the Calendar instead.
                dt = (DateTime)FindOrCreate(NcreateDateTime(""));
                dt.setLocalTime(cal);
                return dt;
        }
	}

	public lotus.domino.Log createLog(String name) throws NotesException
	{
        synchronized(this){
				CheckObject();
                return (Log)FindOrCreate(NcreateLog(name));
        }
	}

	public lotus.domino.Newsletter createNewsletter(lotus.domino.DocumentCollection doccoll) throws NotesException
	{
        synchronized(this){
				CheckObject();
                return (Newsletter)FindOrCreate(NcreateNewsletter((DocumentCollection)doccoll));
        }
	}

	public lotus.domino.DbDirectory getDbDirectory(String name) throws NotesException
	{
        synchronized(this){
                CheckObject();
                return (DbDirectory)FindOrCreate(NgetDbDirectory(name));
        }
	}

	public lotus.domino.DateRange createDateRange() throws NotesException
	{
        synchronized(this){
                CheckObject();
                return (DateRange)FindOrCreate(NcreateDateRange());
        }
	}

	public lotus.domino.DateRange createDateRange(lotus.domino.DateTime starttime, lotus.domino.DateTime endtime) throws NotesException
	{
		// Nulls fail with error 4449. The range and its two bounds are set by separate calls, each
		// locking on its own, so the lock is not held across all three.
		if(starttime == null || endtime == null)
			throw new NotesException(4449, JavaString.getString("missing_datetime_object"));
        DateRange dr = (DateRange)createDateRange();
        dr.setStartDateTime((DateTime)starttime);
        dr.setEndDateTime((DateTime)endtime);
        return dr;
	}

	public lotus.domino.DateRange createDateRange(Date starttime, Date endtime) throws NotesException
	{
		// Nulls fail here with 4045, the invalid-date code, rather than 4449; each Date becomes a
		// new DateTime through createDateTime.
		if(starttime == null || endtime == null)
			throw new NotesException(4045, JavaString.getString("invalid_date"));
		DateRange dr = (DateRange)createDateRange();
		dr.setStartDateTime(createDateTime(starttime));
		dr.setEndDateTime(createDateTime(endtime));
		return dr;
	}


	public lotus.domino.Name createName(String name) throws NotesException
	{
        synchronized(this){
                CheckObject();
                return (Name)FindOrCreate(NcreateName(name, null));
        }
	}

	public lotus.domino.Name createName(String name, String abbr) throws NotesException
	{
        synchronized(this){
                CheckObject();
                return (Name)FindOrCreate(NcreateName(name, abbr));
        }
	}

	public lotus.domino.RichTextStyle createRichTextStyle() throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (RichTextStyle) FindOrCreate(NcreateRTStyle());
		}
	}

	public lotus.domino.RichTextParagraphStyle createRichTextParagraphStyle() throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (RichTextParagraphStyle)FindOrCreate(NcreateRTPStyle());
		}
	}

	public lotus.domino.Stream createStream() throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (Stream)FindOrCreate(NcreateSessionStream());
		}
	}

	public lotus.domino.DxlExporter createDxlExporter() throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (DxlExporter)FindOrCreate(NcreateDxlExporter());
		}
	}

	public lotus.domino.DxlImporter createDxlImporter() throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (DxlImporter)FindOrCreate(NcreateDxlImporter());
		}
	}

	public lotus.domino.ColorObject createColorObject() throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (ColorObject)FindOrCreate(NcreateColorObject());
		}
	}

	public lotus.domino.AdministrationProcess createAdministrationProcess(String srv) throws NotesException
	{
		synchronized(this){
        	CheckObject();
			// Built directly rather than through FindOrCreate, so each call returns a new wrapper
			// even for a handle seen before.
			return new AdministrationProcess(this, NcreateAdministrationProcess(srv));
		}
	}

	public lotus.domino.PropertyBroker getPropertyBroker() throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (PropertyBroker)FindOrCreate(NgetPropertyBroker());
		}
	}

	public lotus.domino.Directory getDirectory() throws NotesException
	{
		synchronized(this){
        	CheckObject();
        	// A null name is passed to the native call; the one-argument form forwards the
        	// caller's name instead.
        	return (Directory)FindOrCreate(NgetDirectory(null));
		}
	}

	public lotus.domino.Directory getDirectory(String dirname) throws NotesException
	{
		synchronized(this){
        	CheckObject();
			return (lotus.domino.Directory)FindOrCreate(NgetDirectory(dirname));
		}
	}

	public String getEnvironmentString(String name) throws NotesException
	{
        // Defaults the local flag to false; the Value and Var forms below do the same.
        return getEnvironmentString(name, false);
	}

	public String getEnvironmentString(String name, boolean local) throws NotesException
	{
		synchronized(this){
        	CheckObject();
    		return NgetEnvironmentString(name, local);
		}
	}

	public Object getEnvironmentValue(String name) throws NotesException
	{
           return getEnvironmentValue(name, false);
	}

	public Object getEnvironmentValue(String name, boolean local ) throws NotesException
	{
		synchronized(this){
        	CheckObject();
	    	return NgetEnvironmentValue(name, local);
		}
	}

	public void setEnvironmentVar(String name, Object val) throws NotesException
	{
      setEnvironmentVar(name, val, false);
	}

	public void setEnvironmentVar(String name, Object val, boolean local) throws NotesException
	{
			synchronized(this){
				CheckObject();
				NsetEnvironmentVar(name, val, local);
			}
	}

	public Vector freeTimeSearch(lotus.domino.DateRange daterange, int duration, Object names, boolean firstfit) throws NotesException
	{
			synchronized(this){
				CheckObject();
				// A null range fails with 4445. A null or empty native result returns null rather
				// than an empty Vector; otherwise each handle becomes a DateRange in native order.
				if(daterange == null)
					throw new NotesException(4445, JavaString.getString("missing_daterange_object"));
				long hObjVec[] = NfreeTimeSearch((DateRange)daterange, duration, names, firstfit);
				Vector obj = null;
				if(hObjVec != null && hObjVec.length > 0)
				{
					obj = new Vector(hObjVec.length, 1);
					for(int i = 0; i < hObjVec.length; i++)
						obj.addElement((DateRange)FindOrCreate(hObjVec[i]));
				}
				return obj;
			}
	}

	public lotus.domino.Database getURLDatabase() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return (Database)FindOrCreate(NgetURLDatabase());
			}
	}

	public lotus.domino.Registration createRegistration() throws NotesException
	{
			synchronized(this){
				CheckObject();
	    		// Like AdministrationProcess, built without the identity lookup.
	    		return new Registration(this, NcreateRegistration());
			}
	}

	public Vector getAddressBooks() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// A null array from the property getter yields an empty Vector; otherwise each
				// handle is wrapped through FindOrCreate in order, so a handle of 0 would add a
				// null element.
				long hObjVec[] = PropGetObjArray(1198);
				if(hObjVec == null)
					return new Vector(0);
				Vector obj = new Vector(hObjVec.length);
				for(int i = 0; i < hObjVec.length; i++)
					obj.addElement((Database)FindOrCreate(hObjVec[i]));
				return obj;
			}
	}

	public Vector getUserNameList() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// Same pattern as getAddressBooks, wrapping each handle as a Name.
				long hObjVec[] = PropGetObjArray(2158);
				if(hObjVec == null)
					return new Vector(0);
				Vector obj = new Vector(hObjVec.length);
				for(int i = 0; i < hObjVec.length; i++)
					obj.addElement((Name)FindOrCreate(hObjVec[i]));
				return obj;
			}
	}

	public Vector getUserGroupNameList() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// Same pattern again, with a different property id.
				long hObjVec[] = PropGetObjArray(3423);
				if(hObjVec == null)
					return new Vector(0);
				Vector obj = new Vector(hObjVec.length);
				for(int i = 0; i < hObjVec.length; i++)
					obj.addElement((Name)FindOrCreate(hObjVec[i]));
				return obj;
			}
	}

	public String getCommonUserName() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// Web-user sessions read a different property id than other sessions.
				if(webuser)
                    return PropGetString(1227);
				else 
                    return PropGetString(1201);
			}
	}

	public lotus.domino.International getInternational() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return (International)FindOrCreate(PropGetAdt(1213));
			}
	}

	public boolean isOnServer() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return PropGetBool(1196);
			}
	}

	public boolean isTrustedSession() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return PropGetBool(3411);
			}
	}

	public boolean isRestricted() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return PropGetBool(3414);
			}
	}

	public String getNotesVersion() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return PropGetString(1200);
			}
	}

	public String getPlatform() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return PropGetString(1191);
			}
	}

	public String getUserName() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// For web users this reads the same property as getEffectiveUserName; otherwise it
				// reads the property getServerName also uses.
				if(webuser)
                	return PropGetString(1195);
				else	
                    return PropGetString(1190);
				}
	}

	public String getEffectiveUserName() throws NotesException
	{
			synchronized(this){
				CheckObject();
            return PropGetString(1195);
			}
	}

	public String getOrgDirectoryPath() throws NotesException
	{
			synchronized(this){
				CheckObject();
            return PropGetString(1238);
			}
	}

	public lotus.domino.Database getCurrentDatabase() throws NotesException
	{
			synchronized(this){
				CheckObject();
            return (Database)FindOrCreate(PropGetAdt(1192));
			}
	}

	/**
	 * Returns the user name, or null when any exception occurs, for example after the session is
	 * freed.
	 */
	public String toString()
	{
		try
		{
			return getUserName();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public lotus.domino.Name getUserNameObject() throws NotesException
	{
		// Goes through getUserName, so the webuser flag chooses the name; createName takes the
		// session lock again on its own.
		String name = getUserName();
		if(name != null)
			return createName(name);
		else
			return null;
	}

	public lotus.domino.AgentContext getAgentContext() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// Once a nonzero handle has produced the context it is cached; while the property
				// gives 0, the field stays null and each call asks again.
				if(agentcontext != null)
					return agentcontext;
				long h = PropGetAdt(1901);
				if(h != 0)
                                agentcontext = new AgentContext(this, h);
				return agentcontext;
			}
	}

	public String getServerName() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// On a server this returns the property read by getUserName for non-web sessions;
				// elsewhere it returns an empty string.
				if(isOnServer())
					return PropGetString(1190);
				else
					return "";
			}
	}

	public String getURL() throws NotesException
	{
			synchronized(this){
		    	CheckObject();
		    	// getURL and getNotesURL make the same native call, so they return the same value.
		    	return NGetNotesUrl();
			}
	}

	public String getNotesURL() throws NotesException
	{
			synchronized(this){
        	CheckObject();
	    		return NGetNotesUrl();
			}
	}

	public String getHttpURL() throws NotesException
	{
			synchronized(this){
		    	CheckObject();
		    	return NGetHttpUrl();
			}
	}

	public boolean isConvertMime() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// Both spellings of the getter and setter read and write the one property 1226, so
				// a change through either is seen by both.
				return PropGetBool(1226);
			}
	}

	public boolean isConvertMIME() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return PropGetBool(1226);
			}
	}

	public void setConvertMime(boolean flag) throws NotesException
	{
			synchronized(this){
				CheckObject();
				PropSetBool(1226, flag);
			}
	}

	public void setConvertMIME(boolean flag) throws NotesException
	{
			synchronized(this){
				CheckObject();
				PropSetBool(1226, flag);
			}
	}

	public String getSessionToken() throws NotesException
	{
			synchronized(this){
				CheckObject();
				// A null token name is passed on to the native call.
				return NgetSessionToken(null);
			}
	}

	public String getSessionToken(String tokename) throws NotesException
	{
			synchronized(this){
				CheckObject();
				return NgetSessionToken(tokename);
			}
	}

	public Object getCredentials() throws NotesException
	{
		// Throws error 4395 on every call.
		throw new NotesException(4395, JavaString.getString("not_implemented"));
	}

	/**
	 * Reports true when CheckObject passes and false when it throws a NotesException, so this
	 * method itself never throws one.
	 */
	public boolean isValid()
	{
		try
		{
                synchronized(this){
                        CheckObject();
                }
                return true;
        }
		catch(NotesException ne)
		{
			return false;
		}
	}

	public String sendConsoleCommand(String server, String cmd) throws NotesException
	{
			synchronized(this){
				CheckObject();
				return NsendConsoleCommand(server, cmd);
			}
	}

	public lotus.domino.Document getUserPolicySettings(String server, String policyName, int folderflag) throws NotesException
	{
		// Defaults createdBy to null.
		return getUserPolicySettings(server, policyName, folderflag, null);
	}

	public lotus.domino.Document getUserPolicySettings(String server, String policyName, int folderflag, String createdBy) throws NotesException
	{
			synchronized(this){
				CheckObject();
				// The native call's last argument is always passed as null from this method; a
				// zero handle yields null.
				long hDoc = NgetUserPolicySettings(server, policyName, folderflag, createdBy, null);
				if(hDoc != 0)
                                return (Document)FindOrCreate(hDoc);
				return null;
			}
	}

	public String hashPassword(String password) throws NotesException
	{
			synchronized(this){
				CheckObject();
				return NhashPassword(password);
			}
	}

	public boolean verifyPassword(String password, String hashstring) throws NotesException
	{
			synchronized(this){
				CheckObject();
				return NverifyPassword(password, hashstring);
			}
	}

	public boolean resetUserPassword(String OrgUnitName, String UserName, String UserMailInitPassword) throws NotesException
	{
			synchronized(this){
				CheckObject();
				// This form passes version 1 to the native call.
				return NresetUserPassword(OrgUnitName, UserName, UserMailInitPassword, 1);
			}
	}

	public boolean resetUserPassword(String OrgUnitName, String UserName, String UserMailInitPassword, int iVersion) throws NotesException
	{
			synchronized(this){
				CheckObject();
				return NresetUserPassword(OrgUnitName, UserName, UserMailInitPassword, iVersion);
			}
	}

	public boolean changePassword(String certID, String adminName, String oldPassword) throws NotesException
	{
			synchronized(this){
				CheckObject();
				return NchangePassword(certID, adminName, oldPassword);	
			}
	}

	public boolean isTrackMillisecInJavaDates() throws NotesException
	{
			synchronized(this){
				CheckObject();
				return PropGetBool(3311);
			}
	}

	public void setTrackMillisecInJavaDates(boolean flag) throws NotesException
	{
			synchronized(this){
				CheckObject();
				PropSetBool(3311, flag);
			}
	}

	public void setAllowLoopBack(boolean flag) throws NotesException
	{
			synchronized(this){
				CheckObject();
				PropSetBool(3312, flag);
			}
	}

	public lotus.domino.NotesCalendar getCalendar(lotus.domino.Database db) throws NotesException
	{
			synchronized(this){
				CheckObject();
            return (NotesCalendar)FindOrCreate(NgetCalendar((Database)db));
			}
	}

	public Vector freeResourceSearch(lotus.domino.DateTime beginThisTime, lotus.domino.DateTime beforeThisTime, String monthCriteria, int duration, int resourceType) throws NotesException
	{
    	// Fills the six optional criteria with null for strings and 0 for numbers.
    	return freeResourceSearch(beginThisTime, beforeThisTime, monthCriteria, duration, resourceType, null, 0, null, null, 0);
	}

	public Vector freeResourceSearch(lotus.domino.DateTime beginThisTime, lotus.domino.DateTime beforeThisTime, String monthCriteria, int duration, int resourceType, String inRoomNamed, int withMinimumCapacity, String withinBuildingNamed, String inRoomsLike, int withAtLeastThisManyRooms) throws NotesException
	{
			synchronized(this){
		    	CheckObject();
		    	String nvalue[] = NfreeResourceSearch((DateTime)beginThisTime, (DateTime)beforeThisTime, monthCriteria, duration, resourceType, inRoomNamed, withMinimumCapacity, withinBuildingNamed, inRoomsLike, withAtLeastThisManyRooms);
		    	// Unlike freeTimeSearch, a null or empty native result gives an empty Vector;
		    	// otherwise the strings are copied in native order.
		    	if(nvalue != null && nvalue.length > 0)
				{
		        	Vector ret = new Vector(nvalue.length, 1);
		        	for(int i = 0; i < nvalue.length; i++)
		            	ret.addElement(nvalue[i]);

		        	return ret;
		    	} else
		        	return new Vector(0);
			}
	}

	public lotus.domino.IDVault getIDVault() throws NotesException
	{
        	synchronized(this)
        	{
        		CheckObject();
				// A null filter is passed on to the native call; the next form passes the caller's
				// filter.
				return (IDVault)FindOrCreate(NgetIDVault(null));
        	}
	}

	public lotus.domino.IDVault getIDVault(String dirFilter) throws NotesException
	{
        	synchronized(this)
        	{
        		CheckObject();
				return (IDVault)FindOrCreate(NgetIDVault(dirFilter));
        	}
	}

	public boolean applicationShouldQuit() throws NotesException 
	{
		synchronized(this)
		{
			int stat = 0;
			// Only checks that the session is valid under the lock and returns the native answer.
			CheckObject();
			return NapplicationShouldQuit();
		}

	}
}
