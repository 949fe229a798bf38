// Stand-in for the old WeChat SDK com.tencent.mm.sdk.modelmsg.SendAuth (the login reply).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

  private SendAuth() {
  }

  /** The request of a WeChat login (sent by the login page). */
  public static class Req extends com.tencent.mm.sdk.modelbase.BaseReq {
    public String scope;
    public String state;
  }

  /** The reply of a WeChat login, carrying the auth code. */
  public static class Resp extends BaseResp {
    public String code;
  }
}
