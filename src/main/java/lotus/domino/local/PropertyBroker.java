/*
 * The local PropertyBroker: wraps the native object behind lotus.domino.PropertyBroker
 * (type code 89). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class PropertyBroker extends NotesBase implements lotus.domino.PropertyBroker {

	PropertyBroker() throws NotesException {
	}

	PropertyBroker(Session session, long handle) throws NotesException {
		super(handle, 89, session);
	}
}
