/*
 * The local RichTextStyle: wraps the native object behind lotus.domino.RichTextStyle
 * (type code 26). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextStyle extends NotesBase implements lotus.domino.RichTextStyle {

	RichTextStyle() throws NotesException {
	}

	RichTextStyle(Session session, long handle) throws NotesException {
		super(handle, 26, session);
	}

	public void setBold(int bold) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetInt(5023, bold);
		}
	}

	public void setColor(int color) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetInt(5024, color);
		}
	}

	public void setFont(int font) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetInt(5025, font);
		}
	}

	public void setFontSize(int size) throws NotesException {
		synchronized (this) {
			CheckObject();
			PropSetInt(5026, size);
		}
	}
}
