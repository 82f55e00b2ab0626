/*
 * Checks that Validate.cookieHeader rejects duplicate Y or T cookies and, under
 * FLAG_ENCRYPT_REQUIRE, a plain T, reading both the status code and the rewritten buffer.
 */
package syrenia.security.yck;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValidateTest {
  /**
   * Returns the buffer after validation, so each case can also assert how it was rewritten.
   */
  private static String validate(String header, int flags, int expected) {
    StringBuffer buffer = new StringBuffer(header);
    assertEquals(expected, Validate.cookieHeader(buffer, flags));
    return buffer.toString();
  }

  @Test
  public void validatesTheCookieHeader() {
    assertEquals("Y=1;T=2; A=3", validate("Y=1;T=2; A=3", Validate.FLAG_NONE, Validate.SUCCESS));
    // A rejected header loses every Y and T and is rejoined with "; ", while a header that passes
    // is left exactly as it was.
    assertEquals("A=3; B=4", validate("Y=1; A=3; T=2; T=5; B=4", Validate.FLAG_NONE, Validate.TOO_MANY_YT));
    assertEquals("A=3", validate("Y=1; Y=5; A=3", Validate.FLAG_ENCRYPT_REQUIRE, Validate.TOO_MANY_YT));
    assertEquals("A=3", validate("Y=1; T=2; A=3", Validate.FLAG_ENCRYPT_REQUIRE, Validate.ENCRYPT_RECEIVED_T));
    assertEquals("Y=1; eT=2", validate("Y=1; eT=2", Validate.FLAG_ENCRYPT_REQUIRE, Validate.SUCCESS));
  }

  @Test
  public void rejectsIllegalArguments() {
    // The flags value 3 is rejected, and so is a null buffer.
    assertThrows(IllegalArgumentException.class, () -> Validate.cookieHeader(new StringBuffer(), 3));
    assertThrows(IllegalArgumentException.class, () -> Validate.cookieHeader(null, Validate.FLAG_NONE));
  }
}
