/*
 * The RichTextStyle interface: the public methods that all its implementations offer.
 */
package lotus.domino;

public interface RichTextStyle extends Base {
	public static final int NO = 0;

	public static final int YES = 1;

	public abstract void setBold(int bold) throws NotesException;

	public abstract void setColor(int color) throws NotesException;

	public abstract void setFont(int font) throws NotesException;

	public abstract void setFontSize(int size) throws NotesException;
}
