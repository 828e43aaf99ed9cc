/*
 * Exposes a calendar held by native code. Lookups, range reads, entry creation and invitation
 * queries each call CheckObject and then a private native method. The property getters and setters
 * read or write numbered properties through the inherited helpers. Single entries and notices come
 * back as native handles mapped to objects by the session's FindOrCreate. Range and invitation
 * queries return the native Vector directly. Unlike MIMEEntity, none of these methods takes the
 * object's monitor.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class NotesCalendar extends NotesBase implements lotus.domino.NotesCalendar {

   private native long NgetEntry(String name);
   private native long NgetEntryByUNID(String uid);
   private native long NgetEntryByNoteID(String noteid);
   private native String NreadRange(lotus.domino.DateTime start, lotus.domino.DateTime stop, int mask1, int mask2);
   private native long NcreateEntry(String uid, int accessLevel);
   private native java.util.Vector NgetEntries(lotus.domino.DateTime start, lotus.domino.DateTime stop, int mask1, int mask2);
   private native long NgetNoticeByUNID(String uid);
   private native java.util.Vector NgetNewInvitations(lotus.domino.DateTime starttime, lotus.domino.DateTime endtime);
   private native String NgetApptunidFromUID(String uid, int myguid);
   private native String NgetRecurrenceID(lotus.domino.DateTime recurtime);


   NotesCalendar() throws NotesException
   {
   }

   NotesCalendar(Session parent, long handle) throws NotesException
   {
      // Passes the handle, the fixed value 96 and the owning session to NotesBase; the session
      // kept there serves every FindOrCreate call in this class.
      super(handle, 96, parent);
   }

   public lotus.domino.NotesCalendarEntry getEntry(String uid)
      throws NotesException
   {
      CheckObject();
      return (lotus.domino.NotesCalendarEntry) session.FindOrCreate(NgetEntry(uid));
   }

   public lotus.domino.NotesCalendarNotice getNoticeByUNID(String uid)
      throws NotesException
   {
      CheckObject();
      return (lotus.domino.NotesCalendarNotice) session.FindOrCreate(NgetNoticeByUNID(uid));
   }
          
   public lotus.domino.NotesCalendarEntry getEntryByUNID(String uid)
      throws NotesException
   {
      CheckObject();
      return (lotus.domino.NotesCalendarEntry) session.FindOrCreate(NgetEntryByUNID(uid));
   }

   public lotus.domino.NotesCalendarEntry getEntryByNoteID(String noteid)
      throws NotesException
   {
      CheckObject();
      return (lotus.domino.NotesCalendarEntry) session.FindOrCreate(NgetEntryByNoteID(noteid));
   }

   public java.util.Vector getEntries(lotus.domino.DateTime startdate,
                                      lotus.domino.DateTime enddate)
      throws NotesException
   {
      CheckObject();
      // The short overload sends masks 0 and -1, so getEntries(a, b) equals getEntries(a, b, 0,
      // -1).
      return NgetEntries(startdate, enddate, 0, -1);
   }

   public java.util.Vector getEntries(lotus.domino.DateTime startdate,
                                      lotus.domino.DateTime enddate,
                                      int reserved1, int reserved2)
      throws NotesException
   {
      CheckObject();
      return NgetEntries(startdate, enddate, reserved1, reserved2);
   }

   public String readRange(lotus.domino.DateTime starttime, 
                           lotus.domino.DateTime endtime)
      throws NotesException
   {
      CheckObject();
      // Uses the same default mask pair, 0 and -1, as getEntries; the longer overload below passes
      // the caller's values through unchanged.
      return NreadRange(starttime, endtime, 0, -1);
   }

   public String readRange(lotus.domino.DateTime starttime, 
                           lotus.domino.DateTime endtime,
                           int reserved1, int reserved2)
      throws NotesException
   {
      CheckObject();
      return NreadRange(starttime, endtime, reserved1, reserved2);
   }

   public lotus.domino.NotesCalendarEntry createEntry(String uid)
      throws NotesException
   {
      CheckObject();
      // Delegates with access level 0. CheckObject therefore runs here and again inside the
      // two-argument overload.
      return createEntry(uid, 0);
   }

   public lotus.domino.NotesCalendarEntry createEntry(String uid,
                                                      int accessLevel)
      throws NotesException
   {
      CheckObject();
      // The handle from NcreateEntry is mapped through the session and cast to the public
      // NotesCalendarEntry interface rather than a local class.
      return (lotus.domino.NotesCalendarEntry) session.FindOrCreate(NcreateEntry(uid, accessLevel));
   }

   public java.util.Vector getNewInvitations()
      throws NotesException
   {
      CheckObject();
      // Null start and end times are passed when no window is given.
      return NgetNewInvitations(null, null);
   }

   public java.util.Vector getNewInvitations(
      lotus.domino.DateTime starttime, lotus.domino.DateTime endtime)
      throws NotesException
   {
      CheckObject();
      return NgetNewInvitations(starttime, endtime);
   }

   public String getApptunidFromUID(String muid) throws NotesException
   {
      CheckObject();
      // Three distinct codes reach the native call: 0 when no flag is given, 1 for true and 2 for
      // false. The one-argument form is therefore not the same as passing either boolean.
      return NgetApptunidFromUID(muid, 0);
   }

   public String getApptunidFromUID(String muid, boolean myguid) throws NotesException
   {
      CheckObject();
      if (myguid == true)
         return NgetApptunidFromUID(muid, 1);
      else
         return NgetApptunidFromUID(muid, 2);
   }

   // property getters
   public boolean getAutoSendNotices() throws NotesException
   {
      CheckObject();
      return PropGetBool(6434);
   }
   public boolean getActAsDbOwner() throws NotesException
   {
      CheckObject();
      return PropGetBool(6439);
   }
   public boolean getAutoRemoveProcessedNotices() throws NotesException
   {
      CheckObject();
      return PropGetBool(6440);
   }
   public lotus.domino.DateTime getUntilTime() throws NotesException
   {
      CheckObject();
      // PropGetDate yields a handle that is mapped through the session and cast to the local
      // DateTime class before being returned as the interface type.
      return (DateTime) session.FindOrCreate(PropGetDate(6436));
   }
   public int getReadRangeMask1() throws NotesException
   {
      CheckObject();
      return PropGetInt(6438);
   }
   public int getReadRangeMask2() throws NotesException
   {
      CheckObject();
      return PropGetInt(6444);
   }
   public int getEntriesProcessed() throws NotesException
   {
      CheckObject();
      return PropGetInt(6445);
   }
   public int getReadXLotusPropsOutputLevel() throws NotesException
   {
      CheckObject();
      return PropGetInt(6441);
   }

   // property setters
   public void setAutoSendNotices(boolean autosend) throws NotesException
   {
      CheckObject();
      // Each setter writes under the same property number its getter reads; for example, 6434 is
      // shared by setAutoSendNotices and getAutoSendNotices.
      PropSetBool(6434, autosend);
   }
   public void setActAsDbOwner(boolean dbowner) throws NotesException
   {
      CheckObject();
      PropSetBool(6439, dbowner);
   }
   public void setAutoRemoveProcessedNotices(boolean autoremove) throws NotesException
   {
      CheckObject();
      PropSetBool(6440, autoremove);
   }
   public void setReadRangeMask1(int mask1) throws NotesException
   {
      CheckObject();
      PropSetInt(6438, mask1);
   }
   public void setReadRangeMask2(int mask2) throws NotesException
   {
      CheckObject();
      PropSetInt(6444, mask2);
   }
   public void setReadXLotusPropsOutputLevel(int level) throws NotesException
   {
      CheckObject();
      PropSetInt(6441, level);
   }

   // returns recurrence id
   public String getRecurrenceID(lotus.domino.DateTime date) throws NotesException
   {
      CheckObject();
      // Returns the native String unchanged; no Java-side checking is done on the date argument.
      return NgetRecurrenceID(date);
   }

}
