/*
 * Exposes YCKJNI's calls as static methods that take typed handle wrappers instead of raw longs.
 * Each method unwraps its wrapper arguments with getCPtr, where a null wrapper becomes handle 0.
 * It forwards every other argument unchanged and returns YCKJNI's result as is, so int results
 * carry no meaning beyond what YCKJNI gives them. Only yck_decrypt_e_yt_cookies creates a wrapper;
 * every other method consumes wrappers supplied by the caller.
 */
package syrenia.security.yck.internal;

import java.util.Date;

/**
 * Implementing YCKConstants lets code in this class and its subclasses name the status, flag and
 * limit values without qualification.
 */
public class YCK implements YCKConstants {
	/**
	 * cookie_hdr is the caller's own StringBuffer object, so any change YCKJNI makes to it is
	 * visible to the caller after the call returns.
	 */
	public static int yck_validate_cookie_header(StringBuffer cookie_hdr, int flags) {
		return  YCKJNI.yck_validate_cookie_header(cookie_hdr, flags);
	}

	/**
	 * Both handles are unwrapped independently, so a null jar still reaches YCKJNI as 0 while tc
	 * keeps its own handle.
	 */
	public static int yck_cookie_check_integrity(SWIGTYPE_p_yck_cookie_t tc, SWIGTYPE_p_yax_cookiejar_t jar) {
		return  YCKJNI.yck_cookie_check_integrity(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), SWIGTYPE_p_yax_cookiejar_t.getCPtr(jar));
	}

	public static int yax_is_bcookie_valid(String cookie) {
		return  YCKJNI.yax_is_bcookie_valid(cookie);
	}

	/**
	 * p_bcookie_secs crosses only as its raw handle, never as a Java number, so anything YCKJNI
	 * does with it goes through that handle; the boolean comes back unchanged.
	 */
	public static boolean yax_get_bcookie_tenure(String p_bcookie_val, SWIGTYPE_p_unsigned_long_long p_bcookie_secs) {
		return  YCKJNI.yax_get_bcookie_tenure(p_bcookie_val, SWIGTYPE_p_unsigned_long_long.getCPtr(p_bcookie_secs));
	}

	public static String yax_cj_full_cookie_r(SWIGTYPE_p_yax_cookiejar_t jar, String cookie_name) {
		return  YCKJNI.yax_cj_full_cookie_r(SWIGTYPE_p_yax_cookiejar_t.getCPtr(jar), cookie_name);
	}

	public static String yax_cj_cookie_part_r(SWIGTYPE_p_yax_cookiejar_t jar, String cookie_name, String part_name) {
		return  YCKJNI.yax_cj_cookie_part_r(SWIGTYPE_p_yax_cookiejar_t.getCPtr(jar), cookie_name, part_name);
	}

	public static int yck_cookie_check_signature(SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_cookie_check_signature(SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	/**
	 * numSecs and fuzzFactor are forwarded unchecked, so callers must keep them within whatever
	 * range YCKJNI accepts.
	 */
	public static int yck_cookie_check_time_stamp_fn(SWIGTYPE_p_yck_cookie_t tc, int numSecs, int fuzzFactor) {
		return  YCKJNI.yck_cookie_check_time_stamp_fn(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), numSecs, fuzzFactor);
	}

	public static int yck_cookie_check_time_stamp_flag(SWIGTYPE_p_yck_cookie_t tc, Date timestamp) {
		return  YCKJNI.yck_cookie_check_time_stamp_flag(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), timestamp);
	}

	/**
	 * The Date comes straight from YCKJNI with no null check here, so callers must handle whatever
	 * it returns.
	 */
	public static Date yck_cookie_get_time_stamp(SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_cookie_get_time_stamp(SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	public static Date yck_cookie_get_time_expires(SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_cookie_get_time_expires(SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	public static int yck_cookie_check_crumb(SWIGTYPE_p_yck_cookie_t tc, String crumb_name, String crumb) {
		return  YCKJNI.yck_cookie_check_crumb(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), crumb_name, crumb);
	}

	public static String yck_cookie_issue_crumb(SWIGTYPE_p_yck_cookie_t tc, String crumb_name, int crumbBuf) {
		return  YCKJNI.yck_cookie_issue_crumb(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), crumb_name, crumbBuf);
	}

	/**
	 * outBuf is only an int passed through; the text comes back as the returned String, not
	 * written into a caller buffer. The other get methods that take outBuf follow the same
	 * pattern.
	 */
	public static String yck_cookie_get_login(SWIGTYPE_p_yck_cookie_t tc, int outBuf) {
		return  YCKJNI.yck_cookie_get_login(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), outBuf);
	}

	public static String yck_cookie_get_id(SWIGTYPE_p_yck_cookie_t tc, int outBuf) {
		return  YCKJNI.yck_cookie_get_id(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), outBuf);
	}

	public static String yck_cookie_get_sled(SWIGTYPE_p_yck_cookie_t tc, int outBuf) {
		return  YCKJNI.yck_cookie_get_sled(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), outBuf);
	}

	public static int yck_cookie_get_geoid(SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_cookie_get_geoid(SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	public static String yck_cookie_get_cp(SWIGTYPE_p_yck_cookie_t tc, int outBuf) {
		return  YCKJNI.yck_cookie_get_cp(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), outBuf);
	}

	public static String yck_cookie_get_domain(SWIGTYPE_p_yck_cookie_t tc, int outBuf) {
		return  YCKJNI.yck_cookie_get_domain(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), outBuf);
	}

	public static String yck_cookie_get_regweek(SWIGTYPE_p_yck_cookie_t this_cookie, int outBuf) {
		return  YCKJNI.yck_cookie_get_regweek(SWIGTYPE_p_yck_cookie_t.getCPtr(this_cookie), outBuf);
	}

	public static String yck_cookie_get_alias(SWIGTYPE_p_yck_cookie_t tc, int outBuf) {
		return  YCKJNI.yck_cookie_get_alias(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), outBuf);
	}

	public static String yck_cookie_get_tip(SWIGTYPE_p_yck_cookie_t tc, int outBuf) {
		return  YCKJNI.yck_cookie_get_tip(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), outBuf);
	}

	public static int yck_cookie_check_scookie_flag(SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_cookie_check_scookie_flag(SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	public static int yck_cookie_check_amt_flag(SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_cookie_check_amt_flag(SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	public static int yck_cookie_check_amt_sensitive_flag(SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_cookie_check_amt_sensitive_flag(SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	public static String yck_cookie_get_scope(SWIGTYPE_p_yck_cookie_t this_cookie) {
		return  YCKJNI.yck_cookie_get_scope(SWIGTYPE_p_yck_cookie_t.getCPtr(this_cookie));
	}

	/**
	 * app_key is the caller's own StringBuffer, so YCKJNI can read or change its contents; jar and
	 * ipaddr are forwarded without checks.
	 */
	public static int yck_checkSecureJarIp_r(SWIGTYPE_p_yax_cookiejar_t jar, String ipaddr, StringBuffer app_key) {
		return  YCKJNI.yck_checkSecureJarIp_r(SWIGTYPE_p_yax_cookiejar_t.getCPtr(jar), ipaddr, app_key);
	}

	public static int yck_cookie_check_secure(SWIGTYPE_p_yck_cookie_t tc, StringBuffer app_key) {
		return  YCKJNI.yck_cookie_check_secure(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), app_key);
	}

	/**
	 * Turns YCKJNI's returned long into a new SWIGTYPE_p_yax_cookiejar_t. A returned 0 is still
	 * wrapped, not turned into null, and getCPtr on that wrapper yields 0 again.
	 */
	public static SWIGTYPE_p_yax_cookiejar_t yck_decrypt_e_yt_cookies(String appid, String WSSID, String cookie_header) {
		return new SWIGTYPE_p_yax_cookiejar_t(YCKJNI.yck_decrypt_e_yt_cookies(appid, WSSID, cookie_header), true);
	}

	public static String yck_cookie_get_guid(SWIGTYPE_p_yck_cookie_t this_cookie, int outBuf, int options) {
		return  YCKJNI.yck_cookie_get_guid(SWIGTYPE_p_yck_cookie_t.getCPtr(this_cookie), outBuf, options);
	}

	/**
	 * Here crumbBuf is a StringBuffer, unlike the int crumbBuf of yck_cookie_issue_crumb, so a
	 * crumb can come back through the buffer while the int result is returned separately.
	 */
	public static int yck_cookie_issue_scrumb_fn(SWIGTYPE_p_yck_cookie_t t_cookie, String crumb_name, StringBuffer crumbBuf, int timeout) {
		return  YCKJNI.yck_cookie_issue_scrumb_fn(SWIGTYPE_p_yck_cookie_t.getCPtr(t_cookie), crumb_name, crumbBuf, timeout);
	}

	public static int yck_cookie_check_scrumb(SWIGTYPE_p_yck_cookie_t t_cookie, String crumb_name, String crumb, int timeout) {
		return  YCKJNI.yck_cookie_check_scrumb(SWIGTYPE_p_yck_cookie_t.getCPtr(t_cookie), crumb_name, crumb, timeout);
	}

	public static int yck_check_cookie_scrumb_timeout_fn(SWIGTYPE_p_yck_cookie_t tc, int numSecs) {
		return  YCKJNI.yck_check_cookie_scrumb_timeout_fn(SWIGTYPE_p_yck_cookie_t.getCPtr(tc), numSecs);
	}

	public static String yck_getModTokenFromUCookie(SWIGTYPE_p_yax_cookiejar_t jar, SWIGTYPE_p_yck_cookie_t tc) {
		return  YCKJNI.yck_getModTokenFromUCookie(SWIGTYPE_p_yax_cookiejar_t.getCPtr(jar), SWIGTYPE_p_yck_cookie_t.getCPtr(tc));
	}

	public static String yck_createUCookie(SWIGTYPE_p_yax_cookiejar_t jar, SWIGTYPE_p_yck_cookie_t tc, String token, int outBuf) {
		return  YCKJNI.yck_createUCookie(SWIGTYPE_p_yax_cookiejar_t.getCPtr(jar), SWIGTYPE_p_yck_cookie_t.getCPtr(tc), token, outBuf);
	}

	public static int yax_yuid_encode(StringBuffer dst, String login, String generation) {
		return  YCKJNI.yax_yuid_encode(dst, login, generation);
	}

	/**
	 * idx is a long while the range variant takes int start and end, so the range form cannot
	 * reach indices above Integer.MAX_VALUE.
	 */
	public static int yax_behavior_bit_isset_v2(SWIGTYPE_p_yaxBehavior bhv, long idx) {
		return  YCKJNI.yax_behavior_bit_isset_v2(SWIGTYPE_p_yaxBehavior.getCPtr(bhv), idx);
	}

	public static int yax_behavior_bit_range_isset(SWIGTYPE_p_yaxBehavior bhv, int start, int end) {
		return  YCKJNI.yax_behavior_bit_range_isset(SWIGTYPE_p_yaxBehavior.getCPtr(bhv), start, end);
	}

	public static Date yax_behavior_timestamp_get(SWIGTYPE_p_yaxBehavior bhv) {
		return  YCKJNI.yax_behavior_timestamp_get(SWIGTYPE_p_yaxBehavior.getCPtr(bhv));
	}

	/**
	 * header is the caller's StringBuffer and to_be_removed crosses as a plain String array; the
	 * int result is returned unchanged.
	 */
	public static int yck_util_strip_cookies(StringBuffer header, String[] to_be_removed) {
		return  YCKJNI.yck_util_strip_cookies(header, to_be_removed);
	}

	public static int yck_is_valid_scope_name(String buf) {
		return  YCKJNI.yck_is_valid_scope_name(buf);
	}

}
