package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.FormData;
import lotus.domino.corba.IForm;

/**
 * A form of a remote database.
 */
public class Form extends Base implements lotus.domino.Form {

	private transient Database parent;
	private transient IForm rForm;
	private transient String name;

	Form(Database parent, FormData data) {
		this(parent, data.name, data.formObject);
	}

	Form(Database parent, String name, IForm rForm) {
		super(rForm, parent);
		this.parent = parent;
		this.name = name;
		this.rForm = rForm;
	}

	IForm getRForm() {
		return rForm;
	}

	public String toString() {
		return name;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rForm = null;
			parent = null;
			super.markInvalid();
		}
	}
}
