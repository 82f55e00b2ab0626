/*
 * Holds a handle built from a cookie header string, either alone or together with an appid and
 * wssid. delete() releases it at most once, whether reached through close(), release() or
 * finalize(). Both public constructors mark the handle as owned, so delete() passes it to
 * YCKJNI.delete_YCKCookieJar before zeroing it. The protected constructor can instead wrap a
 * handle that delete() only zeroes.
 */
package syrenia.security.yck.internal;

import syrenia.security.yck.YCKException;

public class YCKCookieJar extends ClosedBase {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected YCKCookieJar(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(YCKCookieJar obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        YCKJNI.delete_YCKCookieJar(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void release() {
    delete();
  }

  public void setOpaque(SWIGTYPE_p_yax_cookiejar_t value) {
    YCKJNI.YCKCookieJar_opaque_set(swigCPtr, this, SWIGTYPE_p_yax_cookiejar_t.getCPtr(value));
  }

  public SWIGTYPE_p_yax_cookiejar_t getOpaque() {
    long cPtr = YCKJNI.YCKCookieJar_opaque_get(swigCPtr, this);
    // A zero handle becomes null; any other handle gets a new wrapper on each call.
    return (cPtr == 0) ? null : new SWIGTYPE_p_yax_cookiejar_t(cPtr, false);
  }

  public YCKCookieJar(String http_cookie) throws YCKException {
    this(YCKJNI.new_YCKCookieJar__SWIG_0(http_cookie), true);
  }

  public YCKCookieJar(String appid, String wssid, String http_cookie) throws YCKException {
    this(YCKJNI.new_YCKCookieJar__SWIG_1(appid, wssid, http_cookie), true);
  }

}
