/*
 * Checks BCookie, both as read from a CookieJar and as built directly: its bit queries, its
 * timestamp, what an unparsable value gives, and what is left after the cookie or its jar is
 * closed.
 */
package syrenia.security.yck;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class BCookieTest {
  @Test
  public void readsTheBehaviourBits() throws YCKException {
    assertNull(new CookieJar("A=1").createBCookie());
    CookieJar jar = new CookieJar("A=1; B=c=1700000000&t=1700000500&b=1f1");
    BCookie b = jar.createBCookie();
    // The jar caches the B cookie, so a second call returns the same object.
    assertSame(b, jar.createBCookie());
    assertTrue(b.isBitSet(0));
    assertFalse(b.isBitSet(1));
    assertTrue(b.isBitSet(8));
    assertFalse(b.isBitSet(9));
    // A range counts only when every bit in it is set, so starting at clear bit 1 fails, and a
    // reversed range is false.
    assertTrue(b.isBitRangeSet(4, 8));
    assertFalse(b.isBitRangeSet(0, 8));
    assertFalse(b.isBitRangeSet(8, 4));
    // The t part is read as seconds, so 1700000500 becomes 1700000500000 ms.
    assertEquals(new Date(1700000500000L), b.getTimestamp());
    BCookie unparsable = new BCookie("b=xyz");
    assertFalse(unparsable.isBitSet(0));
    assertNull(unparsable.getTimestamp());
  }

  @Test
  public void closingFreesTheDecodedCookie() throws YCKException {
    BCookie b = new BCookie("t=1700000500&b=f");
    b.close();
    assertFalse(b.isBitSet(0));
    assertNull(b.getTimestamp());
    b.delete();
    CookieJar jar = new CookieJar("B=b=f");
    BCookie cached = jar.createBCookie();
    // Closing the jar also closes the cookies it handed out.
    jar.close();
    assertTrue(cached.isClosed());
    assertFalse(cached.isBitSet(0));
  }
}
