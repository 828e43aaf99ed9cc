/*
 * The weak reference to a Java wrapper that the native side keeps for its native object. It counts
 * how many times Session.FindOrCreate handed the wrapper out, and a session's reference carries the
 * session's SessionModerator.
 */
package lotus.domino.local;

import java.lang.ref.WeakReference;

class NotesWeakReference extends WeakReference<NotesBase> {

	private int refCount = 1;

	private long cpp_obj;

	private SessionModerator sessMod;

	NotesWeakReference(NotesBase wrapper, long cpp) {
		super(wrapper);
		cpp_obj = cpp;
	}

	synchronized void incRefCount() {
		refCount++;
	}

	synchronized int decRefCount() {
		return --refCount;
	}

	/** Drops the reference to a wrapper that is no longer used. */
	void clearWrapper() {
		clear();
	}

	/** Detaches the reference from the native object (the native side reads cpp_obj 0 as detached). */
	synchronized void ClearCppObj() {
		cpp_obj = 0;
	}

	void setSessMod(SessionModerator sm) {
		sessMod = sm;
	}

	SessionModerator getSessMod() {
		return sessMod;
	}
}
