/*
 * Supplies a base for calendar notices in which every accessor and every response, from accept,
 * decline, counter and delegate to apply and the rest, throws the throwable from the inherited
 * notImplemented(). The class keeps no state, so getters and setters share nothing and no order of
 * calls is required.
 */
package lotus.domino.cso;

import lotus.domino.NotesException;

/**
 * Abstract; subclasses inherit these throwing bodies for any method they do not override.
 */
public abstract class NotesCalendarNotice extends Base implements lotus.domino.NotesCalendarNotice
{
  public String read() throws NotesException { throw notImplemented(); }
  public void accept(String comments) throws NotesException { throw notImplemented(); }
  public void tentativelyAccept(String comments) throws NotesException { throw notImplemented(); }
  public void decline(String comments) throws NotesException { throw notImplemented(); }
  public void decline(String comments, boolean keepInformed) throws NotesException { throw notImplemented(); }
  /**
   * start and end are not compared, so an inverted range throws the same way as a valid one.
   */
  public void counter(String comments, lotus.domino.DateTime start, lotus.domino.DateTime end) throws NotesException { throw notImplemented(); }
  public void counter(String comments, lotus.domino.DateTime start, lotus.domino.DateTime end, boolean keepInformed) throws NotesException { throw notImplemented(); }
  public void delegate(String comments, String delegateTo) throws NotesException { throw notImplemented(); }
  public void delegate(String comments, String delegateTo, boolean keepInformed) throws NotesException { throw notImplemented(); }
  public String getNoteID() throws NotesException { throw notImplemented(); }
  public String getUNID() throws NotesException { throw notImplemented(); }
  /**
   * setOverwriteCheckEnabled stores nothing, so isOverwriteCheckEnabled cannot echo a value that
   * was set; both throw.
   */
  public boolean isOverwriteCheckEnabled() throws NotesException { throw notImplemented(); }
  public void setOverwriteCheckEnabled(boolean enabled) throws NotesException { throw notImplemented(); }
  public lotus.domino.Document getAsDocument() throws NotesException { throw notImplemented(); }
  public void removeCancelled() throws NotesException { throw notImplemented(); }
  public void apply(String comments) throws NotesException { throw notImplemented(); }
  public void requestInfo(String comments) throws NotesException { throw notImplemented(); }
  public void sendUpdatedInfo(String comments) throws NotesException { throw notImplemented(); }
  public void acceptCounter(String comments) throws NotesException { throw notImplemented(); }
  public void declineCounter(String comments) throws NotesException { throw notImplemented(); }
  /**
   * No Vector, empty or not, is ever returned.
   */
  public java.util.Vector getOutstandingInvitations() throws NotesException { throw notImplemented(); }
}
