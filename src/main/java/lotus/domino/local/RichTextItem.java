/*
 * The local RichTextItem: wraps the native object behind lotus.domino.RichTextItem
 * (type code 6). Its properties are read and written by number; its operations are natives.
 */
package lotus.domino.local;

import lotus.domino.NotesException;

public class RichTextItem extends Item implements lotus.domino.RichTextItem {

	private native void NaddNewLine(int numParagraphs, boolean bCreateParagraph);

	private native void NappendStyle(lotus.domino.RichTextStyle style);

	private native void NappendText(String text);

	private native String NgetFormattedText(boolean stripTabsAndNewLines, int lineLength, int tabLength);

	RichTextItem() throws NotesException {
	}

	RichTextItem(Session session, long handle) throws NotesException {
		super(handle, 6, session);
	}

	public void addNewLine(int numParagraphs, boolean bCreateParagraph) throws NotesException {
		synchronized (this) {
			CheckObject();
			NaddNewLine(numParagraphs, bCreateParagraph);
		}
	}

	public void appendStyle(lotus.domino.RichTextStyle style) throws NotesException {
		synchronized (this) {
			CheckObject();
			NappendStyle(style);
		}
	}

	public void appendText(String text) throws NotesException {
		synchronized (this) {
			CheckObject();
			NappendText(text);
		}
	}

	public String getFormattedText(boolean stripTabsAndNewLines, int lineLength, int tabLength) throws NotesException {
		synchronized (this) {
			CheckObject();
			return NgetFormattedText(stripTabsAndNewLines, lineLength, tabLength);
		}
	}
}
