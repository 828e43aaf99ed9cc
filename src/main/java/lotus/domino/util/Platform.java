/*
 * Settings of the platform that the local API runs on.
 */
package lotus.domino.util;

public class Platform {

	/**
	 * Whether the collector may be called when an agent's objects are freed: yes, unless the
	 * system property lotus.domino.callGC is false.
	 */
	public static boolean doCallGC() {
		return Boolean.parseBoolean(System.getProperty("lotus.domino.callGC", "true"));
	}
}
