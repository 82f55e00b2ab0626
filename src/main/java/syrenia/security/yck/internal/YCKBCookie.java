/*
 * Holds a handle built from a cookie string and tracks in swigCMemOwn whether this object owns it.
 * close() (through ClosedBase and release()), finalize() and direct calls all end in delete().
 * delete() hands an owned handle to YCKJNI.delete_YCKBCookie and then zeroes the handle, so any
 * later delete() does nothing.
 */
package syrenia.security.yck.internal;

public class YCKBCookie extends ClosedBase {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected YCKBCookie(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(YCKBCookie obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				YCKJNI.delete_YCKBCookie(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public void release() {
		delete();
	}

	public void setOpaque(SWIGTYPE_p_yaxBehavior value) {
		YCKJNI.YCKBCookie_opaque_set(swigCPtr, this, SWIGTYPE_p_yaxBehavior.getCPtr(value));
	}

	public SWIGTYPE_p_yaxBehavior getOpaque() {
		long cPtr = YCKJNI.YCKBCookie_opaque_get(swigCPtr, this);
		// A zero handle is reported as null; otherwise each call builds a fresh wrapper around the
		// returned handle.
		return (cPtr == 0) ? null : new SWIGTYPE_p_yaxBehavior(cPtr, false);
	}

	public YCKBCookie(String cookie) {
		this(YCKJNI.new_YCKBCookie(cookie), true);
	}
}
