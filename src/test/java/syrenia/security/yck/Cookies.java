package syrenia.security.yck;

import java.nio.charset.StandardCharsets;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test helper: makes cookies as the README says, signed with the key in SYRENIA_YCK_KEY.
 */
final class Cookies {
  static final String Y = "v=1&n=abc&r=us";

  static long now() {
    // These are seconds, the unit of the ts part.
    return System.currentTimeMillis() / 1000;
  }

  static byte[] hmac(String text) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      // If SYRENIA_YCK_KEY is unset, getenv returns null and the NullPointerException comes out
      // wrapped in IllegalStateException.
      mac.init(new SecretKeySpec(System.getenv("SYRENIA_YCK_KEY").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static String mac(String text) {
    StringBuilder hex = new StringBuilder();
    for (byte b : hmac(text)) {
      // Each byte becomes two lower-case hex digits, 64 characters for SHA-256.
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  /** A T value with these parts, signed for the Y value. */
  static String signedT(String y, String parts) {
    // The MAC covers Y as well, so changing Y invalidates T's signature.
    return parts + "&s=" + mac(y + "|" + parts);
  }

  /** A header with Y and a T signed for it, logged in ageSecs ago. */
  static String header(String tParts, long ageSecs) {
    // A negative ageSecs puts the login time in the future.
    return "Y=" + Y + "; T=" + signedT(Y, tParts + "&ts=" + (now() - ageSecs));
  }

  /** An eY or eT value: the plain value encrypted for the application id and WSSID. */
  static String encrypt(String appid, String wssid, String plain) {
    try {
      Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // The 32-byte HMAC of appid|wssid serves as the AES key.
      aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hmac(appid + "|" + wssid), "AES"), new IvParameterSpec(new byte[16]));
      return Base64.getEncoder().encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static YTCookie tCookie(String tParts, long ageSecs) throws YCKException {
    return new CookieJar(header(tParts, ageSecs)).createTCookie();
  }

  private Cookies() {}
}
