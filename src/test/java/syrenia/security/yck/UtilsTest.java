/*
 * Checks that Utils.stripCookies removes named cookies from a header buffer, and checks the
 * scope-name rule of Utils.isValidScope, with null arguments rejected.
 */
package syrenia.security.yck;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilsTest {
  @Test
  public void stripsTheNamedCookies() {
    StringBuffer cookies = new StringBuffer("A=1;Y=2; YY=3 ; T=4; B=5");
    // Only exact names are removed, so YY stays; the 24-character header becomes "A=1; YY=3; B=5",
    // whose length 14 is returned.
    assertEquals(14, Utils.stripCookies(cookies, new String[] {"Y", "T"}));
    assertEquals("A=1; YY=3; B=5", cookies.toString());
    assertThrows(IllegalArgumentException.class, () -> Utils.stripCookies(null, new String[0]));
    assertThrows(IllegalArgumentException.class, () -> Utils.stripCookies(cookies, null));
  }

  @Test
  public void validatesScopeNames() {
    assertTrue(Utils.isValidScope("Mail.read-2_x"));
    // Scopes of letters, digits, dots, hyphens and underscores pass, up to 64 characters.
    assertTrue(Utils.isValidScope("s".repeat(64)));
    assertFalse(Utils.isValidScope("s".repeat(65)));
    assertFalse(Utils.isValidScope(""));
    assertFalse(Utils.isValidScope("mail read"));
    assertThrows(IllegalArgumentException.class, () -> Utils.isValidScope(null));
  }
}
