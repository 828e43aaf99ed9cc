/*
 * The texts of the API's messages (the NotesException texts), looked up by key in the
 * lotus.domino.JavaString resource bundle.
 */
package lotus.domino;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class JavaString {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("lotus.domino.JavaString");

	public static String getString(String key) {
		return bundle.getString(key);
	}

	public static String getFormattedString(String key, Object arg) {
		return MessageFormat.format(getString(key), arg);
	}
}
