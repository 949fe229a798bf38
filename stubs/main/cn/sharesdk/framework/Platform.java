// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a share target. No platform is
// configured in the stand-in (ShareSDK.getPlatform answers null), so no subclass exists.
package cn.sharesdk.framework;

public abstract class Platform {

  /** What to share (Platform.ShareParams); the app sets the text only. */
  public static class ShareParams {
    private String text;

    public void setText(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }

  protected PlatformActionListener listener;

  public void setPlatformActionListener(PlatformActionListener listener) {
    this.listener = listener;
  }

  public abstract void share(ShareParams params);
}
