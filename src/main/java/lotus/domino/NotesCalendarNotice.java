/*
 * The NotesCalendarNotice interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface NotesCalendarNotice extends Base {
	public abstract void accept(String comments) throws NotesException;

	public abstract void acceptCounter(String comments) throws NotesException;

	public abstract void counter(String StrSendTo, DateTime NewStartDate, DateTime NewEndDate) throws NotesException;

	public abstract void counter(String StrSendTo, DateTime NewStartDate, DateTime NewEndDate, boolean fYI) throws NotesException;

	public abstract void decline(String strMessage) throws NotesException;

	public abstract void decline(String strMessage, boolean fyi) throws NotesException;

	public abstract void declineCounter(String comments) throws NotesException;

	public abstract void delegate(String DelegateName, String strMessage) throws NotesException;

	public abstract void delegate(String DelegateName, String strMessage, boolean fYI) throws NotesException;

	public abstract Document getAsDocument() throws NotesException;

	public abstract String getNoteID() throws NotesException;

	public abstract Vector getOutstandingInvitations() throws NotesException;

	public abstract String getUNID() throws NotesException;

	public abstract boolean isOverwriteCheckEnabled() throws NotesException;

	public abstract String read() throws NotesException;

	public abstract void removeCancelled() throws NotesException;

	public abstract void requestInfo(String comments) throws NotesException;

	public abstract void sendUpdatedInfo(String comments) throws NotesException;

	public abstract void setOverwriteCheckEnabled(boolean bEnabled) throws NotesException;

	public abstract void tentativelyAccept(String comments) throws NotesException;
}
