/*
 * A plug-in of ChangeMan: an add-in thread of its own, started and stopped by ChangeMan and named
 * by its definition. The definition's Java class is loaded by create: a ChangeManPlugIn subclass
 * (with a (ChangeManPluginDefinition, ChangeMan) constructor) runs as a thread that reads its own
 * message queue, MQ$CHANGEMAN<NAME>, where ChangeMan posts the console text addressed to it; any
 * other class is an extension, whose main is run once (see ChangeManExtension). A plug-in uses
 * ChangeMan's session and debug level, and its statistics are kept under ChangeMan's.
 */
package lotus.notes.addins.changeman;

import lotus.domino.Session;
import lotus.notes.addins.util.EasyAddin;
import lotus.notes.addins.util.EasyAddinException;

public abstract class ChangeManPlugIn extends EasyAddin {
	/** Pause between passes of the message loop, in milliseconds. */
	private static final long IDLE_WAIT = 100L;

	private final ChangeMan m_ChangeMan;
	private final String m_strLongName;

	protected ChangeManPlugIn(ChangeManPluginDefinition definition, ChangeMan changeMan) throws EasyAddinException {
		m_ChangeMan = changeMan;
		m_strLongName = definition.getLongName();
		// The thread name is the name the plug-in goes by in the collection and on the console.
		setName(definition.getName().toUpperCase().trim());
	}

	/**
	 * Makes the plug-in a definition names.
	 *
	 * @throws EasyAddinException  The class is missing or cannot be made.
	 */
	public static ChangeManPlugIn create(ChangeManPluginDefinition definition, ChangeMan changeMan) throws EasyAddinException {
		String javaClass = definition.getJavaClass();
		try {
			Class<?> plugInClass = Class.forName((javaClass == null) ? "" : javaClass.trim());
			if (ChangeManPlugIn.class.isAssignableFrom(plugInClass)) {
				return (ChangeManPlugIn) plugInClass.getConstructor(ChangeManPluginDefinition.class, ChangeMan.class)
					.newInstance(definition, changeMan);
			}
			return new ChangeManExtension(definition, changeMan, plugInClass);
		} catch (ReflectiveOperationException e) {
			throw new EasyAddinException(ChangeManResources.getFormattedString("error_plugin_class", javaClass) + ": " + e);
		}
	}

	protected ChangeMan getChangeMan() {
		return m_ChangeMan;
	}

	public String getAddinName() {
		return getName();
	}

	public String getLongName() {
		return m_strLongName;
	}

	public String getShortName() {
		return getName();
	}

	public String getAddinQueueName() {
		return m_ChangeMan.getAddinQueueName() + getName();
	}

	public int getDebug() {
		return m_ChangeMan.getDebug();
	}

	public Session getSession() {
		return m_ChangeMan.getSession();
	}

	protected void statUpdate(String statName, short updateMode, short resultType, Object result) {
		m_ChangeMan.statUpdate(getName() + "." + statName, updateMode, resultType, result);
	}

	/**
	 * Runs the plug-in on the calling thread.
	 */
	public void executeMain() throws EasyAddinException {
		runNotes();
	}

	/**
	 * Drops whatever the plug-in caches from the database; ChangeMan calls it when it resets its
	 * own caches.
	 */
	public void resetCache() throws EasyAddinException {
	}

	/**
	 * Creates the plug-in's queue and hands each message to processMessage until the plug-in is
	 * stopped or asked to quit.
	 */
	public void runNotes() {
		try {
			setMessageQueue(createMessageQueue(getAddinQueueName()));
			while (addInRunning() && !isInterrupted()) {
				doQueueMessages();
				sleep(IDLE_WAIT);
			}
		} catch (EasyAddinException e) {
			logErrorText(e.getMessage(), e.getErrorId());
		} catch (InterruptedException e) {
			// Interrupted by a stop: end the loop.
		} finally {
			cleanUp();
		}
	}
}
