/*
 * Gives the calendar-entry interface a concrete base in this package in which every operation
 * throws the throwable built by the inherited notImplemented() and does no other work. That covers
 * reading and updating iCalendar text, answering invitations and editing invitees. The class has
 * no fields and shares no state, so there is no call order to keep. Each overload fails on its own
 * before any argument is read.
 */
package lotus.domino.cso;

import lotus.domino.NotesException;

/**
 * Abstract, so it is never instantiated directly; subclasses inherit these throwing bodies for any
 * method they do not override.
 */
public abstract class NotesCalendarEntry extends Base implements lotus.domino.NotesCalendarEntry
{
  /**
   * Both read overloads throw before looking at recurrenceId, so a null, empty or unknown id gives
   * the same result as a valid one.
   */
  public String read() throws NotesException { throw notImplemented(); }
  public String read(String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * The four update overloads do not forward to one another. Each throws independently, so
   * overriding the fullest one leaves the shorter ones unchanged.
   */
  public void update(String icalendar) throws NotesException { throw notImplemented(); }
  public void update(String icalendar, String comments) throws NotesException { throw notImplemented(); }
  public void update(String icalendar, String comments, long flags) throws NotesException { throw notImplemented(); }
  public void update(String icalendar, String comments, long flags, String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * scope is never range-checked in either remove overload; both throw whatever the values.
   */
  public void remove() throws NotesException { throw notImplemented(); }
  public void remove(int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  public java.util.Vector getNotices() throws NotesException { throw notImplemented(); }
  /**
   * None of the getAsDocument overloads reads its flags, so no flag combination produces a
   * Document.
   */
  public lotus.domino.Document getAsDocument() throws NotesException { throw notImplemented(); }
  public lotus.domino.Document getAsDocument(int flags) throws NotesException { throw notImplemented(); }
  public lotus.domino.Document getAsDocument(int flags, String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * keepInformed, scope and recurrenceId in the decline overloads are ignored, and a null comments
   * string takes the same throwing path.
   */
  public void decline(String comments) throws NotesException { throw notImplemented(); }
  public void decline(String comments, boolean keepInformed) throws NotesException { throw notImplemented(); }
  public void decline(String comments, boolean keepInformed, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * start and end are never compared, so an end before start raises the same exception as a
   * well-ordered range.
   */
  public void counter(String comments, DateTime start, DateTime end) throws NotesException { throw notImplemented(); }
  public void counter(String comments, DateTime start, DateTime end, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  public void counter(String comments, DateTime start, DateTime end, boolean keepInformed) throws NotesException { throw notImplemented(); }
  public void counter(String comments, DateTime start, DateTime end, boolean keepInformed, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * delegateTo is not validated; a null or blank name fails the same way as a real one.
   */
  public void delegate(String comments, String delegateTo) throws NotesException { throw notImplemented(); }
  public void delegate(String comments, String delegateTo, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  public void delegate(String comments, String delegateTo, boolean keepInformed) throws NotesException { throw notImplemented(); }
  public void delegate(String comments, String delegateTo, boolean keepInformed, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  public void requestInfo(String comments) throws NotesException { throw notImplemented(); }
  public void requestInfo(String comments, String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * cancel, accept and tentativelyAccept each pair a short overload with a scope/recurrenceId one,
   * and neither form delegates to the other.
   */
  public void cancel(String comments) throws NotesException { throw notImplemented(); }
  public void cancel(String comments, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  public void accept(String comments) throws NotesException { throw notImplemented(); }
  public void accept(String comments, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  public void tentativelyAccept(String comments) throws NotesException { throw notImplemented(); }
  public void tentativelyAccept(String comments, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * There is no cached UID to fall back on, since the class holds no fields.
   */
  public String getUID() throws NotesException { throw notImplemented(); }
  /**
   * The addInvitees, removeInvitees and modifyInvitees families never read their Vectors, so null,
   * empty or duplicate-containing lists all end in the same exception.
   */
  public void addInvitees(java.util.Vector required, java.util.Vector optional, java.util.Vector fyi) throws NotesException { throw notImplemented(); }
  public void addInvitees(java.util.Vector required, java.util.Vector optional, java.util.Vector fyi, String comments) throws NotesException { throw notImplemented(); }
  public void addInvitees(java.util.Vector required, java.util.Vector optional, java.util.Vector fyi, String comments, int flags) throws NotesException { throw notImplemented(); }
  public void addInvitees(java.util.Vector required, java.util.Vector optional, java.util.Vector fyi, String comments, int flags, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  public void removeInvitees(java.util.Vector names) throws NotesException { throw notImplemented(); }
  public void removeInvitees(java.util.Vector names, String comments) throws NotesException { throw notImplemented(); }
  public void removeInvitees(java.util.Vector names, String comments, int flags) throws NotesException { throw notImplemented(); }
  public void removeInvitees(java.util.Vector names, String comments, int flags, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
  /**
   * Overlap between removed and the added lists is never resolved here, because the call throws
   * before any list is examined.
   */
  public void modifyInvitees(java.util.Vector removed, java.util.Vector required, java.util.Vector optional, java.util.Vector fyi) throws NotesException { throw notImplemented(); }
  public void modifyInvitees(java.util.Vector removed, java.util.Vector required, java.util.Vector optional, java.util.Vector fyi, String comments) throws NotesException { throw notImplemented(); }
  public void modifyInvitees(java.util.Vector removed, java.util.Vector required, java.util.Vector optional, java.util.Vector fyi, String comments, int flags) throws NotesException { throw notImplemented(); }
  public void modifyInvitees(java.util.Vector removed, java.util.Vector required, java.util.Vector optional, java.util.Vector fyi, String comments, int flags, int scope, String recurrenceId) throws NotesException { throw notImplemented(); }
}
