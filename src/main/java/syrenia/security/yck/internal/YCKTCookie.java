/*
 * Wraps a native cookie handle built from a jar handle. The swigCMemOwn flag decides whether this
 * wrapper frees that handle. The delete, release and finalize methods all route through one
 * synchronized delete that zeroes the handle, so the handle is freed at most once.
 */
package syrenia.security.yck.internal;

import syrenia.security.yck.YCKException;

public class YCKTCookie extends ClosedBase {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected YCKTCookie(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(YCKTCookie obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		this.delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				YCKJNI.delete_YCKTCookie(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void release() {
		this.delete();
	}

	public void setOpaque(SWIGTYPE_p_yck_cookie_t value) {
		YCKJNI.YCKTCookie_opaque_set(swigCPtr, this, SWIGTYPE_p_yck_cookie_t.getCPtr(value));
	}

	public SWIGTYPE_p_yck_cookie_t getOpaque() {
		long cPtr = YCKJNI.YCKTCookie_opaque_get(swigCPtr, this);
		// A zero handle maps to null, and the returned wrapper is non-owning.
		return (cPtr == 0) ? null : new SWIGTYPE_p_yck_cookie_t(cPtr, false);
	}

	public YCKTCookie(SWIGTYPE_p_yax_cookiejar_t jar) throws YCKException {
		this(YCKJNI.new_YCKTCookie(SWIGTYPE_p_yax_cookiejar_t.getCPtr(jar)), true);
	}

}
