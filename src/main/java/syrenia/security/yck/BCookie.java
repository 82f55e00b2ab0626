package syrenia.security.yck;

import java.util.Date;

import syrenia.security.yck.internal.ClosedBase;
import syrenia.security.yck.internal.YCK;
import syrenia.security.yck.internal.YCKBCookie;

/**
 * Reads a <code>Bcookie</code> and allows inspection of the flags contained in the
 * <code>Bcookie</code>'s <i>behavior</i> field.
 */
public class BCookie extends ClosedBase {
  /**
   * Holds the decoded B cookie; null only when built through the protected no-argument
   * constructor, so the bit and timestamp queries must not be used on such an instance.
   */
  private final YCKBCookie cookie;

  /**
   * Takes the string value of the encoded <code>B</code> cookie, decodes it
   * and provides a BCookie object which can be used to extract various
   * behavior flags.
   *
   * @param cookie
   */
  public BCookie(String cookie) {
    this.cookie = new YCKBCookie(cookie);
  }

  /**
   * @return <code>true</code> if and only if the <code>index</code> for this
   * behavior bit is set; index should be less than <code>YCK.YCK_BEHAVIOR_BIT_COUNT</code>
   * @param index
   */
  public boolean isBitSet(int index) {
    // A nonzero native result means set; indexes at or past YCK.YCK_BEHAVIOR_BIT_COUNT are outside
    // the documented range.
    return 0 != YCK.yax_behavior_bit_isset_v2(cookie.getOpaque(), index);
  }

  /**
   * @return <code>true</code> if and only if the bits from <code>index1</code>
   * through <code>index2</code> are set; index values should be less than
   * <code>YCK.YCK_BEHAVIOR_BIT_COUNT</code>
   * @param index1
   * @param index2
   */
  public boolean isBitRangeSet(int index1, int index2) {
    return 0 != YCK.yax_behavior_bit_range_isset(cookie.getOpaque(), index1, index2);
  }

  /**
   * Returns a <code>Date</code> containing the timestamp of the most recently written event.
   */
  public Date getTimestamp() {
    return YCK.yax_behavior_timestamp_get(cookie.getOpaque());
  }

  /**
   * Public alias for close(), kept so callers can free native state explicitly.
   */
  public void delete() {
    close();
  }

  /**
   * Protected constructor to allow subclass to have an
   * object that only does cleanup without YCK initialization.
   */
  protected BCookie() {
    cookie = null;
  }

  @Override
  protected void release() {
    // Closes the decoded native cookie, as YTCookie.release() does.
    if (null != cookie) {
      cookie.close();
    }
  }
}
