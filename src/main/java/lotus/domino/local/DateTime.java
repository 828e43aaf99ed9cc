/*
 * The local DateTime: wraps the native object behind lotus.domino.DateTime
 * (type code 8). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import java.util.Calendar;
import java.util.Date;

import lotus.domino.NotesException;

public class DateTime extends NotesBase implements lotus.domino.DateTime {

	private native void NsetNow();

	private native int NtimeDifference(lotus.domino.DateTime dt);

	private native Date NtoJavaDate();

	private native void NsetLocalTime(Date d);

	private native void NsetLocalTime(Calendar cal);

	DateTime() throws NotesException {
	}

	DateTime(Session session, long handle) throws NotesException {
		super(handle, 8, session);
	}

	public String getLocalTime() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5007);
		}
	}

	public void setNow() throws NotesException {
		synchronized (this) {
			CheckObject();
			NsetNow();
		}
	}

	public int timeDifference(lotus.domino.DateTime dt) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NtimeDifference(dt);
		}
	}

	public Date toJavaDate() throws NotesException {
		synchronized (this) {
			CheckObject();
			return NtoJavaDate();
		}
	}

	public void setLocalTime(Date d) throws NotesException {
		synchronized (this) {
			CheckObject();
			NsetLocalTime(d);
		}
	}

	public void setLocalTime(Calendar cal) throws NotesException {
		synchronized (this) {
			CheckObject();
			NsetLocalTime(cal);
		}
	}
}
