/*
 * Stand-in for the bridge to an application server's security API, which is not here: it finds
 * no session token in the credentials, so NotesFactory goes on as it does when no application
 * server is present.
 */
package lotus.domino;

class WASHelper {

	static String getSessionToken(Object credentials) {
		return null;
	}
}
