// Stand-in for the old WeChat SDK com.tencent.mm.sdk.modelmsg.SendMessageToWX.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

  private SendMessageToWX() {
  }

  /** A message sent to a WeChat chat (scene 0) or to Moments (scene 1). */
  public static class Req extends BaseReq {
    public WXMediaMessage message;
    public int scene;
  }
}
