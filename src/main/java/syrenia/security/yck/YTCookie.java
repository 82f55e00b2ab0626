package syrenia.security.yck;

import java.util.Date;

import syrenia.security.yck.internal.ClosedBase;
import syrenia.security.yck.internal.YCK;
import syrenia.security.yck.internal.YCKTCookie;

/**
 * Gleans information from <code>T</code> cookie.
 */
public class YTCookie extends ClosedBase {

  public static final int DEFAULT_EXPIRATION = YCK.T_COOKIE_DEFAULT_EXPIRATION;

  public static final int GREATEST_EXPIRATION = YCK.T_COOKIE_GREATEST_EXPIRATION;

  public static final int DEFAULT_FUZZ = 0;

  /**
   * Upper bound, in seconds, for scrumb fuzz: 3600 is one hour.
   */
  public static final int SCRUMB_GREATEST_FUZZ = 3600;

  /**
   * Default scrumb timeout used by checkSCrumb: 900 seconds, or fifteen minutes.
   */
  public static final int SCRUMB_DEFAULT_FUZZ = 900;

  /* Result codes of yck_cookie_issue_scrumb_fn. */
  private static final int YCK_SCRUMB_ISSUED = 0;

  private static final int YCK_SCRUMB_TIMED_OUT = 1;

  private static final int YCK_NULL_CRUMB = 2;

  private static final int YCK_CRUMB_MISSING_FIELD = 3;

  private static final int YCK_CRUMB_MISSING_KEY = 4;

  private static final int YCK_CRUMB_OVERFLOW = 5;

  public static final int GREATEST_FUZZ = YCK.T_COOKIE_GREATEST_FUZZ;

  /* Fields. */
  private final CookieJar cookieJar;

  private final YCKTCookie cookie;

  /**
   * With skipSignatureCheck true the signature is not checked; CookieJar uses this for crumb
   * issuing and checks the signature later in createTCookie.
   */
  YTCookie(CookieJar cookieJar, boolean skipSignatureCheck) throws YCKException {
    this.cookieJar = cookieJar;
    // The T cookie is decoded from the jar's native handle, so the jar must stay open while this
    // object is in use.
    cookie = new YCKTCookie(cookieJar.cookieJar.getOpaque());
    if (!skipSignatureCheck) {
      try {
        throwCheckSignature();
      } catch (YCKException e) {
        // The caller never gets this object, so the native cookie is closed here.
        cookie.close();
        throw e;
      }
    }
  }

  YTCookie(CookieJar cookieJar) throws YCKException {
    this(cookieJar, false);
  }

  /**
   * Reports why the check failed: a missing T cookie is reported first, then a missing Y cookie,
   * and only with both present is it called tampering.
   */
  void throwCheckSignature() throws YCKException {
    if (false == checkSignature()) {
      if (cookieJar.getFullCookie("T") == null || cookieJar.getFullCookie("T").length() == 0) {
        throw new YCKException("T cookie not present");
      } else if (cookieJar.getFullCookie("Y") == null || cookieJar.getFullCookie("Y").length() == 0) {
        throw new YCKException("Y cookie not present");
      } else {
        throw new YCKException("signature has been tampered with");
      }
    }
  }
  /**
   * Check whether the <code>T</code> cookie's digital signature is correct.
   *
   * @return True if and only if this cookie's digital signature is correct.
   */
  public boolean checkSignature() {
    return 0 != YCK.yck_cookie_check_signature(cookie.getOpaque());
  }

  /**
   * Check whether the given <code>T</code> cookie meets the default minimum time stamp
   * set by Verity.
   * @return True if and only if this cookie's ts time stamp is greater than or
   * equal to (now minus the default age).
   */
  public boolean checkTimeStamp() {
    return 0 != YCK.yck_cookie_check_time_stamp_fn(cookie.getOpaque(),
        YCK.T_COOKIE_DEFAULT_EXPIRATION, DEFAULT_FUZZ);
  }

  /**
   * Check whether the given <code>T</code> cookie meets the given minimum time stamp.
   * @param age
   *            A non-negative, arbitrarily defined minimum age, in seconds; capped at
   *            GREATEST_EXPIRATION.
   */
  public boolean checkTimeStamp(int age) {
    // Ages above GREATEST_EXPIRATION are lowered to it, e.g. if the cap were 86400, an age of
    // 100000 would be checked as 86400; negative values pass through unchanged.
    return 0 != YCK.yck_cookie_check_time_stamp_fn(cookie.getOpaque(),
        ( age > GREATEST_EXPIRATION ? GREATEST_EXPIRATION : age), DEFAULT_FUZZ);
  }
 
  /**
   * Check whether the given <code>T</code> cookie meets the given minimum time stamp.
   * @param age
   *            A non-negative, arbitrarily defined minimum age, in seconds; capped at
   *            GREATEST_EXPIRATION.
   * @param fuzz
   *            Additional time in seconds to allow (to accommodate
   *            for drift in system clocks); capped at GREATEST_FUZZ.
   */
  public boolean checkTimeStamp(int age, int fuzz) {
    // Both values are capped, age at GREATEST_EXPIRATION and fuzz at GREATEST_FUZZ; neither has a
    // lower bound applied.
    return 0 != YCK.yck_cookie_check_time_stamp_fn(cookie.getOpaque(),
        ( age > GREATEST_EXPIRATION ? GREATEST_EXPIRATION : age),
        ( fuzz > GREATEST_FUZZ ? GREATEST_FUZZ : fuzz ));
  }

  /**
   * Check whether the given <code>T</code> cookie meets the given timeStamp.
   *
   * @param timeStamp
   *            A Date, arbitrarily defined minimum timestamp.
   * @return True if and only if this cookie's ts time stamp is greater than or equal
   * to the given timeStamp.
   */
  public boolean checkTimeStampFlag(Date timeStamp) {
    return 0 != YCK.yck_cookie_check_time_stamp_flag(this.cookie.getOpaque(), timeStamp);
  }

  /**
   * Get the cookie timestamp from the given <code>T</code> cookie.
   *
   * @return A Date object corresponding to the time stamp.
   */
  public Date getTimeStamp() {
    return YCK.yck_cookie_get_time_stamp(cookie.getOpaque());
  }

  /**
   * Get the cookie expiration date from the given <code>T</code> cookie.
   *
   * @return a <code>Date</code> object corresponding to the expiration time.
   */
  public Date getTimeExpires() {
    return YCK.yck_cookie_get_time_expires(this.cookie.getOpaque());
  }

  /**
   * Check whether a crumb is valid in this cookie.
   *
   * @param applicationID
   *            A Verity application ID, arbitrarily defined.
   * @param crumb
   *            The crumb to check
   * @return False if this cookie isn't associated with the given application ID or if
   * the crumb does not match what would be issued by this cookie for the given
   * applicationID, otherwise true.
   */
  public boolean checkCrumb(String applicationID, String crumb) {
    return 0 != YCK.yck_cookie_check_crumb(cookie.getOpaque(), applicationID,
        crumb);
  }

  /**
   * Issue a crumb for an application using one of the keys in this T cookie, and
   * return it.
   *
   * @param applicationID
   *            A Verity application ID, arbitrarily defined.
   * @return A crumb, arbitrarily defined.
   */
  public String issueCrumb(String applicationID) {
    // Crumbs are always requested with length 12.
    return YCK.yck_cookie_issue_crumb(cookie.getOpaque(), applicationID, 12);
  }

  /**
   * Check whether a scrumb is valid in this cookie, using the default timeout.
   *
   * @param applicationID
   *            A Verity application ID, arbitrarily defined.
   * @param crumb
   *            The scrumb to check
   */
  public boolean checkSCrumb(String applicationID, String crumb) {
    return checkSCrumb(applicationID, crumb, SCRUMB_DEFAULT_FUZZ);
  }

  /**
   * Check whether a scrumb is valid in this cookie.
   *
   * @param applicationID
   *            A Verity application ID, arbitrarily defined.
   * @param crumb
   *            The scrumb to check
   * @param timeout
   *            Timeout in seconds
   */
  public boolean checkSCrumb(String applicationID, String crumb, int timeout) {
    return 0 != YCK.yck_cookie_check_scrumb(cookie.getOpaque(), applicationID, crumb, timeout);
  }

  /**
   * Issue a scrumb for an application.
   *
   * @param applicationID
   *            A Verity application ID, arbitrarily defined.
   * @param timeout
   *            Timeout in seconds
   * @return The scrumb.
   * @throws YCKException if the scrumb could not be issued.
   */
  public String issueSCrumb(String applicationID, int timeout) throws YCKException {
    // The native issuer writes the scrumb into this buffer, which is read only when the result is
    // YCK_SCRUMB_ISSUED.
    StringBuffer result = new StringBuffer();
    int ret = YCK.yck_cookie_issue_scrumb_fn(cookie.getOpaque(), applicationID, result, timeout);
    if (YCK_SCRUMB_ISSUED == ret) {
      return result.toString();
    }
    switch (ret) {
      case YCK_SCRUMB_TIMED_OUT:
        throw new YCKException("YCK_SCRUMB_TIMED_OUT");
      case YCK_NULL_CRUMB:
        throw new YCKException("YCK_NULL_CRUMB");
      case YCK_CRUMB_MISSING_FIELD:
        throw new YCKException("YCK_CRUMB_MISSING_FIELD");
      case YCK_CRUMB_MISSING_KEY:
        throw new YCKException("YCK_CRUMB_MISSING_KEY");
      case YCK_CRUMB_OVERFLOW:
        throw new YCKException("YCK_CRUMB_OVERFLOW");
      default:
        // Codes outside the known set still throw, and the message carries the raw value.
        throw new YCKException("Unknown scrumb error: " + ret);
    }
  }

  /**
   * Returns the login field of this <code>T</code> cookie.
   *
   * @return The login, or <code>null</code> if not available.
   */
  public String getLogin() {
      // 256 is the buffer size passed to the native getter; the same size is used by the other
      // string field getters.
      return YCK.yck_cookie_get_login(cookie.getOpaque(), 256);
  }

  /**
   * Builds a YUID for this <code>T</code> cookie, provided that it has a <code>login</code> field
   * and a <code>Y</code> cookie with a region part in the associated cookie jar.
   * <p>
   * Using the login string and regcode, a YUID of the following form is constructed: "{encoded_guid}.{region}".
   * </p>
   * @return the YUID, or <code>null</code> if there is no login, no region, or encoding fails
   */
  public String getYUID() {
    String login = getLogin();
    if (null == login) {
      return null;
    }
    // Region is the r part of the Y cookie; without it no YUID is built.
    String reg = cookieJar.getCookiePart("Y", "r");
    if (null == reg) {
      return null;
    }
    /* An unknown region "zz" is encoded as "00". */
    if ("zz".equals(reg)) {
        reg = "00";
    }
    StringBuffer buffer = new StringBuffer(YCK.YAX_MAX_PRIMARY_KEY_LEN);
    /* AND against the yuid error mask. If this results in a non-zero value,
     * the encoding failed, and we return null here.
     */
    if (0 != (YCK.YAX_YUID_ERROR_MASK & YCK.yax_yuid_encode(buffer, login, reg))) {
      return null;
    }
    return buffer.toString();
  }

  /**
   * Returns the ASCII numeric user ID for the cookie.
   *
   * @return Numeric id.
   */
  public String getId() {
      return YCK.yck_cookie_get_id(cookie.getOpaque(), 256);
  }

  /**
   * Returns the ASCII 'sled' value for the cookie.
   *
   * @return sled
   */
  public String getSled() {
      return YCK.yck_cookie_get_sled(cookie.getOpaque(), 256);
  }

  /**
   * Returns the ASCII user alias for the cookie.
   *
   * @return alias
   */
  public String getAlias() {
      return YCK.yck_cookie_get_alias(cookie.getOpaque(), 256);
  }

  /**
   * Returns the tip value of this cookie.
   */
  public String getTip() {
      return YCK.yck_cookie_get_tip(cookie.getOpaque(), 256);
  }

  /**
   * Check whether there is a known scookie in this <code>T</code> cookie.
   */
  public boolean checkSCookieFlag() {
    return 0 != YCK.yck_cookie_check_scookie_flag(cookie.getOpaque());
  }

  /**
   * Get the scope from the cookie.
   */
  public String getScope() {
    return YCK.yck_cookie_get_scope(cookie.getOpaque());
  }

 /**
  * Generate a U cookie from the T cookie.  <i>Caller must ensure the T cookie has been
  * proviously checked for signature with a call to checkSignature()</i>
  * @param modificationToken
  * @return The U signature cookie.
  */
  public String createUCookie(String modificationToken) {
    // Uses both the jar and the T cookie handles; the signature must already be checked, because
    // this method does not check it.
    return YCK.yck_createUCookie(cookieJar.cookieJar.getOpaque(), cookie.getOpaque(), modificationToken, YCK.YCK_UCOOKIE_BUFSIZE);
  }

 /**
  * Get the modification token U cookie from this T cookie.  <i>Caller must ensure
  * the T cookie has been previously checked for signature with a call to checkSignature()</i>
  * @return The modification token U cookie
  */
  public String getModTokenFromUCookie() {
    return YCK.yck_getModTokenFromUCookie(cookieJar.cookieJar.getOpaque(), cookie.getOpaque());
  }
 /**
  * Result values for {@link #checkSecure}
  */
 public interface CheckSecureResult {
   /** Connection had a good S-cookie and full access. */
   int OK                    = YCK.S_OK;
   /** S-cookie good, but services for limited authentication (login only). */
   int OK_NOQA               = YCK.S_OK_NOQA;
   /** Express (no channel id) cookie verified. */
   int OK_EXPRESS            = YCK.S_OK_EXPRESS;
   /** An error has occured while reading from the cache */
   int ERROR                 = YCK.S_ERROR;
   /** Connection has a bad S-cookie. */
   int BAD_S_COOKIE          = YCK.S_BAD_S_COOKIE;
   /** Timed out doing check. */
   int TIMEOUT               = YCK.S_TIMEOUT;
   /** Connection doesn't have an S-cookie. */
   int NO_S_COOKIE           = YCK.S_NO_S_COOKIE;
   /** Connection seems to be SSL but HTTP_SSL is not set. */
   int CONNECTION_INSECURE   = YCK.S_CONNECTION_INSECURE;
 }
 /**
  * Run a secure check to ensure that the S-cookie is valid for this connection.
  * This call is only valid if a successful signature was made to the T-cookie.
  * @param appKey Buffer passed to the secure check; it is cleared first, and a new
  *             one is created if <code>null</code>.
  * @return One of the {@link CheckSecureResult} values.
  */
  public int checkSecure(StringBuffer appKey) {
    if (null != appKey) {
      // Grows a caller buffer to at least S_APP_KEY_SIZE and clears it, so no stale content is
      // passed to the native check.
      if (YCK.S_APP_KEY_SIZE > appKey.capacity())
        appKey.ensureCapacity(YCK.S_APP_KEY_SIZE);
      appKey.setLength(0);
    } else {
      // With a null argument the result key is written to a local buffer that the caller never
      // sees; only the status code comes back.
      appKey = new StringBuffer(YCK.S_APP_KEY_SIZE);
    }
    return YCK.yck_cookie_check_secure(cookie.getOpaque(), appKey);
  }

  /**
   * Note: <code>T</code> cookie should pass signature check before calling getGUID().
   *
   * @param allowExpired
   *            Allow expired (yet otherwise valid) cookie to pass.
   * @return The GUID, if this T cookie is signed and satisfies the expiration
   * requirement; <code>null</code> otherwise.
   */
  public String getGUID(boolean allowExpired) {
    // The flag T_COOKIE_ALLOW_EXPIRED takes the place of the expiration limit; otherwise
    // DEFAULT_EXPIRATION applies.
    return YCK.yck_cookie_get_guid(cookie.getOpaque(), YCK.T_COOKIE_MAX_GUID_SIZE,
        allowExpired ? YCK.T_COOKIE_ALLOW_EXPIRED : DEFAULT_EXPIRATION);
  }
  
  /**
   * This checks for signature integrity of the T cookie in the context of the current YCookie.
   * @return true if intregrity checks out
   */
  public boolean checkIntegrity() {
    return 0 != YCK.yck_cookie_check_integrity(cookie.getOpaque(), cookieJar.cookieJar.getOpaque());
  }

  /**
   * Returns the <code>Y</code> and <code>T</code> cookies as a cookie string.
   */
  @Override
  public String toString() {
    // Null only for instances made by the protected constructor.
    if (cookieJar == null) {
      return super.toString();
    }
    return new StringBuilder("Y=").append(cookieJar.getFullCookie("Y"))
        .append("; T=").append(cookieJar.getFullCookie("T")).toString();
  }

  public void delete() {
    close();
  }

  /**
   * Protected constructor to allow subclass to have an
   * object that only does cleanup without YCK initialization.
   */
  protected YTCookie() {
    cookie = null;
    cookieJar = null;
  }

  @Override
  protected void release() {
    // Closes the native cookie, then also closes the owning CookieJar, so releasing a T cookie
    // tears down the jar and its cached cookies too.
    if (null != cookie) {
      cookie.close();
    }
    if (null != cookieJar) {
      cookieJar.close();
    }
  }
}
