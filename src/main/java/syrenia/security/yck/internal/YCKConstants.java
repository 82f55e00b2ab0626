/*
 * Collects status codes, flags and size or time limits. Each one is read from a YCKJNI getter when
 * the interface is initialized, so the values are fixed for the life of the loaded class. Because
 * they come from method calls, they are not compile-time constants: they are not inlined into
 * callers, cannot serve as switch case labels, and the first read of any of them runs every
 * getter.
 */
package syrenia.security.yck.internal;

public interface YCKConstants {
	public final static int YCK_VALIDATE_SUCCESS = YCKJNI.YCK_VALIDATE_SUCCESS_get();
	public final static int YCK_VALIDATE_TOO_MANY_YT = YCKJNI.YCK_VALIDATE_TOO_MANY_YT_get();
	public final static int YCK_VALIDATE_ENCRYPT_RECEIVED_T = YCKJNI.YCK_VALIDATE_ENCRYPT_RECEIVED_T_get();
	public final static int YCK_VALIDATE_FLAG_NONE = YCKJNI.YCK_VALIDATE_FLAG_NONE_get();
	public final static int YCK_VALIDATE_FLAG_ENCRYPT_REQUIRE = YCKJNI.YCK_VALIDATE_FLAG_ENCRYPT_REQUIRE_get();
	public final static int T_COOKIE_DEFAULT_EXPIRATION = YCKJNI.T_COOKIE_DEFAULT_EXPIRATION_get();
	public final static int T_COOKIE_GREATEST_EXPIRATION = YCKJNI.T_COOKIE_GREATEST_EXPIRATION_get();
	public final static int T_COOKIE_GREATEST_FUZZ = YCKJNI.T_COOKIE_GREATEST_FUZZ_get();
	/**
	 * The S_ codes share one int space with the other results, and nothing here keeps them
	 * distinct from each other or from the YCK_VALIDATE_ codes, so compare against the named
	 * field, never a literal.
	 */
	public final static int S_OK = YCKJNI.S_OK_get();
	public final static int S_OK_NOQA = YCKJNI.S_OK_NOQA_get();
	public final static int S_OK_EXPRESS = YCKJNI.S_OK_EXPRESS_get();
	public final static int S_ERROR = YCKJNI.S_ERROR_get();
	public final static int S_BAD_S_COOKIE = YCKJNI.S_BAD_S_COOKIE_get();
	public final static int S_TIMEOUT = YCKJNI.S_TIMEOUT_get();
	public final static int S_NO_S_COOKIE = YCKJNI.S_NO_S_COOKIE_get();
	public final static int S_CONNECTION_INSECURE = YCKJNI.S_CONNECTION_INSECURE_get();
	public final static int S_APP_KEY_SIZE = YCKJNI.S_APP_KEY_SIZE_get();
	public final static int S_COOKIE_GREATEST_EXPIRATION = YCKJNI.S_COOKIE_GREATEST_EXPIRATION_get();
	public final static int T_COOKIE_ALLOW_EXPIRED = YCKJNI.T_COOKIE_ALLOW_EXPIRED_get();
	public final static int T_COOKIE_MAX_GUID_SIZE = YCKJNI.T_COOKIE_MAX_GUID_SIZE_get();
	public final static int SCRUMB_GREATEST_FUZZ = YCKJNI.SCRUMB_GREATEST_FUZZ_get();
	public final static int SCRUMB_DEFAULT_FUZZ = YCKJNI.SCRUMB_DEFAULT_FUZZ_get();
	public final static int YCK_UCOOKIE_BUFSIZE = YCKJNI.YCK_UCOOKIE_BUFSIZE_get();
	public final static int YAX_MAX_PRIMARY_KEY_LEN = YCKJNI.YAX_MAX_PRIMARY_KEY_LEN_get();
	/**
	 * Each YAX_YUID_ value is read independently like the rest; none is derived from
	 * YAX_YUID_ERROR_MASK here, so how they relate to it is set entirely by YCKJNI.
	 */
	public final static int YAX_YUID_ERROR = YCKJNI.YAX_YUID_ERROR_get();
	public final static int YAX_YUID_BUFFER_TOO_SMALL = YCKJNI.YAX_YUID_BUFFER_TOO_SMALL_get();
	public final static int YAX_YUID_BAD_LOGIN = YCKJNI.YAX_YUID_BAD_LOGIN_get();
	public final static int YAX_YUID_BAD_GENERATION = YCKJNI.YAX_YUID_BAD_GENERATION_get();
	public final static int YAX_YUID_BAD_YUID = YCKJNI.YAX_YUID_BAD_YUID_get();
	public final static int YAX_YUID_LONG_LOGIN = YCKJNI.YAX_YUID_LONG_LOGIN_get();
	public final static int YAX_YUID_LONG_GENERATION = YCKJNI.YAX_YUID_LONG_GENERATION_get();
	public final static int YAX_YUID_ERROR_MASK = YCKJNI.YAX_YUID_ERROR_MASK_get();
}
