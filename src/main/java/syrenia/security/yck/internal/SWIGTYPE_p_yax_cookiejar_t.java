/*
 * Carries a raw long handle used as the jar argument across YCK and as YCKCookieJar's opaque
 * value; a null wrapper yields handle 0.
 */
package syrenia.security.yck.internal;

public class SWIGTYPE_p_yax_cookiejar_t {
  private long swigCPtr;

  protected SWIGTYPE_p_yax_cookiejar_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_yax_cookiejar_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_yax_cookiejar_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
