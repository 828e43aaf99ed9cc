/*
 * The local Item: wraps the native object behind lotus.domino.Item
 * (type code 5). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import java.io.StringReader;

import lotus.domino.NotesEntityResolver;
import lotus.domino.NotesException;

public class Item extends NotesBase implements lotus.domino.Item {

	Item() throws NotesException {
	}

	Item(Session session, long handle) throws NotesException {
		super(handle, 5, session);
	}

	Item(long handle, int type, Session session) throws NotesException {
		super(handle, type, session);
	}

	public lotus.domino.DateTime getDateTimeValue() throws NotesException {
		synchronized (this) {
			CheckObject();
			return (DateTime) session.FindOrCreate(PropGetDate(5001));
		}
	}

	public org.xml.sax.InputSource getInputSource() throws NotesException {
		synchronized (this) {
			CheckObject();
			return NotesEntityResolver.newEntityInputSource(new StringReader(getText()), (Document) session.FindOrCreate(NGetParent()),
					toString());
		}
	}

	public void setAuthors(boolean val) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(5002, val);
		}
	}

	public void setNames(boolean val) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(5003, val);
		}
	}

	public void setReaders(boolean val) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(5004, val);
		}
	}

	public void setSigned(boolean val) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetBool(5005, val);
		}
	}

	public String getText() throws NotesException {
		synchronized (this) {
			CheckObject();
			return PropGetString(5006);
		}
	}
}
