/*
 * Carries a raw long handle that is passed as the second argument of YCK.yax_get_bcookie_tenure;
 * getCPtr turns a null wrapper into 0.
 */
package syrenia.security.yck.internal;

public class SWIGTYPE_p_unsigned_long_long {
  private long swigCPtr;

  protected SWIGTYPE_p_unsigned_long_long(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_unsigned_long_long() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_unsigned_long_long obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
