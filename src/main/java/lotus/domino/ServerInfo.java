/*
 * A server's IOR as NotesFactory caches it, valid for a number of minutes.
 */
package lotus.domino;

class ServerInfo {

	private final String ior;

	private final long expires;

	ServerInfo(String ior, int minutesValid) {
		this.ior = ior;
		this.expires = System.currentTimeMillis() + minutesValid * 60000L;
	}

	boolean expired() {
		return System.currentTimeMillis() > expires;
	}

	String ior() {
		return ior;
	}
}
