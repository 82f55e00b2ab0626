/*
 * Declares the static native entry points of the syrenia_yck library, which is loaded when the
 * class is initialized. Native objects cross the boundary as long handles. The new_ methods return
 * one, the _opaque_get and _opaque_set pairs read and write the pointer held inside a wrapper's
 * object, and the delete_ methods free one. The no-argument _get methods return integer constants
 * defined on the native side. Many of the remaining methods take a cookie handle T or a jar handle
 * J and return an int status or a String. The class is package-private, so only code in this
 * package, such as YCKTCookie, can call it.
 */
package syrenia.security.yck.internal;

import java.util.Date;

import syrenia.security.yck.YCKException;

/**
 * JNI bindings to the syrenia_yck native library.
 */
class YCKJNI {

	static {
		// If the library cannot be loaded, the message goes to stderr and the error is rethrown,
		// so class initialization fails and any later use of YCKJNI raises NoClassDefFoundError
		// instead of reaching an unbound native method.
		try {
            System.loadLibrary("syrenia_yck");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Cannot load syrenia_yck native library");
            throw e;
        }

	}

	/**
	 * The Java wrapper is passed along with its handle, which keeps the wrapper reachable for the
	 * whole native call so its finalizer cannot free the handle mid-call.
	 */
	public final static native void YCKCookieJar_opaque_set(long jarCPtr, YCKCookieJar jar, long jarOCPtr);
	public final static native long YCKCookieJar_opaque_get(long jarCPtr, YCKCookieJar jar);
	/**
	 * Each constructor returns a handle to a new native object and may throw YCKException; the
	 * handle is freed through the matching delete_ method, which YCKTCookie.delete calls at most
	 * once per owned handle.
	 */
	public final static native long new_YCKCookieJar__SWIG_0(String http_cookie) throws YCKException;
	public final static native long new_YCKCookieJar__SWIG_1(String appid, String wssid, String http_cookie) throws YCKException;
	public final static native void delete_YCKCookieJar(long cptr);
	public final static native void YCKTCookie_opaque_set(long cptr, YCKTCookie tc, long ocptr);
	public final static native long YCKTCookie_opaque_get(long cptr, YCKTCookie tc);
	/**
	 * Takes the jar's raw handle rather than the jar wrapper, so nothing here keeps the jar alive;
	 * the jar must not have been deleted before this call.
	 */
	public final static native long new_YCKTCookie(long jarOCPtr) throws YCKException;
	public final static native void delete_YCKTCookie(long cptr);
	public final static native void YCKBCookie_opaque_set(long cptr, YCKBCookie bc, long obcptr);
	public final static native long YCKBCookie_opaque_get(long cptr, YCKBCookie bc);
	public final static native long new_YCKBCookie(String cookie);
	public final static native void delete_YCKBCookie(long ptr);
	/**
	 * These getters read constants from the loaded library at run time, so Java callers stay in
	 * step with whatever values that library was built with.
	 */
	public final static native int YCK_VALIDATE_SUCCESS_get();
	public final static native int YCK_VALIDATE_TOO_MANY_YT_get();
	public final static native int YCK_VALIDATE_ENCRYPT_RECEIVED_T_get();
	public final static native int YCK_VALIDATE_FLAG_NONE_get();
	public final static native int YCK_VALIDATE_FLAG_ENCRYPT_REQUIRE_get();
	public final static native int yck_validate_cookie_header(StringBuffer cookies, int flags);
	public final static native int yck_cookie_check_integrity(long tcptr, long J);
	public final static native int yax_is_bcookie_valid(String B);
	public final static native boolean yax_get_bcookie_tenure(String B, long tenure);
	public final static native String yax_cj_full_cookie_r(long J, String nameval);
	public final static native String yax_cj_cookie_part_r(long J, String name, String subname);
	public final static native int yck_cookie_check_signature(long T);
	public final static native int T_COOKIE_DEFAULT_EXPIRATION_get();
	public final static native int T_COOKIE_GREATEST_EXPIRATION_get();
	public final static native int T_COOKIE_GREATEST_FUZZ_get();
	public final static native int yck_cookie_check_time_stamp_fn(long T, int numSecs, int fuzzFactor);
	public final static native int yck_cookie_check_time_stamp_flag(long T, java.util.Date ts);
	public final static native java.util.Date yck_cookie_get_time_stamp(long T);
	public final static native java.util.Date yck_cookie_get_time_expires(long T);
	public final static native int yck_cookie_check_crumb(long T, String crumb_name, String crumb);
	public final static native String yck_cookie_issue_crumb(long T, String crumb_name, int crumbBuf);
	/**
	 * The int named outBuf or crumbBuf is only passed through to native code; the text itself
	 * comes back as the String result, not through a caller buffer.
	 */
	public final static native String yck_cookie_get_login(long T, int outBuf);
	public final static native String yck_cookie_get_id(long T, int outBuf);
	public final static native String yck_cookie_get_sled(long T, int outBuf);
	public final static native int yck_cookie_get_geoid(long T);
	public final static native String yck_cookie_get_cp(long T, int outBuf);
	public final static native String yck_cookie_get_domain(long T, int outBuf);
	public final static native String yck_cookie_get_regweek(long T, int outBuf);
	public final static native String yck_cookie_get_alias(long T, int outBuf);
	public final static native String yck_cookie_get_tip(long T, int outBuf);
	public final static native int yck_cookie_check_scookie_flag(long T);
	public final static native int yck_cookie_check_amt_flag(long T);
	public final static native int yck_cookie_check_amt_sensitive_flag(long T);
	public final static native String yck_cookie_get_scope(long T);
	public final static native int S_OK_get();
	public final static native int S_OK_NOQA_get();
	public final static native int S_OK_EXPRESS_get();
	public final static native int S_ERROR_get();
	public final static native int S_BAD_S_COOKIE_get();
	public final static native int S_TIMEOUT_get();
	public final static native int S_NO_S_COOKIE_get();
	public final static native int S_CONNECTION_INSECURE_get();
	public final static native int S_APP_KEY_SIZE_get();
	public final static native int S_COOKIE_GREATEST_EXPIRATION_get();
	/**
	 * Unlike the String getters, methods taking a StringBuffer hand the native side a mutable Java
	 * object, so results such as app_key can be written into it in place.
	 */
	public final static native int yck_checkSecureJarIp_r(long J, String ip, StringBuffer app_key);
	public final static native int yck_cookie_check_secure(long T, StringBuffer app_key);
	/**
	 * Returns a bare native handle with no wrapper around it, so the caller decides who owns it
	 * and frees it.
	 */
	public final static native long yck_decrypt_e_yt_cookies(String appid, String wssid, String cookie_header);
	public final static native int T_COOKIE_ALLOW_EXPIRED_get();
	public final static native int T_COOKIE_MAX_GUID_SIZE_get();
	public final static native String yck_cookie_get_guid(long T, int outBuf, int options);
	public final static native int SCRUMB_GREATEST_FUZZ_get();
	public final static native int SCRUMB_DEFAULT_FUZZ_get();
	public final static native int yck_cookie_issue_scrumb_fn(long T, String crumb_name, StringBuffer crumbBuf, int timeout);
	public final static native int yck_cookie_check_scrumb(long T, String crumb_name, String crumb, int timeout);
	public final static native int yck_check_cookie_scrumb_timeout_fn(long T, int numSecs);
	public final static native int YCK_UCOOKIE_BUFSIZE_get();
	public final static native String yck_getModTokenFromUCookie(long J, long T);
	public final static native String yck_createUCookie(long J, long T, String token, int outBuf);
	public final static native int YAX_MAX_PRIMARY_KEY_LEN_get();
	public final static native int YAX_YUID_ERROR_get();
	public final static native int YAX_YUID_BUFFER_TOO_SMALL_get();
	public final static native int YAX_YUID_BAD_LOGIN_get();
	public final static native int YAX_YUID_BAD_GENERATION_get();
	public final static native int YAX_YUID_BAD_YUID_get();
	public final static native int YAX_YUID_LONG_LOGIN_get();
	public final static native int YAX_YUID_LONG_GENERATION_get();
	public final static native int YAX_YUID_ERROR_MASK_get();
	public final static native int yax_yuid_encode(StringBuffer dst, String login, String generation);
	public final static native int yax_behavior_bit_isset_v2(long bhv, long bitnum);
	public final static native int yax_behavior_bit_range_isset(long bhv, int start_bitnum, int end_bitnum);
	public final static native java.util.Date yax_behavior_timestamp_get(long bhv);
	public final static native int yck_util_strip_cookies(StringBuffer cookies, String[] names);
	public final static native int yck_is_valid_scope_name(String name);
}
