/*
 * Carries a raw long handle for YCK's behavior arguments and YCKBCookie's opaque value; getCPtr
 * sends a null wrapper as 0.
 */
package syrenia.security.yck.internal;

public class SWIGTYPE_p_yaxBehavior {
  private long swigCPtr;

  protected SWIGTYPE_p_yaxBehavior(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_yaxBehavior() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_yaxBehavior obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
