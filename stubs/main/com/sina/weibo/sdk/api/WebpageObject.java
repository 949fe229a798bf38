// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.WebpageObject (obfuscated jar, not on
// Maven Central), with the obfuscated field names the app sets.
package com.sina.weibo.sdk.api;

public class WebpageObject {
  /** actionUrl */
  public String a;
  /** identify */
  public String c;
  /** title */
  public String d;
  /** description */
  public String e;
  /** thumbData */
  public byte[] f;
  /** defaultText */
  public String g;
}
