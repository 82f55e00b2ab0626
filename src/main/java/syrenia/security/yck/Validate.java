package syrenia.security.yck;

import syrenia.security.yck.internal.YCK;
import syrenia.security.yck.internal.YCKConstants;

public final class Validate {
  public static final int SUCCESS = YCKConstants.YCK_VALIDATE_SUCCESS;
  public static final int TOO_MANY_YT = YCKConstants.YCK_VALIDATE_TOO_MANY_YT;
  public static final int ENCRYPT_RECEIVED_T = YCKConstants.YCK_VALIDATE_ENCRYPT_RECEIVED_T;

  public static final int FLAG_NONE = YCKConstants.YCK_VALIDATE_FLAG_NONE;
  public static final int FLAG_ENCRYPT_REQUIRE = YCKConstants.YCK_VALIDATE_FLAG_ENCRYPT_REQUIRE;

  /**
   * Inspect the cookie header and modify it if necessary.
   *
   * @param header
   *            The cookie header to be modified
   * @param flags
   *            Flags to use during verification; FLAG_NONE or FLAG_ENCRYPT_REQUIRE
   * @return The validation result code.
   */
  public static int cookieHeader(StringBuffer header, int flags) {
    // Only these two exact values are accepted; any other value, including a combination of flags,
    // throws before the header is inspected.
    if (FLAG_NONE != flags && FLAG_ENCRYPT_REQUIRE != flags) {
      throw new IllegalArgumentException("illegal flags arg: " + flags);
    }
    if (header == null){
      throw new IllegalArgumentException("header must not be null!");
    }
    // The header may be rewritten in place; the return value is one of SUCCESS, TOO_MANY_YT or
    // ENCRYPT_RECEIVED_T, or another native code.
    return YCK.yck_validate_cookie_header(header, flags);
  }

  private Validate() {}
}
