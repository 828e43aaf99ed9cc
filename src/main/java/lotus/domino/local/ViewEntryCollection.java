/*
 * Wraps a native collection of view entries and exposes navigation, set operations against note
 * ids or other objects, and bulk updates. Each public method checks the object through CheckObject
 * before any native call, and most run while holding this object's lock. Navigation methods get a
 * native handle back, with zero meaning no entry, and turn it into a Java ViewEntry through
 * session.FindOrCreate. The result is stored in currEntry so the no-argument getNextEntry and
 * getPrevEntry can continue from it. FTSearch, removeAll and markInvalid clear that cursor, so a
 * walk must restart from getFirstEntry, getLastEntry, getNthEntry or getEntry.
 */
package lotus.domino.local;

import lotus.domino.Base;
import lotus.domino.JavaString;
import lotus.domino.NotesException;

public class ViewEntryCollection extends NotesBase
  implements lotus.domino.ViewEntryCollection
{
  /**
   * Cursor shared by all navigation methods; each successful lookup overwrites it, and null makes
   * the no-argument getNextEntry and getPrevEntry return null. Being transient, it is not kept if
   * the object is serialized.
   */
  private transient ViewEntry currEntry = null;

  /**
   * Each native lookup returns a handle, and the callers treat zero as no entry and return null
   * for it.
   */
  private native long NgetFirstEntry();

  private native long NgetLastEntry();

  private native long NgetNextEntry(ViewEntry entry);

  private native long NgetPrevEntry(ViewEntry entry);

  private native long NgetNthEntry(int n);

  private native void NFTSearch(String query, int maxDocs);

  private native void NremoveAll(boolean force);

  private native void NupdateAll();

  private native void NstampAll(String itemName, Object value);

  private native void NputAllInFolder(String folderName, boolean flag);

  private native void NremoveAllFromFolder(String folderName);

  private native void NaddEntry(Object entry);

  private native void NdeleteEntry(ViewEntry entry);

  private native long NgetEntry(Object entry);

  private native void NmarkAllRead(String userName);

  private native void NmarkAllUnread(String userName);

  private native void NintersectInt(int noteId);

  private native void NintersectS(String noteId);

  private native void NintersectObj(Base base, boolean flag);

  private native void NmergeInt(int noteId);

  private native void NmergeS(String noteId);

  private native void NmergeObj(Base base);

  private native void NsubtractInt(int noteId);

  private native void NsubtractS(String noteId);

  private native void NsubtractObj(Base base, boolean flag);

  private native boolean NcontainsInt(int noteId);

  private native boolean NcontainsS(String noteId);

  private native boolean NcontainsObj(Base base);

  private native long Nclone();

  ViewEntryCollection()
    throws NotesException
  {
  }

  ViewEntryCollection(Session session, long handle)
    throws NotesException
  {
    // Binds this wrapper to the given native handle and session; the session is later used to map
    // returned handles to Java objects.
    super(handle, 28, session);
  }

  void markInvalid()
  {
    // Dropping the cursor before the base invalidation keeps a later no-argument navigation call
    // from starting at a stale entry.
    this.currEntry = null;
    super.markInvalid();
  }

  public lotus.domino.ViewEntry getFirstEntry()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      long l = NgetFirstEntry();
      if (l == 0L) return null;
      // FindOrCreate maps the handle to its Java wrapper, and that wrapper becomes the new cursor.
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l));
      return this.currEntry;
    }
  }

  public lotus.domino.ViewEntry getLastEntry()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      long l = NgetLastEntry();
      if (l == 0L) return null;
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l));
      return this.currEntry;
    }
  }

  public lotus.domino.ViewEntry getNextEntry(lotus.domino.ViewEntry entry)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // A null argument is rejected with error 4446 before any native call.
      if (entry == null)
      {
        throw new NotesException(4446, JavaString.getString("missing_viewentry_object"));
      }
      try
      {
        ((NotesBase)entry).CheckObject();
      }
      catch (NotesException e)
      {
        // If the argument fails its own check with id 4376, the error is reported as 4466 with the
        // arg_deleted message; any other failure is rethrown unchanged.
        if (e.id == 4376)
          throw new NotesException(4466, JavaString.getString("arg_deleted"));

        throw e;
      }
      // Moves relative to the entry passed in, not to currEntry, but the result still replaces
      // currEntry; a zero handle leaves the cursor where it was.
      long l = NgetNextEntry((ViewEntry)entry);
      if (l == 0L) return null;
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l));
      return this.currEntry;
    }
  }

  public lotus.domino.ViewEntry getPrevEntry(lotus.domino.ViewEntry entry)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      if (entry == null)
      {
        throw new NotesException(4446, JavaString.getString("missing_viewentry_object"));
      }
      try
      {
        ((NotesBase)entry).CheckObject();
      }
      catch (NotesException e)
      {
        if (e.id == 4376)
          throw new NotesException(4466, JavaString.getString("arg_deleted"));

        throw e;
      }
      // Mirrors getNextEntry with an entry argument, stepping backward instead.
      long l = NgetPrevEntry((ViewEntry)entry);
      if (l == 0L) return null;
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l));
      return this.currEntry;
    }
  }

  public lotus.domino.ViewEntry getNthEntry(int n)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // n goes to the native side unchanged; any position for which it returns zero gives null
      // here.
      long l = NgetNthEntry(n);
      if (l == 0L) return null;
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l));
      return this.currEntry;
    }
  }

  public lotus.domino.ViewEntry getNextEntry()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // With no cursor, for example right after FTSearch or removeAll, this returns null without
      // touching the native collection.
      if (this.currEntry == null) return null;
      long l = NgetNextEntry(this.currEntry);
      if (l == 0L) return null;
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l));
      return this.currEntry;
    }
  }

  public lotus.domino.ViewEntry getPrevEntry()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      if (this.currEntry == null) return null;
      long l = NgetPrevEntry(this.currEntry);
      if (l == 0L) return null;
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l));
      return this.currEntry;
    }
  }

  public lotus.domino.ViewEntry getEntry(Object entry)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // The argument goes through validateObjArg before the native lookup reads it.
      validateObjArg(entry, false);
      long l = NgetEntry(entry);
      if (l == 0L) return null;
      // Unlike the other lookups, this one calls the two-argument FindOrCreate with null as the
      // second argument.
      this.currEntry = ((ViewEntry)this.session.FindOrCreate(l, null));
      return this.currEntry;
    }
  }

  public void addEntry(Object entry)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      validateObjArg(entry, false);
      // Adding does not move the cursor.
      NaddEntry(entry);
    }
  }

  public void addEntry(Object entry, boolean flag)
    throws NotesException
  {
    addEntry(entry);
  }

  public void deleteEntry(lotus.domino.ViewEntry entry)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // The entry is validated with true as the second argument to validateObjArg, whereas
      // addEntry and getEntry pass false.
      validateObjArg((ViewEntry)entry, true);
      NdeleteEntry((ViewEntry)entry);
    }
  }

  public void FTSearch(String query)
    throws NotesException
  {
    // The one-argument form passes 0 as maxDocs to the native search.
    FTSearch(query, 0);
  }

  public void FTSearch(String query, int maxDocs)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NFTSearch(query, maxDocs);
      // The search changes the collection's contents, so the old cursor is dropped; the next
      // no-argument navigation returns null until a positioned lookup runs.
      this.currEntry = null;
    }
  }

  public void removeAll(boolean force)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NremoveAll(force);
      // After removal the cursor is cleared for the same reason as after a search.
      this.currEntry = null;
    }
  }

  public void updateAll()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NupdateAll();
    }
  }

  public void stampAll(String itemName, Object value)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NstampAll(itemName, value);
    }
  }

  public void putAllInFolder(String folderName)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // The one-argument form passes true as the flag.
      NputAllInFolder(folderName, true);
    }
  }

  public void putAllInFolder(String folderName, boolean flag)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NputAllInFolder(folderName, flag);
    }
  }

  public void removeAllFromFolder(String folderName)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NremoveAllFromFolder(folderName);
    }
  }

  public void intersect(int noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NintersectInt(noteId);
    }
  }

  public void intersect(String noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NintersectS(noteId);
    }
  }

  public void intersect(Base base)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // The one-argument form passes false as the flag to the native intersect.
      NintersectObj(base, false);
    }
  }

  public void intersect(Base base, boolean flag)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NintersectObj(base, flag);
    }
  }

  public void merge(int noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NmergeInt(noteId);
    }
  }

  public void merge(String noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NmergeS(noteId);
    }
  }

  public void merge(Base base)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NmergeObj(base);
    }
  }

  public void subtract(int noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NsubtractInt(noteId);
    }
  }

  public void subtract(String noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NsubtractS(noteId);
    }
  }

  public void subtract(Base base)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // As with intersect, the one-argument subtract passes false as the flag.
      NsubtractObj(base, false);
    }
  }

  public void subtract(Base base, boolean flag)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      NsubtractObj(base, flag);
    }
  }

  public boolean contains(int noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // Membership is decided entirely by the native side; the cursor is not changed.
      return NcontainsInt(noteId);
    }
  }

  public boolean contains(String noteId)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      return NcontainsS(noteId);
    }
  }

  public boolean contains(Base base)
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      return NcontainsObj(base);
    }
  }

  public lotus.domino.ViewEntryCollection cloneCollection()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // The native clone returns a new handle, which the session wraps as a separate collection
      // object.
      return (ViewEntryCollection)((ViewEntryCollection)this.session.FindOrCreate(Nclone()));
    }
  }

  public int getCount()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      // The count is read as an integer property of the native object.
      return PropGetInt(2030);
    }
  }

  public String getQuery()
    throws NotesException
  {
    synchronized (this)
    {
      CheckObject();
      return PropGetString(2032);
    }
  }

  public lotus.domino.View getParent()
    throws NotesException
  {
    CheckObject();
    // The parent view comes back as a handle from PropGetAdt and is mapped to its View wrapper
    // through the session.
    return (View)this.session.FindOrCreate(PropGetAdt(2033));
  }

  public void markAllRead(String userName)
    throws NotesException
  {
    // The user name is passed through unchanged to the native call.
    CheckObject();
    synchronized (this)
    {
      NmarkAllRead(userName);
    }
  }

  public void markAllUnread(String userName)
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      NmarkAllUnread(userName);
    }
  }

  public void markAllRead()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      // The no-argument form passes null as the user name.
      NmarkAllRead(null);
    }
  }

  public void markAllUnread()
    throws NotesException
  {
    CheckObject();
    synchronized (this)
    {
      // Like markAllRead(), this passes null as the user name.
      NmarkAllUnread(null);
    }
  }
}
