package lotus.priv.CORBA.iiop;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the IIOP classes, read from the Utility bundle and formatted with their arguments.
 */
public class Utility {

	private static final String BUNDLE = "lotus.priv.CORBA.iiop.Utility";

	private Utility() {
	}

	/**
	 * Returns the message for key with {0}, {1}, ... replaced by args; the key itself when the
	 * bundle has no such message.
	 */
	public static String getMessage(String key, String[] args) {
		String pattern;
		try {
			pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			pattern = key;
		}
		return MessageFormat.format(pattern, (Object[]) args);
	}
}
