/*
 * Exercises CookieJar's parsing of plain and encrypted headers, its lookups of whole cookies and
 * of their &-separated parts, closing, and crumbs issued straight from the jar.
 */
package syrenia.security.yck;

import static org.junit.Assert.*;

import org.junit.Test;

public class CookieJarTest {
  @Test
  public void readsPlainHeader() throws YCKException {
    // Spaces around separators are dropped, and a value splits only at its first '=', so B keeps
    // "b=1=2" whole.
    CookieJar jar = new CookieJar("Y=v=1&r=us ;T=l=ann&i=7; B=b=1=2");
    assertFalse(jar.isEncrypted());
    assertEquals("v=1&r=us", jar.getFullCookie("Y"));
    assertEquals("b=1=2", jar.getFullCookie("B"));
    assertEquals("us", jar.getCookiePart("Y", "r"));
    assertEquals("7", jar.getCookiePart("T", "i"));
    // A part name must match exactly, so "l2" does not find "l".
    assertNull(jar.getCookiePart("T", "l2"));
    assertNull(jar.getFullCookie("U"));
    jar.close();
  }

  @Test(expected = YCKException.class)
  public void nullHeaderThrows() throws YCKException {
    new CookieJar(null);
  }

  @Test
  public void closingTheJarClosesItsCookiesOnce() throws YCKException {
    // Closing the jar closes its T cookie and empties the jar, and the later close and delete
    // calls must not throw.
    CookieJar jar = new CookieJar(Cookies.header("l=ann", 0));
    YTCookie t = jar.createTCookie();
    jar.close();
    assertTrue(t.isClosed());
    assertNull(t.getLogin());
    assertNull(jar.getFullCookie("Y"));
    t.close();
    jar.delete();
  }

  @Test
  public void crumbIssuedBeforeTheSignatureCheckStillChecksIt() throws YCKException {
    CookieJar jar = new CookieJar(Cookies.header("l=ann", 0));
    // The jar issues a crumb without checking the T signature, so the forged header below still
    // gets one; the check only fails in createTCookie.
    String crumb = jar.issueCrumb("mail");
    assertTrue(jar.createTCookie().checkCrumb("mail", crumb));
    CookieJar forged = new CookieJar(Cookies.header("l=ann", 0).replace("ann", "bob"));
    assertNotNull(forged.issueCrumb("mail"));
    try {
      forged.createTCookie();
      fail();
    } catch (YCKException e) {
      assertEquals("signature has been tampered with", e.getMessage());
    }
  }

  @Test
  public void jarScrumbChecksWithTheDefaultTimeout() throws YCKException {
    CookieJar jar = new CookieJar(Cookies.header("l=ann", 0));
    String scrumb = jar.issueScrumb("mail");
    assertTrue(jar.createTCookie().checkSCrumb("mail", scrumb));
  }

  @Test
  public void readsEncryptedHeader() throws YCKException {
    String t = Cookies.signedT(Cookies.Y, "l=ann&ts=" + Cookies.now());
    String header = "eY=" + Cookies.encrypt("app", "w1", Cookies.Y) + "; A=1; eT=" + Cookies.encrypt("app", "w1", t);
    // The jar decrypts eY and eT with the application id and WSSID, shows them as Y and T, keeps
    // plain cookies, and hides the encrypted names.
    CookieJar jar = new CookieJar("app", "w1", header);
    assertTrue(jar.isEncrypted());
    assertEquals(Cookies.Y, jar.getFullCookie("Y"));
    assertEquals(t, jar.getFullCookie("T"));
    assertEquals("1", jar.getFullCookie("A"));
    assertNull(jar.getFullCookie("eT"));
    assertEquals("ann", jar.createTCookie().getLogin());
    // Each of these fails in the constructor: a wrong WSSID, a short or non-Base64 ciphertext, a
    // null application id or a null header.
    for (String[] bad : new String[][] {{"app", "w2", header}, {"app", "w1", "eT=AAAA"},
        {"app", "w1", "eT=not*base64"}, {null, "w1", header}, {"app", "w1", null}}) {
      try {
        new CookieJar(bad[0], bad[1], bad[2]);
        fail(String.join(" ", bad));
      } catch (YCKException expected) {
      }
    }
  }
}
