/*
 * Keeps track of the wrappers that belong to one session. When the session (or the agent context
 * that it serves) ends, the native side frees their native objects with it, and reset() marks the
 * wrappers that are still in use invalid, so that they throw "object deleted" instead of reaching a
 * freed native object.
 */
package lotus.domino.local;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

class SessionModerator {

	private final Set<NotesBase> wrappers = Collections.newSetFromMap(new WeakHashMap<NotesBase, Boolean>());

	static SessionModerator FindOrCreateSessionModerator() {
		return new SessionModerator();
	}

	synchronized void add(NotesBase wrapper) {
		wrappers.add(wrapper);
	}

	void reset() {
		ArrayList<NotesBase> list;
		synchronized (this) {
			list = new ArrayList<NotesBase>(wrappers);
			wrappers.clear();
		}
		for (NotesBase nb : list) {
			synchronized (nb) {
				nb.markInvalid();
			}
		}
	}
}
