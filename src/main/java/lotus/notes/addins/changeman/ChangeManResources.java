/*
 * Text of the ChangeMan add-in and its plan model: console command words, notes.ini parameter
 * names, help, states and error messages, read from the ChangeManResources bundle beside this
 * class. Quote turns plain text into a formula string literal for Variable values.
 */
package lotus.notes.addins.changeman;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ChangeManResources {
	private static final String BUNDLE_NAME = "lotus.notes.addins.changeman.ChangeManResources";

	/**
	 * Loaded from the properties file only, since a class of the same name is this one.
	 */
	private static final ResourceBundle s_Bundle = ResourceBundle.getBundle(BUNDLE_NAME,
		ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));

	private ChangeManResources() {
	}

	/**
	 * Returns the text for the key; a key that is not in the bundle is returned as it is.
	 */
	public static String getString(String key) {
		try {
			return s_Bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the text for the key with {0}, {1}, ... replaced by the arguments.
	 */
	public static String getFormattedString(String key, Object... args) {
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Returns the text as a formula string literal: "a\"b" for a"b. Null gives the empty literal.
	 */
	public static String Quote(String text) {
		StringBuilder buffer = new StringBuilder("\"");
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '"' || c == '\\') {
					buffer.append('\\');
				}
				buffer.append(c);
			}
		}
		buffer.append('"');
		return buffer.toString();
	}
}
