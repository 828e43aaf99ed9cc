package lotus.domino.cso;

import java.util.Vector;

import lotus.domino.NotesException;
import lotus.domino.corba.SummaryData;

/**
 * An entry of a remote view: a document or a category, with its position and column values as
 * the server summarised them.
 */
public class ViewEntry extends Base implements lotus.domino.ViewEntry {

	/** The navigator that returned this entry, or null. */
	transient ViewNavigator parent;
	transient SummaryData summary;
	private transient View view;

	ViewEntry(ViewNavigator parent, SummaryData summary) {
		super(null, (View) parent.getParentView());
		this.parent = parent;
		this.summary = summary;
		this.view = (View) parent.getParentView();
	}

	ViewEntry(View view, SummaryData summary) {
		super(null, view);
		this.parent = null;
		this.summary = summary;
		this.view = view;
	}

	public Vector getColumnValues() throws NotesException {
		checkValid();
		Vector values = new Vector(summary.columnValues.length);
		for (int i = 0; i < summary.columnValues.length; i++) {
			values.addElement(Utils.unpackItemValue(m_session, summary.columnValues[i]));
		}
		return values;
	}

	View getParentView() {
		return view;
	}

	boolean isCategory() {
		return (summary.noteID & 0x80000000) != 0;
	}

	boolean isValid() {
		return validFlag();
	}
}
