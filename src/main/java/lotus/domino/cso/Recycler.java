package lotus.domino.cso;

import lotus.domino.NotesException;

/**
 * Keeps a remote session alive: when the server names an idle timeout for its sessions, the session
 * is touched (isValid) at half that interval until it is recycled. Started by the session, stopped
 * by Session.recycle through terminate().
 */
class Recycler extends Thread {

	private final Session session;
	private volatile boolean terminated = false;

	Recycler(Session session) {
		super("cso session keep-alive");
		this.session = session;
		setDaemon(true);
	}

	public void run() {
		long interval;
		try {
			if (!session.supportsIsValid()) {
				return;
			}
			int mins = session.getTimeoutMins();
			if (mins <= 0) {
				return;
			}
			interval = mins * 30000L;
		} catch (NotesException e) {
			return; // the server names no timeout
		} catch (RuntimeException e) {
			return;
		}
		while (!terminated) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
			if (terminated || !session.isValid()) {
				return;
			}
		}
	}

	/** Stops the keep-alive. */
	void terminate() {
		terminated = true;
		interrupt();
	}
}
