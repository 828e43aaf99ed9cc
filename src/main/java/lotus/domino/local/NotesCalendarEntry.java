/*
 * Wraps a native calendar entry handle as a lotus.domino.NotesCalendarEntry. Every public method
 * first calls the inherited CheckObject and then hands its arguments to one of the private native
 * methods, so no entry state is held in this class beyond what NotesBase keeps. The many overloads
 * differ only in which arguments they fill with defaults (null for strings and vectors, 0 for
 * flags) before reaching the same native call. Methods that yield a document get back a raw handle
 * and turn it into a Document through the session's FindOrCreate.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.NotesException;

public class NotesCalendarEntry extends NotesBase implements lotus.domino.NotesCalendarEntry {
  // range types
  /**
   * Value indicating the current instance selected.
   */
  public static final int RANGE_REPEAT_CURRENT = 0;

  /**
   * Value indicating all selected.
   */
  public static final int RANGE_REPEAT_ALL = 1;

  /**
   * Value indicating previous selected.
   */
  public static final int RANGE_REPEAT_PREV = 2;

  /**
   * Value indicating future selected.
   */
  public static final int RANGE_REPEAT_FUTURE = 3;

  /**
   * Value indicating not to split.
   */
  public static final int DOCUMENT_NOSPLIT = 1;

  /**
   * native methods
   */
  private native String Nread(String items);

  /**
   * Every update overload ends here; the shorter overloads pass null text, a modtype of 0 and a
   * null fourth string.
   */
  private native void Nupdate(String name, String text, long modtype, String str);

  /**
   * Takes the message before the flags, the reverse of the public remove(int, String) order.
   */
  private native void Nremove(String strMessage, int delSignFlags);

  /**
   * Takes message, send-to, then flags, while the public cancel takes message, flags, then
   * send-to.
   */
  private native void Ncancel(String strMessage, String sendTo, int delSignFlags);

  /**
   * The last argument carries the fixed status code that is the only difference between accept and
   * tentativelyAccept.
   */
  private native void Naccept(String comments, String strMessage, int delSignFlags, int acceptStatus);

  /**
   * fyiGiven is true only when the caller supplied fyi; overloads without a fyi parameter pass
   * false for both, so an omitted fyi can be told apart from an explicit false.
   */
  private native void Ndecline(String strMessage, boolean fyiGiven, boolean fyi, String sendTo, int delSignFlags);

  /**
   * Uses the same fyiGiven/fyi pair as Ndecline, followed by message and flags.
   */
  private native void Ncounter(String sendTo, lotus.domino.DateTime newStartDate, lotus.domino.DateTime newEndDate, boolean fyiGiven, boolean fyi, String strMessage, int delSignFlags);

  /**
   * Public overloads with a fYI parameter pass true as the third argument and fYI as the fourth;
   * the others pass false for both.
   */
  private native void Ndelegate(String name, String strMessage, boolean fyi, boolean propose_changes, String SendTo, int delSignFlags);

  private native void NrequestInfo(String name, String strMessage);

  /**
   * Returns a raw long handle rather than an object, so each caller must map it through
   * session.FindOrCreate.
   */
  private native long NgetAsDocument(int split_recurring_items, String items);

  private native Vector NgetNotices();

  /**
   * Each public addInvitees overload passes the three vectors unchanged and fills any missing
   * subject, flag or comment arguments with null or 0.
   */
  private native void NaddInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments);

  /**
   * Each public removeInvitees overload fills the trailing subject, flags and comments with null,
   * 0, 0 and null as needed.
   */
  private native void NremoveInvitees(Vector PersonsToRemove, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments);

  /**
   * The public modifyInvitees removal vector is passed in the CancelList position, after the
   * required, optional and room vectors.
   */
  private native void NmodifyInvitees(Vector RequiredInvitees, Vector OptionalInvitees, Vector BookingList, Vector CancelList, String strMessage, int intInviteFlags, int intSendInviteFlags, String StrComments);

  NotesCalendarEntry() throws NotesException {}

  NotesCalendarEntry(Session session, long handle) throws NotesException {
    // Hands the native handle, the fixed value 97 and the owning session to NotesBase; the
    // timer-object constructor passes the same 97.
    super(handle, 97, session);
  }

  NotesCalendarEntry(long handle, Object NotesTimerObj) throws NotesException {
    super(handle, 97, NotesTimerObj);
  }

  @Override
  public String read() throws NotesException {
    CheckObject();
    // The no-argument read is exactly read(null), so CheckObject runs twice on this path and Nread
    // gets null items.
    return read(null);
  }

  @Override
  public String read(String s) throws NotesException {
    CheckObject();
    return Nread(s);
  }

  @Override
  public void update(String s) throws NotesException {
    CheckObject();
    // Routes through the four-argument public overload, so text, modtype and the extra string
    // reach Nupdate as null, 0 and null.
    update(s, null, 0, null);
  }

  @Override
  public void update(String name, String text) throws NotesException {
    CheckObject();
    update(name, text, 0, null);
  }

  @Override
  public void update(String name, String text, long modtype) throws NotesException {
    CheckObject();
    // Calls Nupdate directly with a null fourth argument instead of going through the
    // four-argument overload.
    Nupdate(name, text, modtype, null);
  }

  @Override
  public void update(String name, String text, long modtype, String str) throws NotesException {
    CheckObject();
    Nupdate(name, text, modtype, str);
  }

  @Override
  public void remove() throws NotesException {
    CheckObject();
    // Removes with no message and a flag value of 0.
    Nremove(null, 0);
  }

  @Override
  public void remove(int del_sign_flag, String strMessage) throws NotesException {
    CheckObject();
    // Swaps the public argument order into the native message-then-flags order.
    Nremove(strMessage, del_sign_flag);
  }

  @Override
  public Vector getNotices() throws NotesException {
    CheckObject();
    return NgetNotices();
  }

  @Override
  public lotus.domino.Document getAsDocument() throws NotesException {
    CheckObject();

    // Passes 0 as the split value and null as the session identifier; the cast on the next line
    // requires the handle to map to a Document wrapper.
    long ptr = NgetAsDocument(0, null);
    Document newobj = (Document) session.FindOrCreate(ptr);

    return newobj;
  }

  @Override
  public lotus.domino.Document getAsDocument(int split_recurring_items) throws NotesException {
    CheckObject();

    // Only the split value comes from the caller; the session identifier stays null.
    long ptr = NgetAsDocument(split_recurring_items, null);
    Document newobj = (Document) session.FindOrCreate(ptr);

    return newobj;
  }

  @Override
  public lotus.domino.Document getAsDocument(int split_recurring_items, String session_identifier) throws NotesException {
    CheckObject();

    long ptr = NgetAsDocument(split_recurring_items, session_identifier);
    Document newobj = (Document) session.FindOrCreate(ptr);

    return newobj;
  }

  @Override
  public void decline(String strMessage) throws NotesException {
    CheckObject();
    // No fyi was supplied, so fyiGiven and fyi are both false, with a null send-to and flags 0.
    Ndecline(strMessage, false, false, null, 0);
  }

  @Override
  public void decline(String strMessage, boolean fyi) throws NotesException {
    CheckObject();
    Ndecline(strMessage, true, fyi, null, 0);
  }

  @Override
  public void decline(String strMessage, boolean fyi, int del_sign_flag, String StrSendTo) throws NotesException {
    CheckObject();
    // Send-to and flags are passed in native order, send-to first.
    Ndecline(strMessage, true, fyi, StrSendTo, del_sign_flag);
  }

  @Override
  public void counter(String StrSendTo, lotus.domino.DateTime NewStartDate, lotus.domino.DateTime NewEndDate) throws NotesException {
    CheckObject();
    Ncounter(StrSendTo, NewStartDate, NewEndDate, false, false, null, 0);
  }

  @Override
  public void counter(String StrSendTo, lotus.domino.DateTime NewStartDate, lotus.domino.DateTime NewEndDate, int del_sign_flag, String StrMessage) throws NotesException {
    CheckObject();
    // Unlike the fYI overloads, this one passes fyiGiven as false, so the message and flags go
    // without an explicit fyi choice.
    Ncounter(StrSendTo, NewStartDate, NewEndDate, false, false, StrMessage, del_sign_flag);
  }

  @Override
  public void counter(String StrSendTo, lotus.domino.DateTime NewStartDate, lotus.domino.DateTime NewEndDate, boolean fYI) throws NotesException {
    CheckObject();
    // fyiGiven is true so the caller's fYI counts; message and flags default to null and 0.
    Ncounter(StrSendTo, NewStartDate, NewEndDate, true, fYI, null, 0);
  }

  @Override
  public void counter(String StrSendTo, lotus.domino.DateTime NewStartDate, lotus.domino.DateTime NewEndDate, boolean fYI, int del_sign_flag, String StrMessage) throws NotesException {
    CheckObject();
    Ncounter(StrSendTo, NewStartDate, NewEndDate, true, fYI, StrMessage, del_sign_flag);
  }

  @Override
  public void delegate(String DelegateName, String strMessage) throws NotesException {
    CheckObject();
    Ndelegate(DelegateName, strMessage, false, false, null, 0);
  }

  @Override
  public void delegate(String DelegateName, String strMessage, int del_sign_flag, String StrSendTo) throws NotesException {
    CheckObject();
    // Carries send-to and flags but passes false, false for the two boolean arguments.
    Ndelegate(DelegateName, strMessage, false, false, StrSendTo, del_sign_flag);
  }

  @Override
  public void delegate(String DelegateName, String strMessage, boolean fYI) throws NotesException {
    CheckObject();
    // Puts true in the third native argument and the caller's fYI in the fourth.
    Ndelegate(DelegateName, strMessage, true, fYI, null, 0);
  }

  @Override
  public void delegate(String DelegateName, String strMessage, boolean fYI, int del_sign_flag, String StrSendTo) throws NotesException {
    CheckObject();
    Ndelegate(DelegateName, strMessage, true, fYI, StrSendTo, del_sign_flag);
  }

  @Override
  public void requestInfo(String StrSendTo) throws NotesException {
    CheckObject();
    // Sends the request with a null message.
    NrequestInfo(StrSendTo, null);
  }

  @Override
  public void requestInfo(String StrSendTo, String StrMessage) throws NotesException {
    CheckObject();
    NrequestInfo(StrSendTo, StrMessage);
  }

  @Override
  public void cancel(String strMessage) throws NotesException {
    CheckObject();
    // Defaults the send-to to null and the flags to 0.
    Ncancel(strMessage, null, 0);
  }

  @Override
  public void cancel(String strMessage, int del_sign_flag, String StrSendTo) throws NotesException {
    CheckObject();
    Ncancel(strMessage, StrSendTo, del_sign_flag);
  }

  // 6473 and 6474 are the native status codes for accepted and tentatively accepted

  @Override
  public void accept(String comments) throws NotesException {
    CheckObject();
    // Accepts with no message and flags 0.
    Naccept(comments, null, 0, 6473);
  }

  @Override
  public void accept(String comments, int del_sign_flag, String strMessage) throws NotesException {
    CheckObject();
    // Reorders the public flags-then-message arguments into the native message-then-flags order.
    Naccept(comments, strMessage, del_sign_flag, 6473);
  }

  @Override
  public void tentativelyAccept(String comments) throws NotesException {
    CheckObject();
    // Same native call as accept(String), differing only in the fixed status code.
    Naccept(comments, null, 0, 6474);
  }

  @Override
  public void tentativelyAccept(String comments, int del_sign_flag, String strMessage) throws NotesException {
    CheckObject();
    Naccept(comments, strMessage, del_sign_flag, 6474);
  }

  @Override
  public String getUID() throws NotesException {
    CheckObject();
    // Reads a string property through the inherited PropGetString, keyed by a fixed numeric id.
    return PropGetString(6482);
  }

  @Override
  public void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector) throws NotesException {
    CheckObject();
    // Subject and comments become null and both flag ints become 0.
    NaddInvitees(requiredvector, optionalvector, roomsvector, null, 0, 0, null);
  }

  @Override
  public void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, String Subject) throws NotesException {
    CheckObject();
    NaddInvitees(requiredvector, optionalvector, roomsvector, Subject, 0, 0, null);
  }

  @Override
  public void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, String Subject, int intInviteFlags) throws NotesException {
    CheckObject();
    // Only the invite flags come from the caller; the send-invite flags stay 0 and the comments
    // null.
    NaddInvitees(requiredvector, optionalvector, roomsvector, Subject, intInviteFlags, 0, null);
  }

  @Override
  public void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments) throws NotesException {
    CheckObject();
    NaddInvitees(requiredvector, optionalvector, roomsvector, Subject, intInviteFlags, intSendInviteFlags, StrComments);
  }

  @Override
  public void removeInvitees(Vector PersonsToRemove) throws NotesException {
    CheckObject();
    // Subject, both flag ints and comments default to null, 0, 0 and null.
    NremoveInvitees(PersonsToRemove, null, 0, 0, null);
  }

  @Override
  public void removeInvitees(Vector PersonsToRemove, String Subject) throws NotesException {
    CheckObject();
    NremoveInvitees(PersonsToRemove, Subject, 0, 0, null);
  }

  @Override
  public void removeInvitees(Vector PersonsToRemove, String Subject, int intInviteFlags) throws NotesException {
    CheckObject();
    // The caller's invite flags are passed, but the send-invite flags stay 0.
    NremoveInvitees(PersonsToRemove, Subject, intInviteFlags, 0, null);
  }

  @Override
  public void removeInvitees(Vector PersonsToRemove, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments) throws NotesException {
    CheckObject();
    NremoveInvitees(PersonsToRemove, Subject, intInviteFlags, intSendInviteFlags, StrComments);
  }

  @Override
  public void modifyInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, Vector removevector) throws NotesException {
    CheckObject();
    // Subject and comments default to null and both flag ints to 0.
    NmodifyInvitees(requiredvector, optionalvector, roomsvector, removevector, null, 0, 0, null);
  }

  @Override
  public void modifyInvitees(Vector RequiredInvitees, Vector OptionalInvitees, Vector Rooms, Vector Remove, String Subject) throws NotesException {
    CheckObject();
    NmodifyInvitees(RequiredInvitees, OptionalInvitees, Rooms, Remove, Subject, 0, 0, null);
  }

  @Override
  public void modifyInvitees(Vector RequiredInvitees, Vector OptionalInvitees, Vector Rooms, Vector Remove, String Subject, int intInviteFlags) throws NotesException {
    CheckObject();
    // Only the invite flags are supplied; the send-invite flags and comments stay 0 and null.
    NmodifyInvitees(RequiredInvitees, OptionalInvitees, Rooms, Remove, Subject, intInviteFlags, 0, null);
  }

  @Override
  public void modifyInvitees(Vector RequiredInvitees, Vector OptionalInvitees, Vector Rooms, Vector Remove, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments) throws NotesException {
    CheckObject();
    NmodifyInvitees(RequiredInvitees, OptionalInvitees, Rooms, Remove, Subject, intInviteFlags, intSendInviteFlags, StrComments);
  }

}
