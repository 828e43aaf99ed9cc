package lotus.notes.addins;

import java.util.ResourceBundle;

/**
 * The text of one add-in, read from the resource bundle named when it is created.
 */
public class InternationalResources
{
	private final ResourceBundle m_Bundle;

	/**
	 * @param bundleName  The base name of the bundle, e.g. "lotus.notes.addins.ispy.ISpy".
	 */
	public InternationalResources(String bundleName)
	{
		m_Bundle = ResourceBundle.getBundle(bundleName,
			ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public String getString(String key)
	{
		return m_Bundle.getString(key);
	}
}
