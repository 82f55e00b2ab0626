package syrenia.security.yck;

import syrenia.security.yck.internal.ClosedBase;
import syrenia.security.yck.internal.YCK;
import syrenia.security.yck.internal.YCKCookieJar;

/**
 * Reads cookies and provides an interface to extract Verity cookie fields from YCookie and TCookie.
 * Provides the ability to authenticate users via T (and services signed with S as well).
 */
public class CookieJar extends ClosedBase {
    /**
     * Package-visible so YTCookie can pass this jar's opaque handle to the native T cookie calls.
     */
    final YCKCookieJar cookieJar;
    private YTCookie ytCookie;
    /**
     * True when the cached T cookie was built by a crumb call without a signature check, so
     * createTCookie must check it before handing it out.
     */
    private boolean crumbIssued = false;
    private BCookie bCookie;
    private final boolean isEncrypted;

    /**
     * Construct a CookieJar object with ecrypted third and fourth Verity cookies passed by string
     * value.
     *
     * @param appid  YAS appid
     * @param wssid  YAS wssid
     * @param cookie Arbitrarily defined cookie string
     * @throws YCKException
     */
    public CookieJar(String appid, String wssid, String cookie) throws YCKException {
        // Fixed at construction; the three-argument form always marks the jar encrypted.
        isEncrypted = true;
        cookieJar = new YCKCookieJar(appid, wssid, cookie);
    }

    /**
     * Construct a CookieJar object with two or more Verity cookies passed by string value.
     *
     * @throws YCKException
     */
    public CookieJar(String cookie) throws YCKException {
        isEncrypted = false;
        cookieJar = new YCKCookieJar(cookie);
    }

    /**
     * Returns true if the CookieJar was constructed with encrypted cookies.
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * Returns a reference to the complete cookie value of the cookie with
     * ASCII name upper.
     *
     * @param upper
     */
    public String getFullCookie(String upper) {
        return YCK.yax_cj_full_cookie_r(cookieJar.getOpaque(), upper);
    }

    /**
     * Returns a reference to the value of part of a cookie with
     * ASCII upper.
     *
     * @param upper
     */
    public String getCookiePart(String upper, String lower) {
        return YCK.yax_cj_cookie_part_r(cookieJar.getOpaque(), upper, lower);
    }

    /**
     * Decodes T cookie (arbitrarily defined value). May fail due to improper
     * configuration. Caller is responsible for eventually calling close()
     * on the cookie.
     *
     * @throws YCKException
     */
    public YTCookie createTCookie() throws YCKException {
        // The T cookie is built once and cached; later calls return the same object, so closing it
        // affects every holder.
        if (null == ytCookie) {
            ytCookie = new YTCookie(this);
            crumbIssued = false;
        } else if (crumbIssued) {
            // A cookie cached by issueCrumb skipped the signature check, so the check runs here
            // once before the first createTCookie returns it.
            ytCookie.throwCheckSignature();
            crumbIssued = false;
        }
        return ytCookie;
    }

    /**
     * Decodes a B cookie (arbitrarily defined value). Returns null if there is no B cookie.
     * Caller is responsible for calling close() on the cookie.
     */
    public BCookie createBCookie() throws YCKException {
        if (null == bCookie) {
            // Returns null rather than throwing when no B cookie is in the jar.
            String cookieVal = getFullCookie("B");
            if (null == cookieVal) { return null; }
            bCookie = new BCookie(cookieVal);
        }
        return bCookie;
    }

    public void delete() {
        close();
    }

    /**
     * Builds the T cookie without a signature check so a crumb can be issued, and records that a
     * check is still owed.
     */
    public String issueCrumb(String applicationID) throws YCKException {
        if (null == ytCookie) {
            ytCookie = new YTCookie(this, true);
            crumbIssued = true;
        }
        return ytCookie.issueCrumb(applicationID);
    }

    /**
     * Issues a scrumb through YTCookie.issueSCrumb with YTCookie.SCRUMB_DEFAULT_FUZZ, the timeout
     * that YTCookie.checkSCrumb uses by default.
     */
    public String issueScrumb(String applicationID) throws YCKException {
        if (null == ytCookie) {
            ytCookie = new YTCookie(this, true);
            crumbIssued = true;
        }
        return ytCookie.issueSCrumb(applicationID, YTCookie.SCRUMB_DEFAULT_FUZZ);
    }

    /**
     * Closes the cached B and T cookies before the native jar, and nulls them so a later create
     * call builds fresh ones.
     */
    @Override
    public void release() {
        if (null != bCookie) {
            bCookie.close();
            bCookie = null;
        }
        if (null != ytCookie) {
            ytCookie.close();
            ytCookie = null;
        }
        if (null != cookieJar) {
            cookieJar.close();
        }
    }
}
