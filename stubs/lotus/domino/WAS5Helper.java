/*
 * Stand-in for the bridge to the security API of an application server of the fifth generation,
 * which is not here: it finds no session token in the credentials, so NotesFactory goes on as it
 * does when no application server is present.
 */
package lotus.domino;

class WAS5Helper {

	static String getSessionToken(Object credentials) {
		return null;
	}
}
