/*
 * The NotesCalendarEntry interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface NotesCalendarEntry extends Base {
	public abstract void accept(String comments) throws NotesException;

	public abstract void accept(String comments, int del_sign_flag, String strMessage) throws NotesException;

	public abstract void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector) throws NotesException;

	public abstract void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, String Subject) throws NotesException;

	public abstract void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, String Subject, int intInviteFlags) throws NotesException;

	public abstract void addInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments) throws NotesException;

	public abstract void cancel(String strMessage) throws NotesException;

	public abstract void cancel(String strMessage, int del_sign_flag, String StrSendTo) throws NotesException;

	public abstract void counter(String StrSendTo, DateTime NewStartDate, DateTime NewEndDate) throws NotesException;

	public abstract void counter(String StrSendTo, DateTime NewStartDate, DateTime NewEndDate, boolean fYI) throws NotesException;

	public abstract void counter(String StrSendTo, DateTime NewStartDate, DateTime NewEndDate, boolean fYI, int del_sign_flag, String StrMessage) throws NotesException;

	public abstract void counter(String StrSendTo, DateTime NewStartDate, DateTime NewEndDate, int del_sign_flag, String StrMessage) throws NotesException;

	public abstract void decline(String s) throws NotesException;

	public abstract void decline(String strMessage, boolean fyi) throws NotesException;

	public abstract void decline(String strMessage, boolean fyi, int del_sign_flag, String StrSendTo) throws NotesException;

	public abstract void delegate(String DelegateName, String strMessage) throws NotesException;

	public abstract void delegate(String DelegateName, String strMessage, boolean fYI) throws NotesException;

	public abstract void delegate(String DelegateName, String strMessage, boolean fYI, int del_sign_flag, String StrSendTo) throws NotesException;

	public abstract void delegate(String DelegateName, String strMessage, int del_sign_flag, String StrSendTo) throws NotesException;

	public abstract Document getAsDocument() throws NotesException;

	public abstract Document getAsDocument(int split_recurring_items) throws NotesException;

	public abstract Document getAsDocument(int split_recurring_items, String session_identifier) throws NotesException;

	public abstract Vector getNotices() throws NotesException;

	public abstract String getUID() throws NotesException;

	public abstract void modifyInvitees(Vector requiredvector, Vector optionalvector, Vector roomsvector, Vector removevector) throws NotesException;

	public abstract void modifyInvitees(Vector RequiredInvitees, Vector OptionalInvitees, Vector Rooms, Vector Remove, String Subject) throws NotesException;

	public abstract void modifyInvitees(Vector RequiredInvitees, Vector OptionalInvitees, Vector Rooms, Vector Remove, String Subject, int intInviteFlags) throws NotesException;

	public abstract void modifyInvitees(Vector RequiredInvitees, Vector OptionalInvitees, Vector Rooms, Vector Remove, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments) throws NotesException;

	public abstract String read() throws NotesException;

	public abstract String read(String s) throws NotesException;

	public abstract void remove() throws NotesException;

	public abstract void remove(int del_sign_flag, String strMessage) throws NotesException;

	public abstract void removeInvitees(Vector PersonsToRemove) throws NotesException;

	public abstract void removeInvitees(Vector PersonsToRemove, String Subject) throws NotesException;

	public abstract void removeInvitees(Vector PersonsToRemove, String Subject, int intInviteFlags) throws NotesException;

	public abstract void removeInvitees(Vector PersonsToRemove, String Subject, int intInviteFlags, int intSendInviteFlags, String StrComments) throws NotesException;

	public abstract void requestInfo(String StrSendTo) throws NotesException;

	public abstract void requestInfo(String StrSendTo, String StrMessage) throws NotesException;

	public abstract void tentativelyAccept(String comments) throws NotesException;

	public abstract void tentativelyAccept(String comments, int del_sign_flag, String strMessage) throws NotesException;

	public abstract void update(String s) throws NotesException;

	public abstract void update(String name, String text) throws NotesException;

	public abstract void update(String name, String text, long modtype) throws NotesException;

	public abstract void update(String name, String text, long modtype, String str) throws NotesException;
}
