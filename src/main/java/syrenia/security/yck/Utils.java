package syrenia.security.yck;

import syrenia.security.yck.internal.YCK;

public final class Utils {
  /**
   * Removes "bad" cookies from a cookie string. You might do this when you want to strip
   * any authentication cookies from a string of cookies that you are going to forward
   * along in an HTTP request. See the documentation for the C++ function yck_util_strip_cookies
   * for the complete set of arguments.
   *
   * @param cookies
   *            The StringBuffer with cookies. This will be overwritten with stripped cookies.
   * @param cookiesToRemove
   *            A list of cookie names to remove.
   * @return the size of the stripped cookie string.
   */
  public static int stripCookies(StringBuffer cookies, String[] cookiesToRemove) {
    // Null arguments are rejected here before they can reach the native strip call.
    if (cookies == null) {
      throw new IllegalArgumentException("cookies should not be null");
    }
    if (cookiesToRemove == null ) {
      throw new IllegalArgumentException("cookiesToRemove must not be null!");
    }
    // The native call rewrites the buffer in place and returns the new length.
    return YCK.yck_util_strip_cookies(cookies, cookiesToRemove);
  }

  public static boolean isValidScope(String scope) {
    if (scope == null) {
      throw new IllegalArgumentException("scope must not be null!");
    }
    // A nonzero native result means the scope name is valid; a null scope throws rather than
    // returning false.
    return 0 != YCK.yck_is_valid_scope_name(scope);
  }

  private Utils() {}
}
