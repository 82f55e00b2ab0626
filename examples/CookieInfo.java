import syrenia.security.yck.CookieJar;
import syrenia.security.yck.YCKException;
import syrenia.security.yck.YTCookie;

/**
 * Prints what the T cookie of a cookie header says: its user, its login time and a crumb.
 * Arguments: the cookie header, and an application id for the crumb (default "example").
 */
public class CookieInfo {
  public static void main(String[] args) throws YCKException {
    // Without a second argument, crumbs are issued for the application id "example".
    String app = args.length > 1 ? args[1] : "example";
    CookieJar jar = new CookieJar(args[0]);
    try {
      YTCookie t = jar.createTCookie();
      System.out.println("login: " + t.getLogin());
      System.out.println("id: " + t.getId());
      System.out.println("GUID: " + t.getGUID(false));
      System.out.println("time stamp: " + t.getTimeStamp());
      System.out.println("recent login: " + t.checkTimeStamp());
      System.out.println("crumb for " + app + ": " + t.issueCrumb(app));
    } catch (YCKException e) {
      System.out.println(e.getMessage());
    } finally {
      // Closing the jar also closes the T cookie it made, so this also runs when createTCookie
      // throws.
      jar.close();
    }
  }
}
