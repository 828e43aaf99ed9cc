/*
 * The exception of the API, local and remote alike: an error id and its text. It is a CORBA
 * user exception because the remote interfaces raise it too.
 */
package lotus.domino;

import org.omg.CORBA.UserException;

public class NotesException extends UserException {

	public int id;

	public String text;

	public NotesException() {
		super();
	}

	public NotesException(int id, String text) {
		super(text);
		this.id = id;
		this.text = text;
	}

	public NotesException(int id, String text, Throwable cause) {
		this(id, text);
		initCause(cause);
	}

	public NotesException(String reason, int id, String text) {
		super(reason);
		this.id = id;
		this.text = text;
	}
}
