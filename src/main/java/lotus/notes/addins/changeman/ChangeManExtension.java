/*
 * A plug-in definition whose Java class is no ChangeManPlugIn: an ordinary program that ChangeMan
 * runs once, on ChangeMan's own thread, when it starts the plug-in, by calling the class's static
 * main(String[]) with the definition's arguments.
 */
package lotus.notes.addins.changeman;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lotus.notes.addins.util.EasyAddinException;
import lotus.notes.addins.util.EasyAddinResources;

public class ChangeManExtension extends ChangeManPlugIn {
	private final Method m_Main;
	private final String[] m_Arguments;

	public ChangeManExtension(ChangeManPluginDefinition definition, ChangeMan changeMan, Class<?> mainClass) throws EasyAddinException {
		super(definition, changeMan);
		try {
			m_Main = mainClass.getMethod("main", String[].class);
		} catch (NoSuchMethodException e) {
			throw new EasyAddinException(ChangeManResources.getFormattedString("error_plugin_class", mainClass.getName()) + ": " + e);
		}
		m_Arguments = definition.getArguments();
	}

	public void executeMain() throws EasyAddinException {
		getChangeMan().logDebugText(1, "Running extension " + getName());
		try {
			m_Main.invoke(null, (Object) m_Arguments.clone());
		} catch (IllegalAccessException e) {
			throw new EasyAddinException(e);
		} catch (InvocationTargetException e) {
			throw new EasyAddinException(e.getCause());
		}
	}

	/**
	 * An extension has no queue; there is nothing to pass text to.
	 */
	protected void processMessage(String text) {
		logErrorText(EasyAddinResources.getString("error_subsystem_not_running") + ": " + getName());
	}
}
