// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK. Plain stand-in: no share platform is
// configured, so getPlatform answers null and the app shows its share failure.
package cn.sharesdk.framework;

public final class ShareSDK {

  private ShareSDK() {
  }

  /** Starts the SDK at application start; with no platform configured there is nothing to set up. */
  public static void initSDK(android.content.Context context) {
  }

  /** The platform registered under the name, or null when none is (always, here). */
  public static Platform getPlatform(String name) {
    return null;
  }
}
