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
    assertEquals("signature has been tampered with", createFails("Y=v=2; T=" + t));
  }

  @Test
  public void checksTheLoginsAge() throws YCKException {
    YTCookie fresh = Cookies.tCookie("l=ann", 10);
    assertTrue(fresh.checkTimeStamp());
    assertTrue(fresh.checkTimeStamp(60));
    assertFalse(fresh.checkTimeStamp(5));
    assertTrue(fresh.checkTimeStamp(5, 10));
    YTCookie old = Cookies.tCookie("l=ann", 2 * DAY);
    assertFalse(old.checkTimeStamp());
    assertTrue(old.checkTimeStamp(3 * (int) DAY));
    // ages and fuzz above their caps are checked at the caps
    assertFalse(Cookies.tCookie("l=ann", 40 * DAY).checkTimeStamp(Integer.MAX_VALUE));
    assertFalse(Cookies.tCookie("l=ann", -2 * 3600).checkTimeStamp(60, 3 * 3600));
    assertTrue(Cookies.tCookie("l=ann", -60).checkTimeStamp(60, 120));
  }

  @Test
  public void readsTheTimeStamps() throws YCKException {
    long ts = Cookies.now() - 100;
    YTCookie t = new CookieJar("Y=" + Cookies.Y + "; T=" + Cookies.signedT(Cookies.Y, "l=ann&ts=" + ts)).createTCookie();
    assertEquals(new Date(ts * 1000), t.getTimeStamp());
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
    assertNull(other.getLogin());
    assertNull(other.getAlias());
    assertFalse(other.checkSCookieFlag());
    assertNull(other.getGUID(false));
    assertEquals("GUID2", other.getGUID(true));
  }
}
