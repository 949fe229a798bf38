// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK. Plain stand-in: no share platform is
// configured, so getPlatform answers null and the app shows its share failure.
package cn.sharesdk.framework;

public final class ShareSDK {

  private ShareSDK() {
  }

  /** The platform registered under the name, or null when none is (always, here). */
  public static Platform getPlatform(String name) {
    return null;
  }
}
