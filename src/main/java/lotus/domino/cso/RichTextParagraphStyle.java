package lotus.domino.cso;

import lotus.domino.corba.RichTextParagraphStyleData;

/**
 * A paragraph style of the remote session, kept on the client and sent with the rich text calls
 * that use it.
 */
public class RichTextParagraphStyle extends Base implements lotus.domino.RichTextParagraphStyle {

	private transient RichTextParagraphStyleData data;

	RichTextParagraphStyle(RichTextParagraphStyleData data, Session session) {
		super(null, session);
		this.data = data;
	}

	RichTextParagraphStyleData getData() {
		return data;
	}
}
