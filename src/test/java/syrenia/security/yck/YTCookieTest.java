/*
 * Exercises YTCookie from a jar holding Y and a signed T: creation errors, login-age checks, field
 * getters, the YUID, crumbs and timed scrumbs, the U cookie token and the S cookie check. The
 * Cookies helper signs T over the Y value with the key in SYRENIA_YCK_KEY, so these tests fail
 * when that variable is unset.
 */
package syrenia.security.yck;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class YTCookieTest {
  private static final long DAY = 86400;

  @Test
  public void authenticatesTheUser() throws YCKException {
    CookieJar jar = new CookieJar(Cookies.header("l=ann&i=7", 0));
    YTCookie t = jar.createTCookie();
    assertSame(t, jar.createTCookie());
    assertTrue(t.checkSignature());
    assertTrue(t.checkIntegrity());
    // toString rebuilds the header from the jar's full Y and T values.
    assertEquals("Y=" + jar.getFullCookie("Y") + "; T=" + jar.getFullCookie("T"), t.toString());
  }

  private static String createFails(String header) {
    try {
      new CookieJar(header).createTCookie();
      return null;
    } catch (YCKException e) {
      return e.getMessage();
    }
  }

  @Test
  public void createTCookieSaysWhatIsWrong() {
    String t = Cookies.signedT(Cookies.Y, "l=ann");
    assertEquals("T cookie not present", createFails("Y=" + Cookies.Y));
    assertEquals("Y cookie not present", createFails("T=" + t));
    assertEquals("signature has been tampered with", createFails("Y=" + Cookies.Y + "; T=" + t.replace("ann", "bob")));
    // Changing Y also fails the check, because T is signed over the Y value too.
    assertEquals("signature has been tampered with", createFails("Y=v=2; T=" + t));
  }

  @Test
  public void checksTheLoginsAge() throws YCKException {
    YTCookie fresh = Cookies.tCookie("l=ann", 10);
    // A 10-second-old login passes the default window and a 60-second one but not a 5-second one;
    // a second argument adds fuzz, so 5 plus 10 covers it.
    assertTrue(fresh.checkTimeStamp());
    assertTrue(fresh.checkTimeStamp(60));
    assertFalse(fresh.checkTimeStamp(5));
    assertTrue(fresh.checkTimeStamp(5, 10));
    YTCookie old = Cookies.tCookie("l=ann", 2 * DAY);
    // A two-day-old login is outside the default window, while a 3-day window accepts it.
    assertFalse(old.checkTimeStamp());
    assertTrue(old.checkTimeStamp(3 * (int) DAY));
    // ages and fuzz above their caps are checked at the caps
    assertFalse(Cookies.tCookie("l=ann", 40 * DAY).checkTimeStamp(Integer.MAX_VALUE));
    // A negative age puts the timestamp in the future: two hours ahead fails even with three hours
    // of fuzz, while one minute ahead passes with two minutes.
    assertFalse(Cookies.tCookie("l=ann", -2 * 3600).checkTimeStamp(60, 3 * 3600));
    assertTrue(Cookies.tCookie("l=ann", -60).checkTimeStamp(60, 120));
  }

  @Test
  public void readsTheTimeStamps() throws YCKException {
    long ts = Cookies.now() - 100;
    YTCookie t = new CookieJar("Y=" + Cookies.Y + "; T=" + Cookies.signedT(Cookies.Y, "l=ann&ts=" + ts)).createTCookie();
    assertEquals(new Date(ts * 1000), t.getTimeStamp());
    // Expiry is the timestamp plus one day, and checkTimeStampFlag needs an exact match to the
    // millisecond.
    assertEquals(new Date((ts + DAY) * 1000), t.getTimeExpires());
    assertTrue(t.checkTimeStampFlag(new Date(ts * 1000)));
    assertFalse(t.checkTimeStampFlag(new Date(ts * 1000 + 1)));
    YTCookie noTs = new CookieJar("Y=" + Cookies.Y + "; T=" + Cookies.signedT(Cookies.Y, "l=ann")).createTCookie();
    assertNull(noTs.getTimeStamp());
    assertNull(noTs.getTimeExpires());
    assertFalse(noTs.checkTimeStamp());
  }

  @Test
  public void readsTheUsersFields() throws YCKException {
    YTCookie t = Cookies.tCookie("l=ann&i=7&sl=s1&a=annie&tp=tip1&sc=mail&g=GUID1&sf=1", 0);
    assertEquals("ann", t.getLogin());
    assertEquals("7", t.getId());
    assertEquals("s1", t.getSled());
    assertEquals("annie", t.getAlias());
    assertEquals("tip1", t.getTip());
    assertEquals("mail", t.getScope());
    assertTrue(t.checkSCookieFlag());
    assertEquals("GUID1", t.getGUID(false));
    YTCookie other = Cookies.tCookie("l=" + "x".repeat(256) + "&g=GUID2", 2 * DAY);
    // For this two-day-old cookie with a 256-character login, the login and alias read as null,
    // the absent sf reads as false, and the GUID appears only when getGUID gets true.
    assertNull(other.getLogin());
    assertNull(other.getAlias());
    assertFalse(other.checkSCookieFlag());
    assertNull(other.getGUID(false));
    assertEquals("GUID2", other.getGUID(true));
  }

  @Test
  public void buildsTheYuid() throws YCKException {
    String t = Cookies.signedT("v=1&r=zz", "l=ann.b");
    // The YUID is the login's bytes in hex, a dot, then the Y cookie's r part; r=zz gives 00 and
    // r=us stays us.
    assertEquals("616e6e2e62.00", new CookieJar("Y=v=1&r=zz; T=" + t).createTCookie().getYUID());
    assertEquals("616e6e.us", Cookies.tCookie("l=ann", 0).getYUID());
    // There is no YUID for an upper-case login, a missing l part or a Y without r.
    assertNull(Cookies.tCookie("l=Ann", 0).getYUID());
    assertNull(Cookies.tCookie("i=7", 0).getYUID());
    assertNull(new CookieJar("Y=v=1; T=" + Cookies.signedT("v=1", "l=ann")).createTCookie().getYUID());
  }

  @Test
  public void crumbsCheckForTheirApplication() throws YCKException {
    YTCookie t = Cookies.tCookie("l=ann", 0);
    String crumb = t.issueCrumb("mail");
    // A crumb is 11 characters and passes only for the application and the login it was issued
    // for.
    assertEquals(11, crumb.length());
    assertTrue(t.checkCrumb("mail", crumb));
    assertFalse(t.checkCrumb("news", crumb));
    assertFalse(Cookies.tCookie("l=bob", 0).checkCrumb("mail", crumb));
  }

  /**
   * Returns "issued " plus the scrumb, or the exception message, so each case takes one
   * assertEquals.
   */
  private static String issueFails(YTCookie t, String app, int timeout) {
    try {
      return "issued " + t.issueSCrumb(app, timeout);
    } catch (YCKException e) {
      return e.getMessage();
    }
  }

  @Test
  public void scrumbsAreIssuedAndCheckedWithinTheirTimeout() throws YCKException {
    YTCookie t = Cookies.tCookie("l=ann", 2000);
    // The login is 2000 seconds old: a 3600-second timeout covers it, issuing with 900 fails, and
    // the two-argument check's default timeout rejects it.
    String scrumb = t.issueSCrumb("mail", 3600);
    assertTrue(t.checkSCrumb("mail", scrumb, 3600));
    assertFalse(t.checkSCrumb("news", scrumb, 3600));
    assertFalse(t.checkSCrumb("mail", scrumb));
    assertFalse(t.checkSCrumb("mail", t.issueCrumb("mail"), 3600));
    assertEquals("YCK_SCRUMB_TIMED_OUT", issueFails(t, "mail", 900));
    assertEquals("YCK_NULL_CRUMB", issueFails(t, null, 3600));
    try {
      // This T has no s part, and issuing a scrumb reports a missing field.
      new CookieJar("Y=" + Cookies.Y + "; T=l=ann&ts=" + Cookies.now()).issueScrumb("mail");
      fail();
    } catch (YCKException e) {
      assertEquals("YCK_CRUMB_MISSING_FIELD", e.getMessage());
    }
    YTCookie noTs = new CookieJar("Y=" + Cookies.Y + "; T=" + Cookies.signedT(Cookies.Y, "l=ann")).createTCookie();
    assertEquals("YCK_CRUMB_MISSING_FIELD", issueFails(noTs, "mail", 3600));
  }

  @Test
  public void uCookieGivesBackItsToken() throws YCKException {
    String header = Cookies.header("l=ann", 0);
    String u = new CookieJar(header).createTCookie().createUCookie("tok.1");
    assertTrue(u.startsWith("tok.1."));
    assertEquals("tok.1", new CookieJar(header + "; U=" + u).createTCookie().getModTokenFromUCookie());
    // Keeps the trailing signature but swaps the token, so the token no longer matches and null
    // comes back.
    String forged = "tok2" + u.substring(u.lastIndexOf('.'));
    assertNull(new CookieJar(header + "; U=" + forged).createTCookie().getModTokenFromUCookie());
    assertNull(new CookieJar(header).createTCookie().getModTokenFromUCookie());
  }

  /**
   * Signs the S cookie over "S|", the T signature and sMacParts, so passing different sParts and
   * sMacParts gives a bad S cookie.
   */
  private static int checkSecure(String sParts, String sMacParts, StringBuffer appKey) throws YCKException {
    String t = Cookies.signedT(Cookies.Y, "l=ann&ts=" + Cookies.now());
    String s = sParts + "&s=" + Cookies.mac("S|" + t.substring(t.lastIndexOf("&s=") + 3) + "|" + sMacParts);
    return new CookieJar("Y=" + Cookies.Y + "; T=" + t + "; S=" + s).createTCookie().checkSecure(appKey);
  }

  @Test
  public void secureCheckReadsTheSCookie() throws YCKException {
    StringBuffer appKey = new StringBuffer("stale");
    assertEquals(YTCookie.CheckSecureResult.OK, checkSecure("k=app1", "k=app1", appKey));
    // On OK the app key buffer is replaced by the k part; a bad S cookie empties it, and a null
    // buffer is accepted.
    assertEquals("app1", appKey.toString());
    assertEquals(YTCookie.CheckSecureResult.OK_EXPRESS, checkSecure("k=app1&lv=express", "k=app1&lv=express", null));
    assertEquals(YTCookie.CheckSecureResult.BAD_S_COOKIE, checkSecure("k=app2", "k=app1", appKey));
    assertEquals("", appKey.toString());
    assertEquals(YTCookie.CheckSecureResult.NO_S_COOKIE, Cookies.tCookie("l=ann", 0).checkSecure(appKey));
  }
}
