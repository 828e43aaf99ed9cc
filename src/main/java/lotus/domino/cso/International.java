package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.InternationalData;

/**
 * The international settings of the remote session, as the server sent them with the session data.
 */
public class International extends Base implements lotus.domino.International {

	private transient InternationalData data;

	International(InternationalData data, Session session) {
		super(null, session);
		this.data = data;
	}

	public String getToday() throws NotesException {
		checkValid();
		if (data == null) {
			throw uninitializedStruct();
		}
		return data.today;
	}
}
