package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.RichTextStyleData;

/**
 * A text style of the remote session, kept on the client and sent with the rich text calls that
 * use it.
 */
public class RichTextStyle extends Base implements lotus.domino.RichTextStyle {

	private transient RichTextStyleData data;

	RichTextStyle(RichTextStyleData data, Session session) {
		super(null, session);
		this.data = data;
	}

	public void setBold(int bold) throws NotesException {
		checkValid();
		synchronized (this) {
			data.bold = bold;
		}
	}

	public void setColor(int color) throws NotesException {
		checkValid();
		synchronized (this) {
			data.color = color;
		}
	}

	public void setFont(int font) throws NotesException {
		checkValid();
		synchronized (this) {
			data.font = font;
		}
	}

	public void setFontSize(int size) throws NotesException {
		checkValid();
		synchronized (this) {
			data.fontSize = size;
		}
	}

	RichTextStyleData getData() {
		return data;
	}
}
