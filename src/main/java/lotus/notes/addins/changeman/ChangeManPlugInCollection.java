/*
 * The plug-ins ChangeMan runs, by upper-case name. A plug-in is put in first and started later,
 * so that all plug-ins of a start-up exist before the first one runs. Removing a plug-in asks it
 * to quit, and a kill also waits until its thread has ended.
 */
package lotus.notes.addins.changeman;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lotus.notes.addins.util.EasyAddinException;

public class ChangeManPlugInCollection {
	private final ChangeMan m_ChangeMan;
	private final Map<String, ChangeManPlugIn> m_PlugIns = new LinkedHashMap<String, ChangeManPlugIn>();

	public ChangeManPlugInCollection(ChangeMan changeMan) {
		m_ChangeMan = changeMan;
	}

	private static String key(String name) {
		return name.toUpperCase().trim();
	}

	/**
	 * @return The names of the plug-ins whose threads are alive
	 */
	public synchronized List getRunningNames() {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, ChangeManPlugIn> entry : m_PlugIns.entrySet()) {
			if (entry.getValue().isAlive()) {
				names.add(entry.getKey());
			}
		}
		return names;
	}

	/**
	 * Kills every plug-in and empties the collection.
	 */
	public void clear() {
		List<ChangeManPlugIn> plugIns;
		synchronized (this) {
			plugIns = new ArrayList<ChangeManPlugIn>(m_PlugIns.values());
			m_PlugIns.clear();
		}
		for (ChangeManPlugIn plugIn : plugIns) {
			stop(plugIn, true);
		}
	}

	public synchronized ChangeManPlugIn get(String name) {
		return m_PlugIns.get(key(name));
	}

	/**
	 * Adds the plug-in; one of the same name that was there is stopped.
	 */
	public void put(ChangeManPlugIn plugIn) {
		ChangeManPlugIn old;
		synchronized (this) {
			old = m_PlugIns.put(key(plugIn.getName()), plugIn);
		}
		if (old != null && old != plugIn) {
			stop(old, false);
		}
	}

	/**
	 * Starts the named plug-in's thread, if it has not been started yet.
	 */
	public synchronized void start(String name) {
		ChangeManPlugIn plugIn = get(name);
		if (plugIn != null && plugIn.getState() == Thread.State.NEW) {
			m_ChangeMan.logDebugText(1, "Starting plug-in " + plugIn.getName());
			plugIn.start();
		}
	}

	public synchronized void startAll() {
		for (String name : new ArrayList<String>(m_PlugIns.keySet())) {
			start(name);
		}
	}

	public synchronized boolean has(String name) {
		return m_PlugIns.containsKey(key(name));
	}

	public void remove(String name) {
		remove(name, false);
	}

	/**
	 * Takes the plug-in out of the collection and asks it to quit; a kill waits for its thread to
	 * end.
	 */
	public void remove(String name, boolean kill) {
		ChangeManPlugIn plugIn;
		synchronized (this) {
			plugIn = m_PlugIns.remove(key(name));
		}
		if (plugIn != null) {
			stop(plugIn, kill);
		}
	}

	private void stop(ChangeManPlugIn plugIn, boolean kill) {
		m_ChangeMan.logDebugText(1, (kill ? "Killing plug-in " : "Stopping plug-in ") + plugIn.getName());
		if (kill) {
			plugIn.killAddin();
		} else {
			plugIn.postQuitMessage();
		}
	}

	public synchronized int size() {
		return m_PlugIns.size();
	}

	/**
	 * Has every plug-in drop its caches; a failure is logged and the others still reset.
	 */
	public void resetCacheAll() {
		List<ChangeManPlugIn> plugIns;
		synchronized (this) {
			plugIns = new ArrayList<ChangeManPlugIn>(m_PlugIns.values());
		}
		for (ChangeManPlugIn plugIn : plugIns) {
			try {
				plugIn.resetCache();
			} catch (EasyAddinException e) {
				m_ChangeMan.logErrorText(e.getMessage(), e.getErrorId());
			}
		}
	}

	/**
	 * One line per plug-in with its status.
	 */
	public synchronized String toString() {
		StringBuilder buffer = new StringBuilder();
		for (ChangeManPlugIn plugIn : m_PlugIns.values()) {
			if (buffer.length() > 0) {
				buffer.append("\n");
			}
			buffer.append(plugIn.toString());
			buffer.append(plugIn.isAlive() ? "" : " (not running)");
		}
		return buffer.toString();
	}
}
