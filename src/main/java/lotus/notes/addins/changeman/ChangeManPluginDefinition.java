/*
 * A plug-in definition document of the ChangeMan database (form PlugIn, view ($PlugIns) keyed by
 * name): the plug-in's name and long name, whether it starts with ChangeMan (Enabled is 1), the
 * Java class that implements it, and the arguments handed to an extension's main.
 */
package lotus.notes.addins.changeman;

import java.util.List;

import lotus.domino.Document;
import lotus.notes.addins.util.EasyAddinException;

public class ChangeManPluginDefinition extends ChangeManWrapper {
	private static final String FIELD_ENABLED = "Enabled";
	private static final String FIELD_LONG_NAME = "LongName";
	private static final String FIELD_JAVA_CLASS = "JavaClass";
	private static final String FIELD_ARGUMENTS = "Arguments";

	public ChangeManPluginDefinition(Document document, ChangeManDatabase parentDb) throws EasyAddinException {
		super(document, parentDb);
	}

	public boolean getEnabled() throws EasyAddinException {
		String enabled = getItemValueString(FIELD_ENABLED);
		return enabled != null && enabled.trim().equals("1");
	}

	/**
	 * The name shown to people; the name when the definition gives none.
	 */
	public String getLongName() throws EasyAddinException {
		String longName = getItemValueString(FIELD_LONG_NAME);
		return (longName == null || longName.equals("")) ? getName() : longName;
	}

	public String getJavaClass() throws EasyAddinException {
		return getItemValueString(FIELD_JAVA_CLASS);
	}

	public String[] getArguments() throws EasyAddinException {
		List arguments = getItemValueStringList(FIELD_ARGUMENTS);
		return (String[]) arguments.toArray(new String[arguments.size()]);
	}
}
