// Stand-in for ShareSDK's cn.sharesdk.facebook.Facebook: only its platform name.
package cn.sharesdk.facebook;

public final class Facebook {
  public static final String NAME = "Facebook";

  private Facebook() {
  }
}
