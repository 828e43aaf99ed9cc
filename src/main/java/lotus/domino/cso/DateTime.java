package lotus.domino.cso;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.IDateTime;

/**
 * A date and time of the remote session. The value is kept on the client as a
 * lotus.domino.corba.DateTime structure (year &lt; 0: no date part, hour &lt; 0: no time part,
 * zone in minutes east of UTC).
 */
public class DateTime extends Base implements lotus.domino.DateTime {

	private transient lotus.domino.corba.DateTime data;

	private transient IDateTime rDateTime = null;

	DateTime(Session session, lotus.domino.corba.DateTime data) {
		super(null, session);
		this.data = data;
	}

	DateTime(Session session, Date date) {
		super(null, session);
		this.data = toData(calendarOf(date, TimeZone.getDefault()));
	}

	DateTime(Session session, Calendar calendar) {
		super(null, session);
		this.data = toData(calendar);
	}

	//--------------------------------------

	public String getLocalTime() throws NotesException {
		checkValid();
		synchronized (this) {
			DateFormat format;
			if (data.year < 0) {
				format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
			} else if (data.hour < 0) {
				format = DateFormat.getDateInstance(DateFormat.SHORT);
			} else {
				format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
			}
			return format.format(toDate(data));
		}
	}

	public void setNow() throws NotesException {
		checkValid();
		synchronized (this) {
			data = toData(calendarOf(new Date(), TimeZone.getDefault()));
			rDateTime = null;
		}
	}

	/** The difference in seconds between this date and dt (this minus dt). */
	public int timeDifference(lotus.domino.DateTime dt) throws NotesException {
		checkValid();
		if (dt == null) {
			throw new NotesException(4449, JavaString.getString("missing_datetime_object"));
		}
		DateTime other = (DateTime) dt;
		other.checkValid();
		long diff = toDate(getDateTimeData()).getTime() - toDate(other.getDateTimeData()).getTime();
		return (int) (diff / 1000);
	}

	public Date toJavaDate() throws NotesException {
		checkValid();
		synchronized (this) {
			return toDate(data);
		}
	}

	public String toString() {
		try {
			return getLocalTime();
		} catch (Exception e) {
			return null;
		}
	}

	//--------------------------------------

	lotus.domino.corba.DateTime getDateTimeData() {
		synchronized (this) {
			return data;
		}
	}

	/** The remote date object behind this date, or null if it has none. */
	IDateTime getRDateTime() {
		return rDateTime;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rDateTime = null;
			super.markInvalid();
		}
	}

	//--------------------------------------

	private static Calendar calendarOf(Date date, TimeZone zone) {
		Calendar c = new GregorianCalendar(zone);
		c.setTime(date);
		return c;
	}

	static lotus.domino.corba.DateTime toData(Calendar c) {
		lotus.domino.corba.DateTime d = new lotus.domino.corba.DateTime();
		d.year = c.get(Calendar.YEAR);
		d.month = c.get(Calendar.MONTH) + 1;
		d.day = c.get(Calendar.DAY_OF_MONTH);
		d.hour = c.get(Calendar.HOUR_OF_DAY);
		d.minute = c.get(Calendar.MINUTE);
		d.second = c.get(Calendar.SECOND);
		d.hundredth = c.get(Calendar.MILLISECOND) / 10;
		d.zone = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
		d.dst = c.get(Calendar.DST_OFFSET) != 0;
		return d;
	}

	/** The instant of a DateTime structure; a missing date is 1 January 1970, a missing time midnight. */
	static Date toDate(lotus.domino.corba.DateTime d) {
		TimeZone zone = TimeZone.getTimeZone("UTC");
		Calendar c = new GregorianCalendar(zone);
		c.clear();
		if (d.year >= 0) {
			c.set(d.year, d.month - 1, d.day);
		} else {
			c.set(1970, Calendar.JANUARY, 1);
		}
		if (d.hour >= 0) {
			c.set(Calendar.HOUR_OF_DAY, d.hour);
			c.set(Calendar.MINUTE, d.minute);
			c.set(Calendar.SECOND, d.second);
			c.set(Calendar.MILLISECOND, d.hundredth * 10);
			c.add(Calendar.MINUTE, -d.zone);
			return c.getTime();
		}
		// date only: midnight in the local time zone
		Calendar local = new GregorianCalendar(TimeZone.getDefault());
		local.clear();
		local.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return local.getTime();
	}
}
