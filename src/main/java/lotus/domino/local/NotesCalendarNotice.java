/*
 * Wraps a native calendar notice handle as a lotus.domino.NotesCalendarNotice, with each public
 * method calling the inherited CheckObject before its native call or property access. The response
 * methods take fewer arguments than those on NotesCalendarEntry, with no send-to or flag
 * parameters, and the decline, counter and delegate overloads use the same fyiGiven/fyi pairing.
 * getAsDocument maps the returned handle through the session's FindOrCreate, while the note id,
 * UNID and overwrite-check values go through NotesBase's numbered property accessors.
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.NotesException;

public class NotesCalendarNotice extends NotesBase implements lotus.domino.NotesCalendarNotice {

  // native methods
  private native String Nread();

  /**
   * The second argument is a fixed status code that is the only difference between accept and
   * tentativelyAccept.
   */
  private native void Naccept(String comments, int acceptStatus);

  /**
   * fyiGiven is true only when the caller supplied fyi, so an omitted fyi differs from an explicit
   * false.
   */
  private native void Ndecline(String strMessage, boolean fyiGiven, boolean fyi);

  private native void Ncounter(String sendTo, lotus.domino.DateTime newStartDate, lotus.domino.DateTime newEndDate, boolean fyiGiven, boolean fyi);

  /**
   * Returns a raw handle that getAsDocument must map through session.FindOrCreate.
   */
  private native long NgetAsDocument();

  /**
   * Overloads with a fYI parameter pass true third and fYI fourth; the others pass false, false.
   */
  private native void Ndelegate(String name, String strMessage, boolean fyi, boolean propose_changes);

  private native void NremoveCancelled();

  private native void NrequestInfo(String comments);

  private native void NsendUpdatedInfo(String comments);

  private native void NacceptCounter(String comments);

  private native void NdeclineCounter(String comments);

  private native Vector NgetOutstandingInvitations();


  NotesCalendarNotice() throws NotesException {}


  NotesCalendarNotice(Session session, long handle) throws NotesException {
    // Passes the handle, the fixed value 98 and the session to NotesBase; the timer-object
    // constructor uses the same 98.
    super(handle, 98, session);
  }

  NotesCalendarNotice(long handle, Object NotesTimerObj) throws NotesException {
    super(handle, 98, NotesTimerObj);
  }

  public String read() throws NotesException {
    CheckObject();
    return Nread();
  }

  public void accept(String comments) throws NotesException {
    CheckObject();
    // Uses a different fixed status code than tentativelyAccept on the same native call.
    Naccept(comments, 6505);
  }

  public void tentativelyAccept(String comments) throws NotesException {
    CheckObject();
    Naccept(comments, 6506);
  }

  public void decline(String strMessage) throws NotesException {
    CheckObject();
    // No fyi was given, so both boolean arguments are false.
    Ndecline(strMessage, false, false);
  }

  public void decline(String strMessage, boolean fyi) throws NotesException {
    CheckObject();
    // fyiGiven is true so the caller's fyi value is used.
    Ndecline(strMessage, true, fyi);
  }

  public void counter(String StrSendTo, lotus.domino.DateTime NewStartDate, lotus.domino.DateTime NewEndDate) throws NotesException {
    CheckObject();
    // No fyi was given, so both trailing booleans are false.
    Ncounter(StrSendTo, NewStartDate, NewEndDate, false, false);
  }

  public void counter(String StrSendTo, lotus.domino.DateTime NewStartDate, lotus.domino.DateTime NewEndDate, boolean fYI) throws NotesException {
    CheckObject();
    Ncounter(StrSendTo, NewStartDate, NewEndDate, true, fYI);
  }

  public void delegate(String DelegateName, String strMessage) throws NotesException {
    CheckObject();
    Ndelegate(DelegateName, strMessage, false, false);
  }

  public void delegate(String DelegateName, String strMessage, boolean fYI) throws NotesException {
    CheckObject();
    // Puts true third and the caller's fYI fourth, as in the entry class.
    Ndelegate(DelegateName, strMessage, true, fYI);
  }

  public String getNoteID() throws NotesException {
    CheckObject();
    return PropGetString(6520);
  }

  public String getUNID() throws NotesException {
    CheckObject();
    return PropGetString(6519);
  }

  public boolean isOverwriteCheckEnabled() throws NotesException {
    CheckObject();
    // The getter and setter share property id 6521, so each reads or writes the same value.
    return PropGetBool(6521);
  }

  public void setOverwriteCheckEnabled(boolean bEnabled) throws NotesException {
    CheckObject();
    PropSetBool(6521, bEnabled);
  }

  public lotus.domino.Document getAsDocument() throws NotesException {
    CheckObject();

    long hDoc = NgetAsDocument();
    // The cast requires FindOrCreate to yield a Document wrapper for this handle.
    Document newobj = (Document) session.FindOrCreate(hDoc);

    return newobj;
  }

  public void removeCancelled() throws NotesException {
    CheckObject();
    NremoveCancelled();
  }

  public void requestInfo(String comments) throws NotesException {
    CheckObject();
    NrequestInfo(comments);
  }

  public void sendUpdatedInfo(String comments) throws NotesException {
    CheckObject();
    NsendUpdatedInfo(comments);
  }

  public void acceptCounter(String comments) throws NotesException {
    CheckObject();
    NacceptCounter(comments);
  }

  public void declineCounter(String comments) throws NotesException {
    CheckObject();
    NdeclineCounter(comments);
  }

  public java.util.Vector getOutstandingInvitations() throws NotesException {
    CheckObject();
    return NgetOutstandingInvitations();
  }
}
