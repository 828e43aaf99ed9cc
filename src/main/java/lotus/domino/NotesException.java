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

	/** The generated NotesExceptionHelper's form: the reason is the repository id; the message stays the text. */
	public NotesException(String reason, int id, String text) {
		this(id, text);
	}
}
