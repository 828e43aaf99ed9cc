package lotus.domino.cso;

import lotus.domino.NotesException;

/**
 * A range of two dates of the remote session, kept on the client.
 */
public class DateRange extends Base implements lotus.domino.DateRange {

	private transient DateTime start = null;
	private transient DateTime end = null;

	DateRange(Session session) {
		super(null, session);
	}

	DateRange(Session session, lotus.domino.DateTime start, lotus.domino.DateTime end) {
		super(null, session);
		this.start = (DateTime) start;
		this.end = (DateTime) end;
	}

	DateRange(Session session, lotus.domino.corba.DateTime start, lotus.domino.corba.DateTime end) {
		super(null, session);
		this.start = new DateTime(session, start);
		this.end = new DateTime(session, end);
	}

	void setStartDateTime(lotus.domino.DateTime start) throws NotesException {
		checkValid();
		synchronized (this) {
			this.start = (DateTime) start;
		}
	}

	void setEndDateTime(lotus.domino.DateTime end) throws NotesException {
		checkValid();
		synchronized (this) {
			this.end = (DateTime) end;
		}
	}

	/** The range as it goes on the wire; a missing end has neither date nor time. */
	lotus.domino.corba.DateRange getDateRangeData() {
		synchronized (this) {
			return new lotus.domino.corba.DateRange(dataOf(start), dataOf(end));
		}
	}

	private static lotus.domino.corba.DateTime dataOf(DateTime dt) {
		if (dt != null) {
			return dt.getDateTimeData();
		}
		lotus.domino.corba.DateTime none = new lotus.domino.corba.DateTime();
		none.year = -1;
		none.hour = -1;
		return none;
	}
}
