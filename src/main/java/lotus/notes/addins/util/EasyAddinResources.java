package lotus.notes.addins.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Text of the EasyAddin base class: console command words, states and messages, read from the
 * EasyAddinResources bundle beside this class.
 */
public class EasyAddinResources
{
private static final String BUNDLE_NAME = "lotus.notes.addins.util.EasyAddinResources";
/**
* Loaded from the properties file only, since a class of the same name is this one.
*/
private static final ResourceBundle s_Bundle = ResourceBundle.getBundle(BUNDLE_NAME,
ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
private EasyAddinResources()
{
}
public static String getString(String strKey)
{
return s_Bundle.getString(strKey);
}
/**
* Returns the text for the key with {0}, {1}, ... replaced by the arguments.
*/
public static String getFormattedString(String strKey, Object... args)
{
return MessageFormat.format(getString(strKey), args);
}
}
