// Stand-in for ShareSDK's cn.sharesdk.twitter.Twitter: only its platform name.
package cn.sharesdk.twitter;

public final class Twitter {
  public static final String NAME = "Twitter";

  private Twitter() {
  }
}
