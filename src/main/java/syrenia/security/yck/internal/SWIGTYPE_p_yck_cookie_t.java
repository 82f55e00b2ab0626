/*
 * Carries a raw long handle for the cookie arguments of YCK methods; getCPtr maps a null wrapper
 * to 0, and the no-argument constructor also holds 0.
 */
package syrenia.security.yck.internal;

public class SWIGTYPE_p_yck_cookie_t {
  private long swigCPtr;

  protected SWIGTYPE_p_yck_cookie_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_yck_cookie_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_yck_cookie_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
