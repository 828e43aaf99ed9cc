/*
 * A thread that is set up for local (native) API calls while it runs: run() initializes the
 * thread, calls runNotes() and terminates it again. Other threads do the same around their
 * calls with the static sinitThread() and stermThread().
 */
package lotus.domino;

public class NotesThread extends Thread {

	static {
		try {
			System.loadLibrary("nativeapi");
		} catch (UnsatisfiedLinkError e) {
			// the natives stay unbound: each native call then throws UnsatisfiedLinkError
		}
	}

	public NotesThread() {
		super();
	}

	public static native void sinitThread();

	public static native void stermThread();

	public void run() {
		sinitThread();
		try {
			runNotes();
		} finally {
			stermThread();
		}
	}

	public void runNotes() {
	}
}
