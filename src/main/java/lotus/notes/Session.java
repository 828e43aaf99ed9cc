/*
 * Wraps a native session handle and acts as the owner and cache for the Java wrappers of objects
 * obtained through it. The static newInstance methods get a handle from NCreateSession and pass it
 * to FindOrCreateSession, which reuses a registered Session with the same handle and cookie or
 * constructs one that adds itself to the static sessions list. Public methods call CheckObject,
 * lock the session, call a native method that returns a handle, and pass that handle to a
 * FindOrCreate method. Those methods search dblist (databases) or objlist (all other wrappers) so
 * that one handle maps to one wrapper. finalize tears down every registered wrapper, clears both
 * lists, unregisters the session and zeroes its handle.
 */
package lotus.notes;

import java.util.Enumeration;
import java.util.Vector;

public class Session
  extends NotesBase
{
  /**
   * Native calls that produce objects return raw handles as long values; the FindOrCreate methods
   * treat 0 as no object and return null for it.
   */
  private static native long NCreateSession(int paramInt);

  private native Vector NEvaluate(String paramString, Document paramDocument);

  private native String NgetEnvironmentString(String paramString, boolean paramBoolean);

  private native Object NgetEnvironmentValue(String paramString, boolean paramBoolean);

  private native void NsetEnvironmentVar(String paramString, Object paramObject, boolean paramBoolean);

  /**
   * Returns an array of date range handles that freeTimeSearch turns into DateRange wrappers, or
   * null or empty when there are none.
   */
  private native long[] NfreeTimeSearch(DateRange paramDateRange, int paramInt, Object paramObject, boolean paramBoolean);

  private native long NgetDbDirectory(String paramString);

  private native long NgetDatabase(String paramString1, String paramString2);

  private native long NcreateDateTime(String paramString);

  private native long NcreateLog(String paramString);

  private native long NcreateNewsletter(DocumentCollection paramDocumentCollection);

  private native long NcreateDateRange();

  private native long NcreateName(String paramString);

  private native long NgetURLDatabase();

  private native void NendAgentContext();

  private native long NcreateRegistration();

  private native long NcreateRTStyle();

  private static native void NregisterJavaThread(Session paramSession);

  /**
   * Registry of Database wrappers owned by this session, searched by handle in
   * FindOrCreateDatabase and destroyed first in finalize; set to null once finalize has run.
   */
  private transient Vector dblist = new Vector(3, 3);

  /**
   * Registry of every other wrapper type, so lookups must filter by instanceof as well as by
   * handle; set to null once finalize has run.
   */
  private transient Vector objlist = new Vector(3, 3);

  /**
   * Cached result of getAgentContext, filled on the first call that gets a non-zero handle.
   */
  private transient AgentContext agentcontext;

  /**
   * Int passed to NCreateSession; together with the handle it identifies a registered session, so
   * one handle with two different cookies yields two Session objects.
   */
  protected transient int context_cookie;

  private static transient int counter = 0;

  /**
   * Process-wide list of live sessions, created lazily by FindOrCreateSession and guarded by
   * synchronizing on the list itself.
   */
  protected static Vector sessions;

  /**
   * Uses cookie 0; a NotesException is rethrown, while any other exception is printed and null is
   * returned instead of a session.
   */
  public static Session newInstance()
    throws NotesException
  {
    try
    {
      return FindOrCreateSession(NCreateSession(0), 0);
    }
    catch (Exception localException)
    {
      if ((localException instanceof NotesException))
        throw ((NotesException)localException);

      localException.printStackTrace();
    }
    return null;
  }

  /**
   * Same as newInstance() but with the caller's cookie, which is passed to the native call and
   * used in the registry match.
   */
  public static Session newInstance(int paramInt)
    throws NotesException
  {
    try
    {
      return FindOrCreateSession(NCreateSession(paramInt), paramInt);
    }
    catch (Exception localException)
    {
      if ((localException instanceof NotesException))
        throw ((NotesException)localException);

      localException.printStackTrace();
    }
    return null;
  }

  /**
   * Static synchronized, so creation of sessions is serialized on the class as well as on the
   * list. On the first call the list is created empty, the search is skipped and a new Session is
   * built. Example: if a session with handle H and cookie 0 exists, a request for H with cookie 0
   * returns it, but H with cookie 5 constructs a second session.
   */
  protected static synchronized Session FindOrCreateSession(long paramLong, int paramInt)
    throws NotesException
  {
    if (sessions == null)
    {
      sessions = new Vector(3, 3);
    }
    else
    {
      synchronized (sessions)
      {
        Enumeration localEnumeration = sessions.elements();
        while (localEnumeration.hasMoreElements())
        {
          Session localSession = (Session)localEnumeration.nextElement();
          if ((localSession.isEqual(paramLong)) && (localSession.context_cookie == paramInt))
          {
            // A reused session is checked before it is handed back, so a caller never silently
            // gets a session that fails CheckObject.
            localSession.CheckObject();
            return localSession;
          }
        }
      }
    }
    return new Session(paramLong, paramInt);
  }

  /**
   * Does nothing once the handle is zero. Otherwise ends the native agent context and then runs
   * finalize, which destroys every child wrapper and unregisters this session; exceptions are
   * printed, not thrown.
   */
  public synchronized void endAgentContext()
  {
    if (this.cpp_object != 0L)
      try
      {
        NendAgentContext();
        finalize();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
  }

  /**
   * Does nothing when AgentBase has no agent session.
   */
  public static void registerJavaThread()
  {
    Session localSession = AgentBase.getAgentSession();
    if (localSession != null)
      NregisterJavaThread(localSession);
  }

  /**
   * Requires sessions to be non-null, which FindOrCreateSession guarantees before it constructs;
   * the session registers itself with cookie 0.
   */
  protected Session(long paramLong)
    throws NotesException
  {
    super(paramLong, 1);
    this.context_cookie = 0;
    synchronized (sessions)
    {
      sessions.addElement(this);
    }
  }

  /**
   * Same as the one-argument constructor but stores the given cookie before registering, so the
   * registry match in FindOrCreateSession sees it.
   */
  protected Session(long paramLong, int paramInt)
    throws NotesException
  {
    super(paramLong, 1);
    this.context_cookie = paramInt;
    synchronized (sessions)
    {
      sessions.addElement(this);
    }
  }

  /**
   * Databases are destroyed before the other wrappers. For each one DestroyObject runs before
   * InternalFinalize.
   */
  public void finalize()
    throws NotesException
  {
    try
    {
      synchronized (this.dblist)
      {
        Enumeration localEnumeration = this.dblist.elements();
        while (localEnumeration.hasMoreElements())
        {
          Database localDatabase = (Database)localEnumeration.nextElement();
          DestroyObject(localDatabase);
          localDatabase.InternalFinalize();
        }
      }
      synchronized (this.objlist)
      {
        Enumeration localEnumeration = this.objlist.elements();
        while (localEnumeration.hasMoreElements())
        {
          NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
          DestroyObject(localNotesBase);
          localNotesBase.InternalFinalize();
        }
      }
    }
    finally
    {
      if (this.dblist != null)
        synchronized (this.dblist)
        {
          this.dblist.removeAllElements();
          this.dblist = null;
        }
      if (this.objlist != null)
        synchronized (this.objlist)
        {
          this.objlist.removeAllElements();
          this.objlist = null;
        }
      synchronized (sessions)
      {
        sessions.removeElement(this);
      }
      this.cpp_object = 0L;
      this.context_cookie = 0;
      super.finalize();
    }
  }

  /**
   * Calls CheckObject before touching the list; dblist is null after finalize, so this must not be
   * called on a finalized session.
   */
  protected void AddDatabase(Object paramObject)
    throws NotesException
  {
    CheckObject();
    synchronized (this.dblist)
    {
      this.dblist.addElement(paramObject);
    }
  }

  /**
   * Tolerates a finalized session by skipping the removal when dblist is already null.
   */
  protected void RemoveDatabase(Object paramObject)
    throws NotesException
  {
    if (this.dblist != null)
      synchronized (this.dblist)
      {
        this.dblist.removeElement(paramObject);
      }
  }

  protected void AddObject(Object paramObject)
    throws NotesException
  {
    CheckObject();
    synchronized (this.objlist)
    {
      this.objlist.addElement(paramObject);
    }
  }

  /**
   * Null check mirrors RemoveDatabase so removal after finalize is a no-op.
   */
  protected void RemoveObject(Object paramObject)
    throws NotesException
  {
    if (this.objlist != null)
      synchronized (this.objlist)
      {
        this.objlist.removeElement(paramObject);
      }
  }

  /**
   * Returns null for a zero handle. Otherwise returns the registered DbDirectory with this handle,
   * or constructs a new one; the instanceof check keeps a different wrapper type sharing the
   * handle from being returned. The remaining FindOrCreate methods over objlist follow the same
   * pattern for their own type.
   */
  protected DbDirectory FindOrCreateDbDirectory(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof DbDirectory)) && (localNotesBase.isEqual(paramLong)))
          return (DbDirectory)localNotesBase;
      }
    }
    return new DbDirectory(this, paramLong);
  }

  /**
   * Searches only dblist, so no type filter is needed; zero handle gives null.
   */
  protected Database FindOrCreateDatabase(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.dblist)
    {
      Enumeration localEnumeration = this.dblist.elements();
      while (localEnumeration.hasMoreElements())
      {
        Database localDatabase = (Database)localEnumeration.nextElement();
        if (localDatabase.isEqual(paramLong))
          return localDatabase;
      }
    }
    return new Database(this, paramLong);
  }

  protected DateTime FindOrCreateDateTime(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof DateTime)) && (localNotesBase.isEqual(paramLong)))
          return (DateTime)localNotesBase;
      }
    }
    return new DateTime(this, paramLong);
  }

  protected DateRange FindOrCreateDateRange(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof DateRange)) && (localNotesBase.isEqual(paramLong)))
          return (DateRange)localNotesBase;
      }
    }
    return new DateRange(this, paramLong);
  }

  protected Log FindOrCreateLog(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof Log)) && (localNotesBase.isEqual(paramLong)))
          return (Log)localNotesBase;
      }
    }
    return new Log(this, paramLong);
  }

  protected Newsletter FindOrCreateNewsletter(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof Newsletter)) && (localNotesBase.isEqual(paramLong)))
          return (Newsletter)localNotesBase;
      }
    }
    return new Newsletter(this, paramLong);
  }

  protected Name FindOrCreateName(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof Name)) && (localNotesBase.isEqual(paramLong)))
          return (Name)localNotesBase;
      }
    }
    return new Name(this, paramLong);
  }

  protected RichTextStyle FindOrCreateRTStyle(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof RichTextStyle)) && (localNotesBase.isEqual(paramLong)))
          return (RichTextStyle)localNotesBase;
      }
    }
    return new RichTextStyle(this, paramLong);
  }

  protected Registration FindOrCreateRegistration(long paramLong)
    throws NotesException
  {
    CheckObject();
    if (paramLong == 0L)
      return null;
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (((localNotesBase instanceof Registration)) && (localNotesBase.isEqual(paramLong)))
          return (Registration)localNotesBase;
      }
    }
    return new Registration(this, paramLong);
  }

  /**
   * Unlike the FindOrCreate methods, matches any wrapper type, does not special-case a zero
   * handle, and returns null instead of constructing when nothing matches.
   */
  protected NotesBase FindObject(long paramLong)
    throws NotesException
  {
    CheckObject();
    synchronized (this.objlist)
    {
      Enumeration localEnumeration = this.objlist.elements();
      while (localEnumeration.hasMoreElements())
      {
        NotesBase localNotesBase = (NotesBase)localEnumeration.nextElement();
        if (localNotesBase.isEqual(paramLong))
          return localNotesBase;
      }
    }
    return null;
  }

  /**
   * Evaluates with no document by passing null to the two-argument form.
   */
  public Vector evaluate(String paramString)
    throws NotesException
  {
    CheckObject();
    return evaluate(paramString, null);
  }

  public Vector evaluate(String paramString, Document paramDocument)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return NEvaluate(paramString, paramDocument);
    }
  }

  /**
   * A zero handle from the native lookup yields null rather than an exception, via
   * FindOrCreateDatabase.
   */
  public Database getDatabase(String paramString1, String paramString2)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateDatabase(NgetDatabase(paramString1, paramString2));
    }
  }

  public DateTime createDateTime(String paramString)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateDateTime(NcreateDateTime(paramString));
    }
  }

  public Log createLog(String paramString)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateLog(NcreateLog(paramString));
    }
  }

  public Newsletter createNewsletter(DocumentCollection paramDocumentCollection)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateNewsletter(NcreateNewsletter(paramDocumentCollection));
    }
  }

  public DbDirectory getDbDirectory(String paramString)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateDbDirectory(NgetDbDirectory(paramString));
    }
  }

  public DateRange createDateRange()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateDateRange(NcreateDateRange());
    }
  }

  /**
   * Builds an empty range through createDateRange, then sets start and end; only the inner
   * creation holds the session lock, not the two setter calls.
   */
  public DateRange createDateRange(DateTime paramDateTime1, DateTime paramDateTime2)
    throws NotesException
  {
    CheckObject();
    DateRange localDateRange = createDateRange();
    localDateRange.setStartDateTime(paramDateTime1);
    localDateRange.setEndDateTime(paramDateTime2);
    return localDateRange;
  }

  public Name createName(String paramString)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateName(NcreateName(paramString));
    }
  }

  public RichTextStyle createRichTextStyle()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateRTStyle(NcreateRTStyle());
    }
  }

  /**
   * Defaults the boolean flag to false; the value and setter overloads below do the same.
   */
  public String getEnvironmentString(String paramString)
    throws NotesException
  {
    CheckObject();
    return getEnvironmentString(paramString, false);
  }

  public String getEnvironmentString(String paramString, boolean paramBoolean)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return NgetEnvironmentString(paramString, paramBoolean);
    }
  }

  public Object getEnvironmentValue(String paramString)
    throws NotesException
  {
    CheckObject();
    return getEnvironmentValue(paramString, false);
  }

  public Object getEnvironmentValue(String paramString, boolean paramBoolean)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return NgetEnvironmentValue(paramString, paramBoolean);
    }
  }

  public void setEnvironmentVar(String paramString, Object paramObject)
    throws NotesException
  {
    CheckObject();
    setEnvironmentVar(paramString, paramObject, false);
  }

  public void setEnvironmentVar(String paramString, Object paramObject, boolean paramBoolean)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      NsetEnvironmentVar(paramString, paramObject, paramBoolean);
    }
  }

  /**
   * Returns null when the native result is null or empty, otherwise one wrapper per handle in
   * array order. Example: three handles give a Vector of three DateRange objects; a zero handle in
   * the array would add a null element because FindOrCreateDateRange returns null for it.
   */
  public Vector freeTimeSearch(DateRange paramDateRange, int paramInt, Object paramObject, boolean paramBoolean)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      long[] arrayOfLong = NfreeTimeSearch(paramDateRange, paramInt, paramObject, paramBoolean);
      Vector localVector = null;
      if ((arrayOfLong != null) && (arrayOfLong.length > 0))
      {
        localVector = new Vector(arrayOfLong.length, 1);
        for (int i = 0; i < arrayOfLong.length; i++)
          localVector.addElement(FindOrCreateDateRange(arrayOfLong[i]));
      }
      return localVector;
    }
  }

  public Database getURLDatabase()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateDatabase(NgetURLDatabase());
    }
  }

  public Registration createRegistration()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return FindOrCreateRegistration(NcreateRegistration());
    }
  }

  public Vector getAddressBooks()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      // An empty property array returns null, not an empty Vector; each non-zero handle is mapped
      // through the dblist cache so already wrapped databases are reused.
      long[] arrayOfLong = PropGetObjArray(1198);
      if (arrayOfLong.length == 0)
        return null;
      Vector localVector = new Vector(arrayOfLong.length);
      for (int i = 0; i < arrayOfLong.length; i++)
        localVector.addElement(FindOrCreateDatabase(arrayOfLong[i]));

      return localVector;
    }
  }

  public String getCommonUserName()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return PropGetString(1201);
    }
  }

  public International getInternational()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      // Reuses whatever registered wrapper has this handle and otherwise constructs an
      // International around it.
      long l = PropGetAdt(1213);
      Object localObject = (International)FindObject(l);
      if (localObject == null)
        localObject = new International(this, l);
      return (International)localObject;
    }
  }

  public boolean isOnServer()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return PropGetBool(1196);
    }
  }

  public String getNotesVersion()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return PropGetString(1200);
    }
  }

  public String getPlatform()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return PropGetString(1191);
    }
  }

  public String getUserName()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      return PropGetString(1190);
    }
  }

  /**
   * Never throws: any failure, including a finalized session, makes it return null.
   */
  public String toString()
  {
    String str;
    try
    {
      str = getUserName();
    }
    catch (Exception localException)
    {
      str = null;
    }
    return str;
  }

  /**
   * Returns null when there is no user name, otherwise a new or cached Name built from it.
   */
  public Name getUserNameObject()
    throws NotesException
  {
    CheckObject();
    String str = getUserName();
    if (str != null)
      return createName(str);
    return null;
  }

  /**
   * The wrapper is cached after the first non-zero handle; if the property gives 0, the field
   * stays null and the next call asks again.
   */
  public AgentContext getAgentContext()
    throws NotesException
  {
    CheckObject();
    long l;
    if (this.agentcontext == null)
      synchronized (this)
      {
        l = PropGetAdt(1901);
        if (l != 0L)
          this.agentcontext = new AgentContext(this, l);
      }
    return this.agentcontext;
  }
}
