/*
 * The base of the local (native) implementation. Each object wraps a native object, known by its
 * handle (the "C++ object"), and belongs to a session. The native side keeps, per native object,
 * its type code and a weak reference to its Java wrapper: a wrapper registers itself when it is
 * built, and Session.FindOrCreate finds it again through NGetWrapper. Properties of the native
 * object are read and written by number through the PropGet and PropSet natives.
 *
 * The natives of the package are in one native library, loaded here under the name "nativeapi".
 */
package lotus.domino.local;

import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;

public class NotesBase implements lotus.domino.Base {

	static {
		try {
			System.loadLibrary("nativeapi");
		} catch (UnsatisfiedLinkError e) {
			// the natives stay unbound: each native call then throws UnsatisfiedLinkError
		}
	}

	transient Session session;

	transient boolean isdeleted;

	private transient long cpp_obj;

	private transient NotesWeakReference weak;

	private static native void NSetWrapper(long cpp, int type, NotesWeakReference ref);

	static native int NGetWrapper(long cpp, NotesWeakReference[] ref);

	private native void NRecycle();

	native long NGetParent();

	native boolean PropGetBool(int prop) throws NotesException;

	native int PropGetInt(int prop) throws NotesException;

	native String PropGetString(int prop) throws NotesException;

	native String PropGetLongString(int prop) throws NotesException;

	native double PropGetDouble(int prop) throws NotesException;

	native long PropGetULong(int prop) throws NotesException;

	native long PropGetDate(int prop) throws NotesException;

	native long PropGetAdt(int prop) throws NotesException;

	native long[] PropGetObjArray(int prop) throws NotesException;

	native String[] PropGetStringArray(int prop) throws NotesException;

	native Vector PropGetVector(int prop) throws NotesException;

	native void PropSetBool(int prop, boolean value) throws NotesException;

	native void PropSetInt(int prop, int value) throws NotesException;

	native void PropSetString(int prop, String value) throws NotesException;

	native void PropSetDouble(int prop, double value) throws NotesException;

	native void PropSetVector(int prop, Vector value) throws NotesException;

	NotesBase() throws NotesException {
	}

	NotesBase(long cpp, int type) throws NotesException {
		this(cpp, type, null);
	}

	NotesBase(long cpp, int type, Object parent) throws NotesException {
		this.cpp_obj = cpp;
		if (this instanceof Session)
			session = (Session) this;
		else if (parent instanceof NotesBase)
			session = ((NotesBase) parent).session;
		weak = new NotesWeakReference(this, cpp);
		NSetWrapper(cpp, type, weak);
		if (session != null && session != this && session.getWeak().getSessMod() != null)
			session.getWeak().getSessMod().add(this);
	}

	long GetCppObj() {
		return cpp_obj;
	}

	NotesWeakReference getWeak() {
		return weak;
	}

	boolean isDead() {
		return cpp_obj == 0;
	}

	void restoreObject(Session s, long cpp) {
		session = s;
		cpp_obj = cpp;
		isdeleted = false;
	}

	/** The native object is gone (removed, or freed with its session): the wrapper may not be used any more. */
	void markInvalid() {
		isdeleted = true;
		cpp_obj = 0;
	}

	void CheckObject() throws NotesException {
		if (isdeleted || cpp_obj == 0)
			throw new NotesException(4376, JavaString.getString("object_deleted"));
	}

	/** Checks an argument that must be a live ViewEntry or Document of this package (or null, where allowed). */
	void validateObjArg(Object obj, boolean nullAllowed) throws NotesException {
		if (obj == null) {
			if (nullAllowed)
				return;
			throw new NotesException(4447, JavaString.getString("missing_viewentry_or_document_object"));
		}
		if (!(obj instanceof ViewEntry) && !(obj instanceof Document))
			throw new NotesException(4391, JavaString.getString("arg_must_be_viewentry_or_document"));
		if (((NotesBase) obj).isdeleted || ((NotesBase) obj).isDead())
			throw new NotesException(4466, JavaString.getString("arg_deleted"));
	}

	/** Checks a lookup key: its values are strings, numbers, date-times or date ranges, the last two alive. */
	void CheckArg(Vector key) throws NotesException {
		if (key == null)
			throw new NotesException(4336, JavaString.getString("invalid_object_type"));
		for (int i = 0; i < key.size(); i++) {
			Object o = key.elementAt(i);
			if (o instanceof DateTime || o instanceof DateRange) {
				if (((NotesBase) o).isdeleted || ((NotesBase) o).isDead())
					throw new NotesException(4466, JavaString.getString("arg_deleted"));
			} else if (!(o instanceof String) && !(o instanceof Number))
				throw new NotesException(4336, JavaString.getString("invalid_object_type"));
		}
	}

	Vector getStringArrayProperty(int prop) throws NotesException {
		synchronized (this) {
			CheckObject();
			String[] values = PropGetStringArray(prop);
			if (values == null)
				return new Vector(0);
			Vector v = new Vector(values.length, 1);
			for (int i = 0; i < values.length; i++)
				v.addElement(values[i]);
			return v;
		}
	}

	/**
	 * Frees the native object once every holder that FindOrCreate handed this wrapper to has
	 * recycled it; the wrapper is dead from then on.
	 */
	public void recycle() throws NotesException {
		synchronized (this) {
			if (cpp_obj == 0)
				return;
			if (weak.decRefCount() > 0)
				return;
			NRecycle();
			weak.ClearCppObj();
			cpp_obj = 0;
		}
	}
}
