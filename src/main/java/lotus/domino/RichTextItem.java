/*
 * The RichTextItem interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface RichTextItem extends Item {
	public abstract void addNewLine(int numParagraphs, boolean bCreateParagraph) throws NotesException;

	public abstract void appendStyle(RichTextStyle style) throws NotesException;

	public abstract void appendText(String text) throws NotesException;

	public abstract String getFormattedText(boolean stripTabsAndNewLines, int lineLength, int tabLength) throws NotesException;
}
