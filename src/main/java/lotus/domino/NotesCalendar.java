/*
 * The NotesCalendar interface: the public methods that all its implementations offer.
 */
package lotus.domino;

import java.util.Vector;

public interface NotesCalendar extends Base {
	public abstract NotesCalendarEntry createEntry(String uid) throws NotesException;

	public abstract NotesCalendarEntry createEntry(String uid, int accessLevel) throws NotesException;

	public abstract boolean getActAsDbOwner() throws NotesException;

	public abstract String getApptunidFromUID(String muid) throws NotesException;

	public abstract String getApptunidFromUID(String muid, boolean myguid) throws NotesException;

	public abstract boolean getAutoRemoveProcessedNotices() throws NotesException;

	public abstract boolean getAutoSendNotices() throws NotesException;

	public abstract Vector getEntries(DateTime startdate, DateTime enddate) throws NotesException;

	public abstract Vector getEntries(DateTime startdate, DateTime enddate, int reserved1, int reserved2) throws NotesException;

	public abstract int getEntriesProcessed() throws NotesException;

	public abstract NotesCalendarEntry getEntry(String uid) throws NotesException;

	public abstract NotesCalendarEntry getEntryByNoteID(String noteid) throws NotesException;

	public abstract NotesCalendarEntry getEntryByUNID(String uid) throws NotesException;

	public abstract Vector getNewInvitations() throws NotesException;

	public abstract Vector getNewInvitations(DateTime starttime, DateTime endtime) throws NotesException;

	public abstract NotesCalendarNotice getNoticeByUNID(String uid) throws NotesException;

	public abstract int getReadRangeMask1() throws NotesException;

	public abstract int getReadRangeMask2() throws NotesException;

	public abstract int getReadXLotusPropsOutputLevel() throws NotesException;

	public abstract String getRecurrenceID(DateTime date) throws NotesException;

	public abstract DateTime getUntilTime() throws NotesException;

	public abstract String readRange(DateTime starttime, DateTime endtime) throws NotesException;

	public abstract String readRange(DateTime starttime, DateTime endtime, int reserved1, int reserved2) throws NotesException;

	public abstract void setActAsDbOwner(boolean dbowner) throws NotesException;

	public abstract void setAutoRemoveProcessedNotices(boolean autoremove) throws NotesException;

	public abstract void setAutoSendNotices(boolean autosend) throws NotesException;

	public abstract void setReadRangeMask1(int mask1) throws NotesException;

	public abstract void setReadRangeMask2(int mask2) throws NotesException;

	public abstract void setReadXLotusPropsOutputLevel(int level) throws NotesException;
}
